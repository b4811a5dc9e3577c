/*
 * Renders the list header, which shows the record count with a singular or plural label, adds
 * "Found" while a search is active, and ends with a divider.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.ui.theme.NCMTypography

@Composable
fun LazyItemScope.ChangesHeader(
    viewModel: ChangesViewModel,
    searchString: MutableState<String>
) {
    val totalRecords = viewModel.totalRecords
    // totalRecords is a string, so only the exact text "1" gives the singular label; for example,
    // "12" yields "12 Changes".
    var text = if (totalRecords == "1") "Change" else "Changes"
    // With a search string of "ab" and 3 records, the header reads "3 Changes Found".
    if (searchString.value.isNotEmpty() && searchString.value != "") text += " Found"
    // The value "-1" hides the whole header; any other value, even "0", is shown.
    if (totalRecords != "-1") Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "$totalRecords $text",
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            color = colorResource(R.color.lt_font_black_light),
            style = NCMTypography.subtitleTextStyle14
        )
        Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
    }
}
