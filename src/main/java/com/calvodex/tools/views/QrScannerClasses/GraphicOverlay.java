package com.calvodex.tools.views.QrScannerClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the camera overlay: a transparent view over the preview that shows the text of the
 * last code found.
 */
public class GraphicOverlay extends TextView {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
