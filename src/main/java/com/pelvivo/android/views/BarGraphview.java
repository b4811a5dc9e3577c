/*
 * Draws a bar chart with a text legend; each value is treated as a percentage. setData stores the
 * arrays and the layout mode, then invalidate triggers onDraw. setData must run before the first
 * draw, and variables and legendValues need at least as many entries as values. Mode 0 sizes the
 * chart from the whole screen's metrics, mode 1 from the view's own size, and any other mode draws
 * nothing.
 */
package com.pelvivo.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.pelvivo.R;

public class BarGraphview extends View {

    private int[] values;
    private String[] variables;
    int width;
    int height;
    private int x;
    private String[] legendValues;

    /**
     * The Paint is reused for every element, so each step sets its own colour and text size before
     * drawing.
     */
    Paint paint = new Paint();
    public BarGraphview(Context context) {
        super(context);
    }

    protected void onDraw(Canvas canvas_bar) {
        width =  Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels+100;
        paint.setStyle(Paint.Style.FILL);
       // Colours are chosen by bar index, so more than six values runs past the end of this array.
       String[] colors={"#b39ddb","#FFCC70","#A5D6A7","#b39ddb","#FFCC70","#A5D6A7"};
        int margin=(int) getResources().getDimension(R.dimen.summaryBar_global);
            int h = height;
            int left = 0;
            // 0: phone layout, 1: tablet layout
            if(x == 0)
            {
                for (int i = 0; i < values.length; i++)//sets the rectangle view for the bar chart
                {
                    int right = left + margin;
                    paint.setColor(Color.parseColor(colors[i]));
                    // Each bar spans from left + width/2 to right + width/2, so it is margin
                    // pixels wide. Each following bar starts margin plus three grid widths further
                    // right.
                    int center = left + width / 2;
                    // The bar rises from the floor by the percentage of 3/5 of the height. With
                    // screen height 2000 (2100 after the +100), margin 20 and value 50, the floor
                    // is 1260 and top = 1260 + 20 - 630 = 650.
                    int top = height * 3 / 5 + margin - height * 3 / 5 * values[i] / 100;
                    int bottom = right + width / 2;
                    int floor = height * 3 / 5;
                    h = (h > top) ? top : h;
                    if (top + 100 - floor < 0)
                    {
                        top = top + 100;
                    }
                    canvas_bar.drawRect(center, top, bottom, floor + margin, paint);
                    paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_font));
                    paint.setColor(Color.BLACK);
                    canvas_bar.drawText(String.valueOf(values[i])+"%", center + 10, top - 20, paint);
                    left = right + (int) getResources().getDimension(R.dimen.width_grid)*3;
                }
                int bottom = height*3/5 +margin;
                int vertical = ((bottom - h) < 0) ? (bottom - h) * -1 : (bottom - h);

                int left_lim = (int) ((vertical / 6));
                // Legend rows start at the bars' base line and stack upward. Each bar adds a
                // legend line and then a value line, each step margin*2 higher, so the first bar's
                // text sits lowest.
                int yValue = height*3/5 + margin;
                Typeface custom_font1 = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
                paint.setTypeface(custom_font1);
                for (int i = 0; i < values.length; i++) {

                    paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_font_preview));
                    paint.setColor(Color.BLACK);
                    canvas_bar.drawText(String.valueOf(legendValues[i]), margin*2, yValue, paint);
                    yValue -= margin*2;

                    paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_font_value));
                    paint.setColor(Color.parseColor(colors[i]));
                    canvas_bar.drawText(variables[i], margin*2, yValue, paint);
                    yValue -= margin*2;
                }

            }
            else if(x == 1) {
                    // Tablet mode measures from the view itself, placing the base line at 2/3 of
                    // the view height.
                    int center_y = getHeight()*2/3;
                    h = getHeight();
                     left = 0;
                    for (int i = 0; i < values.length; i++)//sets the rectangle view for the bar chart
                    {
                        int right = left + margin/2;
                        paint.setColor(Color.parseColor(colors[i]));
                        int center = left + getWidth() / 2;
                        // With view height 600, margin 20 and value 25, center_y is 400 and top =
                        // 400 + 20 - 100 = 320. Bars here are margin/2 wide.
                        int top = center_y + margin - values[i] * (center_y) / 100;
                        int bottom = right + getWidth() / 2;
                        int floor = getHeight() * 2 / 3;
                        h = (h > top) ? top : h;
                        // Clamps top so that a negative value never draws below the base line.
                        if (top > floor+margin) {
                            top = floor + margin;
                        }
                        canvas_bar.drawRect(center, top, bottom, floor + margin, paint);
                        paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_value));
                        paint.setColor(Color.BLACK);
                        canvas_bar.drawText(String.valueOf(values[i])+"%", center - 5, top - 20, paint);
                        left = right + (int) getResources().getDimension(R.dimen.width_grid);
                    }
                    int bottom = getHeight()*2/3+margin;
                    int vertical = ((bottom - h) < 0) ? (bottom - h) * -1 : (bottom - h);

                    int left_lim = (int) ((vertical / 6));
                        // The tablet legend stacks upward the same way, at x = 25, in steps of
                        // margin.
                        int yValue = getHeight()*2/3 + margin;
                    for (int i = 0; i < values.length; i++) {
                        Typeface custom_font1 = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
                        paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_font));
                        paint.setTypeface(custom_font1);
                        paint.setColor(Color.BLACK);
                        canvas_bar.drawText(String.valueOf(legendValues[i]), 25, yValue, paint);
                        yValue -= margin;

                        paint.setTextSize(getResources().getDimension(R.dimen.bar_summmary_value));
                        paint.setColor(Color.parseColor(colors[i]));
                        canvas_bar.drawText(variables[i], 25, yValue, paint);
                        yValue -= margin;
                    }
            }
    }


    /**
     * Keeps references to the caller's arrays, so later changes to them show on the next redraw. x
     * selects the layout: 0 for phone, 1 for tablet.
     */
    public void setData(String[] variables,int[] values,String[] legendValues,int x) {
        this.values=values;
        this.variables=variables;
        this.legendValues=legendValues;
        this.x=x;
        invalidate();
    }
}
