/*
 * Single-method callback interface whose implementers provide a no-argument popBack action.
 */
package com.calvodex.ncm.alarms.utils

interface NavigateBackFromFilter {

    fun popBack()
}
