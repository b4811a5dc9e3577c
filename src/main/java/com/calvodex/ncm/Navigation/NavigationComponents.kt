/*
 * Draws a navigation drawer with Jetpack Compose from a list of MESNavBase entries: plain items,
 * collapsible sections and collapsible groups. StandardNavigation wraps the drawer in a theme and
 * a full-height column. StandardNavigationContent owns the expanded-state lists and reloads them
 * from SharedPreferences as comma-joined id strings. It writes them back after every toggle, then
 * hands them to StandardNavigationContentStateless, which dispatches each entry by type to the
 * item, section or group composable. Clicks on items go straight to onItemSelected, while clicks
 * on section or group headers only change which ids are expanded.
 */
package com.calvodex.ncm.Navigation

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncm.Navigation.MESNav.MESNavBase
import com.calvodex.ncm.Navigation.MESNav.MESNavGroup
import com.calvodex.ncm.Navigation.MESNav.MESNavItem
import com.calvodex.ncm.Navigation.MESNav.MESNavSection
import com.calvodex.ncm.R
import com.calvodex.ncmlib.Utils.NCMUtil

import kotlinx.coroutines.launch

/**
 * Holds the preference keys, shared colors and all drawer composables; it keeps no mutable state
 * of its own.
 */
object NavigationComponents {

    /**
     * Base key; both keys below are built from it, so changing it also moves where saved expand
     * state is read from.
     */
    const val PREF_NAV_STATE_KEY = "nav_state"
    /**
     * Resolves to "nav_state_groups"; its value is the comma-joined ids of expanded groups.
     */
    const val PREF_NAV_STATE_GROUPS_KEY = PREF_NAV_STATE_KEY + "_groups"
    /**
     * Resolves to "nav_state_sections"; its value is the comma-joined ids of expanded sections.
     */
    const val PREF_NAV_STATE_SECTIONS_KEY = PREF_NAV_STATE_KEY + "_sections"

    private val primaryColor = Color( 0xFF2979FF )
    private val onPrimaryColor = Color( 0xFF000000 )
    private val primaryLightColor = Color( 0xFFECF3FF )
    private val secondaryColor = Color( 0xFF2B5D91 )
    private val secondaryLightColor = Color( 0xFFF8FAFC )
    /**
     * Internal rather than private, so code outside this object can use it; here it colours the
     * ripple on plain items.
     */
    internal val onClickRippleColor = Color( 0xFF69A1FF )
    private val greyLightColor = Color( 0xFF999999 )
    /**
     * Size of item and group icons; section headers use a fixed 18.dp arrow instead.
     */
    private val navIconSize = 22.dp
    /**
     * True only when the build string parses to a number below 128537. toInt() throws if that
     * string is not a plain integer. Read on each use, so a login to another server applies.
     */
    internal val hideSchedule get() = NCMUtil.buildNoStr.toInt() < 128537

    /**
     * Entry point for the whole drawer. It forwards every argument unchanged to
     * StandardNavigationColumnContent. selected is the id of the current item and decides which
     * row is highlighted.
     */
    @Composable
    fun StandardNavigation (
        appName: String,
        serverAddress: String,
        appVersion: String,
        navConf: List<MESNavBase>,
        preferences: SharedPreferences,
        openServerDetails: () -> Unit,
        selected: MESNav.MESNavId,
        onItemSelected: ( MESNav.MESNavItem ) -> Unit
    ) {
        MaterialTheme {
            // The background comes before statusBarsPadding, so the nav_bg colour also fills the
            // area under the status bar while the content starts below it.
            Column(
                modifier = Modifier
                    .background( colorResource( R.color.nav_bg ))
                    .statusBarsPadding()
                    .fillMaxHeight()
                    .scrollable(
                        orientation = Orientation.Vertical,
                        // Consumes all scroll deltas
                        state = rememberScrollableState { delta -> delta }
                    )
            ) {
                // StandardNavigationColumnContent returns a lambda, and invoke() runs it right
                // here so its content is placed inside this Column.
                StandardNavigationColumnContent(
                    appName = appName,
                    serverAddress = serverAddress,
                    openServerDetails = openServerDetails,
                    navConf = navConf,
                    selected = selected,
                    preferences = preferences,
                    onItemSelected = onItemSelected,
                    appVersion = appVersion
                ).invoke()
            }
        }
    }

