/*
 * Hosts a fragment inside a Compose screen. The AndroidView factory either reuses the view of a
 * fragment already registered under the saved container id, or builds a FrameLayout with that id
 * and adds widgetFragment to it in a new transaction.
 */
package com.calvodex.ncm.dashboard

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

@Composable
fun NavigateToFragment(supportFragmentManager: FragmentManager, widgetFragment: Fragment) {
    // Saved across recreation, so the factory looks up the same id and findFragmentById can return
    // the fragment added before.
    val containerId = rememberSaveable { mutableStateOf(ViewCompat.generateViewId()) }

    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            // check whether fragment is already added
            val existing = supportFragmentManager.findFragmentById(containerId.value)
            if (existing != null && existing.view != null) {
                (existing.view?.parent as? ViewGroup)?.removeView(existing.view)
                // The view is first removed from its old parent because a view may have only one
                // parent; AndroidView then adopts it.
                return@AndroidView existing.view!!
            }

            // if not, create container and add fragment
            val container = FrameLayout(context).apply {
                // The transaction below places the fragment by this id.
                id = containerId.value
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }

            // add fragment
            supportFragmentManager.beginTransaction()
                .add(container.id, widgetFragment)
                .commit()

            container
        },
        update = {
        }
    )
}
