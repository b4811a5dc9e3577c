/*
 * Loads firmware vulnerability data for a version distribution screen: the summary counts, the
 * count of recently discovered vulnerabilities, and a paged list of version rows. Each result is
 * exposed as a StateFlow of APIResultWrapper. refresh runs from init and starts the three requests
 * as independent coroutines. List requests run under listJob, so a reset cancels any page load
 * still in flight. Paging state is kept in currentPaginationPage, totalNoOfPage and totalRecords,
 * and backupList holds the rows gathered so far. topSelectionChanged rewrites the shared NCMUtil
 * filters and reloads the list.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.NavigationLib.setFilterApplied
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.SummaryTop
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulFiltersForViewModel
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilitiesDiscoveredCountModel
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilityCounts
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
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

class VersionDistributionViewModel: ViewModel() {
    var currentListPosition = 0

    /**
     * This is a private scope on Dispatchers.IO that shadows the lifecycle extension of the same
     * name, so onCleared must cancel it by hand.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.IO)
    /**
     * The job is parented to the scope's Job, so cancelling the scope also stops list requests. It
     * is a supervisor, so one failed child leaves its siblings running, and cancelChildren can
     * drop pending loads while the job stays usable.
     */
    private val listJob = SupervisorJob(viewModelScope.coroutineContext[Job])

    val apiService: ApiTemplate = API.service
    /**
     * Set only when the counts request succeeds, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var groups: List<Pair<String, String>>
    /**
     * Overwritten by each successful list response and compared with currentPaginationPage in
     * scrollListener.
     */
    private var totalNoOfPage = 0

    var currentSearchField: String? = "NCMVendor__VENDORNAME"  //Default field
    var currentSearchQuery:String?=null

    private val _vulnerabilitiesCounts = MutableStateFlow<APIResultWrapper<VulnerabilityCounts>>(APIResultWrapper.Loading)
    val vulnerabilitiesCounts: StateFlow<APIResultWrapper<VulnerabilityCounts>> = _vulnerabilitiesCounts.asStateFlow()

    /**
     * Default filter for the next list request; every call to getVersionDistributionList replaces
     * it.
     */
    var curFilter = VulFiltersForViewModel(false, "", "")

    private val _discoveredVulnerabilitiesCounts = MutableStateFlow<APIResultWrapper<Int>>(APIResultWrapper.Loading)
    val discoveredVulnerabilitiesCounts: StateFlow<APIResultWrapper<Int>> = _discoveredVulnerabilitiesCounts.asStateFlow()

    /**
     * Holds the latest list shown, including every page appended so far while paging.
     */
    var backupList = emptyList<VersionDistributionItem>()
    private val _versionDistributionList = MutableStateFlow<APIResultWrapper<List<VersionDistributionItem>>>(APIResultWrapper.Loading)
    val versionDistributionList: StateFlow<APIResultWrapper<List<VersionDistributionItem>>> = _versionDistributionList.asStateFlow()

    /**
     * Kept as the server's string and parsed with toInt only when deciding whether another page is
     * needed.
     */
    var totalRecords = ""

    /**
     * One-based page counter: a reset sets it to 1 and each non-reset request adds one.
     */
    private var currentPaginationPage:Int = 1
    private var pageNo = 0
    var isReset = true

    /**
     * Always holds a single entry, which topSelectionChanged replaces.
     */
    val topLevelSelection = MutableStateFlow(mutableListOf(SummaryTop.ALL))
    init {
        refresh()
    }

    /**
     * The three requests run at the same time, with no order between them.
     */
    fun refresh() {
        getVulnerabilitiesCount()
        getDiscoveredCount("last_7_days")
        getVersionDistributionList()
    }

    fun getVulnerabilitiesCount() {
        _vulnerabilitiesCounts.value = APIResultWrapper.Loading
        viewModelScope.launch {
            try {
                _vulnerabilitiesCounts.value = APIResultWrapper.makeAPICall{
                    val response = apiService.getFirmVulnVersionDistDashCount()
                    val model = VersionDistributionAndExposedDevicesCountModel(JSONObject(response), false)
                    val message = model.getMessage()
                    when{
                        message.isEmpty() ->{
                            groups = model.getGroups()
                            // Copies the groups into shared NCMUtil state so that code outside
                            // this ViewModel reads the same list.
                            NCMUtil.deviceGroups = groups.toMutableList()
                            val data = VulnerabilityCounts(model.totalCount, model.affectedCount, model.exploitCount)
                            APIResultWrapper.Success(data)
                        }else ->{
                        APIResultWrapper.Error(errorType = APIResultWrapper.ErrorType.API_ERROR, message = message)
                    }
                    }
                }

            }catch (e:Exception){
                // Failures are ignored; the flow keeps its last state
            }
        }

    }



    /**
     * Resets or advances the page, stores the query and filter as defaults for later calls, then
     * fetches one page and either replaces the list or appends to it. A non-reset call while the
     * list is not Success skips paging and re-requests the current page.
     */
    fun getVersionDistributionList(searchQuery:String= currentSearchQuery ?:"", filter: VulFiltersForViewModel = curFilter, searchBy: String = currentSearchField ?: "", reset:Boolean = true, paginate:Boolean = false){
        isReset = reset
        // Failed summary counts are retried along with every list load.
        if(vulnerabilitiesCounts.value is APIResultWrapper.Error){
            getDiscoveredCount("last_7_days")
            getVulnerabilitiesCount()
        }
        if(reset){
            currentPaginationPage=1
            // Cancels list loads still in flight so a stale page cannot overwrite the new Loading
            // state or results.
            listJob.cancelChildren()
            _versionDistributionList.value = APIResultWrapper.Loading
        }else if(versionDistributionList.value is APIResultWrapper.Success){
            // Example: 50 rows held and totalRecords "50" means the method returns without a
            // request.
            val data = (versionDistributionList.value as APIResultWrapper.Success<List<VersionDistributionItem>>).data
            // Stop paging once every record has been loaded
            if((data?.size ?: 0) >=totalRecords.toInt()){
                return
            }
            currentPaginationPage++
        }

        // Saved so that scrollListener and later calls reuse the same query and filter.
        currentSearchQuery = searchQuery

        curFilter = filter


        val isSearch = searchQuery.isNotEmpty()
        val searchCriteria = if(isSearch){
            generateFilter(searchQuery, searchBy)
        }else null

        // Copied into a local so the coroutine uses the page number fixed at launch time.
        val page = currentPaginationPage
        if(paginate){
            val data = _versionDistributionList.value
            // Marking the shown list PAGINATION stops scrollListener, which needs NORMAL, from
            // asking again while this page loads.
            if(data is APIResultWrapper.Success<*>){
                data.successType = APIResultWrapper.SuccessType.PAGINATION
            }
        }
        viewModelScope.launch(listJob) {
            if(paginate){
                // Waits 400 ms before requesting the next page.
                delay(400)
            }
            try {
                _versionDistributionList.value = APIResultWrapper.makeAPICall {
                    // An empty severity is sent as "all" and an empty time as null; only the first
                    // part of deviceGroup is passed.
                    val response = apiService.getFirmVulVersionDashTable(null, false, filter.exploits, filter.severity.ifEmpty { "all" }, filter.deviceGroup.first, null, isSearch, 0, page, filter.time.ifEmpty { null }, null, searchCriteria )
                    val model = VersionDistributionAndExposedDeviceModel(JSONObject(response))
                    val message = model.getMessage()
                    when{
                        message.isEmpty() ->{
                            totalRecords = model.getRecords()
                            totalNoOfPage = model.getTotalNoOfPages()

                            val list = model.getVersionDistList()

                            // A page with no rows becomes a NO_DATA_AVAILABLE error instead of a
                            // Success.
                            if(list.isEmpty()) return@makeAPICall APIResultWrapper.Error(errorType = APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, message = "No data available")

                            // Example: page 2 of 3 with 20 rows shown and 20 new rows yields a
                            // 40-row list in backupList.
                            if (paginate && totalNoOfPage>= page) {
                                val prevData = _versionDistributionList.value
                                if(prevData is APIResultWrapper.Success<*>){
                                    prevData as APIResultWrapper.Success<List<VersionDistributionItem>>
                                    val modifiedList = arrayListOf<VersionDistributionItem>()
                                    modifiedList.addAll(prevData.data)
                                    modifiedList.addAll(list)
                                    backupList = modifiedList
                                    // Resets the old object's flag, because the same instance was
                                    // marked PAGINATION before the request.
                                    prevData.successType = APIResultWrapper.SuccessType.NORMAL
                                }
                                // If the previous value was not Success, backupList is returned
                                // unchanged and the new rows are dropped.
                                APIResultWrapper.Success(backupList, APIResultWrapper.SuccessType.NORMAL)
                            } else {
                                backupList = list
                                APIResultWrapper.Success(list)
                            }

                        }else ->{
                        APIResultWrapper.Error(errorType = APIResultWrapper.ErrorType.API_ERROR, message = message)
                    }
                    }
                }
            }catch (e:Exception){
                // Failures are ignored; the flow keeps its last state
            }
        }
    }
    /**
     * Each tab clears the other filters and sets at most one: exploits for EXPLOITS, a last_7_days
     * time for DISCOVERED. It stores that in NCMUtil, reloads from page 1 and reports whether a
     * filter is applied.
     */
    fun topSelectionChanged(selected: SummaryTop) {
        when(selected){
            SummaryTop.ALL -> {
                topLevelSelection.value = mutableListOf(SummaryTop.ALL)
                NCMUtil.versionDistributionFilters = VulFiltersForViewModel(false, "", "").toVulnerabilityFilters()
                getVersionDistributionList(filter = VulFiltersForViewModel(false, "", ""))
                setFilterApplied(false)
            }
            SummaryTop.CRITICAL -> {
                topLevelSelection.value = mutableListOf(SummaryTop.CRITICAL)
                NCMUtil.versionDistributionFilters = VulFiltersForViewModel(false, "", "").toVulnerabilityFilters()
                // Uses the same empty filter as ALL, but passed through removeStates.
                getVersionDistributionList(filter = NCMUtil.versionDistributionFilters.removeStates())
                setFilterApplied(false)
            }
            SummaryTop.EXPLOITS -> {
                topLevelSelection.value = mutableListOf(SummaryTop.EXPLOITS)
                if(topLevelSelection.value.isEmpty()){
                    topLevelSelection.value.add(SummaryTop.ALL)
                }

                NCMUtil.versionDistributionFilters = VulFiltersForViewModel(true, "", "").toVulnerabilityFilters()
                getVersionDistributionList(filter = NCMUtil.versionDistributionFilters.removeStates())
                setFilterApplied(NCMUtil.versionDistributionFilters.isFilterChanged())
            }
            SummaryTop.DISCOVERED -> {
                topLevelSelection.value = mutableListOf(SummaryTop.DISCOVERED)
                // Uses the same seven-day window that getDiscoveredCount requests.
                NCMUtil.versionDistributionFilters = VulFiltersForViewModel(false, "last_7_days", "").toVulnerabilityFilters()
                getVersionDistributionList(filter = NCMUtil.versionDistributionFilters.removeStates())
                setFilterApplied(NCMUtil.versionDistributionFilters.isFilterChanged())
            }
        }
    }
    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }

    /** Reloads the summary counts after they failed. */
    fun retrySummaryData() {
        getVulnerabilitiesCount()
        getDiscoveredCount("last_7_days")
    }

    /** Asks for the next page once the last row of a complete page shows. */
    fun scrollListener(searchQuery: String, list: APIResultWrapper<List<VersionDistributionItem>>) {
        // Example: with totalNoOfPage 3 and currentPaginationPage 2, page 3 is loaded; at page 3
        // nothing happens.
        if (list is APIResultWrapper.Success && list.successType == APIResultWrapper.SuccessType.NORMAL && totalNoOfPage > currentPaginationPage)
            // An empty query falls back to the stored search so paging keeps the current search.
            getVersionDistributionList(searchQuery.ifEmpty { currentSearchQuery ?: "" }, reset = false, paginate = true)
    }

    /**
     * Sets Loading, then publishes the count for the given window, or an API_ERROR when the
     * response carries a message.
     */
    fun getDiscoveredCount(time_duration:String){
        _discoveredVulnerabilitiesCounts.value = APIResultWrapper.Loading
        viewModelScope.launch {
            try {
                _discoveredVulnerabilitiesCounts.value = APIResultWrapper.makeAPICall{
                    val response = apiService.getFirmVulDiscoverDashWidgetCount(null,time_duration)
                    val model = VulnerabilitiesDiscoveredCountModel(JSONObject(response))
                    val message = model.getMessage()
                    if(message.isEmpty()){
                        APIResultWrapper.Success(model.getCount())
                    }else{
                        APIResultWrapper.Error(errorType = APIResultWrapper.ErrorType.API_ERROR, message = message)
                    }
                }
            }catch (e:Exception){
                // Failures are ignored; the flow keeps its last state
            }
        }
    }
}
