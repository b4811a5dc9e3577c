/*
 * Starts the first loads for an alarm's details: notes are always fetched, and firewall alert
 * details are fetched only when the firewall tab is needed.
 */
package com.calvodex.itom_common.modules.alarms

import com.calvodex.itom_common.modules.alarms.models.AlarmDetailsModel

internal class FetchDetailsOnLoad(
    private val viewModel: AlarmDetailsViewModel,
    private val firewallTabNeeded: Boolean,
    private val alarmProperties: AlarmDetailsModel.AlarmProperties
) {
    operator fun invoke() {
        /**
         * initially load the notes
         */
        viewModel.fetchNotes()

        if (firewallTabNeeded) {
            viewModel.fetchFWAAlertDetails(eventType = alarmProperties.eventType)
        }
    }
}
