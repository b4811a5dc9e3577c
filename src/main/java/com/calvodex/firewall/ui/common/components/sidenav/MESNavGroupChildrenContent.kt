/*
 * Renders the child entries of an expanded navigation group as a vertical list of full-width,
 * clickable text rows on the secondary drawer background colour. The class holds the items, the
 * selected id and a selection callback. `render` is an extension on `AnimatedVisibilityScope`, so
 * it can only be called from inside an `AnimatedVisibility` content block. Each row passes its own
 * item to the callback and styles its text by comparing the item's id with `selectedId`.
 */
package com.calvodex.firewall.ui.common.components.sidenav

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import com.calvodex.ncmlib.NavigationLib.MESNav
import com.calvodex.ncmlib.R

class MESNavGroupChildrenContent(
    private val itemsList: List<MESNav.MESNavItem>,
    private val onChildItemSelected: (MESNav.MESNavItem) -> Unit,
    private val selectedId: MESNav.MESNavId,
) {

    @Composable
    fun AnimatedVisibilityScope.render() {
        Column(
            modifier = Modifier.background(color = colorResource(id = R.color.secondary_nav_drawer_color)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for (item in itemsList) {
                // Each loop pass remembers its own interaction source by its position in the
                // composition, so it stays stable across recompositions as long as the list keeps
                // its order.
                val interactionSource = remember { MutableInteractionSource() }
                val rippleIndication = ripple(color = NavigationComponents.onClickRippleColor)
                // The click lambda is re-created only when the callback or the item changes, which
                // avoids handing `clickable` a new lambda on every recomposition.
                val onRowClick: () -> Unit = remember(onChildItemSelected, item) {
                    { onChildItemSelected(item) }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(interactionSource = interactionSource, indication = rippleIndication) { onRowClick() }
                        .padding(start = 67.dp, end = 15.dp)
                        .padding(vertical = 10.5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // An item is highlighted only when its id equals `selectedId`: it then gets
                    // the selected colour and the medium font, and every other item gets the
                    // regular font.
                    Text(
                        text = item.title,
                        color = if (item.id == selectedId) colorResource(id = R.color.selected_text_color) else colorResource(id = R.color.lt_font_black),
                        fontFamily = if (item.id == selectedId) FontFamily(Font(R.font.roboto_medium)) else FontFamily(Font(R.font.roboto_regular))
                    )
                }
            }
        }
    }
}
