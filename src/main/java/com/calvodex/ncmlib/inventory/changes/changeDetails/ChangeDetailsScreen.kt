/*
 * Builds the change-details screen and its parts: a modal bottom sheet around an app-bar content
 * area, a row of "Diff with" shortcuts, a diff card with added/modified/deleted tiles, and a
 * key/value summary list. The screen decodes a Change from the JSON string it receives and ties a
 * ChangeDetailsViewModel to that change's id. The view model's data flow is collected as state and
 * handed to the app bar. The sheet responds to shared NavigationLib flags (the on-authorize value,
 * the sheet-open flag and the close-sheet flag) through keyed LaunchedEffects, so other code opens
 * or closes it by setting those flags. Most diff shortcuts serialize a ConfigNavData to JSON for
 * the ConfigDevice route and fall back to the CompareDevice route when the version ids they need
 * are empty.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.*
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.Change
import com.calvodex.ncmlib.inventory.changes.config.ConfigNavData
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hosts the details UI inside a ModalBottomSheetLayout whose sheet opens and closes when shared
 * NavigationLib flags change. cData must be the Gson JSON form of a Change. isBackup skips pushing
 * the authorization state. copyOfViewModel receives the view model on each composition so the
 * caller can keep a reference to it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChangeDetailsScreen(navController: NavController,cData:String?,isBackup:Boolean=false,scaffoldState:ScaffoldState,copyOfViewModel:(v:ChangeDetailsViewModel)->Unit,) {
    // Calls in this body outside the effects run on every recomposition, not just the first, so
    // these global setters are applied again each time the screen recomposes.
    setDrillDown(true)
    // The decoded Change supplies the view model id, the sheet's data and the app bar's data.
    val changeData=Gson().fromJson(cData,Change::class.java)
    // For a non-backup change the authorize flag becomes 1 when the change is authorized and 0
    // otherwise; backup views keep whatever value was set before.
    if(!isBackup)
        setAuthorizeEnabled(if(changeData.isAuthorized) 1 else 0)
    // With skipHalfExpanded set, show() goes straight from hidden to fully expanded with no
    // half-open stop.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val interactionSource = remember { MutableInteractionSource() }
    var shouldScrollDown by remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    var msg_change by remember {
        mutableStateOf("")
    }
    var show_Snack_Bar by remember {
        mutableStateOf(false)
    }
    // viewModel() uses this factory only when the current ViewModelStoreOwner has no
    // ChangeDetailsViewModel yet, so the id from the first composition stays bound to that
    // instance; a later cData under the same owner reuses it.
    val viewModel = viewModel<ChangeDetailsViewModel>(factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChangeDetailsViewModel(changeData.id) as T
        }
    })
    copyOfViewModel(viewModel)
    // Collected as Compose State so the app bar recomposes whenever the view model emits new
    // details.
    val cDetailsDataWrapper = viewModel.data.collectAsState()
    val cData_ = remember { mutableStateOf(changeData) }
    var isConfigurationVisible by remember {
        mutableStateOf(false)
    }
    val scrollState = rememberScrollState()
    val lazyState = rememberLazyListState()
    val childScrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // The back handler exists only while the sheet is visible, so back first hides the sheet; once
    // the sheet is hidden, back goes to normal navigation.
    if (bottomSheetState.isVisible) {
        BackHandler {
            coroutineScope.launch {
                bottomSheetState.hide()
            }
        }
    }
    // Keyed on Unit, so search and filter are switched off once when the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit){
        setSearchEnable(false)
        setFilterEnabled(false)
    }
    // Restarts whenever the flag changes; on true it animates the editor list down by 600 pixels
    // and then clears shouldScrollDown.
    LaunchedEffect(isConfigurationVisible) {
        if (isConfigurationVisible) {
            lazyState.animateScrollBy(600f)
            shouldScrollDown = false
        }
    }
    // Copies the sheet's actual visibility into the shared sheet-open flag, including when the
    // user swipes the sheet away or presses back.
    LaunchedEffect(bottomSheetState.isVisible){
        setBottomSheetOpen(bottomSheetState.isVisible)
    }
    // Reading isBottomSheetOpen() as the key restarts this effect when its value differs at a
    // recomposition. Resetting the on-authorize value to -1 after the sheet closes means a later
    // request with the same value changes the key again and reopens the sheet.
    LaunchedEffect(key1 = isBottomSheetOpen(), block = {
        if(!isBottomSheetOpen()){
            setOnAuthorize(-1)
        }
    })
    // Any value other than -1 is a request to show the sheet. A visible snackbar is dismissed
    // first so it does not cover the sheet, and the open flag is set before the show animation
    // starts. For example, a value of 1 set elsewhere shows the sheet, and once the sheet closes
    // the effect above restores -1.
    LaunchedEffect(key1 = getOnAuthorize(), block = {
        if(getOnAuthorize()!=-1){
            snackbarHostState.currentSnackbarData?.dismiss()
            setBottomSheetOpen(true)
            bottomSheetState.show()
        }
    })
    // A close request hides the sheet and then clears the flag, so a later true changes the key
    // and runs this effect again.
    LaunchedEffect(key1 = getCloseBottomSheet(),  block = {
        if(getCloseBottomSheet()){
            bottomSheetState.hide()
            setCloseBottomSheet(false)
        }
    })
    // The sheet content writes the message text and the snackbar flag back into this screen's
    // state through the two lambdas. The main content is the app bar with the details body, which
    // gets lazyState as its editor state for the scroll effect above.
    ModalBottomSheetLayout(sheetContent = {
        changeDetailsSheet(changeData_ = changeData, viewModel = viewModel, snackbarHostState = snackbarHostState,msg_change={msg_change=it},show_Snack_Bar={show_Snack_Bar=it})
    }, sheetState = bottomSheetState, modifier = Modifier.fillMaxWidth(), content = {
        AppToolbar(navController, scaffoldState) {
            changeDetailsAppBar(
                cDetailsDataWrapper = cDetailsDataWrapper,
                viewModel = viewModel,
                bottomSheetChangeData = changeData,
                isConfigurationVisible = isConfigurationVisible,
                editorState = lazyState,
                navController,
                interactionSource,
                shouldScrollDown
            )
        }
    })



}


/**
 * Shows the "Diff with" shortcut row for one version, and the data decides which buttons appear.
 * Baseline appears only when this version is not the baseline. Running or Startup appears
 * depending on fileType, and Previous appears unless versionNo is 1. Current appears only when
 * this version is not the device's present version of its file type, and Any always appears.
 */
