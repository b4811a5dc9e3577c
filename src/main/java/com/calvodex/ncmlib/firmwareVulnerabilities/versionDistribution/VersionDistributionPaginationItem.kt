/*
 * Draws a centered loading spinner at the bottom of the version distribution list while another
 * page is being fetched. It shows only when the result's successType is PAGINATION; for any other
 * success type nothing is drawn.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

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

internal class VersionDistributionPaginationItem(
    private val versionDistList: APIResultWrapper<List<VersionDistributionItem>>
) {
    @Composable
    fun LazyItemScope.Content() {
        // A result that is not Success throws on this cast, so the caller must add this item only
        // after data has loaded.
        if ((versionDistList as APIResultWrapper.Success).successType == APIResultWrapper.SuccessType.PAGINATION) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 30.dp),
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
