/*
 * Renders the config comparison body by switching on the view model's API result: a loading view
 * while loading, the config screen on success and an error screen on failure. On success the entry
 * shown comes from the loaded list when fromChange is the string "true", and from
 * ConfigDataManager otherwise. The error branch hands the navigation arguments' left and right ids
 * and types, with the view model and context, to ErrorScreen.
 */
package com.calvodex.ncmlib.inventory.changes.config

import android.content.Context

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.api.APIResultWrapper

@Composable
fun ConfigDiffBody(
    paddingValues: PaddingValues,
    currentState: State<AllConfigViewModel.ApiResult>,
    viewModel: AllConfigViewModel,
    goToTopVisible: MutableState<Boolean>,
    navController: NavController,
    fromChange: String,
    configList: State<List<ConfigData>>,
    argObj: ConfigNavData,
    context: Context,
) {
    when (currentState.value) {
        AllConfigViewModel.ApiResult.LOADING -> {
            LoadingView()
        }

        AllConfigViewModel.ApiResult.SUCCESS -> {
            var configData: ConfigData? = null

            // Opened from a change, the loaded entry is shown; else the data stored by compare. If
            // either is missing, an error view is shown instead and the screen below is skipped.
            try {
                // An empty configList makes index 0 throw, which lands in the catch below rather
                // than crashing the composable.
                configData = if (fromChange == "true") configList.value[0] else ConfigDataManager.getConfigData()
            } catch (e: Exception) {
                val error = APIResultWrapper.Error(
                    message = "No Data Available",
                    errorType = APIResultWrapper.ErrorType.API_ERROR
                )
                ErrorView(
                    error,
                    showRetry = false
                ) { }
            }

            // A null from ConfigDataManager throws nothing, so neither the error view nor the
            // screen is drawn in that case.
            configData?.let { configData ->
                ConfigScreen(
                    viewModel,
                    goToTopVisible,
                    navController,
                    if (fromChange == "true") configList.value[0] else configData,
                    argObj.isPrev
                )
            }
        }

        AllConfigViewModel.ApiResult.ERROR -> {

            // Both sides' ids and types come from the navigation data, not from the view model.
            ErrorScreen(
                leftId = argObj.leftConfigId,
                leftType = argObj.leftConfigType,
                rightId = argObj.rightConfigId,
                rightType = argObj.rightConfigType,
                viewModel,
                context
            )
        }
    }
}
