/*
 * Keeps the state of a searchable page: the typed query, which search parameter is selected,
 * whether the search view is open or focused, and a capped list of recent queries saved per page
 * key in SharedPreferences. The constructor loads saved history. The UI calls searchClicked to
 * open the view and updateSearchQuery to submit or clear a query. A submitted query reaches
 * onValueChange as a (parameter key, query) pair and is also recorded in history on a background
 * coroutine. closeSearchView clears the query, which sends null to the callback.
 */
package com.calvodex.mes_utils.common.components.mes_page

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MaterialSearchController(
    private var onValueChange: (Pair<String,String>?) -> Unit,
    pageKey: String,
    var searchParams: Map<String,String>,
    private val preferences: SharedPreferences,
    private val maxSize: Int = 10
){
    private val searchPrefKey = "S_history_$pageKey"

    private val scope = CoroutineScope(Dispatchers.IO)

    val searchQuery: MutableState<String?> = mutableStateOf(null)

    private val _history = mutableStateListOf<String>()
    val searchHistory: List<String> = _history
    val isSearchViewExpanded: MutableState<Boolean> = mutableStateOf(false)
    val isSearchBarFocussed: MutableState<Boolean> = mutableStateOf(false)
    val selectedParamKey: MutableState<String> = mutableStateOf(searchParams.keys.first())

    init {
        if (searchParams.isEmpty())
            throw IllegalArgumentException("At least one attribute must be provided")

        val list = preferences.getStringSet(searchPrefKey, setOf())?.toList() ?: listOf()
        _history.addAll(list)
    }

    /**
     * Swaps the callback and, if given, the parameter map, keeping the current map by default, and
     * drops the focus flag.
     */
    fun updateCallback(onValueChange: (Pair<String,String>?) -> Unit,searchParams:Map<String,String> =this.searchParams) {
        this.onValueChange = onValueChange
        this.searchParams = searchParams
        isSearchBarFocussed.value = false
    }

    private fun updateToSharedPreference() {
        preferences.edit().apply {
            putStringSet(searchPrefKey, _history.toSet())
            apply()
        }
    }

    private fun addToRecentSearchesHistory(string: String) {
        scope.launch {
            // History is updated 200 ms after a submit, off the caller's thread, under a lock
            // shared with clearing.
            delay(200L)
            synchronized(_history) {
                // A repeated query moves to the end rather than being duplicated; otherwise a full
                // list drops index 0, e.g. with maxSize 10 and 10 entries, adding a new query
                // keeps the size at 10.
                if(_history.contains(string))
                    _history.remove(string)
                else if (_history.size == maxSize )
                    _history.removeAt(0)  // Removes Oldest Item
                _history.add(string)
                updateToSharedPreference()
            }
        }
    }

    fun clearRecentSearchesHistory() {
        synchronized(_history) {
            _history.removeAll { true }
            updateToSharedPreference()
        }
    }

    fun updateSearchQuery(query: String?) {
        // Skips the update when both the new and current values are empty, so repeated clears send
        // no extra null callbacks.
        if (query.isNullOrEmpty() && searchQuery.value.isNullOrEmpty())
            return

        searchQuery.value = query

        if (!query.isNullOrEmpty()){
            // Add to Search History
            addToRecentSearchesHistory(query)

            // Initiate Search Callback
            onValueChange(Pair(selectedParamKey.value,query))
        }
        else
            onValueChange(null)
    }

    fun closeSearchView() {
        isSearchViewExpanded.value = false
        updateSearchQuery(null)
    }

    fun searchClicked(){
        isSearchViewExpanded.value = true
        // Each time the view opens, the selection resets to the map's first key.
        selectedParamKey.value = searchParams.keys.first()
    }


}
