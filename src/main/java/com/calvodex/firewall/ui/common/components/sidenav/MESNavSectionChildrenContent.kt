/*
 * Renders the children of a navigation section as a column of icon-and-label entries, drawing each
 * one with `NavigationComponents.MESNavItemComponent` in list order. As with the group content,
 * `render` is an extension on `AnimatedVisibilityScope`. Each entry is clickable with the shared
 * ripple colour and reports its own item through `onChildItemSelected`, while the highlighting is
 * left to the component.
 */
package com.calvodex.firewall.ui.common.components.sidenav

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.calvodex.ncmlib.NavigationLib.MESNav

class MESNavSectionChildrenContent(
    private val itemsList: List<MESNav.MESNavItem>,
    private val selectedId: MESNav.MESNavId,
    private val onChildItemSelected: (MESNav.MESNavItem) -> Unit,
) {

    @Composable
    fun AnimatedVisibilityScope.render() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for(item in itemsList) {
                // `item.icon!!` throws a `NullPointerException` for any item without an icon, so
                // every item in `itemsList` must carry one. Selection is decided by id equality
                // and passed to the component as `isSelected`.
                NavigationComponents.MESNavItemComponent(
                    icon = item.icon!!,
                    navLabel = item.title,
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = NavigationComponents.onClickRippleColor)
                        ) { onChildItemSelected(item) },
                    isSelected = item.id == selectedId
                )
            }
        }
    }
}
