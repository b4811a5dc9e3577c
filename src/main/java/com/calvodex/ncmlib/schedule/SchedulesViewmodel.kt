/*
 * Drives the schedules screen: the top-level operations function enables, disables, removes or
 * runs one schedule, and SchedulesViewmodel loads paged schedule and audit lists into two
 * StateFlows. Each fetch either resets to page 1, cancelling that list's running request and
 * emitting Loading, or advances one page after comparing the loaded count with the server's record
 * total. Requests run on a dedicated IO scope under one SupervisorJob per list, so a reset cancels
 * only its own list. Paginated results are appended to the current Success data and kept in a
 * backup list, which is republished as a PAGINATION_FAILURE Success if a later page fails.
 */
package com.calvodex.ncmlib.schedule

import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import org.json.JSONArray
import org.json.JSONObject
import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Written on every operations call before the request is sent, so it holds the last attempted
 * operation whether or not that operation succeeded.
 */
var scheduleLastOperation: Pair<Int, ScheduleOperations>? = null

/**
 * Sends the chosen action for one schedule and maps the JSON reply. A non-empty message from
 * fetchErrorMessageFromResponse wins; otherwise the isSuccess flag picks Success or Error, and
 * both carry statusMsg.
 */
suspend fun operations(scheduleId: Int, operationType: ScheduleOperations): APIResultWrapper<Any> {
    scheduleLastOperation = Pair(scheduleId, operationType)
    val apiService = API.service
    return APIResultWrapper.makeAPICall(true) {
        val response = JSONObject(
            when(operationType) {
                // Enable, Disable and Delete all use enableScheduleConfig and differ only in the
                // action string. The id is sent as a one-element JSON array, so schedule 42 goes
                // out as [42].
                ScheduleOperations.Enable -> apiService.enableScheduleConfig(
                    id = JSONArray().put(scheduleId).toString(),
                    action = "ENABLE"
                )
                ScheduleOperations.Disable -> apiService.enableScheduleConfig(
                    id = JSONArray().put(scheduleId).toString(),
                    action = "DISABLE"
                )
                ScheduleOperations.Delete -> apiService.enableScheduleConfig(
                    id = JSONArray().put(scheduleId).toString(),
                    action = "REMOVE"
                )
                // ExecuteNow uses runSchedule, which takes the same array-encoded id but no
                // action.
                ScheduleOperations.ExecuteNow -> apiService.runSchedule(
                    id = JSONArray().put(scheduleId).toString()
                )
            }
        )
        val errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(response)
        if (errorMessage.isEmpty()) {
            // optBoolean gives false when isSuccess is absent, so a reply without the flag is
            // treated as an error.
            val isSuccess = response.optBoolean("isSuccess")
            val statusMessage = response.optString("statusMsg")
            if (isSuccess) APIResultWrapper.Success(statusMessage)
            else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, statusMessage)
        } else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, errorMessage)
    }
}

class SchedulesViewmodel : ViewModel() {
    /**
     * This is its own IO scope, not the ViewModel's built-in one. onCleared cancels it, which also
     * cancels both SupervisorJobs because they are created as its children.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    /**
     * Parent of every schedule-list request. On reset, cancelChildren stops in-flight loads
     * without cancelling the job itself, so later launches still run.
     */
    private val listJob = SupervisorJob(viewModelScope.coroutineContext[Job])
    /**
     * Plays the same role as listJob for audit requests, so cancelling one list never touches the
     * other.
     */
    private val auditJob = SupervisorJob(viewModelScope.coroutineContext[Job])
    /**
     * Holds the server's record total as a string. It is compared with the loaded count to decide
     * when pagination stops.
     */
    var totalRecords = ""
    var auditTotalRecords = ""
    /**
     * The page the next schedule request asks for. It starts at 1, is advanced before a paginated
     * load and is rolled back if that load fails.
     */
    private var currentPaginationPage = 1
    private var auditPaginationPage = 1
    var cookie = ""
    private val _allSchedulesList =
        MutableStateFlow<APIResultWrapper<List<Schedule>>>(APIResultWrapper.Loading)
    val allSchedulesList: StateFlow<APIResultWrapper<List<Schedule>>> = _allSchedulesList.asStateFlow()
    /**
     * The latest merged schedule list. During pagination this is the list republished when a page
     * fails.
     */
    var backupAllScheduleList: List<Schedule> = emptyList()
    var backupScheduleAuditList: List<ScheduleAudit> = emptyList()
    private val _scheduleAuditList =
        MutableStateFlow<APIResultWrapper<List<ScheduleAudit>>>(APIResultWrapper.Loading)
    val scheduleAuditList: StateFlow<APIResultWrapper<List<ScheduleAudit>>> = _scheduleAuditList.asStateFlow()
    val apiService: ApiTemplate = API.service
    private var pageNo = 0
    private var totalNoOfPage = 0
    private var auditPageNo = 0
    private var auditTotalNoOfPage = 0
    var currentListPosition = 0
    var auditListPosition = 0
    var auditSearchQuery: String? = null
    var currentSearchField: String? = null
    var currentSearchQuery: String? = null
    /**
     * Both fetch methods write this field, so it reflects whichever of them was called last.
     */
    var isReset = true

