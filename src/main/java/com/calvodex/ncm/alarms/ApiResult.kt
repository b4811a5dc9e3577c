/*
 * Status values that a request or list load can report.
 */
package com.calvodex.ncm.alarms

enum class ApiResult{
    NONE, LOADING, SUCCESS, NO_INTERNET, ERROR, NO_DATA,LOADING_MORE
}
