/*
 * Builds a Compose side-navigation drawer (header, scrollable content, footer) from a list of
 * MESNavBase entries. StandardNavigationContent holds three snapshot-state lists of ID strings:
 * expanded groups, expanded sections, and entries still showing a "new" tag. It fills them once
 * from SharedPreferences through navigationContentEffect and passes them to
 * StandardNavigationContentStateless, which draws each entry in list order as an item, a group or
 * a section. Clicks travel back up as callbacks: leaf selections reach the caller's onItemSelected
 * and clear that entry's new tag, while group or section clicks toggle the expanded lists. Every
 * change is written back to preferences in a coroutine. All matching uses MESNavId.toString(), so
 * two IDs with the same string form share expanded and new-tag state.
 */
package com.calvodex.mes_utils.common.components.sidenav

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.components.sidenav.MESNav.MESNavBase
import com.calvodex.mes_utils.common.components.sidenav.MESNav.MESNavGroup
import com.calvodex.mes_utils.common.components.sidenav.MESNav.MESNavId
import com.calvodex.mes_utils.common.components.sidenav.MESNav.MESNavItem
import com.calvodex.mes_utils.common.components.sidenav.MESNav.MESNavSection
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography
import kotlinx.coroutines.launch

object NavigationComponents {

    private val navIconSize = 22.dp

    //Keys for storing Navigation state related preferences
    const val PREF_NAV_STATE_SECTIONS_KEY = "nav_state_sections"
    /**
     * These keys are public constants so that stored navigation state can be read and written
     * under the same strings; changing a value leaves state saved under the old key unread.
     */
    const val PREF_NAV_STATE_GROUPS_KEY = "nav_state_groups"
    const val PREF_NAV_STATE_NEW_TAG_KEY = "nav_state_new_tag"

