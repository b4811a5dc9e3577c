/*
 * Retrofit interface for the alarm, alert-detail and device tool endpoints. Every method suspends
 * and returns the raw response body as a String, so the Retrofit given to setApiData needs a
 * converter that can produce String. GET calls send @Query parameters, and the @FormUrlEncoded
 * POST calls send @Field form values. Each path begins with "/", so Retrofit resolves it from the
 * host root and drops any path in the base URL.
 */
package com.calvodex.itom_common.utils.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ItomCommonApiTemplate {


    //Alarm

    @GET("/api/json/alarm/listAlarms")
    suspend fun fetchAlarms(
        @Query("alertType") alertType: String,
        @Query("isFluidic") isFluidic: Boolean = true,
        @Query("isWebclient") isWebclient: Boolean = false,
        @Query("isNotes") isNotes: Boolean = true,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int,
        @Query("page") page: Int = 1,
        @Query("sortByColumn") sortByColumn: String = "modTime",
        @Query("sortByType") sortByType: String = "desc",
        @Query("filters") filters: String,
        @QueryMap additionalFilterQueries: Map<String, String>
    ): String

    @FormUrlEncoded
    @POST("/api/json/alarm/acknowledgeAlarm")
    suspend fun acknowledgeAlarm(
        @Field("alarmId") alarmId: String,
        @Field("type") type: String? = null
    ): String

    @FormUrlEncoded
    @POST("/api/json/alarm/unAcknowledgeAlarm")
    suspend fun unAcknowledgeAlarm(
        @Field("alarmId") alarmId: String,
        @Field("type") type: String? = null
    ): String

    @FormUrlEncoded
    @POST("/api/json/alarm/clearAlarm")
    suspend fun clearAlarm(
        @Field("alarmId") alarmId: String,
        @Field("type") type: String? = null
    ): String

    @FormUrlEncoded
    @POST("/api/json/alarm/deleteAlarm")
    suspend fun deleteAlarm(
        @Field("alarmId") alarmId: String,
        @Field("type") type: String? = null
    ): String

    /**
     * The Kotlin parameter is entityId, but it goes out under the query key "entity".
     */
    @GET("/api/json/alarm/getAnnotation")
    suspend fun fetchAnnotations(
        @Query("alarmId") alarmId: String,
        @Query("entity") entityId: String
    ): String

    /**
     * New notes are attached to an alarm by alarmId, while the edit and delete calls below address
     * an existing note by its noteID.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/addNotes")
    suspend fun addNotes(
        @Field("notes") notes: String,
        @Field("alarmId") alarmId: String,
        @Field("type") type: String? = null
    ): String

    /**
     * Only the note's id is sent, so the server identifies the note without an alarmId.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/deleteAlarmNote")
    suspend fun deleteAlarmNote(
        @Field("noteID") notesId: String,
    ): String

    /**
     * The form carries the replacement text together with the id of the note being changed.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/updateAlarmNote")
    suspend fun editAlarmNote(
        @Field("notes") notes: String,
        @Field("noteID") notesId: String,
    ): String

    /**
     * Takes the same alarmId and "entity" query pair as fetchAnnotations.
     */
    @GET("/api/json/alarm/alarmProperties")
    suspend fun fetchAlarmProperties(
        @Query("alarmId") alarmId: String,
        @Query("entity") entityId: String
    ): String

    // FWA Alerts
    @GET("/api/json/fwaalarms/getAlertDetails")
    suspend fun fetchAlertDetails(
        @Query("auditId") auditId: String,
        @Query("alarmid") alarmId: String,
        @Query("Alert_type") alertType: String
    ): String

    // Tools

    @FormUrlEncoded
    @POST("/api/json/device/getPingResponse")
    suspend fun getPingResponse(
        @Field("deviceName") deviceName: String,
        @Field("isBulk") isBulk: String? = null
    ): String

    /**
     * Unlike getPingResponse, this call takes only the device name and has no isBulk field.
     */
    @FormUrlEncoded
    @POST("/api/json/device/getTraceResponse")
    suspend fun getTraceResponse(
        @Field("deviceName") deviceName: String
    ): String



}
