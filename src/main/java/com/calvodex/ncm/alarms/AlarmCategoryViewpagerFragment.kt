/*
 * Shows one tab of the alarm list: it loads pages through AlarmsViewModel, renders its LiveData
 * states, and lets the user search, filter and act on single alarms (acknowledge, note, clear,
 * delete, ping, trace). Filter queries live in GlobalFilterQueryHolder under a per-tab key.
 * checkForFilterChangeNUpdate turns the stored JSON into the URL-encoded string the view model
 * holds and refetches when it changed. Actions run as coroutines in alarmScope, check
 * connectivity, treat an "error" object in the reply as failure and report through the snackbar
 * created in onResume. Several globals (AlarmsInstance callbacks, delegate flags,
 * shouldCheckForChange) are shared by all tabs.
 */
package com.calvodex.ncm.alarms

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.core.view.postDelayed
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.R
import com.calvodex.ncm.Utils.GlobalFilterQueryHolder
import com.calvodex.ncm.alarms.utils.AlarmsInstance
import com.calvodex.ncm.alarms.utils.AlarmsListCallback
import com.calvodex.ncm.alarms.utils.CallbackInterface
import com.calvodex.ncm.alarms.utils.CommonFilterItem
import com.calvodex.ncm.alarms.utils.CommonFilterOption
import com.calvodex.ncm.alarms.utils.CommonFilterType
import com.calvodex.ncm.alarms.utils.FilterListDataModel
import com.calvodex.ncm.alarms.utils.SearchBarVisibility
import com.calvodex.ncm.alarms.utils.enableGotoTopFAB
import com.calvodex.ncm.alarms.utils.enableSearchBar
import com.calvodex.ncm.alarms.utils.enableSearchOptions
import com.calvodex.ncm.alarms.utils.getFilterConfirmOnExitDialog
import com.calvodex.ncm.alarms.utils.initRecyclerview
import com.calvodex.ncm.alarms.utils.makeMeVisibleAndHideOthers
import com.calvodex.ncm.alarms.utils.makeSectionVisible
import com.calvodex.ncm.alarms.utils.setData
import com.calvodex.ncm.alarms.utils.updateFilterApplied
import com.calvodex.ncm.alarms.utils.updateGotoTopFABVisibility
import com.calvodex.ncm.alarms.utils.updateHintText
import com.calvodex.ncm.alarms.utils.updateSearchQuery
import com.calvodex.ncm.databinding.AddNotesLayoutBinding
import com.calvodex.ncm.databinding.AlarmsLayoutWithRefreshBinding
import com.calvodex.ncm.databinding.CommonResultsLayoutBinding
import com.calvodex.ncm.databinding.CustomSnackbarBinding
import com.calvodex.ncm.databinding.FilterPopupBinding
import com.calvodex.ncm.databinding.ListItemMultiChoiceListBinding
import com.calvodex.ncm.databinding.ListItemSingleChoiceListBinding
import com.calvodex.ncm.databinding.LoadingSnackbarBinding
import com.calvodex.ncm.databinding.ViewFilterChipBinding
import com.calvodex.ncm.databinding.ViewFilterDropdownBinding
import com.calvodex.ncm.databinding.ViewFilterMultiSelectionBinding
import com.calvodex.ncmlib.Utils.getCustomExceptionMessage
import com.calvodex.ncmlib.api.API
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import com.calvodex.ncmlib.Utils.isNetworkAvailable

/**
 * Shared by every fragment instance and read by the filter popup's dismiss listener. True makes
 * dismissal run confirmPageExit; false, set when the user discards changes in the exit dialog,
 * lets that one dismissal pass silently. The listener sets it back to true after each dismissal,
 * and showFullScreenPopup sets it true on open.
 */
var shouldCheckForChange: Boolean = true

class AlarmCategoryViewpagerFragment : BaseFragment() {

    /**
     * Created only on the first onCreateView of this fragment instance. The isInitialized check
     * keeps it, and the initial fetch, from repeating when the view is recreated while the
     * fragment stays alive.
     */
    lateinit var alarmsViewModel: AlarmsViewModel
    internal lateinit var binding: AlarmsLayoutWithRefreshBinding
    /**
     * Read from the "type" argument and passed to every fetchAlarms call. The state adapter gives
     * "ActiveAlarms" to tab 0 and null to the rest.
     */
    var alarmAlertType: String? = null
    /**
     * Tab position, used only to build filterKey so each tab keeps its own stored filter; for
     * example, position 1 gives "AlarmCategoryViewpagerFragment-1".
     */
    private var currentTabLayoutTab = 0
    /**
     * Key into GlobalFilterQueryHolder and the display-name cache. It is set in onCreateView,
     * before any filter method can run.
     */
    private lateinit var filterKey: String
    private var popUpMenu: PopupMenu? = null
    /**
     * Result snackbar reused by showResultSnackbar and dismissed before ping, trace and add-note.
     * It is only assigned in onResume when the root view is attached, so those callers depend on
     * onResume having run with an attached view.
     */
    private lateinit var snackbar: Snackbar

    /**
     * Adapter position of the last acknowledge toggle, or -1 when there is none. It is set in
     * acknowledgementClickedCallback. The failure paths in acknowledgeDeviceRequest and every
     * newly rendered list call notifyItemChanged on it, so that row's toggle is redrawn from data.
     */
    var lastAcknowledgedPosition = -1

    /**
     * Stored JSON filter query for this tab, with "{}" substituted when the holder returns an
     * empty string, so an empty stored query still parses in setSelection.
     */
    val getFilterJson: String
        get() = GlobalFilterQueryHolder.getQuery(filterKey).ifEmpty { "{}" }

