/*
 * Builds a Compose side navigation drawer: a header with the app name and a tappable server line,
 * a scrollable body of plain items, expandable groups and expandable sections, and a version
 * footer. StandardNavigationContent owns the expansion state as two lists of string ids. It
 * restores them once from SharedPreferences, toggles them when a group or section header is
 * tapped, and saves them after each toggle. It hands those lists and the toggle callback to
 * StandardNavigationContentStateless, which draws each configuration entry by its type and picks
 * expansion by id membership. Selection is not stored here: the caller passes the selected id in
 * and gets item taps through onItemSelected.
 */
package com.calvodex.firewall.ui.common.components.sidenav

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import com.calvodex.ncmlib.NavigationLib.MESNav.MESNavBase
import com.calvodex.ncmlib.NavigationLib.MESNav.MESNavGroup
import com.calvodex.ncmlib.NavigationLib.MESNav.MESNavId
import com.calvodex.ncmlib.NavigationLib.MESNav.MESNavItem
import com.calvodex.ncmlib.NavigationLib.MESNav.MESNavSection
import com.calvodex.ncmlib.R
import kotlinx.coroutines.launch

object NavigationComponents {

    /**
     * Public preference key names; no code in this object reads or writes them directly.
     */
    const val PREF_NAV_STATE_KEY = "nav_state"
    const val PREF_NAV_STATE_GROUPS_KEY = "nav_state_groups"
    const val PREF_NAV_STATE_SECTIONS_KEY = "nav_state_sections"

    private val primaryColor = Color(0xFF2979FF)
    private val onPrimaryColor = Color(0xFF000000)
    private val primaryLightColor = Color(0xFFECF3FF)
    private val secondaryColor = Color(0xFF2B5D91)
    private val secondaryLightColor = Color(0xFFF8FAFC)
    /**
     * Ripple color shown when a plain top-level item is tapped; group and section headers show no
     * ripple.
     */
    private val onClickRippleColor = Color(0xFF69A1FF)
    /**
     * Tint of the expand arrows on group and section headers.
     */
    private val greyLightColor = Color(0xFF999999)
    /**
     * Icon size shared by every item row, whether a plain item or a group header.
     */
    private val navIconSize = 22.dp

    /**
     * Entry point that wraps the whole layout in MaterialTheme, so descendants reading
     * MaterialTheme values, such as the unselected item background, get that theme's defaults.
     */
    @Composable
    fun StandardNavigation(
            appName: String,
            serverAddress: String,
            appVersion: String,
            navConf: List<MESNavBase>,
            preferences: SharedPreferences,
            openServerDetails: () -> Unit,
            selected: MESNavId,
            onItemSelected: (MESNavItem) -> Unit
    ) {

        MaterialTheme {

            // Arguments are passed by position in an order that differs from this function's own
            // parameters, so any reordering here must match the callee's parameter list exactly.
            StandardNavigationLayout(
                    appName,
                    serverAddress,
                    openServerDetails,
                    navConf,
                    selected,
                    preferences,
                    onItemSelected,
                    appVersion
            )
        }
    }

