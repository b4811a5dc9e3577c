/*
 * Shows a group's backup status. It reads the group name, group id and selected item from the back
 * stack entry's arguments, records the screen in NavigationLib's shared history, and passes the
 * values unchanged to BackupStatusScreen.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer
import com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus.BackupStatusScreen

class BackupStatusDestination(private val navController: NavController,private val scaffoldState: ScaffoldState) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope, it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        shouldCloseDrawer = false
        hideTopBar = true
        prevScreen = currentScreen
        // The title falls back to "Backup Status" when the arguments or groupName are missing; for
        // groupName "Core" the screen is Screen(BackupStatusScreen.route, "Core").
        currentScreen =
            Screen(
                Screen.BackupStatusScreen.route,
                it.arguments?.getString("groupName") ?: "Backup Status"
            )
        // Both values stay null when absent and are passed as groupId and initiallySelected
        // without checks.
        val backupId = it.arguments?.getString("groupId")
        val selected = it.arguments?.getString("selectedItem")
        BackupStatusScreen(
            navController = navController,
            groupId = backupId,
            initiallySelected = selected,
            scaffoldState = scaffoldState
        )

    }

}
