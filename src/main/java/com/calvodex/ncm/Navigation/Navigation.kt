/*
 * Builds the app's main Compose shell: a Scaffold whose drawer lists the navigation entries and
 * whose content is a NavHost that maps each route string to its screen. Navigation turns one-shot
 * flags read from NavigationLib (logout, libraries, server details, personalize, about, analytics,
 * drawer close) into navigate or drawer calls, then clears each flag through its setter. Drawer
 * taps go through onItemSelected, which logs an analytics event with addDrawerEvents, handles
 * Feedback and RateUs as outside actions, and otherwise updates the shared selectedNavItem and
 * navigates. AppNavGraph builds the route table, and several destinations record
 * NavigationLib.prevScreen and currentScreen as they compose.
 */
package com.calvodex.ncm.Navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.DrawerValue
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.calvodex.commonsetting.utils.AppticsSettingsUtil
import com.calvodex.ncm.MainActivity
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.Navigation.MESNav.MESNavGroup
import com.calvodex.ncm.Navigation.MESNav.MESNavId
import com.calvodex.ncm.Navigation.MESNav.MESNavItem
import com.calvodex.ncm.Navigation.MESNav.MESNavSection
import com.calvodex.ncm.Utils.isSSLValidationDisabled
import com.calvodex.ncmlib.NavigationLib.getAboutUsClicked
import com.calvodex.ncmlib.NavigationLib.getAnalyticsClicked
import com.calvodex.ncmlib.NavigationLib.getCurrentScreen
import com.calvodex.ncmlib.NavigationLib.getLibrariesClicked
import com.calvodex.ncmlib.NavigationLib.getOnLogout
import com.calvodex.ncmlib.NavigationLib.getPersonalizeClicked
import com.calvodex.ncmlib.NavigationLib.getServerDetailpageClicked
import com.calvodex.ncmlib.NavigationLib.getShouldCloseDrawer
import com.calvodex.ncmlib.NavigationLib.getShowBuildDialog
import com.calvodex.ncmlib.NavigationLib.setAboutUsClicked
import com.calvodex.ncmlib.NavigationLib.setAnalyticsClicked
import com.calvodex.ncmlib.NavigationLib.setLibrariesClicked
import com.calvodex.ncmlib.NavigationLib.setOnLogout
import com.calvodex.ncmlib.NavigationLib.setPersonalizeClicked
import com.calvodex.ncmlib.NavigationLib.setServerDetailpageClicked
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Util
import com.calvodex.ncmlib.inventory.changes.changeDetails.ChangeDetailsViewModel
import com.calvodex.ncmlib.inventory.groups.currentlyExpandedGroup
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.ncm.ZAEvents
import interfaces.FragmentTransactionInterface
import kotlinx.coroutines.launch
import org.json.JSONObject
import utils.CredUtil
import java.util.HashMap

/**
 * Top-level lateinit, so reading it before some code assigns it throws
 * UninitializedPropertyAccessException.
 */
lateinit var changeDetailsViewModel: ChangeDetailsViewModel
private val primaryColor = Color(0xFF2979FF)
private val onPrimaryColor = Color(0xFFFFFFFF)     // White
private val primaryLightColor = Color(0xFFECF3FF)
private val secondaryColor = Color(0xFF2B5D91)
private val secondaryLightColor = Color(0xFFF8FAFC)
/**
 * A fixed subset of Screen entries in this order; it does not hold every route registered in
 * AppNavGraph, for example Alarms, Schedule and CompareDevice are absent.
 */
val screens = listOf(
    Screen.Dashboard, Screen.Devices,
    Screen.Groups, Screen.Changes,
    Screen.AllVulnerabilities, Screen.ExposedDevices,Screen.VersionDistribution,Screen.SyncVulnerabilityDB,
    Screen.Settings, Screen.DeviceDetails
)
/**
 * Top-level snapshot state shared by every caller and kept across recompositions; the drawer reads
 * it as the highlighted item and onItemSelected writes it. Because it outlives the Navigation
 * composable, logout has to reset it to DASHBOARD explicitly.
 */
var selectedNavItem by mutableStateOf(NavIds.DASHBOARD)

/**
 * Root composable: wires the widget callback and SSL setting into CredUtil, reacts to
 * NavigationLib flags, and, only when the delegate reports a logged-in user, shows the drawer
 * Scaffold with AppNavGraph as its body.
 */
