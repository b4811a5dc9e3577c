package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Shared references to the four composable lambdas; lambda_3 and lambda_4 need a RowScope caller.
 */
object ComposableSingletonsCompareDevices {
    internal val lambda_1: @Composable () -> Unit = CompareDevicesTitle

    internal val lambda_2: @Composable () -> Unit = CompareDevicesMenuIcon

    internal val lambda_3: @Composable RowScope.() -> Unit = CompareDevicesTryAgainText

    internal val lambda_4: @Composable RowScope.() -> Unit = CompareDevicesRetryText
}
