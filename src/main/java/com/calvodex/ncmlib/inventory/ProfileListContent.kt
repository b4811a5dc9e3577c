/*
 * Shows a radio-button list of profile names taken from an API result, or a loading or error view
 * while no data is available. On success it keeps the selected profile in Compose state and copies
 * it into the caller's `Ref`, so the caller can read the current choice without observing state.
 * The search text lives in the caller's `MutableState`, and the displayed list is a separate state
 * that is replaced only when a search is submitted.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonColors
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.Searchbar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import kotlin.jvm.internal.Ref

@Composable
internal fun ProfileListContent(
    scope: AnimatedContentScope,
    profiles : APIResultWrapper<List<String>>,
    viewModel: DeviceViewModel,
    selectedProfileBackUp: Ref.ObjectRef<String>,
    searchString: MutableState<String>, interactionSource:MutableInteractionSource, radioButtonColors: RadioButtonColors
)
{
    when (profiles) {
        is APIResultWrapper.Loading -> {
            LoadingView(modifier = Modifier.padding(top = 50.dp))
        }
        is APIResultWrapper.Error -> {
            // The retry lambda asks the view model to fetch the profiles again and is remembered
            // per `viewModel`, so recompositions pass the same instance to `ErrorView`.
            ErrorView(profiles, true, onRetry = remember(viewModel) { { viewModel.getSnmpProfiles() } })
        }
        is APIResultWrapper.Success -> {
            // The first profile is preselected and mirrored into the back-up reference
            val selectedProfileState = remember {
                // An empty profile list falls back to an empty string, which becomes both the
                // initial selection and the value in the back-up reference.
                val initialProfile = profiles.data.getOrElse(0) { "" }
                // The `remember` block has no key, so this write happens only when the branch is
                // first composed, and later writes come from clicks. A later `Success` with new
                // data does not reset the selection.
                selectedProfileBackUp.element = initialProfile
                mutableStateOf(initialProfile)
            }
            // This state is also unkeyed, so it keeps its first list until the next search
            // replaces it.
            val profileListState = remember { mutableStateOf(profiles.data) }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Reading `.value` here makes this `Column` recompose whenever the caller's search
                // text changes.
                val searchedText = searchString.value
                val onTextChange = remember { { text: String -> searchString.value = text } }
                // The filter is keyed on `profiles` so it always filters the latest data. It
                // matches case-insensitively, so "pub" matches "Public". Empty text keeps every
                // entry, because any string contains "".
                val onProfileFilter = remember(profiles) {
                    { txt: String ->
                        profileListState.value = profiles.data.filter { it.contains(txt, true) }
                    }
                }

                val onCancel = remember { {} }

                Searchbar(
                    searchText = searchedText,
                    enabled = true,
                    modifier = Modifier
                        .height(70.dp)
                        .padding(vertical = 10.dp),
                    onValueChanged = onTextChange,
                    onSearch = onProfileFilter,
                    onClearClicked = onCancel, onFilterClicked = {}
                )
                // The negative offset moves the list 15dp left and 5dp up relative to the search
                // bar.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(x = -(15.dp), y = -(5.dp))
                ) {
                    // The loop iterates the filtered state rather than `profiles.data`, so only
                    // matching entries are drawn.
                    profileListState.value.forEach { profile ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(interactionSource = interactionSource, indication = null) {
                                    // Updating the state first triggers recomposition, and the
                                    // copy into the `Ref` hands the same value to the caller. The
                                    // radio button's `onClick` repeats this pair.
                                    selectedProfileState.value = profile
                                    selectedProfileBackUp.element = selectedProfileState.value
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = selectedProfileState.value == profile,
                                onClick = {
                                    selectedProfileState.value = profile
                                    selectedProfileBackUp.element = selectedProfileState.value
                                },
                                colors = radioButtonColors
                            )
                            // The text colour uses the same equality test as the radio button, so
                            // both highlight together.
                            Text(
                                text = profile,
                                color = if (selectedProfileState.value == profile) colorResource(R.color.selected_text_color) else colorResource(
                                    R.color.lt_font_black
                                )
                            )
                        }
                    }
                }
            }
        }
        else -> {}
    }
}
