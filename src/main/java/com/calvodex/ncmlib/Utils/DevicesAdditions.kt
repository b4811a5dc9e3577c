package com.calvodex.ncmlib.Utils

/** Kotlin names of the isAnyOngoingOperations flag that the device screens call. */
var anyOngoingOperations: Boolean
    get() = isAnyOngoingOperations
    set(value) {
        isAnyOngoingOperations = value
    }

fun isAnyOngoingOperations(): Boolean = isAnyOngoingOperations
