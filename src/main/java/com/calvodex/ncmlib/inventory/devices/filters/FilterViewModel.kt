/*
 * Fetches device or config filters on an IO coroutine and publishes the result through a StateFlow
 * that starts as Loading. getFilters parses the response with FilterModel and emits Success or
 * Error, keeping successful data in oldData. getSelectedFilters flattens a Filters into its
 * selected entries.
 */
package com.calvodex.ncmlib.inventory.devices.filters

import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.api.API
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.api.ApiTemplate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class FilterViewModel : ViewModel() {
    private val _filterData = MutableStateFlow<APIResultWrapper<Filters>>(APIResultWrapper.Loading)
    val apiService: ApiTemplate = API.service
    /**
     * Only a successful getFilters assigns this, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var oldData: Filters
    var selectedFilters: List<Pair<String, String>> = ArrayList()
    /**
     * onCleared cancels this scope, which ends any getFilters job still running.
     */
    val viewModelScope = CoroutineScope(Dispatchers.IO)

    val filterData: StateFlow<APIResultWrapper<Filters>> = _filterData.asStateFlow()

    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }

    fun getFilters(isDevice: Boolean) {
        viewModelScope.launch {
            try {
                _filterData.value = APIResultWrapper.makeAPICall {

                    // isDevice chooses the endpoint and is passed to getMainFilter below.
                    val response = if (isDevice) {
                        apiService.getDeviceFilters()
                    } else {
                        apiService.getConfigFilters()
                    }
                    val convertedData = FilterModel(JSONObject(response))
                    val message = convertedData.getMessage()
                    // An empty message means success, and any other text becomes an API_ERROR.
                    if (message.isEmpty()) {
                        oldData = Filters(
                            convertedData.getMainFilter(isDevice), convertedData.getSubFilters()
                        )
                        // The Filters here comes from new converter calls, so the emitted object
                        // is not the same Filters instance as oldData.
                        APIResultWrapper.Success(
                            Filters(
                                convertedData.getMainFilter(isDevice), convertedData.getSubFilters()
                            )
                        )
                    } else {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message)
                    }
                }
            } catch (e: Exception) {
                // Failures leave the current filter state unchanged
            }
        }
    }

    /**
     * For example, a main group "status" with a selected entry key "on" and title "On" yields
     * ("status", ("on", "On")). Main-filter entries come first, then sub groups in list order, and
     * null groups or values are skipped.
     */
    fun getSelectedFilters(data: Filters): List<Pair<String, Pair<String, String>>> {
        val selectedFilters = mutableListOf<Pair<String, Pair<String, String>>>()
        val mainFilter = data.mainFilter
        mainFilter?.value?.forEach {
            if (it.isSelected) {
                selectedFilters.add(Pair(mainFilter.key, Pair(it.key, it.title)))
            }
        }

        val subFilters = data.subFilter
        subFilters?.forEach { filterGroup ->
            filterGroup.value?.forEach {
                if (it.isSelected) {
                    selectedFilters.add(Pair(filterGroup.key, Pair(it.key, it.title)))
                }
            }
        }
        return selectedFilters
    }
}
