/*
 * Renders a "TRY AGAIN" label colored from the selected-text color resource with 1.25sp letter
 * spacing; the RowScope receiver requires a row-scope caller.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

internal val CompareDevicesTryAgainText: @Composable RowScope.() -> Unit = {
    Text(
        text = "TRY AGAIN",
        color = colorResource(id = R.color.selected_text_color),
        letterSpacing = 1.25.sp
    )
}