@Composable
fun DiffWithActions(data: ChangeDetailsData, navController:NavController) {
    Column(
        modifier = Modifier
            .padding(horizontal = 11.dp, vertical = 15.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "Diff with", modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 4.dp, bottom = 20.dp),
            color = colorResource(id = R.color.lt_font_black),
            fontSize = 14.sp,
            style = NCMTypography.titleTextStyle16
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Hidden when this version already is the baseline version.
            if(data.baseLineVersion!=data.versionId) {
                DiffWithItemView(
                    icon = painterResource(id = R.drawable.baseline),
                    text = "Baseline"
                ) {
                    // Every shortcut below except Any sets the authorize flag to -1 before it
                    // navigates.
                    setAuthorizeEnabled(-1)
                    // Navigation happens only when the baseline diff is present; with a null
                    // diffWithBase the tap only resets the flag.
                    data.diffWithBase?.let {
                        NCMUtil.callbacks.addEvent(ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_BASELINE)
                        // The route is the ConfigDevice route, then "/", the ConfigNavData JSON
                        // and "/true". The three true flags are the ones DiffWithView sets one at
                        // a time for added, modified and deleted. The final false is the slot
                        // where DiffWithView passes isPrev.
                        navController.navigate(Screen.ConfigDevice.route + "/" + Gson().toJson(
                            ConfigNavData(
                                it.leftConfId,
                                it.leftConfType,
                                it.rightConfId,
                                it.rightConfType,
                                it.leftResourceName,
                                it.leftVersionNo,
                                it.leftFileType,
                                it.rightResourceName,
                                it.rightVersionNo,
                                it.rightFileType,
                                true,
                                true,
                                true,
                                false
                            )
                        ) + "/" + true)
                    }
                }
            }
            // A Startup version is compared with the running config, and any other file type is
            // compared with the startup config.
            if(data.fileType=="Startup") {
                DiffWithItemView(icon = painterResource(id = R.drawable.startup), text = "Running") {
                    setAuthorizeEnabled(-1)
                    // Needs both the running version id and this version's id; if either is empty,
                    // it falls back to the generic CompareDevice screen.
                    if(data.running.isNotEmpty() && data.versionId.isNotEmpty()) {
                        NCMUtil.callbacks.addEvent(ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_RUNNING)
                        // Inside this branch fileType is "Startup", so the left type always
                        // resolves to "VERSION" and the right side is the running version.
                        navController.navigate(
                            Screen.ConfigDevice.route + "/" + Gson().toJson(
                                ConfigNavData(
                                    data.versionId,
                                    if (data.fileType!="Running" && data.fileType!="Startup") "DRAFT" else "VERSION",
                                    data.running,
                                    "VERSION",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    true,
                                    true,
                                    true,
                                    false
                                )
                            ) + "/" + true
                        )
                    }else{
                        // The fallback route has segments for file type, device name and "Version
                        // <n>", followed by three single-space segments. For fileType "Startup",
                        // device "R1" and versionNo 5, the tail is "/Startup/R1/Version 5/ / / ".
                        navController.navigate(Screen.CompareDevice.route+"/"+data.fileType+"/"+data.summaryData.deviceName+"/Version "+data.versionNo+"/ / / ")
                    }
                }

            } else {
                DiffWithItemView(icon = painterResource(id = R.drawable.startup), text = "Startup") {
                    setAuthorizeEnabled(-1)
                    // Same check as the Running branch, but against the startup version id.
                    if(data.startup.isNotEmpty() && data.versionId.isNotEmpty()) {
                        NCMUtil.callbacks.addEvent(ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_STARTUP)
                        // Here fileType is anything except "Startup". "Running" gives a left type
                        // of "VERSION", and any other value gives "DRAFT".
                        navController.navigate(
                            Screen.ConfigDevice.route + "/" + Gson().toJson(
                                ConfigNavData(
                                    data.versionId,
                                    if (data.fileType!="Running" && data.fileType!="Startup") "DRAFT" else "VERSION",
                                    data.startup,
                                    "VERSION",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    true,
                                    true,
                                    true,
                                    false
                                )
                            ) + "/" + true
                        )
                    }else{
                        navController.navigate(Screen.CompareDevice.route+"/"+data.fileType+"/"+data.summaryData.deviceName+"/Version "+data.versionNo+"/ / / ")
                    }
                }

            }
            // Version 1 has no predecessor, so the Previous button is hidden for it.
            if(data.versionNo!=1) {
                DiffWithItemView(
                    icon = painterResource(id = R.drawable.previous),
                    text = "Previous"
                ) {
                    setAuthorizeEnabled(-1)
                    data.diffWithPrev?.let {
                        NCMUtil.callbacks.addEvent(ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_PREVIOUS)
                        // Same shape as the baseline route, except the last ConfigNavData flag is
                        // true, the value DiffWithView passes when isPrev is true.
                        navController.navigate(Screen.ConfigDevice.route + "/" + Gson().toJson(
                            ConfigNavData(
                                it.leftConfId,
                                it.leftConfType,
                                it.rightConfId,
                                it.rightConfType,
                                it.leftResourceName,
                                it.leftVersionNo,
                                it.leftFileType,
                                it.rightResourceName,
                                it.rightVersionNo,
                                it.rightFileType,
                                true,
                                true,
                                true,
                                true
                            )
                        ) + "/" + true)
                    }
                }
            }
            // Current is offered only for a Startup or Running version that is not the device's
            // present startup or running version. Example: fileType "Running" with running "v9"
            // and versionId "v7" shows the button; with versionId "v9" it is hidden.
            if((data.fileType=="Startup" && data.startup!=data.versionId) || (data.fileType=="Running" && data.running!=data.versionId)) {
                DiffWithItemView(
                    icon = painterResource(id = R.drawable.current),
                    text = "Current"
                ) {
                    setAuthorizeEnabled(-1)
                    val fType = data.fileType
                    // The right side is chosen by file type below: the startup id for Startup
                    // versions and the running id for any other type.
                    if((data.running.isNotEmpty() || data.startup.isNotEmpty()) && data.versionId.isNotEmpty()) {
                        NCMUtil.callbacks.addEvent(ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_CURRENT)
                        navController.navigate(
                            Screen.ConfigDevice.route + "/" + Gson().toJson(
                                ConfigNavData(
                                    data.versionId,
                                    if (data.fileType!="Running" && data.fileType!="Startup") "DRAFT" else "VERSION",
                                    if ("Startup" == fType) data.startup else data.running,
                                    "VERSION",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    true,
                                    true,
                                    true,
                                    false
                                )
                            ) + "/" + true
                        )
                    } else {
                        navController.navigate(Screen.CompareDevice.route+"/"+fType+"/"+data.summaryData.deviceName+"/Version "+data.versionNo+"/ / / ")
                    }

                }
            }
            // Always shown; it goes straight to the CompareDevice screen with the same route shape
            // as the fallbacks and leaves the authorize flag unchanged.
            DiffWithItemView(icon = painterResource(id = R.drawable.any), text = "Any") {
                NCMUtil.callbacks.addEvent(ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_ANY)
                navController.navigate(Screen.CompareDevice.route+"/"+data.fileType+"/"+data.summaryData.deviceName+"/Version "+data.versionNo+"/ / / ")
            }
        }

    }
}

