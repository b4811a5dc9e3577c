/*
 * Renders the cancel text button for the filter confirmation dialog. On click it hides the dialog
 * through the shared state and then navigates back.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

@OptIn(ExperimentalMaterialApi::class)
internal class CancelFilterButton(
    private val navController: NavController,
    private val showConfirmationDialogState: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        TextButton(onClick = {
            showConfirmationDialogState.value = false
            if (navController.previousBackStackEntry != null)
                navController.popBackStack()
        }) {
            Text(text = getStringFromRes(StringConstants.cancel_text))
        }
    }
}
