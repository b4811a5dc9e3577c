/*
 * Holds reusable slide transitions for Compose Navigation destinations. Each one is a lambda on
 * AnimatedContentTransitionScope that builds an enter or exit transition. The transitions slide in
 * one of four directions over one shared duration, so an enter and an exit with the same direction
 * move the incoming and outgoing screens together.
 */
package com.calvodex.mes_utils.common.utils

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

object ComposeNavAnimations {
    /**
     * Every transition shares this duration, so entering and exiting screens finish at the same
     * moment.
     */
    private const val NAV_DURATION_MILLIS = 300

    /**
     * Slides the new screen in toward the left, starting from the right edge. It pairs with
     * slide2LeftExit, which pushes the old screen out to the left.
     */
    val slide2LeftEnter: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) = {
        slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(
                durationMillis = NAV_DURATION_MILLIS
            )
        )
    }

    /**
     * Takes the outgoing screen off the left edge, the same direction slide2LeftEnter moves in.
     */
    val slide2LeftExit: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) = {
        slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(
                durationMillis = NAV_DURATION_MILLIS
            )
        )
    }

    /**
     * Mirrors the left pair, bringing the screen in from the left edge.
     */
    val slide2RightEnter: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
        {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(
                    durationMillis = NAV_DURATION_MILLIS
                )
            )
        }

    val slide2RightExit: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) =
        {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(
                    durationMillis = NAV_DURATION_MILLIS
                )
            )
        }

    /**
     * Up brings the screen in from the bottom, and the Down transitions below bring it in from the
     * top.
     */
    val slide2UpEnter: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
        {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Up,
                animationSpec = tween(
                    durationMillis = NAV_DURATION_MILLIS
                )
            )
        }

    val slide2UpExit: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) = {
        slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Up,
            animationSpec = tween(
                durationMillis = NAV_DURATION_MILLIS
            )
        )
    }

    val slide2DownEnter: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
        {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Down,
                animationSpec = tween(
                    durationMillis = NAV_DURATION_MILLIS
                )
            )
        }

    val slide2DownExit: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) =
        {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Down,
                animationSpec = tween(
                    durationMillis = NAV_DURATION_MILLIS
                )
            )
        }
}