@Composable
fun Navigation(supportFragmentManager: FragmentManager, activity: MainActivity,navController: NavController) {
    // The drawer starts open; rememberScaffoldState keeps this state across recompositions, so the
    // Open value applies only when the composable first enters composition.
    val scaffoldState =
        rememberScaffoldState(drawerState = rememberDrawerState(initialValue = DrawerValue.Open))
    // Drawer close() is a suspend call, so the non-suspend click callbacks below launch it in this
    // composition-bound scope.
    val coroutineScope = rememberCoroutineScope()
    val _isScreenNavigate = remember { MutableInteractionSource() }
    val application: Context = NCMDelegate.ncmDelegateInstance.applicationContext
    // Recomputed on every recomposition from the application context and the delegate, then handed
    // to CredUtil.setAllowed further down.
    val isSSLValidation = isSSLValidationDisabled(application, NCMDelegate.ncmDelegateInstance)
    // Runs on every recomposition and installs a fresh object that captures the current
    // navController; only onWidgetDetailSelected does any work, the other callbacks are empty
    // bodies.
    CredUtil.setCallback(object : FragmentTransactionInterface {
        override fun onPortDetailsSelected(id: String, ifindex: String) {}

        override fun onIPDetailsSelected(ip: String) {}

        override fun onInventoryDetailSelected(response_object: JSONObject) {}

        override fun onWidgetDetailSelected(
            widgetTitle: String?,
            widgetData: String,
            extradata: String?
        ) {
            // The widget payload is stored in Util before navigating because the route carries
            // only the title; WidgetDetailsScreen is then free to read the data from Util after
            // the navigation.
            try {
                Util.dashBoardNavData = widgetData
                Util.dashBoardNavExtraData = extradata
                navController.navigate("${Constants.widgetDetailsRoute}/$widgetTitle")
                val payloadObject = JSONObject(widgetData)
                // Takes whatever key the JSON iterator yields first; for an empty payload "{}"
                // keys().next() throws NoSuchElementException, and by then the navigation above
                // has already happened.
                val firstKey =  payloadObject.keys().next()
                val keyRelatedObject = payloadObject.optJSONObject(firstKey)
                // Example: payload {"w1":{"WidgetType":"Pie"}} gives "Pie"; {"w1":{}} gives ""
                // because optString returns an empty string for a missing key; {"w1":5} is not an
                // object, so the title is used, which becomes "null" when widgetTitle is null.
                var widgetType = keyRelatedObject?.optString("WidgetType") ?: widgetTitle.toString()
                val widgetTypeProp = HashMap<String, Any>()
                widgetTypeProp["WidgetType"] = widgetType
                // Logs one widget-click event whose single property is the resolved widget type.
                AppticsEvents.addEvent(ZAEvents.Dashboard.WIDGET_CLICKED, widgetTypeProp)
            }catch (e:Exception){
                // Any parse or navigation exception propagates to whoever invoked the callback.
                throw e
            }
        }

        override fun onDeviceSummaryNFAClicked(finalWlcStatus: Int, response_object: JSONObject) {}

        override fun onAlarmdDetailMessageClick(response_object: JSONObject) {}

        override fun onAlarmdDetailDeviceClick(response_object: JSONObject) {}

        override fun onAPIKeyExpired() {}

    })
    // Passes the SSL flag computed above to CredUtil on every recomposition.
    CredUtil.setAllowed(isSSLValidation)
    val context = LocalContext.current
    // Keyed on Unit, so it runs once per entry into composition; the status bar appearance
    // argument is the negation of NCMUtil.isDark().
    LaunchedEffect(key1 = Unit) {
        AppticsSettings.setStatusBarAppearance(NCMUtil.isDark().not())
    }
    // The flag is read into a key so a changed value restarts the effect; inside, the getter is
    // read again so that restarting with a false key does nothing. Example: flag true, effect
    // navigates and calls setOnLogout(false); a later recomposition restarts it with false and the
    // inner check skips.
    val onLogout = getOnLogout()
    LaunchedEffect(key1 = onLogout) {
        if (getOnLogout()) {
            // Selection is reset first so the drawer highlight already shows Dashboard when the
            // user is sent there.
            selectedNavItem = NavIds.DASHBOARD
            // Any exception from navigate is ignored and the flag is still cleared on the next
            // line, so a failed navigation does not retrigger on the next recomposition.
            try {
                navController.navigate(Screen.Dashboard.route)
            }catch (e:Exception){
            }
            setOnLogout(false)
        }
    }
    // The build dialog enters and leaves with the default AnimatedVisibility animation whenever
    // the flag's value changes between compositions.
    AnimatedVisibility(
        visible = getShowBuildDialog(),content= { ShowBuildDialog() }
    )
    // Same read, recheck, navigate and clear pattern as logout; clearing the flag right after
    // navigate keeps the effect from navigating again when it restarts.
    val librariesClicked = getLibrariesClicked()
    LaunchedEffect(key1 = librariesClicked) {
        if (getLibrariesClicked()) {
            navController.navigate(route = Screen.LibrariesScreen.route)
            setLibrariesClicked(false)
        }
    }
    // Same pattern; ServerDetailsScreen can also be reached directly from the drawer's
    // openServerDetails callback.
    val serverDetailpageClicked = getServerDetailpageClicked()
    LaunchedEffect(key1 = serverDetailpageClicked) {
        if (getServerDetailpageClicked()) {
            navController.navigate(route = Screen.ServerDetailsScreen.route)
            setServerDetailpageClicked(false)
        }
    }
    // Same pattern for the personalize screen.
    val personalizeClicked = getPersonalizeClicked()
    LaunchedEffect(key1 = personalizeClicked) {
        if (getPersonalizeClicked()) {
            navController.navigate(route = Screen.PersonalizeScreen.route)
            setPersonalizeClicked(false)
        }
    }
    // Same pattern for the about screen.
    val aboutUsClicked = getAboutUsClicked()
    LaunchedEffect(key1 = aboutUsClicked) {
        if (getAboutUsClicked()) {
            navController.navigate(route = Screen.AboutUs.route)
            setAboutUsClicked(false)
        }
    }
    // Same pattern for the analytics screen.
    val analyticsClicked = getAnalyticsClicked()
    LaunchedEffect(key1 = analyticsClicked) {
        if (getAnalyticsClicked()) {
            navController.navigate(route = Screen.Analytics.route)
            setAnalyticsClicked(false)
        }
    }
    // The flag is never cleared here; while it stays true the Unit-keyed effect stays in
    // composition and closes the drawer once, and it launches again only after the flag has gone
    // false and back to true.
    val shouldCloseDrawer = getShouldCloseDrawer()
    if (shouldCloseDrawer) {
        LaunchedEffect(key1 = Unit) {
            scaffoldState.drawerState.close()
        }
    }
    // When not logged in nothing but the effects and the build dialog above is emitted; no
    // Scaffold and no NavHost exist.
    if (NCMDelegate.ncmDelegateInstance.isLoggedIn) {
        // The drawer config nests MESNavItem entries at the top level, MESNavGroup entries with an
        // itemsList of child items, and a MESNavSection for the trailing items; drawer swipe
        // gestures are enabled only while the drawer is open, so the drawer cannot be swiped open
        // from a closed state.
        Scaffold(scaffoldState = scaffoldState,
            topBar = {},
            drawerContent = {
                NavigationComponents.StandardNavigation(appName = "Network Configuration Manager",
                    serverAddress = NCMUtil.getServerBaseURL(),
                    appVersion = "2.5.5",
                    navConf = listOf(
                        MESNavItem(
                            id = NavIds.DASHBOARD,
                            icon = R.drawable.ic_home,
                            title = "Dashboard",
                            screen = Screen.Dashboard
                        ),
                        MESNavGroup(
                            id = NavIds.INVENTORY,
                            title = "Inventory",
                            icon = R.drawable.ic_inventory,
                            itemsList = listOf(
                                MESNavItem(
                                    id = NavIds.DEVICES,
                                    title = "Devices",
                                    screen = Screen.Devices
                                ),
                                MESNavItem(
                                    id = NavIds.GROUPS,
                                    title = "Groups",
                                    screen = Screen.Groups
                                ),
                                MESNavItem(
                                    id = NavIds.CHANGES,
                                    title = "Changes",
                                    screen = Screen.Changes
                                ),
                                MESNavItem(
                                    id = NavIds.UNMANAGED_DEVICES,
                                    title = "Unmanaged Devices",
                                    screen = Screen.UnmanagedDevices
                                )
                            )
                        ),
                        MESNavGroup(
                            id = NavIds.FIRMWARE_VUL,
                            title = "Firmware Vulnerabilities",
                            icon = R.drawable.ic_firmware_vulnerabilities,
                            itemsList = listOf(
                                MESNavItem(
                                    id = NavIds.ALL_VULNERABILITIES,
                                    title = "All Vulnerabilities",
                                    screen = Screen.AllVulnerabilities
                                ),
                                MESNavItem(
                                    id = NavIds.EXPOSED_DEVICES,
                                    title = "Exposed Devices",
                                    screen = Screen.ExposedDevices
                                ),
                                MESNavItem(
                                    id = NavIds.VERSION_DISTRIBUTION,
                                    title = "Version Distribution",
                                    screen = Screen.VersionDistribution
                                )
                            )
                        ),
                        MESNavItem(
                            id = NavIds.CONFIG_DIFF_VIEW,
                            icon = R.drawable.ic_config_diff,
                            title = "Config Diff View",
                            screen = Screen.CompareDevice
                        ),
                        MESNavItem(
                            id = NavIds.SCHEDULE,
                            icon = R.drawable.schedule,
                            title = "Schedule",
                            screen = Screen.ScheduleScreen
                        ),
                        MESNavItem(
                            id = NavIds.ALARMS,
                            icon = R.drawable.ic_alarms,
                            title = "Alarms",
                            showDivider = true,
                            screen = Screen.Alarms
                        ),
                        MESNavSection(
                            id = NavIds.OTHERS,
                            title = "Others",
                            itemsList = listOf(
                                MESNavItem(
                                    id = NavIds.SETTINGS,
                                    icon = R.drawable.settings,
                                    title = "Settings",
                                    showDivider = true,
                                    screen = Screen.Settings
                                ), MESNavItem(
                                    id = NavIds.FEEDBACK,
                                    icon = R.drawable.ic_feedback,
                                    title = "Feedback",
                                    showDivider = false,
                                    screen = Screen.Feedback
                                ), MESNavItem(
                                    id = NavIds.RATEUS,
                                    icon = R.drawable.ic_rate_us,
                                    title = "RateUs",
                                    showDivider = false,
                                    screen = Screen.RateUs
                                )
                            )
                        )
                    ),
                    preferences = NCMDelegate.ncmDelegateInstance.sharedPref,
                    selected = selectedNavItem,
                    openServerDetails = {
                        coroutineScope.launch {
                            // The close is launched without waiting, so navigate below runs at
                            // once while the close animation plays.
                            scaffoldState.drawerState.close()
                        }
                        navController.navigate(route = Screen.ServerDetailsScreen.route)
                    },
                    onItemSelected = {
                        coroutineScope.launch {
                            // The drawer closes on every tap, including a tap on the item that is
                            // already selected.
                            scaffoldState.drawerState.close()
                        }
                        if (it.id != selectedNavItem) {
                            // Only reached when the tapped id differs from selectedNavItem, so
                            // tapping the current item logs nothing and does not navigate.
                            addDrawerEvents(it)
                            if (it.screen?.route == Screen.Groups.route) {
                                // Puts currentlyExpandedGroup back to -1 before Groups opens, so
                                // it does not keep whatever group was expanded on an earlier
                                // visit.
                                currentlyExpandedGroup = -1
                            }
                            // Feedback and RateUs leave selectedNavItem unchanged and never
                            // navigate, so the highlight stays on the screen the user is still
                            // looking at.
                            if (it.screen?.route == Screen.Feedback.route) {
                                AppticsEvents.addEvent(ZAEvents.More.feedback)
                                // The MainActivity argument is cast to AppCompatActivity for the
                                // feedback helper.
                                AppticsSettingsUtil.openFeedback(activity as AppCompatActivity)
                            } else if (it.screen?.route == Screen.RateUs.route) {
                                AppticsEvents.addEvent(ZAEvents.More.rateUs)
                                try {
                                    // Opens the store details page for this app's package name
                                    // through an ACTION_VIEW intent; if no app handles the market
                                    // scheme, startActivity throws and the exception is only
                                    // printed.
                                    context.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW, (Uri.parse(
                                                "market://details?id="
                                                        + activity.applicationContext.packageName
                                            ))
                                        )
                                    )
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                // Casts the MESNavId to NavIds; a MESNavId of another type would
                                // throw ClassCastException here, while every id in the config
                                // above is a NavIds value.
                                selectedNavItem = it.id as NavIds
                                it.screen?.let {
                                    // Navigates to parentId when the screen has one, else to its
                                    // route. The entry for getCurrentScreen().route is popped with
                                    // its state saved, and launchSingleTop prevents a duplicate on
                                    // top. Example: on Devices, picking Groups pops Devices and
                                    // pushes Groups, so hopping between drawer items does not grow
                                    // the back stack.
                                    navController.navigate(it.parentId ?: it.route) {
                                        popUpTo(getCurrentScreen().route) {
                                            saveState = true
                                            inclusive = true
                                        }
                                        launchSingleTop = true
                                    }
                                }
                            }
                        }

                    })
            },
            drawerGesturesEnabled = scaffoldState.drawerState.isOpen,
            content = {
                AppNavGraph(supportFragmentManager,navController, it, scaffoldState, activity)
            })
    }
}

