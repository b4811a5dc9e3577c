/*
 * Shows one group's backup status using the groupName, groupId and selectedItem arguments from the
 * back stack entry. Each time it composes, it sets the shared flags, records the previous screen
 * and builds a Screen value for the current one.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus.BackupStatusScreen

@OptIn(ExperimentalAnimationApi::class)
internal class BackupStatusDestination(
    private val navController: NavController,
    private val scaffoldState: ScaffoldState
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        shouldCloseDrawer = false
        hideTopBar = true
        prevScreen = currentScreen
        // If the arguments bundle or groupName is missing, "Backup Status" is used as the second
        // Screen value.
        currentScreen = Screen(Screen.BackupStatusScreen.route, entry.arguments?.getString("groupName") ?: "Backup Status")
        // groupId and selectedItem are passed on as null when they are absent.
        BackupStatusScreen(navController, entry.arguments?.getString("groupId"),entry.arguments?.getString("selectedItem"), scaffoldState)
    }
}
