/*
 * Focuses the notes field of the given add-notes layout and implicitly asks the input method to
 * show the keyboard. requireContext throws IllegalStateException if the fragment is detached when
 * this runs.
 */
package com.calvodex.ncm.alarms

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.calvodex.ncm.databinding.AddNotesLayoutBinding

class AddNotesFocusRunnable(private val addNotesBinding: AddNotesLayoutBinding , private val fragment: AlarmCategoryViewpagerFragment) : Runnable {
    override fun run() {
        addNotesBinding.etNotes.requestFocus()
        val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(
            addNotesBinding.etNotes,
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}
