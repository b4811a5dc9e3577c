/*
 * Saves which groups and sections are expanded in SharedPreferences, copying each observable list
 * into a string set under its own fixed key. Duplicate IDs and their order are lost in the copy.
 */
package com.calvodex.mes_utils.common.components.sidenav

import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.edit

internal class ExpandableItemSelectedCallbackSaveState(
    private val preferences: SharedPreferences,
    private val expandedGroupsIDs: SnapshotStateList<String>,
    private val expandedSectionsIDs: SnapshotStateList<String>
) {
    fun saveState() {
        preferences.edit {
            putStringSet("nav_state_groups", expandedGroupsIDs.toSet())
            putStringSet("nav_state_sections", expandedSectionsIDs.toSet())
        }
    }
}
