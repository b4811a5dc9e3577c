/*
 * Backs a screen listing devices exposed to firmware vulnerabilities, with summary counts and a
 * count of recently discovered vulnerabilities beside the list. Each of the three data sets is
 * published as a StateFlow of APIResultWrapper that starts as Loading, and each is fetched by its
 * own coroutine on an IO-dispatched scope. getExposedDevicesList handles both fresh loads and
 * appended pages, sharing currentPaginationPage, totalNoOfPage, curFilter and backupList across
 * calls. topSelectionChanged turns a summary-tile choice into a filter, stores it in
 * NCMUtil.exposedDeviceFilters and reloads the list. Exceptions inside the coroutines are
 * swallowed, so a flow then keeps whatever value it last held.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices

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
import com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution.VersionDistributionAndExposedDeviceModel
import com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution.VersionDistributionAndExposedDevicesCountModel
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

class ExposedDevicesViewModel : ViewModel() {
    /**
     * A separate scope on Dispatchers.IO that hides the androidx viewModelScope extension;
     * onCleared cancels it, and with it every launched request, including those under listJob.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    val apiService: ApiTemplate = API.service
    /**
     * Page count from the latest successful list response; it stays 0 until the first one arrives.
     */
    internal var totalNoOfPage = 0
    private var pageNo = 0
    var totalRecords = ""
    /**
     * 1-based page number sent to the server.
     */
    internal var currentPaginationPage = 1
    var isReset = true
    /**
     * Assigned only when the counts call succeeds, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var groups: List<Pair<String, String>>
    var currentSearchQuery: String? = null
    var currentSearchField: String? = "NCMResource__RESOURCENAME"

    private val _vulnerabilitiesCounts =
        MutableStateFlow<APIResultWrapper<VulnerabilityCounts>>(APIResultWrapper.Loading)
    val vulnerabilitiesCounts: StateFlow<APIResultWrapper<VulnerabilityCounts>> =
        _vulnerabilitiesCounts.asStateFlow()
    /**
     * Holds the full list shown so far, which paginated loads extend with each new page.
     */
    var backupList = listOf<ExposedDevicesItem>()
    /**
     * Parent of every list request. It is a child of the scope's Job, so cancelChildren can drop
     * pending list loads without touching the count requests.
     */
    private val listJob = SupervisorJob(viewModelScope.coroutineContext[Job])
    var curFilter: VulFiltersForViewModel = VulFiltersForViewModel(false, "", "")
    private val _discoveredVulnerabilitiesCounts =
        MutableStateFlow<APIResultWrapper<Int>>(APIResultWrapper.Loading)
    val discoveredVulnerabilitiesCounts: StateFlow<APIResultWrapper<Int>> =
        _discoveredVulnerabilitiesCounts.asStateFlow()

    internal val _exposedDevList = MutableStateFlow<APIResultWrapper<List<ExposedDevicesItem>>>(
        APIResultWrapper.Loading
    )
    val exposedDevList: StateFlow<APIResultWrapper<List<ExposedDevicesItem>>> =
        _exposedDevList.asStateFlow()
    /**
     * Selections are changed by mutating this list in place, which emits no new value to
     * collectors; readers see the change the next time they read value.
     */
    val topLevelSelection = kotlinx.coroutines.flow.MutableStateFlow<MutableList<SummaryTop>>(
        mutableListOf(SummaryTop.ALL)
    )

    /**
     * Starts all three loads as soon as the view model is created.
     */
    init {
        refresh()
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    /**
     * The three calls launch independent coroutines, so the requests run concurrently and finish
     * in no fixed order.
     */
    fun refresh() {
        getVulnerabilitiesCount()
        getDiscoveredCount("last_7_days")
        getExposedDevicesList()
    }

    fun getVulnerabilitiesCount() {
        // Loading is set before launching so observers switch to the loading state immediately,
        // not after the request starts.
        _vulnerabilitiesCounts.value = APIResultWrapper.Loading
        viewModelScope.launch {
            try {
                _vulnerabilitiesCounts.value = APIResultWrapper.makeAPICall {
                    val response =
                        apiService.getFirmVulnExposedDeviceDashCount()
                    val vulnDevCountModel =
                        VersionDistributionAndExposedDevicesCountModel(JSONObject(response), true)
                    // An empty message means the response is usable; otherwise the server's
                    // message becomes an API_ERROR.
                    if (vulnDevCountModel.getMessage().isEmpty()) {
                        groups = vulnDevCountModel.getGroups()
                        // Also published to the shared NCMUtil.deviceGroups as a new mutable copy
                        // of the groups.
                        NCMUtil.deviceGroups = groups.toMutableList()
                        APIResultWrapper.Success(
                            VulnerabilityCounts(
                                vulnDevCountModel.totalCount,
                                vulnDevCountModel.criticalCount,
                                vulnDevCountModel.exploitCount
                            )
                        )
                    } else {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            vulnDevCountModel.getMessage()
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures are ignored; the flow keeps its last state.
            }
        }
    }

    /**
     * The caller's window is passed straight through as timeDuration; refresh and the list retry
     * both use "last_7_days".
     */
    fun getDiscoveredCount(time_duration: String) {
        _discoveredVulnerabilitiesCounts.value = APIResultWrapper.Loading
        viewModelScope.launch {
            try {
                _discoveredVulnerabilitiesCounts.value = APIResultWrapper.makeAPICall {
                    val response = apiService.getFirmVulDiscoverDashWidgetCount(timeDuration = time_duration)

                    val vulnDevCountModel =
                        VulnerabilitiesDiscoveredCountModel(JSONObject(response))
                    if (vulnDevCountModel.message.isEmpty()) {
                        APIResultWrapper.Success(vulnDevCountModel.count)
                    } else {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            vulnDevCountModel.message
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures are ignored; the flow keeps its last state.
            }
        }
    }

    /**
     * Default arguments are read at call time, so a bare call reuses the current search and
     * filter. Example: with a Success list on page 2 of 3, calling with reset=false and
     * paginate=true moves to page 3 and appends it; a further such call returns early because 3 >=
     * 3.
     */
    fun getExposedDevicesList(
        searchQuery: String = currentSearchQuery ?: "",
        searchBy: String = currentSearchField ?: "",
        reset: Boolean = true,
        paginate: Boolean = false,
        filter: VulFiltersForViewModel = curFilter
    ) {
        isReset = reset

        // Retries both count requests whenever the summary counts last ended in an error.
        if (vulnerabilitiesCounts.value is APIResultWrapper.Error) {
            getDiscoveredCount("last_7_days")
            getVulnerabilitiesCount()
        }

        if (reset) {
            currentPaginationPage = 1
            // Cancels list requests still in flight, so that an older page or filter does not
            // overwrite the fresh load.
            listJob.cancelChildren()
            _exposedDevList.value = APIResultWrapper.Loading
        } else {
            if (exposedDevList.value is APIResultWrapper.Success) {
                // Loading more stops once the last page reported by the server is loaded. The page number
                // only moves forward while the list is a Success, so Loading or Error retries the
                // same page.
                if (currentPaginationPage >= totalNoOfPage) {
                    return
                }
                currentPaginationPage++
            }
        }

        // Stored so that later pagination calls with default arguments keep the same filter and
        // query.
        curFilter = filter
        currentSearchQuery = searchQuery
        var searchFilter: String? = null
        val isSearch = searchQuery.isNotEmpty()
        if (isSearch) {
            // A server-side filter is built only for a non-empty query; otherwise filters stays
            // null and _search is false.
            searchFilter = generateFilter(searchQuery, searchBy)
        }
        viewModelScope.launch(listJob) {
            // The current Success object is tagged PAGINATION in place, and the request waits one
            // second before it is sent.
            if (paginate) {
                (_exposedDevList.value as? APIResultWrapper.Success)?.successType =
                    APIResultWrapper.SuccessType.PAGINATION
                delay(1000)
            }

            try {
                _exposedDevList.value = APIResultWrapper.makeAPICall {
                    // Empty settings fall back to defaults: severity "all", device group id "1"
                    // when no group is chosen, and no time parameter.
                    val response =
                        apiService.getFirmVulnExposedDevicesList(
                            exploit = filter.exploits,
                            severity = filter.severity.ifEmpty { "all" },
                            dgId = filter.deviceGroup?.first ?: "1",
                            time = if (filter.time.isNotEmpty()) filter.time else null,
                            page = currentPaginationPage,
                            _search = isSearch,
                            filters = searchFilter,
                        )
                    val vulnDevModel =
                        VersionDistributionAndExposedDeviceModel(JSONObject(response))
                    if (vulnDevModel.getMessage().isEmpty()) {
                        // Refreshed on every successful response, so the early-return check in
                        // later pagination calls uses the latest page count.
                        totalNoOfPage = vulnDevModel.getTotalNoOfPages()
                        val exposedDevices = vulnDevModel.getExpDeviceList()
                        // The server's record count across all pages.
                        totalRecords = vulnDevModel.getRecords()
                        // An empty page yields a NO_DATA_AVAILABLE error, which replaces the
                        // flow's value for fresh and paginated loads alike.
                        if (exposedDevices.isEmpty()) {
                            APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                "No data available"
                            )
                        } else {
                            // When appending, the shown items and the new page are merged into
                            // backupList, for example 20 plus 20 gives 40. If the list is not a
                            // Success at that moment, the existing backupList is returned
                            // unchanged.
                            if (paginate && totalNoOfPage >= currentPaginationPage) {
                                if (_exposedDevList.value is APIResultWrapper.Success) {

                                    val res =
                                        (_exposedDevList.value as APIResultWrapper.Success<List<ExposedDevicesItem>>)
                                    val tmpList = mutableListOf<ExposedDevicesItem>()
                                    tmpList.addAll(res.data)
                                    tmpList.addAll(exposedDevices)
                                    backupList = tmpList
                                    // Clears the PAGINATION tag that was set before the request on
                                    // the object now being replaced.
                                    res.successType = APIResultWrapper.SuccessType.NORMAL
                                }
                                return@makeAPICall APIResultWrapper.Success(
                                    backupList,
                                    APIResultWrapper.SuccessType.NORMAL
                                )
                            }
                            // A non-paginated load replaces backupList with this page alone.
                            backupList = exposedDevices
                            APIResultWrapper.Success(exposedDevices)
                        }
                    } else {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR,
                            vulnDevModel.getMessage()
                        )
                    }


                }
            } catch (e: Exception) {
                // Failures are ignored; the flow keeps its last state.
            }

        }
    }

    /**
     * Each branch replaces the selection with the single chosen tile, stores the tile's filter in
     * NCMUtil.exposedDeviceFilters and reloads from page 1 using that filter with removeStates
     * applied. It then marks whether a filter is applied. ALL instead passes a fresh empty filter
     * directly and always clears the flag.
     */
    fun topSelectionChanged(selected: SummaryTop) {
        when (selected) {
            SummaryTop.ALL -> {
                topLevelSelection.value.clear()
                topLevelSelection.value.add(SummaryTop.ALL)
                NCMUtil.exposedDeviceFilters = VulFiltersForViewModel(false, "", "").toVulnerabilityFilters()
                getExposedDevicesList(filter = VulFiltersForViewModel(false, "", ""))
                setFilterApplied(false)
            }

            SummaryTop.CRITICAL -> {
                topLevelSelection.value.clear()
                topLevelSelection.value.add(SummaryTop.CRITICAL)
                NCMUtil.exposedDeviceFilters = VulFiltersForViewModel(
                    false,
                    "",
                    "critical,important"
                ).toVulnerabilityFilters()
                getExposedDevicesList(filter = NCMUtil.exposedDeviceFilters.removeStates())
                // The flag follows isFilterChanged on the stored filter, so it depends on how that
                // filter compares with its defaults.
                setFilterApplied(NCMUtil.exposedDeviceFilters.isFilterChanged())
            }

            SummaryTop.EXPLOITS -> {
                topLevelSelection.value.clear()
                topLevelSelection.value.add(SummaryTop.EXPLOITS)
                if (topLevelSelection.value.isEmpty()) {
                    topLevelSelection.value.add(SummaryTop.ALL)
                }
                NCMUtil.exposedDeviceFilters =
                    VulFiltersForViewModel(true, "", "").toVulnerabilityFilters()
                getExposedDevicesList(filter = NCMUtil.exposedDeviceFilters.removeStates())
                setFilterApplied(NCMUtil.exposedDeviceFilters.isFilterChanged())
            }

            SummaryTop.DISCOVERED -> {
                topLevelSelection.value.clear()
                topLevelSelection.value.add(SummaryTop.DISCOVERED)
                NCMUtil.exposedDeviceFilters = VulFiltersForViewModel(
                    false,
                    "last_7_days",
                    ""
                ).toVulnerabilityFilters()
                getExposedDevicesList(filter = NCMUtil.exposedDeviceFilters.removeStates())
                setFilterApplied(NCMUtil.exposedDeviceFilters.isFilterChanged())
            }
        }
    }
}
