/*
 * Builds AllConfigViewModel from the added, modified and deleted flags carried in ConfigNavData.
 */
package com.calvodex.ncmlib.inventory.changes.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ConfigDiffViewModelFactory(
    private val argObj: ConfigNavData
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and AllConfigViewModel is always returned, so the cast holds only when
     * that class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AllConfigViewModel(argObj.addedBoolean, argObj.modifiedBoolean, argObj.deletedBoolean) as T
    }
}
