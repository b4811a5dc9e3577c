/*
 * Single-method callback interface whose implementers provide a no-argument onSearchHidden
 * handler.
 */
package com.calvodex.ncm.alarms.utils

interface SearchBarVisibility {

    fun onSearchHidden()
}
