package com.pelvivo.android.constants;

import android.graphics.Color;

/** Default alarm severity colours of the dashboard library. */
public final class Constants {
    public static final int colorCritical = Color.parseColor("#E53935");
    public static final int colorTrouble = Color.parseColor("#FB8C00");
    public static final int colorAttention = Color.parseColor("#FDD835");
    public static final int colorServiceDown = Color.parseColor("#8E24AA");
    public static final int colorClear = Color.parseColor("#43A047");
    public static final int colorUnknown = Color.parseColor("#9E9E9E");

    private static final int[] DEFAULT_COLORS = {colorCritical, colorTrouble, colorAttention, colorServiceDown, colorClear, colorUnknown};

    private Constants() {}

    /** length colours, repeating the default scheme. */
    public static int[] getColorsArray(int length) {
        int[] colors = new int[length];
        for (int i = 0; i < length; i++) colors[i] = DEFAULT_COLORS[i % DEFAULT_COLORS.length];
        return colors;
    }
}
