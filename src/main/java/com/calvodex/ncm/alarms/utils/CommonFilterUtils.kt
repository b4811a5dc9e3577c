/*
 * Shows a Material dialog asking whether changed filters should be applied or discarded, then runs
 * the matching callback.
 */
package com.calvodex.ncm.alarms.utils

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

fun getFilterConfirmOnExitDialog(
    context: Context,
    applyCallback: () -> Unit,
    discardCallback: () -> Unit
) {
    MaterialAlertDialogBuilder(context)
        .setTitle("Filters has been changed")
        .setPositiveButton("Apply") { _, _ ->
            applyCallback.invoke()
        }
        .setNegativeButton("Discard") { dialog, _ ->
            dialog.cancel()
            // Discard cancels the dialog before its callback runs, while Apply relies on the
            // builder's default dismissal.
            discardCallback.invoke()
        }.show()
}
