/*
 * Writes the expanded IDs back under the keys loadNavigationState reads, as sets, so duplicates
 * collapse.
 */
package com.calvodex.firewall.ui.common.components.sidenav

import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The parameters take groups before sections, the reverse of loadNavigationState.
 */
internal fun saveNavigationState(
    preferences: SharedPreferences,
    expandedGroupsIDs: SnapshotStateList<String>,
    expandedSectionsIDs: SnapshotStateList<String>
) {
    val editor = preferences.edit()
    editor.putStringSet("nav_state_groups", expandedGroupsIDs.toSet())
    editor.putStringSet("nav_state_sections", expandedSectionsIDs.toSet())
    editor.apply()
}
