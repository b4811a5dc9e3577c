/*
 * Builds a table from nested LinearLayouts created in code: a vertical container holding a header
 * line made from titles, then one horizontal line per data row. cell() makes every cell and fixes
 * its width in pixels as its weight times the screen width, so weights act as fractions of the
 * screen, not as LinearLayout weights. A data row's cells stop at whichever is shorter, the row or
 * weights.
 */
package com.calvodex.tools.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.tools.R;

import java.util.ArrayList;

/**
 * Builds a table view: a title row, then one row per entry of the data. Column i is weights[i]
 * of the screen width wide; a tap on a cell reports its row, column and text.
 */
public class GetTable {

    public interface ClickedTableCell {
        void clickedCellAt(int row, int col, String content);
    }

    public View getTableView(ArrayList<ArrayList<String>> rows, float[] weights, String[] titles, Context context,
                             boolean[] isColoured, ClickedTableCell listener) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        for (int col = 0; col < titles.length; col++) {
            // Header cells take their weights by title index, so weights needs at least as many
            // entries as titles.
            TextView cell = cell(context, titles[col], weights[col], metrics);
            cell.setTextColor(ContextCompat.getColor(context, R.color.tools_header_textcolor));
            header.addView(cell);
        }
        table.addView(header);
        for (int row = 0; row < rows.size(); row++) {
            LinearLayout line = new LinearLayout(context);
            ArrayList<String> values = rows.get(row);
            for (int col = 0; col < values.size() && col < weights.length; col++) {
                String text = values.get(col);
                // An empty value is shown as a dash, but the listener still receives the original
                // empty text.
                TextView cell = cell(context, text.isEmpty() ? "-" : text, weights[col], metrics);
                cell.setTextColor(ContextCompat.getColor(context,
                        isColoured[col] ? R.color.theme_color : R.color.tools_cell_textcolor));
                // Copies of the loop counters, because a lambda can only capture effectively final
                // locals.
                final int r = row, c = col;
                cell.setOnClickListener(v -> listener.clickedCellAt(r, c, text));
                line.addView(cell);
            }
            table.addView(line);
        }
        return table;
    }

    private TextView cell(Context context, String text, float weight, DisplayMetrics metrics) {
        TextView cell = new TextView(context);
        // Eight dp of padding: at density 3.0 that is 24 px on each side.
        int padding = (int) (8 * metrics.density);
        cell.setPadding(padding, padding, padding, padding);
        // The width is weight times the screen width, so 0.25 of 1080 px gives 270 px.
        cell.setLayoutParams(new LinearLayout.LayoutParams((int) (weight * metrics.widthPixels), LinearLayout.LayoutParams.WRAP_CONTENT));
        cell.setSingleLine(true);
        cell.setText(text);
        return cell;
    }
}
