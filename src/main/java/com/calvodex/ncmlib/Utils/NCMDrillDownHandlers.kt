/*
 * Registers a drill-down action for NCMDevicesDrillDown. The action opens
 * NCMDeviceDetailsDrillDownFragment with the device IP address as the "ipAddress" argument, puts
 * it in place of the content of the activity's view named "container", and adds the step to the
 * back stack.
 */
package com.calvodex.ncmlib.Utils

import android.os.Bundle
import com.calvodex.itom_common.utils.common.DrillDownInfo
import com.calvodex.ncmlib.inventory.devices.NCMDeviceDetailsDrillDownFragment

object NCMDrillDownHandlers {

    /* ---------------- DEVICE DRILL DOWN ---------------- */

    fun registerDrillDown() {
        DrillDownInfo.registerDrillDownAction(
            DrillDownInfo.DrillDownData.NCMDevicesDrillDown::class,
            object : DrillDownInfo.DrillDownCallback<DrillDownInfo.DrillDownData.NCMDevicesDrillDown> {
                override fun execute(param: DrillDownInfo.DrillDownData.NCMDevicesDrillDown) {
                    val bundle = Bundle().apply {
                        putString("ipAddress", param.ncmIpAddress)
                    }

                    val fragment = NCMDeviceDetailsDrillDownFragment().apply {
                        arguments = bundle
                    }

                    // The container id is looked up by name at runtime. getIdentifier returns 0
                    // when no such id exists, and in that case no fragment is shown.
                    val containerId = param.activity.resources
                        .getIdentifier("container", "id", param.activity.packageName)

                    if (containerId != 0) {
                        param.activity.supportFragmentManager.beginTransaction()
                            .replace(containerId, fragment)
                            .addToBackStack(null)
                            .commit()
                    }
                }
            }
        )
    }
}
