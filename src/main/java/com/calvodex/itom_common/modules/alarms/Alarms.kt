/*
 * Registers the alarms nested navigation graph under AlarmsModuleRoutes.ModuleRoot, entered at the
 * caller's startDestination, with the list screen and the details screen. Both get the
 * navController and the onNavigate drill-down callback. Only the list gets the drawer action, and
 * only details gets closeFragment.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import com.calvodex.itom_common.utils.common.DrillDownInfo

fun NavGraphBuilder.alarmsModule(
    navController: NavController,
    showNavDrawer: (() -> Unit)?,
    startDestination: AlarmsModuleRoutes,
    onNavigate: (DrillDownInfo.DrillDownData) -> Unit,
    closeFragment: () -> Unit
) {
    navigation<AlarmsModuleRoutes.ModuleRoot>(
        startDestination = startDestination
    ) {
        alarmsScreen(
            navController = navController,
            showNavDrawer = showNavDrawer,
            onNavigate = onNavigate
        )
        alarmsDetailsScreen(
            navController = navController,
            onNavigate = onNavigate,
            closeFragment = closeFragment
        )
    }
}
