/*
 * Provides the dialog button that discards pending filter edits. A click logs an analytics event,
 * hides the confirmation dialog, writes the global NCMUtil.selectedFilters and an is_any_changes
 * flag of false into the previous back-stack entry's saved state, then pops back.
 */
package com.calvodex.ncmlib.inventory.devices.filters

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.zoho.apptics.ncm.ZAEvents

internal class DiscardFilterButtonContent(
    private val navController:NavController,
    private val showConfirmationDialog:MutableState<Boolean>
){
    @Composable
    operator fun invoke(){
        // The lambda is remembered under navController alone, so a new navController yields a new
        // handler.
        val onClick = remember(navController){
            {
                NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_DISCARD_FILTER_FROM_DIALOG)
                showConfirmationDialog.value = false
                val selectedFilters = NCMUtil.selectedFilters
                // When there is no previous entry, the safe calls skip both writes.
                navController.previousBackStackEntry?.savedStateHandle?.set("selected_filters", selectedFilters)
                navController.previousBackStackEntry?.savedStateHandle?.set("is_any_changes", false)
                // The pop happens only when a previous entry exists, so on the first screen the
                // button just closes the dialog.
                navController.previousBackStackEntry?.let {
                    navController.popBackStack()
                }
            }
        }
        TextButton(
            onClick = onClick ) {
            Text(text =  NCMUtil.context.getString(R.string.res_0x7f130097_ncm_alertalmostthere_discard), color = primaryColor)
        }
    }
}
