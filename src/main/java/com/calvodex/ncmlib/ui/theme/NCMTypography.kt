/*
 * Holds text styles as singleton properties built from two Roboto font resources. The styles
 * differ only in size and font family, and the button style is derived from the 14sp subtitle
 * style.
 */
package com.calvodex.ncmlib.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

object NCMTypography {
    val fontFamilyRobotoRegular: FontFamily = FontFamily( Font(R.font.roboto_regular))
    val fontFamilyRobotoMedium: FontFamily = FontFamily( Font(R.font.roboto_medium))

    /**
     * Set to 15sp, the same size as contentTextStyle15, so only the medium font family sets it
     * apart.
     */
    val titleTextStyle16: TextStyle = TextStyle(
        fontSize = 15.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = fontFamilyRobotoMedium,
    )
    val contentTextStyle15: TextStyle = TextStyle(
        fontSize = 15.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = fontFamilyRobotoRegular,
    )
    val subtitleTextStyle14: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontStyle = FontStyle.Normal,
        fontFamily = fontFamilyRobotoRegular,
    )
    /**
     * copy keeps the 14sp regular-font style and only adds 1.25sp letter spacing.
     */
    val buttonTextStyle: TextStyle = subtitleTextStyle14.copy(
        letterSpacing = 1.25.sp,
    )
}
