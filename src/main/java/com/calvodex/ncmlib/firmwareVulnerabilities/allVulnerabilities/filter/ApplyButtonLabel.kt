/*
 * Renders the fixed "APPLY" label for a button: the text is grey from the disabled_text colour
 * resource while the shared disable flag is set, and white otherwise.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

class ApplyButtonLabel(
    private val disableApplyButton: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Reading disableApplyButton.value during composition makes the label recompose with the
        // new colour whenever that flag changes.
        Text(
            text = "APPLY",
            color = if (disableApplyButton.value) colorResource(id = R.color.disabled_text) else Color.White,
            fontSize = 14.sp
        )
    }
}
