/*
 * Shows a full-width column with a fixed "Available SNMP Profile(s)" heading above the SNMP
 * profile list, as a composable that must be called inside an AnimatedVisibilityScope. It reads
 * snmpProfiles.value during composition, so each new APIResultWrapper value recomposes the column
 * and becomes the AnimatedContent target. The list itself comes from profileListContent, which
 * receives the remaining arguments unchanged.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel

import kotlin.jvm.internal.Ref

/**
 * selectedProfileBackUp is a Ref.ObjectRef, a mutable holder whose element the callee can reassign
 * and the caller can read afterwards.
 */
@Composable
fun AnimatedVisibilityScope.UpdateHostNameProfileContent(
    snmpProfiles: State<APIResultWrapper<List<String>>>,
    viewModel: DeviceViewModel,
    selectedProfileBackUp: Ref.ObjectRef<String?>,
    searchString: MutableState<String>,
    interactionSource: MutableInteractionSource,
    radioButtonColors: RadioButtonColors
) {
    // The horizontal padding of 15.dp and top padding of 20.dp add up, so content starts 15.dp in
    // from each side and 20.dp down.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .padding(top = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Available SNMP Profile(s)",
            color = colorResource(id = R.color.title_text_color),
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
        // Animates between the loading/result states of the SNMP profile request
        AnimatedContent(
            targetState = snmpProfiles.value,
            label = ""
        ) {
            // The caller's own state holder, searchString, and holder objects are passed on, not
            // copies, so any changes profileListContent makes are visible to the caller.
            profileListContent(
                viewModel,
                selectedProfileBackUp,
                searchString,
                interactionSource,
                radioButtonColors
            )
        }
    }
}
