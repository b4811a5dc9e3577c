/*
 * Fetches the left and right configurations at most once per view model, and only when the screen
 * was opened from a change.
 */
package com.calvodex.ncmlib.inventory.changes.config

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun LoadConfigOnce(
    viewModel: AllConfigViewModel,
    fromChange : String,
    context: Context,
    argObj: ConfigNavData,
) {

    // A Unit key runs this once per entry into composition; recompositions do not restart it.
    LaunchedEffect(Unit) {
        if (!viewModel.configLoadedOnce && fromChange == "true") {
            viewModel.getConfigData(
                context = context,
                left_config_id = argObj.leftConfigId,
                left_config_type = argObj.leftConfigType,
                right_config_id = argObj.rightConfigId,
                right_config_type = argObj.rightConfigType
            )
        }
        // Set even when fromChange is not "true", so a later entry with "true" on the same view
        // model will not fetch.
        viewModel.configLoadedOnce = true
    }
}
