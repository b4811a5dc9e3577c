/*
 * Models the actions a user can run on alarms as a sealed hierarchy whose instances carry mutable
 * state: the target alarm ids, an approved flag that each subclass presets, and the page that
 * launched the action. Companion extensions map each subclass to a string resource and an icon.
 * customCopy clones an action by reflection and carries over all of that state, so the copy can be
 * changed without altering the source's fields.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp as OutlinedThumbUp

import com.calvodex.itom_common.R

sealed class AlarmActions(
    var ids: List<String> = emptyList(),
    var approved: Boolean = false
) {

    /**
     * Null until assigned; customCopy carries it over to the clone and isFromDetailsAndNotesPage
     * reads it.
     */
    internal var parentPage : AlarmsMultiPanePages? = null

    /**
     * Upper bound on how many alarms can be selected for this action: unbounded by default and
     * lowered to 5 for Ping and Traceroute.
     */
    open val multiSelectionMaxLimit = Integer.MAX_VALUE

    /**
     * Returns false while parentPage is still null or when it holds any other page.
     */
    fun isFromDetailsAndNotesPage(): Boolean = parentPage == AlarmsMultiPanePages.Details || parentPage == AlarmsMultiPanePages.Notes

    data object None : AlarmActions()
    class Acknowledge : AlarmActions(approved = true)
    class UnAcknowledge : AlarmActions(approved = true)
    class Clear : AlarmActions(approved = false)
    class Ping : AlarmActions(approved = true) {
        override val multiSelectionMaxLimit = 5
    }

    class Traceroute : AlarmActions(approved = true) {
        override val multiSelectionMaxLimit = 5
    }

    class AddNotes(var note: String? = null) : AlarmActions(approved = false)

    class Delete : AlarmActions(approved = false)

    companion object {
        @StringRes
        fun AlarmActions.getNameRes(): Int {
            // The when lists every subclass and has no else branch, so adding a subclass stops
            // this from compiling until the subclass is given a name.
            return when (this) {
                is Acknowledge -> R.string.acknowledge
                is UnAcknowledge -> R.string.unacknowledge
                is Clear -> R.string.clear
                is AddNotes -> R.string.add_note
                is Ping -> R.string.ping
                is Traceroute -> R.string.traceroute
                is Delete -> R.string.delete
                is None -> R.string.unknown
            }
        }

        /**
         * Typed Any because Acknowledge, UnAcknowledge and None return Material icon vectors while
         * the rest return drawable resource ids, so callers must check which kind they received.
         */
        inline val AlarmActions.iconRes: Any
            get() {
                return (when (this) {
                    is Acknowledge -> Icons.Outlined.OutlinedThumbUp
                    is UnAcknowledge -> Icons.Default.ThumbUp
                    is Clear -> R.drawable.ic_clear_alarm
                    is AddNotes -> R.drawable.ic_alarm_add_notes
                    is Ping -> R.drawable.ic_ping
                    is Traceroute -> R.drawable.ic_traceroute
                    is Delete -> R.drawable.ic_delete_alarm
                    is None -> Icons.Default.ThumbUp
                })
            }

        fun AlarmActions.customCopy(): AlarmActions {
            // Every class subclass needs a no-argument constructor. AddNotes qualifies because its only
            // parameter has a default. None is an object, so its single instance is reused.
            val instance = if (this is AlarmActions.None) AlarmActions.None else this.javaClass.getDeclaredConstructor().newInstance()
            // Copied explicitly because the no-argument constructor restores the subclass default:
            // a Clear whose approved had been set to true would otherwise come back false.
            instance.approved = this.approved
            // map builds a new list, so reassigning the clone's ids leaves the source's ids
            // untouched.
            instance.ids = this.ids.map { it }
            // AddNotes is a special case because it carries the note
            instance.apply {
                if (this is AlarmActions.AddNotes) {
                    this.note = (this@customCopy as? AlarmActions.AddNotes)?.note
                } else if (this !is AlarmActions.None && this !is AlarmActions.Ping && this !is AlarmActions.Traceroute
                    && this !is AlarmActions.UnAcknowledge && this !is AlarmActions.Acknowledge && this !is AlarmActions.Clear && this !is AlarmActions.Delete
                ) {
                    // Thrown for any subclass not named above, so a new subclass fails when copied
                    // until its extra fields are handled here.
                    throw NoWhenBranchMatchedException()
                }
            }
            instance.parentPage = this@customCopy.parentPage
            return instance
        }

    }
}
