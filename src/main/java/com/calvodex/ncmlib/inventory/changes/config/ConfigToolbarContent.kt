/*
 * Composable wrapper that passes the navigation controller, view model and activity straight to
 * ConfigToolbarView.
 */
package com.calvodex.ncmlib.inventory.changes.config

import android.app.Activity

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.example.ncm.view.ConfigToolbarView

@Composable
fun ConfigToolbarContent(
    navController: NavController,
    viewModel: AllConfigViewModel,
    activity: Activity,
) {
    ConfigToolbarView(navController, viewModel, activity)
}
