/*
 * Shows a centred 24dp spinner as a lazy list footer while another page of config changes loads.
 * The item reads the wrapped result and draws the indicator only when it is a success marked as
 * pagination, otherwise it emits nothing.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange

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
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models.ConfigChangesModel

class PaginationProgress(private val devList: APIResultWrapper<List<ConfigChangesModel.ConfigChangeItemModel>>)  {

    @Composable
    fun LazyItemScope.Item() {

        // This cast throws ClassCastException unless devList is APIResultWrapper.Success, so the
        // item must only be placed once the result has succeeded.
        val resultWrapper = devList as APIResultWrapper.Success
        if (resultWrapper.successType == APIResultWrapper.SuccessType.PAGINATION) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp, bottom = 30.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    strokeWidth = 2.5.dp,
                )
            }
        }

    }

}
