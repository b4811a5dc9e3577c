/*
 * Draws the expanded child entries of a navigation group as a vertical list on the
 * textbox-coloured background, with one tappable row per item. Each row reports its item's id
 * through onChildItemSelected. The caller passes the current selection back as selectedId, and
 * this code only compares rows against it. Whether a row shows the new tag depends on matching the
 * id's string form against newTagToBeShownIDs.
 */
package com.calvodex.mes_utils.common.components.sidenav

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

private class NavGroupChildrenContent(
    private val itemsList: List<MESNav.MESNavItem>,
    private val onChildItemSelected: (MESNav.MESNavId) -> Unit,
    private val selectedId: MESNav.MESNavId,
    private val newTagToBeShownIDs: List<String>

) {
    /**
     * Content is declared on AnimatedVisibilityScope, so it can only be called from inside an
     * AnimatedVisibility content lambda.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(
            modifier = Modifier
                .background(MESColors.themeTextbox),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows keep list order and the index is ignored. Because remember is keyed by its
            // position in the loop, each row gets its own interaction source.
            itemsList.forEachIndexed { _, item ->

                val interactionSource = remember { MutableInteractionSource() }

                val rippleEffect = ripple(color =  MaterialTheme.colorScheme.primary)
                // clickable comes before both padding calls, so the touch target and ripple cover
                // the full padded row. The 65dp start inset indents only the text.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = rippleEffect,
                            onClick = {
                                onChildItemSelected(item.id)
                            }
                        )
                        .padding(start = 65.dp, end = 15.dp)
                        .padding(vertical = 10.5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Selection is plain equality on ids: the matching row gets the button colour
                    // and medium font, and the others get onSurface and the regular font. The
                    // new-tag check compares strings, so the tag shows only when an entry exactly
                    // equals item.id.toString().
                    NavigationComponents.TextWithTag(
                        mainText = item.title,
                        mainTextColor = if (item.id == selectedId) MESColors.themeButton1 else MaterialTheme.colorScheme.onSurface,
                        mainFontFamily = if (item.id == selectedId) MESTypography.fontFamilyRobotoMedium else MESTypography.fontFamilyRobotoRegular,
                        mainTextSize = 16.sp,
                        showNewTag = item.id.toString() in newTagToBeShownIDs
                    )
                }
            }
        }
    }
}