/**
 * One shortcut with an icon above a label. The click has no indication, so a tap shows no ripple,
 * and Color.Unspecified keeps the drawable's own colours instead of tinting it.
 */
@Composable
fun DiffWithItemView(icon: Painter, text: String, onClick: () -> Unit) {
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Column(
        Modifier
            .padding(horizontal = 10.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                onClick()
            }, horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(
            painter = icon, contentDescription = null, modifier = Modifier.padding(bottom = 6.dp), tint = Color.Unspecified
        )
        Text(
            text,
            color = colorResource(id = R.color.lt_font_black_light),
            fontSize = 13.sp
        )
    }
}

/**
 * Shows a "Diff with Previous" or "Diff with Baseline" card with three round tiles for the added,
 * modified and deleted counts. Tapping a tile whose count is not "0" opens the config diff for
 * that kind of change; otherwise a short toast appears.
 */
@Composable
fun DiffWithView(
    diffData: DiffData,
    isPrev: Boolean,
    navController: NavController,
    function: () -> Unit,
) {
    // Captured here because SingleToast is called from click lambdas, where composition locals
    // cannot be read.
    val context= LocalContext.current
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Four icon variants: isPrev picks the previous or baseline image, and the system dark
            // theme picks the dark copy.
            Icon(
                painter = if (isSystemInDarkTheme()) painterResource(
                    id = (
                        if (isPrev)
                            R.drawable.compare_with_previous_dark
                        else
                            R.drawable.baseline_title_ic_dark)
                )
                else painterResource(
                    id = (
                        if (isPrev)
                            R.drawable.compare_with_previous
                        else
                            R.drawable.baseline_title_ic)
                ),
                contentDescription = null,
                modifier = Modifier
                .padding(end = 5.dp)
                .size(30.dp),
                tint = Color.Unspecified
            )
            Text(
                text = if(isPrev) "Diff with Previous" else "Diff with Baseline",
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 16.sp,
                style = NCMTypography.titleTextStyle16
            )
        }

        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Each tile takes an equal third of the row through weight(1f). All three tiles share
            // one interaction source and show no indication.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // The counts are strings, so only the exact text "0" counts as nothing to
                        // show; an empty string would still navigate.
                        if (diffData.added != "0") {
                            NCMUtil.callbacks.addEvent(if(isPrev) ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_PREVIOUS_ADDED else ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_BASELINE_ADDED)
                            setAuthorizeEnabled(-1)
                            // The three booleans are set one per tile: added passes
                            // true,false,false, modified passes false,true,false, and deleted
                            // passes false,false,true. The last flag is isPrev.
                            navController.navigate(Screen.ConfigDevice.route + "/" + Gson().toJson(
                                ConfigNavData(
                                    diffData.leftConfId, diffData.leftConfType, diffData.rightConfId,
                                    diffData.rightConfType
                                    , diffData.leftResourceName, diffData.leftVersionNo, diffData.leftFileType,
                                    diffData.rightResourceName, diffData.rightVersionNo, diffData.rightFileType,
                                    true,
                                    false,
                                    false,
                                    isPrev
                                )
                            ) + "/" + true)
                        }else
                            SingleToast.show(context,"No data has been added", Toast.LENGTH_SHORT)

                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A fixed 60 dp circle filled with the colour for this kind of change, with the
                // count centred vertically inside it.
                Row(
                    modifier = Modifier
                        .size(60.dp)
                        .background(
                            color = colorResource(id = R.color.added_color), shape = CircleShape
                        ),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = diffData.added,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = colorResource(id = R.color.lt_font_black),
                        style = NCMTypography.titleTextStyle16
                    )
                }

                Text(
                    text = "Added",
                    modifier = Modifier.padding(top = 5.dp),
                    color = colorResource(id = R.color.lt_font_black_light),
                    fontSize = 14.sp
                )

            }


            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Same flow as the added tile, with the middle one of the three flags set.
                        if (diffData.modified != "0") {
                            NCMUtil.callbacks.addEvent(if(isPrev) ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_PREVIOUS_MODIFIED else ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_BASELINE_MODIFIED)
                            setAuthorizeEnabled(-1)
                            navController.navigate(Screen.ConfigDevice.route + "/" + Gson().toJson(
                                ConfigNavData(
                                    diffData.leftConfId, diffData.leftConfType, diffData.rightConfId,
                                    diffData.rightConfType
                                    , diffData.leftResourceName, diffData.leftVersionNo, diffData.leftFileType,
                                    diffData.rightResourceName, diffData.rightVersionNo, diffData.rightFileType,
                                    false,
                                    true,
                                    false,
                                    isPrev
                                )
                            ) + "/" + true)
                        }else
                            SingleToast.show(context,"No data has been modified", Toast.LENGTH_SHORT)
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .size(60.dp)
                        .background(
                            color = colorResource(id = R.color.modified_color), shape = CircleShape
                        ),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = diffData.modified,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = colorResource(id = R.color.lt_font_black),
                        style = NCMTypography.titleTextStyle16
                    )
                }

                Text(
                    text = "Modified",
                    modifier = Modifier.padding(top = 5.dp),
                    color = colorResource(id = R.color.lt_font_black_light),
                    fontSize = 14.sp
                )

            }

            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Same flow as the added tile, with the third flag set.
                        if (diffData.deleted != "0") {
                            NCMUtil.callbacks.addEvent(if(isPrev) ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_PREVIOUS_DELETED else ZAEvents.CHANGE_DETAILS.ZA_DIFFWITH_BASELINE_DELETED)
                            setAuthorizeEnabled(-1)
                            navController.navigate(Screen.ConfigDevice.route + "/" + Gson().toJson(
                                ConfigNavData(
                                    diffData.leftConfId, diffData.leftConfType, diffData.rightConfId,
                                    diffData.rightConfType
                                    , diffData.leftResourceName, diffData.leftVersionNo, diffData.leftFileType,
                                    diffData.rightResourceName, diffData.rightVersionNo, diffData.rightFileType,
                                    false,
                                    false,
                                    true,
                                    isPrev
                                )
                            ) + "/" + true)
                        }else
                            SingleToast.show(context,"No data has been deleted", Toast.LENGTH_SHORT)
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .size(60.dp)
                        .background(
                            color = colorResource(id = R.color.deleted_color), shape = CircleShape
                        ),
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = diffData.deleted,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = colorResource(id = R.color.lt_font_black),
                        style = NCMTypography.titleTextStyle16
                    )
                }

                Text(
                    text = "Deleted",
                    modifier = Modifier.padding(top = 5.dp),
                    color = colorResource(id = R.color.lt_font_black_light),
                    fontSize = 14.sp
                )

            }

        }
    }
}