    /**
     * Stateful wrapper around StandardNavigationContentStateless: it keeps which groups and
     * sections are open and persists that state, while item selection stays with the caller.
     */
    @Composable
    fun StandardNavigationContent(
            navConf: List<MESNavBase>,
            modifier: Modifier = Modifier,
            selectedId: MESNavId,
            preferences: SharedPreferences,
            //open only 1 root item in each time, true on default.
            expandOnlyOneGroup: Boolean = true,
            onItemSelected: (MESNavItem) -> Unit
    ) {

        //this state will help us keep the expandable items state.
        val navigationGroupsStateList = remember { mutableStateListOf<String>() }
        // Sections get their own list, so a section and a group whose ids print to the same string
        // never expand or collapse each other.
        val navigationSectionsStateList = remember { mutableStateListOf<String>() }

        // Keyed on Unit, so restoring runs once when this composable enters composition, not on
        // every recomposition; until it completes, everything is drawn collapsed.
        LaunchedEffect(Unit) {
            loadExpandedState(
                    preferences,
                    navigationSectionsStateList,
                    navigationGroupsStateList
            )
        }

        // The scope is bound to this composition, so a save still in flight is cancelled if the
        // drawer leaves composition.
        val coroutineScope = rememberCoroutineScope()

        // Toggle for group and section headers: the entry's id string is added to or removed from
        // the matching list, and the Compose state list triggers a redraw.
        val expandableItemSelectedCallback: (MESNavBase) -> Unit = { menuNavigationItem ->

            val id = menuNavigationItem.id.toString()

            if (menuNavigationItem is MESNavSection) {

                // Sections toggle on their own and ignore expandOnlyOneGroup, so any number of
                // sections can be open at once.
                if (navigationSectionsStateList.contains(id)) {
                    navigationSectionsStateList.remove(id)
                } else {
                    navigationSectionsStateList.add(id)
                }
            }

            //expand, collapse the root item
            if (menuNavigationItem is MESNavGroup) {

                if (navigationGroupsStateList.contains(id)) {
                    navigationGroupsStateList.remove(id)
                } else {
                    // With expandOnlyOneGroup, the expanded group ids are removed before the new
                    // id is added; collapsing an open group needs no such step.
                    if (expandOnlyOneGroup) {
                        //hide everything and expand only the wanted item.
                        navigationGroupsStateList.removeAll(navigationGroupsStateList)
                    }
                    navigationGroupsStateList.add(id)
                }
            }

            coroutineScope.launch {
                // Saving runs after the list changes, so it stores the post-toggle state; an entry
                // that is neither a section nor a group changes nothing but still causes a save.
                saveExpandedState(
                        preferences,
                        navigationGroupsStateList,
                        navigationSectionsStateList
                )
            }
        }

        // All rendering is delegated; this function only supplies the state lists and the toggle
        // callback.
        StandardNavigationContentStateless(
                navConf,
                modifier,
                selectedId,
                onItemSelected,
                expandableItemSelectedCallback,
                navigationSectionsStateList,
                navigationGroupsStateList
        )
    }

    /**
     * Header showing the app name above a full-width row with the server address; tapping anywhere
     * on that row calls openServerDetails.
     */
    @Composable
    fun StandardNavigationHeader(
            appName: String,
            serverAddress: String,
            modifier: Modifier = Modifier,
            openServerDetails: () -> Unit,
    ) {
        Column(
                modifier =
                        modifier
                                .background(colorResource(R.color.top_bar_bg))
                                .padding(
                                        start = 15.dp,
                                        top = 18.dp,
                                        end = 15.dp,
                                        bottom = 11.dp
                                )
                                .wrapContentSize(),
        ) {
            Text(
                    text = appName,
                    modifier = Modifier.padding(end = 12.dp),
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 19.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
            )

            // Remembered so the same interaction source survives recomposition; indication = null
            // below means the row shows no ripple when tapped.
            val interactionSource = remember { MutableInteractionSource() }
            Row(
                    modifier =
                            Modifier.fillMaxWidth().padding(top = 6.dp).clickable(
                                            onClick = openServerDetails,
                                            interactionSource = interactionSource,
                                            indication = null
                                    ),
                    verticalAlignment = Alignment.CenterVertically
            ) {

                // Weight 1f lets the address take the leftover width and end in an ellipsis, so
                // the arrow icon stays at the right edge however long the address is.
                Text(
                        text = serverAddress,
                        modifier = Modifier.weight(1f),
                        color = colorResource(R.color.lt_font_black),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                )

                Icon(
                        imageVector = Icons.Default.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colorResource(R.color.lt_font_black)
                )
            }
        }
    }

