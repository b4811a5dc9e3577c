/*
 * Draws the top bar of the config diff screen: a title, a back arrow and, when enabled, a filter
 * icon, all shown or hidden with a vertical expand or shrink animation. Every input comes from
 * state in AllConfigViewModel, so changes to those values recompose the bar. The back arrow
 * restores the host's top bar and portrait orientation and then leaves the screen. The filter icon
 * logs an analytics event and raises the view model's dialog flag, so the view model carries the
 * data both ways.
 */
package com.example.ncm.view

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.getFilterIcon
import com.calvodex.ncmlib.NavigationLib.setHideTopBar
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.config.AllConfigViewModel
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents

/**
 * The Activity is passed in only so the back action can reset its requested orientation.
 */
@Composable
fun ConfigToolbarView(
    navController: NavController,
    viewModel: AllConfigViewModel,
    activity: Activity
) {

    // One remembered source is shared by both icons, and each clickable passes null indication, so
    // taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Reading toolbarVisibility.value here makes the bar animate in or out whenever that state
    // flips.
    AnimatedVisibility(
        modifier = Modifier,
        visible = viewModel.toolbarVisibility.value,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        TopAppBar(
            title = {
                Text(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        end = 0.dp,
                        top = 16.dp,
                        bottom = 16.dp
                    ),
                    text = "Config Diff View",
                    color = colorResource(id = R.color.top_bar_text),
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoMedium
                    )
                )
            },
            modifier = Modifier,
            navigationIcon = {
                Icon(
                    imageVector = Icons.Outlined.ArrowBack,
                    contentDescription = "Back Icon",
                    modifier = Modifier
                        .padding(10.dp)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            // Restore the top bar and portrait orientation before leaving
                            setHideTopBar(false)
                            activity.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            // popBackStack runs only when there is a previous entry. On the start
                            // destination the tap still resets the top bar and orientation but
                            // stays on this screen.
                            if (navController.previousBackStackEntry != null) {
                                navController.popBackStack()
                            }
                        },
                    tint = colorResource(id = R.color.top_bar_text)
                )
            },
            actions = {
                if (viewModel.shouldShowFilter.value) {
                    // getFilterIcon receives true if any of the added, modified or deleted flags
                    // is set. For example, only deleted being true still passes true. Unspecified
                    // tint keeps the drawable's own colors.
                    Icon(
                        painter = painterResource(
                            id = getFilterIcon(
                                viewModel.added.value || viewModel.modified.value || viewModel.deleted.value,
                                isSystemInDarkTheme()
                            )
                        ),
                        contentDescription = "Filter Icon",
                        modifier = Modifier
                            .padding(end = 15.dp)
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // The event is logged before the dialog flag is set, so each tap
                                // records one click whether or not the dialog is already open.
                                NCMUtil.callbacks.addEvent(ZAEvents.CONFIG_DIFF_VIEW.ZA_FILTER_CLICKED)
                                viewModel.alertDialog.value = true
                            },
                        tint = Color.Unspecified
                    )
                }
            },
            backgroundColor = colorResource(id = R.color.top_bar_bg),
            elevation = 0.dp
        )
    }
}
