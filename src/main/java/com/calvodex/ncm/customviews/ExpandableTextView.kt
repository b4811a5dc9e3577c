/*
 * A TextView that starts clamped to two lines with an end ellipsis and toggles between full height
 * and the clamp on each tap.
 */
package com.calvodex.ncm.customviews

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var isExpanded = false
    private var customMaxLines = 2

    init {
        setMaxLines(customMaxLines)
        ellipsize = TextUtils.TruncateAt.END

        setOnClickListener {
            isExpanded = !isExpanded
            maxLines = if (isExpanded) Int.MAX_VALUE else customMaxLines
        }
    }

    /**
     * Changes the collapsed line cap and applies it at once, without changing the expanded flag.
     */
    fun setCustomMaxLines(customMaxLines: Int) {
        this.customMaxLines = customMaxLines
        maxLines = customMaxLines
        invalidate()
    }
}
