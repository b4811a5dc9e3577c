/*
 * Draws a 56dp-tall rounded, bordered selector row that shows a leading icon and the first string
 * of data, with either a spinner or an optional trailing icon at its far end. Taps go through the
 * caller's interaction source with no ripple, and they reach onClick only when isClickable is
 * true. The background turns to a locked colour when the first CompareVersions entry says no
 * versions are available, or when the shown text is the select-version prompt.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.calvodex.ncmlib.ui.theme.NCMTypography

/**
 * data must hold at least one item, because data[0] is read for both the background and the label,
 * so an empty list throws. list may be null or empty, and then only data[0] decides the background
 * colour.
 */
@Composable
fun CustomTextView(
    list: ArrayList<CompareVersions>?,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    data: ArrayList<String>,
    leadingIcon: Painter,
    trailingIcon: Painter?,
    onClick: () -> Unit,
    isLoading: Boolean,
    isClickable: Boolean,
    isSelected: Boolean?,
) {
    // Modifier order matters here. clickable comes before padding, so the 15dp end gap still takes
    // taps. padding comes before background and border, so that gap stays outside the drawn box.
    // Example for the colour: a list whose first draftName is "No Versions Available" gives
    // textViewLockedColor, while a null list with data[0] = "v2" gives app_background.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    if (isClickable) {
                    // When isClickable is false, presses are still emitted to interactionSource
                    // and only this callback is skipped, so callers watching that source still see
                    // them.
                    onClick.invoke()
                }
                }
            )
            .fillMaxWidth()
            .height(56.dp)
            .padding(start = 0.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
            .background(
                color = if (((list?.isNotEmpty() == true) && (list[0].versionNo == "No Versions Available" ||
                            list[0].draftName == "No Versions Available")) || data[0] == "Select Version"
                ) colorResource(R.color.textViewLockedColor) else colorResource(R.color.app_background),
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                BorderStroke(1.dp, colorResource(R.color.LtSearchBoxBorderColor)),
                shape = RoundedCornerShape(8.dp)
            ),
    ) {
        // The first inner row wraps its content and the second fills the remaining width. This
        // lets the End arrangement in the second row push the spinner or trailing icon to the
        // right edge.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            //leading icon and text
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = leadingIcon,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                    tint = colorResource(R.color.textViewIconColor)
                )


                // Only the first entry of data is shown, and later entries never appear in this
                // view.
                Text(
                    text = data[0],
                    modifier = Modifier
                        .padding(start = 10.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                    style = TextStyle(
                        color = colorResource(R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular,
                    )
                )
            }

            //trailing icon and progress bar
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {

                // While loading, the spinner takes the place of the trailing icon, so the two are
                // never shown together.
                if(isLoading){
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                            .progressSemantics()
                            .size(24.dp),
                        strokeWidth = 2.dp,
                        color = colorResource(R.color.topBarBackground),
                    )
                }else{
                    // If trailingIcon is null and nothing is loading, the end of the row stays
                    // empty.
                    trailingIcon?.let {
                        Icon(
                            painter = it,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                            tint = colorResource(R.color.textViewIconColor)
                        )
                    }
                }
            }


        }
    }
}
