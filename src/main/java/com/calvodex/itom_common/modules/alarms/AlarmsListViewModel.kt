/*
 * Builds the list of alarm tabs for a product and loads pages of alarm ids into Compose state.
 * fetchAlarms cancels any earlier load and builds search and filter parameters; a one-shot filter
 * from the repository route data takes precedence over filterState. It then calls the alarms API,
 * refreshes the filter options, and either appends a page to the shown success or publishes a
 * fresh one. It also keeps the repository's selected alarm in line with the loaded ids and wires
 * pagination back into fetchAlarms. A result reaches alarmsListState only if its job is still
 * active.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.itom_common.modules.alarms.models.AlarmsListModel
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.common.ItomProductType
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterListModel
import com.calvodex.mes_utils.common.utils.api_utils.toMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Active and All alarms always come first. Other tabs depend on the product and on the module
 * flags in UserInfo, in the order added here, and other product types get only those two.
 */
internal fun getTabs(productType: ItomProductType): List<AlarmTabs> {
    val tabs = mutableListOf(
        AlarmTabs.ActiveAlarms,
        AlarmTabs.AllAlarms
    )
    when (productType) {
        ItomProductType.OPMANAGER -> {
            tabs.apply {
                add(AlarmTabs.EventLogAlarms)
                add(AlarmTabs.SyslogAlarms)
                add(AlarmTabs.TrapAlarms)
                if (UserInfo.containsNFAModule) {
                    add(AlarmTabs.NFAAlarms)
                }
                if (UserInfo.containsNCMModule) {
                    add(AlarmTabs.NCMAlarms)
                }
                if (UserInfo.containsFWAModule) {
                    add(AlarmTabs.FWAAlarms)
                }
                add(AlarmTabs.WebAlarms)
                if (UserInfo.containsStorageModule) {
                    add(AlarmTabs.StorageAlarms)
                }
                add(AlarmTabs.CorrelatedAlarms)
                if (UserInfo.containsAPMModule) {
                    add(AlarmTabs.ApplicationAlarms)
                }
            }
        }
        ItomProductType.NETFLOW_ANALYZER -> {
            tabs.add(AlarmTabs.NFAAlarms)
            if (UserInfo.containsNCMModule) {
                tabs.add(AlarmTabs.NCMAlarms)
            }
            // For NetFlow Analyzer the web alarms tab is left out on a central server.
            if (!UserInfo.OPM.isCentralServer) {
                tabs.add(AlarmTabs.WebAlarms)
            }
        }
        else -> {}
    }
    return tabs
}

class AlarmsListViewModel : ViewModel() {
    /**
     * Starts as Loading and later holds a Success with accumulated alarm ids or an Error,
     * including NO_DATA for an empty first page.
     */
    val alarmsListState: MutableState<APIResultWrapper<AlarmsListModel>> = mutableStateOf<APIResultWrapper<AlarmsListModel>>(
        APIResultWrapper.Loading()
    )

    /**
     * Rows requested per page.
     */
    val paginationCount = 500
    /**
     * Only the latest job is kept, so a new fetch can cancel the one in flight.
     */
    private var activeJob: Job? = null
    val filterState = mutableStateOf(CommonFilterListModel(emptyList(), false))
    /**
     * When non-empty, fetchAlarms sends a contains ("cn") rule on the selected column.
     */
    var alarmsSearchQuery: String? = null

