/*
 * Holds a list of filters whose options carry Compose selection flags, and turns the current
 * selections into a map of URL parameters keyed by each filter's key. The reset and restore
 * methods set those flags in place, while isEmpty checks them against each filter's default keys.
 * asMapOfURLParams joins selected keys with commas, and restoreSelectionIfAvailable splits that
 * same format back into selections. areContentsSame compares two models only through their
 * parameter maps, and createDeepCopy gives a copy whose selection state is independent of this
 * one.
 */
package com.calvodex.mes_utils.common.components.filter.filter_page.models

class CommonFilterListModel(val filters: List<CommonFilterTypes>, val includeDefaultOptions: Boolean) {

    // This can be used for any additional functionality specific to an individual use case
    // apart from fetching the selected entities params
    var additionalInfo = mutableMapOf<String, String>()

    fun removeAllAdditionalInfo() {
        // Assigns a new map rather than clearing the old one, so a reference taken earlier from
        // additionalInfo keeps its entries.
        additionalInfo = mutableMapOf()
    }

    /**
     * Mutates the shared option states in place and returns this so the call can be chained.
     */
    fun resetSelection(): CommonFilterListModel {
        filters.forEach {
            when(it) {
                is CommonFilterTypes.SingleSelectionDropDown -> {
                    // Only the option whose key equals defaultKey ends up selected; if no key
                    // matches, every option is deselected.
                    it.options.forEach { option ->
                        option.isSelected.value = option.key == it.defaultKey
                    }
                }
                is CommonFilterTypes.MultiSelectionView -> {
                    val defaultKeys = it.defaultKeys
                    if(defaultKeys.isEmpty()) {
                        it.options.forEach { option -> option.isSelected.value = false }
                    } else {
                        it.options.forEach { option -> option.isSelected.value = defaultKeys.contains(element = option.key) }
                    }
                }
            }
        }
        return this
    }

    fun asMapOfURLParams(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // Example for a multi-selection filter with defaultKeys {a}, a and b selected and
        // includeDefaultOptions false: a gives "", b gives "b,", c gives "", joined as "b," and
        // trimmed to "b".
        filters.forEach { filterListItem ->
            val resultHandler = filterListItem.resultHandler
            if(resultHandler != null) {
                // A handler that returns null leaves this filter's key out of the map.
                resultHandler(filterListItem)?.let {
                    map[filterListItem.key] = it
                }
            } else {
                val string = when(filterListItem) {
                    is CommonFilterTypes.SingleSelectionDropDown -> {
                        // Each kept option contributes its key plus a comma, so dropLast(1)
                        // removes only the trailing comma.
                        filterListItem.options.joinToString(separator = "") { commonFilterOption ->
                            if((!includeDefaultOptions && commonFilterOption.key == filterListItem.defaultKey) || !commonFilterOption.isSelected.value) {
                                ""
                            } else {
                                commonFilterOption.key + ","
                            }
                        }.dropLast(1)
                    }
                    is CommonFilterTypes.MultiSelectionView -> {
                        filterListItem.options.map { commonFilterOption ->
                            if((!includeDefaultOptions && filterListItem.defaultKeys.contains(commonFilterOption.key)) || !commonFilterOption.isSelected.value) {
                                ""
                            } else {
                                commonFilterOption.key + ","
                            }
                        }.joinToString(separator = "").dropLast(1)
                    }
                }
                // Filters with nothing to report are left out rather than mapped to an empty
                // value.
                if(string.isNotEmpty()) {
                    map[filterListItem.key] = string
                }
            }
        }
        return map
    }

    fun isEmpty(): Boolean {
        // Returns true only when every filter's selection matches its defaults, not when nothing
        // is selected.
        filters.forEach { filter->
            when(filter) {
                is CommonFilterTypes.MultiSelectionView -> {
                    val defaultKeys = filter.defaultKeys
                    // Returns false at the first option whose selection differs from its
                    // membership in defaultKeys.
                    filter.options.forEach { option ->
                        if((defaultKeys.contains(option.key) && !option.isSelected.value) ||
                            !defaultKeys.contains(option.key) && option.isSelected.value
                            ) {
                            return false
                        }
                    }
                }
                is CommonFilterTypes.SingleSelectionDropDown -> {
                    // Only the first selected option is compared with defaultKey.
                    val hasChanged = filter.options.firstOrNull { it.isSelected.value }?.key != filter.defaultKey
                    if(hasChanged) {
                        return false
                    }
                }
            }
        }
        return true
    }

    fun createDeepCopy(): CommonFilterListModel {
        return CommonFilterListModel(
            filters = filters.map { with(CommonFilterTypes) { it.createDeepCopy() } },
            includeDefaultOptions = includeDefaultOptions
        ).apply {
            // Inside apply, this is the new copy, so the qualified this@CommonFilterListModel is
            // needed to read the source map.
            this@CommonFilterListModel.additionalInfo.forEach { (key, value) ->
                this.additionalInfo.put(key, value)
            }
        }
    }

    fun areContentsSame(newFilterModel: CommonFilterListModel): Boolean {
        val oldFilterModelMap = this.asMapOfURLParams()
        val newFilterModelMap = newFilterModel.asMapOfURLParams()
        // Checking containment both ways means equal entry sets. Two models whose selections
        // differ only in default options still compare equal when includeDefaultOptions is false.
        return oldFilterModelMap.entries.containsAll(newFilterModelMap.entries) &&
                newFilterModelMap.entries.containsAll(oldFilterModelMap.entries)
    }

    fun restoreSelectionIfAvailable(oldSelection : Map<String, String>) {
        filters.forEach {
            when(it) {
                is CommonFilterTypes.MultiSelectionView -> {
                    // A filter whose key is missing from oldSelection has all options deselected,
                    // not reset to its defaults.
                    val filterList = oldSelection[it.key]?.split(",")?.toSet() ?: setOf()
                    it.options.forEach { option ->
                        option.isSelected.value = filterList.contains(option.key)
                    }
                }
                is CommonFilterTypes.SingleSelectionDropDown -> {
                    // If the stored value holds several comma-separated keys, all of them are
                    // selected in the dropdown.
                    val filterList = oldSelection[it.key]?.split(",")?.toSet() ?: setOf()
                    it.options.forEach { option ->
                        option.isSelected.value = filterList.contains(option.key)
                    }
                }
            }
        }
    }

}
