/*
 * Holds a time-filter selection as a named time frame plus optional start and end strings. It
 * starts at "today" with no start or end, because init calls reset. Equality and hashing cover all
 * three fields, so two instances with the same selection compare equal. The companion splits a
 * combined date-time string into separate date and time strings.
 */
package com.calvodex.mes_utils.common.components.filter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeFilterParamData {

    var timeFrame : String? = null
    var startDate : String? = null
    var endDate : String? = null

    init {
        reset()
    }

    /**
     * This is true only when the frame is exactly "custom". Any other value, including null, gives
     * false.
     */
    fun getDateRange() = timeFrame == "custom"

    fun reset(){
        timeFrame = "today"
        startDate = null
        endDate = null
    }

    override fun equals(other: Any?): Boolean {
        return if(other is TimeFilterParamData) this.timeFrame == other.timeFrame && this.startDate == other.startDate && this.endDate == other.endDate
        else false
    }

    override fun hashCode(): Int {
        var result = timeFrame?.hashCode() ?: 0
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm"
        const val DATE_FORMAT = "yyyy-MM-dd"
        const val TIME_FORMAT = "HH:mm"
        /**
         * The method parses with the device default locale. For an input ending in " 14:30", the
         * second element is "14:30". A null input fails at the !!, and like any text that does not
         * parse, it is caught and returns a pair of nulls.
         */
        fun stringToDateTime(formattedDateTime: String?): Pair<String?, String?> {
            val inputFormat = SimpleDateFormat(DATE_TIME_FORMAT,Locale.getDefault())
            val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
            val timeFormat = SimpleDateFormat(TIME_FORMAT, Locale.getDefault())

            return try {
                val date: Date = inputFormat.parse(formattedDateTime!!)!!
                Pair(dateFormat.format(date), timeFormat.format(date))
            } catch (e: Exception) {
                Pair(null,null)
            }
        }

    }
}
