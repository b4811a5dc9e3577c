/*
 * Holds a time filter made of a frame name that defaults to "today" and optional start and end
 * dates, compared by value; reset puts all three back to that default.
 */
package com.calvodex.ncmlib.Utils

class TimeFilterParamData {

    var timeFrame: String? = "today"
    var startDate: String? = null
    var endDate: String? = null

    /**
     * True only when timeFrame is exactly "custom"; null or any other frame gives false.
     */
    fun getDateRange(): Boolean {
        return timeFrame == "custom"
    }

    fun reset() {
        timeFrame = "today"
        endDate = null
        startDate = null

    }

    override fun equals(other: Any?): Boolean {
        return other is TimeFilterParamData && (timeFrame == other.timeFrame && startDate == other.startDate && endDate == other.endDate)
    }

    /**
     * Uses the usual 31-multiplier combination, and a null field counts as 0, so objects that are
     * equal hash equally.
     */
    override fun hashCode(): Int {
        var result = timeFrame?.hashCode() ?: 0
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        return result
    }


    companion object {

        const val DATE_FORMAT = "yyyy-MM-dd"
        const val TIME_FORMAT = "HH:mm"
        /**
         * Combines to "yyyy-MM-dd HH:mm".
         */
        const val DATE_TIME_FORMAT = "$DATE_FORMAT $TIME_FORMAT"

        fun stringToDateTime(str: String?): Pair<String?, String?> {
            return try {
                Pair(str, null)
            } catch (e: Exception) {
                Pair(null, null)
            }
        }

    }


}