/**
 * Logs one front-level analytics event per drawer id, and only when the session is not a demo; ids
 * with no branch here, such as INVENTORY, FIRMWARE_VUL, SCHEDULE and OTHERS, log nothing.
 */
fun addDrawerEvents(navItem: MESNavItem) {
    // Read at call time, so switching demo mode affects the next tap.
    var isDemoSelected = NCMDelegate.ncmDelegateInstance.isDemoSelected
    if (!isDemoSelected) {
        when (navItem.id) {
            NavIds.DASHBOARD -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_DASHBOARD
                )
            }
            NavIds.DEVICES -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_DEVICES
                )
            }
            NavIds.GROUPS -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_GROUPS
                )
            }
            NavIds.CHANGES -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_CHANGES
                )
            }
            NavIds.UNMANAGED_DEVICES -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_UNMANAGED_DEVICES
                )
            }
            NavIds.ALL_VULNERABILITIES -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_ALL_VULNERABILITIES
                )
            }
            NavIds.EXPOSED_DEVICES -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_EXPOSED_DEVICES
                )
            }
            NavIds.VERSION_DISTRIBUTION -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_VERSION_DEVICES
                )
            }
            NavIds.CONFIG_DIFF_VIEW -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_CONFIG_DIFF_VIEW
                )
            }
            NavIds.ALARMS -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_ALARMS
                )
            }
            NavIds.SETTINGS -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_SETTINGS
                )
            }
            NavIds.FEEDBACK -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_FEEDBACK
                )
            }
            NavIds.RATEUS -> {
                AppticsEvents.addEvent(
                    ZAEvents.NON_DEMO_FRONT_LEVEL.ZA_RATEUS
                )
            }
        }
    }
}

