/*
 * Holds a composable lambda for one lazy-list item, which shows a full-width Text padded by 16 dp.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val navigationLibItemContent: @Composable (LazyItemScope.(Int) -> Unit) = {
    Text(
        text = "I'm item $it",
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    )
}
