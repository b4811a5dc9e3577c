/*
 * Runs as a coroutine body that pings or traces a named device and shows the output in a dialog
 * built from the common results layout. After a connectivity check it logs a click event, shows
 * the dialog with its progress section visible and waits for the matching API call. It then swaps
 * the progress section for the message text and logs a success or failure event. Every exit path,
 * including failures, calls setAnyOngoingOperations(false).
 */
package com.calvodex.ncm.alarms

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.R
import com.calvodex.ncm.databinding.CommonResultsLayoutBinding
import com.calvodex.ncmlib.Utils.getCustomExceptionMessage
import com.calvodex.ncmlib.Utils.setAnyOngoingOperations
import com.calvodex.ncmlib.api.API
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import com.calvodex.ncmlib.Utils.isNetworkAvailable

class PingOrTraceDeviceLambda(private val isPing: Boolean,private val fragment: NewAlarmDetailsFragment,private val deviceName:String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run(){
        // This stays null until the dialog is shown, so the catch dismisses a dialog only if one
        // is actually on screen.
        var shownDialog: AlertDialog? = null
        try{
            if(!NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE).let { it as ConnectivityManager }.isNetworkAvailable()){
                setAnyOngoingOperations(false)
                fragment.showResultSnackbar(fragment.getString(R.string.no_network_connectivity),"Failure")
                return
            }
            if(isPing)
                AppticsEvents.addEvent(
                    ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_CLICKED, hashMapOf("PING" to "ALARM_DETAILS"))
            else
                AppticsEvents.addEvent(
                    ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_CLICKED, hashMapOf("TRACE" to "ALARM_DETAILS"))
            val resultsDialogBuilder = AlertDialog.Builder(fragment.requireContext())
            val dialogBinding = CommonResultsLayoutBinding.inflate(fragment.layoutInflater)
            resultsDialogBuilder.setView(dialogBinding.root)
            dialogBinding.titleOfTheDialog.text =
                if(isPing) fragment.getString(R.string.ping_title) else fragment.getString(R.string.trace_title)
            // While the request is pending, only the progress section is visible and the message
            // is hidden.
            dialogBinding.apply {
                progress.section.visibility = View.VISIBLE
                message.visibility = View.GONE
            }
            val resultDialog = resultsDialogBuilder.create()
            resultDialog.show()
            shownDialog = resultDialog
            // Despite its name, this holds the trace response when isPing is false.
            val pingResponse = if(isPing) API.service.getPingResponse(deviceName = deviceName)
            else API.service.getTraceResponse(deviceName = deviceName)
            val pingOrTraceResultsObject = JSONObject(pingResponse)
            val pingOrTraceError = pingOrTraceResultsObject.optJSONObject("error")
            // The swap happens before the branch, so both the error and success paths show the
            // message view.
            dialogBinding.progress.section.visibility = View.GONE
            dialogBinding.message.visibility = View.VISIBLE
            setAnyOngoingOperations(false)
            if(pingOrTraceError != null) {
                dialogBinding.message.text = pingOrTraceError.optString("message")
                if(isPing)
                    AppticsEvents.addEvent(
                        ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_FAILED, hashMapOf("PING" to "ALARM_DETAILS"))
                else
                    AppticsEvents.addEvent(
                        ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_FAILED, hashMapOf("TRACE" to "ALARM_DETAILS"))
            }
            else {
                // The key follows the mode, so a trace reads TraceResponse.Details. If that object
                // is missing, the message text is left as inflated.
                val pingOrTraceDetails =
                    pingOrTraceResultsObject.optJSONObject(if(isPing) "PingResponse" else "TraceResponse")
                if(pingOrTraceDetails != null)
                    dialogBinding.message.text = pingOrTraceDetails.optString("Details")
                if(isPing)
                    AppticsEvents.addEvent(
                        ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_SUCCESFUL, hashMapOf("PING" to "ALARM_DETAILS"))
                else
                    AppticsEvents.addEvent(
                        ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_SUCCESFUL, hashMapOf("TRACE" to "ALARM_DETAILS"))
            }
            // The OK button gets its listener only after a result has been shown. If an exception
            // is thrown earlier, the dialog is closed by the catch instead.
            dialogBinding.btnOk.setOnClickListener {
                resultDialog.dismiss()
            }
        }catch(e:Exception){
            // Any exception, including a failed JSON parse, closes the dialog if it was shown and
            // reports the error in a snackbar.
            shownDialog?.dismiss()
            setAnyOngoingOperations(false)
            fragment.showResultSnackbar(e.getCustomExceptionMessage(),"Failure")
        }
    }
}
