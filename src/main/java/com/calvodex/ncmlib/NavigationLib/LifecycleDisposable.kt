/*
 * Serves as a DisposableEffect result that, on disposal, runs the onDispose callback first and
 * then removes the observer from the owner's lifecycle.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleDisposable(
    private val onDispose: () -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        onDispose()
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
