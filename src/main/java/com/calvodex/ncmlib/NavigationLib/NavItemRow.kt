/*
 * Renders one tappable navigation row with an optional icon, a title that fills the free width,
 * and an optional rotated expand arrow. The checked flag switches the background to the
 * selected-tab colour and the icon and title to selectedTextColor. A tap reports the item id and,
 * only when the item has a screen, also navigates.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R

@Composable
fun NavItemRow(
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
    onItemClicked: (MESNav.MESNavId) -> Unit,
    navItem: MESNav.MESNavItem,
    navController: NavController,
    checked: Boolean,
    selectedTextColor: Color,
    textColor: Color,
    endArrowAngle: Float?
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = null,
                onClick = remember(onItemClicked, navItem, navController) {
                    {
                        // Runs before any navigation and for every item, including items whose
                        // screen is null.
                        onItemClicked(navItem.id)
                        navItem.screen?.let {
                            // Goes to parentId when it is set, otherwise to the item's own route.
                            // popUpTo(route) with inclusive removes that route's entry, together
                            // with everything above it, if the entry is on the stack, and saves
                            // its state. launchSingleTop avoids stacking a second copy of the
                            // target. For example, a screen with parentId "X" navigates to X and
                            // clears its own route's entry.
                            navController.navigate(it.parentId ?: it.route) {
                                popUpTo(it.route) {
                                    saveState = true
                                    inclusive = true
                                }
                                launchSingleTop = true
                            }
                        }
                    }
                })
            .background(
                color = if (checked) colorResource(id = R.color.selected_tab_background) else MaterialTheme.colors.background,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(8.dp)
    ) {
        // A null icon id draws no icon.
        navItem.icon?.let { icID ->
            Icon(
                painterResource(id = icID),
                contentDescription = null,
                modifier = Modifier.size(30.dp),
                tint = if (checked) selectedTextColor else textColor
            )
        }
        // The spacer is added even without an icon, so the title still starts 10dp in.
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the title all leftover width, which pushes the arrow to the row's end.
        Text(
            navItem.title,
            modifier = Modifier
                .padding(end = 10.dp)
                .weight(1f),
            color = if (checked) selectedTextColor else textColor,
            fontSize = 15.sp
        )
        // A null angle hides the arrow, and a value such as 180f turns it upside down. It keeps
        // textColor even when the row is checked.
        endArrowAngle?.let { rotationAngle ->
            Icon(
                painterResource(id = R.drawable.arrow_expand_more),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 7.dp)
                    .size(18.dp)
                    .rotate(rotationAngle),
                tint = textColor
            )
        }
    }
}