/**
 * Splits text on "\n" into chunks of linesPerChunk lines and appends "\n" after every line,
 * including the last. Example with linesPerChunk 2 and "a\nb\nc": "a\nb\n" is flushed when the
 * third line arrives, and "c\n" is added after the loop.
 */
fun splitTextIntoChunks(text: String, linesPerChunk: Int = 100): List<String> {
    val chunks = mutableListOf<String>()
    val lines = text.split("\n")
    val stringBuilder = StringBuilder()
    var linesInChunk = 0

    for (line in lines) {
        // The flush check runs before appending, so a full chunk is emitted only when another line
        // follows. Text with exactly linesPerChunk lines therefore yields one chunk, with no
        // trailing empty one.
        if (linesInChunk == linesPerChunk) {
            chunks.add(stringBuilder.toString())
            stringBuilder.setLength(0)
            linesInChunk = 0
        }
        stringBuilder.append(line).append("\n")
        linesInChunk++
    }

    // Empty input still gives one chunk: "".split("\n") returns a single empty line, so the
    // builder holds "\n" and the result is ["\n"].
    if (stringBuilder.isNotEmpty()) {
        chunks.add(stringBuilder.toString())
    }

    return chunks
}

/**
 * Lists the device header and the change's metadata as key/value rows separated by thin dividers.
 * The header shows "Authorized" in the success colour when changeType is "0" and "Unauthorized" in
 * the failure colour for any other value. The modifier parameter is applied only to the last
 * Annotation row, not to the column.
 */
