package com.calvodex.ncmlib.inventory.changes.config

/**
 * States of the FAB animation run by animateFab.
 */
enum class AnimationState {
    YET2START, ANIMATING, ENDED
}
