package com.calvodex.tools.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvodex.tools.R;
import com.calvodex.tools.interfaces.Setfunctions;

import java.util.ArrayList;

/**
 * A titled list shown over the parent view. layout_2 is its content (with a loading view, an
 * empty view and list_view); a tap on an entry is handed to the Setfunctions listener.
 */
public class ListPopUpWindow {
    public View layout_2;
    public PopupWindow popupWindow;
    private final ArrayAdapter<String> adapter;
    private final LinearLayout listView;

    public ListPopUpWindow(Context context, View parent, ArrayList<String> data, Setfunctions listener, String title) {
        layout_2 = LayoutInflater.from(context).inflate(R.layout.snmp_list_layout, null);
        ((TextView) layout_2.findViewById(R.id.title)).setText(title);
        listView = layout_2.findViewById(R.id.list_view);
        adapter = new ArrayAdapter<>(context, R.layout.snmp_showlist, R.id.display_name, new ArrayList<>(data));
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((adapterView, view, position, id) -> listener.Set(adapter.getItem(position), position));
        listView.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
        popupWindow = new PopupWindow(layout_2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Shown once the parent is in a window; a parent that is not attached yet runs this on attach.
        parent.post(() -> {
            if (parent.getWindowToken() != null) {
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
    }

    public void setData(ArrayList<String> data) {
        adapter.clear();
        adapter.addAll(data);
        listView.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
