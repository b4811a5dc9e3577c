/*
 * Renders the CVE detail panel for one vulnerability, choosing what to draw from the
 * APIResultWrapper state passed to invoke: a centred spinner while loading, an ErrorView with
 * retry on error, and on success a scrollable column of type, base score, dates, summary and
 * reference links. The constructor fixes the collaborators: the view model, scroll state,
 * interaction source, navigation controller, CVE id and list item. The changing details arrive on
 * each call, so one instance can be invoked again for each new state. Retry goes back through
 * viewModel.getCveDetails with the stored cveId. Tapping a reference link records an event and
 * navigates to the web view route, with the URL encoded into a single path segment.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details.VulnerabilitiesDetails
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details.VulnerabilitiesDeviceViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.KeyValueColumnView
import com.zoho.apptics.ncm.ZAEvents
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Content shown for the CVE details of a vulnerability, depending on the load state of the details.
 */
internal class VulnerabilitiesDeviceDetailsContent(
    val cveId: String?,
    val viewModel: VulnerabilitiesDeviceViewModel,
    val colState: ScrollState,
    val vulnerability: AllVulnerabilityItem,
    val interactionSource: MutableInteractionSource,
    val navController: NavController
) {
    /**
     * Declared as an operator, so a holder of this object can call it like a composable function,
     * passing the animation scope and the current details state.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        details: APIResultWrapper<VulnerabilitiesDetails>
    ) {
        // Only Loading, Error and Success draw anything; any other subtype of APIResultWrapper
        // reaches the else branch and leaves the area empty.
        when (details) {
            is APIResultWrapper.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .height(360.dp),
                    contentAlignment = Alignment.TopStart
                ) {

                    // Size is applied before padding, so the 16dp inset comes out of the 64dp box
                    // and the ring itself is drawn at 32dp; align places it in the middle of the
                    // Box regardless of the TopStart content alignment.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(64.dp)
                            .padding(16.dp)
                            .align(Alignment.Center)
                    )
                }
            }

            is APIResultWrapper.Error -> {
                // The retry lambda is remembered with cveId and viewModel as keys, so ErrorView
                // gets the same instance across recompositions until one of those two changes.
                ErrorView(
                    details,
                    true,
                    onRetry = remember(cveId, viewModel) {
                        {
                            // With a null cveId the retry does nothing, since there is no id to
                            // request details for.
                            cveId?.let {
                                viewModel.getCveDetails(it)
                            }
                        }
                    })

            }

            is APIResultWrapper.Success -> {
                // Only start padding is applied here, so the full-width dividers below run to the
                // right edge while individual rows add their own end padding; scrolling uses the
                // caller's colState, so the scroll position lives outside this composable.
                Column(modifier = Modifier
                    .padding(start = 15.dp)
                    .verticalScroll(colState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {

                    // SpaceBetween, together with the weighted type column, keeps the score box
                    // pinned to the right end of the row.
                    Row(
                        modifier = Modifier.padding(top = 10.dp, end = 15.dp, bottom = 10.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The weight lets this column take whatever width is left after the score
                        // box has been measured, so long type lists wrap instead of pushing the
                        // box off screen.
                        Column(modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {
                            Text(
                                text = "Type",
                                color = colorResource(id = R.color.lt_font_black),
                                fontSize = 14.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )

                            Spacer(modifier = Modifier.height(8.dp))

                            // The types are joined with commas, so ["A","B"] shows as "A,B"; an
                            // empty list joins to an empty string, which is replaced with "NA".
                            Text(
                                text = vulnerability.vulType.joinToString(",").let { if(it == "") "NA" else it },
                                color = colorResource(id = R.color.lt_font_black),
                                fontSize = 15.sp
                            )
                        }

                        val isExpanded = remember {
                            mutableStateOf(0f)
                        }

                        val isLoad = remember {
                            mutableStateOf(true)
                        }

                        // IntrinsicSize.Max sizes the bordered box to its widest child, so the
                        // inner divider spans the wider of the score text and the "Base Score"
                        // label.
                        Column(
                            modifier = Modifier
                                .width(IntrinsicSize.Max)
                                .border(
                                    0.5.dp,
                                    colorResource(id = R.color.divider_color),
                                    RoundedCornerShape(8.dp)
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // The base score is shown exactly as the string delivered in the
                            // details, with no formatting or rounding here.
                            Text(
                                text = details.data.baseScore,
                                modifier = Modifier.padding(top = 5.dp),
                                color = colorResource(id = R.color.lt_font_black),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )
                            Divider(
                                modifier = Modifier,
                                color = colorResource(id = R.color.divider_color),
                                thickness = 0.5.dp,
                                startIndent = 0.dp
                            )

                            // The 8dp side padding keeps the label clear of the rounded border,
                            // and because the label is usually the widest child it sets the box
                            // width.
                            Text(
                                text = "Base Score",
                                modifier = Modifier
                                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 6.dp),
                                color = colorResource(id = R.color.lt_font_black_light),
                                fontSize = 14.sp
                            )
                        }
                    }
                    // The same full-width divider separates every section below, keeping the
                    // header row and each key/value block visually apart.
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(id = R.color.divider_color),
                        thickness = 0.5.dp,
                        startIndent = 0.dp
                    )
                    // Dates and the summary come straight from the loaded details, while the type
                    // above comes from the list item passed to the constructor.
                    KeyValueColumnView(key = "Published", value = details.data.published)
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(id = R.color.divider_color),
                        thickness = 0.5.dp,
                        startIndent = 0.dp
                    )
                    KeyValueColumnView(key = "Last Updated", value = details.data.lastUpdated)
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(id = R.color.divider_color),
                        thickness = 0.5.dp,
                        startIndent = 0.dp
                    )
                    // The summary is capped at 26 lines, which bounds how tall this block can grow
                    // inside the scrolling column.
                    KeyValueColumnView(key = "Summary", value = details.data.summary, maxLines = 26)
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(id = R.color.divider_color),
                        thickness = 0.5.dp,
                        startIndent = 0.dp
                    )
                    // The reference section appears only when refUrl is non-null; a non-null empty
                    // list still draws the heading with no links under it.
                    details.data.refUrl?.let {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 15.dp)
                                .padding(end = 15.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            val mContext: Context = LocalContext.current

                            Text(
                                text = "Reference URL",
                                color = colorResource(id = R.color.lt_font_black),
                                fontSize = 14.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )

                            Spacer(modifier = Modifier.height(8.dp))

                            details.data.refUrl?.let {
                                // One clickable Text is emitted per URL, in list order, each
                                // showing the raw URL but navigating with its encoded form.
                                for (url in it) {
                                    val encodedUrl = URLEncoder.encode(
                                        url,
                                        StandardCharsets.UTF_8.toString()
                                    )

                                    // Indication is null, so taps show no ripple; all links share
                                    // the one interactionSource handed to the constructor.
                                    Text(
                                        text = url,
                                        modifier = Modifier
                                            .clickable(
                                                interactionSource = interactionSource,
                                                indication = null,
                                                onClick = remember(
                                                    navController, encodedUrl, cveId
                                                ) {
                                                    {
                                                        // The event is recorded before navigating, so it is
                                                        // logged for each tap that reaches this handler.
                                                        NCMUtil.callbacks.addEvent(ZAEvents.ALL_VULNERABILTIES.ZA_REF_URL)
                                                        // The route is built as the web view base route,
                                                        // then the encoded URL, then the CVE id, each joined
                                                        // by "/", which is the order the destination must
                                                        // read them in.
                                                        navController.navigate(Screen.WebViewScreen.route + "/" + encodedUrl + "/" + cveId)
                                                    }
                                                }
                                            ),
                                        color = colorResource(id = R.color.selected_text_color),
                                        fontSize = 15.sp
                                    )

                                    // The 15dp gap follows every link, including the last, and
                                    // provides the spacing between consecutive URLs.
                                    Spacer(modifier = Modifier.height(15.dp))
                                }
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
