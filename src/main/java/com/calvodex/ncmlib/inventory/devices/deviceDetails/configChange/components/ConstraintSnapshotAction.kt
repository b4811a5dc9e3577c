package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

/**
 * Snapshots the current constraint set: the first time it seeds [start] and [end],
 * afterwards it sends the snapshot through [channel].
 */
class ConstraintSnapshotAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    /**
     * The first call only seeds the states; every later call sends a snapshot.
     */
    override fun invoke() {
        val current = RawConstraintSet(scope.containerObject.clone())
        // Sending starts only once both states are set. trySend never suspends, so a snapshot is
        // dropped when the channel cannot take it.
        if (start.value != null && end.value != null) {
            channel.trySend(current)
        } else {
            start.value = current
            // Both states start from the same snapshot.
            end.value = start.value
        }
    }
}
