/*
 * Composable for one row of the unmanaged device list. It draws the device at the given index from
 * a successful result, followed by a 2 dp divider. The lambda given to the row item starts the
 * manage flow: it sets the shared snackbar state, launches the loading snackbar, and launches
 * ManageDeviceOperation in parallel.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import androidx.navigation.NavHostController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

internal class UnmanagedDeviceItems(
    private val devList: APIResultWrapper<List<UnmanagedDevice>>,
    private val navController: NavHostController,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    private val snackbarHostState: SnackbarHostState,
    private val scope: CoroutineScope,
    private val viewModel: UnmanagedDeviceViewModel
) {
    @Composable
    operator fun invoke(parentScope: LazyItemScope, index: Int) {
        // Requires devList to be a Success and index to be within its data. Any other result type
        // makes the cast throw.
        val device = (devList as APIResultWrapper.Success).data[index]

        UnmanagedDeviceListItem(device, navController = navController) {
            // Both states are set before the launches, so ShowLoadingSnackbar reads "Managing..."
            // when it shows its text.
            snackbarVisibilityState.element.value = true
            snackbarTextState.element.value = "Managing..."

            // The two coroutines run in new scopes on different dispatchers, with no ordering
            // between them beyond the 600 ms delay. They are not tied to the injected scope, so
            // cancelling that scope does not cancel them.
            CoroutineScope(Dispatchers.Main).launch {
                ShowLoadingSnackbar(snackbarHostState, snackbarTextState).invoke()
            }
            CoroutineScope(Dispatchers.Default).launch {
                ManageDeviceOperation(
                    device,
                    scope,
                    snackbarHostState,
                    snackbarVisibilityState,
                    viewModel
                ).invoke()
            }
        }
        Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 2.dp)
    }
}
