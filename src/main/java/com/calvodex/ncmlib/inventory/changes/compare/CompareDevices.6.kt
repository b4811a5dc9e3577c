package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Colour Unspecified with all four alphas at 0 makes every ripple invisible. It is provided only
 * around the Compare button, whose press feedback would otherwise draw over the grey disabled or
 * loading background.
 */
@OptIn(ExperimentalMaterial3Api::class)
private val NoRippleTheme = RippleConfiguration(Color.Unspecified, RippleAlpha(0.0f, 0.0f, 0.0f, 0.0f))

/**
 * The screen has two mirrored halves. The top half uses compareType, compareIp, compareVersion and
 * vl1, and the bottom half uses currentType, currentIp, currentVersion and vl2. All four pickers
 * open the same bottomSheetState. dl is searched to turn a chosen device name into its resourceId.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun CompareScreen(dl: ArrayList<CompareDevices>, viewModel: CompareViewModel, context: Context, vl1: ArrayList<CompareVersions>, vl2: ArrayList<CompareVersions>, bottomSheetState: ModalBottomSheetState, coroutineScope: CoroutineScope, it: PaddingValues, navController: NavController, scaffoldState: ScaffoldState, sftState: Boolean) {
    // One interaction source is shared by every clickable on the screen, and all of them pass
    // indication = null. Taps give no visual feedback, and presses are reported through this
    // single source.
    val source = remember { MutableInteractionSource() }
    // Applies the scaffold's content padding so the form is not drawn under the bars.
    Column(modifier = Modifier.padding(it)) {
        Column {
            Row(
                modifier = Modifier
                    .padding(start = 17.dp, top = 20.dp, bottom = 15.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The radio icon and its label share one click action. The filled drawable and
                // highlight tint follow compareType, so the selection shown is always read from
                // the view model.
                Icon(
                    painter = painterResource(if (viewModel.compareType == "Running") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            // Clearing the version error comes first, so the red border goes away
                            // on any tap, even one ignored by the loading guard below.
                            viewModel.setCompareVersionError(false)
                            // Type changes are ignored while either version list or the config is
                            // loading. This keeps a late result from being applied against a newer
                            // type. The error flag above is cleared even when the change is
                            // ignored.
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Running")
                                // The device is found by matching resourceName against compareIp,
                                // so compareIp holds the device's name, not an address. If there
                                // is no match, or the resourceId is null or empty, the type still
                                // changes but no versions are fetched.
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.compareIp }
                                val deviceid = devicename?.resourceId
                                val compareType = viewModel.compareType
                                // The type is read back from the view model after setCompareType.
                                // The request therefore uses whatever value the view model stored.
                                if (!deviceid.isNullOrEmpty())
                                    // An empty string is passed as the last argument on every type
                                    // change from this row.
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.compareType == "Running") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Running",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCompareVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Running")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.compareIp }
                                val deviceid = devicename?.resourceId
                                val compareType = viewModel.compareType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.compareType == "Running") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
                Spacer(modifier = Modifier.width(32.dp))
                Icon(
                    painter = painterResource(if (viewModel.compareType == "Startup") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCompareVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Startup")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.compareIp }
                                val deviceid = devicename?.resourceId
                                val compareType = viewModel.compareType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.compareType == "Startup") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Startup",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCompareVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Startup")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.compareIp }
                                val deviceid = devicename?.resourceId
                                val compareType = viewModel.compareType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.compareType == "Startup") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
                Spacer(modifier = Modifier.width(32.dp))
                Icon(
                    painter = painterResource(if (viewModel.compareType == "Draft") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCompareVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Draft")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.compareIp }
                                val deviceid = devicename?.resourceId
                                val compareType = viewModel.compareType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.compareType == "Draft") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Draft",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCompareVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCompareType("Draft")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.compareIp }
                                val deviceid = devicename?.resourceId
                                val compareType = viewModel.compareType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCompare(context, deviceid, compareType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.compareType == "Draft") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
            }
            Row(modifier = Modifier.padding(start = 15.dp)) {
                // The device picker gets no version list. It is clickable only while nothing is
                // loading, and its spinner follows isLoadingDevices.
                CustomTextView(
                    null,
                    source,
                    Modifier,
                    arrayListOf(viewModel.compareIp),
                    painterResource(R.drawable.ic_device),
                    painterResource(R.drawable.ic_dropdown),
                    {
                        viewModel.setCompareDeviceError(false)
                        viewModel.setSelectedField("Device 1 IP")
                        // Showing the sheet is a suspend call, so it runs in the supplied scope
                        // rather than inside the click handler.
                        coroutineScope.launch { bottomSheetState.show() }
                    },
                    viewModel.isLoadingDevices(),
                    !viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading(),
                    viewModel.compareDeviceError
                )
            }
            Row(modifier = Modifier.padding(start = 15.dp, top = 15.dp)) {
                CustomTextView(
                    vl1,
                    source,
                    Modifier,
                    arrayListOf(viewModel.compareVersion),
                    painterResource(R.drawable.ic_version),
                    if (viewModel.compareVersion != "No Versions Available") painterResource(R.drawable.ic_dropdown) else null,
                    {
                        // With an empty version list the sheet is never opened, but the error
                        // border stays as it is.
                        if (vl1.isNotEmpty()) {
                            viewModel.setCompareVersionError(false)
                            viewModel.setSelectedField("Device 1 Version")
                            coroutineScope.launch { bottomSheetState.show() }
                        }
                    },
                    viewModel.isLoadingVersion1(),
                    !viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading(),
                    viewModel.compareVersionError
                )
            }
            // This divider separates the base selection above from the one it is compared with
            // below.
            CustomSpacerWithText("WITH")
        }
        Column {
            Row(
                modifier = Modifier
                    .padding(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 15.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(if (viewModel.currentType == "Running") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                // The "current" side repeats the compare side's rules. It uses
                                // currentType, currentIp and the Current setters and fetcher, so a
                                // change here never touches the compare selection.
                                viewModel.setCurrentType("Running")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.currentIp }
                                val deviceid = devicename?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.currentType == "Running") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Running",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCurrentType("Running")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.currentIp }
                                val deviceid = devicename?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.currentType == "Running") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
                Spacer(modifier = Modifier.width(32.dp))
                Icon(
                    painter = painterResource(if (viewModel.currentType == "Startup") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCurrentType("Startup")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.currentIp }
                                val deviceid = devicename?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.currentType == "Startup") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Startup",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCurrentType("Startup")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.currentIp }
                                val deviceid = devicename?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.currentType == "Startup") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
                Spacer(modifier = Modifier.width(32.dp))
                Icon(
                    painter = painterResource(if (viewModel.currentType == "Draft") R.drawable.ic_radio_button_filled else R.drawable.ic_radio_button_unchecked),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCurrentType("Draft")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.currentIp }
                                val deviceid = devicename?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    tint = colorResource(
                        id = if (viewModel.currentType == "Draft") R.color.radioButtonColor
                        else R.color.textViewIconColor
                    )
                )
                Text(
                    text = "Draft",
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .clickable(interactionSource = source, indication = null) {
                            viewModel.setCurrentVersionError(false)
                            if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_TYPE_CHANGED)
                                viewModel.setCurrentType("Draft")
                                val devicename = dl.firstOrNull { it1 -> it1.resourceName == viewModel.currentIp }
                                val deviceid = devicename?.resourceId
                                val currentType = viewModel.currentType
                                if (!deviceid.isNullOrEmpty())
                                    viewModel.getCompareVersionDataCurrent(context, deviceid, currentType, "")
                            }
                        },
                    color = colorResource(id = if (viewModel.currentType == "Draft") R.color.radioButtonColor else R.color.lt_font_black_light),
                    style = TextStyle(
                        color = colorResource(id = R.color.lt_font_black),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoRegular
                    )
                )
            }
            Row(modifier = Modifier.padding(start = 15.dp)) {
                // The device picker for the lower half clears only the current-device error before
                // opening the shared sheet.
                CustomTextView(
                    null,
                    source,
                    Modifier,
                    arrayListOf(viewModel.currentIp),
                    painterResource(R.drawable.ic_device),
                    painterResource(R.drawable.ic_dropdown),
                    {
                        viewModel.setCurrentDeviceError(false)
                        viewModel.setSelectedField("Device 2 IP")
                        coroutineScope.launch { bottomSheetState.show() }
                    },
                    viewModel.isLoadingDevices(),
                    !viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading(),
                    viewModel.currentDeviceError
                )
            }
            Row(modifier = Modifier.padding(start = 15.dp, top = 15.dp)) {
                CustomTextView(
                    vl2,
                    source,
                    Modifier,
                    arrayListOf(viewModel.currentVersion),
                    painterResource(R.drawable.ic_version),
                    if (viewModel.currentVersion != "No Versions Available") painterResource(R.drawable.ic_dropdown) else null,
                    {
                        // This matches the compare side: an empty vl2 keeps the sheet closed.
                        if (vl2.isNotEmpty()) {
                            viewModel.setCurrentVersionError(false)
                            viewModel.setSelectedField("Device 2 Version")
                            coroutineScope.launch { bottomSheetState.show() }
                        }
                    },
                    viewModel.isLoadingVersion2(),
                    !viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading(),
                    viewModel.currentVersionError
                )
            }
            // fillMaxSize with Arrangement.Bottom pins the Compare button to the bottom of the
            // remaining space.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, end = 15.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Removes the ripple only for this Button, since the configuration is scoped
                    // to this provider.
                    CompositionLocalProvider(LocalRippleConfiguration provides NoRippleTheme) {
                        Button(
                            onClick = {
                                if (validInputCheck(viewModel)) {
                                    viewModel.setCompareVersionError(false)
                                    viewModel.setCurrentVersionError(false)
                                    viewModel.setCompareDeviceError(false)
                                    viewModel.setCurrentDeviceError(false)
                                    // The error flags are cleared before this guard. A click
                                    // during any load therefore clears the borders but sends
                                    // nothing.
                                    if (!viewModel.isLoadingVersion1() && !viewModel.isLoadingVersion2() && !viewModel.isConfigLoading()) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.COMPARE_DEVICES.ZA_COMPARE_CLICKED)
                                        // Drafts are matched by name, running/startup versions by number
                                        val compareId = if (viewModel.compareType != "Running" && viewModel.compareType != "Startup")
                                            // Draft versions are looked up by draftName and others
                                            // by versionNo, both in vl1. If nothing matches,
                                            // compareId is null and is still passed to
                                            // getConfigData.
                                            vl1.firstOrNull { it1 -> it1.draftName == viewModel.compareVersion }?.draftId
                                        else
                                            vl1.firstOrNull { it1 -> it1.versionNo == viewModel.compareVersion }?.versionId
                                        // Any type other than "Running" or "Startup" is sent as
                                        // "DRAFT". The same rule decides whether the id was read
                                        // from draftId or versionId, so both checks must stay in
                                        // step.
                                        val compareIdType = if (viewModel.compareType != "Running" && viewModel.compareType != "Startup") "DRAFT" else "VERSION"
                                        // This mirrors the compare side using vl2 and
                                        // currentVersion. The id type for this side is computed
                                        // inline in the getConfigData call, with the same
                                        // Running/Startup test.
                                        val currentId = if (viewModel.currentType != "Running" && viewModel.currentType != "Startup")
                                            vl2.firstOrNull { it1 -> it1.draftName == viewModel.currentVersion }?.draftId
                                        else
                                            vl2.firstOrNull { it1 -> it1.versionNo == viewModel.currentVersion }?.versionId
                                        // The argument order is compare id, compare id type,
                                        // current id, current id type. Swapping the two sides
                                        // changes which config is treated as the base.
                                        viewModel.getConfigData(
                                            context,
                                            compareId,
                                            compareIdType,
                                            currentId,
                                            if (viewModel.currentType != "Running" && viewModel.currentType != "Startup") "DRAFT" else "VERSION",
                                            CompareScreenConfigCallback(viewModel, navController)
                                        )
                                    }
                                } else {
                                    // Marks each empty field with an error border instead of
                                    // sending a request.
                                    showErrorBorder(viewModel)
                                }
                            },
                            modifier = Modifier
                                .height(44.dp)
                                .fillMaxWidth(),
                            enabled = validInputCheck(viewModel),
                            elevation = ButtonDefaults.elevation(
                                defaultElevation = 0.dp,
                                pressedElevation = 0.dp,
                                focusedElevation = 0.dp
                            ),
                            shape = RoundedCornerShape(3.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = if (viewModel.isConfigLoading()) colorResource(id = R.color.textViewLockedColor) else colorResource(id = R.color.fill_button_color),
                                disabledBackgroundColor = colorResource(id = R.color.textViewLockedColor)
                            )
                        ) {
                            // A spinner replaces the label while the config request is in flight.
                            if (viewModel.isConfigLoading()) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    color = Color.White,
                                    strokeWidth = 2.dp
                                )
                            } else {
                                Text(
                                    text = "Compare",
                                    color = Color.White
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
