/*
 * Loads a paged list of alarms from the API, turns each JSON row into an AlarmsListModel and
 * publishes a (status, list) pair through data, while acknowledge and unacknowledge calls publish
 * a (status, message) pair through acknowledgementState. fetchAlarms keeps the page number, the
 * total record count and the last search query between calls, so a later call with reset false can
 * append the next page. Each fetch cancels the previous fetch job before launching its own. Filter
 * metadata (Details and categoryVsCount) is cached as JSON strings, taken either from an
 * unfiltered response or from a separate unfiltered request. After an ERROR state, callers read
 * the text from exceptionMessage or acknowlegementError.
 */
package com.calvodex.ncm.alarms

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.getCustomExceptionMessage
import com.calvodex.ncmlib.api.API
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import com.calvodex.ncmlib.Utils.isNetworkAvailable

class AlarmsViewModel: ViewModel() {
    var exceptionMessage = ""
    var acknowlegementError = ""
    var currentSearchQuery: String? = null
    var currentAppliedFilterURLEncoded: String? = null
    /**
     * Set from the "records" field of the last successful response; paging stops once the shown
     * rows reach this count.
     */
    private var totalRecords = 0
    /**
     * One-based page number sent with each request.
     */
    private var currentPaginationPage = 1
    var isReset = true
    private var fetchJob: Job? = null

    val acknowledgementState = MutableLiveData(Pair(ApiResult.LOADING, ""))  //Empty string as initial dummy message
    /**
     * The list is null for ERROR and NO_INTERNET, and the previous rows are kept while
     * LOADING_MORE.
     */
    val data = MutableLiveData<Pair<ApiResult, List<AlarmsListModel>?>>(Pair(ApiResult.LOADING, emptyList()))
    var detailsObjectStr = ""
    var categoryVsCountObjectStr = ""


    //For fetching the initial and paginated alarms
    fun fetchAlarms(alertType: String?, reset: Boolean, acknowledgement: Boolean = false, searchQuery: String = currentSearchQuery
        ?: "", isAHardRefresh: Boolean = false){
        // reset restarts at page 1, acknowledgement re-requests the current page without
        // advancing, and any other call moves to the next page. searchQuery defaults to the last
        // query used.
        this.isReset = reset

        if(reset) {
            currentPaginationPage = 1
            data.value = Pair(ApiResult.LOADING, emptyList())
        }
        else if(!acknowledgement){
            // Elvis binds tighter than >=, so with 50 rows shown and totalRecords 50 this returns
            // without a request. Before any response, totalRecords is 0, so a paging call also
            // returns here.
            if(data.value!!.second?.size ?: 0 >= totalRecords){
                return
            }

            currentPaginationPage++
            data.value = Pair(ApiResult.LOADING_MORE, data.value!!.second)
        }
        currentSearchQuery = searchQuery
        // Only a non-empty search builds the JSON filter; otherwise filters is null.
        val filters = if(searchQuery.isNotEmpty()){
            getFiltersForSearch(searchQuery)
        } else{
            null
        }
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try{
                // Any earlier launch is cancelled, so only the latest call makes its request
                // after this wait.
                delay(600)
                val cm = (NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                if(!cm.isNetworkAvailable()){
                    data.value = Pair(ApiResult.NO_INTERNET, null)
                    return@launch
                }
                val response = API.service.fetchAlarms(alertType, _search = searchQuery.isNotEmpty(),
                    page = currentPaginationPage, filters = filters, additionalFilterQueries = csvQueryToMap(currentAppliedFilterURLEncoded ?: ""))
                val responseJSON = JSONObject(response)
                val rows = responseJSON.optJSONArray("rows")
                val error = responseJSON.optJSONObject("error")

                exceptionMessage = error?.optString("message") ?: ""

                if(exceptionMessage != ""){
                    data.value= Pair(ApiResult.ERROR, null)
                    return@launch
                }

                val newAlarmsList = mutableListOf<AlarmsListModel>()
                // A non-numeric "records" value makes toInt throw, which the catch below turns
                // into ERROR.
                totalRecords = responseJSON.optString("records", "0").toInt()

                // With no filter and no search, this response is itself unfiltered, so its
                // metadata is stored. Otherwise one extra unfiltered request is made, but only on
                // a hard refresh or while either cached string is empty.
                if((currentAppliedFilterURLEncoded ?: "").isEmpty() && searchQuery.isEmpty()) {
                    updateFilterData(responseJSON)
                }
                else{
                    if(isAHardRefresh || detailsObjectStr.isEmpty() || categoryVsCountObjectStr.isEmpty()) {
                        updateFilterData(fetchAlarmDetailsWithoutFilters(alertType))
                    }
                }

                // Only a paging call appends to the rows already shown. An acknowledgement refresh
                // keeps the same page number and replaces that page's rows, after the rows of each
                // page before it (fetchAlarms asks for paginationPerRequestCount rows a page).
                if(!reset && !acknowledgement) {
                    newAlarmsList.addAll(data.value?.second ?: emptyList())
                } else if(acknowledgement) {
                    // For example, with a page size of 20 on page 3, the first 40 shown rows are
                    // kept and page 3's fresh rows are appended after them.
                    newAlarmsList.addAll((data.value?.second ?: emptyList()).take((currentPaginationPage - 1) * Constants.paginationPerRequestCount))
                }

                // A response without "rows" throws here and ends in ERROR.
                for(i in 0 until rows!!.length()){
                    val internalObject = rows.optJSONObject(i)
                    val alarmId = internalObject.optString("alarmId")
                    val entity = internalObject.optString("entity")
                    val statusNum = internalObject.optInt("statusNum")
                    val displayName = internalObject.optString("displayName")
                    val prettyTime = internalObject.optString("prettyTime")
                    val category = internalObject.optString("category")
                    val technician = internalObject.optString("technician")
                    val message = internalObject.optString("message")
                    val eventtype = internalObject.optString("eventtype")
                    // optString returns "" for a missing "who", so such a row counts as
                    // acknowledged; only the exact value "Unacknowledge" marks it unacknowledged.
                    val isAcknowledged = internalObject.optString("who") != "Unacknowledge"
                    newAlarmsList.add(AlarmsListModel(id = alarmId, entity, statusNum, displayName, prettyTime, category, technician, message, eventtype, isAcknowledged))
                }
                data.value = Pair(ApiResult.SUCCESS, newAlarmsList)
            }
            catch (e: CancellationException){
                // Rethrown so a job cancelled by a newer fetch ends quietly instead of posting
                // ERROR over the newer call's state.
                throw e
            }
            catch (e: Exception){
                exceptionMessage = e.getCustomExceptionMessage()
                data.value = Pair(ApiResult.ERROR, null)
            }
        }
    }

