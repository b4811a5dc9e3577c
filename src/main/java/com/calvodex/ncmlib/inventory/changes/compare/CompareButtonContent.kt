/*
 * Draws the inner content of the compare button inside a Row, switching on view model state. It is
 * read again on each recomposition: a spinner shows while config loads, otherwise a text label
 * shows.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.ui.theme.NCMTypography

internal class CompareButtonContent(private val viewModel: CompareViewModel)  {

    @Composable
    fun RowScope.Content() {
        // While config is loading, the spinner takes the label's place, so no text shows until
        // isConfigLoading returns false.
        if (viewModel.isConfigLoading()) {
            // Modifier.align is reachable here because Content is a RowScope extension; it centers
            // the box vertically in the row.
            Box(
                modifier = Modifier.align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                // progressSemantics exposes the spinner to accessibility services as an
                // indeterminate progress element.
                CircularProgressIndicator(
                    modifier = Modifier
                        .progressSemantics()
                        .size(24.dp),
                    color = colorResource(R.color.fill_button_color),
                    strokeWidth = 2.dp
                )
            }
        } else {
            // The label's color is white when validInputCheck returns true for the view model, and
            // a fixed alternate color otherwise.
            Text(
                text = "COMPARE",
                color = if (validInputCheck(viewModel)) Color.White else Color(0xFF999999),
                style = TextStyle(
                    fontFamily = NCMTypography.fontFamilyRobotoMedium,
                    fontSize = 14.sp,
                    letterSpacing = 1.25.sp
                )
            )
        }
    }
}
