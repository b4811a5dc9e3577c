/*
 * Shows two equal-width bordered fields side by side, each opening a date chooser for one end of a
 * date range and storing the pick in caller-owned state. Each side reads only the first element of
 * its Pair, both to show it and to bound the other side's chooser. On a pick, it replaces only
 * that first element and keeps the second. A pick also overwrites filterData's time value with a
 * short marker string, which differs between the two sides.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

// From/To date pickers; each chooser is bounded by the other side's current selection.
@Composable
internal fun AnimatedVisibilityScope.VulnerabilitiesDateRangeContent(
    interactionSource: MutableInteractionSource,
    context: Context,
    isDark: Boolean,
    selectedToDateTime: MutableState<Pair<String?, String?>>,
    selectedFromDateTime: MutableState<Pair<String?, String?>>
) {
    Row(
        modifier = Modifier.padding(top = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The From field. Both fields use weight 1f, so they split the width left after the 15dp
        // spacer equally. With indication set to null, a click draws no ripple, and both fields
        // share the caller's interaction source.
        Row(modifier = Modifier
            .weight(1f)
            .border(1.dp, colorResource(R.color.search_bar_border), RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // The bound is read when the field is clicked, so it reflects the To value at that
                // moment. Both sides parse with the pattern "yyyy-MM-dd", so the stored strings
                // are expected to match it.
                val maxDate = stringToDateTimeObj(selectedToDateTime.value.first, "yyyy-MM-dd")
                // onChosen builds a new Pair, so assigning it to the MutableState triggers
                // recomposition; the second element is copied over unchanged. onDismiss does
                // nothing, so cancelling leaves both the state and filterData untouched.
                showDateChooser(selectedFromDateTime.value.first,
                    onChosen = {
                        filterData.value.time.value = ", "
                        selectedFromDateTime.value = Pair(it, selectedFromDateTime.value.second)

                    }, onDismiss = {}, context = context, maxDate = maxDate, isDark = isDark
                )
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween) {
            // A null first element shows the placeholder in the hint color. Any non-null value is
            // shown as-is in black, and that includes an empty string.
            Text(
                text = if (selectedFromDateTime.value.first != null) selectedFromDateTime.value.first.toString() else "From Date",
                modifier = Modifier.padding(top = 13.5.dp, start = 15.dp, bottom = 15.5.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    fontWeight = FontWeight(400),
                    color = if (selectedFromDateTime.value.first != null) colorResource(
                        R.color.lt_font_black
                    ) else colorResource(R.color.hint_color),
                )
            )
            // The icon is decorative, with no content description. Tint Color.Unspecified keeps
            // the drawable's own colors.
            Icon(
                painter = painterResource(R.drawable.calendar_month_black_24dp),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.padding(end = 10.dp)
            )

        }
        // This fixed gap is the only space between the two weighted fields.
        Spacer(modifier = Modifier.width(15.dp))
        // The To field mirrors the From field, except that its chooser gets a minDate instead of a
        // maxDate.
        Row(modifier = Modifier
            .weight(1f)
            .border(1.dp, colorResource(R.color.search_bar_border), RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // The From side's current first element sets the earliest date this chooser
                // offers.
                val minDate = stringToDateTimeObj(selectedFromDateTime.value.first, "yyyy-MM-dd")
                // This writes " ," where the From side writes ", ", so the last field picked
                // decides filterData's time value.
                showDateChooser(selectedToDateTime.value.first, minDate = minDate, onChosen = {
                    filterData.value.time.value = " ,"
                    selectedToDateTime.value = Pair(it, selectedToDateTime.value.second)

                }, onDismiss = {},
                    context = context, isDark = isDark
                )
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween) {
            // This label follows the same null-to-placeholder and color rule as the From label.
            Text(
                text = if (selectedToDateTime.value.first != null) selectedToDateTime.value.first.toString() else "To Date",
                modifier = Modifier.padding(top = 13.5.dp, start = 15.dp, bottom = 15.5.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    fontWeight = FontWeight(400),
                    color = if (selectedToDateTime.value.first != null) colorResource(
                        R.color.lt_font_black
                    ) else colorResource(R.color.hint_color)
                )
            )
            // This is the same decorative calendar icon as on the From side, with the same end
            // padding.
            Icon(
                painter = painterResource(R.drawable.calendar_month_black_24dp),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.padding(end = 10.dp)
            )

        }
    }

}
