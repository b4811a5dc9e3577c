/*
 * Defines the MES text styles from bundled Roboto fonts and the MESDimen sizes. The line-height
 * and button variants are derived by copying base styles.
 */
package com.calvodex.mes_utils.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.sp
import com.calvodex.itom_common.R

object MESTypography {
    val fontFamilyRobotoRegular = FontFamily(
        Font(R.font.roboto_regular)
    )

    val fontFamilyRobotoRegularItalic = FontFamily(
        Font(R.font.roboto_regular_italic)
    )

    val fontFamilyRobotoMedium = FontFamily(
        Font(R.font.roboto_medium)
    )

    val titleTextStyle = TextStyle(
        fontSize = MESDimen.FontSizeTitle, fontStyle = FontStyle.Normal, fontFamily = fontFamilyRobotoMedium
    )

    val contentTextStyle = TextStyle(
        fontSize = MESDimen.FontSizeContent,
        fontStyle = FontStyle.Normal,
        fontFamily = fontFamilyRobotoRegular
    )

    val subtitleTextStyle = TextStyle(
        fontSize = MESDimen.FontSizeSubtitle,
        fontStyle = FontStyle.Normal,
        fontFamily = fontFamilyRobotoRegular
    )

    /**
     * copy keeps 15.sp and Roboto Regular from contentTextStyle and only sets lineHeight to 22.sp.
     */
    val contentIncreasedLineHeightTextStyle = contentTextStyle.copy(lineHeight = 22.sp)

    /**
     * Starts from subtitleTextStyle (14.sp Roboto Regular) and adds 1.25.sp letter spacing.
     */
    val buttonTextStyle = subtitleTextStyle.copy(letterSpacing = 1.25.sp)

    // Default set of text styles that Material3 components should use
    val Typography = Typography()
}
