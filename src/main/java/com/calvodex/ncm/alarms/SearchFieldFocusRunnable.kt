/*
 * Focuses the fragment's search field and implicitly requests the soft keyboard. It reads
 * fragment.binding and requireContext, so it must run while the fragment is attached and its
 * binding exists.
 */
package com.calvodex.ncm.alarms

import android.content.Context
import android.view.inputmethod.InputMethodManager

class SearchFieldFocusRunnable(private val fragment: AlarmCategoryViewpagerFragment) : Runnable {
    override fun run() {
        fragment.binding.commonSearchbar.searchTextInputEditText.requestFocus()
        val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(
            fragment.binding.commonSearchbar.searchTextInputEditText,
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}
