/*
 * Draws one device-group row of a lazy list as a radio option. Tapping the row stores its pair as
 * the selected group in the shared filter state, then closes the bottom sheet in a coroutine.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeviceGroupItem(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val listValues: MutableState<List<Pair<String, String>>>
) {
    @Composable
    operator fun invoke(
        items: LazyItemScope,
        index: Int
    ) {
        // index must lie inside listValues.value or the lookup throws; each pair's first value is
        // used as the id for matching and its second as the shown label.
        val deviceGroup = listValues.value[index]
        // A group is shown as selected when its id matches the selected group's id
        val value = filterData.value.deviceGroup.value?.first == deviceGroup.first
        RadioCheckbox(
            deviceGroup.second,
            value
        ) {
            // Assigned at once, before the launched hide starts.
            filterData.value.deviceGroup.value = deviceGroup
            scope.launch {
                hideDeviceGroupSheetFromList(sheetState)
            }
        }
    }

}
