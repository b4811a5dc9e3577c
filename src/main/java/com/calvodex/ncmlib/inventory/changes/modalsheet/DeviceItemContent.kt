/*
 * Renders one row of a bottom-sheet picker, showing a radio button and the entry
 * filteredDevicesList[index]. Tapping the row or its radio button stores that entry in the view
 * model property chosen by viewModel.selectedField. For the two IP fields it also clears that
 * side's error flags, maps the name to a resourceId through dl and asks the view model to load
 * version data. After any tap the sheet is hidden through coroutineScope. The checked state is
 * worked out on each composition by comparing the entry with the same view model property.
 */
package com.calvodex.ncmlib.inventory.changes.modalsheet

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.compare.CompareViewModel
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds what every row shares: filteredDevicesList is what rows show and index into, while dl is
 * only searched to turn a picked name into its resourceId.
 */
internal class DeviceItemContent(
    private val viewModel: CompareViewModel,
    private val filteredDevicesList: List<String>,
    private val dl: ArrayList<CompareDevices>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) {

    /**
     * Called from a lazy list item, so index must lie within filteredDevicesList or the list
     * access throws.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true)
                )
                {
                    // Apply the picked entry to the field being edited, then close the sheet
                    when (viewModel.selectedField) {
                        "Device 1 IP" -> {
                            // The two IP branches differ only in which side's properties they
                            // clear and set and which loader they call.
                            NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_DEVICE_SELECTED)
                            viewModel.compareDeviceError = false
                            viewModel.compareVersionError = false
                            viewModel.compareIp = filteredDevicesList[index]
                            val resourceId = dl.firstOrNull { it.resourceName == viewModel.compareIp }?.resourceId
                            if (!resourceId.isNullOrEmpty())
                                // Uses the compareType already held by the view model, so the
                                // loaded versions follow the type currently chosen for Device 1.
                                viewModel.getCompareVersionDataCompare(context, resourceId, viewModel.compareType, "")
                        }
                        "Device 2 IP" -> {
                            NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_DEVICE_SELECTED)
                            viewModel.currentDeviceError = false
                            viewModel.currentVersionError = false
                            viewModel.currentIp = filteredDevicesList[index]
                            // Same lookup as for Device 1, but it fills the Device 2 side through
                            // currentIp and currentType.
                            val resourceId = dl.firstOrNull { it.resourceName == viewModel.currentIp }?.resourceId
                            if (!resourceId.isNullOrEmpty())
                                viewModel.getCompareVersionDataCurrent(context, resourceId, viewModel.currentType, "")
                        }
                        "Device 1 Version" -> {
                            NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_VERSION_SELECTED)
                            // Picking a version only stores the string and logs the event; no
                            // error flags are cleared and nothing is loaded.
                            viewModel.compareVersion = filteredDevicesList[index]
                        }
                        "Device 2 Version" -> {
                            NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_VERSION_SELECTED)
                            viewModel.currentVersion = filteredDevicesList[index]
                        }
                    }
                    // hide() is a suspend call and the click handler is not a coroutine, so it is
                    // launched. This runs even when selectedField matches no branch, which closes
                    // the sheet without storing anything.
                    coroutineScope.launch {
                        bottomSheetState.hide()
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Recomputed on each recomposition, so the radio state follows the view model without
            // local state. For example, with selectedField "Device 2 Version" and currentVersion
            // equal to this entry, the row shows as checked; an unknown field leaves every row
            // unchecked.
            val isSelected = when (viewModel.selectedField) {
                "Device 1 IP" -> filteredDevicesList[index] == viewModel.compareIp
                "Device 2 IP" -> filteredDevicesList[index] == viewModel.currentIp
                "Device 1 Version" -> filteredDevicesList[index] == viewModel.compareVersion
                "Device 2 Version" -> filteredDevicesList[index] == viewModel.currentVersion
                else -> false
            }

            // This handler repeats the row's click logic step for step, so any change to one must
            // be made to the other to keep taps on the button and on the row alike.
            RadioButton(
                selected = isSelected,
                onClick =
                {
                    when (viewModel.selectedField)
                    {
                        "Device 1 IP" -> {
                            NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_DEVICE_SELECTED)
                            viewModel.compareDeviceError = false
                            viewModel.compareVersionError = false
                            viewModel.compareIp = filteredDevicesList[index]
                            val resourceId = dl.firstOrNull { it.resourceName == viewModel.compareIp }?.resourceId
                            if (!resourceId.isNullOrEmpty())
                                viewModel.getCompareVersionDataCompare(context, resourceId, viewModel.compareType, "")
                        }
                        "Device 2 IP" -> {
                            NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_DEVICE_SELECTED)
                            viewModel.currentDeviceError = false
                            viewModel.currentVersionError = false
                            viewModel.currentIp = filteredDevicesList[index]
                            val resourceId = dl.firstOrNull { it.resourceName == viewModel.currentIp }?.resourceId
                            if (!resourceId.isNullOrEmpty())
                                viewModel.getCompareVersionDataCurrent(context, resourceId, viewModel.currentType, "")
                        }
                        "Device 1 Version" -> {
                            NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_VERSION_SELECTED)
                            viewModel.compareVersion = filteredDevicesList[index]
                        }
                        "Device 2 Version" -> {
                            NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_VERSION_SELECTED)
                            viewModel.currentVersion = filteredDevicesList[index]
                        }
                    }
                    coroutineScope.launch {
                        bottomSheetState.hide()
                    }
                },
                colors = RadioButtonDefaults.colors(
                    selectedColor = colorResource(R.color.RadioButtonSelected),
                    unselectedColor = colorResource(R.color.RadioButtonUnselected)
                )
            )
            // The label's colour and font weight switch with isSelected, so the checked entry
            // stands out even apart from its radio button.
            Text(
                text = filteredDevicesList[index],
                modifier = Modifier.padding(start = 8.dp),
                color =  colorResource(if (isSelected) R.color.LtColorTextButtonColor else R.color.lt_font_black),
                fontFamily = if (isSelected) NCMTypography.fontFamilyRobotoMedium else NCMTypography.fontFamilyRobotoRegular
            )
        }
    }
}
