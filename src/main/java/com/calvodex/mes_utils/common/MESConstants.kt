/*
 * Holds shared constants: a Compose float tween of 800 ms after a 200 ms delay with decelerating
 * easing, a date-time pattern, three page sizes and a minimum duration.
 */
package com.calvodex.mes_utils.common

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween

object MESConstants {
    object UiConstants {
        /**
         * A getter, so each read builds a new TweenSpec.
         */
        val stdTweenAnimation: TweenSpec<Float>
            get() = tween(800, 200, LinearOutSlowInEasing)
    }
    const val STANDARD_TIME_FORMAT = "dd MMM yyyy hh:mm a z"

    const val paginationPerRequestCount50 = 50
    const val paginationPerRequestCount100 = 100
    const val paginationPerRequestCount500 = 500

    const val MIN_API_DURATION = 400
}
