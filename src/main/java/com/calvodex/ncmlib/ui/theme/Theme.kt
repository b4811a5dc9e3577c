/*
 * Wraps content in a MaterialTheme whose palette follows darkTheme, which defaults to the system
 * setting, using the shared Typography and Shapes. It also sets the status bar color from a
 * resource. getSeverityColor maps severity labels to resource colors.
 */
package com.calvodex.ncmlib.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.calvodex.ncmlib.R

/**
 * Only background differs from the light palette; unset slots keep the Material dark defaults.
 */
private val DarkColorPalette = darkColors(
    primary = LtBlue,
    primaryVariant = LtBlueDark,
    secondary = LtBlue,
    background = AppBackground
)

private val LightColorPalette = lightColors(
    primary = LtBlue,
    primaryVariant = LtBlueDark,
    secondary = LtBlue
)

@Composable
fun MENCMTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable() () -> Unit) {

    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }
    val systemUiController = rememberSystemUiController()
    val systemBarColor: Color = colorResource(id = R.color.status_bar_color)
    isSystemInDarkTheme()
    // SideEffect runs after every successful composition, so the bar color is reapplied with light
    // icons whatever darkTheme is.
    SideEffect {
        systemUiController.setStatusBarColor(
            color = systemBarColor,
            darkIcons = false
        )
    }
    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}

@Composable
fun getSeverityColor(severity: String): Color {
    // Matching is exact and case-sensitive, so "critical" or an empty label falls through to
    // LightGray.
    return when (severity) {
        "Critical" -> colorResource(id = R.color.status_critical)
        "Moderate" -> colorResource(id = R.color.status_moderate)
        "Important" -> colorResource(id = R.color.status_important)
        else -> {
            Color.LightGray
        }
    }
}
