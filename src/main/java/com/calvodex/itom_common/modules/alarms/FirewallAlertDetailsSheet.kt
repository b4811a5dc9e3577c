/*
 * Shows firewall alert details in a bottom sheet. The sheet reads the current API result from
 * shared mutable state, so it recomposes when that result changes.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.calvodex.itom_common.modules.alarms.components.FirewallAlertDataBottomSheet
import com.calvodex.itom_common.modules.alarms.models.FWAAlertDetails
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.bottomsheet3.BottomSheet3HostState

internal class FirewallAlertDetailsSheet(private val fwaAlertDetailsState: MutableState<APIResultWrapper<FWAAlertDetails>>) {
    @Composable
    operator fun invoke(bottomSheet3HostState: BottomSheet3HostState) {
       // Reading value inside the composable subscribes it to the state, and the wrapper is passed
       // on unchanged whatever its result.
       val data = fwaAlertDetailsState.value
            FirewallAlertDataBottomSheet(
                modifier = Modifier,
                onClose = { bottomSheet3HostState.hide() },
                setAllowHiding = { bottomSheet3HostState.allowHiding.value = it },
                data = data
            )
    }
}
