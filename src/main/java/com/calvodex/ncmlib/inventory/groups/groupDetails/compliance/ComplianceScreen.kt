/*
 * Shows the devices of one group that match one compliance status, fed by a ComplianceViewModel
 * built for that group id and status. The screen sets the toolbar flags and subtitle, keeps the
 * subtitle in step with lifecycle events, and collects the model's complianceList state. Each
 * APIResultWrapper state is drawn as a loading view, a list or an error view. In the list, a
 * header shows the record count, and each device row is a ComplianceItemView that opens device
 * details when tapped. StatusView lays out one label and value pair, with an optional colored dot,
 * for those rows.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.compliance

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.NavigationLib.setFilterEnabled
import com.calvodex.ncmlib.NavigationLib.setSearchEnable
import com.calvodex.ncmlib.NavigationLib.setSubTitle
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents

/**
 *
 * Lists the devices of a group for a compliance status [Violation, Compliant, NA],
 * each with its hostName, LastCheckedAt and Critical, Warning, Major and Compliant counts
 *
 * @param[navController] Required for Navigation.
 * @param[status] Compliance status whose devices are listed
 * @param[groupId] Group Id passed to the view model
 * @param[scaffoldState] Scaffold State passed to the toolbar
 *
 */

@Composable
fun ComplianceStatusScreen(
    navController: NavController,
    status : String?,
    groupId: String?,
    scaffoldState : ScaffoldState,
) {
    // viewModel() returns the instance cached by the current ViewModelStoreOwner, so this factory
    // runs only when no model exists yet; later groupId or status values in the same owner reuse
    // the first model.
    val viewModel : ComplianceViewModel = viewModel(factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ComplianceViewModel(groupId, status) as T
        }
    })
    val listState = rememberLazyListState()
    // These setters sit in the composable body, so they run again on every recomposition, not only
    // once.
    setDrillDown(true)
    setSearchEnable(false)
    setFilterEnabled(false)
    setSubTitle("Compliance Status")
    // remember keeps one lambda instance across recompositions; it clears the subtitle that was
    // set above.
    val onStop:() ->Unit = remember {
        {
            setSubTitle("")
        }
    }

    // ON_STOP clears the subtitle and ON_START puts it back, so the subtitle follows the screen
    // through a stop and a start; other events are ignored.
    val lifecycleEvent : (LifecycleOwner,Lifecycle.Event) ->  Unit = remember {
        { _, event ->
            when(event) {
                Lifecycle.Event.ON_STOP ->{
                    setSubTitle("")
                }
                Lifecycle.Event.ON_START ->{
                    setSubTitle("Compliance Status")
                }
                else -> {}
            }
        }
    }
    // onDispose gets the subtitle reset and onEvent gets the start/stop handler.
    ComposableLifecycle(onDispose = onStop, onEvent = lifecycleEvent)

    // The by delegate reads the collected state, so each new value recomposes the screen.
    val compliantListResult by viewModel.complianceList.collectAsState()

    AppToolbar(navController= navController, scaffoldState = scaffoldState) {
        // AnimatedContent animates whenever the result object changes, for example from Loading to
        // Success.
        AnimatedContent(targetState = compliantListResult, label = "") { target ->
            when(target){
                is APIResultWrapper.Loading ->{
                    LoadingView()
                }
                is APIResultWrapper.Success -> {
                    val compliantList = target.data
                    Column {
                        // listState is remembered outside AnimatedContent, so the same scroll
                        // state object is passed in each time Success content is drawn.
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            gotoTopClicked = remember { { }  }){


                            item{
                                // The header shows when the model reports a total or the page has
                                // rows; with an empty total and an empty list it is left out.
                                if(viewModel.totalRecords != "" || compliantList.isNotEmpty()){
                                    // Any status other than the three known values gives an empty
                                    // title, so the header is only the number plus a trailing
                                    // space.
                                    val title = when(status){
                                        "Violation" -> "Violation"
                                        "Compliant" -> "Compliant"
                                        "NA" -> "Not Available"
                                        else -> ""
                                    }
                                    // The model's total wins over the list size: with total "12"
                                    // and status "Violation" the header is "12 Violation", and
                                    // with total "" and 3 rows under "NA" it is "3 Not Available".
                                    val totalRecords = (if(viewModel.totalRecords!="")viewModel.totalRecords else compliantList.size.toString())+ " $title"
                                    Column {
                                        Text(text = totalRecords, modifier = (Modifier.padding(horizontal = 15.dp, vertical = 10.dp)),color = colorResource(id = R.color.lt_font_black_light), fontSize = 14.sp)
                                        Divider(color = (colorResource(id = R.color.blue_divider_color)),thickness = 1.dp)
                                    }
                                }
                            }

                            // Rows are keyed by position only, so remembered state inside a row
                            // follows its index, not its device.
                            items(compliantList.size){ index->
                                val item = compliantList[index]
                                // Keyed on navController and item, so the callback is rebuilt only
                                // when the row shows a different device or controller.
                                val deviceCallback = remember(navController, item) {
                                    {
                                        NCMUtil.callbacks.addEvent(ZAEvents.GROUPS_DETAILS.ZA_DEVICE_DETAILS_CLICKED)
                                        // The click event is logged before navigating. For item id
                                        // "42" the route becomes DeviceDetails.route +
                                        // "/42/false".
                                        navController.navigate(Screen.DeviceDetails.route +  "/${item.id}" + "/false")
                                    }
                                }

                                ComplianceItemView(item = item,
                                    onClick = deviceCallback)

                                Divider(color = (colorResource(id = R.color.blue_divider_color)),thickness = 2.dp)
                            }
                        }
                    }
                }
                is APIResultWrapper.Error -> {
                    val onRetry = remember{
                        {
                        }
                    }
                    ErrorView(
                        target,
                        true,
                        onRetry = onRetry)
                }

                else -> {}
            }
        }

    }
}