/**
 * Draws one drawer row as just its title text, colored by the selected flag; the click passes only
 * the item's id to onItemClicked, not the item itself.
 */
@Composable
fun NavItemContent(
    navItem: MESNavItem,
    selected: Boolean,
    modifier: Modifier = Modifier,
    navController: NavController,
    elevation: Float? = null,
    onItemClicked: (MESNavId) -> Unit
) {
    // Both colors come from app resources, so they follow the resource set the current
    // configuration picks.
    val textColor = colorResource(com.calvodex.ncm.R.color.textcolor_dark)
    val selectedTextColor = colorResource(id = com.calvodex.ncm.R.color.selected_text_color)
    // Remembered so the same interaction source is reused across recompositions; with indication
    // set to null the row shows no ripple when pressed.
    val interactionSource = remember { MutableInteractionSource() }
    Surface(modifier = modifier
        .padding(horizontal = 8.dp, vertical = 4.dp), content = {
        Column(
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null
            ) { onItemClicked(navItem.id) }
        ) {
            Text(
                text = navItem.title,
                color = if (selected) selectedTextColor else textColor
            )
        }

    })
}
/**
 * Declares every destination of the app and hosts them in a NavHost that starts at Dashboard,
 * passing the shared scaffold state and padding down to screens.
 */
