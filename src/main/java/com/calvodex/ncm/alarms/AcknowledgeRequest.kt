/*
 * Sends the acknowledge or unacknowledge call for one alarm on behalf of
 * AlarmCategoryViewpagerFragment, using its adapter, snackbar and view model directly. The
 * fragment launches it from alarmScope after storing the tapped row in lastAcknowledgedPosition.
 * Every failure path redraws that row so its toggle matches the list data again, while success
 * raises the delegate's shouldAlarmRefresh flag and asks for a non-resetting reload.
 */
package com.calvodex.ncm.alarms

import android.content.Context
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.R
import com.calvodex.ncmlib.Utils.getCustomExceptionMessage
import com.calvodex.ncmlib.api.API
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CancellationException
import org.json.JSONObject
import com.calvodex.ncmlib.Utils.isNetworkAvailable

// Acknowledges or unacknowledges the alarm of the given entity and refreshes the list on success.
internal suspend fun AlarmCategoryViewpagerFragment.acknowledgeDeviceRequest(isAcknowledge: Boolean, entity: String)
{
    try {
        // Connectivity is checked before any request, so offline taps never reach the API.
        val connectivityManager =
            NCMDelegate.ncmDelegateInstance
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isNetworkConnected: Boolean = connectivityManager.isNetworkAvailable()
        if (!isNetworkConnected) {
            // -1 (RecyclerView.NO_POSITION, the fragment's initial value) means no row was
            // recorded, so there is nothing to redraw.
            if (lastAcknowledgedPosition != RecyclerView.NO_POSITION)
                alarmsRecyclerViewAdapter.notifyItemChanged(lastAcknowledgedPosition)
            showResultSnackbar(getString(R.string.no_network_connectivity), "Failure")
            return
        }
        val acknowledgeResponse = if (isAcknowledge)
            API.getService().acknowledgeAlarm(entity = entity)
        else
            API.getService().unAcknowledgeAlarm(entity = entity)
        // A reply that is not a JSON object throws here and lands in the catch below. A parsed
        // reply carrying an "error" object counts as a failure even though the call returned.
        val jsonObject = JSONObject(acknowledgeResponse)
        val errorObject = jsonObject.optJSONObject("error")
        if(errorObject != null){
            val msg = errorObject.optString("message")
            if (isAcknowledge) {
                AppticsEvents.addEvent(ZAEvents.Alarms.ZA_ACK_FAILED , hashMapOf("ACK" to "ALARM_LIST"))
            } else {
                AppticsEvents.addEvent(ZAEvents.Alarms.ZA_UNACK_FAILED , hashMapOf("UNACK" to "ALARM_LIST"))
            }
            showResultSnackbar(msg, "Failure")
            if (lastAcknowledgedPosition != RecyclerView.NO_POSITION)
                alarmsRecyclerViewAdapter.notifyItemChanged(lastAcknowledgedPosition)
            return
        }else {
            if (isAcknowledge) {
                AppticsEvents.addEvent(ZAEvents.Alarms.ZA_ACK_SUCCESFUL, hashMapOf("ACK" to "ALARM_LIST"))
            } else {
                AppticsEvents.addEvent(ZAEvents.Alarms.ZA_UNACK_SUCCESFUL, hashMapOf("UNACK" to "ALARM_LIST"))
            }
            // Each fragment's onResume reloads and clears this flag, so tabs pick up the change
            // when they resume.
            NCMDelegate.ncmDelegateInstance.shouldAlarmRefresh = true
        }

        val alarmAckMsg =
            if (isAcknowledge) "Alarm Acknowledged Successfully" else "Alarm Unacknowledged Successfully"
        showResultSnackbar(alarmAckMsg, "Success")
        alarmsViewModel.fetchAlarms(alarmAlertType, reset = false, acknowledgement = true)
    } catch (e: Exception) {
        // Cancellation, such as onDestroyView cancelling alarmScope's children, is rethrown so it
        // is not shown as a failure snackbar.
        if (e is CancellationException) throw e
        if (lastAcknowledgedPosition != RecyclerView.NO_POSITION)
            alarmsRecyclerViewAdapter.notifyItemChanged(lastAcknowledgedPosition)
        val errorMessage = e.getCustomExceptionMessage()
        showResultSnackbar(errorMessage, "Failure")
    }
}
