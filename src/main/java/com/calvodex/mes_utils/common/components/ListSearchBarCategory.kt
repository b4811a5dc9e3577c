/*
 * Holds a search category's key, its string-resource label and a mutable optional API tag.
 */
package com.calvodex.mes_utils.common.components

import androidx.annotation.StringRes

class ListSearchBarCategory(val key : String, @StringRes val resString : Int) {
    var apiTag : String? = null
}
