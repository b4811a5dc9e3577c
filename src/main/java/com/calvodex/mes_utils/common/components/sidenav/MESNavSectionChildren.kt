/*
 * Renders the child items of one side-navigation section as a vertical column of
 * NavigationComponents.MESNavItemComponent entries. The class holds the item list, the selected
 * ID, the IDs flagged for a new tag and a selection callback. Its invoke operator draws them and
 * can only be called inside an AnimatedVisibility content scope.
 */
package com.calvodex.mes_utils.common.components.sidenav

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.material.ripple
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class MESNavSectionChildren(
    private val itemsList: List<MESNav.MESNavItem>,
    private val selectedId: MESNav.MESNavId,
    private val onChildItemSelected: (MESNav.MESNavId) -> Unit,
    private val newTagToBeShownIDs: List<String>
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column {
            // Every item must have a non-null icon, or the !! below throws and the whole column
            // fails to render.
            itemsList.forEach { item ->
                val icon = item.icon!!
                val title = item.title
                val isSelected = (item.id == selectedId)
                // A tap only reports the item's ID to onChildItemSelected and does not change
                // selection here; the new tag shows when item.id.toString() appears in
                // newTagToBeShownIDs.
                NavigationComponents.MESNavItemComponent(
                    icon = icon,
                    label = title,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(color = MaterialTheme.colorScheme.primary)
                    ) { onChildItemSelected(item.id) },
                    newTag = newTagToBeShownIDs.contains(item.id.toString()),
                    selected = isSelected
                )
            }
        }
    }
}