    /**
     * Draws the navigation body from the configuration alone: expansion comes from the two id
     * lists, and every tap is passed up through callbacks.
     */
    @Composable
    fun StandardNavigationContentStateless(
            navConf: List<MESNavBase>,
            modifier: Modifier = Modifier,
            selectedId: MESNavId,
            onItemSelected: (MESNavItem) -> Unit,
            expandableItemSelectedCallback: (MESNavBase) -> Unit,
            expandedSectionsIDs: List<String>,
            expandedGroupsIDs: List<String>
    ) {
        // The whole body scrolls vertically, so long configurations stay reachable on small
        // screens.
        Column(modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            Spacer(Modifier.height(8.dp))

            // Each entry is tested against the three types in turn; an entry of none of them draws
            // nothing.
            for (item in navConf) {

                if (item is MESNavItem) {

                    val interactionSource = remember { MutableInteractionSource() }
                    // Plain items get a ripple in onClickRippleColor, unlike the group and section
                    // headers.
                    val indication = ripple(color = onClickRippleColor)

                    // The icon is force-unwrapped, so every plain item in navConf must carry an
                    // icon. The row counts as selected only when its id equals selectedId.
                    MESNavItemComponent(
                            item.icon!!,
                            item.title,
                            Modifier.clickable(
                                            interactionSource = interactionSource,
                                            indication = indication
                                    ) { onItemSelected(item) },
                            selectedId == item.id
                    )
                }

                if (item is MESNavGroup) {

                    // Expansion is matched on the id's string form, the same form the toggle
                    // callback stores in the list.
                    val expanded = expandedGroupsIDs.contains(item.id.toString())

                    MESNavGroupComponent(
                            icon = item.icon,
                            title = item.title,
                            itemsList = item.itemsList,
                            currentGroupId = item.id,
                            selectedId = selectedId,
                            expanded = expanded,
                            onRootItemSelected = { expandableItemSelectedCallback(item) },
                            onChildItemSelected = onItemSelected
                    )
                }

                if (item is MESNavSection) {

                    // Looked up in the section list only, never the group list.
                    val expanded = expandedSectionsIDs.contains(item.id.toString())

                    MESNavSectionComponent(
                            title = item.title,
                            itemsList = item.itemsList,
                            expanded = expanded,
                            currentGroupId = item.id,
                            selectedId = selectedId,
                            onRootItemSelected = { expandableItemSelectedCallback(item) },
                            onChildItemSelected = onItemSelected
                    )
                }
            }

            // Extra bottom space so the last entry can scroll clear of the drawer edge.
            Spacer(Modifier.height(24.dp))
        }
    }

