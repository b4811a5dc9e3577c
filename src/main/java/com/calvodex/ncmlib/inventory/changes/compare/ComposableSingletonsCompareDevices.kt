package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Shared references to the four composable lambdas; tryAgainText and retryText need a RowScope caller.
 */
object ComposableSingletonsCompareDevices {
    internal val title: @Composable () -> Unit = CompareDevicesTitle

    internal val menuIcon: @Composable () -> Unit = CompareDevicesMenuIcon

    internal val tryAgainText: @Composable RowScope.() -> Unit = CompareDevicesTryAgainText

    internal val retryText: @Composable RowScope.() -> Unit = CompareDevicesRetryText
}
