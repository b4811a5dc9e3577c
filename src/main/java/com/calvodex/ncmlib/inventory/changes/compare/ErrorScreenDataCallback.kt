/*
 * Reloads version data for both sides of a comparison once devices are fetched. Each side's
 * resourceId comes from the first entry in dl whose resourceName equals that side's IP, and is
 * sent with that side's stored type and version.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context

import com.calvodex.ncmlib.inventory.changes.config.CompareDevices

class ErrorScreenDataCallback(
    private val dl: ArrayList<CompareDevices>,
    private val viewModel: CompareViewModel,
    private val context: Context) : DevicesDataCallback {

    override fun onDataFetched(devices: List<CompareDevices>) {
        val currentResourceId =
            dl.firstOrNull { it.resourceName == viewModel.currentIp }?.resourceId
        // A side is skipped when no entry matches or its id is null or empty.
        if (!currentResourceId.isNullOrEmpty()) {
            viewModel.getCompareVersionDataCurrent(
                context, currentResourceId, viewModel.currentType, viewModel.currentVersion
            )
        }

        val compareResourceId =
            dl.firstOrNull { it.resourceName == viewModel.compareIp }?.resourceId
        if (!compareResourceId.isNullOrEmpty()) {
            viewModel.getCompareVersionDataCompare(
                context, compareResourceId, viewModel.compareType, viewModel.compareVersion
            )
        }
    }
}
