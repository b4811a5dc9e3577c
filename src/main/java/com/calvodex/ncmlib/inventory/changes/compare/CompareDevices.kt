package com.calvodex.ncmlib.inventory.changes.compare

import android.os.Bundle
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.RippleConfiguration
import androidx.compose.ui.graphics.Color

// Extension property to store the selected devices in Bundle
private var Bundle.deviceDataSelectedDevices by bundleArgDelegate<ArrayList<Device>?>("xx_device_object_intent_key")


// No-ripple theme utility
private val NoRippleTheme = RippleConfiguration(
            color = Color.Unspecified,
            rippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)
        )
