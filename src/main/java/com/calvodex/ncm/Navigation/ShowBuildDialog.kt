package com.calvodex.ncm.Navigation

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import com.calvodex.ncmlib.NavigationLib.setShowBuildDialog

/**
 * Shown after a manual login to a server whose build is older than the app expects; OK or a tap
 * outside clears the flag.
 */
@Composable
fun ShowBuildDialog() {
    AlertDialog(
        onDismissRequest = { setShowBuildDialog(false) },
        confirmButton = { TextButton(onClick = { setShowBuildDialog(false) }) { Text("OK") } },
        text = { Text("This server build is older than the app supports. Some features may not work until the server is upgraded.") }
    )
}
