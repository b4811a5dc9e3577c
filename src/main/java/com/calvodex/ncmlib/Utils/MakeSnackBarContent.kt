/*
 * Draws the custom body of a Compose Material snackbar: a status icon picked from the snackbar's
 * action label, the message text, and for failures a row with retry and close actions. The caller
 * builds MakeSnackBarContent with the host state, text, visibility flag and scope, then calls it
 * as a composable, and invoke hands every value down to one private composable. Each icon branch
 * also sets the shared anyOngoingOperations flag. Tapping retry goes through onActionClicked,
 * which reads the shared lastOperation, starts a loading snackbar and the retry in new coroutine
 * scopes, and then dismisses the current snackbar.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.devices.deviceDetails.lastOperation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the snackbar data and the shared state needed for a retry, so the composable body can
 * reach them without the caller threading them through each call.
 */
class MakeSnackBarContent(
    private val snackbarData: SnackbarData,
    private val interactionSource: MutableInteractionSource,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: String,
    private val snackbarVisibilityState: MutableState<Boolean>,
    private val scope: CoroutineScope
) {
    /**
     * The operator lets an instance be used as a composable call, for example
     * MakeSnackBarContent(...)().
     */
    @Composable
    operator fun invoke() {
        val modifier = Modifier
            .wrapContentHeight()
            .padding(vertical = 15.dp)
        Column(modifier = modifier) {
            ColumnContentForExceptionHandling(
                message = snackbarData.message,
                actionLabel = snackbarData.actionLabel,
                snackbarData = snackbarData,
                snackBarInteractionSource = interactionSource,
                snackBarHostState = snackbarHostState,
                snackbarTextState = snackbarTextState,
                isVisible = snackbarVisibilityState,
                scope = scope
            )
        }
    }

    /**
     * Message and actionLabel come from the same snackbarData that is also passed, so they always
     * agree with it.
     */
    @Composable
    private fun ColumnContentForExceptionHandling(
        message: String,
        actionLabel: String?,
        snackbarData: SnackbarData,
        snackBarInteractionSource: MutableInteractionSource,
        snackBarHostState: SnackbarHostState,
        snackbarTextState: String,
        isVisible: MutableState<Boolean>,
        scope: CoroutineScope
    ) {
        Row(
            modifier = Modifier.wrapContentHeight(), horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The action label acts as a status code, not a button label. A null or unlisted label
            // draws no icon and leaves anyOngoingOperations as it was, so only the message shows.
            when (actionLabel) {
                "Loading" -> {
                    // The assignment runs during composition, so it is repeated on every
                    // recomposition of this snackbar, not once when it is shown.
                    anyOngoingOperations = true
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.CenterVertically),
                        strokeWidth = 2.dp
                    )
                }

                "Failure" -> {
                    // "Failure" and "FailureWithoutAction" draw the same red-tinted icon; only
                    // "Failure" gets the action row below.
                    anyOngoingOperations = false
                    Icon(
                        painter = painterResource(id = R.drawable.ic_failed),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .size(24.dp),
                        tint = colorResource(id = R.color.icon_tint_onSecondary)
                    )
                }

                "Success" -> {
                    anyOngoingOperations = false
                    Icon(
                        painter = painterResource(id = R.drawable.ic_success),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = colorResource(id = R.color.success_status)
                    )
                }

                "FailureWithoutAction" -> {
                    anyOngoingOperations = false
                    Icon(
                        painter = painterResource(
                            id = R.drawable.ic_failed
                        ), contentDescription = null,
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .size(24.dp),
                        tint = colorResource(
                            id = R.color.icon_tint_onSecondary
                        )
                    )
                }
            }

            // All three clickable texts share the one interaction source and use no indication, so
            // taps show no ripple.
            Text(
                text = message, modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .padding(top = 1.5.dp)
                    .clickable(
                        interactionSource = snackBarInteractionSource,
                        indication = null
                    ) {
                        // dismiss ends the pending showSnackbar call on the host state with a
                        // dismissed result.
                        snackbarData.dismiss()
                    },
                fontSize = 15.sp,
                fontFamily = FontFamily(Font(R.font.roboto_regular)),
                style = MaterialTheme.typography.body2
            )
        }

        // This row is the only visible difference between "Failure" and "FailureWithoutAction".
        if (snackbarData.actionLabel == "Failure") {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 16.dp,
                        bottom = 1.dp
                    ), horizontalArrangement = Arrangement.End
            ) {
                // Padding comes before clickable here, so the 16 dp side gaps are not part of the
                // tap area.
                Text(text = "TRY AGAIN", modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable(
                        interactionSource = snackBarInteractionSource,
                        indication = null
                    ) {
                        // The retry gets the host state, text and visibility flag so it can post
                        // new snackbars itself.
                        onActionClicked(
                            snackbarData, snackBarHostState, snackbarTextState,
                            scope, isVisible
                        )
                    }, color = colorResource(
                    id = R.color.snack_bar_action), style = TextStyle(
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    fontStyle = FontStyle.Normal,
                    letterSpacing = 1.25.sp,
                    fontSize = 14.sp
                ))

                // Here clickable comes before padding, so the 16 dp start gap is part of the tap
                // target, unlike on TRY AGAIN.
                Text(text = "CLOSE", modifier = Modifier
                    .clickable(
                        interactionSource = snackBarInteractionSource,
                        indication = null
                    ) {
                        snackbarData.dismiss()
                    }
                    .padding(start = 16.dp), color = colorResource(
                    id = R.color.snack_bar_action
                ), style = TextStyle(
                    fontFamily = FontFamily(
                        Font(R.font.roboto_medium)
                    ), fontStyle = FontStyle.Normal, letterSpacing = 1.25.sp, fontSize = 14.sp
                ))
            }
        }
    }

    // Retries the last device operation, if there is one, and dismisses the snackbar.
    private fun onActionClicked(
        snackbarData: SnackbarData,
        snackBarHostState: SnackbarHostState,
        snackbarTextState: String,
        scope: CoroutineScope,
        isVisible: MutableState<Boolean>,
    ) {
        // The shared value is copied to a local so the null check can smart-cast it, and both
        // coroutines use the value read at tap time even if the shared one changes later.
        val lastOperation = lastOperation
        if (lastOperation != null) {
            // The loading snackbar runs on Main and the retry on Default, each in its own new scope,
            // so they run concurrently with no ordering between them.
            CoroutineScope(Dispatchers.Main).launch {
                // Only the host state and text are passed, so the loading snackbar's content
                // depends on snackbarTextState.
                showLoadingSnackbar(
                    snackbarHostState = snackBarHostState,
                    snackbarTextState = snackbarTextState
                )
            }
            // The retry gets the caller's scope and visibility state, while its own coroutine runs
            // on a fresh Default scope.
            CoroutineScope(Dispatchers.Default).launch {
                runOperationAfterDelay(
                    pair = lastOperation,
                    scope = scope,
                    snackbarHostState = snackBarHostState,
                    snackbarVisibilityState = isVisible
                )
            }
        }
        // This runs whether or not there was an operation to retry, so TRY AGAIN with nothing
        // stored acts the same as CLOSE.
        snackbarData.dismiss()
    }
}