    /**
     * The standard 'Side Navigation' component.
     * This is a Stateful composable. So clients can directly use this and the side navigation state
     * will be managed internally.
     *
     * @param appName The 'name of the application' that will be displayed @ the header.
     * @param serverAddress The 'server address' that will be dispalyed as description
     * next to product name @ the header.
     * @param appVersion application 'version name' that will be displayed @ the footer.
     * @param navConf The 'Navigation Items' that should be shown in the navigation drawer.
     * @param preferences 'shared preferences' instance that will be used to store the side navigation state
     * such as "which sections are expanded and which are collapsed".
     *
     * @param selected specifies the current selected navigation item.
     * This param will be used to decide which navigation item should be placed under
     * selected state (particularly selected color should be applied)
     *
     * @param onItemSelected he callback that will be invoked whenever a navigation item in
     * this navigation view gets selected.
     *
     * @param openServerDetails the callback that will be invoked whenever the product
     * 'server address' part @ the header gets clicked.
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
        onItemSelected: (MESNavId) -> Unit
    ) {
        // Material3 MaterialTheme called with no arguments takes the enclosing theme's color
        // scheme, typography and shapes as its defaults, so the body follows whatever theme the
        // caller already provides.
        MaterialTheme {
            // The caller's selected ID is passed on as currentlySelected; state handling is left
            // entirely to the body.
            standardNavigationBody(
                appName = appName,
                serverAddress = serverAddress,
                openServerDetails = openServerDetails,
                navConf = navConf,
                currentlySelected = selected,
                preferences = preferences,
                onItemSelected = onItemSelected,
                appVersion = appVersion
            )
        }
    }

    /**
     * The 'Standard Implementation' for the 'header' part of the 'Navigation Drawer'
     * This is a Stateless composable implementation.
     */
    @Composable
    fun StandardNavigationHeader(
        appName: String,
        serverAddress: String,
        modifier: Modifier = Modifier,
        openServerDetails: () -> Unit
    ) {
        // The header paints itself with the theme's primary color and draws its texts in onPrimary
        // so they contrast with it.
        Column(
            modifier = modifier
                .background(color = MaterialTheme.colorScheme.primary)
                .padding(start = 15.dp, top = 18.dp, end = 15.dp, bottom = 11.dp)
                .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The app name is forced to one line and ellipsized, with end padding, so a long name
            // cannot push the header taller.
            Text(
                text = appName,
                modifier = Modifier.padding(end = 12.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 22.sp,
                fontFamily = MESTypography.fontFamilyRobotoMedium,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            // The interaction source is remembered so the clickable row keeps the same one across
            // recompositions.
            val interactionSource = remember { MutableInteractionSource() }
            // The whole full-width row is the tap target for openServerDetails, and it has no
            // indication, so a tap shows no ripple.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = openServerDetails,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the address only the width left after the icon, so a long
                // address is ellipsized and the arrow stays visible at the row's end.
                Text(
                    text = serverAddress,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                // The arrow has no content description, so accessibility services skip it; the
                // clickable row carries the action.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }
        }
    }

    /**
     * This is the stateFul counterpart of [StandardNavigationContentStateless]
     * Clients should use this if and only if they are not managing the Side Navigation
     * State outside the UI layer.
     * If they are managing this state outside ( maybe ViewModel or similar approaches ),
     * they must use the Stateless counterpart
     */
    @Composable
    fun StandardNavigationContent(
        navConf: List<MESNavBase>,
        modifier: Modifier = Modifier,
        selectedId: MESNavId,
        preferences: SharedPreferences,
        defaultExpandedIDs: List<String> = listOf(""),
        collapseOthers: Boolean = false,
        onItemSelected: (MESNavId) -> Unit,
    ) {
        // These lists are remembered without keys, so they survive recomposition but are rebuilt
        // empty when the content leaves and re-enters composition, and the effect below refills
        // them.
        val expandedGroupsIDs = remember { mutableStateListOf<String>() }
        val expandedSectionsIDs = remember { mutableStateListOf<String>() }
        val newTagToBeShownIDs = remember { mutableStateListOf<String>() }

        // Keyed on Unit, the effect runs once each time the content enters composition, so later
        // changes to preferences or defaultExpandedIDs are not picked up while it stays composed.
        LaunchedEffect(key1 = Unit) {
            navigationContentEffect(
                preferences = preferences,
                expandedSectionsIDs = expandedSectionsIDs,
                defaultExpandedIDs = defaultExpandedIDs,
                expandedGroupsIDs = expandedGroupsIDs,
                newTagItems = newTagToBeShownIDs
            )
        }
        // Persistence coroutines run in this composition-bound scope, so any still pending are
        // cancelled if the drawer content leaves composition.
        val scope = rememberCoroutineScope()
        // The caller is told about the selection first; preferences are written only when the
        // selected ID actually had a new tag to clear.
        StandardNavigationContentStateless(
            navConf = navConf,
            modifier = modifier,
            selectedId = selectedId,
            onItemSelected = {
                onItemSelected(it)
                if (newTagToBeShownIDs.contains(it.toString())) {
                    // remove drops only the first matching string, so an ID present twice keeps
                    // its tag after one tap.
                    newTagToBeShownIDs.remove(it.toString())
                    scope.launch {
                        navItemsSelectedEffect(
                            preferences = preferences,
                            newTagItems = newTagToBeShownIDs
                        )
                    }
                }
            },
            expandableItemSelectedCallback = { navBase ->
                val key = navBase.id.toString()
                if (navBase is MESNavSection) {
                    // Sections toggle on their own; expanding one never collapses another, even
                    // with collapseOthers.
                    if (expandedSectionsIDs.contains(key)) expandedSectionsIDs.remove(key)
                    else expandedSectionsIDs.add(key)
                }

                if (navBase is MESNavGroup) {
                    // Example: with groups ["g2"] and collapseOthers true, tapping "g1" gives
                    // ["g1"], and tapping "g1" again gives []; with collapseOthers false the first
                    // tap gives ["g2", "g1"].
                    if (expandedGroupsIDs.contains(key)) expandedGroupsIDs.remove(key)
                    else {
                        if (collapseOthers) {
                            // Removing the list's own elements empties it, so at most one group is
                            // open after this branch; sections are left untouched.
                            expandedGroupsIDs.removeAll(expandedGroupsIDs)
                        }
                        expandedGroupsIDs.add(key)
                    }
                }
                scope.launch {
                    // Both lists are saved after every toggle, whichever kind of entry was tapped,
                    // so preferences always hold the full current expanded state.
                    expandableItemSelectedEffect(
                        preferences = preferences,
                        expandedGroupsIDs = expandedGroupsIDs,
                        expandedSectionsIDs = expandedSectionsIDs
                    )
                }
            },
            expandedSectionsIDs = expandedSectionsIDs,
            expandedGroupsIDs = expandedGroupsIDs,
            newTagToBeShownIDs = newTagToBeShownIDs
        )
    }

    /**
     * This is the 'standard implementation' of the 'Navigation drawer content'.
     * This is a Stateless composable implementation.
     *
     * @param navConf The 'Navigation Items' that should be shown in the navigation drawer.
     * @param selectedId specifies the currently selected navigation item.
     * This param will be used to decide which item should be placed under
     * selected state (particularly selected color should be applied)
     *
     * @param onItemSelected the callback that will be invoked whenever a navigation item in
     * this navigation view gets selected.
     */
    @Composable
    fun StandardNavigationContentStateless(
        navConf: List<MESNavBase>,
        modifier: Modifier = Modifier,
        selectedId: MESNavId,
        onItemSelected: (MESNavId) -> Unit,
        expandableItemSelectedCallback: (navItem: MESNavBase) -> Unit,
        expandedSectionsIDs: List<String>,
        expandedGroupsIDs: List<String>,
        newTagToBeShownIDs: List<String>,
    ) {
        // The content scrolls vertically, and rememberScrollState keeps the scroll position across
        // recompositions.
        Column(
            modifier = modifier
                .background(color = MaterialTheme.colorScheme.surface)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            // Entries are drawn in navConf order; only MESNavItem, MESNavGroup and MESNavSection
            // have a branch here.
            for (navBase in navConf) {
                when (navBase) {
                    is MESNavItem -> {
                        // An item counts as selected only when its MESNavId equals selectedId,
                        // compared with ==.
                        val selected = selectedId == navBase.id
                        val interactionSource = remember { MutableInteractionSource() }
                        // A top-level item must have a non-null icon: the !! throws a
                        // NullPointerException for one without.
                        MESNavItemComponent(
                            icon = navBase.icon!!,
                            title = navBase.title,
                            modifier = Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = ripple(
                                    color = MaterialTheme.colorScheme.primary,
                                ),
                                onClick = {
                                    onItemSelected(navBase.id)
                                },
                            ),
                            isNew = newTagToBeShownIDs.contains(navBase.id.toString()),
                            isSelected = selected
                        )
                    }

                    is MESNavGroup -> {
                        // Tapping a group's root row only toggles its expansion through
                        // expandableItemSelectedCallback; onItemSelected is reached only through
                        // the group's children.
                        MESNavGroupComponent(
                            icon = navBase.icon,
                            title = navBase.title,
                            itemsList = navBase.itemsList,
                            currentGroupId = navBase.id,
                            selectedId = selectedId,
                            expanded = expandedGroupsIDs.contains(navBase.id.toString()),
                            onRootItemSelected = {
                                expandableItemSelectedCallback(navBase)
                            },
                            newTagToBeShownIDs = newTagToBeShownIDs,
                            onChildItemSelected = onItemSelected
                        )
                    }
                    is MESNavSection -> {
                        // Sections work like groups but have no icon, and their children reach the
                        // same onItemSelected.
                        MESNavSectionComponent(
                            title = navBase.title,
                            itemsList = navBase.itemsList,
                            expanded = expandedSectionsIDs.contains(navBase.id.toString()),
                            newTagToBeShownIDs = newTagToBeShownIDs,
                            currentGroupId = navBase.id,
                            selectedId = selectedId,
                            onRootItemSelected = {
                                expandableItemSelectedCallback(navBase)
                            },
                            onChildItemSelected = onItemSelected
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    /**
     * The 'Standard Implementation' for the 'footer' part of the 'Navigation Drawer'
     * This is a Stateless composable implementation.
     */
    @Composable
    fun StandardNavigationFooter(appVersion: String) {
        // The "App Version : " prefix is built into the string rather than taken from a resource.
        Text(
            text = "App Version : $appVersion",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 20.dp),
            color = MESColors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Padding is added after the caller's modifier, so a clickable passed in also covers the
     * padded area and its ripple spans it; extraValue is forwarded unchanged, where groups pass
     * their arrow angle and items leave it null.
     */
    @Composable
    fun MESNavItemComponent(
        icon: Int,
        title: String,
        modifier: Modifier = Modifier,
        isNew: Boolean,
        isSelected: Boolean,
        extraValue: Float? = null
    ) {
        Surface(modifier = modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
            navItemContent(isSelected, icon, title, isNew, extraValue)
        }
    }

    /**
     * currentGroupId is accepted but not read here; expansion comes only from the expanded flag.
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
        newTagToBeShownIDs: List<String>,
        onChildItemSelected: (MESNavId) -> Unit,
    ) {
        // The angle animates between 0 and 180 degrees with the default spec whenever expanded
        // flips.
        val arrowRotateEffect: Float by animateFloatAsState(
            targetValue = if (expanded) 180f else 0f
        )
        // The group row shows as selected when any child matches selectedId, whether the group is
        // expanded or collapsed.
        val selected = itemsList.any { it.id == selectedId }

        Column(modifier = modifier) {
            val interactionSource = remember { MutableInteractionSource() }
            // The root row has no indication, so toggling a group shows no ripple, unlike tapping
            // leaf items.
            MESNavItemComponent(
                icon = icon,
                title = title,
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onRootItemSelected,
                    )
                    .fillMaxWidth(),
                isNew = !expanded && itemsList.any {
                    // The root shows the tag only while collapsed and while at least one child is
                    // still tagged; once expanded, the children show their own tags instead.
                    newTagToBeShownIDs.contains(it.id.toString())
                },
                isSelected = selected,
                extraValue = arrowRotateEffect
            )
            // In a Column, AnimatedVisibility by default fades and expands vertically on show, and
            // fades and shrinks on hide, so the rows below slide with it.
            AnimatedVisibility(visible = expanded) {
                navGroupChildren(
                    itemsList = itemsList,
                    onChildItemSelected = onChildItemSelected,
                    selectedId = selectedId,
                    newTagToBeShownIDs = newTagToBeShownIDs
                )
            }
        }
    }


    @Composable
    fun MESNavSectionComponent(
        title: String,
        modifier: Modifier = Modifier,
        itemsList: List<MESNavItem>,
        expanded: Boolean,
        newTagToBeShownIDs: List<String>,
        currentGroupId: MESNavId,
        selectedId: MESNavId,
        onRootItemSelected: () -> Unit,
        onChildItemSelected: (MESNavId) -> Unit,
    ) {

        // This rotation is applied directly to the arrow icon below, turning it upside down when
        // the section is expanded.
        val arrowRotateEffect: Float by animateFloatAsState(targetValue = if (expanded) 180f else 0f)
        Column(modifier = modifier) {
            val interactionSource = remember { MutableInteractionSource() }
            // Padding comes after clickable, so the padded area is part of the tap target.
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onRootItemSelected
                    )
                    .padding(horizontal = 15.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the title take the free width, which pins the arrow to the end
                // of the row.
                TextWithTag(
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .weight(1f),
                    text = title,
                    color = MESColors.textTableHeader,
                    fontSize = 14.sp,
                    fontFamily = MESTypography.fontFamilyRobotoRegular,
                    isNew = !expanded && itemsList.any {
                        // This follows the same rule as groups: the tag shows on the collapsed
                        // header only while any child is still tagged.
                        newTagToBeShownIDs.contains(it.id.toString())
                    }
                )
                Icon(
                    painter = painterResource(R.drawable.arrow_expand_more),
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp)
                        .rotate(arrowRotateEffect),
                    tint = MESColors.textTertiary
                )
            }
            // Section children use navSectionChildren rather than navGroupChildren, but get the
            // same selection and tag inputs.
            AnimatedVisibility(visible = expanded) {
                navSectionChildren(
                    itemsList = itemsList,
                    selectedId = selectedId,
                    onChildItemSelected = onChildItemSelected,
                    newTagToBeShownIDs = newTagToBeShownIDs
                )
            }
        }
    }

    /**
     * The default label is resolved with stringResource when the composable is called, so it
     * follows the current locale.
     */
    @Composable
    private fun TextWithTag(
        modifier: Modifier = Modifier,
        text: String,
        color: Color,
        fontFamily: FontFamily,
        fontSize: TextUnit = TextUnit.Unspecified,
        isNew: Boolean,
        newTagLabel: String = stringResource(R.string.new_str)
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With fill = false the text takes only the width it needs, up to the remaining space,
            // so the badge sits right after the text instead of at the row's end; softWrap is off,
            // so lines break only at explicit newlines, and while the badge shows, maxLines 1
            // keeps just the first line, ellipsized.
            Text(
                text = text,
                modifier = Modifier.weight(1f, fill = false),
                color = color,
                fontSize = fontSize,
                fontFamily = fontFamily,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = if (isNew) 1 else Int.MAX_VALUE
            )
            // The badge fades in and out over 150 ms, and its -1 dp offset lifts it slightly
            // against the top-aligned text.
            AnimatedVisibility(
                visible = isNew,
                modifier = Modifier
                    .padding(start = 2.dp)
                    .offset(y = -1.dp),
                enter = fadeIn(animationSpec = tween(durationMillis = 150)),
                exit = fadeOut(animationSpec = tween(durationMillis = 150)),
            ) { newTagBadge(newTagLabel) }
        }
    }
}
