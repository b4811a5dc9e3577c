/*
 * Holds reusable Roboto text styles that are built once when the object is first accessed. The
 * button style is derived from the 14.sp subtitle style, so a change there carries over to
 * buttons.
 */
package com.calvodex.ncm.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.sp
import module.login.R

object NCMTypography {

    /**
     * Font resources come from module.login.R rather than the app's own R class.
     */
    val fontFamilyRobotoRegular = FontFamily(Font(R.font.roboto_regular))

    val fontFamilyRobotoMedium = FontFamily(Font(R.font.roboto_medium))

    /**
     * Same 15.sp size as contentTextStyle15; only the medium font family tells the two apart,
     * whatever number the name carries.
     */
    val titleTextStyle16 = TextStyle(
        fontSize = 15.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = fontFamilyRobotoMedium
    )

    val contentTextStyle15 = TextStyle(
        fontSize = 15.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = fontFamilyRobotoRegular
    )

    val subtitleTextStyle14 = TextStyle(
        fontSize = 14.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = fontFamilyRobotoRegular
    )

    /**
     * copy keeps 14.sp and the regular family and adds only the letter spacing.
     */
    val buttonTextStyle = subtitleTextStyle14.copy(
        letterSpacing = 1.25.sp
    )
}
