/*
 * Does the same as AddNotesFocusRunnable: it focuses the notes field and implicitly requests the
 * soft keyboard. It throws IllegalStateException from requireContext when run after the fragment
 * is detached.
 */
package com.calvodex.ncm.alarms

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.calvodex.ncm.databinding.AddNotesLayoutBinding

class AddNotesFocusRunnable2(private val addNotesBinding: AddNotesLayoutBinding , private val fragment: AlarmCategoryViewpagerFragment) : Runnable {
    override fun run() {
        addNotesBinding.etNotes.requestFocus()
        val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(
            addNotesBinding.etNotes,
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}
