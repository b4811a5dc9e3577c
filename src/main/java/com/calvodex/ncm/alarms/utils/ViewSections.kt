package com.calvodex.ncm.alarms.utils

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.PopupMenu
import androidx.annotation.StringRes
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.ncm.R
import com.calvodex.ncm.databinding.AlarmsLayoutWithRefreshBinding
import com.calvodex.ncm.databinding.CommonErrorInfoLayoutBinding
import com.calvodex.ncm.databinding.CustomListviewSearchbarBinding

/**
 * Shows this view and hides the other given views; this view may be among them.
 */
fun View.makeMeVisibleAndHideOthers(vararg others: View) {
    others.forEach { if (it !== this) it.visibility = View.GONE }
    visibility = View.VISIBLE
}

/**
 * Shows one of the list page's sections (loader, error or content) and hides the other two.
 */
fun AlarmsLayoutWithRefreshBinding.makeSectionVisible(section: View) {
    section.makeMeVisibleAndHideOthers(commonLoader.section, commonError.section, content)
}

/**
 * Sets the message of the error section; the retry button shows only when a retry can help.
 */
fun CommonErrorInfoLayoutBinding.setData(message: String, showRefreshButton: Boolean = true) {
    infoText.text = message
    refreshButton.visibility = if (showRefreshButton) View.VISIBLE else View.GONE
}

fun CommonErrorInfoLayoutBinding.setData(@StringRes message: Int, showRefreshButton: Boolean = true) =
    setData(root.context.getString(message), showRefreshButton)

/**
 * The button scrolls the list back to its first row; it shows only while the list is scrolled down.
 */
fun AlarmsLayoutWithRefreshBinding.enableGotoTopFAB() {
    fab.setOnClickListener { recyclerViewList.smoothScrollToPosition(0) }
    recyclerViewList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateGotoTopFABVisibility()
        }
    })
    updateGotoTopFABVisibility()
}

fun AlarmsLayoutWithRefreshBinding.updateGotoTopFABVisibility() {
    if (recyclerViewList.canScrollVertically(-1)) fab.show() else fab.hide()
}

/**
 * A search runs on the keyboard's search action with the typed text; clearing the field runs it
 * with null.
 */
fun AlarmsLayoutWithRefreshBinding.enableSearchBar(
    context: Context,
    hint: String,
    onFilterClick: () -> Unit,
    onSearch: (String?) -> Unit
) {
    val searchField = commonSearchbar.searchTextInputEditText
    searchField.hint = hint
    commonSearchbar.filterContainer.setOnClickListener { onFilterClick() }
    searchField.setOnEditorActionListener { view, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            onSearch(view.text.toString())
            true
        } else false
    }
    searchField.doAfterTextChanged {
        commonSearchbar.clearTextIconContainer.visibility =
            if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    commonSearchbar.clearTextIconContainer.setOnClickListener {
        searchField.setText("")
        onSearch(null)
    }
}

/**
 * The drop-down lists the options (key to title); the chosen key goes to onOptionChange.
 */
fun AlarmsLayoutWithRefreshBinding.enableSearchOptions(
    context: Context,
    options: Map<String, String>,
    prefKeyFetch: () -> String,
    onOptionChange: (String) -> Unit
) {
    commonSearchbar.dropDownIconContainer.visibility = View.VISIBLE
    commonSearchbar.dropDownIconContainer.setOnClickListener { anchor ->
        val keys = options.keys.toList()
        PopupMenu(context, anchor).apply {
            keys.forEachIndexed { index, key ->
                menu.add(0, index, index, options.getValue(key)).apply {
                    isCheckable = true
                    isChecked = key == prefKeyFetch()
                }
            }
            setOnMenuItemClickListener {
                onOptionChange(keys[it.itemId])
                true
            }
        }.show()
    }
}

fun CustomListviewSearchbarBinding.updateHintText(hint: String) {
    searchTextInputEditText.hint = hint
}

fun CustomListviewSearchbarBinding.updateSearchQuery(query: String) {
    if (searchTextInputEditText.text.toString() != query) searchTextInputEditText.setText(query)
}

fun CustomListviewSearchbarBinding.updateFilterApplied(context: Context, isApplied: Boolean) {
    filterIcon.setImageResource(if (isApplied) R.drawable.alarm_filter_applied else R.drawable.alarm_filter)
}
