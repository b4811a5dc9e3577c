package com.pelvivo.android.persistence;

import android.net.Uri;

/** Content URIs of the dashboard library's cached tables. */
public final class DBContract {
    public static final String AUTHORITY = "com.pelvivo.android";
    private static final Uri BASE = Uri.parse("content://" + AUTHORITY);

    public static final Uri ALARM_DETAILS_URI = Uri.withAppendedPath(BASE, "alarm_details");
    public static final Uri DEVICES_LISTS_URI = Uri.withAppendedPath(BASE, "devices_lists");
    public static final Uri ADDED_DEV_LIST = Uri.withAppendedPath(BASE, "added_dev_list");
    public static final Uri CATG_LISTS_URI = Uri.withAppendedPath(BASE, "catg_lists");

    private DBContract() {}
}
