package com.calvodex.ncmlib.inventory

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Resets the search bar focus request flag after a short delay.
suspend fun focusSearchBarAfterDelay(focusSearchBarState: MutableState<Boolean>) {
    // The flag stays true for 100 ms while the caller suspends.
    delay(100)
    focusSearchBarState.value = false
}
