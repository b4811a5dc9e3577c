/*
 * Draws a tappable promo card inside padding: a rounded, outlined row with a tinted logo beside a
 * title line and a smaller caption. Taps anywhere on the row go to the caller's lambda. All
 * colors, strings and the icon come from the shared R resources. A preview hosts the card in a
 * Surface with a no-op handler.
 */
package com.calvodex.firewall.ui.common.components.sidenav.custom_components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Stateless. The caller decides what a tap does, and the card holds no state of its own.
 */
@Composable
fun LinkedInBanner(
    onLinkedinBannerClicked: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order matters here. The clip comes before background, so the fill gets the same
        // 12dp rounded corners as the border. It also comes before clickable, so the press ripple
        // stays inside the rounded shape instead of spilling past the corners.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    border = BorderStroke(1.dp, colorResource(R.color.linked_in_brand_color_border)),
                    shape = RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp))
                .background(color = MaterialTheme.colorScheme.surface)
                .clickable(onClick = onLinkedinBannerClicked)
                ,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The null description hides the logo from screen readers, leaving the two text lines
            // to carry the meaning.
            Icon(
                painter = painterResource(R.drawable.linked_in_logo),
                contentDescription = null,
                modifier = Modifier.padding(start = 10.dp, top = 15.dp, end = 5.dp, bottom = 15.dp),
                tint = colorResource(R.color.linked_in_brand_color)
            )
            // The two padding calls add up to 10dp top and bottom, 5dp start and 10dp end.
            Column(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .padding(start = 5.dp, end = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weight has fill set to false, so the title may use leftover height but is
                // not stretched to fill it.
                Text(
                    text = stringResource(R.string.linked_in_follow),
                    modifier = Modifier.weight(1F, fill = false),
                    color = colorResource(R.color.linked_in_brand_color),
                    fontSize = 16.sp,
                    fontFamily = MESTypography.fontFamilyRobotoMedium
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    stringResource(R.string.linked_in_updates_label),
                    color = colorResource(R.color.text_secondary),
                    fontSize = 13.sp,
                    lineHeight = 21.sp
                )
            }
        }
    }
}

@Preview
@Composable
fun LinkedInBannerPreview() {
    Surface {
        // The empty trailing lambda is the click handler, so tapping in the preview does nothing.
        LinkedInBanner {  }
    }
}
