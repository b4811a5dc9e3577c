/*
 * Compose table rows that share one selection: tapping a row writes its rowCount into
 * viewModel.selectedRowCount, and each row compares its own rowCount against that value to choose
 * its tint, marker bar and label style. LandscapeCustomRow lays out left data, the key and right
 * data in one line. PortraitCustomRow shows the key and then one data cell, writes the data text's
 * measured pixel height into a map the caller supplies, and takes a pixel height back in as
 * heightPx to size the cell and its marker. toDp converts such pixel values using the current
 * screen density.
 */
package com.example.ncm.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.AllConfigViewModel
import com.calvodex.ncmlib.ui.theme.NCMTypography

/**
 * Weights 0.5, 0.1 and 0.5 add up to 1.1, so the key column takes about 9% of the row width and
 * each data column about 45%.
 */
@Composable
fun LandscapeCustomRow(
    leftSideData: String,
    rowCount: String,
    rightSideData: String,
    leftColor: Color,
    rightColor: Color,
    viewModel: AllConfigViewModel
) {
    // The interaction source is remembered so it survives recomposition; paired with indication =
    // null, tapping the row shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Selection is a string equality test, so rows that share a rowCount are highlighted together.
    // Color(0, 0, 0, 8) takes integer channels, which makes it black at alpha 8 of 255, a very
    // faint tint.
    Row(
        modifier = Modifier
            .heightIn(min = 44.dp)
            .fillMaxWidth()
            .background(
                if (rowCount == viewModel.selectedRowCount.value) Color(
                    0,
                    0,
                    0,
                    8
                ) else colorResource(
                    id = R.color.white
                )
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    viewModel.selectedRowCount.value = rowCount
                }
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = leftSideData,
            modifier = Modifier
                .weight(0.5f)
                .padding(top = 14.dp, end = 20.dp, bottom = 14.dp),
            fontSize = 14.sp,
            fontFamily = NCMTypography.fontFamilyRobotoRegular,
            textAlign = TextAlign.End,
            style = TextStyle(
                color = leftColor
            )
        )
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.1f), contentAlignment = Alignment.TopCenter
        ) {
            // When this row is selected, a 2dp blue bar is drawn along the top of the centre key
            // column.
            if (rowCount == viewModel.selectedRowCount.value) {
                Divider(
                    color = Color(0, 122, 255),
                    thickness = 2.dp,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
            }

            Text(
                text = rowCount,
                modifier = Modifier.padding(top = 14.dp, bottom = 14.dp),
                fontSize = 14.sp,
                fontFamily = NCMTypography.fontFamilyRobotoRegular
            )

        }
        Text(
            text = rightSideData,
            modifier = Modifier
                .weight(0.5f)
                .padding(start = 20.dp, top = 14.dp, bottom = 14.dp),
            fontSize = 14.sp,
            fontFamily = NCMTypography.fontFamilyRobotoRegular,
            textAlign = TextAlign.Start,
            style = TextStyle(
                color = rightColor
            )
        )

    }
}

@Composable
fun PortraitCustomRow(
    rowCount: String,
    data: String,
    color: Color,
    viewModel: AllConfigViewModel,
    itemHeightList: MutableMap<String, Int>,
    heightPx: Int,
    width: Dp
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Same selection and click logic as the landscape row, but the unselected background is
    // app_background instead of white.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .background(
                if (rowCount == viewModel.selectedRowCount.value) Color(
                    0,
                    0,
                    0,
                    8
                ) else colorResource(
                    id = R.color.app_background
                )
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    viewModel.selectedRowCount.value = rowCount
                }
            ),

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A 2dp wide blue bar on the left edge marks the selected row.
        if (rowCount == viewModel.selectedRowCount.value)
            Divider(
                modifier = Modifier
                    .heightIn(
                        min = kotlin.run {
                            // The 28dp matches the 14dp top and bottom padding on the data text,
                            // so the bar spans the padded cell. For example, heightPx 60 at
                            // density 2 gives 30dp + 28dp = 58dp.
                            val cal = toDp(heightPx) + 28.dp
                            // Anything shorter is clamped to 44dp, which is the row's own minimum
                            // height.
                            if (cal < 44.dp) {
                                44.dp
                            } else {
                                cal
                            }
                        }
                    )
                    .width(2.dp),
                color = Color(0, 122, 255)
            )
        // The fixed width passed in gives every key column the same size, so data cells line up
        // across rows. The selected key is shown bold and blue.
        Text(
            text = rowCount,
            modifier = Modifier
                .padding(start = 15.dp, top = 14.dp, bottom = 14.dp)
                .width(width),
            fontSize = 14.sp,
            fontWeight = if (rowCount == viewModel.selectedRowCount.value) FontWeight.Bold else FontWeight.Normal,
            fontFamily = NCMTypography.fontFamilyRobotoRegular, color =
            if (rowCount == viewModel.selectedRowCount.value) Color(
                0,
                122,
                255
            ) else colorResource(R.color.lt_font_black_light)
        )
        // onTextLayout stores this text's laid-out height in pixels under rowCount in
        // itemHeightList. heightIn(min = toDp(heightPx)) stops the cell from being shorter than
        // the height passed in.
        Text(
            text = data,
            modifier = Modifier
                .padding(start = 10.dp, top = 14.dp, bottom = 14.dp)
                .heightIn(min = toDp(heightPx)),
            fontSize = 14.sp,
            fontFamily = NCMTypography.fontFamilyRobotoRegular,
            textAlign = TextAlign.Left,
            onTextLayout = {
                itemHeightList[rowCount] = it.size.height
            },
            style = TextStyle(color = color)
        )

    }
}

/**
 * This is a composable because it reads LocalDensity.current, so it can only be called during
 * composition.
 */
@Composable
fun toDp(px: Int): Dp {
    val density = LocalDensity.current.density
    // px.dp first treats the pixel count as dp, and dividing by the density turns it into real dp.
    // For example, 88 px at density 2.75 gives 32dp.
    val dp = px.dp / density
    return dp
}
