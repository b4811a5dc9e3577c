/*
 * Sorts the current screen's width and height, read in dp from the composition's configuration,
 * into Compact, Medium or Expanded size classes; both lookups must run inside a composable.
 */
package com.calvodex.mes_utils.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

object CurrentScreen {

    @Composable
    private fun height() = LocalConfiguration.current.screenHeightDp

    @Composable
    private fun width() = LocalConfiguration.current.screenWidthDp

    @Suppress("MagicNumber")
    val screenWidthSizeClass @Composable get() = width().dp.let {
        when {
            it < 600.dp -> Size.Compact // mobile phones
            it < 840.dp -> Size.Medium // foldables, tablets
            else -> Size.Expanded // large or more folding screen in landscape mode
        }
    }

    @Suppress("MagicNumber")
    @Composable
    fun getScreenHeightSizeClass() = height().dp.let {
        when {
            it < 480.dp -> Size.Compact // mobile phones
            it < 900.dp -> Size.Medium // most tablets
            else -> Size.Expanded // large tablets
        }
    }

    enum class Size { Compact, Medium, Expanded }
}