/**
 * Draws one device as a column: host name, last checked time, then two rows of two StatusViews.
 * Each StatusView in a row has weight 1f, so the two split the row's width equally. The whole
 * column is clickable with no ripple, because indication is null.
 */
@Composable
fun ComplianceItemView(item: ComplianceTableItem, onClick : () ->Unit ) {
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // The medium Roboto family is used only for the host name and is built anew on each
    // composition.
    val mediumRobotoFontFamily = FontFamily(Font(R.font.roboto_medium))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 15.dp).padding(horizontal = 15.dp).clickable(interactionSource = interactionSource, indication = null, onClick = { onClick() })
    ) {
            Text(text = item.hostName, modifier = Modifier.padding(end = 5.dp, bottom = 8.dp), color = colorResource(id = R.color.lt_font_black), fontSize = 16.sp, fontFamily = mediumRobotoFontFamily)
            Text(text = item.lastCheckedAt, modifier = Modifier.padding(bottom=10.dp), color = colorResource(id = R.color.lt_font_black_light), fontSize = 15.sp)
            Row{
                // Here labelWeight 0.4 sits beside the default valueWeight 0.5, so the label gets
                // 0.4/0.9 of this half (about 44%) and the value about 56%. The right-hand
                // StatusViews keep 0.5/0.5, an even split.
                StatusView(
                    label = "Critical",
                    value = item.critical.toString(),
                    color = colorResource(id = R.color.critical),
                    labelWeight = 0.4f,
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .weight(1f)
                )
                StatusView(
                    label = "Warning",
                    value = item.warning.toString(),
                    color = colorResource(id = R.color.warning),
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .weight(1f)
                )
            }

            Row{
                StatusView(
                    label = "Major",
                    value = item.major.toString(),
                    color = colorResource(id = R.color.major),
                    labelWeight = 0.4f,
                    modifier = Modifier.weight(1f)
                )
                StatusView(
                    label = "Compliant",
                    value = item.compliant.toString(),
                    color = colorResource(id = R.color.compliant),
                    modifier = Modifier.weight(1f)
                )
            }
    }
}

/**
 * Splits its width between a label Text (labelWeight) and a value Row (valueWeight); the weights
 * are shares of the free width, not percentages, so they need not add up to 1.
 */
@Composable
private fun StatusView(label: String, value: String, color: Color? = null, labelWeight: Float = 0.5f, valueWeight: Float = 0.5f, modifier: Modifier = Modifier){
    // fillMaxWidth is chained after the caller's modifier, so a weight passed in from the parent
    // Row still applies.
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically){
        Text(
            text = label, modifier = Modifier
                .weight(labelWeight)
                .padding(end = 10.dp), color = colorResource(
                id = R.color.lt_font_black_light
            ),
            fontSize = 15.sp
        )
        Row(modifier = Modifier.weight(valueWeight), verticalAlignment = Alignment.CenterVertically){
            if (color != null) {
                // With a color, the dot box (0.05) and the value text (0.45) share the value Row
                // as 10% and 90%. Without a color, the text is the only weighted child and fills
                // the whole value Row.
                Box(modifier = Modifier.weight(0.05f)) {
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .background(color, CircleShape)
                            .align(Alignment.CenterStart)
                    )
                }
            }
            // The value text gets 5dp of start padding to keep it apart from the dot.
            Text(
                text = value, modifier = Modifier
                    .weight(0.45f)
                    .padding(start = 5.dp), color = colorResource(
                    id = R.color.lt_font_black
                ), fontSize = 15.sp
            )
        }
    }
}
