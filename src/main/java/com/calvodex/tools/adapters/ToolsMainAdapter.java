/*
 * Shows the tools as a vertical list of sections, each holding its own nested three-column grid.
 * Binding a section creates a fresh RowAdapter for that section's rows and hands it the section's
 * position. A tap on a tool therefore reports both the section index and the tool's index within
 * the section to the ToolsClickListner. RowAdapter and SectionHolder are inner classes and use the
 * outer adapter's context and listener.
 */
package com.calvodex.tools.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.tools.R;
import com.calvodex.tools.datamodels.ToolsMainModel;
import com.calvodex.tools.datamodels.ToolsRowModel;
import com.calvodex.tools.interfaces.ToolsClickListner;

import java.util.ArrayList;

/**
 * The tools list: one titled section per ToolsMainModel, its tools in a grid. A tap on a tool
 * reports the section and the tool's place in it.
 */
public class ToolsMainAdapter extends RecyclerView.Adapter<ToolsMainAdapter.SectionHolder> {
    private static final int COLUMNS = 3;
    /**
     * The list is held as given, not copied, so the caller's list and this adapter share the same
     * sections.
     */
    private final ArrayList<ToolsMainModel> data;
    private final Context context;
    private final ToolsClickListner listener;

    public ToolsMainAdapter(ArrayList<ToolsMainModel> data, Context context, ToolsClickListner listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tools_layout, parent, false);
        return new SectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        ToolsMainModel model = data.get(position);
        holder.header.setText(model.getHeader());
        // A new RowAdapter is made on every bind because a recycled holder may have shown another
        // section. The position passed in becomes the section index that taps report.
        holder.rows.setAdapter(new RowAdapter(model.getRows(), position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Non-static so that it can reach the outer context for the grid's layout manager.
     */
    class SectionHolder extends RecyclerView.ViewHolder {
        final TextView header;
        final RecyclerView rows;

        SectionHolder(View view) {
            super(view);
            header = view.findViewById(R.id.header);
            rows = view.findViewById(R.id.recycler_view);
            // The grid manager is set once, when the holder is created, and kept across rebinds.
            // Nested scrolling is off so the inner grid does not scroll on its own inside the
            // outer list.
            rows.setLayoutManager(new GridLayoutManager(context, COLUMNS));
            rows.setNestedScrollingEnabled(false);
        }
    }

    class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        private final ArrayList<ToolsRowModel> rows;
        private final int mainIndex;

        RowAdapter(ArrayList<ToolsRowModel> rows, int mainIndex) {
            this.rows = rows;
            this.mainIndex = mainIndex;
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(context).inflate(R.layout.tools_recyler_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            ToolsRowModel row = rows.get(position);
            holder.title.setText(row.getTitle());
            holder.icon.setImageResource(row.getIcon());
            // The section index is fixed when the adapter is made, but the tool index is read from
            // the holder at tap time, so it reflects the holder's current place.
            holder.itemView.setOnClickListener(v -> listener.clickedAtPosition(mainIndex, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        RowHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.image);
            title = view.findViewById(R.id.textView);
        }
    }
}
