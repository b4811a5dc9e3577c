/*
 * Wraps content in MaterialTheme with a light or dark palette, the Typography from Type.kt and the
 * Shapes from Shape.kt, and sets the status bar color on each composition. It also maps severity
 * strings to colors.
 */
package com.calvodex.ncm.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.calvodex.ncm.R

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
fun MENCMTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Both palettes share the same blue primary and secondary; only the dark one overrides
    // background.
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    val systemUiController = rememberSystemUiController()

    val statusBarColor = colorResource(R.color.status_bar_color)

    // Status bar icons follow the system setting, not the darkTheme argument, so passing darkTheme
    // = true on a light system still gives dark icons.
    val isSystemDarkTheme = isSystemInDarkTheme()

    // SideEffect runs after every successful composition, so the bar color is reapplied whenever
    // the theme recomposes.
    SideEffect {
        systemUiController.setStatusBarColor(
            color = statusBarColor,
            darkIcons = !isSystemDarkTheme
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
    // Matching is exact and case-sensitive: "critical" or an empty string falls through to
    // Color.LightGray.
    return when (severity) {
        "Critical" -> colorResource(R.color.status_critical)
        "Important" -> colorResource(R.color.status_important)
        "Moderate" -> colorResource(R.color.status_moderate)
        else -> Color.LightGray
    }
}
