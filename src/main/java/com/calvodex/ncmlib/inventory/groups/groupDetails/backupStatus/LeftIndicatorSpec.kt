/*
 * Gives a Transition segment over Int a soft Dp spring with stiffness 50, which moves far slower
 * than the right-side spring's 1500.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.Dp

object LeftIndicatorSpec {
    val Transition.Segment<Int>.leftIndicatorSpec: FiniteAnimationSpec<Dp>
        get() = spring(
            stiffness = 50f,
        )
}
