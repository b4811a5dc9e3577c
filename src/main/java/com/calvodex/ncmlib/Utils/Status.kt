/*
 * Three outcome states, with NOT_BACKED_UP kept apart from success and failure.
 */
package com.calvodex.ncmlib.Utils

enum class Status{
    SUCCESS,
    FAILURE,
    NOT_BACKED_UP

}
