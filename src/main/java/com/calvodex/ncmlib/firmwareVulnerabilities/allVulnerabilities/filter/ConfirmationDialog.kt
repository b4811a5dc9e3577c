/*
 * Shows an alert dialog about a changed filter, with the apply button as confirm and the cancel
 * button as dismiss. Every state object is passed through unchanged, so the caller and both
 * buttons share the same dialog visibility flag, apply-button flag and from/to date-time
 * selections. The dialog itself writes only showConfirmationDialogState, and only when dismissed.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.AlertDialog
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import androidx.navigation.NavController

import com.calvodex.ncmlib.R

import kotlin.Pair

@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class)
internal class ConfirmationDialog(
    private val showConfirmationDialogState: MutableState<Boolean>,
    private val type: String,
    private val navController: NavController,
    private val disableApplyButtonState: MutableState<Boolean>,
    private val selectedFromDateTimeState: MutableState<Pair<String?, String?>>,
    private val selectedToDateTimeState: MutableState<Pair<String?, String?>>
) {
    @Composable
    fun Content(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The colour is resolved inside the composable, because colorResource can only be called
        // there. It is then given to AlertDialog as its background.
        val bg = colorResource(R.color.app_background)
        // Tapping outside or pressing back only hides the dialog. Unlike the cancel button, it
        // does not pop the back stack.
        AlertDialog(onDismissRequest = { showConfirmationDialogState.value = false },
            confirmButton = {
                ApplyFilterButton(
                    type,
                    navController,
                    disableApplyButtonState,
                    selectedFromDateTimeState,
                    selectedToDateTimeState
                ).Content()
            },
            dismissButton = {
                CancelFilterButton(navController, showConfirmationDialogState).Content()
            },
            title = {
                Text(text = getStringFromRes(StringConstants.filter_has_changed))
            },
            backgroundColor = bg
        )
    }
}