    /**
     * Both lists start loading as soon as the ViewModel is created, from page 1 with no search.
     */
    init {
        fetchScheduleList(true, "")
        fetchScheduleAudit(true, "")
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }


    /**
     * Loads one page of schedules into allSchedulesList. The defaults fall back to the remembered
     * search query and field, so a call without arguments continues the current search; with no
     * field set, searchBy is Schedule__SCHEDULE_NAME.
     */
    fun fetchScheduleList(
        reset: Boolean, searchQuery: String = currentSearchQuery ?: "",
        searchBy: String = currentSearchField ?: "Schedule__" + "SCHEDULE_NAME",
        currentAppliedFilter: String = "",
        paginate: Boolean = false,
        onResponse: () -> Unit = {},

    ) {
        isReset = reset
        var pageAdvanced = false
        // A reset drops the old list: in-flight requests are cancelled and Loading is shown until
        // page 1 arrives.
        if (reset) {
            currentPaginationPage = 1
            listJob.cancelChildren()
            _allSchedulesList.value = APIResultWrapper.Loading

        } else {
            // Only a Success state can advance. From Loading or Error the page number stays the
            // same, so that same page is requested again.
            if (allSchedulesList.value is APIResultWrapper.Success<List<Schedule>>) {
                val listSize =
                    (allSchedulesList.value as APIResultWrapper.Success<List<Schedule>>).data?.size ?: 0
                // Example: with totalRecords "45" and 20 items shown, 20 < 45, so the page moves
                // from 1 to 2. With 45 items shown, the call returns without sending a request.
                if (listSize >= totalRecords.toInt()) {
                    return
                } else {
                    currentPaginationPage++
                    pageAdvanced = true

                }

            }
        }

        // Marks the Success already on screen as PAGINATION in place while the next page is
        // fetched.
        if (paginate) {
            (_allSchedulesList.value as? APIResultWrapper.Success<*>)?.successType =
                APIResultWrapper.SuccessType.PAGINATION

        }
        // Remembered so that later calls which omit searchQuery keep the same search.
        currentSearchQuery = searchQuery
        var queryString: String? = null
        val query = searchQuery.isNotEmpty()
        if (query) {
            // A filter is built only for a non-empty search; otherwise filters is sent as an empty
            // string and _search is false.
            queryString = generateFilter(searchQuery, searchBy)
        }
        // Captured before launch, so this request keeps asking for this page even if another call
        // changes currentPaginationPage meanwhile.
        val requestedPage = currentPaginationPage
        viewModelScope.launch(listJob) {

            try {

                var apiResult = APIResultWrapper.makeAPICall {
                    val result = apiService.getAllSchedulesList(
                        _search = query,
                        page = requestedPage,
                        filters = queryString ?: ""
                    )
                    var schedulesModel = SchedulesModel(JSONObject(result))
                    var message = schedulesModel.message
                    // An empty message means the reply had no error object. Only then are the
                    // record total, page count and current page updated.
                    if (message.isEmpty()) {
                        totalRecords = schedulesModel.records
                        totalNoOfPage = schedulesModel.totalNoOfPages
                        pageNo = schedulesModel.curPage
                        val scheduleList = schedulesModel.allSchedules


                        // Called before the empty check, so it runs for every error-free reply,
                        // including an empty one. It runs on the IO dispatcher.
                        onResponse()
                        // An empty page becomes a NO_DATA_AVAILABLE error. Under pagination, this
                        // is later turned into a PAGINATION_FAILURE Success.
                        if (scheduleList.isEmpty()) {
                            return@makeAPICall APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                "No data available"
                            )
                        } else {
                            if (paginate) {
                                // A page within the server's page count is appended to the list on
                                // screen. If the screen is not showing a Success, the earlier
                                // backup list is returned unchanged.
                                if (totalNoOfPage >= requestedPage) {
                                    if (allSchedulesList.value is APIResultWrapper.Success<*>) {

                                        val NcmResultWrapper =
                                            allSchedulesList.value as APIResultWrapper.Success<List<Schedule>>
                                        val mutableList = mutableListOf<Schedule>()
                                        mutableList.addAll(NcmResultWrapper.data)
                                        mutableList.addAll(scheduleList)
                                        backupAllScheduleList = mutableList
                                        // Clears the PAGINATION flag on the old wrapper before the
                                        // merged list replaces it.
                                        NcmResultWrapper.successType =
                                            APIResultWrapper.SuccessType.NORMAL
                                    }
                                    return@makeAPICall APIResultWrapper.Success(
                                        backupAllScheduleList,
                                        APIResultWrapper.SuccessType.NORMAL
                                    )
                                } else {
                                    // When the requested page is beyond the server's page count,
                                    // the returned page replaces the list instead of being
                                    // appended.
                                    backupAllScheduleList = scheduleList
                                    return@makeAPICall APIResultWrapper.Success(
                                        scheduleList
                                    )

                                }
                            } else {

                                // For a non-paginated load, the page replaces both the shown list
                                // and the backup list.
                                backupAllScheduleList = scheduleList
                                return@makeAPICall APIResultWrapper.Success(
                                    scheduleList
                                )
                            }
                        }

                    } else {
                        return@makeAPICall APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            message = message
                        )
                    }


                }
                // A failed page load keeps the already loaded items and reports the failure alongside them
                if (apiResult is APIResultWrapper.Error) {
                    // Only paginated failures are wrapped, and the carried error type becomes
                    // API_ERROR whatever it was before, including NO_DATA_AVAILABLE. Non-paginated
                    // errors are published as they are.
                    if (paginate) {
                        // Undoes the advance so the next attempt asks for the same page again.
                        if (pageAdvanced) currentPaginationPage--

                        apiResult = APIResultWrapper.Success(
                            backupAllScheduleList, APIResultWrapper.SuccessType.PAGINATION_FAILURE,
                            APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.API_ERROR,
                                apiResult.message
                            )
                        )
                    }
                }
                // Published from the IO coroutine; a StateFlow accepts new values from any thread.
                _allSchedulesList.value = apiResult


            } catch (e: Exception) {
                // Failures leave the current list state unchanged
            }

        }

    }


    /**
     * Mirrors fetchScheduleList for the audit list, using auditPaginationPage, auditJob,
     * auditTotalRecords and backupScheduleAuditList instead. searchQuery defaults to
     * auditSearchQuery, while searchBy reads currentSearchField and otherwise falls back to
     * Schedule_Audit__SCHEDULE_NAME.
     */
    fun fetchScheduleAudit(
        reset: Boolean, searchQuery: String = auditSearchQuery ?: "",
        searchBy: String = currentSearchField ?: "Schedule_Audit__" + "SCHEDULE_NAME",
        currentAppliedFilter: String = "",
        paginate: Boolean = false,
        onResponse: () -> Unit = {},

    ) {
        isReset = reset
        var auditPageAdvanced = false
        // A reset cancels only audit requests, sets the audit page back to 1 and shows Loading.
        if (reset) {
            auditPaginationPage = 1
            auditJob.cancelChildren()
            _scheduleAuditList.value = APIResultWrapper.Loading

        } else {
            if (scheduleAuditList.value is APIResultWrapper.Success<List<ScheduleAudit>>) {
                val listSize =
                    (scheduleAuditList.value as APIResultWrapper.Success<List<ScheduleAudit>>).data?.size ?: 0
                // Uses the same stop rule: nothing is fetched once the loaded count reaches
                // auditTotalRecords.
                if (listSize >= auditTotalRecords.toInt()) {
                    return
                } else {
                    auditPaginationPage++
                    auditPageAdvanced = true

                }

            }
        }

        if (paginate) {
            (_scheduleAuditList.value as? APIResultWrapper.Success<*>)?.successType =
                APIResultWrapper.SuccessType.PAGINATION

        }
        auditSearchQuery = searchQuery
        var queryString: String? = null
        val query = searchQuery.isNotEmpty()
        if (query) {
            queryString = generateFilter(searchQuery, searchBy)
        }
        // Captured before launch so the request keeps this page even if auditPaginationPage
        // changes meanwhile.
        val requestedAuditPage = auditPaginationPage
        viewModelScope.launch(auditJob) {
            try {
                var apiResult = APIResultWrapper.makeAPICall {
                    val result = apiService.getscheduleAudit(
                        _search = query,
                        page = requestedAuditPage,
                        filters = queryString ?: ""
                    )
                    // AuditModel parses the reply; when its message is empty, the paging fields
                    // and the audit rows are read from it.
                    var auditModel = AuditModel(JSONObject(result))
                    var message = auditModel.getMessage()

                    if (message.isEmpty()) {
                        auditTotalRecords = auditModel.getRecords()
                        auditTotalNoOfPage = auditModel.getTotalNoOfPages()
                        auditPageNo = auditModel.getCurPage()
                        val auditList = auditModel.getAuditList()


                        onResponse()
                        if (auditList.isEmpty()) {
                            return@makeAPICall APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                "No data available"
                            )
                        } else {
                            if (paginate) {
                                // A page within the audit page count is appended to the audit list
                                // on screen. If that list is not a Success, the earlier backup is
                                // returned unchanged.
                                if (auditTotalNoOfPage >= requestedAuditPage) {
                                    if (_scheduleAuditList.value is APIResultWrapper.Success<List<ScheduleAudit>>) {
                                        val NcmResultWrapper =
                                            _scheduleAuditList.value as APIResultWrapper.Success<List<ScheduleAudit>>
                                        val mutableList = mutableListOf<ScheduleAudit>()
                                        mutableList.addAll(NcmResultWrapper.data)
                                        mutableList.addAll(auditList)
                                        backupScheduleAuditList = mutableList
                                        NcmResultWrapper.successType =
                                            APIResultWrapper.SuccessType.NORMAL
                                    }
                                    return@makeAPICall APIResultWrapper.Success(
                                        backupScheduleAuditList,
                                        APIResultWrapper.SuccessType.NORMAL
                                    )
                                } else {
                                    // A page beyond the audit page count replaces the list rather
                                    // than extending it.
                                    backupScheduleAuditList = auditList
                                    return@makeAPICall APIResultWrapper.Success(
                                        auditList
                                    )
                                }
                            } else {
                                backupScheduleAuditList = auditList
                                return@makeAPICall APIResultWrapper.Success(
                                    auditList
                                )
                            }

                        }

                    } else {

                        return@makeAPICall APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            message = message
                        )
                    }


                }
                // A failed page load keeps the already loaded items and reports the failure alongside them
                if (apiResult is APIResultWrapper.Error) {
                    if (paginate) {
                        // Rolls the audit page back so a retry asks for the same page.
                        if (auditPageAdvanced) auditPaginationPage--

                        apiResult = APIResultWrapper.Success(
                            backupScheduleAuditList,
                            APIResultWrapper.SuccessType.PAGINATION_FAILURE,
                            APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.API_ERROR,
                                apiResult.message
                            )
                        )
                    }
                }
                // Publishes the audit result, including the wrapped PAGINATION_FAILURE, for
                // observers of scheduleAuditList.
                _scheduleAuditList.value = apiResult


            } catch (e: Exception) {
                // Failures leave the current audit state unchanged
            }
        }

    }
}
