/*
 * Holds a global refresh counter and the alarm time filter keys mapped to their display labels.
 */
package com.calvodex.ncm.alarms

var refreshFlag = 0

private const val timeTodayKeyAlarms: String = "Today"

/**
 * mapOf keeps insertion order, so labels come out in this order.
 */
val timeMap = mapOf(
    "all" to "All",
    "onehour" to "Last 1 Hour",
    "twohours" to "Last 2 Hours",
    "fourhours" to "Last 4 Hours",
    "sixhours" to "Last 6 Hours",
    "eighthours" to "Last 8 Hours",
    "twelvehours" to "Last 12 Hours",
    "twfourhours" to "Last 24 Hours",
    timeTodayKeyAlarms to "Today",
    "Yesterday" to "Yesterday",
    "last_7_days" to "Last 7 Days",
    "last_30_days" to "Last 30 Days",
    "last_90_days" to "Last 90 Days",
    "thisweek" to "This Week",
    "thismonth" to "This Month",
)