    /**
     * One row of the drawer, used both for plain items and for group headers. Callers pass the
     * click handling in through modifier.
     */
    @Composable
    fun MESNavItemComponent(
            icon: Int,
            title: String,
            modifier: Modifier = Modifier,
            selected: Boolean,
            arrowRotation: Float? = null
    ) {
        // Selected rows use the selected-tab color; all other rows use the theme background, so
        // they blend into the drawer.
        val background =
                if (selected) {
                    colorResource(R.color.selected_tab_background)
                } else {
                    MaterialTheme.colors.background
                }

        // The outer padding comes before the background, so the rounded highlight is inset from
        // the row edges. The caller's clickable comes before both, so the touch area covers the
        // full padded width.
        Row(
                modifier =
                        modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                                .background(background, RoundedCornerShape(4.dp))
                                .padding(horizontal = 8.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(navIconSize),
                    tint =
                            colorResource(
                                    if (selected) {
                                        R.color.selected_text_color
                                    } else {
                                        R.color.icon_tint_secondary
                                    }
                            )
            )

            Spacer(Modifier.width(15.dp))

            Text(
                    text = title,
                    modifier = Modifier.padding(end = 10.dp).weight(1f),
                    color =
                            colorResource(
                                    if (selected) {
                                        R.color.selected_text_color
                                    } else {
                                        R.color.lt_font_black
                                    }
                            ),
                    fontSize = 15.sp,
                    fontFamily =
                            if (selected) {
                                FontFamily(Font(R.font.roboto_medium))
                            } else {
                                FontFamily(Font(R.font.roboto_regular))
                            }
            )

            // Only group headers pass a rotation; plain items leave it null and show no arrow.
            if (arrowRotation != null) {
                Icon(
                        painter = painterResource(R.drawable.arrow_expand_more),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp).rotate(arrowRotation),
                        tint = greyLightColor
                )
            }
        }
    }

    /**
     * Expandable group: a header row styled like an item, with its child items shown below it
     * while expanded.
     */
    @Composable
    fun MESNavGroupComponent(
            icon: Int,
            title: String,
            modifier: Modifier = Modifier,
            itemsList: List<MESNavItem>,
            currentGroupId: MESNavId,
            selectedId: MESNavId,
            expanded: Boolean,
            onRootItemSelected: () -> Unit,
            onChildItemSelected: (MESNavItem) -> Unit
    ) {
        // Animates between 0 and 180 degrees, so the arrow turns to point the other way when the
        // group opens and turns back when it closes.
        val arrowRotation by animateFloatAsState(if (expanded) 180f else 0f)
        // The header is highlighted when any child is the current selection, even while the group
        // is collapsed.
        val childSelected = itemsList.any { it.id == selectedId }

        Column(modifier = modifier) {

            val interactionSource = remember { MutableInteractionSource() }

            // The header has no ripple, and tapping it only toggles expansion; onItemSelected is
            // never called for a group itself.
            MESNavItemComponent(
                    icon,
                    title,
                    Modifier.clickable(
                                    onClick = onRootItemSelected,
                                    interactionSource = interactionSource,
                                    indication = null
                            )
                            .fillMaxWidth(),
                    childSelected,
                    arrowRotation
            )

            // Children slide in and out with the default enter and exit animations instead of
            // appearing at once.
            AnimatedVisibility(visible = expanded) {
                MESNavGroupChildren(itemsList, onChildItemSelected, selectedId)
            }
        }
    }

    /**
     * Expandable section: a plain text header with an arrow and no icon, and it is never drawn as
     * selected.
     */
    @Composable
    fun MESNavSectionComponent(
            title: String,
            modifier: Modifier = Modifier,
            itemsList: List<MESNavItem>,
            expanded: Boolean,
            currentGroupId: MESNavId,
            selectedId: MESNavId,
            onRootItemSelected: () -> Unit,
            onChildItemSelected: (MESNavItem) -> Unit
    ) {
        // Same 0 to 180 degree arrow animation as groups, driven by the section's own expanded
        // flag.
        val arrowRotation by animateFloatAsState(if (expanded) 180f else 0f)

        Column(modifier = modifier) {

            Row(
                    modifier =
                            Modifier.clickable(
                                            onClick = onRootItemSelected,
                                            interactionSource =
                                                    remember { MutableInteractionSource() },
                                            indication = null
                                    )
                                    .padding(horizontal = 15.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
            ) {

                Text(
                        text = title,
                        modifier = Modifier.padding(end = 10.dp).weight(1f),
                        color = colorResource(R.color.secondary_nav_title),
                        fontSize = 14.sp
                )

                Icon(
                        painter = painterResource(R.drawable.arrow_expand_more),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp).rotate(arrowRotation),
                        tint = greyLightColor
                )
            }

            // Children are shown only while the section id is in the expanded list; taps on them
            // go straight to onChildItemSelected.
            AnimatedVisibility(visible = expanded) {
                MESNavSectionChildren(itemsList, selectedId, onChildItemSelected)
            }
        }
    }

    /**
     * Footer with the centered app version text, placed below the navigation body.
     */
    @Composable
    fun StandardNavigationFooter(
            appVersion: String,
    ) {
        // The version string is put into a fixed English label, so this label is not localized.
        val versionText = "App version : $appVersion"

        Text(
                text = versionText,
                modifier =
                        Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 20.dp),
                color = colorResource(R.color.lt_font_black_light),
                textAlign = TextAlign.Center
        )
    }
}
