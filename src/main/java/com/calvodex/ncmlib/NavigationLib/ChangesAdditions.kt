package com.calvodex.ncmlib.NavigationLib

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Request of the top bar's authorize action on change details: -1 none, else the authorizeEnabled
 * value of the shown change. Change details opens its authorize sheet on it.
 */
private var onAuthorizeState by mutableStateOf(-1)
fun getOnAuthorize() = onAuthorizeState
fun setOnAuthorize(value: Int) { onAuthorizeState = value }

fun getCloseBottomSheet() = closeBottomSheet