@Composable
fun AppNavGraph(
    supportFragmentManager: FragmentManager, navController: NavController, padding: PaddingValues,
    scaffoldState: ScaffoldState, activity: MainActivity
) {
    // The NavHost overload used below needs a NavHostController, so passing a plain NavController
    // throws ClassCastException at this cast.
    val navController = navController as NavHostController
    val startDestination = Screen.Dashboard.route
    // Both transitions return None, so screens swap with no animation; remember keeps the same
    // lambda instances across recompositions.
    val enterTransition =
        remember<AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition> { { EnterTransition.None } }
    val exitTransition =
        remember<AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition> { { ExitTransition.None } }
    // The builder lambda is rebuilt only when one of these keys changes; navigation-compose's
    // NavHost rebuilds its graph when it receives a new builder instance, so a change in padding,
    // scaffold state, fragment manager, activity or controller rebuilds the whole graph.
    val navGraphBuilder =
        remember(navController, supportFragmentManager, scaffoldState, padding, activity) {
            { nav: NavGraphBuilder ->
                nav.composable(route = Screen.Dashboard.route) { DashboardRoute(navController, supportFragmentManager, scaffoldState)(this, it) }
                // The AlarmsFragment is remembered inside the destination's composition, so one
                // instance serves all recompositions of that entry and a new one is made when the
                // entry composes afresh.
                nav.composable(route = Screen.Alarms.route) {
                    com.calvodex.ncm.alarms.AlarmsScreen(navController, supportFragmentManager, remember { com.calvodex.ncm.alarms.AlarmsFragment() }, scaffoldState)
                }
                // prevScreen is written before currentScreen so it takes the old value; these
                // writes run each time this content composes, not only on arrival. viewModel()
                // here is scoped to the Devices back stack entry.
                nav.composable(route = Screen.Devices.route) { com.calvodex.ncmlib.NavigationLib.prevScreen = com.calvodex.ncmlib.NavigationLib.currentScreen; com.calvodex.ncmlib.NavigationLib.currentScreen = Screen.Devices; com.calvodex.ncmlib.inventory.DevicesScreen(navController, padding, androidx.lifecycle.viewmodel.compose.viewModel(), scaffoldState) }
                // Wraps the entry through a destination object from NavigationLib and invokes it
                // with the back stack entry.
                nav.composable(route = Screen.UnmanagedDevices.route) { with(com.calvodex.ncmlib.NavigationLib.UnmanagedDeviceDestination(navController, scaffoldState)) { invoke(it) } }
                // id is a string segment and isIP is parsed as a Boolean with default false.
                // Example: "<DeviceDetails route>/42/true" yields id "42" and isIP true.
                nav.composable(
                    route = "${Screen.DeviceDetails.route}/{id}/{isIP}",
                    arguments = listOf(
                        navArgument("id") { type = NavType.StringType },
                        navArgument("isIP") {
                            type = NavType.BoolType
                            defaultValue = false
                        }
                    )
                ) { DeviceDetailsDestination(navController, padding, scaffoldState)(this, it) }
                // The opt-in annotation applies to this destination expression only.
                nav.composable(route = Screen.Groups.route) { @OptIn(ExperimentalStdlibApi::class) GroupsDestination(navController, scaffoldState)(this, it) }
                // Also reachable from the serverDetailpageClicked flag and from the drawer's
                // server details callback in Navigation.
                nav.composable(route = Screen.ServerDetailsScreen.route) @OptIn(androidx.compose.material.ExperimentalMaterialApi::class) { ServerDetailsDestination(scaffoldState, navController)(this, it) }
                nav.composable(route = Screen.PersonalizeScreen.route) { PersonalizeRoute(navController, supportFragmentManager, scaffoldState)(this, it) }
                nav.composable(route = Screen.Changes.route) { ChangesRoute(navController, padding, scaffoldState)(this, it) }
                // Settings is the only destination here that receives the activity.
                nav.composable(route = Screen.Settings.route) { SettingsRoute(activity, navController, supportFragmentManager, scaffoldState)(this, it) }
                // isDevice has no default, so the segment must be present for the route to match.
                nav.composable(
                    route = "${Screen.Filters.route}/{isDevice}",
                    arguments = listOf(navArgument("isDevice") { type = NavType.BoolType })
                ) { FiltersRoute(navController, scaffoldState)(this, it) }
                // Each placeholder matches a single path segment, so a deviceId containing "/"
                // only matches when encoded.
                nav.composable(
                    route = "${Screen.ConfigChanges.route}/{deviceId}",
                    arguments = listOf(navArgument("deviceId") { type = NavType.StringType }),

                    ) { ConfigChangesRoute(navController, scaffoldState)(this, it) }
                // firmwareData travels as one path segment, so callers need to encode any "/"
                // inside it for the route to match.
                nav.composable(
                    route = "${Screen.DevFirmwareVul.route}/{firmwareData}",
                    arguments = listOf(navArgument("firmwareData") { type = NavType.StringType }),

                    ) { DevFirmwareVulRoute(navController, scaffoldState)(this, it) }
                // The fragment gets the navController before first use and is remembered for this
                // entry; both arguments are read as nullable strings and passed through as they
                // are.
                nav.composable(
                    route = "${Screen.AlarmDetails.route}/{alarmId}/{deviceName}",
                    arguments = listOf(
                        navArgument("alarmId") { type = NavType.StringType },
                        navArgument("deviceName") { type = NavType.StringType }
                    )
                ) { entry ->
                    com.calvodex.ncm.alarms.AlarmDetailsScreen(
                        navController, supportFragmentManager,
                        remember { com.calvodex.ncm.alarms.NewAlarmDetailsFragment().apply { setNavController(navController) } },
                        entry.arguments?.getString("alarmId"), entry.arguments?.getString("deviceName"), scaffoldState
                    )
                }
                nav.composable(
                    route = "${Screen.AlarmFilters.route}/{filterModel}/{filterKey}",
                    arguments = listOf(
                        navArgument("filterModel") { type = NavType.StringType },
                        navArgument("filterKey") { type = NavType.StringType }
                    )
                ) { }
                // Records screen history and then shows the vulnerability filters for the type
                // segment, which reaches the screen as a nullable string.
                nav.composable(
                    route = "${Screen.VulFilterScreen.route}/{type}",
                    arguments = listOf(
                        navArgument("type") { type = NavType.StringType }
                    )
                ) {
                    com.calvodex.ncmlib.NavigationLib.prevScreen = com.calvodex.ncmlib.NavigationLib.currentScreen
                    com.calvodex.ncmlib.NavigationLib.currentScreen = Screen.VulFilterScreen
                    com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilitiesFiltersScreen(navController, it.arguments?.getString("type"), scaffoldState)
                }
                // Reached from the aboutUsClicked flag handled in Navigation.
                nav.composable(route = Screen.AboutUs.route) { com.calvodex.ncm.settings.AboutUsScreen(supportFragmentManager, navController, scaffoldState) }
                // Reached from the analyticsClicked flag handled in Navigation.
                nav.composable(route = Screen.Analytics.route) { com.calvodex.ncm.settings.AnalyticsScreen(supportFragmentManager, navController, scaffoldState) }
                // Only the title is in the path; the widget data is read from
                // Util.dashBoardNavData and dashBoardNavExtraData, which onWidgetDetailSelected
                // sets just before navigating here.
                nav.composable(
                    route = "${Constants.widgetDetailsRoute}/{widgetTitle}",
                    arguments = listOf(navArgument("widgetTitle") { type = NavType.StringType }),

                    ) { com.calvodex.ncm.dashboard.WidgetDetailsScreen(navController, supportFragmentManager, it.arguments?.getString("widgetTitle"), scaffoldState) }
                // isFromDevDetails is Boolean with no default, so both segments are needed for a
                // match.
                nav.composable(
                    route = "${Screen.ChangeDetails.route}/{change}/{isFromDevDetails}",
                    arguments = listOf(
                        navArgument("change") { type = NavType.StringType },
                        navArgument("isFromDevDetails") { type = NavType.BoolType }
                    )
                ) { ChangeDetailsDestination(navController, scaffoldState)(this, it) }
                // Shares the change argument name with ChangeDetails but is a separate route.
                nav.composable(
                    route = "${Screen.ChangeDetailsConfigs.route}/{change}",
                    arguments = listOf(navArgument("change") { type = NavType.StringType })
                ) { ChangeDetailsConfigsDestination(navController)(this, it) }
                // All three values are string segments; groupName therefore needs encoding if it
                // can contain "/".
                nav.composable(
                    route = "${Screen.BackupStatusScreen.route}/{groupId}/{selectedItem}/{groupName}",
                    arguments = listOf(
                        navArgument("groupId") { type = NavType.StringType },
                        navArgument("selectedItem") { type = NavType.StringType },
                        navArgument("groupName") { type = NavType.StringType }
                    )
                ) { with(com.calvodex.ncmlib.NavigationLib.BackupStatusDestination(navController, scaffoldState)) { invoke(it) } }

                // Plain route with no arguments; the NavigationLib destination object handles the
                // entry.
                nav.composable(route = Screen.AllVulnerabilities.route) { with(com.calvodex.ncmlib.NavigationLib.AllVulnerabilitiesDestination(navController, scaffoldState)) { invoke(it) } }
                // cveId and vulnerability both travel as path segments.
                nav.composable(
                    route = "${Screen.VulnerabilitiesDevice.route}/{cveId}/{vulnerability}",
                    arguments = listOf(
                        navArgument("cveId") { type = NavType.StringType },
                        navArgument("vulnerability") { type = NavType.StringType }
                    )
                ) { with(com.calvodex.ncmlib.NavigationLib.VulnerabilitiesDeviceDestination(navController, scaffoldState)) { invoke(it) } }
                // Plain route; the destination object receives the back stack entry.
                nav.composable(route = Screen.ExposedDevices.route) { with(com.calvodex.ncmlib.NavigationLib.ExposedDevicesDestination(navController, scaffoldState)) { invoke(it) } }
                // A single string segment named arg is passed to the destination.
                nav.composable(
                    route = "${Screen.ExpDevVulnerabilities.route}/{arg}",
                    arguments = listOf(
                        navArgument("arg") { type = NavType.StringType }
                    )
                ) { with(com.calvodex.ncmlib.NavigationLib.ExpDevVulnerabilitiesDestination(navController, scaffoldState)) { invoke(it) } }
                // navData is a JSON string turned into ConfigNavData with Gson, and fromChange is
                // compared as the text "true".
                nav.composable(
                    route = "${Screen.ConfigDevice.route}/{navData}/{fromChange}",
                    arguments = listOf(
                        navArgument("navData") { type = NavType.StringType },
                        navArgument("fromChange") { type = NavType.StringType }
                        )
                ) {
                    // Gson returns null when the navData string is null, so argObj can be null
                    // here and is passed on as is.
                    val argObj = com.google.gson.Gson().fromJson(it.arguments?.getString("navData"), com.calvodex.ncmlib.inventory.changes.config.ConfigNavData::class.java)
                    // A missing fromChange falls back to "false".
                    val fromChange = it.arguments?.getString("fromChange") ?: "false"
                    val context = androidx.compose.ui.platform.LocalContext.current
                    // viewModel() is scoped to this back stack entry, so the factory holding
                    // argObj is used only when the ViewModel is first created; later
                    // recompositions get the same instance.
                    val configViewModel: com.calvodex.ncmlib.inventory.changes.config.AllConfigViewModel =
                        androidx.lifecycle.viewmodel.compose.viewModel(factory = com.calvodex.ncmlib.inventory.changes.config.ConfigDiffViewModelFactory(argObj))
                    // Only the exact text "true" selects the live state flow from the ViewModel;
                    // any other value, such as "false" or "True", shows a fixed remembered SUCCESS
                    // state.
                    com.calvodex.ncmlib.inventory.changes.config.LoadConfigOnce(configViewModel, fromChange, context, argObj)
                    // Opened from compare, the diff is already stored in ConfigDataManager.
                    com.calvodex.ncmlib.inventory.changes.config.ConfigDiffBody(padding,
                        if (fromChange == "true") configViewModel.currentState.collectAsState()
                        else remember { mutableStateOf(com.calvodex.ncmlib.inventory.changes.config.AllConfigViewModel.ApiResult.SUCCESS) },
                        configViewModel, remember { mutableStateOf(false) }, navController, fromChange,
                        configViewModel.configData.collectAsState(), argObj, context)
                }
                // The argument-free CompareDevice route opens the comparison with every field null
                // and fromChange false.
                nav.composable(route = Screen.CompareDevice.route) {
                    com.calvodex.ncmlib.inventory.changes.compare.CompareDevicesConfig(navController, androidx.compose.ui.platform.LocalContext.current,
                        scaffoldState = scaffoldState, compareFileType = null, compareResourceName = null, compareVersionNo = null,
                        currentFileType = null, currentResourceName = null, currentVersionNo = null, fromChange = false)
                }
                // The same base route with six segments opens the comparison prefilled and
                // fromChange true; all six segments must be present for this pattern to match
                // rather than the bare route.
                nav.composable(
                    route = "${Screen.CompareDevice.route}/{compareFileType}/{compareResourceName}/{compareVersionNo}/{currentFileType}/{currentResourceName}/{currentVersionNo}",
                    arguments = listOf(
                        navArgument("compareFileType") { type = NavType.StringType },
                        navArgument("compareResourceName") { type = NavType.StringType },
                        navArgument("compareVersionNo") { type = NavType.StringType },
                        navArgument("currentFileType") { type = NavType.StringType },
                        navArgument("currentResourceName") { type = NavType.StringType },
                        navArgument("currentVersionNo") { type = NavType.StringType }
                    )
                ) {
                    // Each field is read from the entry's arguments as a nullable string.
                    val a = it.arguments
                    com.calvodex.ncmlib.inventory.changes.compare.CompareDevicesConfig(navController, androidx.compose.ui.platform.LocalContext.current,
                        scaffoldState = scaffoldState, compareFileType = a?.getString("compareFileType"),
                        compareResourceName = a?.getString("compareResourceName"), compareVersionNo = a?.getString("compareVersionNo"),
                        currentFileType = a?.getString("currentFileType"), currentResourceName = a?.getString("currentResourceName"),
                        currentVersionNo = a?.getString("currentVersionNo"), fromChange = true)
                }
                // Records screen history before the screen composes, in the same order as the
                // Devices destination.
                nav.composable(route = Screen.VersionDistribution.route) {
                    com.calvodex.ncmlib.NavigationLib.prevScreen = com.calvodex.ncmlib.NavigationLib.currentScreen
                    com.calvodex.ncmlib.NavigationLib.currentScreen = Screen.VersionDistribution
                    com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution.VersionDistributionScreen(navController, androidx.lifecycle.viewmodel.compose.viewModel(), scaffoldState)
                }
                nav.composable(route = Screen.SyncVulnerabilityDB.route) { }
                // Three string segments; groupName also becomes the title of the screen recorded
                // as currentScreen.
                nav.composable(route = "${Screen.ComplianceStatusScreen.route}/{groupId}/{selectedItem}/{groupName}",
                    arguments = listOf(
                        navArgument("groupId"){type= NavType.StringType},
                        navArgument("selectedItem") {type= NavType.StringType},
                        navArgument("groupName") {type= NavType.StringType}
                    )
                    ) {
                    // Sets two global NavigationLib flags each time this content composes, before
                    // the screen itself is drawn.
                    com.calvodex.ncmlib.NavigationLib.shouldCloseDrawer = false
                    com.calvodex.ncmlib.NavigationLib.hideTopBar = true
                    com.calvodex.ncmlib.NavigationLib.prevScreen = com.calvodex.ncmlib.NavigationLib.currentScreen
                    // Builds a Screen on the spot with the compliance route and the group name as
                    // its title, falling back to "Compliance Status" when the name is missing.
                    com.calvodex.ncmlib.NavigationLib.currentScreen = Screen(Screen.ComplianceStatusScreen.route, it.arguments?.getString("groupName") ?: "Compliance Status")
                    com.calvodex.ncmlib.inventory.groups.groupDetails.compliance.ComplianceStatusScreen(navController, it.arguments?.getString("selectedItem"), it.arguments?.getString("groupId"), scaffoldState)
                }
                // url travels as one path segment, so any "/" in it has to be encoded by the
                // caller for this route to match.
                nav.composable(route = "${Screen.WebViewScreen.route}/{url}/{cve}",
                arguments = listOf(
                    navArgument("url") {type= NavType.StringType},
                    navArgument("cve") {type=NavType.StringType}
                )
                ) @OptIn(androidx.compose.material.ExperimentalMaterialApi::class) { WebViewDestination(navController, scaffoldState)(this, it) }
                // selectedItem is parsed as Int and isStartup as Boolean; a segment that does not
                // parse to these types does not produce those values.
                nav.composable(route = "${Screen.StartupVsRunningConflictScreen.route}/{groupId}/{selectedItem}/{isStartup}/{groupName}",arguments =
                listOf(
                    navArgument("groupId") {type= NavType.StringType},
                    navArgument("selectedItem") {type= NavType.IntType},
                    navArgument("isStartup") {type= NavType.BoolType},
                    navArgument("groupName") {type= NavType.StringType}
                )
                    ) { StartupVsRunningDestination(navController, scaffoldState)(this, it) }
                // Also reached from the librariesClicked flag in Navigation.
                nav.composable(route = Screen.LibrariesScreen.route) @OptIn(com.google.accompanist.pager.ExperimentalPagerApi::class, androidx.compose.animation.ExperimentalAnimationApi::class, androidx.compose.material.ExperimentalMaterialApi::class) { LibrariesDestination(navController, supportFragmentManager, scaffoldState)(this, it) }
                // Reached from the Schedule drawer item.
                nav.composable(route = Screen.ScheduleScreen.route) { ScheduleDestination(navController, scaffoldState)(this, it) }



            }
        }

    // Dashboard is the start destination, which is also where logout sends the user.
    NavHost(
        navController = navController,
        startDestination,
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        builder = navGraphBuilder
    )
}


