/*
 * Runs as a coroutine body that acknowledges or unacknowledges the alarm shown in the details
 * fragment and reports the outcome back to that fragment. It checks connectivity first and then
 * calls the matching API endpoint with the fragment's alarm entity. The response is read as JSON:
 * an "error" object produces a failure snackbar, and anything else produces a success snackbar,
 * sets the delegate's refresh flag and reloads the alarm properties. Every exit path shows the
 * acknowledge button again.
 */
package com.calvodex.ncm.alarms

import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.R
import com.calvodex.ncmlib.Utils.getCustomExceptionMessage
import com.calvodex.ncmlib.api.API
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import com.calvodex.ncmlib.Utils.isNetworkAvailable

class AcknowledgeAlarmLambda(private val isAcknowledge: Boolean,private val fragment: NewAlarmDetailsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run(){
       try{
           // The system service is cast straight to ConnectivityManager. When offline, no request
           // is sent and the button is restored at once.
           if(!NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE).let { it as ConnectivityManager }.isNetworkAvailable()){
               fragment.showAckBtn()
               fragment.showResultSnackbar(fragment.getString(R.string.no_network_connectivity),"Failure")
               return
           }
           val alarmResponse = if (isAcknowledge) {
               API.service.acknowledgeAlarm(entity = fragment.alarmProperties.entity)
           } else {
               API.service.unAcknowledgeAlarm(entity = fragment.alarmProperties.entity)
           }
           // JSONObject throws if the body is not a JSON object, and that failure is handled by
           // the catch below.
           val alarmResponseObject = JSONObject(alarmResponse)
           val alarmResponseError = alarmResponseObject.optJSONObject("error")
           if(alarmResponseError != null)
               fragment.showResultSnackbar(alarmResponseError.optString("message"),"Failure")
           else
           {
               fragment.showResultSnackbar(if(isAcknowledge) "Alarm Acknowledged Successfully" else "Alarm Unacknowledged Successfully","Success")
               NCMDelegate.ncmDelegateInstance.shouldAlarmRefresh = true
               fragment.detailsViewModel.fetchAlarmProperties(fragment.alarmId, false)
           }
           fragment.showAckBtn()
       }catch (e:Exception){
           fragment.showAckBtn()
           fragment.showResultSnackbar(e.getCustomExceptionMessage(),"Failure")
       }
    }
}
