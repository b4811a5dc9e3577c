/*
 * Fills the expanded-section and expanded-group lists from the string sets written by
 * ExpandableItemSelectedSave, after deleting the older single nav_state entry.
 */
package com.calvodex.ncm.Navigation

import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class StandardNavigationContentLoad(
    private val preferences: SharedPreferences,
    private val expandedSectionsIDs: SnapshotStateList<String>,
    private val expandedGroupsIDs: SnapshotStateList<String>
) : () -> Unit {
    override fun invoke() {
        if (preferences.contains("nav_state")) {
            preferences.edit().remove("nav_state").apply()
        }

        // With nothing saved, the empty-string section and the OTHERS section start expanded, and
        // no groups do.
        val defaultSections = listOf(
            "",
            NavIds.OTHERS.toString()
        )

        val loadedSections =
            preferences.getStringSet("nav_state_sections", defaultSections.toSet())?.toList() ?: emptyList()
        // addAll appends without clearing, so a second call on the same lists adds each ID again.
        expandedSectionsIDs.addAll(loadedSections)

        val loadedGroups = preferences.getStringSet("nav_state_groups", emptySet())?.toList() ?: emptyList()
        expandedGroupsIDs.addAll(loadedGroups)
    }
}
