/*
 * Builds the analytics event-name strings for two screens, each name ending in a screen suffix
 * such as "-AlarmDetails" or "-Alarms". Fixed names are held in private constants and read through
 * getters. Action events are assembled at call time from the runtime class name of the action plus
 * a success or failure suffix, so each action subclass yields its own event name without a lookup
 * table.
 */
package com.calvodex.itom_common.apptics

import com.calvodex.itom_common.modules.alarms.AlarmActions
import com.calvodex.itom_common.modules.alarms.components.NotesAction

sealed class ZAEvents {
    object AlarmDetails {
        private val FirewallTabSelected = "FirewallTabSelected-AlarmDetails"
        private val NotesTabSelected = "NotesTabSelected-AlarmDetails"
        private val OpenSourceDrillDown = "OpenSourceDrillDown-AlarmDetails"
        private val OpenInterfaceDrillDown = "OpenInterfaceDrillDown-AlarmDetails"
        private val ShareAlarmClicked = "ShareAlarmClicked-AlarmDetails"

        fun getFirewallTabSelected(): String {
            return FirewallTabSelected
        }

        fun getNotesTabSelected(): String {
            return NotesTabSelected
        }

        fun getOpenSourceDrillDown(): String {
            return OpenSourceDrillDown
        }

        fun getOpenInterfaceDrillDown(): String {
            return OpenInterfaceDrillDown
        }

        fun getShareAlarmClicked(): String {
            return ShareAlarmClicked
        }

        /**
         * The name comes from the runtime class, so a successful Ping yields
         * "Ping_Success-AlarmDetails", and renaming an action subclass changes the emitted event.
         */
        fun alarmActionEvent(action: AlarmActions, success: Boolean): String {
            return action::class.simpleName + (if (success) {
                "_Success"
            } else {
                "_Failure"
            }) + "-AlarmDetails"
        }

        /**
         * Adds a "NotesAction_" prefix, so a failed action whose class is named X gives
         * "NotesAction_X_Failure-AlarmDetails".
         */
        fun notesActionEvent(action: NotesAction, success: Boolean): String {
            return "NotesAction" + "_" + action::class.simpleName + (if (success) {
                "_Success"
            } else {
                "_Failure"
            }) + "-AlarmDetails"
        }
    }

    object Alarms {
        private val DetailsOpened = "DetailsOpened-Alarms"
        private val Search = "Search-Alarms"
        private val SearchOptionChanged = "SearchOptionChanged-Alarms"
        private val OpenFilter = "OpenFilter-Alarms"
        private val FilterApplied = "FilterApplied-Alarms"

        fun getDetailsOpened(): String {
            return DetailsOpened
        }

        fun getSearch(): String {
            return Search
        }

        fun getSearchOptionChanged(): String {
            return SearchOptionChanged
        }

        fun getOpenFilter(): String {
            return OpenFilter
        }

        fun getFilterApplied(): String {
            return FilterApplied
        }

        /**
         * The "_Multi" marker sits between the class name and the outcome, so a successful
         * multi-selection Clear gives "Clear_Multi_Success-Alarms". With the default multi =
         * false, a failed Clear gives "Clear_Failure-Alarms".
         */
        fun alarmActionEvent(action: AlarmActions, success: Boolean, multi: Boolean = false): String {
            return action::class.simpleName + (
                if (multi) {
                    "_Multi"
                } else {
                    ""
                }
                ) + (
                if (success) {
                    "_Success"
                } else {
                    "_Failure"
                }
                ) + "-Alarms"
        }
    }
}
