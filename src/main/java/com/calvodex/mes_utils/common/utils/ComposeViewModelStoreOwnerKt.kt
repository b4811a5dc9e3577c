/*
 * Gives a composable a ViewModel store tied to its time in the composition. remember keeps one
 * owner across recompositions, and leaving the composition disposes it, clearing its ViewModels.
 */
@file:JvmName("ComposeViewModelStoreOwnerKt")

package com.calvodex.mes_utils.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner

@Composable
fun rememberViewModelStoreOwner(): ViewModelStoreOwner {
    val viewModelStoreOwner = remember { ComposeViewModelStoreOwner() }
    DisposableEffect(viewModelStoreOwner) {
        onDispose {
            viewModelStoreOwner.dispose()
        }
    }
    return viewModelStoreOwner
}
