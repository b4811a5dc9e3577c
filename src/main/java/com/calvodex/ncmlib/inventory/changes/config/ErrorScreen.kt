package com.calvodex.ncmlib.inventory.changes.config

import android.content.Context
import androidx.compose.runtime.Composable
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.api.APIResultWrapper

/**
 * Error of the diff screen: the view model's message, and a retry that loads the same two
 * configurations again.
 */
@Composable
fun ErrorScreen(
    leftId: String,
    leftType: String,
    rightId: String,
    rightType: String,
    viewModel: AllConfigViewModel,
    context: Context
) {
    ErrorView(APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, viewModel.errorMessage), true) {
        viewModel.currentState.value = AllConfigViewModel.ApiResult.LOADING
        viewModel.getConfigData(context, leftId, leftType, rightId, rightType)
    }
}
