/*
 * Builds the collapsible search bar above the alarms list. It wires query entry, search-by
 * category choice, the filter page and expand/collapse to alarm refetches and analytics events. It
 * reads and writes the query, list state and filter state on AlarmsListViewModel and stores the
 * chosen search-by option on AlarmsRepositoryViewModel. The hint and the selected category are
 * read from the passed MutableState. In the search and category callbacks the new value is stored
 * before fetchAlarms runs.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.calvodex.itom_common.R
import com.calvodex.itom_common.apptics.ZAEvents
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.ListSearchBarCategory
import com.calvodex.mes_utils.common.components.mes_page.MESSearchBarStripe

internal class AlarmsListSearchBarContent(
    private val alarmsListViewModel: AlarmsListViewModel,
    private val alarmTab: AlarmTabs,
    private val alarmsRepositoryViewModel: AlarmsRepositoryViewModel,
    private val closeFilter: () -> Unit,
    private val currentSelectedSearchByOptionDelegate: MutableState<AlarmSearchByOptions>,
    private val openFilterPage: (AlarmsModuleRoutes.AlarmsFilter) -> Unit
) {
    @Composable
    operator fun invoke(
        collapsibleModifier: Modifier
    ) {

        // The bar shows on any success, and on an error only when that error asks for a retry
        // button; any other state hides it.
        if (alarmsListViewModel.alarmsListState.value is APIResultWrapper.Success || ((alarmsListViewModel.alarmsListState.value as? APIResultWrapper.Error)?.retryButtonNeeded == true)) {
            // Each enum entry becomes a category keyed by its key with its label resource; if two
            // entries shared a key, the later one would win.
            val searchByOptions = AlarmSearchByOptions.entries.associate {
                return@associate it.key to ListSearchBarCategory(it.key, it.resString)
            }
            MESSearchBarStripe(
                collapsibleModifier = collapsibleModifier,
                query = alarmsListViewModel.alarmsSearchQuery,
                categories = searchByOptions,
                searchHint = String.format(
                    stringResource(R.string.search_options),
                    stringResource(currentSelectedSearchByOptionDelegate.value.resString)
                ),
                onSearch = remember (alarmsListViewModel, alarmTab, alarmsRepositoryViewModel) {
                    { searchQuery ->
                        alarmsListViewModel.alarmsSearchQuery = searchQuery
                        // The query is stored on the view model first so this fetch and later ones
                        // use it.
                        fetchAlarms(
                            alarmsListViewModel,
                            alarmTab,
                            alarmsRepositoryViewModel,
                            currentSelectedSearchByOptionDelegate
                        )
                        ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.Alarms.search)
                    }
                },
                selectedCategoryId = currentSelectedSearchByOptionDelegate.value.key,
                onCategoryChanged = remember (alarmsRepositoryViewModel, alarmsListViewModel, alarmTab) {
                    { newCategory ->
                        val selectedSearchOption = AlarmSearchByOptions.entries.first { it.key == newCategory }
                        alarmsRepositoryViewModel.currentSelectedSearchByOption.value = selectedSearchOption

                        // With no active query, changing the category only stores the choice for
                        // the next search.
                        if (alarmsListViewModel.alarmsSearchQuery != null) {
                            fetchAlarms(
                                alarmsListViewModel,
                                alarmTab,
                                alarmsRepositoryViewModel,
                                currentSelectedSearchByOptionDelegate
                            )
                        }
                        // The event records which option key was chosen.
                        ITOMCommonUtil.callback?.addEventToApptics(
                            ZAEvents.Alarms.searchOptionChanged, hashMapOf("selected" to selectedSearchOption.key)
                        )
                    }
                },
                // No filter action while there is no internet connection
                filterOpen = if ((alarmsListViewModel.alarmsListState.value as? APIResultWrapper.Error)?.errorType == APIResultWrapper.ErrorType.NO_INTERNET) null
                else remember(openFilterPage, alarmTab) {
                    { openFilterPage(AlarmsModuleRoutes.AlarmsFilter(alarmTab)); ITOMCommonUtil.callback?.addEventToApptics(ZAEvents.Alarms.openFilter) }
                },
                filterState = (alarmsListViewModel.filterState).value,
                onSearchBarExpanded = remember(closeFilter, alarmsListViewModel, alarmTab, alarmsRepositoryViewModel) {
                    { isExpanded ->
                        if (isExpanded) {
                            // Expanding closes any open filter first; both expanding and
                            // collapsing then refetch the alarms.
                            closeFilter()
                        }
                        fetchAlarms(
                            alarmsListViewModel,
                            alarmTab,
                            alarmsRepositoryViewModel,
                            currentSelectedSearchByOptionDelegate
                        )
                    }
                }
            )
        }
    }
}
