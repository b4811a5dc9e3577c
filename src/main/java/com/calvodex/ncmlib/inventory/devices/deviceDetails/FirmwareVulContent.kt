/*
 * Renders the firmware vulnerability section from the current API result and reports its state
 * back through caller-owned flags. Loading sets isLoading and shows a 160 dp spinner. Success
 * clears isLoading, sets isSuccess and shows a short preview list. Error clears isLoading and
 * shows a retry view. The flags are written during composition, so every recomposition with the
 * same state writes them again.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents

@Composable
fun AnimatedContentScope.FirmwareVulContent(
    firmwareVul:     APIResultWrapper<List<DevFirmWareVulnerability>>,
    viewModel:       DeviceDetailsViewmodel,
    isLoading:       MutableState<Boolean>,
    isSuccess:       MutableState<Boolean>,
    hideView:        MutableState<Boolean>,
    onClick:         (data: DevFirmWareVulnerability) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Any other result state draws an empty column and leaves all three flags as they were.
        when (val curState = firmwareVul) {
            is APIResultWrapper.Loading -> {
                isLoading.value = true

                Column(modifier = Modifier.height(160.dp)) {
                    LoadingView()
                }
            }

            is APIResultWrapper.Success -> {

                isSuccess.value = true
                isLoading.value = false

                val actualData = curState.data
                val vulSize    = actualData.size
                // An empty list sets hideView to true, and a non-empty one resets it to false.
                hideView.value = actualData.isEmpty()

                // Show at most the first three vulnerabilities
                val itemCount = if (vulSize < 3) vulSize else 3

                // Shows the smaller of the list size and three, so 5 results give 3 rows and 2
                // give 2. Each row passes its own item to onClick.
                repeat(itemCount) {
                    val data = actualData[it]
                    FirmwareVulItemView(data, true) { onClick(data) }
                }
            }

            is APIResultWrapper.Error -> {
                isLoading.value = false

                ErrorView(curState, true, Modifier.padding(vertical = 20.dp)) {
                    NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_FIRMWARE_RETRY_CLICKED)
                    // Retry logs the analytics event first, then asks the view model to fetch
                    // again for its stored id.
                    viewModel.getFirmwareVulDetails(viewModel.id)
                }
            }

            else -> {}
        }
    }
}
