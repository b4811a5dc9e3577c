package com.calvodex.ncm.ui.theme

import androidx.compose.ui.graphics.Color
import com.calvodex.ncm.R

/**
 * Colors are packed ARGB; the leading FF keeps each color fully opaque.
 */
val Purple200 = Color(0xFFBB86FC)
val AppBackground = Color(0xFF212121)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

/**
 * LtBlue and LtBlueDark serve as primary and primaryVariant in both theme palettes.
 */
val LtBlue = Color(0xFF2979FF)
val LtBlueDark = Color(0xFF005ECB)


val TextColorLight = Color(R.color.lt_font_black_light)

//Status
val CriticalColor = Color(R.color.status_critical)
val ImportantColor = Color(R.color.status_important)
val ModerateColor = Color(R.color.status_moderate)
val SuccessColor = Color(R.color.status_success)

val TextColorDark = Color(R.color.textcolor_dark)
val SelectedTextColor = Color(R.color.selected_text_color)
val SelectedTabBGColor = Color(R.color.selected_tab_background)
