/*
 * Draws one line of a side-by-side config diff inside a lazy list. The line's color comes from its
 * styleClass. Its pane's height map and its stored height are passed to PortraitCustomRow.
 * Afterwards, the larger of the top and bottom heights is recorded for that row. All three maps
 * are keyed by rowCount as a string, and 44 is used wherever a key is missing.
 */
package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.example.ncm.view.PortraitCustomRow
import com.calvodex.ncmlib.R
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * The list is read through its ref on every composition, so assigning a new element changes which
 * rows are drawn.
 */
class PortraitConfigRowItem (
    private val configMutableList: Ref.ObjectRef<List<ConfigListItemPortrait>>,
    private val viewModel: AllConfigViewModel,
    private val isTop: Boolean,
    private val itemHeightListTop: Map<String, Int>,
    private val itemHeightListBottom: Map<String, Int>,
    private val itemHeightList: MutableMap<String, Int>,
    private val maxCountTextWidth: Float

        ) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // This string is also the key into all three height maps below.
        val rowNo = configMutableList.element[index].rowCount.toString()
        val lineContentColor = when(configMutableList.element[index].styleClass) {
            "diffNewLine" -> colorResource(id = R.color.addedLineColor)
            "diffDeletedLine" -> colorResource(id = R.color.deletedLineColor)
            "diffModifiedLine" -> colorResource(id = R.color.modifiedLineColor)
            else -> colorResource(id = R.color.lt_font_black)
        }
        // The stored height is read before this composition writes it. For example, if top is 60
        // and bottom is 44, the row stores 60, and that value is used on the next pass.
        PortraitCustomRow (rowNo = rowNo,
            data = configMutableList.element[index].data,
            highlightColor = lineContentColor,
            viewModel = viewModel,
            heightListTop = if(isTop) itemHeightListTop else itemHeightListBottom,
            currentRowItemHeight = itemHeightList[configMutableList.element[index].rowCount.toString()] ?: 44,
            maxCountTextWidth = maxCountTextWidth)
        // Keep the row height in sync with the taller of the two panes
        itemHeightList[configMutableList.element[index].rowCount.toString()] = max(itemHeightListTop[configMutableList.element[index].rowCount.toString()] ?: 44, itemHeightListBottom[configMutableList.element[index].rowCount.toString()] ?: 44)

    }

}
