/*
 * Chooses which alarm stays selected after the alarm list changes, searching outward from the old
 * position for the closest ID still present.
 */
package com.calvodex.itom_common.modules.alarms

data class SelectedAlarmDetails(
    private val alarmIDStr: String,
    val alarmTab: AlarmTabs
) {
    val alarmID: String
        get() = alarmIDStr.trim()

    /**
     * Example: old [a,b,c,d] with c selected and new [a,b] gives b, because d at index 3 is gone;
     * with new [a,d], d wins since the higher index is checked first.
     */
    fun selectNearestAvailableAlarm(
        oldIdList: List<String>,
        newIdList: List<String>
    ): SelectedAlarmDetails? = try {
        // Searches with the untrimmed ID; if it is absent, index is -1 and only positions from 0
        // upward are checked.
        val index = oldIdList.indexOf(alarmIDStr)
        var distance = 1
        var selectedId: String? = null
        while (distance <= oldIdList.size) {
            val idToLeft = if ((index + distance) < oldIdList.size) {
                val id = oldIdList[index + distance]
                if (newIdList.contains(id)) id else null
            }
            else null
            val idToRight = if ((index - distance) >= 0) {
                val id = oldIdList[index - distance]
                if (newIdList.contains(id)) id else null
            }
            else null
            if (idToLeft != null) {
                selectedId = idToLeft
                break
            }
            else if (idToRight != null) {
                selectedId = idToRight
                break
            }

            ++distance
        }
        // If no old neighbour survives, the !! throws and the catch falls back to the first new
        // ID, or null when the new list is empty.
        copy(alarmIDStr = selectedId!!)
    } catch (exception: Exception) {
        val validId = newIdList.firstOrNull()
        if (validId != null) {
            copy(alarmIDStr = validId)
        } else {
            null
        }
    }
}
