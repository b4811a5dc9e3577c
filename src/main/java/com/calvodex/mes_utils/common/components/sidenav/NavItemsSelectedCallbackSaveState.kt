/*
 * Saves the IDs whose new tag should be shown in SharedPreferences as one string set. The set is a
 * copy of the observable list at the time of the call.
 */
package com.calvodex.mes_utils.common.components.sidenav

import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.edit

internal class NavItemsSelectedCallbackSaveState(
    private val preferences: SharedPreferences,
    private val newTagToBeShownIDs: SnapshotStateList<String>,
) {
    fun saveState() {
        preferences.edit {
            putStringSet("nav_state_new_tag", newTagToBeShownIDs.toSet())
        }
    }
}