    fun fetchAlarms(alarmTab: AlarmTabs, page: Int? = null, silent: Boolean = false, selectedSearchColName: String, alarmsRepositoryViewModel: AlarmsRepositoryViewModel) {

        // Silent fetches leave the current state alone. A visible first-page fetch shows Loading,
        // while a later page only marks the existing success as PAGINATION so the list stays on
        // screen.
        if (!silent) {
            if (page == null) {
                alarmsListState.value = APIResultWrapper.Loading()
            }else{
                (alarmsListState.value as? APIResultWrapper.Success<*>)?.let { successData ->
                    successData.successType = APIResultWrapper.SuccessType.PAGINATION
                }
            }
        }
        // Cancelling the previous job, together with the isActive check at the end, keeps an older
        // response from overwriting a newer one.
        activeJob?.let {
            it.cancel()
        }
        activeJob = viewModelScope.launch {
            val alarmsResult: APIResultWrapper<AlarmsListModel> = APIResultWrapper.makeAPICall(application = ITOMCommonUtil.application, isInitialCall = page == null) {
                val isSearchCase = !alarmsSearchQuery.isNullOrEmpty()
                val searchFilters = if(isSearchCase) getFiltersForSearch(alarmsSearchQuery!!, selectedSearchColName) else null
                val groupCacheMap = alarmsRepositoryViewModel.currentAlarmsListRouteData.value?.groupNameCache?.let { groupCacheString ->
                    JSONObject(groupCacheString).toMap()
                }?: emptyMap()
                // A filter passed in through route data, stored as a JSON object string, is used
                // instead of the on-screen filter.
                val paramsMap = if(alarmsRepositoryViewModel.currentAlarmsListRouteData.value?.filter != null){
                    JSONObject(alarmsRepositoryViewModel.currentAlarmsListRouteData.value?.filter!!).toMap()
                }else{
                    filterState.value.asMapOfURLParams()
                }
                // The route filter and group cache are cleared right after they are read, so they
                // apply to one fetch only.
                alarmsRepositoryViewModel.currentAlarmsListRouteData.value = alarmsRepositoryViewModel.currentAlarmsListRouteData.value?.copy(
                    filter = null, groupNameCache = null
                )
                val alarmsResponse = ITOMCommonUtil.apiService.fetchAlarms(alertListURL = alarmTab.key, isSearchCase = isSearchCase, rowSize = paginationCount, page = page ?: 1, searchFilters = searchFilters, filterParams = paramsMap)
                val alarmJsonObject = JSONObject(alarmsResponse)

                // With no search and no filter params, the filter options are parsed from this
                // same response. Otherwise, on a visible first-page fetch, they come from a
                // separate unfiltered 50-row request combined with the active params and the group
                // name cache.
                if (!isSearchCase && paramsMap.isEmpty()) {
                    filterState.value = AlarmsListModel.parseAlarmFilterData(alarmJsonObject)
                }else if (!silent && page == null) {
                    filterState.value = AlarmsListModel.parseAlarmFilterData(fetchAlarmDetailsWithoutFilters(alarmTab.key), paramsMap, groupCacheMap)
                }
                /* Check if there is an error */
                val errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(alarmJsonObject)
                if (errorMessage.isNotEmpty()) {
                    return@makeAPICall APIResultWrapper.Error(errorType = APIResultWrapper.ErrorType.API_ERROR, errorMessage)
                }

                val alarmsModel = AlarmsListModel.parse(alarmJsonObject, alarmsRepositoryViewModel::updateItems)

                // An empty first page becomes NO_DATA, while an empty later page still goes on to
                // be appended.
                if (alarmsModel.alarms.isEmpty() && page == null) {
                    return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA, "")
                }

                // Appends when loading a later page, or when a non-silent fetch finds a success
                // already shown. Existing ids come first, so 500 shown plus 120 new give 620 ids.
                return@makeAPICall if (page != null || (alarmsListState.value is APIResultWrapper.Success<AlarmsListModel> && !silent)) {
                    val successObject = (alarmsListState.value as APIResultWrapper.Success<AlarmsListModel>)
                    val totalAlarms = mutableListOf<String>().apply {
                        addAll(successObject.data.alarms)
                        addAll(alarmsModel.alarms)
                    }
                    alarmsModel.alarms = totalAlarms
                    successObject.successType = APIResultWrapper.SuccessType.PAGINATION
                    successObject.copyWithMetaData(alarmsModel)
                }else{
                    APIResultWrapper.Success(alarmsModel).apply {
                        // On a silent refresh of the selected alarm's tab, the selection stays if
                        // its id is still loaded; otherwise it moves to the nearest available id,
                        // using the old and new lists. In every other case the first id is
                        // selected, and an empty first page has already returned NO_DATA above.
                        if (silent && alarmsRepositoryViewModel.currentSelectedAlarmDetails.value?.alarmTab == alarmTab) {
                            if (!alarmsModel.alarms.contains(alarmsRepositoryViewModel.currentSelectedAlarmDetails.value?.alarmID)) {
                                alarmsRepositoryViewModel.currentSelectedAlarmDetails.value = alarmsRepositoryViewModel.currentSelectedAlarmDetails.value?.selectNearestAvailableAlarm((alarmsListState.value as? APIResultWrapper.Success<AlarmsListModel>)?.data?.alarms.orEmpty(), alarmsModel.alarms)
                            }
                        } else {
                            alarmsRepositoryViewModel.currentSelectedAlarmDetails.value = SelectedAlarmDetails(alarmID = alarmsModel.alarms.first(), alarmTab = alarmTab)
                        }

                        // Pagination calls back into fetchAlarms with the requested page, as a
                        // non-silent fetch with the same column and repository.
                        enablePagination(totalAlarmCount = data.total) {
                            fetchAlarms(alarmTab, it, selectedSearchColName = selectedSearchColName, alarmsRepositoryViewModel = alarmsRepositoryViewModel)
                        }

                        successType = if (silent) APIResultWrapper.SuccessType.SILENT_REFRESH else APIResultWrapper.SuccessType.NORMAL
                    }
                }
            }
            // A job cancelled by a newer fetch publishes nothing; any non-success result also
            // clears the selected alarm.
            if(isActive){
                if (alarmsResult !is APIResultWrapper.Success<AlarmsListModel>) {
                    alarmsRepositoryViewModel.currentSelectedAlarmDetails.value = null
                }
                alarmsListState.value = alarmsResult
            }
        }
    }

    /**
     * Fetches a plain first page of 50 rows, with no search or filter, used only as the source of
     * filter options.
     */
    private suspend fun fetchAlarmDetailsWithoutFilters(
        alertType: String
    ): JSONObject {
        return JSONObject(
            ITOMCommonUtil.apiService.fetchAlarms(
                alertListURL = alertType,
                isSearchCase = false,
                rowSize = 50,
                page = 1,
                searchFilters = null,
                filterParams = emptyMap(),
            )
        )
    }

    /**
     * For query "abc" on column "name", this gives
     * {"groupOp":"AND","rules":"[{\"field\":\"name\",\"op\":\"cn\",\"data\":\"abc\"}]"}. Here
     * rules is a serialized array string, not a nested array.
     */
    private fun getFiltersForSearch(
        query: String,
        selectedSearchColName: String
    ): String {
        return JSONObject().also { jsonObject ->
            jsonObject.put("groupOp", "AND")
            val rulesArray = JSONArray()
            rulesArray.put(JSONObject().apply {
                put("field", selectedSearchColName)
                put("op", "cn")
                put("data", query)
            })
            jsonObject.put("rules", rulesArray.toString())
        }.toString()
    }
}
