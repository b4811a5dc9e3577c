package com.calvodex.ncmlib.inventory.devices

import androidx.fragment.app.Fragment

/**
 * Device details opened from another module's drill-down (NCMDrillDownHandlers); the device's IP
 * address comes in the arguments under "ipAddress".
 */
class NCMDeviceDetailsDrillDownFragment : Fragment() {
    val ipAddress: String? get() = arguments?.getString("ipAddress")
}
