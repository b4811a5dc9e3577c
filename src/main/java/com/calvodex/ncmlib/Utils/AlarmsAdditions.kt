package com.calvodex.ncmlib.Utils

/** Function form of the isAnyOngoingOperations flag that the alarm details actions call. */
fun setAnyOngoingOperations(value: Boolean) {
    isAnyOngoingOperations = value
}
