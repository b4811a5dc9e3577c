/*
 * Lists the states an app update can be in, including none available.
 */
package com.calvodex.mes_utils.common.components.sidenav.custom_components

internal enum class AppUpdateStatus {
    AVAILABLE,
    DOWNLOADING,
    DOWNLOADED,
    NOT_AVAILABLE
}
