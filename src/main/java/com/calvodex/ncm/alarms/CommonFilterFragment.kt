/*
 * Shows a screen of filter controls built from a serialized FilterListDataModel passed in the
 * arguments, and saves the chosen selection as a JSON query under filterKey in
 * GlobalFilterQueryHolder. onCreate decodes the arguments, and onViewCreated restores the saved
 * query into the model and builds one checkbox, radio or dropdown section per filter; each control
 * then writes straight into the model's options. Apply serializes the model, stores it, pops back
 * and asks the list page to recheck its filters, while back press first checks whether the
 * selection changed and asks for confirmation if so.
 */
package com.calvodex.ncm.alarms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.ncm.Utils.GlobalFilterQueryHolder
import com.calvodex.ncm.alarms.utils.AlarmsInstance
import com.calvodex.ncm.alarms.utils.CommonFilterType
import com.calvodex.ncm.alarms.utils.FilterListDataModel
import com.calvodex.ncm.alarms.utils.getFilterConfirmOnExitDialog
import com.calvodex.ncm.alarms.utils.makeMeVisibleAndHideOthers
import com.calvodex.ncm.alarms.utils.setData
import com.calvodex.ncm.databinding.CommonFilterListFragmentBinding
import com.calvodex.ncm.databinding.ListItemMultiChoiceListBinding
import com.calvodex.ncm.databinding.ListItemSingleChoiceListBinding
import com.calvodex.ncm.databinding.ViewFilterDropdownBinding
import com.calvodex.ncm.databinding.ViewFilterMultiSelectionBinding
import org.json.JSONObject

class CommonFilterFragment : BaseFragment() {

    private lateinit var binding: CommonFilterListFragmentBinding
    private var title: String? = null
    private lateinit var filterModel: FilterListDataModel
    private var isAlarm: Boolean = false
    private var isInventory: Boolean = false
    private var isExpandedWidget: Boolean = false
    private var inventoryTab: InventoryTab = InventoryTab.DEVICES
    private lateinit var filterKey: String