    /**
     * Reads the tab arguments and inflates a fresh binding on each call. On first creation only,
     * it builds the view model, seeds it with the stored filter already URL-encoded so the first
     * page request carries it, and starts the initial reset fetch.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.let {
            // Position is only read when "type" exists. The state adapter always puts "type" (even
            // as null), so both values are set for its fragments.
            if (it.containsKey("type")) {
                alarmAlertType = it.getString("type")
                currentTabLayoutTab = it.getInt("position")
            }
        }
        filterKey = "AlarmCategoryViewpagerFragment-${currentTabLayoutTab}"
        binding = AlarmsLayoutWithRefreshBinding.inflate(inflater)
        if (!this::alarmsViewModel.isInitialized) {
            alarmsViewModel = ViewModelProvider(this)[AlarmsViewModel::class.java]
            GlobalFilterQueryHolder.apply {
                alarmsViewModel.currentAppliedFilterURLEncoded =
                    convertJSONData2URLEncoded(
                        getQuery(filterKey, "{}")
                    )
            }
            // Suppresses the shouldAlarmRefresh reload in the onResume that follows, since a fetch
            // was just started.
            shouldRefresh = false
            alarmsViewModel.fetchAlarms(alarmAlertType, true)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh and the error screen's retry button both do a reset, hard refresh of the
        // first page.
        binding.swipe2Refresh.setOnRefreshListener {
            alarmsViewModel.fetchAlarms(alarmAlertType, true, isAHardRefresh = true)
        }
        binding.commonError.refreshButton.setOnClickListener {
            alarmsViewModel.fetchAlarms(alarmAlertType, true, isAHardRefresh = true)
        }
        // Every list state change flows through populateData2View.
        alarmsViewModel.data.observe(viewLifecycleOwner) { data ->
            populateData2View(data)
        }
        // AlarmsInstance holds one callback shared by all tabs, here and for listPageCallbacks
        // below. Each view creation overwrites it, so it points at the tab whose view was created
        // last.
        AlarmsInstance.SearchBarVisibility = (object : SearchBarVisibility {
            override fun onSearchHidden() {
                hideKeyboard()
            }
        })
        // layoutTransition is non-null only when the layout enables animated changes. Turning off
        // parent-hierarchy animation keeps section swaps from animating the surrounding views.
        binding.recyclerViewList.layoutTransition?.setAnimateParentHierarchy(false)
        binding.swipe2Refresh.layoutTransition?.setAnimateParentHierarchy(false)
        // The pair (LOADING, "") is the idle marker. After a success or failure result is shown it
        // is written back, so LiveData redelivering its last value to a new view observer does not
        // show the snackbar or refetch a second time.
        alarmsViewModel.acknowledgementState.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                if (result.first != ApiResult.LOADING) {
                    if (result.first == ApiResult.SUCCESS) {
                        showResultSnackbar(
                            result.second,
                            "Success"
                        )
                        // A non-reset reload with acknowledgement=true, the same call used after
                        // acknowledge, delete and clear.
                        alarmsViewModel.fetchAlarms(
                            alarmAlertType,
                            reset = false,
                            acknowledgement = true
                        )
                    } else {
                        showResultSnackbar(
                            result.second,
                            "Failure"
                        )
                    }
                    alarmsViewModel.acknowledgementState.value = Pair(ApiResult.LOADING, "")
                }
            }
        }
        // The adapter is a fragment property, so the same instance and its list are reattached to
        // every new binding.
        binding.recyclerViewList.adapter = alarmsRecyclerViewAdapter
        binding.recyclerViewList.initRecyclerview(requireContext())
        binding.enableGotoTopFAB()
        binding.enableSearchBar(
            requireContext(),
            getString(R.string.search),
            { // on filter click
                AppticsEvents.addEvent(ZAEvents.Alarms.openFilter)
                openFilterPage()
            },
            { query -> // on search
                alarmsViewModel.fetchAlarms(alarmAlertType, reset = true, searchQuery = query ?: "")
                // When query is null, the fetch above still runs with "" but no search event is
                // recorded.
                query?.apply {
                    AppticsEvents.addEvent(ZAEvents.Alarms.search)
                }
            })
        AlarmsInstance.listPageCallbacks = (object : AlarmsListCallback {
            override fun checkFilters() {
                checkForFilterChangeNUpdate()
            }
        })
        // On an option change, the selected key is stored in the delegate (read back through
        // prefKeyFetch) and the hint is updated. When a query is active, the search is repeated so
        // results follow the new field. The search box then regains focus after 200 ms, and any
        // failure there is ignored.
        binding.enableSearchOptions(
            requireContext(),
            options = getAlarmsListSearchOptions(),
            prefKeyFetch = { NCMDelegate.ncmDelegateInstance.currentAlarmsListSearchOption },
            onOptionChange = { selectedOption ->
                NCMDelegate.ncmDelegateInstance.currentAlarmsListSearchOption =
                    selectedOption
                updateSearchOption()
                if ((alarmsViewModel.currentSearchQuery?.length ?: 0) > 0) {
                    val onSearch =
                        {query: String? ->
                            alarmsViewModel.fetchAlarms(
                                alarmAlertType,
                                reset = true,
                                searchQuery = query ?: ""
                            )
                            query?.apply {
                                AppticsEvents.addEvent(ZAEvents.Alarms.search)
                            }
                        }
                    onSearch(alarmsViewModel.currentSearchQuery)
                }
                try {
                    binding.commonSearchbar.searchTextInputEditText.postDelayed(200) {
                        binding.commonSearchbar.searchTextInputEditText.requestFocus()
                    }
                }catch (_:Exception){}
            }
        )

    }

    /**
     * Keys are the values stored in the delegate's currentAlarmsListSearchOption; values are the
     * labels shown in the hint.
     */
    private fun getAlarmsListSearchOptions(): Map<String, String> {
        return mapOf(
            "sbs" to "Source",
            "sbc" to "Category",
            "sbt" to "Technician",
            "sbm" to "Message",
        )
    }

