/*
 * Turns changes in the first visible index into toolbar and go-to-top visibility, keeping the last
 * index in shared state to tell scroll direction.
 */
package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

class ScrollToolbarCollector(
    private val goToTopVisible: MutableState<Boolean>,
    private val viewModel: AllConfigViewModel,
    private val previousScrollPosition: MutableState<Int>
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        if (value == 0) {
            goToTopVisible.value = false
        }

        // Moving from index 3 to 5 hides the toolbar and shows go-to-top; moving from 5 to 2 shows
        // the toolbar again; an equal index changes nothing here.
        if (value > previousScrollPosition.value) {
            viewModel.toolbarVisibility.value = false
            goToTopVisible.value = true
        } else if (value < previousScrollPosition.value) {
            viewModel.toolbarVisibility.value = true
        }

        // Stored last so the next emission compares against this index.
        previousScrollPosition.value = value
    }
}
