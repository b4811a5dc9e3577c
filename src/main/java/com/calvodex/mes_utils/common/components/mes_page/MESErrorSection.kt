/*
 * Builds Material 3 button colors for a light error button, with MESColors theme defaults that
 * callers may override.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.calvodex.mes_utils.ui.theme.MESColors

object MESErrorSection {
    /**
     * Marked composable because ButtonDefaults.buttonColors must run during composition; it only
     * returns colors and draws nothing.
     */
    @Composable
    fun getLightErrorButtonStyle(
        containerColor: Color = MESColors.themeButton3,
        contentColor: Color = MESColors.themeButton1
    ): ButtonColors = ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = contentColor
    )
}
