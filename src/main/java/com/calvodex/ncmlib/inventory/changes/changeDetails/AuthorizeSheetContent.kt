/*
 * Shows the authorize bottom sheet for one change and turns its click, failure and success
 * callbacks into analytics events. On success it also reloads the change's config file details
 * through the view model, then updates the authorize-enabled flag.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.calvodex.ncmlib.NavigationLib.setAuthorizeEnabled
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.AuthorizeBottomSheet
import com.calvodex.ncmlib.inventory.changes.Change
import com.zoho.apptics.ncm.ZAEvents
import kotlin.jvm.internal.Ref

/**
 * Only the current element of each snackbar Ref is passed on, so the sheet gets whatever
 * MutableState the Ref holds when this composes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ColumnScope.AuthorizeSheetContent(
    authorizeBottomSheetState: ModalBottomSheetState,
    change: Change,
    snackbarHostState: SnackbarHostState,
    snackbarTextState: Ref.ObjectRef<MutableState<String?>>,
    snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    viewModel: ChangeDetailsViewModel
) {
    // Each trigger callback maps its argument the same way: exactly true picks the unauthorize
    // event, and any other value picks the authorize one.
    AuthorizeBottomSheet(
        authorizeBottomSheetState = authorizeBottomSheetState,
        change = change,
        snackbarHostState = snackbarHostState,
        snackBarText = snackbarTextState.element,
        snackBarVisibility = snackbarVisibilityState.element,
        triggerEvent = {
            NCMUtil.callbacks.addEvent(
                if (it == true)
                    ZAEvents.CHANGE_DETAILS.ZA_UNAUTHORIZE_CLICKED
                else
                    ZAEvents.CHANGE_DETAILS.ZA_AUTHORIZE_CLICKED
            )
        },
        triggerFailureEvent = {
            NCMUtil.callbacks.addEvent(
                if (it == true)
                    ZAEvents.CHANGE_DETAILS.ZA_UNAUTHORIZE_FAILURE
                else
                    ZAEvents.CHANGE_DETAILS.ZA_AUTHORIZE_FAILURE
            )
        },
        triggerSuccessEvent = {
            val event = if (it == true)
                ZAEvents.CHANGE_DETAILS.ZA_UNAUTHORIZE_SUCCESS
            else
                ZAEvents.CHANGE_DETAILS.ZA_AUTHORIZE_SUCCESS
            NCMUtil.callbacks.addEvent(event)
            val nowUnauthorized = it == true

            viewModel.getConfigFileDetails(change.id) {
                // This runs only once getConfigFileDetails calls back, using the value captured
                // before the call: a successful unauthorize passes true.
                setAuthorizeEnabled(nowUnauthorized)
            }
        }
    )
}
