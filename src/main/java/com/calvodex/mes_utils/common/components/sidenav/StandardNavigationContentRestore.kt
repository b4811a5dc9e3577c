/*
 * Fills the caller's snapshot lists of expanded section IDs, expanded group IDs and new-tag IDs
 * from string sets saved in SharedPreferences, after first deleting the nav_state key if it
 * exists.
 */
package com.calvodex.mes_utils.common.components.sidenav

import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList

class StandardNavigationContentRestore(
    private val preferences: SharedPreferences,
    private val expandedSectionsIDs: SnapshotStateList<String>,
    private val openSectionsOnInstallation: List<String>,
    private val expandedGroupsIDs: SnapshotStateList<String>,
    private val newTagToBeShownIDs: SnapshotStateList<String>
) {
    fun restore() {
        if (preferences.contains("nav_state"))
            preferences.edit().remove("nav_state").apply()

        // Sections fall back to openSectionsOnInstallation when nothing is saved, while groups and
        // new tags start empty; IDs are appended rather than replaced, so calling restore twice
        // duplicates every entry.
        expandedSectionsIDs.addAll(
            preferences.getStringSet(
                "nav_state_sections",
                openSectionsOnInstallation.toSet()
            )?.toList() ?: listOf()
        )
        expandedGroupsIDs.addAll(
            preferences.getStringSet(
                "nav_state_groups",
                setOf()
            )?.toList() ?: listOf()
        )
        newTagToBeShownIDs.addAll(
            preferences.getStringSet(
                "nav_state_new_tag",
                setOf()
            )?.toList() ?: listOf()
        )
    }
}
