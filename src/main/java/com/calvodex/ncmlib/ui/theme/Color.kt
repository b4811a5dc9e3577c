/*
 * Opaque ARGB color constants for the theme; LtBlue and LtBlueDark set the primary, variant and
 * secondary colors of both Material palettes in Theme.kt.
 */
package com.calvodex.ncmlib.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
/**
 * Also used as the dark palette's background; it has the same value as TextColorDark.
 */
val AppBackground = Color(0xFF212121)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val LtBlue = Color(0xFF2979FF)
val LtBlueDark = Color(0xFF005ECB)
val TextColorLight = Color(0xFF616161)
val CriticalColor = Color(0xFFE53935)
val ImportantColor = Color(0xFFFB8C00)
val ModerateColor = Color(0xFFFDD835)
val SuccessColor = Color(0xFF43A047)
val TextColorDark = Color(0xFF212121)
val SelectedTextColor = Color(0xFF1565C0)
val SelectedTabBGColor = Color(0xFFE3F2FD)