    /**
     * Requires arguments holding the filterModel JSON and filterKey: without arguments the
     * lateinit fields stay unset and later access throws, and a missing filterKey fails at the !!
     * below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString("title")
            val json = it.getString("filterModel", null)
            val type = object : TypeToken<FilterListDataModel>() {}.type
            filterModel = Gson().fromJson(json, type)
            filterKey = it.getString("filterKey")!!
            isAlarm = it.getBoolean("isAlarm", true)
            isInventory = it.getBoolean("isInventory", true)
            isExpandedWidget = it.getBoolean("isExpandedWidget", false)
            inventoryTab = it.getSerializable("inventoryTab") as? InventoryTab ?: InventoryTab.DEVICES
        }
    }

    /**
     * The three page states; makeMeVisibleAndHideOthers shows one of them and hides the rest.
     */
    private val allViews get(): Array<View> = arrayOf(binding.content, binding.commonLoader.section, binding.commonError.section)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CommonFilterListFragmentBinding.inflate(layoutInflater)
        setHasOptionsMenu(true)
        title?.let { (requireActivity() as AppCompatActivity).supportActionBar?.title = it }
        binding.timeFilter.section.visibility = View.GONE
        // Back press goes through confirmPageExit so unsaved changes can be confirmed; tying the
        // callback to viewLifecycleOwner removes it when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            confirmPageExit()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Content is shown only when at least one filter has options; otherwise the error section
        // says none are available.
        if (filterModel.filters.isNotEmpty() && filterModel.filters.any { it.options.isNotEmpty() }) {
            binding.content.makeMeVisibleAndHideOthers(*allViews)
            // Restores the last applied query, so reopening the screen shows the previous choices.
            setSelection(getGetFilterJson())
            binding.filterApply.setOnClickListener { applyCurrentFilter() }
            // Reset passes no query, so the model is refreshed from an empty JSON object and the
            // sections are rebuilt.
            binding.filterReset.setOnClickListener { setSelection() }
        } else {
            binding.commonError.setData("No Filters available", false)
            binding.commonError.section.makeMeVisibleAndHideOthers(*allViews)
        }
    }

    /**
     * Returns the stored query for filterKey, or "{}" when it is empty, so JSONObject in
     * setSelection always gets an object to parse.
     */
    private fun getGetFilterJson(): String {
        return GlobalFilterQueryHolder.getQuery(filterKey).ifEmpty { "{}" }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home is consumed here without further action; back navigation goes through the
            // dispatcher callback.
            android.R.id.home -> {
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setSelection(query: String = "{}") {
        // The model is updated first because the UI is rebuilt entirely from its options'
        // isSelected flags.
        filterModel.updateSelectionFromJSON(JSONObject(query))
        updateUiWithSelection(filterModel)
    }

    private fun updateUiWithSelection(data: FilterListDataModel) {
        // Cleared first because reset calls this again; without it each reset would append a
        // second copy of every section.
        binding.filterGroup.removeAllViews()
        // Filters without options are skipped, and filter types other than FILTER_LIST and
        // FILTER_DROP_DOWN add no view.
        data.filters.filter { it.options.isNotEmpty() }.forEach { filter ->
            if (filter.filterType == CommonFilterType.FILTER_LIST) {
                val layoutWidget = LinearLayout(context)
                // This local binding shadows the fragment's, which is why the section is added
                // through this.binding below.
                val binding = ViewFilterMultiSelectionBinding.inflate(layoutInflater)
                binding.title.text = filter.title
                filter.options.forEach { opt ->
                    binding.filterList.addView(
                        if (filter.isMultiSelect) {
                            ListItemMultiChoiceListBinding.inflate(layoutInflater).apply {
                                checkBox.text =
                                    if (!filter.isOptionCountNeeded) opt.title else opt.title + " (${opt.count})"
                                checkBox.isChecked = opt.isSelected
                                // The checkbox updates only its own option; state lives in the
                                // model and is read back when applying.
                                checkBox.setOnClickListener { v ->
                                    val isChecked = (v as MaterialCheckBox).isChecked
                                    opt.isSelected = isChecked
                                }
                            }.root
                        } else {
                            ListItemSingleChoiceListBinding.inflate(layoutInflater).apply {
                                radiobutton.text =
                                    if (!filter.isOptionCountNeeded) opt.title else opt.title + " (${opt.count})"
                                radiobutton.isChecked = opt.isSelected
                                // Clears the model and every radio button in this section by hand
                                // before marking the clicked one; the lookup assumes the option
                                // list is the second child of the inflated section's root.
                                radiobutton.setOnClickListener { v ->
                                    filter.unSelectAll()
                                    ((layoutWidget.getChildAt(0) as LinearLayout).getChildAt(1) as LinearLayout).children
                                        .forEach { (it as RadioButton).isChecked = false }
                                    opt.isSelected = true
                                    (v as RadioButton).isChecked = true
                                }
                            }.root
                        }
                    )
                }
                layoutWidget.addView(binding.root.apply { layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT) })
                this.binding.filterGroup.addView(layoutWidget)
            } else if (filter.filterType == CommonFilterType.FILTER_DROP_DOWN) {
                val layoutWidget = LinearLayout(context)
                val binding = ViewFilterDropdownBinding.inflate(layoutInflater)
                binding.title.text = filter.title
                binding.filterDropdown.tag = filter.key
                // linkedMapOf keeps the dropdown in option order; if several options are marked
                // selected the last one wins, and with none the key stays empty.
                val optMap = linkedMapOf<String, String>()
                var selectedKey = ""
                filter.options.forEach { opt ->
                    optMap[opt.key] = opt.title
                    if(opt.isSelected) {
                        selectedKey = opt.key
                    }
                }
                binding.filterDropdown.setArrayData("Choose ${filter.title}", optMap, selectedKey)
                // Picking an entry makes its option the only selected one; a key matching no
                // option leaves nothing selected.
                binding.filterDropdown.setOnSectionCallback { _, entry ->
                    filter.unSelectAll()
                    filter.options.firstOrNull { opt -> opt.key == entry.key }?.apply { isSelected = true }
                }
                layoutWidget.addView(binding.root.apply { layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT) })
                this.binding.filterGroup.addView(layoutWidget)
            }
        }
    }

    private fun applyCurrentFilter() {
        // The query is stored before popping back and before checkFilters, so the list page sees
        // the new selection when it rechecks.
        val queryJson = filterModel.generateJsonQueryString("{}")
        GlobalFilterQueryHolder.setQuery(filterKey, queryJson)
        AlarmsInstance.navigateBackFromFilter.popBack()
        AlarmsInstance.listPageCallbacks.checkFilters()
    }

    private fun confirmPageExit() {
        if (isFiltersChanged()) {
            // Confirming applies and stores the selection; the other callback leaves without
            // storing anything.
            getFilterConfirmOnExitDialog(requireContext(), { applyCurrentFilter() }) { AlarmsInstance.navigateBackFromFilter.popBack() }
        } else {
            AlarmsInstance.navigateBackFromFilter.popBack()
        }
    }

    private fun isFiltersChanged(): Boolean {
        val selectedQuery = filterModel.generateJsonQueryString("{}")
        // Compares the current selection with what is stored for filterKey, also passing the
        // model's default query; any difference triggers the exit dialog.
        return !GlobalFilterQueryHolder.areTheQueriesSame(filterKey, selectedQuery, filterModel.getDefaultQuery())
    }
}