@Composable
fun ChangeSummaryView(
    summaryData: ChangeSummaryData,
    change:Change,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, bottom = 5.dp),
        horizontalAlignment = Alignment.Start
    ) {

        val configuration = LocalConfiguration.current
        val screenHeight = configuration.screenHeightDp
        Row(
            modifier = Modifier.padding(vertical = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = summaryData.deviceName,
                color = colorResource(id = R.color.lt_font_black),
                style = NCMTypography.titleTextStyle16
            )
            // Destructures the pair into a label and a colour resource. For example, a changeType
            // of "3" gives "Unauthorized" with failed_text.
            val (msg, color) = if (summaryData.changeType == "0") "Authorized" to R.color.success_text else "Unauthorized" to R.color.failed_text
            Text(
                text = msg,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 15.dp),
                color = colorResource(id = color),
                fontSize = 14.sp,
                textAlign = TextAlign.End
            )
        }

        // The IP row and its divider appear only when the Change has a non-empty ip. The other
        // rows always render, even when their values are empty.
        if(change.ip!=""){
            KeyValueEndView(key = "IP Address", value = change.ip)
            Divider(
                color = colorResource(id = R.color.divider_color),
                thickness = 0.5.dp
            )
        }



        KeyValueEndView(key = "Config Type", value = summaryData.confType)
        Divider(
            color = colorResource(id = R.color.divider_color),
            thickness = 0.5.dp
        )
        KeyValueEndView(key = "Captured on", value = summaryData.capturedOn)
        Divider(
            color = colorResource(id = R.color.divider_color),
            thickness = 0.5.dp
        )
        KeyValueEndView(key = "Config Version", value = summaryData.configVersion)
        Divider(
            color = colorResource(id = R.color.divider_color),
            thickness = 0.5.dp
        )
        KeyValueEndView(key = "Associated Label", value = summaryData.associatedLabel)
        Divider(
            color = colorResource(id = R.color.divider_color),
            thickness = 0.5.dp
        )
        KeyValueEndView(key = "Changed by", value = summaryData.changeBy)
        Divider(
            color = colorResource(id = R.color.divider_color),
            thickness = 0.5.dp
        )
        KeyValueEndView(key = "Backedup by", value = summaryData.backedUpBy)
        Divider(
            color = colorResource(id = R.color.divider_color),
            thickness = 0.5.dp
        )
        KeyValueEndView(key = "Annotation", value = summaryData.annotation, modifier)
    }
}

