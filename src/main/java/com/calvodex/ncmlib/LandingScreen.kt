/*
 * Builds a Compose landing menu of two rounded sections, Inventory and Vulnerabilities, whose icon
 * tiles each navigate to a route through the NavController. LandingScreen reads and writes shared
 * flags from NavigationLib (onBackPressed, checkBottomBar, hideNavIcon, showTitleCenter) to
 * coordinate the toolbar with the fragment back stack. ItemView draws one tile and sets
 * hideBottomBar before running the tile's click lambda. Modifier.shadow is a separate extension
 * that paints an offset, optionally blurred rectangle behind whatever it modifies.
 */
package com.calvodex.ncmlib

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ScaffoldState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.checkBottomBar
import com.calvodex.ncmlib.NavigationLib.hideBottomBar
import com.calvodex.ncmlib.NavigationLib.hideNavIcon
import com.calvodex.ncmlib.NavigationLib.onBackPressed
import com.calvodex.ncmlib.NavigationLib.showTitleCenter
import com.calvodex.ncmlib.Utils.AppToolbar

@Composable
fun LandingScreen(
    navController: NavController,
    scaffoldState: ScaffoldState,
    activity: FragmentActivity,
    supportFragmentManager: FragmentManager
) {
    // Keyed on onBackPressed, so the block runs again whenever a recomposition sees the flag
    // change value; on true it pops one fragment back-stack entry.
    LaunchedEffect(onBackPressed) {
        if (onBackPressed) {
            supportFragmentManager.popBackStack()
            // Resetting the flag lets a later back press turn it true again and re-trigger the
            // pop; the run caused by this reset finds false and does nothing.
            onBackPressed = false
        }
    }

    // Read once per composition and used below to choose the dark or light drawable variant for
    // every tile.
    val isSystemDarkMode = isSystemInDarkTheme()

    // The Unit key makes this run only once, when LandingScreen enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        checkBottomBar = true
    }

    // The toolbar flags are set while the screen is started and cleared on stop and again in
    // onDispose, so leaving this screen restores the navigation icon and the non-centered title.
    ComposableLifecycle(
        onDispose = {
            hideNavIcon = false
            showTitleCenter = false
        },
        onEvent = { _, event ->
            if (supportFragmentManager.backStackEntryCount == 0) {
                // Checked only when the fragment back stack is empty; with a fragment pushed above
                // this screen, lifecycle events leave the toolbar flags as they are.
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        hideNavIcon = true
                        showTitleCenter = true
                    }

                    Lifecycle.Event.ON_STOP -> {
                        hideNavIcon = false
                        showTitleCenter = false
                    }

                    else -> {}
                }
            }
        }
    )

    // AppToolbar receives the scrollable menu as its content, along with the navController and
    // scaffoldState.
    AppToolbar(
        navController = navController,
        scaffoldState = scaffoldState,
        content = {
            Column(
                Modifier
                    .background(colorResource(id = R.color.filter_grey_bg))
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(horizontal = 5.dp)
            ) {
                // Each section is an app_background card with 8dp corners on the filter_grey page,
                // separated from the one above by 3dp of top padding.
                Column(
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .background(
                            colorResource(id = R.color.app_background),
                            RoundedCornerShape(8.dp)
                        )
                ) {
                    Text(
                        text = "Inventory",
                        modifier = Modifier.padding(start = 10.dp, top = 15.dp),
                        style = TextStyle(
                            color = colorResource(id = R.color.lt_font_black),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(
                                Font(R.font.roboto_medium)
                            ),
                        )
                    )

                    // Every child here has weight 1f, so the three tiles each get one third of the
                    // row width.
                    Row() {
                        ItemView(
                            if (isSystemDarkMode) R.drawable.device_landing_dark else R.drawable.device_landing,
                            "Devices",
                            Modifier.weight(1f)
                        ) {
                            navController.navigate(Screen.Devices.route)
                        }

                        ItemView(
                            if (isSystemDarkMode) R.drawable.changes_dark else R.drawable.changes,
                            "Changes",
                            Modifier.weight(1f)
                        ) {
                            navController.navigate(Screen.Changes.route)
                        }

                        ItemView(
                            if (isSystemDarkMode) R.drawable.groups_landing_dark else R.drawable.groups_landing,
                            "Groups",
                            Modifier.weight(1f)
                        ) {
                            navController.navigate(Screen.Groups.route)
                        }
                    }

                    // Five tiles are laid out as three here above and two here below.
                    Row() {
                        ItemView(
                            if (isSystemDarkMode) R.drawable.unmanage_dark else R.drawable.unmanage,
                            "Unmanaged Devices",
                            Modifier.weight(1f)
                        ) {
                            navController.navigate(Screen.UnmanagedDevices.route)
                        }

                        ItemView(
                            if (isSystemDarkMode) R.drawable.diff_dark else R.drawable.diff,
                            "Config Diff",
                            Modifier.weight(1f)
                        ) {
                            navController.navigate(Screen.CompareDevice.route)
                        }

                        // The weighted empty Spacer takes the third slot, so the two tiles keep
                        // the same one-third widths and columns as the row above.
                        Spacer(
                            modifier = Modifier
                                .weight(1f),
                        )
                    }

                    // Gives the section card a small bottom margin below its last row of tiles.
                    Spacer(modifier = Modifier.height(5.dp))
                }

                Column(
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .background(
                            colorResource(id = R.color.app_background),
                            RoundedCornerShape(8.dp)
                        )
                ) {
                    Text(
                        text = "Vulnerabilities",
                        modifier = Modifier.padding(start = 10.dp, top = 15.dp),
                        style = TextStyle(
                            color = colorResource(id = R.color.lt_font_black),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(
                                Font(R.font.roboto_medium)
                            ),
                        )
                    )

                    // Same three equal-weight columns as the Inventory rows.
                    Row() {
                        ItemView(
                            if (isSystemDarkMode) R.drawable.all_dark else R.drawable.all,
                            "All",
                            Modifier.weight(1f)
                        ) {
                            navController.navigate(Screen.AllVulnerabilities.route)
                        }

                        ItemView(
                            if (isSystemDarkMode) R.drawable.exposed_dark else R.drawable.exposed,
                            "Exposed Devices",
                            Modifier.weight(1f)
                        ) {
                            navController.navigate(Screen.ExposedDevices.route)
                        }

                        ItemView(
                            if (isSystemDarkMode) R.drawable.version_dark else R.drawable.version,
                            "Version Distribution",
                            Modifier.weight(1f)
                        ) {
                            navController.navigate(Screen.VersionDistribution.route)
                        }
                    }

                    Spacer(modifier = Modifier.height(5.dp))
                }
            }
        })
}