    /**
     * Shows the app name and, under it, the server address with a right arrow. Tapping the address
     * row calls openServerDetails.
     */
    @Composable
    fun StandardNavigationHeader (
        appName: String,
        serverAddress: String,
        modifier: Modifier = Modifier,
        openServerDetails: () -> Unit
    ) {
        Column (
            modifier = modifier
                .background( colorResource( R.color.top_bar_bg ))
                .padding( start = 15.dp, top = 18.dp, end = 15.dp, bottom = 11.dp )
                .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = appName,
                modifier = Modifier.padding( end = 12.dp ),
                color = colorResource( R.color.lt_font_black ),
                fontSize = 19.sp,
                fontFamily = FontFamily(Font( module.login.R.font.roboto_medium )),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The whole row is the tap target. indication = null gives no ripple, and the
            // remembered interaction source keeps the same instance across recompositions.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding( top = 6.dp )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = openServerDetails
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                // weight(1f) lets the address take the leftover width and ellipsize on one line,
                // which keeps the arrow icon at the row's end.
                Text(
                    text = serverAddress,
                    modifier = Modifier.weight( 1f ),
                    color = colorResource( R.color.lt_font_black ),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size( 18.dp ),
                    tint = colorResource( R.color.lt_font_black )
                )
            }
        }
    }

    /**
     * Stateful wrapper around StandardNavigationContentStateless. It keeps the expanded section
     * and group ids, restores them once from preferences and saves them after each header tap.
     * collapseOthers only affects groups: when it is true, opening one group closes the others.
     */
    @Composable
    fun StandardNavigationContent (
        navConf: List<MESNavBase>,
        modifier: Modifier = Modifier,
        selectedId: MESNav.MESNavId,
        preferences: SharedPreferences,
        collapseOthers: Boolean = true,
        onItemSelected: ( MESNav.MESNavItem ) -> Unit
    ) {
        // Ids are kept as strings, the form in which they are stored in preferences and compared
        // by the stateless content.
        val expandedItemsList = remember { mutableStateListOf<String>() }
        // Both lists start empty and are filled by the effect below after the first composition,
        // so the first frame draws everything collapsed. For example, a saved "3,7" becomes
        // ["3","7"], and an empty or missing value splits to [""], which the filter turns into
        // nothing.
        val expandedGroupsList = remember { mutableStateListOf<String>() }

        // Restores the expanded sections and groups saved in the preferences
        LaunchedEffect (
            key1 = Unit,
            block = {
                expandedItemsList.addAll(
                    preferences
                        .getString( PREF_NAV_STATE_SECTIONS_KEY, "" )
                        .orEmpty()
                        .split(",")
                        .filter { it.isNotEmpty() }
                )
                expandedGroupsList.addAll(
                    preferences
                        .getString( PREF_NAV_STATE_GROUPS_KEY, "" )
                        .orEmpty()
                        .split(",")
                        .filter { it.isNotEmpty() }
                )
            }
        )

        // Scope of this composition; the save coroutines launched below are cancelled if the
        // drawer leaves composition.
        val scope = rememberCoroutineScope()

        // The callback is rebuilt only when scope, collapseOthers or preferences change. The two
        // lists are remembered themselves, so the lambda always sees the live lists.
        val expandableItemSelectedCallback: (MESNavBase) -> Unit = remember(
            key1 = scope,
            key2 = collapseOthers,
            key3 = preferences
        ) { { navItem ->
            val navId = navItem.id.toString()
            // Sections toggle on their own: tapping one adds or removes only its own id and never
            // touches other sections.
            if (navItem is MESNavSection) {
                if (expandedItemsList.contains(navId))
                    expandedItemsList.remove(navId)
                else
                    expandedItemsList.add(navId)
            }
            // Groups toggle too, but opening one may close the rest. With collapseOthers, groups
            // ["A"] plus a tap on B gives ["B"], and a second tap on B gives [].
            if (navItem is MESNavGroup) {
                if (expandedGroupsList.contains(navId))
                    expandedGroupsList.remove(navId)
                else {
                    if (collapseOthers)
                        // Removes every id currently held, so after the add below only the tapped
                        // group is expanded.
                        expandedGroupsList.removeAll(expandedGroupsList)
                    expandedGroupsList.add(navId)
                }
            }
            // Saves the expanded sections and groups in the preferences
            scope.launch {
                // Both lists are written whole on every tap, even though only one of them changed,
                // so the stored keys always mirror the current state.
                preferences.edit().apply {
                    putString(
                        PREF_NAV_STATE_SECTIONS_KEY,
                        expandedItemsList.joinToString(",")
                    )
                    putString(
                        PREF_NAV_STATE_GROUPS_KEY,
                        expandedGroupsList.joinToString(",")
                    )
                    // SharedPreferences.Editor.apply() commits to memory at once and writes to
                    // disk in the background without returning a result.
                    apply()
                }
            }
        }}

        // The lists are passed as read-only List views; the stateless content reads them and never
        // changes them.
        StandardNavigationContentStateless(
            navConf = navConf,
            modifier = modifier,
            selectedId = selectedId,
            onItemSelected = onItemSelected,
            expandableItemSelectedCallback = expandableItemSelectedCallback,
            expandedSectionsIDs = expandedItemsList,
            expandedGroupsIDs = expandedGroupsList
        )
    }

    /**
     * Renders entries in the order of navConf. It holds no expand state; expansion comes from the
     * two id lists and header taps go to expandableItemSelectedCallback.
     */
    @Composable
    fun StandardNavigationContentStateless (
        navConf: List<MESNavBase>,
        modifier: Modifier = Modifier,
        selectedId: MESNav.MESNavId,
        onItemSelected: ( MESNav.MESNavItem ) -> Unit,
        expandableItemSelectedCallback: (MESNavBase) -> Unit,
        expandedSectionsIDs: List<String>,
        expandedGroupsIDs: List<String>
    ) {
        // verticalScroll is what lets a long entry list scroll; the spacers above and below add
        // top and bottom breathing room inside the scroll.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .verticalScroll( rememberScrollState() ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer( modifier = Modifier.height( 8.dp ))
            // Each entry is drawn according to its runtime type; the smart cast gives access to
            // the fields of that type.
            navConf.forEach {
                when (it) {
                    is MESNavItem -> {
                        // Plain items must carry an icon, because the non-null assertion throws if
                        // icon is null. A tap calls onItemSelected with that item and shows the
                        // ripple in onClickRippleColor.
                        MESNavItemComponent(
                            icon = it.icon!!,
                            title = it.title,
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple( color = onClickRippleColor ),
                                onClick = { onItemSelected( it ) }
                            ),
                            selected = (selectedId == it.id)
                        )
                        // Per-item flag that draws a full-width divider right under that item.
                        if (it.showDivider) Divider()
                    }
                    is MESNavSection -> {
                        // The section counts as expanded when its id string is in
                        // expandedSectionsIDs. A header tap passes the section itself to the
                        // shared callback, while child taps go straight to onItemSelected.
                        MESNavSectionComponent(
                            title = it.title,
                            itemsList = it.itemsList,
                            expanded = expandedSectionsIDs.contains(it.id.toString()),
                            currentGroupId = it.id,
                            selectedId = selectedId,
                            onRootItemSelected = { expandableItemSelectedCallback( it ) },
                            onChildItemSelected = onItemSelected
                        )
                    }
                    is MESNavGroup -> {
                        // Same as a section, but expansion is read from expandedGroupsIDs, so a
                        // section and a group with equal ids do not affect each other.
                        MESNavGroupComponent(
                            icon = it.icon,
                            title = it.title,
                            itemsList = it.itemsList,
                            expanded = expandedGroupsIDs.contains(it.id.toString()),
                            currentGroupId = it.id,
                            selectedId = selectedId,
                            onRootItemSelected = { expandableItemSelectedCallback( it ) },
                            onChildItemSelected = onItemSelected
                        )
                    }
                }
            }
            // Extra space after the last entry so it does not sit flush against the bottom when
            // scrolled to the end.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    /**
     * Centered version line, formatted as "App version : " followed by appVersion.
     */
    @Composable
    fun StandardNavigationFooter ( appVersion: String ) {
        Text(
            text = "App version : $appVersion",
            modifier = Modifier
                .fillMaxWidth()
                .padding( horizontal = 10.dp, vertical = 20.dp ),
            color = colorResource( R.color.lt_font_black_light ),
            textAlign = TextAlign.Center
        )
    }

    /**
     * One drawer row with an icon and a title, plus an optional trailing arrow. selected switches
     * the background, the icon tint, the text colour and the font weight together.
     */
    @Composable
    fun MESNavItemComponent (
        icon: Int,
        title: String,
        modifier: Modifier = Modifier,
        selected: Boolean,
        arrowRotation: Float? = null
    ) {
        // The first padding acts as an outer margin, so the rounded background is inset 8.dp and
        // 4.dp from the edges. The second padding insets the icon and text 8.dp and 9.dp inside
        // that background.
        Row (
            modifier = modifier
                .fillMaxWidth()
                .padding( horizontal = 8.dp, vertical = 4.dp )
                .background(
                    if (selected) colorResource(R.color.navigation_selected_tab_background)
                    else MaterialTheme.colors.background,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding( horizontal = 8.dp, vertical = 9.dp )
                ,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // painterResource needs icon to be a valid drawable resource id.
            Icon(
                modifier = Modifier.size( navIconSize ),
                painter = painterResource( id = icon ),
                contentDescription = null,
                tint = colorResource( if (selected) R.color.selected_text_color else R.color.icon_tint_secondary)
            )
            Spacer( modifier = Modifier.width( 15.dp ))
            Text(
                text = title,
                modifier = Modifier
                    .padding( end = 10.dp )
                    .weight( 1f ),
                color = colorResource( if (selected) R.color.selected_text_color else R.color.lt_font_black ),
                fontSize = 15.sp,
                fontFamily = if (selected) FontFamily(Font( module.login.R.font.roboto_medium ))
                else FontFamily(Font( module.login.R.font.roboto_regular ))
            )
            // A null arrowRotation means no arrow is drawn; group headers pass their animated
            // angle here.
            if ( arrowRotation != null ) {
                Icon(
                    modifier = Modifier.size(18.dp).rotate(arrowRotation),
                    painter = painterResource( R.drawable.ic_arrowdown_grey ),
                    contentDescription = null,
                    tint = greyLightColor
                )
            }
        }
    }

    /**
     * A group header row drawn by MESNavItemComponent, with the group's child items shown below it
     * while expanded.
     */
    @Composable
    fun MESNavGroupComponent(
        icon: Int,
        title: String,
        modifier: Modifier = Modifier,
        itemsList: List<MESNavItem>,
        currentGroupId: MESNav.MESNavId,
        selectedId: MESNav.MESNavId,
        expanded: Boolean,
        onRootItemSelected: () -> Unit,
        onChildItemSelected: ( MESNav.MESNavItem ) -> Unit
    ) {

        // Animates between 0 and 180 degrees, so the down arrow turns to point up while the group
        // expands and turns back when it collapses.
        val arrowRotation by animateFloatAsState(if ( expanded ) 180F else 0F)

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header is highlighted when any child's id equals selectedId, so a collapsed
            // group still shows that it contains the current screen.
            MESNavItemComponent(
                icon = icon,
                title = title,
                selected = itemsList.any { it.id == selectedId },
                arrowRotation = arrowRotation,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onRootItemSelected,
                    )
                    .fillMaxWidth()
            )
            // The children animate in and out with the default enter and exit transitions, and
            // they are not composed at all while hidden.
            AnimatedVisibility ( visible = expanded ) {
                // NavGroupItemsContent returns a function that takes the AnimatedVisibility scope;
                // it is called here with this scope.
                NavGroupItemsContent(
                    itemsList = itemsList,
                    onChildItemSelected = onChildItemSelected,
                    selectedId = selectedId
                )(this)
            }
        }
    }

    /**
     * A text-only section header with a rotating arrow and its child items below. Unlike groups,
     * it has no icon and no selected highlight.
     */
    @Composable
    fun MESNavSectionComponent(
        title: String,
        modifier: Modifier = Modifier,
        itemsList: List<MESNavItem>,
        expanded: Boolean,
        currentGroupId: MESNav.MESNavId,
        selectedId: MESNav.MESNavId,
        onRootItemSelected: () -> Unit,
        onChildItemSelected: ( MESNav.MESNavItem ) -> Unit
    ) {

        val arrowRotation by animateFloatAsState(if ( expanded ) 180F else 0F )

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the title and arrow row reacts to taps, with no ripple; the padding sits after
            // clickable, so it does not enlarge the tap area.
            Row (
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onRootItemSelected,
                    )
                    .padding( horizontal = 15.dp, vertical = 6.dp ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding( end = 10.dp )
                        .weight( 1f ),
                    color = colorResource( R.color.secondary_nav_title ),
                    fontSize = 14.sp
                )
                Icon(
                    modifier = Modifier.size( 18.dp ).rotate(arrowRotation),
                    painter = painterResource( R.drawable.ic_arrowdown_grey ),
                    contentDescription = null,
                    tint = greyLightColor
                )
            }
            // Children of a section expand and collapse with the same animation, and
            // NavSectionItemsContent receives the visibility scope the same way.
            AnimatedVisibility ( visible = expanded ) {
                NavSectionItemsContent(
                    itemsList = itemsList,
                    selectedId = selectedId,
                    onChildItemSelected = onChildItemSelected
                )(this)
            }
        }
    }
}
