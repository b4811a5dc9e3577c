package com.pelvivo.android.utils;

import android.content.ContextWrapper;

import utils.CredUtil;

/** The dashboard library's context: the application context that the app hands to CredUtil. */
public class DashboardDelegate extends ContextWrapper {
    public static final DashboardDelegate dINSTANCE = new DashboardDelegate();

    private DashboardDelegate() {
        super(CredUtil.INSTANCE.getContext());
    }
}
