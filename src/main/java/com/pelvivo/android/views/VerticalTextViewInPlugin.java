/*
 * A TextView that draws its text turned a quarter turn. onMeasure measures with the width and
 * height specs swapped, and onDraw rotates the canvas to match. Bottom vertical gravity becomes
 * top gravity and makes the text read bottom to top; any other gravity reads top to bottom.
 */
package com.pelvivo.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextViewInPlugin extends TextView
{
    final boolean topDown;

    /**
     * Replaces bottom gravity with top while keeping the horizontal bits, and records the reading
     * direction in topDown.
     */
    public VerticalTextViewInPlugin(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        int gravity = getGravity();
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM)
        {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = false;
        }
        else topDown = true;
    }

    public VerticalTextViewInPlugin(Context context)
    {
        super(context);
        int gravity = getGravity();
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM)
        {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = false;
        }
        else topDown = true;
    }
    int x;
    int y;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        x=widthMeasureSpec;
        y=heightMeasureSpec;
        // Measures as if the view were already rotated and then reports the swapped size: text
        // measuring 300 by 40 becomes a view 40 wide and 300 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        canvas.save();

        // Shifting to the right edge before rotating by 90, or to the bottom edge before rotating
        // by -90, keeps the turned text inside the view's bounds.
        if (topDown) {
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }

        // Padding is applied in the rotated coordinates before the text layout is drawn.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

        getLayout().draw(canvas);
        canvas.restore();
    }
}
