/*
 * Lists an alarm's acknowledgement states, plus a default and an error state.
 */
package com.calvodex.ncm.alarms

enum class AlarmState {
    ACKNOWLEDGED, UNACKNOWLEDGED, DEFAULT, ERROR
}
