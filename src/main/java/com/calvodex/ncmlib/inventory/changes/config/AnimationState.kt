package com.calvodex.ncmlib.inventory.changes.config

/**
 * File-private, so code outside this file cannot name these states.
 */
private enum class AnimationState {
    YET2START, ANIMATING, ENDED
}
