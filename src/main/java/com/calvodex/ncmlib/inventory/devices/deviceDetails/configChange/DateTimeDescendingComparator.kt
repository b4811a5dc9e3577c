package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange

import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models.ConfigChangesModel

// Orders config change items by date and time, newest first
class DateTimeDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Passing o2 first gives newest-first order. Any element that is not a
        // ConfigChangeItemModel throws ClassCastException.
        return compareValues((o2 as ConfigChangesModel.ConfigChangeItemModel).dateTime, (o1 as ConfigChangesModel.ConfigChangeItemModel).dateTime)
    }
}
