/*
 * Supplies a composable row label reading "Update Hostname", drawn in the bundled Roboto regular
 * font.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.calvodex.ncmlib.R

/**
 * Typed with a RowScope receiver so it can fill any row-scoped content slot directly.
 */
internal val UpdateHostnameMenuItemContent: @Composable (RowScope.() -> Unit) = {
    Text(
        text = "Update Hostname",
        fontFamily = FontFamily(Font(R.font.roboto_regular))
    )
}
