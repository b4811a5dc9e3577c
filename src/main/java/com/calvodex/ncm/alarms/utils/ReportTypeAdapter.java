/*
 * Spinner adapter over a fixed string array that fills each row's R.id.spinner_text and marks one
 * chosen row in the dropdown. getView and getDropDownView both go through getCustomView, which
 * reuses or inflates the row. The dropdown also shows R.id.dropdown_selector only on the row
 * matching selectedPosition, which setSelectedPosition updates before asking the spinner to
 * redraw.
 */
package com.calvodex.ncm.alarms.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvodex.ncm.R;
import com.calvodex.tools.views.RobotoTextView;

public class ReportTypeAdapter extends ArrayAdapter<String> {

    /**
     * Defaults to 0, so the first dropdown row is marked until setSelectedPosition is called.
     */
    private int selectedPosition;
    private LayoutInflater layoutInflator;
    private int layoutResourceId;

    Context context;
    String[] types;

    public ReportTypeAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.types = objects;
        layoutResourceId = resource;
        layoutInflator = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        View row = getCustomView(position, convertView, parent);

        // Example: with selectedPosition 2, row 2 shows the selector and every other row hides it
        // with GONE, so recycled rows never keep a stale mark.
        if (selectedPosition == position) {
            row.findViewById(R.id.dropdown_selector).setVisibility(View.VISIBLE);
        } else {
            row.findViewById(R.id.dropdown_selector).setVisibility(View.GONE);
        }
        return row;
    }

    private View getCustomView(int position, View convertView,
                               ViewGroup parent) {

        View row = convertView;
        // A recycled row is reused as it is; only a null convertView inflates the layout passed to
        // the constructor.
        if (row == null) {
            row = layoutInflator.inflate(layoutResourceId, parent, false);

        }

        // position must lie within types, or an ArrayIndexOutOfBoundsException is thrown.
        String option = types[position];
        RobotoTextView spinnerTxt = ((RobotoTextView) row.findViewById(R.id.spinner_text));

        spinnerTxt.setText(option);
        return row;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner's row also gets the list_item_main text color.
        View row = getCustomView(position, convertView, parent);
        ((RobotoTextView) row.findViewById(R.id.spinner_text)).setTextColor(context.getResources().getColor(R.color.list_item_main));
        return row;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Triggers a redraw so that the selector moves to the new row.
        notifyDataSetChanged();
    }
}
