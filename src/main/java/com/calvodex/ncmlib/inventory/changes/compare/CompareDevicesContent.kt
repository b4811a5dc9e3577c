/*
 * Picks which screen fills the compare view from the request state in currentState. A successful
 * request shows the comparison, failures and lost connectivity show an error screen, loading shows
 * a spinner, and rate limiting has its own screen. All the State holders are passed in at
 * construction and invoke reads their values on every call. Because those reads happen inside a
 * composable, Compose recomposes this content when any of them changes.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import kotlinx.coroutines.CoroutineScope

/**
 * The device list dl and the two version lists vl1 and vl2 are held as State, so each
 * recomposition sees their latest values without this object being rebuilt.
 */
class CompareDevicesContent(
        private val viewModel: CompareViewModel,
        private val context: Context,
        private val bottomSheetState: ModalBottomSheetState,
        private val coroutineScope: CoroutineScope,
        private val navController: NavController,
        private val scaffoldState: ScaffoldState,
        private val fromChange: Boolean,
        private val currentState: State<CompareViewModel.ApiResult>,
        private val dl:State<ArrayList<CompareDevices>>,
        private val vl1:State<ArrayList<CompareVersions>>,
        private val vl2:State<ArrayList<CompareVersions>>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        when (currentState.value) {
            // Only this branch uses the two version lists. The device list and fromChange also go
            // to both error screens.
            CompareViewModel.ApiResult.SUCCESS -> {
                CompareScreen(dl.value,
                    viewModel,
                    context,
                    vl1.value,
                    vl2.value,
                    bottomSheetState,
                    coroutineScope,
                    paddingValues,
                    navController,
                    scaffoldState,
                    fromChange)
            }
            // ERROR and NO_INTERNET make identical ErrorScreen calls. The screen still receives
            // the current state value, so it can tell the two cases apart.
            CompareViewModel.ApiResult.ERROR -> {
                ErrorScreen(coroutineScope,
                    bottomSheetState,
                    viewModel,
                    currentState.value,
                    viewModel.errorMessage,
                    context,
                    dl.value,
                    fromChange)
            }
            CompareViewModel.ApiResult.LOADING -> {
                ShowLoadingScreen()
            }
            CompareViewModel.ApiResult.NO_INTERNET -> {
                ErrorScreen(coroutineScope,
                    bottomSheetState,
                    viewModel,
                    currentState.value,
                    viewModel.errorMessage,
                    context,
                    dl.value,
                    fromChange)
            }
            // The rate-limit screen gets the same scope, sheet, view model, context and device
            // list, but no error message.
            CompareViewModel.ApiResult.TOO_MANY_REQUESTS -> {
                TooManyRequests(coroutineScope, bottomSheetState, viewModel, context,
                    dl.value,
                    fromChange)
            }
        }
    }

}
