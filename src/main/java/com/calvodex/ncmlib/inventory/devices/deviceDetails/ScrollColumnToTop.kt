/*
 * Animates the given scroll state back to offset zero, suspending until done.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.foundation.ScrollState

internal suspend fun scrollColumnToTop(colState: ScrollState) {
    colState.animateScrollTo(0)
}
