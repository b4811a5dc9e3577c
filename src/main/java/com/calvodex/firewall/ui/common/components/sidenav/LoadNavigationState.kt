/*
 * Restores which navigation sections and groups are expanded, reading saved string sets from
 * SharedPreferences into the given Compose lists, after first deleting the older single
 * "nav_state" entry.
 */
package com.calvodex.firewall.ui.common.components.sidenav

import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.calvodex.ncmlib.NavigationLib.NavIds

internal fun loadNavigationState(
    preferences: SharedPreferences,
    expandedSectionsIDs: SnapshotStateList<String>,
    expandedGroupsIDs: SnapshotStateList<String>,
) {
    // drop the single "nav_state" entry; state is kept per sections and groups
    if (preferences.contains("nav_state")) {
        preferences.edit().remove("nav_state").apply()
    }

    // When nothing is saved, the empty-string ID and the OTHERS section start expanded.
    val expandedSectionsIDDefaultValues = listOf("", NavIds.OTHERS.toString())
    val expandedSectionsIDSavedValues = preferences.getStringSet("nav_state_sections", expandedSectionsIDDefaultValues.toSet())
    val expandedSectionsIDLoadedValues = expandedSectionsIDSavedValues?.toList() ?: emptyList()

    // This appends rather than replaces, so loading into non-empty lists can duplicate IDs, and
    // the order follows the set's iteration.
    expandedSectionsIDs.addAll(expandedSectionsIDLoadedValues)

    // Groups start with none expanded.
    val expandedGroupsIDSavedValues = preferences.getStringSet("nav_state_groups", setOf())
    val expandedGroupsIDLoadedValues = expandedGroupsIDSavedValues?.toList() ?: emptyList()

    expandedGroupsIDs.addAll(expandedGroupsIDLoadedValues)
}
