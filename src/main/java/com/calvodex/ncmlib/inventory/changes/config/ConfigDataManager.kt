/*
 * Keeps a single ConfigData for the whole process. initialize builds it from its arguments and
 * getConfigData returns it, so initialize must run first. Each later initialize call replaces the
 * stored value.
 */
package com.calvodex.ncmlib.inventory.changes.config

object ConfigDataManager {

    /**
     * Stays null until initialize first runs, and this object never resets it to null.
     */
    private var instance: ConfigData? = null

    fun initialize(
        showDiff: String?,
        diffLimitExceeds: Boolean?,
        diffLimitMsg: String?,
        leftResourceName: String,
        leftVersionNo: String,
        leftFileType: String,
        rightResourceName: String,
        rightVersionNo: String,
        rightFileType: String,
        allLeft: List<RowData>?,
        allRight: List<RowData>?,
        diffLeft: List<RowData>?,
        diffRight: List<RowData>?,
        addedCount: String,
        modifiedCount: String,
        deletedCount: String,
        addedValue: Boolean,
        modifiedValue: Boolean,
        deletedValue: Boolean
    ) {
        // The arguments go in by position, so their order must match ConfigData's constructor.
        // Swapping two same-typed values, such as leftVersionNo and leftFileType, would still
        // compile.
        instance = ConfigData(
            showDiff, diffLimitExceeds, diffLimitMsg,
            leftResourceName, leftVersionNo, leftFileType,
            rightResourceName, rightVersionNo, rightFileType,
            allLeft, allRight, diffLeft, diffRight,
            addedCount, modifiedCount, deletedCount,
            addedValue, modifiedValue, deletedValue
        )
    }

    fun getConfigData(): ConfigData {
        // Throws IllegalStateException if called before any initialize call.
        return instance ?: throw IllegalStateException("ConfigData has not been initialized")
    }
}
