package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.isAnyOngoingOperations

// Draws a labelled icon item, which runs the click action only when no
// operation is ongoing.
@Composable
fun OperationsItemView(text: String, icon: Int, modifier: Modifier, clicked: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // A null indication means no ripple or press highlight; the remembered source keeps the same
    // interaction state across recompositions.
    Column (modifier = modifier.clickable(interactionSource, null) {
        // Checked on each tap rather than at composition, so the item never looks disabled and
        // silently ignores taps while an operation runs.
        if (!isAnyOngoingOperations()) {
            clicked()
        }
    }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Color.Unspecified keeps the drawable's own colours instead of applying a tint.
        Icon(painter = painterResource(id = icon), contentDescription = null, tint = Color.Unspecified)
        Spacer(modifier = Modifier.height(5.dp))
        Text(text = text, color = colorResource(id = R.color.lt_font_black_light), fontSize = 13.sp, textAlign = TextAlign.Center)
    }
}