/**
 * Tracks a collapsing toolbar offset from nested scroll events over a list of 100 RecordItem rows.
 */
@Composable
fun SyncVulnerabilityDBScreen(navController: NavHostController) {
    val toolbarHeight = 48.dp
    // Converts the 48 dp height to pixels for the current density; at density 2.0 that is 96.0f.
    val toolbarHeightPx = with(LocalDensity.current) { toolbarHeight.roundToPx().toFloat() }
    // Holds the toolbar offset in pixels, kept between -toolbarHeightPx and 0.
    val toolbarOffsetHeightPx = remember { mutableStateOf(0f) }
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Adds the vertical delta to the offset and clamps it to [-toolbarHeightPx, 0].
             * Example at density 2.0: 0 plus -30 gives -30, a further -80 clamps to -96, then +50
             * gives -46. Returning Offset.Zero consumes nothing, so the list still scrolls by the
             * full amount.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val delta = available.y
                val newOffset = toolbarOffsetHeightPx.value + delta

                toolbarOffsetHeightPx.value = newOffset.coerceIn(-toolbarHeightPx, 0f)
                return Offset.Zero
            }
        }
    }
    // The nested scroll modifier on the Box lets the connection observe the LazyColumn's scrolling
    // before the list consumes it.
    Box(
        Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection), contentAlignment = Alignment.TopStart
    ) {
        // The top content padding equals the toolbar height, so the first row starts below the
        // toolbar area.
        LazyColumn(
            contentPadding = PaddingValues(
                top = toolbarHeight
            ),
            content = { items(100) { RecordItem() } }
        )


        var textteValue by remember { mutableStateOf("") }


    }
}

/**
 * Forwards every lifecycle event of the given owner to onEvent while this composable is in
 * composition, and calls the caller's onDispose once it leaves.
 */
@Composable
fun ComposableLifecycle(
    lifeCycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onDispose: () -> Unit = {},
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit
) {
    // Keyed on the owner, so a new owner first runs the cleanup for the old observer and then
    // registers on the new one.
    DisposableEffect(lifeCycleOwner) {
        val lifecycleEventObserver = LifecycleEventObserver { source, event ->
            onEvent(source, event)
        }
        // On registration the lifecycle replays the events up to its current state; for an owner
        // already RESUMED, onEvent receives ON_CREATE, ON_START and ON_RESUME immediately.
        lifeCycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        // This is the effect scope's cleanup hook; inside it the observer is removed before the
        // caller's callback runs, so no event reaches onEvent after onDispose has been called.
        onDispose {
            lifeCycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
            onDispose()
        }
    }
}
