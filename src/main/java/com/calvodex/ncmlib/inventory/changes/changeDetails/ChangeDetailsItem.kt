/*
 * Renders one lazy-list item with a change's details: a summary, the action diff, optional diffs
 * against the previous and base versions separated by blue dividers, and a Configuration header
 * row. The class keeps no state of its own. The visibility flags and the arrow angle are passed in
 * and shared with the caller, which reads them to decide what else to show. Layout callbacks set
 * two of those flags from where the item sits on screen, and clicks on the header flip the
 * configuration flag.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.Change
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents

/**
 * The MutableState parameters are hoisted state, so writing them here recomposes whatever else
 * reads them; animateAngle is only read.
 */
internal class ChangeDetailsItem(
    private val cData: APIResultWrapper<ChangeDetailsData>,
    private val change: Change?,
    private val screenHeight: Int,
    private val navController: NavController,
    private val interactionSource: MutableInteractionSource,
    private val annotationVisibility: MutableState<Boolean>,
    private val configurationVisibility: MutableState<Boolean>,
    private val viewVisibility: MutableState<Boolean>,
    private val animateAngle: State<Float>
) {

    @Composable
    fun LazyItemScope.Content() {

        // cData must be a Success and change must be non-null; any other wrapper or a null change
        // throws when the item composes.
        val changeData = cData.let {
            (it as APIResultWrapper.Success).data
        }.summaryData

        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // True while the space from the item's top to the screen bottom is at least 8.3 item heights
            ChangeSummaryView(changeData, change!!, Modifier.onGloballyPositioned { coordinates ->
                val coordinate = coordinates.boundsInRoot()
                // With screenHeight 2000, top 800 and height 100 the ratio is 12, so the flag is
                // true; with top 1300 it is 7 and the flag becomes false. The callback runs on
                // every placement, so the flag follows scrolling.
                annotationVisibility.value =
                    ((screenHeight - coordinate.top) / coordinate.height) >= 8.3
            })
            Divider(
                color = colorResource(R.color.blue_divider_color),
                thickness = 2.dp
            )

            DiffWithActions(data = (cData as APIResultWrapper.Success).data, navController)
            Divider(
                color = colorResource(R.color.blue_divider_color),
                thickness = 2.dp
            )

            // The cast on the DiffWithActions line smart-casts cData, which is why data is read
            // here without another cast.
            cData.data.diffWithPrev?.also { prev ->
                DiffWithView(
                    diffData = prev, isPrev = true, navController = navController, function = {}
                )
            }

            // This divider is drawn only when a base diff exists, so a missing base section leaves
            // no doubled divider.
            cData.data.diffWithBase?.also { prev ->
                Divider(
                    color = colorResource(R.color.blue_divider_color),
                    thickness = 2.dp
                )
                DiffWithView(diffData = prev, isPrev = false, navController = navController, function = {})
            }

            Divider(
                color = colorResource(R.color.blue_divider_color),
                thickness = 2.dp
            )
            Row(modifier = Modifier
                .padding(15.dp)
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Tapping the row toggles the section without logging an analytics event,
                    // unlike the arrow below.
                    configurationVisibility.value = !configurationVisibility.value
                }, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Icon(
                    painterResource(
                        if (isSystemInDarkTheme()) R.drawable.configuration_dark
                        else R.drawable.configuration
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(30.dp),
                    tint = Color.Unspecified
                )
                Text("Configuration",
                    modifier = Modifier.onGloballyPositioned { cord ->
                        cord.boundsInRoot().run {
                            // This uses the same ratio test as the summary, measured on the header
                            // text, so viewVisibility tracks where the Configuration header sits
                            // on screen.
                            viewVisibility.value = (screenHeight - top) / height >= 8.3
                        }
                    },
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 16.sp,
                    style = NCMTypography.titleTextStyle16
                )
                // The spacer takes the leftover width, which pushes the arrow to the end of the
                // row.
                Spacer(modifier = Modifier.weight(1f))
                Icon(painterResource(R.drawable.arrow_expand_more), contentDescription = null,
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .rotate(animateAngle.value)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            // The flag is checked before it is flipped, so the event is logged
                            // only when the section is being opened; closing it logs nothing.
                            if (!configurationVisibility.value) {
                                NCMUtil.callbacks.addEvent(ZAEvents.CHANGE_DETAILS.ZA_SHOW_CONFIGURATION)
                            }
                            configurationVisibility.value = !configurationVisibility.value
                        }, tint = colorResource(R.color.hint_color))
            }
        }
    }
}
