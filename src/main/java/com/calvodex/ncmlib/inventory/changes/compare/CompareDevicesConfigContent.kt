/*
 * Lays out the compare-devices screen as a Material Scaffold, with CompareDevicesTopBar in the top
 * bar slot and CompareDevicesContent in the body. Each is a factory call whose returned composable
 * is invoked at once inside its slot, and the body one is handed the Scaffold's inner padding. The
 * same navController, coroutineScope and scaffoldState go to both, so the bar and the body act on
 * one navigation stack and one scaffold. Only the body gets the view model, the sheet state, the
 * result state and the list states.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import kotlinx.coroutines.CoroutineScope

@Composable
fun CompareDevicesConfigContent(
    mutableInteractionSource: MutableInteractionSource,
    navController: NavController,
    coroutineScope: CoroutineScope,
    scaffoldState: ScaffoldState,
    viewModel: CompareViewModel,
    context: Context,
    bottomSheetState: ModalBottomSheetState,
    fromChange: Boolean,
    currentState: State<CompareViewModel.ApiResult>,
    dl: State<ArrayList<CompareDevices>>,
    vl1: State<ArrayList<CompareVersions>>,
    vl2: State<ArrayList<CompareVersions>>
) {

    Scaffold (
        topBar = {
            CompareDevicesTopBar(
                mutableInteractionSource = mutableInteractionSource,
                navController = navController,
                coroutineScope = coroutineScope,
                scaffoldState = scaffoldState

            )()
        },
        content = {

            CompareDevicesContent(
                viewModel = viewModel,
                context = context,
                bottomSheetState = bottomSheetState,
                coroutineScope = coroutineScope,
                navController = navController,
                scaffoldState = scaffoldState,
                fromChange = fromChange,
                currentState = currentState,
                dl = dl,
                vl1 = vl1,
                vl2 = vl2

            )(it)
        }

    )

}
