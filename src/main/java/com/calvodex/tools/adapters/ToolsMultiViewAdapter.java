/*
 * Shows two-column rows: the first entry of each inner list is the label and the second is the
 * value. A row with fewer entries leaves the missing cell blank, and any entries after the second
 * are ignored. setData swaps in a new list and redraws every row.
 */
package com.calvodex.tools.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.tools.R;

import java.util.ArrayList;

/**
 * Rows of a label and its value: each entry of the data is one row, [label, value].
 */
public class ToolsMultiViewAdapter extends RecyclerView.Adapter<ToolsMultiViewAdapter.RowHolder> {
    private ArrayList<ArrayList<String>> data;

    public ToolsMultiViewAdapter(ArrayList<ArrayList<String>> data) {
        this.data = data;
    }

    public void setData(ArrayList<ArrayList<String>> data) {
        this.data = data;
        // Rebinds every row, because the new list has no known relation to the old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.twocelladapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ArrayList<String> row = data.get(position);
        // A one-entry row such as ["x"] shows "x" as the label and a blank value.
        holder.label.setText(row.size() > 0 ? row.get(0) : "");
        holder.value.setText(row.size() > 1 ? row.get(1) : "");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView value;

        RowHolder(View view) {
            super(view);
            label = view.findViewById(R.id.t1);
            value = view.findViewById(R.id.t2);
        }
    }
}
