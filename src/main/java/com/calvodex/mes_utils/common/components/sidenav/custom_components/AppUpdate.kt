/*
 * Shows a rounded update banner and drives a flexible Google Play in-app update. On first
 * composition it asks the update manager for update info, and when an update is available it
 * stores the info, sets the status to AVAILABLE and tells the parent to show the banner. Tapping
 * the banner while AVAILABLE registers an install-state listener and starts the flexible flow. The
 * listener moves the status to DOWNLOADING and then DOWNLOADED and completes the update; on cancel
 * or failure it shows a toast and hides the banner. The remembered info, status and listener
 * holders are shared by all the lambdas, and the banner is drawn only while the info is non-null.
 */
package com.calvodex.mes_utils.common.components.sidenav.custom_components

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Composable that displays the app update UI and handles the update flow using Google Play In-App Updates.
 *
 * This composable checks for available updates using the Google Play Core library and displays
 * update status (available, downloading, downloaded, or not available). It manages the entire
 * update lifecycle including initiating the update, tracking download progress, and completing
 * the update installation.
 *
 * @param modifier Modifier to be applied to the layout
 * @param onAppUpdateVisibilityChanged Callback that notifies the parent when the update UI should be shown or hidden
 */
@Composable
fun AppUpdate(
    modifier: Modifier = Modifier,
    onAppUpdateVisibilityChanged: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Remembered without keys, so one manager lives for the whole time this composable is in
    // composition. The cast requires the hosting context to be a FragmentActivity; any other
    // context throws ClassCastException here.
    val appUpdateManager = remember { AppUpdateManagerFactory.create(context as FragmentActivity) }
    // Non-null only between a successful availability check and completion or failure. It gates
    // both the banner rendering and startUpdate.
    val appUpdateInfo = remember { mutableStateOf<AppUpdateInfo?>(null) }
    val installState = remember { mutableStateOf<InstallState?>(null) }
    // Keeps the exact listener instance that was registered, so the removal lambda and onDispose
    // can unregister that same object.
    val listener = remember { mutableStateOf<InstallStateUpdatedListener?>(null) }
    val appUpdateStatus = remember { mutableStateOf(AppUpdateStatus.NOT_AVAILABLE) }
    val downloadingIcon = painterResource(id = R.drawable.ic_downloading)
    val updateIcon = painterResource(id = R.drawable.ic_update)
    val upDateIconThemeColor = MESColors.themeButton1
    val defaultTextColor = MESColors.textSecondary
    val errorTextColor = MESColors.textDisabled
    // derivedStateOf reads only appUpdateStatus, so uiState is recomputed just when the status
    // changes; the colors and painters are captured once. For example, DOWNLOADING yields the
    // default state with the text "Downloading...", the secondary text color, the downloading icon
    // and the disabled border color. AVAILABLE builds a separate state with the theme color and
    // update icon, leaving borderColor at AppUpdateUIState's own default.
    val uiState by remember {
        derivedStateOf {
            val default = AppUpdateUIState(
                color = defaultTextColor,
                text = "",
                icon = downloadingIcon,
                borderColor = errorTextColor
            )
            when (appUpdateStatus.value) {
                AppUpdateStatus.AVAILABLE -> AppUpdateUIState(
                    color = upDateIconThemeColor,
                    text = "New version available",
                    icon = updateIcon
                )

                AppUpdateStatus.DOWNLOADING -> default.copy(
                    text = "Downloading..."
                )

                AppUpdateStatus.DOWNLOADED -> default.copy(
                    text = "Downloaded"
                )

                AppUpdateStatus.NOT_AVAILABLE -> default.copy(
                    text = "Up to date."
                )
            }
        }
    }
    // Keyed on the manager so the lambda stays stable as a key for completeUpdate and startUpdate.
    // A null listener makes this a no-op, and any exception from unregistering is ignored.
    val removeInstallStateUpdateListener = remember(appUpdateManager) {
        {
            try {
                listener.value?.let { id ->
                    appUpdateManager.unregisterListener(id)
                }
            } catch (_: Exception) {
            }
        }
    }
    // Asks Play to install the downloaded update, then unregisters the listener, tells the parent
    // to hide the banner and clears the info, which stops the Row below from being drawn.
    val completeUpdate = remember(appUpdateManager, removeInstallStateUpdateListener, onAppUpdateVisibilityChanged) {
        {
            appUpdateManager.completeUpdate()
            removeInstallStateUpdateListener()
            onAppUpdateVisibilityChanged(false)
            appUpdateInfo.value = null
        }
    }
    val startUpdate =
        remember(
            coroutineScope,
            completeUpdate,
            context,
            onAppUpdateVisibilityChanged,
            removeInstallStateUpdateListener,
            appUpdateManager
        ) {
            {
                appUpdateInfo.value?.let { info ->
                    try {
                        // A new listener is built on every call, and it records each reported
                        // state in installState.
                        listener.value = InstallStateUpdatedListener { state ->
                            installState.value = state

                            when (state.installStatus()) {
                                InstallStatus.DOWNLOADED -> {
                                    appUpdateStatus.value = AppUpdateStatus.DOWNLOADED
                                    coroutineScope.launch {
                                        // The short delay gives recomposition a chance to show
                                        // "Downloaded" before completeUpdate runs.
                                        delay(150)
                                        completeUpdate()
                                    }
                                    return@InstallStateUpdatedListener
                                }

                                // PENDING is shown as downloading too. Statuses not listed in this
                                // when, such as installing states, leave the status unchanged.
                                InstallStatus.DOWNLOADING, InstallStatus.PENDING -> {
                                    appUpdateStatus.value = AppUpdateStatus.DOWNLOADING
                                    return@InstallStateUpdatedListener
                                }

                                // Any of these ends the flow: the toast is shown, clearing the
                                // info hides the banner, the parent is notified and the listener
                                // is unregistered.
                                InstallStatus.CANCELED,
                                InstallStatus.FAILED,
                                InstallStatus.UNKNOWN -> {
                                    Toast.makeText(
                                        context,
                                        "Couldn't update app.",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    appUpdateInfo.value = null
                                    onAppUpdateVisibilityChanged(false)
                                    removeInstallStateUpdateListener()
                                    return@InstallStateUpdatedListener
                                }
                            }
                        }
                        // Registration happens before the flow starts so that no early state is
                        // missed. The !! cannot throw because the value was assigned just above.
                        // Exceptions from either call are swallowed, which leaves the status at
                        // AVAILABLE so the banner stays tappable.
                        appUpdateManager.registerListener(listener.value!!)
                        appUpdateManager.startUpdateFlow(
                            info,
                            context as FragmentActivity,
                            AppUpdateOptions.newBuilder(
                                AppUpdateType.FLEXIBLE
                            ).build()
                        )
                    } catch (_: Exception) {
                    }
                }
            }
        }
    // Rechecks the status because a click delivered after the status changed is ignored; the
    // clickable modifier is also attached only while AVAILABLE.
    val onUpdateClick = remember(startUpdate) {
        {
            if (appUpdateStatus.value == AppUpdateStatus.AVAILABLE) {
                startUpdate()
            }
        }
    }
    // The install-state listener is dropped when this composable leaves composition.
    DisposableEffect(appUpdateManager) {
        onDispose {
            removeInstallStateUpdateListener()
        }
    }
    // The Unit key runs this once per entry into composition. Only UPDATE_AVAILABLE changes
    // anything. Other results, or a failed task, leave the info null, so the banner is never drawn
    // and the parent is not called.
    LaunchedEffect(Unit) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                appUpdateStatus.value = AppUpdateStatus.AVAILABLE
                appUpdateInfo.value = info
                if (info != null) onAppUpdateVisibilityChanged(true)
            }
        }
    }
    if (appUpdateInfo.value != null) {
        // Modifier order matters here: the outer padding comes first, then the border, then the
        // clip, then the conditional clickable, so the touch ripple stays inside the rounded
        // shape. The inner padding sits inside the border.
        Row(
            modifier = modifier
                .padding(16.dp)
                .border(
                    border = BorderStroke(1.dp, uiState.borderColor),
                    shape = RoundedCornerShape(20.dp)
                )
                .clip(RoundedCornerShape(20.dp))
                .thenIf(
                    appUpdateStatus.value == AppUpdateStatus.AVAILABLE,
                    Modifier.clickable(
                        onClick = onUpdateClick
                    )
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, with no content description. Its 24dp size includes the 5dp
            // end padding, and it takes the same tint as the text.
            Icon(
                painter = uiState.icon,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(end = 5.dp),
                tint = uiState.color
            )
            Text(
                text = uiState.text,
                color = uiState.color,
                textAlign = TextAlign.Center,
            )
        }
    }
}
