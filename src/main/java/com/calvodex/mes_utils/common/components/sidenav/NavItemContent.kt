/*
 * Renders one top-level side-navigation row: a leading icon, a title with an optional new tag, and
 * an optional trailing expand arrow. The single checked flag drives all selection styling
 * together: the rounded textbox background and the button-colour tint on both icon and title. It
 * also switches the title to the medium font. The arrow's presence and its rotation in degrees
 * come entirely from endArrowAngle.
 */
package com.calvodex.mes_utils.common.components.sidenav

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Content for menu item
 * @param checked Whether the item is selected and shown highlighted
 * @param icon Display icon
 * @param title Display title
 * @param showNewTag Should show new tag
 * @param endArrowAngle Rotation of the trailing arrow, or null to hide it
 */
private class NavItemContent(
    private val checked: Boolean,
    @DrawableRes private val icon: Int,
    private val title: String,
    private val showNewTag: Boolean,
    private val endArrowAngle: Float?
) {
    @Composable
    fun Content() {
        // Modifier order matters here. The conditional background is applied before padding, so
        // when checked, the highlight fills the padded area with the 8dp/9dp inset inside it.
        // Swapping the two would shrink the highlight to the bare content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .thenIf(checked, Modifier.background(MESColors.themeTextbox, RoundedCornerShape(4.dp)))
                .padding(horizontal = 8.dp, vertical = 9.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services skip the icon and rely on the
            // title text.
            Icon(
                modifier = Modifier.size(NavigationComponents.navIconSize),
                painter = painterResource(icon),
                contentDescription = null,
                tint = if(checked) MESColors.themeButton1 else MESColors.textSecondary
            )
            // weight(1f) gives the title all the width left after the icon and arrow, which pushes
            // the arrow to the trailing edge. The 10dp end padding keeps a long title from
            // touching the arrow.
            NavigationComponents.TextWithTag(
                modifier = Modifier.padding(start = 15.dp, end = 10.dp).weight(1f),
                mainText = title,
                mainTextColor = if (checked) MESColors.themeButton1 else MaterialTheme.colorScheme.onSurface,
                mainFontFamily = if(checked) MESTypography.fontFamilyRobotoMedium else MESTypography.fontFamilyRobotoRegular,
                mainTextSize = 16.sp,
                showNewTag = showNewTag
            )

            // When the angle is null, the arrow is left out entirely, so the weighted title
            // stretches to the row's end. endArrowAngle is a val, so Kotlin smart-casts it to
            // Float inside this branch for rotate.
            if (endArrowAngle != null) {
                Icon(
                    modifier = Modifier
                        .size(18.dp)
                        .rotate(endArrowAngle),
                    painter = painterResource(R.drawable.arrow_expand_more),
                    contentDescription = null,
                    tint = MESColors.textTertiary
                )
            }
        }
    }
}