    /**
     * Builds "Search by <label> " from the stored key; for example, "sbc" gives "Search by
     * Category ". getValue throws NoSuchElementException if the stored key is not one of the four.
     */
    private fun updateSearchOption() {
        binding.commonSearchbar.updateHintText(
            "Search by ${
                getAlarmsListSearchOptions().getValue(
                    NCMDelegate.ncmDelegateInstance.currentAlarmsListSearchOption
                )
            } "
        )
    }

    /**
     * Maps view model states to sections. LOADING shows the full loader and LOADING_MORE shows
     * only the inline page loader. Every other state ends loading and shows the error section
     * (null list), the empty message, or the list.
     */
    private fun populateData2View(data: Pair<ApiResult, List<AlarmsListModel>?>) {
        if (data.first == ApiResult.LOADING) {
            // Swipe is disabled during loads so a pull cannot start a second fetch. isRefreshing
            // is cleared because the full-screen loader takes over.
            binding.swipe2Refresh.isEnabled = false
            alarmsRecyclerViewAdapter.resetOldPaginatedSize()
            binding.makeSectionVisible(binding.commonLoader.section)
            binding.swipe2Refresh.isRefreshing = false
        } else if (data.first == ApiResult.LOADING_MORE) {
            binding.swipe2Refresh.isEnabled = false
            binding.inPageLoader.visibility = View.VISIBLE
        } else {
            binding.swipe2Refresh.isEnabled = true
            binding.inPageLoader.visibility = View.GONE
            // A null list marks a failed load. The list is emptied; NO_INTERNET gets the
            // connectivity text, and any other state gets the view model's exception message.
            if (data.second == null) {
                alarmsRecyclerViewAdapter.submitList(emptyList())
                if (data.first == ApiResult.NO_INTERNET) {
                    binding.commonError.setData(R.string.no_network_connectivity)
                } else {
                    binding.commonError.setData(alarmsViewModel.exceptionMessage)
                }
                binding.makeSectionVisible(binding.commonError.section)
            } else {
                // Alarms whose id is in the delegate's deletedAlarms collection are dropped before
                // display, so the list can become empty here even when the reply had items.
                data.second?.filterNot {
                    NCMDelegate.ncmDelegateInstance.deletedAlarms.contains(
                        it.id
                    )
                }?.apply {
                    if (isEmpty()) {
                        binding.commonError.setData(R.string.no_data_available, true)
                        // The search bar is hidden only when neither a filter nor a search is
                        // applied. If either is applied, the bar stays so the user can change what
                        // caused the empty result.
                        if (((alarmsViewModel.currentAppliedFilterURLEncoded
                                ?: "") == "") && ((alarmsViewModel.currentSearchQuery
                                ?: "") == "")
                        ) {
                            binding.commonSearchbar.section.visibility = View.GONE
                        }
                        binding.makeSectionVisible(binding.commonError.section)
                    } else {
                        binding.commonSearchbar.section.visibility = View.VISIBLE
                        // The commit callback runs once the new list is applied. It scrolls to the
                        // top once per reset, clearing isReset, and then forces a full rebind.
                        alarmsRecyclerViewAdapter.submitList(this) {
                            if (alarmsViewModel.isReset) {
                                alarmsViewModel.isReset = false
                                binding.recyclerViewList.scrollToPosition(0)
                            }
                            alarmsRecyclerViewAdapter.notifyDataSetChanged()
                        }
                        // Redraws the row of the last acknowledge toggle against the new data.
                        if (lastAcknowledgedPosition != -1) {
                            alarmsRecyclerViewAdapter.notifyItemChanged(lastAcknowledgedPosition)
                        }
                        binding.makeSectionVisible(binding.content)
                        binding.recyclerViewList.scheduleLayoutAnimation()
                    }
                }
            }
        }
    }

    /**
     * Builds three filter groups (time drop-down, severity list, category list) from view model
     * data and opens the popup. Only the popup call is guarded, so a JSON error while building the
     * groups propagates to the caller.
     */
    private fun openFilterPage() {
        val groups = ArrayList<CommonFilterItem>()

        val timeOptions = ArrayList<CommonFilterOption>()
        // timeMap entries become drop-down options in map order, and the group defaults to "all".
        timeMap.entries.forEach {
            timeOptions.add(CommonFilterOption(it.key, it.value))
        }
        groups.add(
            CommonFilterItem(
                "Time",
                timeOptions,
                "period",
                false,
                filterType = CommonFilterType.FILTER_DROP_DOWN,
                default = "all"
            )
        )


        // Empty details fall back to "{}", so every severity lookup below just finds no array.
        val retrievedStr = alarmsViewModel.detailsObjectStr.ifEmpty {
            "{}"
        }
        val detailsJSONObject = JSONObject(retrievedStr)

        val severityOptions = ArrayList<CommonFilterOption>()
        // Each label is looked up in the details object, and its count is the sum of the "value"
        // fields in that array; the code is passed first, then the label and the count. For
        // example, "Critical": [{"value":2},{"value":3}] gives code "1", title Critical and count
        // 5, while a missing key gives count 0.
        mapOf(
            "Critical" to "1",
            "Trouble" to "2",
            "Attention" to "3",
            "Service Down" to "4",
            "Clear" to "5",
        ).entries.forEach {
            val severityArray = detailsJSONObject.optJSONArray(it.key) ?: JSONArray("[]")
            var temp = 0
            for (i in 0 until severityArray.length()) {
                temp += severityArray.getJSONObject(i).optInt("value", 0)
            }
            severityOptions.add(CommonFilterOption(it.value, it.key, temp))

        }
        groups.add(
            CommonFilterItem(
                "By Severity",
                severityOptions,
                "severity",
                true,
                filterType = CommonFilterType.FILTER_LIST
            )
        )


        // Expects a JSON array of objects with "category", "title" and an optional "value".
        // getString throws if either string is missing, and an empty string falls back to "[]", so
        // no options are built.
        val retrievedCategoryStr = alarmsViewModel.categoryVsCountObjectStr.ifEmpty {
            "[]"
        }
        val countJSONArray = JSONArray(retrievedCategoryStr)

        val categoryOptions = ArrayList<CommonFilterOption>()
        for (i in 0 until countJSONArray.length()) {
            countJSONArray.getJSONObject(i).apply {
                categoryOptions.add(
                    CommonFilterOption(
                        getString("category"),
                        getString("title"),
                        optInt("value", 0)
                    )
                )
            }
        }
        groups.add(
            CommonFilterItem(
                "By Category",
                categoryOptions,
                "category",
                true,
                filterType = CommonFilterType.FILTER_LIST
            )
        )
        // Display names are cached under "Alarms" and filterKey, and updateAppliedFilters reads
        // the same cache to label its chips.
        val filterModel = FilterListDataModel(groups, false)
        filterModel.cacheDisplayValues("Alarms", filterKey)
        try {
            // Any exception while showing the popup is swallowed, so the filter page simply does
            // not open.
            showFullScreenPopup(filterModel, "Alarms Filter", filterKey, true, true)
        } catch (e: Exception) {
        }
    }

    /**
     * Loads the selections from query into the shared popup model, then rebuilds every group's
     * views from it, skipping groups with no options. Apply reads the selections back from that
     * model, so every listener writes each change into the option objects.
     */
    private fun setSelection(binding: FilterPopupBinding, query: String = "{}") {
        GlobalFilterQueryHolder.filterModel.updateSelectionFromJSON(JSONObject(query))
        val filterModel = GlobalFilterQueryHolder.filterModel
        // Clear previous filter UI if any
        binding.filterGroup.removeAllViews()

        // Iterate through filter items and create UI dynamically
        for (filterItem in filterModel.filters) {
            if (filterItem.options.isEmpty()) continue
            if (filterItem.filterType == CommonFilterType.FILTER_LIST) {
                val container = LinearLayout(context)
                val filterBinding = ViewFilterMultiSelectionBinding.inflate(layoutInflater)
                filterBinding.title.text = filterItem.title

                for (option in filterItem.options) {
                    // Multi-select groups get checkboxes and the rest get radio buttons. With
                    // isOptionCountNeeded set, the text reads like "Critical (5)".
                    val optionView : CompoundButton = if (filterItem.isMultiSelect) {
                        val checkboxBinding = ListItemMultiChoiceListBinding.inflate(layoutInflater)
                        checkboxBinding.checkBox.text =
                            if (!filterItem.isOptionCountNeeded) option.title
                            else "${option.title} (${option.count})"
                        checkboxBinding.checkBox.isChecked = option.isSelected
                        checkboxBinding.checkBox.setOnClickListener {
                            option.isSelected = (it as MaterialCheckBox).isChecked
                        }
                        checkboxBinding.root
                    } else {
                        val radioButtonBinding = ListItemSingleChoiceListBinding.inflate(layoutInflater)
                        radioButtonBinding.radiobutton.text =
                            if (!filterItem.isOptionCountNeeded) option.title
                            else "${option.title} (${option.count})"
                        radioButtonBinding.radiobutton.isChecked = option.isSelected
                        // Radio groups are managed by hand: the model is cleared, then every
                        // sibling is unchecked by walking container → filterBinding.root (child 0)
                        // → its child 1. That child must be the LinearLayout holding the option
                        // views, and each of them must be a RadioButton, or the casts throw.
                        radioButtonBinding.radiobutton.setOnClickListener {
                            filterItem.unSelectAll()
                            container.getChildAt(0)
                                .let { it as LinearLayout }
                                .getChildAt(1)
                                .let { it as LinearLayout }
                                .children.forEach {
                                    (it as RadioButton).isChecked = false
                                }
                            option.isSelected = true
                            (it as RadioButton).isChecked = true
                        }
                        radioButtonBinding.root
                    }

                    filterBinding.filterList.addView(optionView)
                }

                filterBinding.root.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                container.addView(filterBinding.root)
                binding.filterGroup.addView(container)
            } else if (filterItem.filterType == CommonFilterType.FILTER_DROP_DOWN) {
                val container = LinearLayout(context)
                val filterBinding = ViewFilterDropdownBinding.inflate(layoutInflater)
                filterBinding.title.text = filterItem.title
                filterBinding.filterDropdown.tag = filterItem.key
                // selected is filled as a side effect of associate. Kotlin evaluates arguments
                // left to right, so when selected is passed it holds the key of the last selected
                // option, or stays "" when none is selected.
                var selected = ""
                filterBinding.filterDropdown.setArrayData(
                    "Choose ${filterItem.title}",
                    filterItem.options.associate {
                        if (it.isSelected) {
                            selected = it.key
                        }
                        it.key to it.title
                    },
                    selected
                )
                // A choice clears the group and selects the option whose key matches; an unknown
                // key leaves the group with nothing selected.
                filterBinding.filterDropdown.setOnSectionCallback { _, selectedDataInfo ->
                    filterItem.unSelectAll()
                    filterItem.options.find { it.key == selectedDataInfo.key }?.let {
                        it.isSelected = true
                    }
                }

                filterBinding.root.apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                container.addView(filterBinding.root)
                binding.filterGroup.addView(container)
            }
        }
    }

    /**
     * With pending changes, the exit dialog's first callback applies them and refreshes the list.
     * Its second callback discards them and clears shouldCheckForChange, so the following dismiss
     * does not prompt again. Without changes, the popup just closes.
     */
    private fun confirmPageExit(popupWindow: PopupWindow) {
        if (isFiltersChanged(filterKey)) {
            getFilterConfirmOnExitDialog(requireContext(), {
                applyCurrentFilter(filterKey)
                checkForFilterChangeNUpdate()
                popupWindow.dismiss()
            }, {
                shouldCheckForChange = false
                popupWindow.dismiss()
            })
        } else {
            popupWindow.dismiss()
        }
    }

    /**
     * Opens the filter page as a focusable full-screen PopupWindow over the fragment. The passed
     * model is copied into GlobalFilterQueryHolder.filterModel, which setSelection, Apply and
     * Reset then work on. Dismissing by any route runs confirmPageExit unless shouldCheckForChange
     * was cleared.
     */
    private fun showFullScreenPopup(
        filterModel: FilterListDataModel,
        title: String,
        filterKey: String,
        isAlarm: Boolean,
        isInventory: Boolean
    ) {
        shouldCheckForChange = true
        val popupJSON = Gson().toJson(filterModel)
        // Create and show the PopupWindow
        val binding = FilterPopupBinding.inflate(layoutInflater)
        // Inside this method, binding is the popup's own FilterPopupBinding, which shadows the
        // fragment's list binding.
        val popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        )
        with(popupWindow) {
            isOutsideTouchable = true
            setBackgroundDrawable(resources.getDrawable(android.R.color.transparent))
            showAtLocation(binding.root, Gravity.CENTER, 0, 0)
            // The dismiss listener is the single exit hook. It routes every dismissal through
            // confirmPageExit while shouldCheckForChange is set, then re-arms the flag.
            setOnDismissListener {
                if(shouldCheckForChange) {
                    confirmPageExit(popupWindow)
                }
                shouldCheckForChange = true
            }
        }
        binding.toolBar.apply {
            setTitleTextColor(resources.getColor(R.color.black))
            setTitle(title)
            val upArrow = resources.getDrawable(R.drawable.back_white).apply {
                setTint(resources.getColor(R.color.black))
            }
            setNavigationIcon(upArrow)
            setNavigationOnClickListener {
                confirmPageExit(popupWindow)
            }
        }
        val type = object : TypeToken<FilterListDataModel>() {}.type
        // Gson serialises the model and rebuilds it, giving the popup an object graph separate
        // from the one built in openFilterPage.
        GlobalFilterQueryHolder.filterModel =
            Gson().fromJson<FilterListDataModel>(popupJSON, type)
        setHasOptionsMenu(true)
        val sectionsArray =
            arrayOf<View>(binding.content, binding.commonLoader.section, binding.commonError.section)
        binding.commonError.section.visibility = View.GONE
        (requireActivity() as AppCompatActivity).supportActionBar?.also {
            it.title = title
        }
        binding.timeFilter.section.visibility = View.GONE
        // The filter form is only built when at least one group has options; otherwise the error
        // section says no filters are available.
        if (GlobalFilterQueryHolder.filterModel.filters.any { it.options.isNotEmpty() }) {
            binding.content.makeMeVisibleAndHideOthers(*sectionsArray)
            setSelection(binding, getFilterJson)
            // Apply turns the model's selections into a JSON query (passing "{}" as the fallback),
            // stores it under filterKey, and refreshes the list before closing.
            binding.filterApply.setOnClickListener {
                val query =
                    GlobalFilterQueryHolder.filterModel.generateJsonQueryString("{}")
                GlobalFilterQueryHolder.setQuery(filterKey, query)
                checkForFilterChangeNUpdate()
                popupWindow.dismiss()
            }
            binding.filterReset.setOnClickListener {
                // Reset reapplies the default "{}" query to the model and rebuilds the form.
                // Nothing is stored until Apply.
                setSelection(binding)
            }
        } else {
            binding.commonError.setData("No Filters available", false)
            binding.commonError.section.makeMeVisibleAndHideOthers(*sectionsArray)
        }
    }

    // Turns {"key":["a","b"],...} into "key=a,b&..."
    private fun convertJSONData2URLEncoded(retrievedData: String): String {
        // Keys whose value is not an array, or is an empty array, are skipped. Values are inserted
        // as they are, and each key's trailing "," and the final "&" are dropped. For example,
        // {"severity":["1","2"],"period":["all"]} gives "severity=1,2&period=all" in keys() order,
        // and "{}" gives "", which the rest of the fragment treats as no filter.
        var temp = ""
        val json = JSONObject(retrievedData)
        json.keys().forEach {
            val array = json.optJSONArray(it) ?: JSONArray()
            if (array.length() > 0) {
                temp += "$it="
                for (i in 0 until array.length()) {
                    val value = array.getString(i)
                    temp += "$value,"
                }
                temp = temp.dropLast(1)
                temp += "&"
            }
        }
        temp = temp.dropLast(1)
        return temp
    }

    /**
     * Hands the alarm to the delegate's alarmsCallback. An exception there is swallowed, and the
     * details-opened event is then not recorded.
     */
    fun alarmClickCallback(alarmId: String, deviceName: String) {
        try {
            NCMDelegate.ncmDelegateInstance.alarmsCallback.onAlarmClicked(alarmId, deviceName)
            AppticsEvents.addEvent(ZAEvents.Alarms.DETAILS_OPENED)
        }catch (_:Exception){}
    }

    /**
     * False only between onCreateView's initial fetch and the next onResume, which skips the
     * shouldAlarmRefresh reload once and re-arms it.
     */
    private var shouldRefresh = true
    /**
     * Main-thread scope for every action coroutine. onDestroyView cancels its children rather than
     * the scope itself, so the scope stays usable after the view is recreated.
     */
    private val alarmScope = CoroutineScope(Dispatchers.Main)

    override fun onDestroyView() {
        super.onDestroyView()
        alarmScope.coroutineContext.cancelChildren()
    }

    /**
     * Resyncs filters first, then recreates the result snackbar on the current root and registers
     * the dismiss callback. It reloads if shouldAlarmRefresh was raised and clears the flag, so
     * only the first tab to resume reloads.
     */
    override fun onResume() {
        super.onResume()
        checkForFilterChangeNUpdate()
        // Snackbar.make looks up a parent from the given view, so it is only called once the root
        // is attached; otherwise the earlier snackbar, if any, stays in use.
        if (binding.root.isAttachedToWindow) {
            snackbar = Snackbar.make(binding.root, "", Snackbar.LENGTH_LONG)
        }
        // AlarmsInstance.dismissSnackBar is global, so it dismisses the snackbar of whichever tab
        // resumed last.
        AlarmsInstance.dismissSnackBar = (object : CallbackInterface {
            override fun onCallback() {
                snackbar.dismiss()
            }
        })
        if(shouldRefresh) {
            if (NCMDelegate.ncmDelegateInstance.shouldAlarmRefresh) {
                alarmsViewModel.fetchAlarms(alarmAlertType, true)
                NCMDelegate.ncmDelegateInstance.shouldAlarmRefresh = false
            }
        }
        shouldRefresh = true
        binding.updateGotoTopFABVisibility()
        updateSearchOption()
    }

    /**
     * Compares the stored filter, URL-encoded, with the one the view model last used. On a change,
     * it stores the new value, clears the search and refetches from the first page. It then
     * refreshes the filter badge, search text and chips. It also refetches whenever the last state
     * is missing or anything but SUCCESS or LOADING, so an error state is retried on resume.
     */
    private fun checkForFilterChangeNUpdate() {
        val newFilterQuery =
            GlobalFilterQueryHolder.getQuery(filterKey, "{}")
        val newFilterQueryURLEncoded =
            convertJSONData2URLEncoded(newFilterQuery)
        // For example, a stored {"severity":["1"]} encodes to "severity=1". If the view model
        // holds "", the two differ and a reset fetch runs.
        val isBothFilterSame =
            (alarmsViewModel.currentAppliedFilterURLEncoded == newFilterQueryURLEncoded)
        if (!isBothFilterSame) {
            alarmsViewModel.currentAppliedFilterURLEncoded = newFilterQueryURLEncoded
            alarmsViewModel.fetchAlarms(
                alarmAlertType,
                reset = true,
                searchQuery = ""
            )
            binding.commonSearchbar.updateSearchQuery("")
        }
        val searchbar = binding.commonSearchbar
        // isAdded guards the requireContext and resource use when this runs from a callback after
        // the fragment was detached.
        if (isAdded) {
            searchbar.updateFilterApplied(requireContext(), newFilterQueryURLEncoded != "")
            searchbar.updateSearchQuery(alarmsViewModel.currentSearchQuery ?: "")
        }
        if((alarmsViewModel.data.value?.first != ApiResult.SUCCESS) && (alarmsViewModel.data.value?.first != ApiResult.LOADING)) {
            alarmsViewModel.fetchAlarms(alarmAlertType, reset = true, searchQuery = "")
        }
        if (isAdded) {
            updateAppliedFilters(newFilterQuery)
        }
    }
    /**
     * Rebuilds the applied-filter chip row from the JSON query, with one chip per value labelled
     * from the display-name cache. The header shows the filters label and the chip count, so three
     * values give "(3)". With no values, the section is hidden.
     */
    private fun updateAppliedFilters(filters: String) {
        binding.commonAppliedFilters.appliedFilters.removeAllViews()
        var count = 0
        JSONObject(filters).also {
            it.keys().forEach { key ->
                (it.optJSONArray(key) ?: JSONArray()).let { array ->
                    for (i in 0 until array.length()) {
                        count++
                        val optionKey = array.optString(i)
                        val optionDisplayName =
                            GlobalFilterQueryHolder.getDisplayNameFromCache(
                                "Alarms",
                                filterKey,
                                key,
                                optionKey
                            )
                        val chipBinding = ViewFilterChipBinding.inflate(LayoutInflater.from(requireContext()))
                        chipBinding.root.text = optionDisplayName
                        // The tag packs four "|"-separated parts, and the click handler reads
                        // parts 2 and 3 back, so key and option values must not contain "|".
                        chipBinding.root.tag = listOf("Inventory", filterKey, key, optionKey).joinToString("|")
                        chipBinding.root.setOnClickListener {
                            val tag = it.tag.toString().split("|")
                            // Removing the option from the stored query and resyncing refetches
                            // the list and rebuilds these chips.
                            GlobalFilterQueryHolder.removeFilterOption(filterKey,tag[2], tag[3])
                            checkForFilterChangeNUpdate()
                        }
                        binding.commonAppliedFilters.appliedFilters.addView(chipBinding.root)
                    }
                }
            }
        }
        if (count > 0) {
            binding.commonAppliedFilters.appliedFiltersSection.visibility = View.VISIBLE
            binding.commonAppliedFilters.filtersCount.text =
                "${getString(R.string.filters)} (${count})"
        } else {
            binding.commonAppliedFilters.appliedFiltersSection.visibility = View.GONE
        }
    }


    /**
     * Created with the fragment, not the view. Its four lambdas forward item taps, load-more
     * requests, overflow menu picks and acknowledge toggles to the methods below.
     */
    internal val alarmsRecyclerViewAdapter =
        AlarmsRecyclerViewAdapter(
            { alarmId, deviceName -> alarmClickCallback(alarmId, deviceName) },
            { paginationLoadMoreCallback() },
            { position, alarm, menuId ->
                moreOptionClickedCallback(
                    position,
                    alarm,
                    menuId
                )
            },
            { isAcknowledged, entity, position -> acknowledgementClickedCallback(isAcknowledged, entity, position) },
        )


    /**
     * Only a settled SUCCESS state loads the next page, so scroll events during LOADING or
     * LOADING_MORE, or after an error, do not start overlapping requests.
     */
    internal fun paginationLoadMoreCallback() {
        if (alarmsViewModel.data.value?.first == ApiResult.SUCCESS) {
            alarmsViewModel.fetchAlarms(alarmAlertType, reset = false)
        }
    }

    /**
     * Dispatches an overflow menu pick. Delete asks for confirmation first, and unknown ids do
     * nothing.
     */
    internal fun moreOptionClickedCallback(
        position: Int,
        alarm: AlarmsListModel,
        menuId: Int
    ) {
        when (menuId) {
            R.id.context_menu_ping -> {
                pingDevice(alarm.deviceName)
            }

            R.id.context_menu_addNote -> {
                showAddNotesPopup(alarm.id)
            }

            R.id.context_menu_traceroute -> {
                traceRoute(alarm.deviceName)
            }

            R.id.context_menu_clear -> {
                clearAlarm(alarm.id)
            }

            R.id.context_menu_delete -> {
                AlertDialog.Builder(context).also { builder ->
                    builder.setMessage(getString(R.string.are_you_sure_to_delete_this_alarm))
                        .setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id ->
                            deleteAlarm(alarm.id)
                            dialog.dismiss()
                        })
                        .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id ->
                            dialog.dismiss()
                        })

                    builder.create().show()
                }
            }
        }
    }

    /**
     * Opens a results dialog with a spinner and runs the trace request. It then shows either the
     * error message or TraceResponse.Details; a reply without TraceResponse leaves the message
     * view empty. resultDialog is declared outside the try so the catch can close the dialog on
     * failure.
     */
    private fun traceRoute(deviceName: String) {
        snackbar.dismiss()
        alarmScope.launch {
            var resultDialog: AlertDialog? = null
            try {
                val connectivityManager =
                    NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!connectivityManager.isNetworkAvailable()) {
                    showResultSnackbar(
                        getString(R.string.no_network_connectivity),
                        "Failure"
                    )
                    return@launch
                }
                AppticsEvents.addEvent(
                    ZAEvents.Alarms.ZA_TRACE_CLICKED,
                    hashMapOf("TRACE" to "ALARM_LIST")
                )
                val dialog = AlertDialog.Builder(context)
                val binding = CommonResultsLayoutBinding.inflate(layoutInflater)
                dialog.setView(binding.root)
                binding.titleOfTheDialog.text = getString(R.string.trace_title)
                binding.progress.section.visibility = View.VISIBLE
                binding.message.visibility = View.GONE
                val alertDialog = dialog.create().also { it.show(); resultDialog = it }
                val resultRes = API.service.getTraceResponse(deviceName = deviceName)
                val response = JSONObject(resultRes)
                val errorObject = response.optJSONObject("error")
                binding.progress.section.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                if (errorObject != null) {
                    val message = errorObject.optString("message")
                    binding.message.text = message
                    AppticsEvents.addEvent(
                        ZAEvents.Alarms.ZA_TRACE_FAILED,
                        hashMapOf("TRACE" to "ALARM_LIST")
                    )
                } else {
                    val tracePingResponse = response.optJSONObject("TraceResponse")
                    if (tracePingResponse != null) {
                        val pingDetail = tracePingResponse.optString("Details")
                        binding.message.text = pingDetail
                    }
                    AppticsEvents.addEvent(
                        ZAEvents.Alarms.ZA_TRACE_SUCCESFUL,
                        hashMapOf("TRACE" to "ALARM_LIST")
                    )
                }
                // The OK handler is only attached after the reply, so until then the dialog closes
                // only through the usual cancel paths.
                binding.btnOk.setOnClickListener { alertDialog.dismiss() }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                resultDialog?.dismiss()
                showResultSnackbar(e.getCustomExceptionMessage(), "Failure")
            }
        }

    }

    /**
     * Same pattern as addNote and clearAlarm: a connectivity check, a click event and a loading
     * snackbar, then the request. An "error" object means failure; on success, a non-reset reload
     * follows.
     */
    private fun deleteAlarm(id: String) {
        alarmScope.launch {
            try {
                val connectivityManager =
                    NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!connectivityManager.isNetworkAvailable()) {
                    showResultSnackbar(
                        getString(R.string.no_network_connectivity),
                        "Failure"
                    )
                    return@launch
                }
                AppticsEvents.addEvent(
                    ZAEvents.Alarms.ZA_DELETE_CLICKED,
                    hashMapOf("DELETE" to "ALARM_LIST")
                )
                // The loading snackbar is a separate indefinite instance. Showing the result
                // snackbar replaces it, because Snackbar displays one at a time.
                showLoadingSnackBar("Deleting Alarm...")
                val deleteAlarmRes = API.service.deleteAlarm(alarmId = id)
                val errorObject = JSONObject(deleteAlarmRes).optJSONObject("error")
                if (errorObject != null) {
                    AppticsEvents.addEvent(
                        ZAEvents.Alarms.ZA_DELETE_FAILED,
                        hashMapOf("DELETE" to "ALARM_LIST")
                    )
                    val message = errorObject.optString("message");
                    showResultSnackbar(message, "Failure")
                    return@launch
                }
                AppticsEvents.addEvent(
                    ZAEvents.Alarms.ZA_DELETE_SUCCESFUL,
                    hashMapOf("DELETE" to "ALARM_LIST")
                )
                showResultSnackbar("Alarm Deleted Successfully", "Success")
                alarmsViewModel.fetchAlarms(alarmAlertType, reset = false, acknowledgement = true)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                showResultSnackbar(e.getCustomExceptionMessage(), "Failure")
            }
        }
    }

    /**
     * The focus and keyboard requests are posted with delays so they run after the dialog window
     * exists. Add rejects only empty text (whitespace passes), then sends the note and closes. Any
     * exception while building the dialog is swallowed.
     */
    private fun showAddNotesPopup(alarmId: String) {
        snackbar.dismiss()
        try {
            val dialog = AlertDialog.Builder(context)
            val binding: AddNotesLayoutBinding =
                AddNotesLayoutBinding.inflate(layoutInflater)
            binding.etNotes.postDelayed(200) {
                binding.etNotes.requestFocus()
            }
            dialog.setView(binding.root)
            val alertDialogShowNotes = dialog.create().also { it.show() }
            binding.etNotes.postDelayed(100) {
                (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(binding.etNotes, InputMethodManager.SHOW_IMPLICIT)
            }
            binding.addBtn.setOnClickListener { v: View? ->
                val notes = binding.etNotes.text.toString()
                if (notes.isNotEmpty() && notes != "") {
                    addNote(alarmId, notes)
                    alertDialogShowNotes.dismiss()
                } else {
                    Toast.makeText(
                        context, R.string.add_some_notes, Toast.LENGTH_SHORT
                    ).show()
                }
            }
            binding.cancelBtn.setOnClickListener {
                alertDialogShowNotes.dismiss()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Builds a new indefinite snackbar with the loading layout inserted above the default content.
     * It is not kept in the snackbar field, so only a later snackbar replaces it. The setPadding
     * values are in pixels.
     */
    fun showLoadingSnackBar(msg: String) {
        val snackbar =
            Snackbar.make(binding.root, "", Snackbar.LENGTH_INDEFINITE)
        val loadingSnackbarBinding = LoadingSnackbarBinding.inflate(layoutInflater)
        snackbar.view.setPadding(16, 0, 16, 16)
        loadingSnackbarBinding.message.text = msg
        (snackbar.view as Snackbar.SnackbarLayout).addView(loadingSnackbarBinding.root, 0)
        snackbar.show()
    }

    /**
     * Reuses the field snackbar: all its child views are removed and the custom layout inserted,
     * so each call replaces the last message. "Success" hides the close button, "Failure" shows
     * it, and other labels keep the inflated defaults. The duration is the LENGTH_LONG set in
     * onResume.
     */
    internal fun showResultSnackbar(msg: String, actionLabel: String) {
        val customSnackbarBinding = CustomSnackbarBinding.inflate(layoutInflater)
        snackbar.view.setPadding(16, 0, 16, 16)
        customSnackbarBinding.message.text = msg
        when (actionLabel) {
            "Success" -> {
                customSnackbarBinding.icon.setImageResource(R.drawable.new_ui_snackbar_success_icon)
                customSnackbarBinding.close.visibility = View.GONE
            }

            "Failure" -> {
                customSnackbarBinding.icon.setImageResource(R.drawable.new_ui_snackbar_failure_icon)
                customSnackbarBinding.close.visibility = View.VISIBLE
            }

            else -> {}
        }
        customSnackbarBinding.close.setOnClickListener {
            snackbar.dismiss()
        }
        (snackbar.view as Snackbar.SnackbarLayout).removeAllViews()
        (snackbar.view as Snackbar.SnackbarLayout).addView(
            customSnackbarBinding.root,
            0
        )
        snackbar.show()
    }

    /**
     * Shows a long snackbar with an Ok action when shouldShowInDialog is set, otherwise a short
     * plain one.
     */
    private fun showResultMessage(
        msg: String,
        title: String = "Message",
        shouldShowInDialog: Boolean = false
    ) {
        if (shouldShowInDialog) {
            Snackbar.make(binding.root, msg, Snackbar.LENGTH_LONG)
                .setText(msg)
                .setAction("Ok") {}
                .setActionTextColor(resources.getColor(R.color.selected_text_color))
                .show()
        } else {
            Snackbar.make(
                binding.root,
                msg,
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Posts a note with the same checks and reporting as deleteAlarm, but does not reload the list
     * on success.
     */
    private fun addNote(alarmId: String, note: String) {
        alarmScope.launch {
            try {
                val connectivityManager =
                    NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!connectivityManager.isNetworkAvailable()) {
                    showResultSnackbar(
                        getString(R.string.no_network_connectivity),
                        "Failure"
                    )
                    return@launch
                }
                AppticsEvents.addEvent(
                    ZAEvents.Alarms.ZA_ADDNOTES_CLICKED,
                    hashMapOf("ADD_NOTES" to "ALARM_LIST")
                )
                showLoadingSnackBar("Adding Note...")
                val addNoteRes = API.service.addNote(alarmId = alarmId, notes = note)
                val errorObject = JSONObject(addNoteRes).optJSONObject("error")
                if (errorObject != null) {
                    AppticsEvents.addEvent(
                        ZAEvents.Alarms.ZA_ADDNOTES_FAILED,
                        hashMapOf("ADD_NOTES" to "ALARM_LIST")
                    )
                    val message = errorObject.optString("message");
                    showResultSnackbar(message, "Failure")
                    return@launch
                }
                AppticsEvents.addEvent(
                    ZAEvents.Alarms.ZA_ADDNOTES_SUCCESFUL,
                    hashMapOf("ADD_NOTES" to "ALARM_LIST")
                )
                showResultSnackbar("Note Added Successfully", "Success")
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                showResultSnackbar(e.getCustomExceptionMessage(), "Failure")
            }
        }
    }

    /**
     * Clears the alarm and, on success, does the same non-reset reload as acknowledge and delete.
     */
    private fun clearAlarm(id: String) {
        alarmScope.launch {
            try {
                val connectivityManager =
                    NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!connectivityManager.isNetworkAvailable()) {
                    showResultSnackbar(
                        getString(R.string.no_network_connectivity),
                        "Failure"
                    )
                    return@launch
                }
                AppticsEvents.addEvent(
                    ZAEvents.Alarms.ZA_CLEAR_CLICKED,
                    hashMapOf("CLEAR" to "ALARM_LIST")
                )
                showLoadingSnackBar("Clearing Alarm...")
                val deleteAlarmRes = API.service.clearAlarm(alarmId = id)
                val errorObject = JSONObject(deleteAlarmRes).optJSONObject("error")
                if (errorObject != null) {
                    AppticsEvents.addEvent(
                        ZAEvents.Alarms.ZA_CLEAR_FAILED,
                        hashMapOf("CLEAR" to "ALARM_LIST")
                    )
                    val message = errorObject.optString("message");
                    showResultSnackbar(message, "Failure")
                    return@launch
                }
                AppticsEvents.addEvent(
                    ZAEvents.Alarms.ZA_CLEAR_SUCCESFUL,
                    hashMapOf("CLEAR" to "ALARM_LIST")
                )
                showResultSnackbar("Alarm Cleared Successfully", "Success")
                alarmsViewModel.fetchAlarms(alarmAlertType, reset = false, acknowledgement = true)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                showResultSnackbar(e.getCustomExceptionMessage(), "Failure")
            }
        }
    }

    /**
     * Same dialog flow as traceRoute, but reads PingResponse.Details from a successful reply.
     */
    private fun pingDevice(deviceName: String) {
        snackbar.dismiss()
        alarmScope.launch {
            var resultDialog: AlertDialog? = null
            try {
                val connectivityManager =
                    NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (!connectivityManager.isNetworkAvailable()) {
                    showResultSnackbar(
                        getString(R.string.no_network_connectivity),
                        "Failure"
                    )
                    return@launch
                }
                AppticsEvents.addEvent(
                    ZAEvents.Alarms.ZA_PING_CLICKED,
                    hashMapOf("PING" to "ALARM_LIST")
                )
                val dialog = AlertDialog.Builder(context)
                val binding = CommonResultsLayoutBinding.inflate(layoutInflater)
                dialog.setView(binding.root)
                binding.titleOfTheDialog.text = getString(R.string.ping_title)
                binding.progress.section.visibility = View.VISIBLE
                binding.message.visibility = View.GONE
                val alertDialog = dialog.create().also { it.show(); resultDialog = it }
                val pingResponseRes =
                    API.service.getPingResponse(deviceName = deviceName)
                val response = JSONObject(pingResponseRes)
                val errorObject = response.optJSONObject("error")
                binding.progress.section.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                if (errorObject != null) {
                    val message = errorObject.optString("message")
                    binding.message.text = message
                    AppticsEvents.addEvent(
                        ZAEvents.Alarms.ZA_PING_FAILED,
                        hashMapOf("PING" to "ALARM_LIST")
                    )
                } else {
                    val tracePingResponse = response.optJSONObject("PingResponse")
                    if (tracePingResponse != null) {
                        val pingDetail = tracePingResponse.optString("Details")
                        binding.message.text = pingDetail
                    }
                    AppticsEvents.addEvent(
                        ZAEvents.Alarms.ZA_PING_SUCCESFUL,
                        hashMapOf("PING" to "ALARM_LIST")
                    )
                }
                binding.btnOk.setOnClickListener { alertDialog.dismiss() }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                resultDialog?.dismiss()
                showResultSnackbar(e.getCustomExceptionMessage(), "Failure")
            }
        }
    }

    /**
     * isAcknowledged is the row's current state, so the request is its opposite: false sends
     * acknowledge and true sends unacknowledge. The row position is stored first so the failure
     * paths and the next list render can redraw it. The click event is recorded while the request
     * is still running.
     */
    internal fun acknowledgementClickedCallback(isAcknowledged: Boolean, entity: String,position: Int) {
        lastAcknowledgedPosition = position
        if (!isAcknowledged) {
            acknowledgeDevice(entity, true)
            AppticsEvents.addEvent(
                ZAEvents.Alarms.ZA_ACK_CLICKED,
                hashMapOf("ACK" to "ALARM_LIST")
            )
        } else {
            acknowledgeDevice(entity, false)
            AppticsEvents.addEvent(
                ZAEvents.Alarms.ZA_UNACK_CLICKED,
                hashMapOf("UNACK" to "ALARM_LIST")
            )
        }
    }

    /**
     * The parameter order is (entity, isAcknowledge), the reverse of acknowledgeDeviceRequest.
     * Running in alarmScope ties the request to the view's lifetime.
     */
    private fun acknowledgeDevice(entity: String, isAcknowledge: Boolean) {
        alarmScope.launch {
            this@AlarmCategoryViewpagerFragment.acknowledgeDeviceRequest(isAcknowledge, entity)
        }
    }

}
