/*
 * Holds one Compose state flag controlling whether the filter page's confirm dialog shows.
 */
package com.calvodex.mes_utils.common.components.filter.filter_page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class FilterPageState(

    val isConfirmDialogVisible: MutableState<Boolean> = mutableStateOf(false)

)
