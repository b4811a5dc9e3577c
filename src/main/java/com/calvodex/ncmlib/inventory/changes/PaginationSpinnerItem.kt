/*
 * Draws a small centred progress spinner as the trailing lazy-list item, but only when the wrapped
 * result is a Success whose successType is PAGINATION. In every other success type it emits
 * nothing and takes no space. The result is captured when the object is constructed, so showing a
 * later state needs a new instance.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.calvodex.ncmlib.api.APIResultWrapper

// Trailing list item that shows a spinner while the next page is being loaded.
internal class PaginationSpinnerItem(
    private val chList: APIResultWrapper<List<Change>>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A chList that is not Success throws ClassCastException here, so this item must only be
        // added while the list is in the Success state.
        if ((chList as APIResultWrapper.Success).successType == APIResultWrapper.SuccessType.PAGINATION) {
            // The full-width row with centred arrangement puts the 24dp spinner in the middle
            // horizontally. The 30dp vertical padding separates it from the last row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 30.dp, horizontal = 0.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    strokeWidth = 2.5.dp
                )
            }
        }
    }
}
