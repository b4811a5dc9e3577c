/*
 * Shows toasts so that a new one replaces, rather than waits behind, the last one shown.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

object SingleToast {

    private var mToast: Toast? = null

    @SuppressLint("ShowToast")
    fun show(context: Context?, text: String?, duration: Int) {
        // Cancelling first stops toasts from queueing.
        if (mToast != null) mToast?.cancel()
        mToast = Toast.makeText(context, text, duration)
        mToast?.show()

    }
}
