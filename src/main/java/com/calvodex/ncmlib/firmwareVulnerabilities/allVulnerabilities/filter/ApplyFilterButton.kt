/*
 * Renders the text button that applies the chosen vulnerability filter. On click it may first
 * clear the time field of the shared filterData, then hands the from and to date-time states,
 * filterData, type and the NavController to applyFilter.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import kotlin.Pair

@OptIn(ExperimentalMaterialApi::class)
internal class ApplyFilterButton(
    private val type: String,
    private val navController: NavController,
    private val disableApplyButtonState: MutableState<Boolean>,
    private val selectedFromDateTimeState: MutableState<Pair<String?, String?>>,
    private val selectedToDateTimeState: MutableState<Pair<String?, String?>>
) {
    @Composable
    fun Content() {
        TextButton(onClick = {
            if (disableApplyButtonState.value) {
                filterData.value.time.value = ""
            }
            applyFilter(
                selectedFromDateTimeState,
                selectedToDateTimeState,
                filterData.value,
                type,
                navController
            )
        }) {
            Text(
                text = getStringFromRes(StringConstants.apply_text), color = lightBlue
            )
        }
    }
}
