/*
 * Defines the alarms module's serializable navigation destinations and carries one through an
 * Android Bundle. toBundle stores the route as a JSON string under one key, and fromBundle decodes
 * it back, so both must share that key and serializer.
 */
package com.calvodex.itom_common.modules.alarms

import android.os.Bundle
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
sealed class AlarmsModuleRoutes {
    @Serializable
    data class AlarmsList(val alarmTab: AlarmTabs? = null, val filter:String? = null,val groupNameCache:String? = null) :
        AlarmsModuleRoutes()

    @Serializable
    class AlarmDetails private constructor() :
        AlarmsModuleRoutes() {
        var alarmID :String?  = null
            private set
        var alarmTab:String? = null
            private set
        var entityId:String? = null
            private set
        var isFromNotification : Boolean = false
            private set

        /**
         * Used for a known alarm; entityId stays null and isFromNotification stays false.
         */
        constructor(alarmID:String, alarmTab: String? = null) : this() {
            this.alarmID = alarmID
            this.alarmTab = alarmTab
        }

        /**
         * Used for an entity, with isFromNotification defaulting to true; alarmID and alarmTab
         * stay null.
         */
        constructor(entityId: String, isFromNotification: Boolean = true) : this() {
            this.entityId = entityId
            this.isFromNotification = isFromNotification
        }
    }

    @Serializable
    data class AlarmsFilter(val alarmTab: AlarmTabs) :
        AlarmsModuleRoutes()

    companion object {
        private const val ALARMS_MODULE_ROUTES_DATA_KEY = "start_destination"
        fun toBundle(routes: AlarmsModuleRoutes): Bundle {
            val bundle = Bundle()
            // The sealed-class serializer records the subclass, so decoding restores the same
            // concrete route.
            bundle.putString(ALARMS_MODULE_ROUTES_DATA_KEY, Json.encodeToString(AlarmsModuleRoutes.serializer(), routes))
            return bundle
        }

        fun fromBundle(bundle: Bundle): AlarmsModuleRoutes? {
            // A bundle without the key yields null.
            val sRoutes = bundle.getString(ALARMS_MODULE_ROUTES_DATA_KEY) ?: return null
            return Json.decodeFromString<AlarmsModuleRoutes?>(sRoutes)
        }
    }

    /**
     * ModuleRoot does not extend AlarmsModuleRoutes, so toBundle cannot take it.
     */
    @Serializable
    object ModuleRoot
}
