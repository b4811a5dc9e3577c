/*
 * Gives a Transition segment over Int a stiff Dp spring with stiffness 1500, so this edge settles
 * well before the left one at 50.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.Dp

object RightIndicatorSpec {
    val Transition.Segment<Int>.rightIndicatorSpec: FiniteAnimationSpec<Dp>
        get() = spring(
            stiffness = 1500f, // Medium
        )
}
