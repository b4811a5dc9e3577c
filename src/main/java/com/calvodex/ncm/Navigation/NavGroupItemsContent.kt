/*
 * Draws a column of child navigation entries on the secondary drawer colour, with one full-width
 * clickable row per item, in list order. Tapping a row passes that item to the selection callback.
 * The row whose id equals the selected id gets the selected text colour and a medium font, and
 * every other row gets black regular text.
 */
package com.calvodex.ncm.Navigation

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
import com.calvodex.ncm.R
import module.login.R as LoginR

/**
 * The list, callback and selected id are fixed when the object is built, so a new instance is
 * needed to change which row is highlighted.
 */
internal class NavGroupItemsContent(
    private val itemsList: List<MESNav.MESNavItem>,
    private val onChildItemSelected: (MESNav.MESNavItem) -> Unit,
    private val selectedId: MESNav.MESNavId,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier.background(colorResource(id = R.color.secondary_nav_drawer_color)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                itemsList.forEach {
                    // This is remembered by its position in the loop, so each row keeps its own
                    // interaction source across recompositions and a press ripple stays on the
                    // tapped row.
                    val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
                    val rippleIndication = ripple(color = NavigationComponents.onClickRippleColor)
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clickable(
                                onClick = { onChildItemSelected(it) },
                                indication = rippleIndication,
                                interactionSource = interactionSource
                            )
                            .padding(start = 67.dp, top = 0.dp, end = 15.dp, bottom = 0.dp).padding(horizontal = 0.dp,vertical = 10.5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        content = {
                            val title = it.title
                            val isSelected = (it.id == selectedId)
                            Text(
                                text = title,
                                color = colorResource(id = if (isSelected) R.color.selected_text_color else R.color.lt_font_black),
                                fontFamily = if (isSelected) FontFamily(Font(LoginR.font.roboto_medium)) else FontFamily(Font(LoginR.font.roboto_regular))
                            )
                        }
                    )
                }
            }
        )
    }
}
