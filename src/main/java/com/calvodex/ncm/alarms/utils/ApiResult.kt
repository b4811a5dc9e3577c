/*
 * Enumerates request states, with LOADING_MORE separate from the initial LOADING.
 */
package com.calvodex.ncm.alarms.utils

enum class ApiResult {
    NONE, LOADING, SUCCESS, NO_INTERNET, ERROR, NO_DATA, LOADING_MORE
}
