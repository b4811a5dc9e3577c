/*
 * Describes one selectable filter option with a key, a title taken from a plain string or a string
 * resource, a count, and a Compose MutableState selection flag. Its companion extensions copy a
 * single option or a list with fresh selection state, so a copy can be toggled without changing
 * the original.
 */
package com.calvodex.mes_utils.common.components.filter.filter_page.models

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource

class CommonFilterOption(
    val key: String,
    @StringRes val titleRes: Int? = null,
    val titleString: String? = null,
    val count: Int = 0,
    var isSelected: MutableState<Boolean> = mutableStateOf(false)
) {

    val title: String
        /**
         * The getter is composable because stringResource reads from the composition, and a
         * non-null titleString takes precedence over titleRes.
         */
        @Composable
        get() = titleString ?: stringResource(id = titleRes!!)

    companion object {
        fun List<CommonFilterOption>.createDeepCopy() : List<CommonFilterOption> {
            return this.map {
                it.createDeepCopy()
            }
        }

        // Wraps the current value in a new mutableStateOf so the copy's selection is independent,
        // while the other fields are read-only and copied as they are.
        fun CommonFilterOption.createDeepCopy() : CommonFilterOption {
            return CommonFilterOption(
                key = this.key,
                titleRes = this.titleRes,
                titleString = this.titleString,
                count = this.count,
                isSelected = mutableStateOf(this.isSelected.value)
            )
        }
    }

}
