/*
 * Draws one navigation-drawer row as a callable object: construct it with the item and styling,
 * then invoke it inside a composable. The row shows an optional icon, the title and an optional
 * rotated arrow. The checked flag picks the background, the tint and the font. A click first
 * reports the item's id to the caller, then navigates to the item's screen if it has one.
 */
package com.calvodex.ncm.Navigation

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
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncm.R

class NavItemContentLambda(
    private val modifier: Modifier,
    private val interactionSource: MutableInteractionSource,
    private val onItemClicked: (MESNav.MESNavId) -> Unit,
    private val navItem: MESNav.MESNavItem,
    private val navController: NavController,
    private val checked: Boolean,
    private val selectedTextColor: Color,
    private val textColor: Color,
    private val endArrowAngle: Float?,
) {

    @Composable
    operator fun invoke() {


        // The click lambda is remembered with onItemClicked, navItem and navController as keys, so
        // recomposition reuses it until one of them changes. The null indication means a press
        // draws no ripple.
        val navItemModifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = remember(onItemClicked, navItem, navController) {
                    {
                        onItemClick(onItemClicked, navItem, navController)
                    }
                }

            )

        // A checked row gets the app's selected-tab color. Any other row blends into the theme
        // background.
        val navItemColor: Color =
            when (checked) {
                true -> colorResource(R.color.selected_tab_background)
                else -> MaterialTheme.colors.background
            }


        Row(
            modifier = navItemModifier
                .background(
                    color = navItemColor,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The icon is composed only when the item has one, so iconless rows start with the
            // spacer.
            navItem.icon?.let { icon ->
                Icon(
                    painter = painterResource(navItem.icon!!),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = if (checked) selectedTextColor else textColor
                )
            }

            Spacer(
                modifier = Modifier.width(10.dp)
            )

            // weight(1f) lets the title take all width left over, which pushes the arrow to the
            // row's end. The font is medium when checked and regular otherwise.
            Text(
                text = navItem.title,
                modifier = Modifier
                    .padding(end = 10.dp)
                    .weight(1f),
                color = if (checked) selectedTextColor else textColor,
                fontSize = 15.sp,
                fontFamily = if (checked) FontFamily(Font(module.login.R.font.roboto_medium)) else FontFamily(
                    Font(module.login.R.font.roboto_regular)
                ),

                )

            // The arrow appears only when an angle is given. The angle is in degrees, so 180f
            // points the down-arrow up.
            endArrowAngle?.let {
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_down),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = (7).dp)
                        .size(18.dp)
                        .rotate(endArrowAngle),
                    tint = textColor
                )
            }

        }
    }

    private fun onItemClick(
        onItemClicked: (MESNav.MESNavId) -> Unit,
        item: MESNav.MESNavItem,
        navController: NavController,
    ) {
        // The callback fires even when the item has no screen, so selection is still reported for
        // items that do not navigate.
        onItemClicked(item.id)
        item.screen?.apply {
            // The parent route wins when present. With parentId "home" and route "details", the
            // app navigates to "home" and still pops "details".
            val mainRoute: String = parentId ?: route
            // Navigate to the tab composable, replacing this screen's entry
            navController.navigate(mainRoute) {
                // Pops back to this screen's route and removes that entry too, because inclusive
                // is set. saveState keeps the popped entries' state so it can be restored later.
                popUpTo(route) {
                    saveState = true
                    inclusive = true
                }

                // Avoid a second instance of the destination on top of the stack
                launchSingleTop = true
            }
        }
    }
}
