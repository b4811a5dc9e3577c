/*
 * Renders the expanded body of one group row from a wrapped group-details result. It shows one of
 * three things: a loading placeholder, an error view that retries the fetch, or four titled rows
 * with three count tiles each. GroupDetailsContent holds the group, view model, expanded flag,
 * shared interaction source and navigation controller, and its invoke does the drawing. The
 * groupItemDetails extension builds a fresh instance on each call and invokes it with the receiver
 * result. A tile with a non-zero count logs an analytics event, closes an open search field, and
 * navigates to a route built from the details id, a filter segment and the group title.
 */
package com.calvodex.ncmlib.inventory.groups

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.onSearchHold
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Status
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents

/**
 * GroupDetailsContent
 *
 * Composable content displaying group statistics and details when expanded.
 *
 * Content Sections:
 * 1. Backup Status: Success, Failure, Not Backed Up counts
 * 2. Compliance Status: Compliant, Violation, Not Available counts
 * 3. Startup vs Running Conflict: In Sync, Violation, Not Available counts
 * 4. Baseline vs Running Conflict: In Sync, Violation, Not Available counts
 *
 * Each item with a non-zero count is clickable to navigate to the detailed view with filters.
 *
 * Loading States:
 * - Loading: Shows LoadingView
 * - Error: Shows ErrorView with retry
 * - Success: Shows statistics cards
 *
 * @param group The group data
 * @param viewModel ViewModel for fetching details
 * @param expanded Expanded state of this group, collapsed when another group is expanded
 * @param interactionSource Interaction source shared by the clickable items
 * @param navController Navigation controller
 */
