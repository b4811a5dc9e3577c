/*
 * Writes the expanded group IDs and expanded section IDs to SharedPreferences as two string sets
 * whenever it is invoked. The keys match the ones StandardNavigationContentLoad reads back.
 */
package com.calvodex.ncm.Navigation

import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.edit

internal class ExpandableItemSelectedSave(
    private val preferences: SharedPreferences,
    private val expandedGroupsIDs: SnapshotStateList<String>,
    private val expandedSectionsIDs: SnapshotStateList<String>
) : () -> Unit {
    override fun invoke() {
        preferences.edit {
            // toSet drops duplicate IDs and their order, since only a set can be stored.
            putStringSet("nav_state_groups", expandedGroupsIDs.toSet())
            putStringSet("nav_state_sections", expandedSectionsIDs.toSet())
        }
    }
}
