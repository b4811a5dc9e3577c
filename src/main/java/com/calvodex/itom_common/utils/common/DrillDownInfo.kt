/*
 * Keeps one callback per drill-down data class and hands each data object to the callback
 * registered for its class. Callers first register an action by class, may check whether one
 * exists, then pass concrete data to executeDrillDownAction. Each data subtype carries the
 * activity plus the names, ids or alarm JSON that its own action needs.
 */
package com.calvodex.itom_common.utils.common

import androidx.appcompat.app.AppCompatActivity
import kotlin.reflect.KClass
import org.json.JSONObject

/**
 * As a singleton object, the registered actions are shared by every caller for the life of the
 * process.
 */
object DrillDownInfo {

    sealed class DrillDownData {
        /**
         * Mutable and null until set after construction; every subtype inherits it, not only the
         * OPM ones.
         */
        var interfaceDetails : OPMInterfaceDrillDown? = null

        class NFADevicesDrillDown(
            val activity: AppCompatActivity,
            val displayName: String,
            val id: String
        ): DrillDownData()

        class NFAIPGroupsDrillDown(
            val activity: AppCompatActivity,
            val displayName: String,
            val id: String
        ): DrillDownData()

        class NFAInterfacesDrillDown(
            val activity: AppCompatActivity,
            val displayName: String,
            val id: String
        ): DrillDownData()

        class NCMDevicesDrillDown(
            val activity: AppCompatActivity,
            val displayName: String,
            val ncmIpAddress: String
        ): DrillDownData()

        class OPMInterfaceDrillDown(
            val activity: AppCompatActivity,
            val displayName: String,
            val interfaceID: String
        ): DrillDownData()

        class OPMDeviceDrillDown(
            val activity: AppCompatActivity,
            val name: String,
            val alarmsResponse: JSONObject
        ): DrillDownData()

        class OPMGroupDrillDown(
            val activity: AppCompatActivity,
            val name: String,
            val alarmsResponse: JSONObject
        ): DrillDownData()

        class FWADeviceDrillDown(
            val activity: AppCompatActivity,
            val sourceDisplayName: String,
            val sourceRid: String
        ): DrillDownData()

        class FWARuleDrillDown(
            val activity: AppCompatActivity,
            val sourceDisplayName: String,
            val sourceRid: String
        ): DrillDownData()

        class APMMonitorDetailsDrillDown(
            val activity: AppCompatActivity,
            val resourceId: String
        ): DrillDownData()

        class NetworkPathGraphDrillDown(
            val activity: AppCompatActivity,
            val moID: String
        ): DrillDownData()


        class URLDrillDown(
            val activity: AppCompatActivity,
            val deviceRid: String,
            val alarmsResponse: JSONObject
        ): DrillDownData()

    }

    // Private map to store the drilldown actions
    private val drillDownActions: MutableMap<KClass<out DrillDownData>, DrillDownCallback<out DrillDownData>> = mutableMapOf()

    /**
     * A second registration for the same class replaces the earlier callback.
     */
    fun <T : DrillDownData> registerDrillDownAction(type: KClass<T>, action: DrillDownCallback<T>) {
        drillDownActions[type] = action
    }

    // Function to check availability
    fun <T : DrillDownData> isDrillDownActionAvailable(type: KClass<T>): Boolean {
        // Matches the exact class key only, so a registration for one subtype never answers for
        // another.
        return drillDownActions.containsKey(type)
    }

    fun executeDrillDownAction(drillDownData : DrillDownData) {
        // The cast is unchecked, but registerDrillDownAction pairs each class key with a callback
        // for that same type, so the callback receives data of its declared type.
        @Suppress("UNCHECKED_CAST")
        val drillDownCallback =
            drillDownActions[drillDownData::class] as? DrillDownCallback<DrillDownData>
        // When no action is registered for this class, the call does nothing and reports nothing.
        drillDownCallback?.execute(drillDownData)
    }

    interface DrillDownCallback<T: DrillDownData> {
        fun execute(drillDownData: T)
    }
}
