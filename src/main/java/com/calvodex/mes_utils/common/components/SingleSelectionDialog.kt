package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESDimen
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * A Single-Selection dialog
 *
 * @param show A boolean value indicating whether want to show the dialog or not.
 * @param dismissOnBackPress Boolean indicating whether the dialog can be dismissed by pressing the device's back button.
 * @param dismissOnClickOutside Boolean indicating whether the dialog can be dismissed by clicking outside of it.
 * @param isFullScreen A boolean value indicating whether the dialog can be full-screen mode.
 * @param title Dialog title.
 * @param categories Data source containing the category ID and name.
 * @param selectedCategory Selected category.
 * @param onSubmit Callback function triggered when a category is selected. Provides the category ID associated with the selected value.
 * @param onDismiss On dismiss callback.
 *
 * */
@Composable
fun SingleSelectionDialog(
    show: Boolean = true,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    isFullScreen: Boolean = false,
    title: String,
    categories: Map<String, String>,
    selectedCategory: String,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit
) {

    // When show is false nothing is composed, so the caller hides the dialog by clearing show,
    // typically from onDismiss.
    if (show) {

        OverlayDialog(
            dismissOnBackPress = dismissOnBackPress, dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = !isFullScreen, onDismiss = { onDismiss() }
        ) {

            // Outer padding sits outside the surface background, so that margin stays uncoloured;
            // the top 16dp comes after the background and lies inside the surface.
            Column(
                Modifier
                    .padding(MESDimen.dialogPadding)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The weight makes the title take the remaining width, which pushes the close
                    // icon to the end of the row.
                    Text(
                        text = title,
                        modifier = Modifier
                            .weight(1f), // Take up available space
                        color = MESColors.textPrimary,
                        fontSize = 20.sp,
                        style = MESTypography.titleTextStyle
                    )

                    // The icon reports the same onDismiss as back press and outside click, so the
                    // caller sees one dismiss path.
                    DialogCloseIcon(
                        modifier = Modifier
                            .padding(end = 13.dp),
                        onClick = onDismiss
                    )

                }

                Spacer(modifier = Modifier.height(18.dp))

                ListItemDivider(modifier = Modifier.fillMaxWidth())

                // Padding is applied after verticalScroll, so the bottom 15dp is part of the
                // scrolled content and shows below the last row.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 15.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Rows follow the map's iteration order. An empty map leaves an empty list,
                    // and if no key equals selectedCategory no row is marked.
                    categories.forEach { (id, name) ->

                        val isSelected = id == selectedCategory

                        // A click only reports the id, even for the row already selected. The
                        // marked row changes when the caller passes a new selectedCategory.
                        RadioListItem(
                            modifier = Modifier.fillMaxWidth(),
                            text = name,
                            checked = isSelected,
                            onClick = { onSubmit(id) }
                        )

                    }

                }

            }

        }

    }

}
