/*
 * Holds fixed composable lambdas that draw a list divider, two button labels and the labels of a
 * device menu. Each is a val on a singleton object, so every use shares one lambda instance,
 * created when the object is first accessed. Callers pass these as content slots: the divider goes
 * in a lazy list item, the others inside a row.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R

object ComposableSingletonsDeviceScreen {

    /**
     * Divider colour is looked up from a colour resource each time the lambda composes, so it
     * follows resource overrides.
     */
    internal val dividerItem: @Composable (LazyItemScope.() -> kotlin.Unit) =
        { Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp) }

    internal val okButtonText: @Composable (RowScope.() -> Unit) = { Text(text = "OK") }

    /**
     * The white colour is fixed here rather than taken from the theme.
     */
    internal val applyButtonText: @Composable (RowScope.() -> Unit) = { Text(text = "APPLY", color = Color.White) }

    /**
     * Each menu label builds a new FontFamily from the roboto_regular font resource whenever it
     * composes.
     */
    internal val backupMenuText: @Composable (RowScope.() -> Unit) =
        { Text(text = "Backup", fontFamily = FontFamily(Font(R.font.roboto_regular))) }

    internal val unmanageMenuText: @Composable (RowScope.() -> Unit) =
        { Text(text = "Unmanage", fontFamily = FontFamily(Font(R.font.roboto_regular))) }

    internal val manageMenuText: @Composable (RowScope.() -> Unit) =
        { Text(text = "Manage", fontFamily = FontFamily(Font(R.font.roboto_regular))) }

    internal val updateIpAddressMenuText: @Composable (RowScope.() -> Unit) =
        { Text(text = "Update IP Address", fontFamily = FontFamily(Font(R.font.roboto_regular))) }

    /**
     * The only menu label drawn in red.
     */
    internal val deleteMenuText: @Composable (RowScope.() -> Unit) =
        {
            Text(
                text = "Delete",
                color = Color.Red,
                fontFamily = FontFamily(Font(R.font.roboto_regular))
            )
        }

    /**
     * Uses the same font as the other menu labels.
     */
    internal val stopOperationMenuText: @Composable (RowScope.() -> Unit) =
        { Text(text = "Stop Operation", fontFamily = FontFamily(Font(R.font.roboto_regular))) }
}
