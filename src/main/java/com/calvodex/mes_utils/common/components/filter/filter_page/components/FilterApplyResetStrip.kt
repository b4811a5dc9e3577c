/*
 * Draws a footer strip: a thick full-width divider above a right-aligned row with a reset text
 * button and a filled apply button. The strip holds no state of its own. Each button passes its
 * click straight to the caller's callback, so all apply and reset behaviour is up to the caller.
 * Both labels come from string resources and are uppercased when composed.
 */
package com.calvodex.mes_utils.common.components.filter.filter_page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun FilterApplyResetStrip(
    modifier: Modifier = Modifier,
    onFilterApplied: () -> Unit,
    onFilterReset: () -> Unit
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The result of getDividerThickness(3f) sets the divider's height, and its width follows
        // the column, which the caller's modifier sizes.
        ListItemDivider(modifier = Modifier.height(getDividerThickness(3f)).fillMaxWidth())
        // Arrangement.End pushes both buttons to the right edge, with reset first and apply last,
        // inside 16dp side padding and 6dp vertical padding.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            TextButton(
                onClick = onFilterReset,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MESColors.themeButton1
                )
            ) {
                // Kotlin's uppercase() uses locale-invariant rules, so the label's letter case
                // does not change with the device locale.
                Text(
                    text = stringResource(id = R.string.reset).uppercase(),
                    fontFamily = MESTypography.fontFamilyRobotoMedium,
                    style = MESTypography.buttonTextStyle
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Both elevations are zero, so the filled button stays flat when idle and when
            // pressed, and it shares themeButton1 with the reset button's text colour.
            Button(
                onClick = onFilterApplied,
                colors = ButtonDefaults.buttonColors(containerColor = MESColors.themeButton1),
                elevation = ButtonDefaults.buttonElevation(
                    pressedElevation = 0.dp,
                    defaultElevation = 0.dp
                )
            ) {
                Text(
                    text = stringResource(id = R.string.apply).uppercase(),
                    fontFamily = MESTypography.fontFamilyRobotoMedium,
                    style = MESTypography.buttonTextStyle
                )
            }
        }
    }
}
