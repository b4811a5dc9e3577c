package com.calvodex.ncmlib.Utils

import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.AppTopBar

// Places the app top bar and a content slot inside a Scaffold.
@Composable
fun AppToolbar(
    navController: NavController,
    scaffoldState: ScaffoldState,
    content: @Composable () -> Unit
) {
    // The scope outlives recomposition and is cancelled when this toolbar leaves the composition,
    // so coroutines started from the top bar end with it.
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            AppTopBar(
                navController = navController,
                scaffoldState = scaffoldState,
                coroutineScope = scope,
                onClick = { uri ->

                }
            )
        },

        content = {
            content()
        }
    )
}