    //Turns the encoded field values ("Entity1=Alert7&entity2=Alert87") into the key: value map expected by the encodedFieldValues parameter
    fun csvQueryToMap(query: String): Map<String, String> {
        // For "a=1&b=2" this gives {a=1, b=2}. An empty query gives an empty map, and a repeated
        // key keeps its last value.
        val map = mutableMapOf<String, String>()
        val conditions = query.split("&")
        for(condition in conditions){
            if(condition.isNotEmpty()){
                val parts = condition.split("=")
                // Only the text between the first and second "=" is kept, so "x=a=b" maps x to
                // "a". A condition with no "=" throws.
                map[parts[0]] = parts[1]
            }
        }
        return map
    }

    /**
     * Launched without a stored job, so overlapping calls all run, and each one that finishes sets
     * acknowledgementState.
     */
    fun acknowledgeAlarm(entity: String) {
        viewModelScope.launch {
            // A success response without "result" leaves acknowledgementState
            // unchanged.
            try {
                val cm = (NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                if(!cm.isNetworkAvailable()){
                    acknowledgementState.value = Pair(ApiResult.NO_INTERNET, "No network connectivity")
                    return@launch
                }
                val response = API.service.acknowledgeAlarm(entity = entity)
                val responseJSON = JSONObject(response)
                val error = responseJSON.optJSONObject("error")

                acknowlegementError = error?.optString("message") ?: ""

                if (acknowlegementError == "") {
                    val result = responseJSON.optJSONObject("result")
                    result?.let { acknowledgementState.value = Pair(ApiResult.SUCCESS,it.optString("message")) }
                } else {
                    acknowledgementState.value = Pair(ApiResult.ERROR, acknowlegementError)
                }
            } catch (e: Exception) {
                acknowlegementError = e.getCustomExceptionMessage()
                acknowledgementState.value = Pair(ApiResult.ERROR, acknowlegementError)
            }
        }
    }

    /**
     * Mirrors acknowledgeAlarm with the unacknowledge endpoint and posts to the same
     * acknowledgementState and acknowlegementError.
     */
    fun unAcknowledgeAlarm(entity: String) {
        viewModelScope.launch {
            try {
                val cm = (NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                if(!cm.isNetworkAvailable()){
                    acknowledgementState.value = Pair(ApiResult.NO_INTERNET, "No network connectivity")
                    return@launch
                }
                val response = API.service.unAcknowledgeAlarm(entity = entity)
                val responseJSON = JSONObject(response)
                val error = responseJSON.optJSONObject("error")

                acknowlegementError = error?.optString("message") ?: ""

                if (acknowlegementError == "") {
                    val result = responseJSON.optJSONObject("result")
                    result?.let { acknowledgementState.value = Pair(ApiResult.SUCCESS, it.optString("message")) }
                } else {
                    acknowledgementState.value = Pair(ApiResult.ERROR, acknowlegementError)
                }
            } catch (e: Exception) {
                acknowlegementError = e.getCustomExceptionMessage()
                acknowledgementState.value = Pair(ApiResult.ERROR, acknowlegementError)
            }
        }
    }

    /**
     * Requests page 1 with 50 rows, no search and no extra filters; only its Details and
     * categoryVsCount are used.
     */
    private suspend fun fetchAlarmDetailsWithoutFilters(alertType: String?): JSONObject {
        return JSONObject(API.service.fetchAlarms(alertType, _search = false,
            rows = 50,  page = 1, filters = null, additionalFilterQueries = emptyMap()))
    }

    private fun updateFilterData(responseJSON: JSONObject) {
        // Missing keys are stored as "{}" and "[]", which are not empty, so the check in
        // fetchAlarms skips the extra request until a hard refresh.
        detailsObjectStr = (responseJSON.optJSONObject("Details") ?: JSONObject()).toString()
        categoryVsCountObjectStr = (responseJSON.optJSONArray("categoryVsCount") ?: JSONArray()).toString()
    }

    private fun getFiltersForSearch(query: String): String {
        val filter = JSONObject()
        filter.put("groupOp", "AND")

        // Any other option value, including null, searches the message field.
        val filterBy = when(NCMDelegate.ncmDelegateInstance.currentAlarmsListSearchOption){
            "sbs" -> "displayName"
            "sbc" -> "category"
            "sbt" -> "technician"
            else -> "message"
        }

        val rules = JSONArray()
        val rule = JSONObject()
        rule.put("field", filterBy)
        rule.put("op", "cn")
        rule.put("data", query)
        rules.put(rule)
        // rules is stored as a string, so the output looks like
        // {"groupOp":"AND","rules":"[{\"field\":\"category\",\"op\":\"cn\",\"data\":\"x\"}]"}.
        filter.put("rules", rules.toString())

        return filter.toString()
    }
}
