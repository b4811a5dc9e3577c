/*
 * Records where each gesture starts. Once a move has gone farther sideways than the touch slop,
 * and farther sideways than vertically, the layout stops intercepting for the rest of that
 * gesture. All other events go through SwipeRefreshLayout's own interception.
 */
package com.calvodex.ncmlib.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * A pull-to-refresh layout that leaves mostly horizontal drags to its parent, so a pager holding
 * it still changes pages.
 */
class CustomSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var isHorizontalDrag = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                // Reset on each down event so one gesture's direction does not carry into the
                // next.
                isHorizontalDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - startX)
                // The flag holds for the rest of the gesture, so a drag that later turns vertical
                // still does not start a refresh. For example, with a slop of 16 px, a dx of 20
                // and a dy of 5 marks the gesture horizontal.
                if (isHorizontalDrag || (dx > touchSlop && dx > abs(event.y - startY))) {
                    isHorizontalDrag = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
