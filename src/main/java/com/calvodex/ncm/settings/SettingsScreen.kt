/*
 * Hosts a settings Fragment inside a Compose screen wrapped in AppToolbar, and provides a logout
 * confirmation dialog driven by a top-level mutable flag. On entry it turns off drill-down, search
 * and filter, and it passes the server name, port and domain from NCMUtil to the fragment as
 * arguments. The AndroidView factory either reattaches the fragment's existing view or builds a
 * FrameLayout with a remembered id and commits a replace transaction into it. While logoutClicked
 * is true, LogoutDialog is shown: Cancel clears the flag, and Log out calls the delegate's logout.
 */
package com.calvodex.ncm.settings

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.calvodex.commonsetting.fragments.Settings
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.NavigationLib.setFilterEnabled
import com.calvodex.ncmlib.NavigationLib.setSearchEnable
import com.calvodex.ncmlib.Utils.NCMUtil

/**
 * The settings fragment passed in is the one placed into the container, so its arguments are
 * rewritten here on every recomposition before any transaction runs.
 */
@Composable
fun SettingsScreen(
    activity: MainActivity,
    navController: NavController,
    supportFragmentManager: FragmentManager,
    settings: Settings,
    scaffoldState: ScaffoldState
) {
    val ncmDelegate = NCMDelegate.ncmDelegateInstance
    // Keyed on navController, so the three toggles run once when the screen enters composition and
    // again only if a different controller is supplied, not on each recomposition.
    LaunchedEffect(key1 = navController){
        setDrillDown(false)
        setSearchEnable(false)
        setFilterEnabled(false)
    }
    var bundle = Bundle()
    bundle.putString("servername",NCMUtil.serverName)
    bundle.putInt("port",NCMUtil.serverPort.toInt())
    bundle.putString("domainstring",NCMUtil.domainString)
    settings.arguments = bundle
    // rememberSaveable keeps the same generated id across recomposition and state restoration,
    // which lets findFragmentById below find a fragment that was placed in an earlier container.
    val containerId by rememberSaveable { mutableStateOf(ViewCompat.generateViewId()) }
    com.calvodex.ncmlib.Utils.AppToolbar(
        navController,
        scaffoldState
    ) {
        AndroidView(factory = { ctx ->
            // Reuse the fragment's view if it already exists, detaching it from its old parent
            val existingFragment = supportFragmentManager.findFragmentById(containerId)
            existingFragment?.view?.let { existingView ->
                (existingView.parent as? ViewGroup)?.removeView(existingView)
                // A View can have only one parent, so it is detached before being handed back;
                // returning here skips creating a second container and transaction.
                return@AndroidView existingView
            }

            val container =
                FrameLayout(ctx).apply { id = containerId; layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(container.id, settings)
            transaction.commit()
            container
        }, modifier = Modifier.fillMaxSize(), update = {})
        // Logout dialog
        if (logoutClicked) {
            // Log out does not reset logoutClicked itself, so the dialog stays composed until
            // something else clears the flag.
            LogoutDialog(
                onLogout = { NCMDelegate.ncmDelegateInstance.logout() },
                onCancel = { logoutClicked = false }
            )
        }
    }
}

// --------------------------------------------------------
// 🔹 Logout Confirmation Dialog
// --------------------------------------------------------

var logoutClicked by mutableStateOf(false)
/**
 * A top-level var already gets a JVM setter named setLogoutClicked, so this function needs a
 * different JVM name to avoid a signature clash.
 */
@JvmName("logoutClickedAssign") fun setLogoutClicked(value: Boolean) { logoutClicked = value }

@Composable
fun LogoutDialog(onLogout: () -> Unit, onCancel: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // Tapping outside the dialog or pressing back goes through onDismissRequest, which behaves the
    // same as Cancel.
    AlertDialog(
        onDismissRequest = { onCancel() },
        confirmButton = {
            TextButton(onClick = onLogout) { Text("Log out") }
        },
        dismissButton = {
            TextButton(onClick = onCancel) { Text("Cancel") }
        },
        title = {
            Text(
                "You need to login again if you log out",
                style = MaterialTheme.typography.body1
            )
        },
        backgroundColor = colorResource(id = com.calvodex.ncm.R.color.app_background),
    )
}
