/*
 * Draws the content of a snackbar whose look depends on its action label. "Loading" shows a
 * spinner, "Success" and "Failure" show an icon, and the message text follows in every case.
 * Tapping the message dismisses the snackbar. Only the "Failure" state adds a row with TRY AGAIN
 * and CLOSE. TRY AGAIN launches showSnackbarMessage on the main dispatcher and submitChange on the
 * default dispatcher, then dismisses the current snackbar. The constructor values are fixed per
 * instance, and Content reads them on every composition.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A null change turns TRY AGAIN into a plain dismiss. snackbarTextState is only forwarded to
 * showSnackbarMessage on retry. The one interactionSource is shared by all three clickable texts.
 */
class MakeSnackBarForAuthorizeContent(
    private val snackbarData: SnackbarData,
    private val interactionSource: MutableInteractionSource,
    private val change: Change?,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: String
) {

    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(vertical = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .wrapContentHeight(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The labels are matched exactly and case-sensitively. Any other label, including
                // null, draws no leading element, so the message text starts at the left edge. The
                // failure icon alone gets 2dp of top padding.
                when (snackbarData.actionLabel) {
                    "Loading" ->
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterVertically),
                            strokeWidth = 2.dp
                        )

                    "Success" ->
                        Icon(
                            painter = painterResource(R.drawable.ic_success),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = colorResource(R.color.success_status)
                        )

                    "Failure" ->
                        Icon(
                            painter = painterResource(R.drawable.ic_failed),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(24.dp),
                            tint = colorResource(R.color.icon_tint_onSecondary)
                        )
                }

                // With indication set to null, taps give no ripple. The message dismisses the
                // snackbar in every state, "Loading" included.
                Text(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                        ) { snackbarData.dismiss() },
                    text = snackbarData.message,
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    style = MaterialTheme.typography.body2,
                )
            }

            // Filling the width and arranging to the end pushes the two action texts to the right
            // edge.
            if (snackbarData.actionLabel == "Failure") {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 1.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.End
                ) {
                    // Padding comes before clickable here, so the 16dp on each side lies outside
                    // the tappable area.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ) {
                                // The four values passed here are the same instance properties
                                // that handleSnackBarAction's parameters shadow.
                                handleSnackBarAction(change, snackbarData, snackbarHostState, snackbarTextState)
                            },
                        text = "TRY AGAIN",
                        color = colorResource(R.color.snack_bar_action),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                            fontStyle = FontStyle.Normal,
                            letterSpacing = 1.25.sp,
                        ),
                    )

                    // Clickable comes before padding here, so the 16dp start padding is part of
                    // the tappable area, unlike TRY AGAIN.
                    Text(
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                            ) { snackbarData.dismiss() }
                            .padding(start = 16.dp),
                        text = "CLOSE",
                        color = colorResource(R.color.snack_bar_action),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                            fontStyle = FontStyle.Normal,
                            letterSpacing = 1.25.sp,
                        ),
                    )
                }
            }
        }
    }

    /**
     * The retry work runs only when a change exists. Dismissal happens either way, so a tap always
     * closes the current snackbar.
     */
    private fun handleSnackBarAction(
        change: Change?,
        snackbarData: SnackbarData,
        snackbarHostState: SnackbarHostState,
        snackbarTextState: String
    ) {
        if (change != null) {
            // The coroutine runs in a new scope that nothing holds a reference to. It is not tied
            // to this composable, and leaving the composition does not cancel it.
            CoroutineScope(Dispatchers.Main).launch {
                showSnackbarMessage(snackbarHostState, snackbarTextState)
            }

            // This second scope runs independently of the main-dispatcher launch above. Nothing
            // orders the two, so the message display and the submission may start in either order.
            CoroutineScope(Dispatchers.Default).launch {
                submitChange(change, snackbarHostState)
            }
        }
        // This runs right after both launches return, without waiting for them. The current
        // snackbar is therefore normally dismissed before either coroutine has finished.
        snackbarData.dismiss()
    }
}
