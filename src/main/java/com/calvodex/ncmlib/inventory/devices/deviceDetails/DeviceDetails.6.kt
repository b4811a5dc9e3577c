package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.zoho.apptics.ncm.ZAEvents

// Flips the summary's expanded state: collapsing runs the callback, expanding logs the view-more event.
private fun toggleSummaryExpanded(isExpanded: MutableState<Boolean>, onCollapse: () -> Unit) {
    // Flip first, so a false value afterwards means the view was just collapsed.
    isExpanded.value = !isExpanded.value
    if (!isExpanded.value) onCollapse()
    else NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_VIEW_MORE)
}

/**
 * The default padding reads isKeyHidden, so passing a modifier also drops this vertical padding.
 */
@Composable
fun KeyValueView(
    key: String, value: String, color: Color? = null,
    keyWeight: Float = 0.5f, valueWeight: Float = 0.5f, isKeyHidden: Boolean = false,
    fontSize: TextUnit = 15.sp,
    modifier: Modifier = Modifier.padding(vertical = if (!isKeyHidden) 11.dp else 0.dp),
    onClick: (() -> Unit)? = null
) {
    // Remembered so the same source survives recomposition; indication = null shows no ripple.
    val source = remember { MutableInteractionSource() }
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // The Spacer keeps a fixed 0.5 share, so the value lines up with keyed rows only when they
        // use the default keyWeight.
        if (isKeyHidden) Spacer(modifier = Modifier
            .weight(0.5f)
            .padding(top = 15.dp))
        else Text(
            key, modifier = Modifier
                .weight(keyWeight)
                .padding(end = 10.dp),
            color = colorResource(R.color.lt_font_black_light),
            fontSize = fontSize
        )
        Row(modifier = Modifier.weight(valueWeight), verticalAlignment = Alignment.CenterVertically) {
            // Weights inside this Row are relative, so with a dot the split is 0.05:0.45 (dot 10%,
            // text 90% of the value column); without a colour, the text's 0.45 alone fills it.
            color?.let {
                Box(modifier = Modifier.weight(0.05f), contentAlignment = Alignment.TopStart) {
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .background(color, CircleShape)
                            .align(Alignment.CenterStart)
                    )
                }
            }
            // Only a clickable value gets the selected text colour.
            Text(
                value, fontSize = fontSize,
                modifier = if (onClick != null) Modifier
                    .weight(0.45f)
                    .clickable(interactionSource = source, indication = null, onClick = onClick)
                else Modifier.weight(0.45f),
                color = colorResource(id = if (onClick != null) R.color.selected_text_color else R.color.lt_font_black)
            )
        }
    }
}
