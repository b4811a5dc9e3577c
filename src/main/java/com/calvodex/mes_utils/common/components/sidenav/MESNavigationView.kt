/*
 * Hosts Compose content in a FrameLayout inside a DrawerLayout and passes the drawer's open state
 * to that content. init registers a drawer listener that writes open and closed events into
 * observable state, which recomposes the content. The content's width is 75% of the screen in dp,
 * capped at 385 dp.
 */
package com.calvodex.mes_utils.common.components.sidenav

import android.util.AttributeSet
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.drawerlayout.widget.DrawerLayout

class MESNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts true, so the content sees the drawer as open until the first close event.
     */
    private val isOpened: MutableState<Boolean> = mutableStateOf(true)

    fun updateDrawerStatus(isDrawerOpened: Boolean) {
        isOpened.value = isDrawerOpened
    }

    /**
     * Each call adds another listener and another ComposeView, so the view expects a single call.
     */
    fun init(
        drawer: DrawerLayout,
        content: @Composable (isNavigationViewOpened: Boolean) -> Unit,
    ) {
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerOpened(drawerView: View) {
                updateDrawerStatus(true)
                // Moves focus to the drawer after it opens.
                drawerView.requestFocus()
            }

            override fun onDrawerClosed(drawerView: View) {
                updateDrawerStatus(false)
            }

        })

        // Example: 1080 px at density 2.625 is about 411 dp, 75% gives 308 dp (under the 385 cap),
        // and that is 808 px. At 800 dp wide, 600 dp is capped to 385.
        val displayMetrics = context.resources.displayMetrics
        val screenWidthDp: Float = displayMetrics.widthPixels / displayMetrics.density
        val drawerWidthPercentage = 0.75f
        val otherDeviceDrawerWidthDP: Int = (screenWidthDp * drawerWidthPercentage).toInt()
        val maxWidthInDP: Int = 385
        val minimumWidth: Int = minOf(maxWidthInDP, otherDeviceDrawerWidthDP)
        val minimumWidthInPixel = dp2px(context, minimumWidth)

        val composeView = ComposeView(context).apply {
            layoutParams = LayoutParams(
                minimumWidthInPixel,
                LayoutParams.MATCH_PARENT
            )
            setContent {
                content(isOpened.value)
            }
        }

        addView(composeView)
    }

    companion object {
        /**
         * Multiplies dp by the screen density and truncates, so 308 dp at 2.625 becomes 808 px.
         */
        private fun dp2px(context: Context, dp: Int): Int {
            val scale = context.resources.displayMetrics.density
            return (dp * scale).toInt()
        }
    }
}
