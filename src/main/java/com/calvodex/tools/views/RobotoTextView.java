package com.calvodex.tools.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view in the Roboto font of the app's assets.
 */
public class RobotoTextView extends AppCompatTextView {
    private static Typeface roboto;

    public RobotoTextView(Context context) {
        super(context);
        setTypeface(getRoboto(context));
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getRoboto(context));
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getRoboto(context));
    }

    static synchronized Typeface getRoboto(Context context) {
        if (roboto == null) {
            roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return roboto;
    }
}
