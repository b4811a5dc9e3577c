/*
 * Provides app-bar pieces for MES pages: a toolbar row and a bordered chooser chip that can sit in
 * it. The toolbar row holds an optional navigation button, a single-line title and subtitle, and
 * caller-supplied actions. The MESToolbar object only holds the two standard icons to pass as
 * navigationIcon. Both composables are stateless, and taps go straight to the given callbacks. The
 * navigation button routes its clicks through debounceClickable with an interval of 600. A preview
 * shows the toolbar with the back icon.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.mes_utils.common.utils.debounceClickable
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * The object shares its name with the MESToolbar function, so MESToolbar.backIcon and
 * MESToolbar.hamBurgerIcon refer to these values.
 */
object MESToolbar {

    val hamBurgerIcon: ImageVector = Icons.Default.Menu

    val backIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack

}


/**
 * The navigation button is drawn only when onNavigate is non-null. navigationIcon must still be
 * passed when onNavigate is null, but it is then unused. Actions are measured before the weighted
 * title column, so a long title is ellipsized rather than squeezing the actions.
 */
@Composable
fun MESToolbar(
    centerTitle: Boolean = false,
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    actions: @Composable RowScope.() -> Unit = {},
    onNavigate: (() -> Unit)?,
    navigationIcon: ImageVector,
) {
    // The bar is at least 50 dp tall. The primary background is applied before the vertical
    // padding, so the padding area is colored too.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .defaultMinSize(minHeight = 50.dp)
            .background(MaterialTheme.colorScheme.primary)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if(onNavigate != null){
            // minimumInteractiveComponentSize keeps the touch target at the Material minimum
            // around the 40 dp box. The icon has a null contentDescription, so it carries no
            // accessibility label.
            Box(
                modifier = Modifier
                    .minimumInteractiveComponentSize()
                    .size(40.dp)
                    .debounceClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        debounceInterval = 600,
                        onClick = onNavigate
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = navigationIcon,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
        // centerTitle centers only within this weighted column, which starts 20 dp after the
        // navigation button and ends before the actions. The title is therefore not centered on
        // the full bar width when either of those is present.
        Column(
            modifier = Modifier
                .weight(1F)
                .padding(start = 20.dp),
            horizontalAlignment = if (centerTitle) Alignment.CenterHorizontally else Alignment.Start,
        ) {
            // includeFontPadding = false removes the extra font padding so the title and subtitle
            // sit tightly in the bar. softWrap = false with maxLines = 1 keeps each on one
            // ellipsized line.
            Text(
                text = title, color = MaterialTheme.colorScheme.onPrimary, fontSize = 20.sp,
                fontFamily = MESTypography.fontFamilyRobotoMedium, overflow = TextOverflow.Ellipsis,
                softWrap = false, maxLines = 1,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            )
            subtitle?.let {
                Text(
                    text = it, color = MaterialTheme.colorScheme.onPrimary, fontSize = 15.sp,
                    fontFamily = MESTypography.fontFamilyRobotoRegular, overflow = TextOverflow.Ellipsis,
                    softWrap = false, maxLines = 1,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                )
            }
        }
        // The actions get their own Row so the lambda has a RowScope receiver, and they are
        // followed by a fixed 10 dp gap at the end of the bar.
        Row(verticalAlignment = Alignment.CenterVertically){
            actions()
        }
        Spacer(modifier = Modifier.width(10.dp))
    }
}

/**
 * Preview only. It shows the toolbar with a subtitle, an empty click handler and the back icon on
 * a tinted surface.
 */
@Preview(showBackground = true)
@Composable
private fun MESToolbarPreview() {
    Column(
        modifier = Modifier.fillMaxSize().background(MESColors.tintSurface),
        horizontalAlignment = Alignment.Start
    ) {
        MESToolbar(
            title = "Title",
            subtitle = "SubTitle",
            actions = {},
            onNavigate = {},
            navigationIcon = MESToolbar.backIcon
        )
    }
}

/**
 * Alphas are applied to color: when selected, the border is 0.3 and the text 1. When not selected,
 * the border is 0.2 and the text 0.4. showArrow defaults to selected, so the arrow follows the
 * selection unless it is overridden. modifier has no default and must be passed.
 */
@Composable
fun MESToolBarChooser(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
    selected: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
    color: Color,
    cornerRadius: Dp = 4.dp,

    showArrow: Boolean = selected,

    selectedBorderAlpha: Float = 0.3f,
    unselectedBorderAlpha: Float = 0.2f,
    selectedTextAlpha: Float = 1f,
    unselectedTextAlpha: Float = 0.4f
) {
    // clip comes before the click modifier so its ripple stays inside the rounded shape. padding
    // comes last, inside that area, so the whole padded chip is the tap target. The click modifier
    // is passed through thenIf together with selected.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .border(
                1.dp,
                color.copy(alpha = if (selected) selectedBorderAlpha else unselectedBorderAlpha),
                RoundedCornerShape(cornerRadius)
            )
            .thenIf(selected, Modifier.clickable(
                onClick = onClick,
            ))
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            style = TextStyle(
                color = color
                    .copy(alpha = if (selected) selectedTextAlpha else unselectedTextAlpha),
                fontSize = 14.sp, fontFamily = MESTypography.fontFamilyRobotoRegular
            )
        )
        // The arrow uses the same alpha as the text, so both dim together when the chip is not
        // selected.
        if (showArrow) {
            Icon(
                imageVector = Icons.Outlined.KeyboardArrowDown, contentDescription = null,
                modifier = Modifier.padding(start = 10.dp),
                tint = color.copy(alpha = if (selected) selectedTextAlpha else unselectedTextAlpha)
            )
        }
    }
}
