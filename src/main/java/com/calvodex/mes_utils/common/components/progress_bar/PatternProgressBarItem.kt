/*
 * Shows a horizontal pattern progress bar as a lazy-list item, padded and 12 dp tall, whose fill
 * comes from the item's index.
 */
package com.calvodex.mes_utils.common.components.progress_bar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.calvodex.mes_utils.ui.theme.MESColors

@Composable
fun LazyItemScope.PatternProgressBarItem(index: Int) {
    PatternProgressBar(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .height(12.dp),
        borderColor = MESColors.dashboardSunsetOrange,
        fillColor = MESColors.dashboardIndianRed,
        progress = index / 100f,
        trackColor = MESColors.tintGrey
    )
}
