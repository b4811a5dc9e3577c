/*
 * Composes a single lazy-list item whose text joins the view model's totalRecords string with a
 * label taken from the selectedItem key that was given at construction. The count is read on every
 * recomposition, and the label is fixed for the life of the instance.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

// List header showing the record count for the selected backup status
internal class TotalRecordsHeader(
    private val viewModel: BackupStatusViewModel,
    private val selectedItem: String?,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        val totalRecords = viewModel.totalRecords

        // When the count is an empty string, the whole header is hidden, divider included, instead
        // of showing a label with no number.
        if (totalRecords != "") {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Maps the status key to a display label. With "failure" and a count of "12", the
                // text reads "12 Failure". A null or unknown key gives an empty label, so the text
                // becomes the count plus a trailing space, "12 ".
                val note = when (selectedItem) {
                    "success" -> {
                        "Success"
                    }

                    "failure" -> {
                        "Failure"
                    }

                    "not_backed_up" -> {
                        "Not Backed Up"
                    }

                    else -> {
                        ""
                    }
                }
                Text(
                    text = "${viewModel.totalRecords} $note",
                    modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                    color = colorResource(id = R.color.lt_font_black_light),
                    fontSize = 14.sp
                )
                Divider(
                    color = colorResource(id = R.color.blue_divider_color),
                    thickness = 1.dp
                )
            }
        }
    }
}
