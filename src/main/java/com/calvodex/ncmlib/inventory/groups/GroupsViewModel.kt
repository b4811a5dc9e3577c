/*
 * Loads device groups in pages into a state flow, and loads one group's details into a second
 * flow. fetchDeviceGroupList either starts again from page 1 or appends the next page to the rows
 * already shown, and can filter by a search query. Each request runs on its own IO coroutine,
 * parses the JSON reply into a model, and turns it into Success, or into Error when the reply has
 * a message or no rows. The page counter, total record count and current query persist between
 * calls, so each next-page call builds on the previous reply.
 */
package com.calvodex.ncmlib.inventory.groups

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class GroupsViewModel : ViewModel() {

    internal var pageNo = 0
    /**
     * Scope owned by this class, not the lifecycle extension, so onCleared must cancel it; flows
     * are written from IO threads.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)
    /**
     * Record count as returned by the server; the next-page path parses it with toInt, so it must
     * hold a number by then.
     */
    internal var totalRecords = ""
    internal var currentPaginationPage = 1

    private val _groupList = MutableStateFlow<APIResultWrapper<List<Group>>>(APIResultWrapper.Loading)
    val groupList: StateFlow<APIResultWrapper<List<Group>>> = _groupList.asStateFlow()

    var currentSearchQuery = ""

    var isReset = true

    val apiService = API.service
    var currentSearchField: String? = "NCMDeviceGroup__DEVICE_GROUP_NAME"

    /**
     * The first page loads as soon as the model is created.
     */
    init {
        fetchDeviceGroupList(true)
    }

    /**
     * Defaults reuse the last query and search field, so a next-page call keeps the current
     * search.
     */
    fun fetchDeviceGroupList(
        reset: Boolean,
        searchQuery: String = currentSearchQuery,
        isPullRefresh: Boolean = false,
        searchBy: String = currentSearchField ?: "",
        currentAppliedFilter : String = ""
    ) {
        isReset = reset
        if (reset) {
            currentPaginationPage = 1
            _groupList.value = APIResultWrapper.Loading
        } else {
            // The next-page path assumes the list is in Success; any other state fails this cast.
            val currentItems = (groupList.value as APIResultWrapper.Success<List<Group>>).data
            val loadedCount = currentItems?.size ?: 0
            val totalCount = totalRecords.toInt()
            // For example, 20 rows loaded of 45 moves on to page 2, while 45 of 45 stops here with
            // no request.
            if (loadedCount >= totalCount) return  // 💡 Prevents extra API call
            currentPaginationPage++
            _groupList.value = APIResultWrapper.LoadingMore(currentItems)
        }
        currentSearchQuery = searchQuery
        // A non-empty query builds a filter for the chosen field and sets the search flag; an
        // empty one sends a null filter.
        val isSearch = currentSearchQuery.isEmpty().not()
        val filter = if(isSearch){
            generateFilter(searchQuery, searchBy)
        }else null
        // A next page is added to the rows already shown; after a reset there are none.
        val loadedItems = (_groupList.value as? APIResultWrapper.LoadingMore<List<Group>>)?.data.orEmpty()
        viewModelScope.launch {
            try {
                _groupList.value = APIResultWrapper.makeAPICall {
                    val response : String = apiService.listDeviecGroup(
                        jqgrid_id = "Devices", advancedFilters = currentAppliedFilter, _search = isSearch, page = currentPaginationPage, filters = filter
                    )
                    val responseJSON = JSONObject(response)
                    val groupsModel = GroupsModel(responseJSON)
                    if (groupsModel.message.isEmpty()) {
                        totalRecords = groupsModel.records
                        pageNo = groupsModel.curPage
                        val groupList = groupsModel.groupsList
                        // An empty page becomes Error, which also replaces rows already shown when
                        // loading more.
                        if (groupList.isEmpty()) {
                            APIResultWrapper.Error(
                                APIResultWrapper.ErrorType.NO_DATA_AVAILABLE,
                                "No data available"
                            )
                        } else {
                            APIResultWrapper.Success(loadedItems + groupList)
                        }
                    } else {
                        APIResultWrapper.Error(
                            APIResultWrapper.ErrorType.API_ERROR, groupsModel.message
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures are ignored; the list keeps its current state
            }
        }
    }

    private val _groupDetails = MutableStateFlow<APIResultWrapper<GroupDetails>>(APIResultWrapper.Loading)
    val groupDetails: StateFlow<APIResultWrapper<GroupDetails>> = _groupDetails.asStateFlow()

    /**
     * Sets Loading first, so the view never shows an earlier group's details while this one loads.
     */
    fun fetchGroupDetails(id: Int) {
        _groupDetails.value = APIResultWrapper.Loading
        viewModelScope.launch {
            try {
                _groupDetails.value = APIResultWrapper.makeAPICall {
                    val groupDetails : String = apiService.listDeviceGroupDetails(id = id)
                    val groupDetailsJSON  = JSONObject(groupDetails)
                    val groupsDetailsModel = GroupsDetailsModel(groupDetailsJSON)
                    if(groupsDetailsModel.message.isEmpty()){
                        val details = groupsDetailsModel.groupDetails
                        // A reply without a message but also without details counts as no data.
                        if(details == null){
                            APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, "No data available")
                        }else{
                            APIResultWrapper.Success(details)
                        }
                    }else{
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, groupsDetailsModel.message)
                    }

                }
            } catch (e: Exception) {
                // Failures are ignored; the details keep their current state
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any requests still in flight, since this scope is not tied to the ViewModel's
        // lifecycle.
        viewModelScope.cancel()
    }
}
