/*
 * Shared Compose sizes for the MES theme: text sizes in sp, which follow the user's font scale,
 * and spacing in dp.
 */
package com.calvodex.mes_utils.ui.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object MESDimen {
    val FontSizeTitle = 16.sp
    val FontSizeContent = 15.sp
    val FontSizeSubtitle = 14.sp
    val ContentPadding = 15.dp
    val KeyValueMargin = 5.dp
    val KeyValueMarginMedium = 8.dp
    val KeyValueMarginBig = 20.dp
    val dialogPadding = 30.dp
}
