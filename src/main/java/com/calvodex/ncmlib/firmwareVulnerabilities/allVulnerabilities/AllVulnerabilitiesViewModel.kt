/*
 * Loads the data for a firmware vulnerability screen: severity counts, a count of vulnerabilities
 * discovered in a period, and a paged, filterable vulnerability list. Each is exposed as a
 * StateFlow of APIResultWrapper that starts as Loading. Requests run on an IO scope, and list
 * requests run under their own supervisor job so that a fresh load can cancel pending ones.
 * getFirmwareList and localSearch share the paging state: currentPaginationPage, totalRecords and
 * backUpList, which holds the accumulated list used both for appending pages and for local
 * filtering by CVE id. topSelectionChanged turns a summary choice into a filter, stores it in
 * NCMUtil and reloads from page one.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.NavigationLib.setFilterApplied
import com.calvodex.ncmlib.Utils.Constants
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class AllVulnerabilitiesViewModel : ViewModel() {

    /**
     * All requests launch here; onCleared cancels this scope, which stops every request still
     * running.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    /**
     * Child of the scope's job, so cancelChildren can cancel just the list requests, and one
     * failed list request does not cancel its siblings.
     */
    private val listJob = SupervisorJob(viewModelScope.coroutineContext[Job])
    /**
     * Kept as a string and parsed with Integer.parseInt when paging; it holds "-1" until the first
     * list response.
     */
    var totalRecords = "-1"
    private var currentPaginationPage = 1    // The search API call starts with page one. When pagination load more is called, you will do ++, and see if the next page results are needed to be appended
    private var pageNo = 0

    //VulnerabilitiesCounts
    private val _vulnerabilitiesCounts = MutableStateFlow<APIResultWrapper<VulnerabilityCounts>>(APIResultWrapper.Loading)
    val vulnerabilitiesCounts: StateFlow<APIResultWrapper<VulnerabilityCounts>> = _vulnerabilitiesCounts.asStateFlow()

    //VulnerabilitiesDiscovered
    private val _discoveredVulnerabilitiesCounts = MutableStateFlow<APIResultWrapper<Int>>(APIResultWrapper.Loading)
    val discoveredVulnerabilitiesCounts: StateFlow<APIResultWrapper<Int>> = _discoveredVulnerabilitiesCounts.asStateFlow()

    //AllVulnerabilitiesList
    private val _allVulList = MutableStateFlow<APIResultWrapper<List<AllVulnerabilityItem>>>(APIResultWrapper.Loading)
    val allVulList: StateFlow<APIResultWrapper<List<AllVulnerabilityItem>>> = _allVulList.asStateFlow()

    /**
     * Refresh the counts and the vulnerability list
     */
    fun refresh() {
        // Starts three independent coroutines, so the counts and the list can arrive in any order.
        getDiscoveredCount("last_7_days")
        getVulnerabilityCount()
        getFirmwareList()
    }

    /**
     * Get vulnerability severity counts
     */
    fun getVulnerabilityCount() {
        // Set before launching, so observers see Loading right away rather than a stale result.
        _vulnerabilitiesCounts.value = APIResultWrapper.Loading
        viewModelScope.launch {
            try {
                _vulnerabilitiesCounts.value = APIResultWrapper.makeAPICall {
                    val response = apiService.getFirmwareVulnerabilityGridSeverityCount()
                    val model = VulnerabilitiesCountModel(JSONObject(response))
                    val message = model.message
                    // An empty message from the model is treated as success; any other text
                    // becomes an API_ERROR carrying that text.
                    if (message.isEmpty()) {
                        APIResultWrapper.Success(
                            VulnerabilityCounts(
                                model.totalCount,
                                model.criticalCount,
                                model.exploitCount
                            )
                        )
                    } else {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same pattern as getVulnerabilityCount, with time_duration passed through to the API (refresh
     * uses "last_7_days").
     */
    fun getDiscoveredCount(time_duration: String) {
        _discoveredVulnerabilitiesCounts.value = APIResultWrapper.Loading
        viewModelScope.launch {
            try {
                _discoveredVulnerabilitiesCounts.value = APIResultWrapper.makeAPICall {
                    val response = apiService.getFirmVulDiscoverDashWidgetCount(timeDuration = time_duration)
                    val model = VulnerabilitiesDiscoveredCountModel(JSONObject(response))
                    val message = model.message
                    if (message.isEmpty()) {
                        APIResultWrapper.Success(model.count)
                    } else {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    var currentListPosition = 0
    /**
     * With reset true it reloads page one; with reset false it requests the next page, unless the
     * loaded list already covers totalRecords. For example, with totalRecords "45", 20 loaded
     * items move to page 2, while 45 loaded items return early. Omitted filter and search
     * arguments reuse the last ones sent.
     */
    fun getFirmwareList(reset: Boolean = true, filter: VulFiltersForViewModel = curFilter, searchString: String? = currentSearchQuery, paginate: Boolean = false) {
        if (reset){
            _allVulList.value = APIResultWrapper.Loading
        }

        // Whenever the list is reloaded, this also retries the counts if their last request
        // failed.
        if (_vulnerabilitiesCounts.value is APIResultWrapper.Error) {
            getDiscoveredCount("last_7_days")
            getVulnerabilityCount()
        }

        if (reset) {
            currentPaginationPage = 1
            // Cancels list requests still in flight, so an older response cannot overwrite this
            // new load.
            listJob.cancelChildren()
            _allVulList.value = APIResultWrapper.Loading
        } else {
            if (allVulList.value is APIResultWrapper.Success){
                val smallLIst = allVulList.value as APIResultWrapper.Success
                if ((smallLIst.data?.size?:0)>= Integer.parseInt(totalRecords)){
                    return
                } else {
                    currentPaginationPage++
                }
            }
        }
        currentSearchQuery = searchString
        curFilter = filter
        // Captured before launching, so this coroutine keeps its page number even if another call
        // advances currentPaginationPage.
        val requestPage = currentPaginationPage
        viewModelScope.launch(listJob) {
            if (paginate) {
                (_allVulList.value as? APIResultWrapper.Success)?.successType = APIResultWrapper.SuccessType.PAGINATION
                delay(400)
            } else {
                currentListPosition = 0
            }
            try {
                _allVulList.value = APIResultWrapper.makeAPICall {
                    // The filtered, paged request is used only when buildNoStr parses to at least
                    // 127132; otherwise the call takes no arguments, and the total becomes the
                    // size of the returned list.
                    val response = if (NCMUtil.buildNoStr.toInt() >= 127132){
                        apiService.getFirmVulnDetails(exploit =  filter.exploits, severity = filter.severity.ifEmpty { "all" }, page = requestPage, searchKey = searchString?.ifEmpty { null }, time = filter.time.ifEmpty { null })
                    }else{
                        apiService.getFirmVulnDetails()
                    }
                    val model = AllVulnerabilitiesListModel(JSONObject(response))
                    val message = model.message
                    val list = model.list
                    if (message.isEmpty()) {
                        totalRecords = if (NCMUtil.buildNoStr.toInt() >= 127132){
                            model.count
                        } else {
                            model.list.size.toString()
                        }
                        // For example, if paginationPerRequestCount were 20, a count of 45 would
                        // give 45 / 20 + 1 = 3 pages.
                        totalNoOfPage = Integer.parseInt(totalRecords) /Constants.paginationPerRequestCount + 1
                        if (list.isNotEmpty()) {
                            if (paginate && totalNoOfPage >= requestPage){
                                // Still the value from before this request, since makeAPICall's
                                // result has not been assigned yet; this page is appended to it
                                // and the merged list goes to backUpList.
                                val previousList = _allVulList.value
                                if (previousList is APIResultWrapper.Success) {
                                    val totalList = ArrayList<AllVulnerabilityItem>()
                                    totalList.addAll(previousList.data)
                                    totalList.addAll(list)
                                    backUpList = totalList
                                    previousList.successType = APIResultWrapper.SuccessType.NORMAL
                                }
                                // If the previous value was not Success, this re-emits the current
                                // backUpList unchanged.
                                APIResultWrapper.Success(backUpList, successType = APIResultWrapper.SuccessType.NORMAL)
                            } else {
                                backUpList = list
                                APIResultWrapper.Success(list)
                            }
                        } else {
                            // An empty first page becomes NO_DATA_AVAILABLE, while an empty later
                            // page keeps the list already shown.
                            if (!paginate){
                                APIResultWrapper.Error(
                                    APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                    "No data available"
                                )
                            } else {
                                APIResultWrapper.Success(backUpList, successType = APIResultWrapper.SuccessType.NORMAL)
                            }
                        }
                    } else {
                        // On a failed later page the list already loaded stays visible; only a
                        // failed first page becomes an error.
                        if (paginate){
                            APIResultWrapper.Success(backUpList, successType = APIResultWrapper.SuccessType.NORMAL)
                        } else {
                            APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The full list as last loaded or merged; localSearch and the paging fallbacks read from it.
     */
    var backUpList = listOf<AllVulnerabilityItem>()
    private var totalNoOfPage = 0
    var currentSearchQuery: String? = null
    var curFilter = VulFiltersForViewModel(exploits = false, time = "", severity = "")
    /**
     * Filters backUpList by a case-insensitive cveId match; an empty string matches every item.
     * totalRecords is set to the filtered size, so a later non-reset getFirmwareList returns early
     * at the size check. Nothing happens unless the list is currently Success.
     */
    fun localSearch(searchString: String) {
        if (_allVulList.value is APIResultWrapper.Success) {
            val filtered = backUpList.filter {
                it.cveId.contains(searchString, ignoreCase = true)
            }
            totalRecords = filtered.size.toString()
            _allVulList.value = APIResultWrapper.Success(filtered)
        }
    }

    val apiService = API.service

    var isReset = true
    /**
     * Each branch leaves exactly one entry in topLevelSelection, stores a new filter in NCMUtil
     * and reloads the list from page one using the server-side filter. ALL clears the
     * filter-applied flag directly, while the other branches take it from isFilterChanged.
     */
    fun topSelectionChanged(selected: SummaryTop) {
        when (selected) {
            SummaryTop.ALL -> {
                topLevelSelection.value.clear()
                topLevelSelection.value.add(SummaryTop.ALL)
                NCMUtil.vulnerabilitiesFilters = VulFiltersForViewModel(
                    exploits = false,
                    time = "",
                    severity = ""
                ).toVulnerabilityFilters()
                getFirmwareList(filter = VulFiltersForViewModel(false,"",""))
                setFilterApplied(false)
            }
            SummaryTop.CRITICAL -> {
                topLevelSelection.value.clear()
                topLevelSelection.value.add(SummaryTop.CRITICAL)
                // Selects critical severity only, with no exploit or time filter.
                NCMUtil.vulnerabilitiesFilters = VulFiltersForViewModel(false,"","critical").toVulnerabilityFilters()
                getFirmwareList(filter = NCMUtil.vulnerabilitiesFilters.removeStates())
                setFilterApplied(NCMUtil.vulnerabilitiesFilters.isFilterChanged())
            }
            SummaryTop.EXPLOITS -> {
                topLevelSelection.value.clear()
                topLevelSelection.value.add(SummaryTop.EXPLOITS)
                if (topLevelSelection.value.isEmpty()) {
                    topLevelSelection.value.add(SummaryTop.ALL)
                }
                // Selects only entries that have exploits, with no severity or time filter.
                NCMUtil.vulnerabilitiesFilters = VulFiltersForViewModel(true,"","").toVulnerabilityFilters()
                getFirmwareList(filter = NCMUtil.vulnerabilitiesFilters.removeStates())
                setFilterApplied(NCMUtil.vulnerabilitiesFilters.isFilterChanged())
            }

            SummaryTop.DISCOVERED -> {
                topLevelSelection.value.clear()
                topLevelSelection.value.add(SummaryTop.DISCOVERED)
                // Uses the same "last_7_days" period that refresh uses for the discovered count.
                NCMUtil.vulnerabilitiesFilters = VulFiltersForViewModel(false,"last_7_days","").toVulnerabilityFilters()
                getFirmwareList(filter = NCMUtil.vulnerabilitiesFilters.removeStates())
                setFilterApplied(NCMUtil.vulnerabilitiesFilters.isFilterChanged())
            }
        }
    }

    /**
     * Starts with ALL selected, matching the empty filter in curFilter.
     */
    val topLevelSelection = MutableStateFlow<MutableList<SummaryTop>>(mutableListOf(SummaryTop.ALL))

    // Runs after every property above is initialized
    init {
        // The first load fires as soon as the view model is built.
        refresh()
    }

    override fun onCleared() {
        // Cancels the scope's job and with it listJob, so no request updates state after the view
        // model is cleared.
        viewModelScope.cancel()
        super.onCleared()
    }
}
