/*
 * A ViewModelStoreOwner with its own store. dispose clears the store and every ViewModel it holds.
 */
package com.calvodex.mes_utils.common.utils

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ComposeViewModelStoreOwner : ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    fun dispose() {
        viewModelStore.clear()
    }
}
