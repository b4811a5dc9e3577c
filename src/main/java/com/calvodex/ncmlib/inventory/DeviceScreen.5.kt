package com.calvodex.ncmlib.inventory

import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.clickedEvent
import com.calvodex.ncmlib.Utils.failureEvent
import com.calvodex.ncmlib.Utils.successEvent
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.devOperations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Runs a device operation in the given scope, hides the loading indicator once the call
// returns and reports the outcome through showMessage.
fun performOperation(
    deviceId: Int,
    operation: Operations,
    dismissLoading: () -> Unit,
    snmpProfile: String? = null,
    scope: CoroutineScope,
    showMessage: (msg: String, succes: Boolean) -> Unit
) {

    // Logged before the request starts, so every attempt is counted, whatever its outcome.
    clickedEvent(operation)

    scope.launch {
        val response = devOperations(deviceId, operation, snmpProfile)
        // Called before the branch so the indicator is hidden on both success and error.
        dismissLoading()
        when (response) {

            is APIResultWrapper.Success -> {
                // Only a successful unmanage drops the device from the recent list; a failed one
                // leaves it there.
                if (operation == Operations.UNMANAGE) {
                    NCMUtil.removeRecentDevice(deviceId)
                }
                successEvent(operation)
                showMessage(response.data.toString(), true)

            }
            is APIResultWrapper.Error -> {
                failureEvent(operation)
                showMessage(response.message, false)

            }
            else -> {}
        }
    }

}
