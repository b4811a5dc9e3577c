/*
 * Provides the filter dialog's apply button. A click logs an analytics event, then hands
 * navController, viewModel and the loaded Filters data to applyFilter. filterData is a Ref to a
 * State, and it is dereferenced only at click time, so the click sees the latest result.
 */
package com.calvodex.ncmlib.inventory.devices.filters

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents

import kotlin.jvm.internal.Ref

internal class FiltersApplyButtonContent(
    private val navController:NavController,
    private val viewModel:FilterViewModel,
    private val filterData:Ref.ObjectRef<State<APIResultWrapper<Filters>>>
){
    @Composable
    operator fun invoke(){
        // At click time the held result must be APIResultWrapper.Success, or the cast throws a
        // ClassCastException.
        TextButton(onClick = {
            NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_APPLY_FILTER_FROM_DIALOG)
            applyFilter(navController,viewModel,(filterData.element.value as APIResultWrapper.Success<Filters>).data)
        }) {
            Text(text =  NCMUtil.context.getString(R.string.res_0x7f130227_zohoncmsdp_apply), color = primaryColor)
        }
    }
}
