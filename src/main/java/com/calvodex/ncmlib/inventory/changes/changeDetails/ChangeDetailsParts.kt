/*
 * Renders the change details body and the sheet that authorizes or unauthorizes a change.
 * changeDetailsAppBar animates between the states of the loaded details, keeping the
 * configuration-visible and scroll-down flags in remembered state seeded from its parameters.
 * changeDetailsSheet collects a message. On send, it reports the message upward, raises the
 * snackbar, asks the sheet to close and then calls authorizeChange in a coroutine. The success and
 * failure callbacks clear the snackbar. The success path also changes the passed Change object and
 * reloads its config file details.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.setCloseBottomSheet
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.Change
import com.calvodex.ncmlib.inventory.changes.authorizeChange
import kotlinx.coroutines.launch

/**
 * Body of the change details screen: the loaded details, animated between loading, result and
 * error.
 */
@Composable
fun changeDetailsAppBar(
    cDetailsDataWrapper: State<APIResultWrapper<ChangeDetailsData>>,
    viewModel: ChangeDetailsViewModel,
    bottomSheetChangeData: Change,
    isConfigurationVisible: Boolean,
    editorState: LazyListState,
    navController: NavController,
    interactionSource: MutableInteractionSource,
    shouldScrollDown: Boolean
) {
    // Both flags are seeded from the parameters only on first composition; later parameter values
    // do not reset them.
    val configurationVisible = remember { mutableStateOf(isConfigurationVisible) }
    val scrollDown = remember { mutableStateOf(shouldScrollDown) }
    // Each new wrapper value animates, and the lambda receives the state being animated, so
    // outgoing content keeps showing its old state during the transition.
    AnimatedContent(targetState = cDetailsDataWrapper.value, label = "") { cData ->
        ChangeDetailsContent(cData, viewModel, bottomSheetChangeData, configurationVisible, editorState, navController, interactionSource, scrollDown)
    }
}

/**
 * Authorize sheet of change details: a message, sent with the opposite of the change's state. On
 * success the change is toggled in place and its details are loaded again.
 */
@Composable
fun changeDetailsSheet(
    changeData_: Change,
    viewModel: ChangeDetailsViewModel,
    snackbarHostState: SnackbarHostState,
    msg_change: (String) -> Unit,
    show_Snack_Bar: (Boolean) -> Unit
) {
    // The text survives recomposition and is not cleared after sending.
    val text = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    Text(
        text = if (changeData_.isAuthorized) "Unauthorize Changes" else "Authorize Changes",
        modifier = Modifier.padding(15.dp),
        fontSize = 20.sp,
        color = colorResource(id = R.color.title_text_color)
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.dialog_text_field_bg))
            .padding(15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field all the row's width that the send icon leaves.
        TextField(
            value = text.value,
            onValueChange = { text.value = it },
            modifier = Modifier.weight(1f),
            placeholder = { Text("Message") }
        )
        Icon(
            painter = painterResource(R.drawable.send_black_24dp),
            contentDescription = "Send",
            modifier = Modifier
                .padding(11.dp)
                .clickable {
                    // Empty text does nothing, as in the changes list.
                    if (text.value.isNotEmpty()) {
                        // These three calls happen before the request starts, so the sheet closes
                        // and the snackbar appears without waiting for the result.
                        msg_change(text.value)
                        show_Snack_Bar(true)
                        setCloseBottomSheet(true)
                        scope.launch {
                            // The success callback gets the text state as the message to send; a
                            // failure only hides the snackbar.
                            authorizeChange(changeData_, snackbarHostState, {
                                // The Change is flipped in place, so any screen still holding the
                                // same object sees the new state.
                                changeData_.isAuthorized = !changeData_.isAuthorized
                                show_Snack_Bar(false)
                                viewModel.getConfigFileDetails(changeData_.id)
                            }, { show_Snack_Bar(false) }, text)
                        }
                    }
                }
        )
    }
}
