/*
 * Runs once the device list has been fetched. It chooses the file type for each side of the
 * comparison and then requests version data for the selected devices. Devices are found by
 * matching resourceName against currentIp or compareIp in dl, not in the devices argument.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import androidx.compose.runtime.State
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices

class CompareDevicesDataCallback(
    private val viewModel: CompareViewModel,
    private val fromChange: Boolean,
    private val compareFileType: String?,
    private val currentFileType: String?,
    private val context: Context,
    private val compareVersionNo: String?,
    private val dl:State<ArrayList<CompareDevices>>,
) : DevicesDataCallback {

    override fun onDataFetched(devices: List<CompareDevices>) {
        // A single space marks an unset type, while null passes the check and becomes an empty
        // string. Example: with fromChange true, a type of "X" gives "X", and " " falls back to
        // the first radio option.
        viewModel.compareType =
            when (fromChange && compareFileType != " ") {
                true -> compareFileType ?: ""
                false -> viewModel.radioOptions[0]
            }
        viewModel.currentType =
            when (fromChange && currentFileType != " ") {
                true -> currentFileType ?: ""
                false -> viewModel.radioOptions[0]
            }
        // The current side is fetched only outside a change, and only when its device has a
        // non-empty resourceId.
        if (!fromChange) {
            dl.value
                .firstOrNull { it.resourceName == viewModel.currentIp }
                ?.resourceId
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    viewModel.getCompareVersionDataCurrent(context,
                        it,
                        viewModel.currentType,
                        "")
                }
        }
        dl.value
            .firstOrNull { it.resourceName == viewModel.compareIp }
            ?.resourceId?.takeIf { it.isNotEmpty() }
            ?.let {
                // The version number is sent only when fromChange is true, and an empty string
                // otherwise.
                viewModel.getCompareVersionDataCompare(context,
                    it,
                    viewModel.compareType,
                    if (fromChange) compareVersionNo ?: "" else "")
            }
    }
}
