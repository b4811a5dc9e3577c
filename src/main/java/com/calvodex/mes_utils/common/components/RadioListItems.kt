package com.calvodex.mes_utils.common.components

import android.content.res.Configuration
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * A composable for selecting a single item from the list of options using [checked].
 *
 * @param modifier for [RadioListItem], which is [Modifier] whose constraints will be passed down to [Row].
 * @param text a [String] shows on the right side of the [RadioListItem]'s leading image.
 * @param checked whether the radio button is active or not.
 * @param indication an indication which is bounded inside the [Row]'s bounds for showing the touch feedback.
 * @param contentPadding the inside of a [Row], padding is placed around the children.
 * @param iconEndPadding ending padding for the radio button icon which is present in every [RadioListItem].
 * @param onClick called when the item is clicked.
 * */

@Composable
fun RadioListItem(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    indication: Indication = ripple(bounded = true),
    contentPadding: PaddingValues = PaddingValues(start = 15.dp, top = 11.dp, end = 15.dp, bottom = 11.dp),
    iconEndPadding: Dp = 10.dp,
    onClick: () -> Unit,
) {
    val source = remember { MutableInteractionSource() }
    // Remembered so the same interaction source, and its pressed and ripple state, survives
    // recomposition.
    Row(
        modifier = modifier
            .clickable(
                interactionSource = source,
                indication = indication,
                onClick = onClick
            )
            .padding(contentPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon gets the label as its content description. Its end padding sits outside the
        // fixed 24dp size, so with the default 10dp the icon takes 34dp of width.
        MESRadioButton(
            modifier = Modifier.padding(end = iconEndPadding),
            checked = checked,
            text = text
        )
        // Checked rows use the same colour as the checked icon tint, so the icon and label change
        // together.
        val textColor = if (checked) { MESColors.themeButton1 }
            else { MESColors.textPrimary }
        Text(
            text = text,
            color = textColor,
            fontFamily = if (checked) {
                MESTypography.fontFamilyRobotoMedium
            } else MESTypography.fontFamilyRobotoRegular
        )
    }
}

/**
 * A composable for selecting a set of item's from the list of options using [checked].
 *
 * @param modifier for [CheckBoxListItem], which is [Modifier] whose constraints will be passed down to [Row].
 * @param text a [String] shows on the right side of the [CheckBoxListItem]'s leading image.
 * @param checked whether the check box is checked or not.
 * @param onClick called with the toggled value of [checked] when the item is clicked.
 * */

@Composable
fun CheckBoxListItem(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    onClick: (Boolean) -> Unit
) {
    // Nothing here stores the checked state. The row stays unchanged until the caller feeds the
    // toggled value back into checked.
    val source = remember { MutableInteractionSource() }
    val indication = ripple(bounded = true)
    Row(
        modifier = modifier
            .clickable(
                interactionSource = source,
                indication = indication,
                onClick = { onClick(!checked) }
            )
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No text is passed, so this icon has a null content description and only the Text below
        // labels the row.
        MESCheckBox(
            modifier = Modifier.padding(end = 10.dp),
            checked = checked
        )
        val textColor = if (checked) { MESColors.themeButton1 }
            else { MESColors.textPrimary }
        Text(
            text = text,
            color = textColor,
            fontFamily = if (checked) {
                MESTypography.fontFamilyRobotoMedium
            } else MESTypography.fontFamilyRobotoRegular
        )
    }
}

/**
 * Uses an unselected icon with a disabled tint when unchecked, and a selected icon with the theme
 * tint when checked.
 */
@Composable
fun MESRadioButton(
    modifier: Modifier = Modifier,
    checked: Boolean,
    text: String? = null
) {
    Icon(
        painter = painterResource(
            id = if (!checked) { R.drawable.ic_radio_unselected }
                else R.drawable.ic_radio_selected
        ),
        contentDescription = text,
        modifier = modifier.size(24.dp),
        tint = if (!checked) { MESColors.textDisabled }
            else { MESColors.themeButton1 }
    )
}

/**
 * The default colour is derived from checked. A caller who passes color keeps that tint in both
 * states.
 */
@Composable
fun MESCheckBox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    text: String? = null,
    color: Color = if (checked) { MESColors.themeButton1 }
        else MESColors.textDisabled
) {
    // The size is applied after the caller's modifier, so caller padding is added around the 24dp
    // icon.
    Icon(
        painter = painterResource(
            id = if (!checked) { R.drawable.ic_check_box }
            else R.drawable.ic_check_box_filled
        ),
        contentDescription = text,
        modifier = modifier.size(24.dp),
        tint = color
    )
}

/**
 * Android Studio preview for [RadioListItem] and [CheckBoxListItem]
 * in light mode and night mode.
 * */
@Preview(
    name = "Light",
    showBackground = true,
    backgroundColor = 0xffFFFFFF,
    showSystemUi = true
)
/**
 * Renders the same content a second time in night mode to check both colour sets.
 */
@Preview(
    name = "Dark",
    showBackground = true,
    backgroundColor = 0xff262626,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun RadioListItemsPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RadioListItem(
            modifier = Modifier.fillMaxWidth(),
            text = "Sophos XG",
            checked = true,
            onClick = { }
        )
        // Long label to check that text wraps onto two lines while the icon stays vertically
        // centred beside it.
        RadioListItem(
            modifier = Modifier.fillMaxWidth(),
            text = "Select a item in the list with long text that comes in two lines.",
            checked = false,
            onClick = { }
        )
        RadioListItem(
            modifier = Modifier.fillMaxWidth(),
            text = "FirePower",
            checked = false,
            onClick = { }
        )
        CheckBoxListItem(
            modifier = Modifier.fillMaxWidth(),
            text = "Total Rules",
            checked = true,
            onClick = {  }
        )
        CheckBoxListItem(
            modifier = Modifier.fillMaxWidth(),
            text = "Total Rules",
            checked = false,
            onClick = {  }
        )
    }
}
