/*
 * Hosts a filter fragment under the app toolbar and asks whether to apply or discard changed
 * filters when the user navigates back. The screen hands filterModel and filterKey to the fragment
 * through its arguments Bundle and shows it via NavigateToFragment. It also registers a popBack
 * callback on AlarmsInstance. The shared onBackPressed flag drives a LaunchedEffect that compares
 * the current query in GlobalFilterQueryHolder with the one stored for filterKey. When they differ
 * it opens the dialog, and otherwise it pops the back stack.
 */
package com.calvodex.ncm.alarms

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.calvodex.ncm.Utils.GlobalFilterQueryHolder
import com.calvodex.ncm.alarms.utils.AlarmsInstance
import com.calvodex.ncm.alarms.utils.NavigateBackFromFilter
import com.calvodex.ncm.dashboard.NavigateToFragment
import com.calvodex.ncmlib.NavigationLib.onBackPressed
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.Utils.AppToolbar

@Composable
fun AlarmsFilterScreen(
    supportFragmentManager: FragmentManager,
    filterFragment: CommonFilterFragment,
    filterModel: String?,
    filterKey: String?,
    navController: NavController,
    scaffoldState: ScaffoldState
) {
    // Runs on every recomposition, not only on first composition.
    setDrillDown(true)
    var showConfirmationDialog by remember {
        mutableStateOf(false)
    }
    val mutableInteractionSource = remember {
        MutableInteractionSource()
    }
    val bundle = Bundle()
    // Reassigned on each recomposition so that popBack always uses this screen's navController. It
    // pops only when a previous entry exists, so the start destination is never popped.
    AlarmsInstance.navigateBackFromFilter = object : NavigateBackFromFilter {
        override fun popBack() {
            if (navController.previousBackStackEntry != null)
                navController.popBackStack()
        }
    }
    // On back press, ask for confirmation when the filters were changed, otherwise leave the screen
    LaunchedEffect(key1 = onBackPressed, block = {
        if (onBackPressed) {
            // A null filterKey is passed as an empty string, both here and in the Apply handler.
            if (isFiltersChanged(filterKey ?: ""))
                showConfirmationDialog = true
            else {
                if (navController.previousBackStackEntry != null)
                    navController.popBackStack()
                showConfirmationDialog = false
            }
            // Clears the shared flag so that the effect, keyed on it, fires again on the next back
            // press.
            onBackPressed = false
        }
    })
    AnimatedVisibility(visible = showConfirmationDialog) {
        // Apply stores the current query under filterKey, then calls checkFilters on the list
        // callbacks. Discard hides the dialog and pops without saving anything.
        AlertDialog(
            onDismissRequest = { showConfirmationDialog = false },
            confirmButton = {
                Text(modifier = Modifier
                    .padding(bottom = 10.dp)
                    .clickable(
                        interactionSource = mutableInteractionSource,
                        indication = null,
                        onClick = {
                            applyCurrentFilter(filterKey ?: "")
                            AlarmsInstance.listPageCallbacks.checkFilters()
                        }),
                    text = "Apply"
                )
            },
            dismissButton = {
                Text(modifier = Modifier
                    .padding(bottom = 10.dp)
                    .clickable(
                        interactionSource = mutableInteractionSource,
                        indication = null,
                        onClick = {
                            showConfirmationDialog = false
                            if (navController.previousBackStackEntry != null)
                                navController.popBackStack()
                        }),
                    text = "Discard"
                )
            },
            text = {
                Text(text = "Do you want to apply the filter changes?")
            }
        )
    }
    // The arguments are rebuilt and reassigned on every recomposition, before the toolbar content
    // shows the fragment.
    bundle.putString("filterModel", filterModel)
    bundle.putString("filterKey", filterKey)
    filterFragment.arguments = bundle
    AppToolbar(navController, scaffoldState) {
        NavigateToFragment(supportFragmentManager, filterFragment)
    }
}

fun applyCurrentFilter(filterKey: String) {
    // Stores the current filter model state as a JSON query string under filterKey in the shared
    // holder.
    val filerQuery = GlobalFilterQueryHolder.filterModel.generateJsonQueryString("{}")
    GlobalFilterQueryHolder.setQuery(filterKey, filerQuery)
}

/**
 * Returns true when areTheQueriesSame reports that the current query differs from the one held for
 * filterKey. The default query is also passed to that comparison.
 */
fun isFiltersChanged(filterKey: String): Boolean {
    val filerQuery = GlobalFilterQueryHolder.filterModel.generateJsonQueryString("{}")
    return !GlobalFilterQueryHolder.areTheQueriesSame(
        filterKey, filerQuery, GlobalFilterQueryHolder.filterModel.getDefaultQuery()
    )
}
