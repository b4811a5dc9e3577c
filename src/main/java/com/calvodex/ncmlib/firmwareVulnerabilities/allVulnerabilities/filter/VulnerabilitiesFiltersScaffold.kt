/*
 * Lays out the full-screen filter page as a Material 3 Scaffold with a top bar, a bottom bar and
 * body content, giving each a slice of the constructor's state. The bottom bar and the body get
 * the same MutableState instances for the custom flag, the apply-button flag and the from/to
 * date-times. A change made in one is therefore seen by the other on recomposition.
 * mutableInteractionSource also goes to both, while interactionSource, sheetState and isDark reach
 * only the body.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
internal class VulnerabilitiesFiltersScaffold(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState,
    private val scope: CoroutineScope,
    private val mutableInteractionSource: MutableInteractionSource,
    private val type: String,
    private val showCustomState: MutableState<Boolean>,
    private val disableApplyButtonState: MutableState<Boolean>,
    private val selectedFromDateTimeState: MutableState<Pair<String?, String?>>,
    private val selectedToDateTimeState: MutableState<Pair<String?, String?>>,
    private val interactionSource: MutableInteractionSource,
    private val sheetState: ModalBottomSheetState,
    private val isDark: Boolean
) {
    @Composable
    fun Content() {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopBarContent(navController, scaffoldState, scope)
            },
            bottomBar = {
                BottomBarContent(
                    mutableInteractionSource,
                    type,
                    navController,
                    showCustomState,
                    disableApplyButtonState,
                    selectedFromDateTimeState,
                    selectedToDateTimeState
                )
            }
        ) {
            // it is the inner padding Scaffold provides for its bars. ScreenContent takes the
            // to-date state before the from-date state, the reverse of BottomBarContent, so keep
            // that order when changing either call.
            ScreenContent(
                it,
                mutableInteractionSource,
                type,
                interactionSource,
                scope,
                sheetState,
                showCustomState,
                isDark,
                selectedToDateTimeState,
                selectedFromDateTimeState
            )
        }
    }
}
