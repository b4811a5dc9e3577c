/*
 * Turns a text view into a single-choice picker over an ordered map from key to label.
 * setArrayData must run first: it stores the map, shows the selected label and installs a click
 * handler that opens showSingleOptionSelectionDialog. Picking a row updates selectedPosition and
 * the text, then passes the view's tag and the chosen entry to the section callback. Positions are
 * indexes into the map's iteration order, so that order must stay stable between calls.
 */
package com.calvodex.ncm.alarms.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import com.calvodex.ncm.R
import com.calvodex.ncm.databinding.DialogCommonSingleChoiceListBinding
import com.calvodex.ncm.databinding.ListItemSingleChoiceListBinding

class CustomSpinner : AppCompatTextView {
//here data map contains key as id and value as actual string
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Index into dataMap's iteration order, kept in step with the shown text.
     */
    private var selectedPosition: Int = 0

    /**
     * Set only by setArrayData; getSelectedKey and setSelectedKey throw if called before it.
     */
    private lateinit var dataMap: Map<String, String>

    /**
     * No-op default, so picking a row works even when no callback was registered.
     */
    private var mCallback: ((incidentPriorityId: String, info: Map.Entry<String, String>) -> Unit) =
        { _, _ -> }

    fun setOnSectionCallback(callback: ((incidentPriorityId: String, info: Map.Entry<String, String>) -> Unit)) {
        mCallback = callback
    }

    fun getSelectedKey(): Map.Entry<String, String> {
        // For example, with {"1"="High", "2"="Low"} and position 1, this returns the entry
        // "2"="Low".
        return dataMap.entries.toList()[selectedPosition]
    }

    fun setSelectedKey(value: String) {
        // The key must be in the map; otherwise indexOf gives -1 and the lookup below throws
        // IndexOutOfBoundsException.
        selectedPosition = dataMap.keys.toMutableList().indexOf(value)
        text = dataMap.values.toMutableList()[selectedPosition]
    }

    fun setArrayData(title: String?, dataMap: Map<String, String>, selectedKey: String) {
        this.dataMap = dataMap
        // The same precondition applies here: an unknown selectedKey makes the next line throw.
        selectedPosition = dataMap.keys.toMutableList().indexOf(selectedKey)
        text = dataMap.values.toMutableList()[selectedPosition]
        // The listener captures this call's dataMap but reads selectedPosition at click time, so
        // the dialog pre-checks the current choice.
        setOnClickListener {
            showSingleOptionSelectionDialog(context, title, dataMap, selectedPosition) { position ->
                selectedPosition = position
                text = dataMap.values.toMutableList()[selectedPosition]
                // The view's tag must already hold a non-null String, or this cast throws when a
                // row is picked.
                mCallback.invoke(
                    tag as String,
                    dataMap.entries.toMutableList()[selectedPosition]
                )
            }
        }
    }

    /**
     * A companion function, so the dialog can be shown without a CustomSpinner instance.
     */
    companion object {
        @SuppressLint("SetTextI18n")
        fun showSingleOptionSelectionDialog(
            context: Context,
            title: String?,
            dataMap: Map<String, String>,
            selectedPosition: Int,
            onItemSelectionCallback: (Int) -> Unit
        ) {

            val binding = DialogCommonSingleChoiceListBinding.inflate(LayoutInflater.from(context))

            if (title != null) {
                binding.title.text = title
            } else {
                // With no title, the whole title section is hidden rather than left empty.
                binding.titleSection.visibility = View.GONE
            }

            for ((index, value) in dataMap.values.withIndex()) {
                binding.items.addView(
                    ListItemSingleChoiceListBinding.inflate(LayoutInflater.from(context)).apply {
                        radiobutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        radiobutton.text = value
                        // The row's index is stored as its tag and read back in the click handler
                        // below as the chosen position.
                        root.tag = index
                        // Only the current row is pre-checked. Any click closes the dialog, so no
                        // radio-group handling is needed.
                        if (index == selectedPosition) {
                            radiobutton.isChecked = true
                        }
                    }.root
                )
            }
            // Deferred with post, so the sizing runs after this call finishes and the dialog has
            // been shown below, when row heights can be read.
            binding.scrollview.post {
                binding.scrollview.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Every row is assumed to be as tall as the first. For example, with 100px
                    // rows and 16px padding, 5 rows give 516 and 12 rows give 966. The result is
                    // capped at 70% of screen height, so a 2000px screen caps it at 1400.
                    height = StrictMath.min(
                        (Resources.getSystem().displayMetrics.heightPixels * 0.7).toInt(),
                        /*If the total number of items is more than 9 then nine and a half items are visible.*/
                        /*And at the same time if the text is more than two lines then the item height will be increased.
                        * So the alert dialog height will increase till 70%.*/
                        /*Or else the dialog height will adjust to its content.*/
                        /*In here the considered layout file is: list_item_single_choice_list.xml*/
                        (if (binding.items.childCount <= 9)
                            (binding.items.getChildAt(0).height * binding.items.childCount) + (
                                    context.resources.getDimension(R.dimen.content_padding_vertical)
                            )
                        else
                            ((binding.items.getChildAt(0).height * 9.5).toInt()) + (
                                    context.resources.getDimension(R.dimen.content_padding_vertical)
                            )).toInt()
                    )
                }
            }
            // show() returns the dialog, which the row and close listeners below capture so they
            // can dismiss it.
            val dialog = AlertDialog.Builder(context).setView(binding.root).show()
            for (item in binding.items.children) {
                item.setOnClickListener {
                    // Sends the tapped row's index, not its key, back to the caller.
                    onItemSelectionCallback.invoke(it.tag as Int)
                    dialog.dismiss()
                }
            }
            // Closing dismisses the dialog without invoking the callback, so the selection stays
            // unchanged.
            binding.icClose.setOnClickListener {
                dialog.dismiss()
            }
        }
    }
}