/**
 * One label/value row. The label takes 45% of the width and the value takes 55%, right-aligned, so
 * a long value wraps inside its share instead of pushing the label aside. The caller's modifier is
 * extended with vertical padding, not replaced.
 */
@Composable
fun KeyValueEndView(
    key: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.padding(vertical = 11.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = key,
            modifier = Modifier
                .padding(end = 10.dp)
                .weight(0.45f),
            color = colorResource(id = R.color.lt_font_black_light),
            fontSize = 15.sp
        )
        Text(
            text = value,
            modifier = Modifier
                .weight(0.55f)
                .padding(horizontal = 15.dp),
            color = colorResource(id = R.color.lt_font_black),
            fontSize = 15.sp,
            textAlign = TextAlign.End
        )
    }
}

/**
 * Renders the capture time, a version line, and two text buttons that call exeAuthorize for this
 * change with isAuthorize set to true or false. Both buttons share one interaction source and show
 * no ripple.
 */
@Composable
fun TopView(cData: Change, viewModel: ChangeDetailsViewModel){
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current
    Text(
        text = cData.capturedOn,
        color = MaterialTheme.colors.onBackground,
        fontSize = 16.sp
    )
    // For example, version 4 with configType "Running" gives "Version - 4 (Running)".
    Text(text = "Version - " + cData.version + " (" + cData.configType + ")")
    Row(
        Modifier
            .padding(10.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "Authorize", modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
            exeAuthorize(cData,viewModel,context,true)
        })
        Text(text = "Unauthorize", modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
            exeAuthorize(cData,viewModel,context,false)
        })
    }
}

fun exeAuthorize(
    cData: Change,
    viewModel: ChangeDetailsViewModel,
    context: Context,
    isAuthorize: Boolean,
    msg: String = ""
) {
    CoroutineScope(Dispatchers.Main).launch {
    }
}
