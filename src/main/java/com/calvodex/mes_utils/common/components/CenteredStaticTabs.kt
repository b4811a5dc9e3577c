package com.calvodex.mes_utils.common.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.calvodex.mes_utils.common.utils.CurrentScreen
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * A static tab component with evenly spaced tabs.
 *
 * @param modifier The modifier to be applied to the static tabs.
 * @param borderWidth The width of the static tabs border.
 * @param borderColor The color of the static tabs border.
 * @param backgroundColor The background colors of the static tabs.
 * @param selectedColor The selected colors of the static tabs.
 * @param selectedIndex The index of the currently selected tab.
 * @param equalWidth A boolean indicating whether the tabs should have equal width.
 * @param fontSize The text size of the tab title.
 * @param padding The padding of the static tab.
 * @param titles The titles of the tabs.
 * @param onClick The callback to be invoked when a tab is clicked.
 *
 *
 * */
@Composable
fun CenteredStaticTabs(
    modifier: Modifier = Modifier,
    borderWidth: Dp = getDividerThickness(1f),
    borderColor: Color = MESColors.textDisabled,
    backgroundColor: Color =  MESColors.tintSurface,
    selectedColor: Color = MESColors.themeTextbox,
    selectedIndex: Int,
    equalWidth: Boolean = true,
    fontSize: TextUnit = TextUnit.Unspecified,
    padding: PaddingValues = PaddingValues(
        horizontal = when (CurrentScreen.screenWidthSizeClass) {
            // Horizontal padding grows with the width class (10, 30 or 50 dp). Vertical padding is
            // always 8 dp.
            CurrentScreen.Size.Compact -> 10.dp
            CurrentScreen.Size.Medium -> 30.dp
            CurrentScreen.Size.Expanded -> 50.dp
        }, vertical = 8.dp
    ),
    titles: List<String>,
    onClick: (Int) ->Unit
) {
    // Height is the tallest tab's intrinsic height, so dividers and tab boxes using fillMaxHeight
    // all match it. Compact screens stretch to full width. Wider ones shrink to fit the widest
    // content. The border and background share one 8.dp shape, and the clip keeps the selected
    // fill and ripple inside the rounded corners.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .then(
                if (CurrentScreen.screenWidthSizeClass == CurrentScreen.Size.Compact) Modifier.fillMaxWidth()
                else Modifier.width(IntrinsicSize.Max)
            )
            .border(BorderStroke(borderWidth, borderColor), shape = RoundedCornerShape(8.dp))
            .background(backgroundColor, shape = RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        titles.forEachIndexed { index: Int, title: String ->

            val ripple = ripple(bounded = true, color= selectedColor)

            // Each tab position keeps its own interaction source across recompositions, so a press
            // ripple stays on the tab that was touched.
            val interactionSource = remember { MutableInteractionSource() }
            // A selectedIndex outside 0 until titles.size highlights no tab, but every tab stays
            // clickable.
            val isSelected = index == selectedIndex

            // Dividers go only between tabs, so four titles give three dividers. An empty list
            // draws just the bordered, empty row.
            if(index != 0) {
                VerticalDivider(
                    modifier = Modifier.fillMaxHeight().width(borderWidth),
                    color = borderColor
                )
            }

            // The clickable comes first, so the touch and ripple area covers the padding and the
            // selected fill. With equalWidth the tabs split the row evenly. Otherwise each tab
            // takes its content width plus padding.
            Box(
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = ripple,
                    onClick = { onClick(index) }
                ).background(if (isSelected) selectedColor else Color.Transparent).padding(padding).thenIf(
                    equalWidth, Modifier.weight(1f)
                ).fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // A selected title changes both color and weight (medium instead of regular), not
                // color alone.
                Text(
                    text = title,
                    color = if (isSelected) MESColors.themeButton1 else MESColors.textSecondary,
                    fontSize = fontSize,
                    fontFamily = if(isSelected) MESTypography.fontFamilyRobotoMedium else MESTypography.fontFamilyRobotoRegular,
                    textAlign = TextAlign.Center,
                    style = MESTypography.contentTextStyle
                )
            }

        }
    }
}

/**
 * An animated container that displays the content of a selected tab in an animated manner.
 *
 * @param targetState The target state whose content is displayed.
 * @param index Decides the slide direction: a positive value slides the new content in from the right, otherwise from the left.
 * @param modifier The modifier to be applied to the animated content.
 * @param alignment The alignment of the content within the animated container.
 * @param content The composable content to be displayed for each tab.
 *
 *
 * */
@Composable
fun <S> CenteredStaticTabsAnimatedContainer(
    targetState: S,
    index: Int,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    content: @Composable() (AnimatedVisibilityScope.(targetState: S) -> Unit),
) {
    AnimatedContent(
        targetState = targetState, modifier = modifier,
        transitionSpec = {
            if (index > 0) {
                // A positive index brings new content in from the right, a full width away, while
                // the old content leaves to the left. Both slides take 200 ms.
                slideInHorizontally(animationSpec = tween(200), initialOffsetX = { it } ) togetherWith
                        slideOutHorizontally(animationSpec = tween(200), targetOffsetX = { -it } )
            } else {
                // Zero and negative values take this mirrored path, so index 0 slides from the
                // left.
                slideInHorizontally(animationSpec = tween(200), initialOffsetX = { -it } ) togetherWith
                        slideOutHorizontally(animationSpec = tween(200), targetOffsetX = { it } )
            }
        }, contentAlignment = alignment, content = content
    )
}

//---------------------------------- Preview --------------------------------------//
@PreviewLightDark
@Composable
fun CenteredStaticTabsPreview() {

    // Holds the selected index, and onClick writes it, so clicking a tab in the preview moves the
    // highlight.
    var state by remember { mutableIntStateOf(0) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        contentAlignment = Alignment.Center
    ) {

        CenteredStaticTabs(
            modifier = Modifier.padding(10.dp),
            selectedIndex = state,
            titles = listOf("All","Pass","Fail","Usercall"),
            onClick = { state = it }
        )

    }

}
