/*
 * Builds the side navigation footer: a full-width column on the surface colour that resizes with
 * animation. The update composable reports its visibility through a callback into remembered
 * state, and that state decides whether the LinkedIn banner shows below it. The banner appears
 * only when no update is shown and the caller passes showBanner as true.
 */
package com.calvodex.mes_utils.common.components.sidenav

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.calvodex.firewall.ui.common.components.sidenav.custom_components.LinkedInBanner
import com.calvodex.mes_utils.common.components.sidenav.custom_components.AppUpdate

@Composable
fun FooterComponent(
    modifier: Modifier = Modifier,
    showBanner: Boolean,
    onLinkedInBannerClicked: () -> Unit
) {
    // Starts false, so the banner can show until the update composable reports that it is visible.
    // It is kept across recompositions.
    val isAppUpdateVisible = remember {
        mutableStateOf(false)
    }


    Column(
        modifier = modifier.background(MaterialTheme.colorScheme.surface)
            .fillMaxWidth()
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The callback writes the update's visibility into state, which recomposes this column and
        // re-evaluates the banner condition.
        AppUpdate{
            isAppUpdateVisible.value = it
        }

        if (!isAppUpdateVisible.value && showBanner) {
            LinkedInBanner(onLinkedInBannerClicked)
        }
    }
}
