/*
 * Lists section navigation entries in a column, drawing each one with the shared navigation item
 * component from its icon, its title and a selected flag worked out from the id. A tap passes the
 * item to the selection callback, and an item can be followed by a divider.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class NavSectionItemsContent(
    private val itemsList: List<MESNav.MESNavItem>,
    private val selectedId: MESNav.MESNavId,
    private val onChildItemSelected: (MESNav.MESNavItem) -> Unit
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                itemsList.forEach {
                    // There is one interaction source per row, remembered by loop position, so
                    // press state and ripple belong only to the entry that was tapped.
                    val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
                    val rippleIndication = ripple(color = NavigationComponents.onClickRippleColor)
                    NavigationComponents.MESNavItemComponent(
                        it.icon!!,
                        it.title,
                        Modifier.clickable(
                            onClick = { onChildItemSelected(it) },
                            indication = rippleIndication,
                            interactionSource = interactionSource
                        ),
                        (it.id == selectedId)
                    )
                    // The divider is placed after the item, so it separates this entry from the
                    // next one.
                    if (it.showDivider) Divider()
                }
            }
        )
    }
}
