/*
 * Focuses the notes field and asks the input method to show the keyboard for it, using the
 * fragment's context. Focus is requested first because showSoftInput acts on the focused view.
 */
package com.calvodex.ncm.alarms

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import com.calvodex.ncm.databinding.AddNotesLayoutBinding

class ShowNoteKeyboardRunnable(private val addNotesBinding: AddNotesLayoutBinding,private val fragment:NewAlarmDetailsFragment):Runnable {
    override fun run() {
        addNotesBinding.etNotes.requestFocus()
        val imm = fragment.requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(addNotesBinding.etNotes, InputMethodManager.SHOW_IMPLICIT)
    }
}
