/*
 * Draws a LinkedIn call-to-action for the navigation footer: a rounded, brand-coloured bordered
 * row holding a logo, a follow label and an open-link icon, followed by a smaller grey caption.
 * Tapping anywhere on the row calls the lambda passed in by the caller, and a preview composable
 * renders the banner with a no-op click handler.
 */
package com.calvodex.ncm.Navigation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncm.R

/**
 * The caller decides what a tap does, for example opening a profile, since the banner itself only
 * forwards the click.
 */
@Composable
fun LinkedInBanner(onLinkedinBannerClicked:() -> Unit) {
    // Remembered so the same interaction source survives recomposition; it is required here
    // because clickable is given an explicit indication of null, which turns off the ripple on
    // tap.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 15.dp)
    ) {

        // Modifier order matters: the border is drawn first, then clip keeps content and drawing
        // inside the same 12dp rounded shape, and clickable makes the whole bordered row the tap
        // target.
        Row(modifier = Modifier
            .fillMaxWidth()
            .border(
                BorderStroke(1.dp, colorResource(R.color.linked_in_brand_color)),
                RoundedCornerShape(12.dp)
            )
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onLinkedinBannerClicked
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(painter = painterResource(id = R.drawable.linked_in_logo),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 10.dp, top = 15.dp, end = 5.dp, bottom = 15.dp)
            )

            // The left padding of 5dp adds to the logo's 5dp end padding, giving 10dp between the
            // logo and the label.
            Column(verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .padding(start = 5.dp, end = 10.dp)
            ) {

                Row(horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically) {

                    // The font resource comes from the login module's R class rather than this
                    // module's. With weight 1f and fill false, a long label wraps within the space
                    // left over instead of pushing the icon out of the row, while a short label
                    // keeps the icon right beside it.
                    Text(text = stringResource(id = R.string.linked_in_follow),
                        color = colorResource(id = R.color.linked_in_brand_color),
                        fontFamily = FontFamily(Font(module.login.R.font.roboto_medium)),
                        fontSize = 15.sp,
                        modifier = Modifier.weight(1f, fill = false),
                    )

                    Icon(painter = painterResource(id = R.drawable.ic_open_link),
                        contentDescription = null,
                        tint = colorResource(id = R.color.linked_in_brand_color),
                        modifier = Modifier
                            .padding(start = 4.dp)
                    )
                }
            }
        }

        // Separates the bordered row from the caption below it.
        Spacer(modifier = Modifier.height(5.dp))

        Text(text = stringResource(R.string.linked_in_updates_label),
            color = colorResource(id = R.color.lt_font_black_light),
            fontSize = 13.sp,
            lineHeight = 21.sp
            )

    }

}

@Preview
@Composable
fun NavigationFooterWithLinkedInPreview() {
    // Surface supplies a material background and content colour so the preview renders as it would
    // inside a themed screen.
    Surface {
        LinkedInBanner(onLinkedinBannerClicked = {})
    }
}