internal class GroupDetailsContent(
    private val group: Group,
    private val viewModel: GroupsViewModel,
    private val expanded: MutableState<Boolean>,
    private val interactionSource: MutableInteractionSource,
    private val navController: NavController
) {
    /**
     * Called as content(scope, details). The runtime type of details picks the branch to draw, and
     * every tile reads its count and id straight from the details passed to this call.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        details: APIResultWrapper<GroupDetails>
    ) {
        // Full-width, top-aligned column, so each state's views stack from the left edge of the
        // expanded area.
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Runs during composition, before any branch is drawn. When currentlyExpandedGroup no
            // longer equals this group's id, this group's own expanded flag is cleared. Opening
            // another group therefore collapses this one the next time this content recomposes.
            // The write is unconditional, so the flag is set to false again on every such pass
            // even if it is already false.
            if (currentlyExpandedGroup != group.id)
                expanded.value = false
            when (details) {
                is APIResultWrapper.Loading -> {
                    // A fixed 350 dp height reserves space for the expanded area while details are
                    // loading.
                    LoadingView(Modifier.height(350.dp))
                }

                is APIResultWrapper.Error -> {
                    // The retry lambda refetches by group.id. The Success branch instead builds
                    // its routes from details.data.id.
                    ErrorView(details, true) {
                        viewModel.fetchGroupDetails(group.id)
                    }
                }

                is APIResultWrapper.Success -> {
                    // Success branch: four sections, each a 20 dp gap, a 16 sp heading and a row
                    // of three tiles. The tiles are separated by 10 dp spacers.
                    Spacer(Modifier.height(20.dp))
                    Text(
                        "Backup status",
                        color = colorResource(R.color.lt_font_black),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                    // weight(1f) on each tile splits the space left after the spacers equally, so
                    // SpaceEvenly has nothing left to distribute. On a 320 dp row, each tile gets
                    // (320 − 20) / 3 = 100 dp.
                    Row(
                        Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.CenterVertically
                    ) {
                        // Every tile follows this pattern: count, label, and a clickable modifier
                        // that shares interactionSource and has null indication. A Status value is
                        // passed to ItemBox as well.
                        ItemBox(
                            details.data.backupData.success,
                            "Success",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    // The count is re-read at click time. A zero count leaves the
                                    // tile inert: no event is logged, the search flags are
                                    // untouched and nothing is navigated.
                                    if (details.data.backupData.success != 0) {
                                        // The analytics event is recorded before the search state
                                        // changes and before navigating.
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BACKUP_SUCCESS)
                                        // If the search field is showing, onSearchHold is set
                                        // first and the field is then hidden. If it is not
                                        // showing, neither flag changes.
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        // Example: details id 42 and group title Core give
                                        // BackupStatusScreen.route + "/42/success/Core". The title
                                        // is inserted into the path as it is.
                                        navController.navigate(
                                            Screen.BackupStatusScreen.route + "/${details.data.id}/success/${group.title}"
                                        )
                                    }
                                },
                            status = Status.SUCCESS
                        )
                        // The 10 dp gap sits outside the tiles' weights, so it is taken off the
                        // row width before the tiles share it.
                        Spacer(Modifier.width(10.dp))
                        ItemBox(
                            details.data.backupData.failure,
                            "Failure",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    // Same flow as the Success tile, with the failure count, its
                                    // own event and the filter segment "failure".
                                    if (details.data.backupData.failure != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BACKUP_FAILURE)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        navController.navigate(
                                            Screen.BackupStatusScreen.route + "/${details.data.id}/failure/${group.title}"
                                        )
                                    }
                                },
                            status = Status.FAILURE
                        )
                        Spacer(Modifier.width(10.dp))
                        // The third backup tile shows notBackUp under the label "Not Backed up".
                        ItemBox(
                            details.data.backupData.notBackUp,
                            "Not Backed up",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    // Routes with the segment "not_backed_up". All three backup
                                    // segments are lowercase, unlike the capitalised compliance
                                    // segments below.
                                    if (details.data.backupData.notBackUp != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BACKUP_NOT_BACKEDUP)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        navController.navigate(
                                            Screen.BackupStatusScreen.route + "/${details.data.id}/not_backed_up/${group.title}"
                                        )
                                    }
                                },
                            status = Status.NOT_BACKED_UP
                        )
                    }
                    // Compliance section. Its routes go to ComplianceStatusScreen with the
                    // segments "Compliant", "Violation" and "NA".
                    Spacer(Modifier.height(20.dp))
                    Text(
                        "Compliance status",
                        color = colorResource(R.color.lt_font_black),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                    Row(
                        Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.CenterVertically
                    ) {
                        ItemBox(
                            details.data.compliance.compliant,
                            "Compliant",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    // Same zero guard as the backup tiles, applied to the
                                    // compliant count.
                                    if (details.data.compliance.compliant != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_COMPLIANCE_COMPLIANT)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        navController.navigate(
                                            Screen.ComplianceStatusScreen.route + "/${details.data.id}/Compliant/${group.title}"
                                        )
                                    }
                                },
                            status = Status.SUCCESS
                        )
                        Spacer(Modifier.width(10.dp))
                        // The violation count uses Status.FAILURE, the same status as the backup
                        // Failure tile.
                        ItemBox(
                            details.data.compliance.violation,
                            "Violation",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    if (details.data.compliance.violation != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_COMPLIANCE_VIOLATION)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        navController.navigate(
                                            Screen.ComplianceStatusScreen.route + "/${details.data.id}/Violation/${group.title}"
                                        )
                                    }
                                },
                            status = Status.FAILURE
                        )
                        Spacer(Modifier.width(10.dp))
                        // The Not Available tile passes Status.NOT_BACKED_UP. So do the Not
                        // Available tiles in both conflict sections.
                        ItemBox(
                            details.data.compliance.notAvailable,
                            "Not Available",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    if (details.data.compliance.notAvailable != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_COMPLIANCE_NOT_AVAILABLE)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        // Example: id 7 and title Edge give
                                        // ComplianceStatusScreen.route + "/7/NA/Edge". This is the
                                        // only segment here that is not the tile label.
                                        navController.navigate(
                                            Screen.ComplianceStatusScreen.route + "/${details.data.id}/NA/${group.title}"
                                        )
                                    }
                                },
                            status = Status.NOT_BACKED_UP
                        )
                    }
                    // Startup section. Both conflict sections navigate to
                    // StartupVsRunningConflictScreen. The route carries an index (0 for In Sync, 1
                    // for Violation, 2 for Not Available) and a boolean: true in this section,
                    // false in the baseline section.
                    Spacer(Modifier.height(20.dp))
                    Text(
                        "Startup vs Running Conflict",
                        color = colorResource(R.color.lt_font_black),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                    Row(
                        Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.CenterVertically
                    ) {
                        ItemBox(
                            details.data.startupConflict.inSync,
                            "In Sync",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    // Uses the startupConflict counts and ZA_STARTUP_CONFLICT
                                    // events, so the startup and baseline clicks are logged apart
                                    // even though they open the same screen.
                                    if (details.data.startupConflict.inSync != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_STARTUP_CONFLICT_INSYNC)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        // Example: id 42 and title Core give
                                        // StartupVsRunningConflictScreen.route +
                                        // "/42/0/true/Core".
                                        navController.navigate(
                                            Screen.StartupVsRunningConflictScreen.route + "/${details.data.id}/0/true/${group.title}"
                                        )
                                    }
                                },
                            status = Status.SUCCESS
                        )
                        Spacer(Modifier.width(10.dp))
                        // Reads startupConflict.conflict but labels it "Violation", matching the
                        // compliance wording.
                        ItemBox(
                            details.data.startupConflict.conflict,
                            "Violation",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    if (details.data.startupConflict.conflict != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_STARTUP_CONFLICT_VIOLATION)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        // Index 1 with true, so this route is "/42/1/true/Core"
                                        // for id 42 and title Core.
                                        navController.navigate(
                                            Screen.StartupVsRunningConflictScreen.route + "/${details.data.id}/1/true/${group.title}"
                                        )
                                    }
                                },
                            status = Status.FAILURE
                        )
                        Spacer(Modifier.width(10.dp))
                        ItemBox(
                            details.data.startupConflict.notAvailable,
                            "Not Available",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    if (details.data.startupConflict.notAvailable != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_STARTUP_CONFLICT_NOT_AVAILABLE)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        // Index 2 with true. The index follows the left-to-right
                                        // tile order.
                                        navController.navigate(
                                            Screen.StartupVsRunningConflictScreen.route + "/${details.data.id}/2/true/${group.title}"
                                        )
                                    }
                                },
                            status = Status.NOT_BACKED_UP
                        )
                    }
                    // Baseline section. Only the boolean segment, false, separates its routes from
                    // the startup routes.
                    Spacer(Modifier.height(20.dp))
                    Text(
                        "Baseline vs Running Conflict",
                        color = colorResource(R.color.lt_font_black),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                    Row(
                        Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(), Arrangement.SpaceEvenly, Alignment.CenterVertically
                    ) {
                        ItemBox(
                            details.data.baseLineConflict.inSync,
                            "In Sync",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    // Guards on baseLineConflict.inSync. A startup In Sync count
                                    // of zero does not affect this tile.
                                    if (details.data.baseLineConflict.inSync != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BASELINE_CONFLICT_INSYNC)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        // Example: id 42 and title Core give "/42/0/false/Core",
                                        // the same index as the startup In Sync tile.
                                        navController.navigate(
                                            Screen.StartupVsRunningConflictScreen.route + "/${details.data.id}/0/false/${group.title}"
                                        )
                                    }
                                },
                            status = Status.SUCCESS
                        )
                        Spacer(Modifier.width(10.dp))
                        ItemBox(
                            details.data.baseLineConflict.conflict,
                            "Violation",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    // Guards and routes on baseLineConflict.conflict, shown under
                                    // the label "Violation", with index 1.
                                    if (details.data.baseLineConflict.conflict != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BASELINE_CONFLICT_VIOLATION)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        navController.navigate(
                                            Screen.StartupVsRunningConflictScreen.route + "/${details.data.id}/1/false/${group.title}"
                                        )
                                    }
                                },
                            status = Status.FAILURE
                        )
                        Spacer(Modifier.width(10.dp))
                        ItemBox(
                            details.data.baseLineConflict.notAvailable,
                            "Not Available",
                            Modifier
                                .weight(1f)
                                .clickable(interactionSource, null) {
                                    // Last tile. Like all the others, it does nothing when its
                                    // count is zero.
                                    if (details.data.baseLineConflict.notAvailable != 0) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_BASELINE_CONFLICT_NOT_AVAILABLE)
                                        if (showSearchField) {
                                            onSearchHold = true; showSearchField = false
                                        }
                                        // Index 2 with false, e.g. "/42/2/false/Core" for id 42
                                        // and title Core.
                                        navController.navigate(
                                            Screen.StartupVsRunningConflictScreen.route + "/${details.data.id}/2/false/${group.title}"
                                        )
                                    }
                                },
                            status = Status.NOT_BACKED_UP
                        )
                    }
                }

                else -> {}
            }

        }
    }
}

/**
 * The summary of an expanded group: GroupDetailsContent drawn for these details.
 */
@Composable
fun APIResultWrapper<GroupDetails>.groupItemDetails(
    group: Group,
    viewModel: GroupsViewModel,
    expanded: MutableState<Boolean>,
    interactionSource: MutableInteractionSource,
    navController: NavController,
    scope: AnimatedContentScope
) = GroupDetailsContent(group, viewModel, expanded, interactionSource, navController)(scope, this)
