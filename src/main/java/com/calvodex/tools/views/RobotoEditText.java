package com.calvodex.tools.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the tools in the Roboto font; checkTextToNotify flags it while it is empty.
 */
public class RobotoEditText extends AppCompatEditText {

    public RobotoEditText(Context context) {
        super(context);
        init();
    }

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobotoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(RobotoTextView.getRoboto(getContext()));
    }

    /**
     * Marks an empty field with an error that names what it needs (its hint) and gives it focus.
     */
    public void checkTextToNotify() {
        if (getText() == null || getText().toString().isEmpty()) {
            CharSequence hint = getHint();
            setError(hint != null ? hint : "");
            requestFocus();
        }
    }
}