/**
 * Renders one tile as an icon circle with a centered title beneath it; the caller's modifier,
 * which carries the row weight, comes first so the padding and click area apply inside that
 * weighted slot.
 */
@Composable
fun ItemView(
    icon: Int,
    title: String,
    modifier: Modifier,
    modifier1: Modifier = Modifier,
    onClick: () -> Unit
) {
    Column(modifier
        .padding(10.dp)
        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
            // Set before onClick, so the bottom bar flag is already true when the navigation call
            // runs.
            hideBottomBar = true
            onClick()
        }, horizontalAlignment = Alignment.CenterHorizontally) {
        // Stacks the shadow circle and the icon card in one Box; the Box takes the 48dp card's
        // size, so both end up centered on each other.
        Box {
            // Blurred circle drawn behind the icon card as its shadow
            Box(
                Modifier
                    .offset(y = 1.5.dp)
                    .blur(2.dp, BlurredEdgeTreatment.Unbounded)
                    .background(colorResource(id = R.color.shadow_color), CircleShape)
                    .clip(CircleShape)
                    .align(Alignment.Center)
                    .size(45.dp)
            ) {}

            // The card is clipped to 48dp and padded by 1dp, leaving a visible circle of radius
            // 23dp; the 45dp shadow (radius 22.5dp) shifted 1.5dp down reaches 24dp below centre
            // plus about 2dp of blur, so it shows only along the lower edge.
            Card(
                shape = CircleShape,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .padding(1.dp),
                colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.toolsIconBackground))
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // A 24dp icon with ContentScale.Fit keeps the drawable's aspect ratio,
                    // centered by the full-size Box inside the card.
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }

        // A 5dp gap separates the icon circle from the title text.
        Spacer(modifier = Modifier.height(5.dp))
        // The title is centered under the icon and may wrap, as with "Unmanaged Devices" in a
        // one-third column.
        Text(
            title, color = colorResource(id = R.color.lt_font_black_light),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }

}

/**
 * Draws a rectangle the size of the content, shifted by the offsets, before the content itself.
 * Example: a 100x50 px node at density 2 with offsetX 2dp and offsetY 4dp gets a rect from (4, 8)
 * to (104, 58).
 */
fun Modifier.shadow(
    color: Color = Color.Black,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 0.dp
) = then(
    drawBehind {
        // drawIntoCanvas gives access to the platform Paint, which is where BlurMaskFilter can be
        // attached.
        drawIntoCanvas { canvas ->
            val paint = Paint()
            paint.asFrameworkPaint().apply {
                // A zero radius attaches no mask filter, so the rectangle keeps hard edges.
                if (blurRadius != 0.dp) {
                    maskFilter =
                        BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
                }
                // Inside apply, plain color would resolve to the Modifier argument; this.color
                // targets the paint, receiving the Compose color converted to an ARGB int.
                this.color = color.toArgb()
            }

            val leftPixel = offsetX.toPx()
            val topPixel = offsetY.toPx()
            // Adding the offset to both edges moves the rectangle without changing its size.
            val rightPixel = size.width + leftPixel
            val bottomPixel = size.height + topPixel

            canvas.drawRect(left = leftPixel, top = topPixel, right = rightPixel, bottom = bottomPixel, paint = paint)
        }
    }

)
