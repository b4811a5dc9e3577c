/*
 * Drives a six-box code entry in which each box has its own watcher. A watcher moves focus to the
 * next box once its box holds one character, and it enables the OK button only while all six boxes
 * hold exactly one character each.
 */
package module.login.ui.utilities

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * editArray needs at least six boxes, with the last at index 5. nextView must be non-null for
 * every other box.
 */
class OTPtextWatcher (
    private val currentView: EditText,
    private val nextView: View?,
    private val editArray: Array<EditText>,
    private val okButton: View,
    private val errorLayout: View
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable) {
        val text = editable.toString()
        when (currentView.id) {
            // The last box has no next view, so it only recomputes the button.
            editArray[5].id -> {
                okButton.isEnabled = false
                okButton.isEnabled = editArray[0].text.length == 1 && editArray[1].text.length == 1
                        && editArray[2].text.length == 1 && editArray[3].text.length == 1
                        && editArray[4].text.length == 1 && editArray[5].text.length == 1
            }
            else -> {
                // Focus moves on only when a box holds exactly one character, so clearing a box
                // leaves focus where it is.
                if (text.length == 1) {
                    errorLayout.visibility = View.GONE
                    if (currentView != editArray[5]) nextView!!.requestFocus()
                }
                okButton.isEnabled = (editArray[0].text.length == 1 && editArray[1].text.length == 1
                        && editArray[2].text.length == 1 && editArray[3].text.length == 1
                        && editArray[4].text.length == 1 && editArray[5].text.length == 1)
            }
        }
    }
}
