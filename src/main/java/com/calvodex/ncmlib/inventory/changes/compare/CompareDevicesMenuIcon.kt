/*
 * Draws the standard Material menu icon; the null content description marks it as decorative, so
 * accessibility services give it no spoken label.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable

internal val CompareDevicesMenuIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Menu,
        contentDescription = null
    )
}
