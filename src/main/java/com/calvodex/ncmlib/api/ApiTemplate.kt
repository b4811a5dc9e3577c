/*
 * Declares the server's JSON API as a Retrofit service interface: alarms and their notes,
 * configuration change and conflict grids, device inventory and device actions, schedules,
 * compliance, firmware vulnerability data, and the mobile login configuration call. Retrofit
 * builds the implementation at runtime. Each suspend method becomes one request: for GET, its
 * annotated parameters become query-string pairs, and for POST they become form-encoded body
 * fields. Each method returns the raw response body as a String for callers to parse. Every method
 * sends an apiKey defaulting to API.apiKey; Kotlin reads that default at each call, so whatever
 * value it holds then is sent. Most grid endpoints share paging parameters: rows defaults to 100
 * and page comes from the caller.
 */
package com.calvodex.ncmlib.api

import com.calvodex.ncmlib.Utils.Constants
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The suspend methods declare a non-null body type, so a 2xx response resumes with the body, a
 * non-2xx status throws HttpException, and network failures are also thrown at the call site. Most
 * methods put the defaulted key first, so callers pass the later required arguments by name to
 * keep that default.
 */
interface ApiTemplate {

    /**
     * Sends only the key. Because the path starts with a slash, it resolves against the host root
     * of the base URL.
     */
    @GET("/api/json/admin/licenseDetails")
    suspend fun fetchServerDetails(
        @Query("apiKey") key: String = API.apiKey
    ): String

    @GET("/api/json/alarm/listAlarms")
    suspend fun fetchAlarms(
        @Query("alertType") alertType: String?,
        @Query("apiKey") key: String = API.apiKey,
        @Query("isFluidic") isFluidic: Boolean = true,
        @Query("isWebclient") isWebclient: Boolean = false,
        @Query("isNotes") isNotes: Boolean = true,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int = 1,
        @Query("sortByColumn") sortByColumn: String = "modTime",
        @Query("sortByType") sortByType: String = "desc",
        @Query("filters") filters: String?,
        @QueryMap additionalFilterQueries: Map<String, String>
    ): String

    /**
     * alarmId comes after the defaulted key, so a single positional argument would bind to key;
     * pass alarmId by name.
     */
    @GET("/api/json/alarm/getAnnotation")
    suspend fun fetchAnnotations(
        @Query("apiKey") key: String = API.apiKey,
        @Query("alarmId") alarmId: String
    ): String

    /**
     * Same request shape as fetchAnnotations; only the path differs.
     */
    @GET("/api/json/alarm/alarmProperties")
    suspend fun fetchAlarmProperties(
        @Query("apiKey") key: String = API.apiKey,
        @Query("alarmId") alarmId: String
    ): String

    @FormUrlEncoded
    @POST("/api/json/alarm/addNotes")
    suspend fun addNote(
        @Field("apiKey") key: String = API.apiKey,
        @Field("alarmId") alarmId: String,
        @Field("notes") notes: String
    ): String

    /**
     * The note is addressed only by the noteID field, which notesId fills; no alarm id is sent.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/deleteAlarmNote")
    suspend fun deleteNote(
        @Field("apiKey") key: String = API.apiKey,
        @Field("noteID") notesId: String
    ): String

    /**
     * Both the new text and noteID are required. There is no alarmId field, so the note id alone
     * selects the note.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/updateAlarmNote")
    suspend fun updateNote(
        @Field("apiKey") key: String = API.apiKey,
        @Field("notes") notes: String,
        @Field("noteID") notesId: String
    ): String

    /**
     * The alarm is named through the entity field, not alarmId as in clearAlarm and deleteAlarm.
     * isFluidic is sent as true unless overridden.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/acknowledgeAlarm")
    suspend fun acknowledgeAlarm(
        @Field("apiKey") key: String = API.apiKey,
        @Field("entity") entity: String,
        @Field("isFluidic") isFludic: Boolean = true
    ): String

    /**
     * Takes the same three fields as acknowledgeAlarm and posts them to the un-acknowledge path.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/unAcknowledgeAlarm")
    suspend fun unAcknowledgeAlarm(
        @Field("apiKey") key: String = API.apiKey,
        @Field("entity") entity: String,
        @Field("isFluidic") isFludic: Boolean = true
    ): String

    /**
     * Addresses the alarm by alarmId, and sends isFluidic=true by default.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/clearAlarm")
    suspend fun clearAlarm(
        @Field("apiKey") key: String = API.apiKey,
        @Field("alarmId") alarmId: String,
        @Field("isFluidic") isFludic: Boolean = true
    ): String

    /**
     * Sends only key and alarmId; unlike clearAlarm, no isFluidic field goes out.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/deleteAlarm")
    suspend fun deleteAlarm(
        @Field("apiKey") key: String = API.apiKey,
        @Field("alarmId") alarmId: String
    ): String

    /**
     * By default this asks for a seven-day window on NCMVersion__TIMESTAMP, with jqgrid_id taken
     * from Constants.CHANGE_GRID_ID. advancedFilters, page and filters have no default.
     * hw_search_filters and sord default to null and are then left out of the query entirely, so
     * set them only when a value is wanted.
     */
    @GET("/api/json/ncmconfig/listAllConfigs")
    suspend fun listChanges(
        @Query("apiKey") key: String = API.apiKey,
        @Query("TIME_FILTER_FIELD") timeFilter: String = "NCMVersion__TIMESTAMP",
        @Query("TIME_DURATION") timeDuration: String = "7Days",
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String = Constants.CHANGE_GRID_ID,
        @Query("advancedFilters") advancedFilters: String,
        @Query("hw_search_filters") hw_search_filters:String?=null,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord:String?=null,
        @Query("filters") filters: String
    ): String

    /**
     * Takes only the key and returns the body unparsed.
     */
    @GET("/api/json/ncmdevice/listInventoryTabs")
    suspend fun listInventoryTabs(
        @Query("apiKey") key: String = API.apiKey
    ): String

    /**
     * Keep the method name as spelled when calling it. Unlike listChanges, jqgrid_id defaults to
     * the literal Changes, and filters is nullable, so passing null omits it.
     */
    @GET("/api/json/ncmdevice/listDeviceGroup")
    suspend fun listDeviecGroup(
        @Query("apiKey") key: String = API.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String = "Changes",
        @Query("advancedFilters") advancedFilters: String,
        @Query("hw_search_filters") hw_search_filters:String?=null,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("filters") filters: String?,
        @Query("sord") sord:String?=null
    ): String

    /**
     * The address goes in the IPADDRESS query pair; this interface does not interpret the answer.
     */
    @GET("/api/json/ncmdevice/isIPAvailable")
    suspend fun isIPAvailable(
        @Query("apiKey") key: String = API.apiKey,
        @Query("IPADDRESS") ip: String
    ): String


    /**
     * First of five device-group grids; inSyncConflicts, baseRunningConflict, notBackedUpConflicts
     * and conflictConflicts take identical parameters and differ only in path and default
     * jqgrid_id. id fills DG_ID. searchField, searchString and searchOper are non-nullable, so
     * they are sent on every call, even while _search is false, e.g. searchString= with
     * searchOper=eq.
     */
    @GET("/api/json/ncmdevice/baseRunningNoConflict")
    suspend fun baseRunningInSync(
        @Query("apiKey") key: String = API.apiKey,
        @Query("DG_ID") id: String,
        @Query("searchField") searchField: String = "NCMDevices__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "DEBaseRunningConflictNAList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    /**
     * Same parameters as baseRunningInSync; the default jqgrid_id is DENoConflictList.
     */
    @GET("/api/json/ncmdevice/configNoConflicts")
    suspend fun inSyncConflicts(
        @Query("apiKey") key: String = API.apiKey,
        @Query("DG_ID") id: String,
        @Query("searchField") searchField: String = "NCMDevices__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "DENoConflictList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    /**
     * Same parameters as baseRunningInSync; the default jqgrid_id is DEBaseRunningConflictList.
     */
    @GET("/api/json/ncmdevice/baseRunningConflict")
    suspend fun baseRunningConflict(
        @Query("apiKey") key: String = API.apiKey,
        @Query("DG_ID") id: String,
        @Query("searchField") searchField: String = "NCMDevices__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "DEBaseRunningConflictList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    /**
     * Same parameters as baseRunningInSync; the default jqgrid_id is DEConflictNAList.
     */
    @GET("/api/json/ncmdevice/configNotBackedUp")
    suspend fun notBackedUpConflicts(
        @Query("apiKey") key: String = API.apiKey,
        @Query("DG_ID") id: String,
        @Query("searchField") searchField: String = "NCMDevices__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "DEConflictNAList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    /**
     * Same parameters as baseRunningInSync; the default jqgrid_id is DEConflictsList.
     */
    @GET("/api/json/ncmdevice/configConflicts")
    suspend fun conflictConflicts(
        @Query("apiKey") key: String = API.apiKey,
        @Query("DG_ID") id: String,
        @Query("searchField") searchField: String = "NCMDevices__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "DEConflictsList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    /**
     * The group id is an Int here, while the grid methods take it as a String DG_ID, so callers
     * holding a string must convert it. Retrofit writes it with toString, so 7 goes out as
     * dGroupId=7.
     */
    @GET("/api/json/ncmdevice/listDeviceGroupDetails")
    suspend fun listDeviceGroupDetails(
        @Query("apiKey") key: String = API.apiKey,
        @Query("dGroupId") id: Int
    ): String

    /**
     * The device actions from here through updateDNS post only the key plus a resource id field.
     * The value is sent exactly as given, so building any multi-id format is up to the caller.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmdevice/manage")
    suspend fun manage(
        @Field("apiKey") key: String = API.apiKey,
        @Field("RESOURCEID") id: String
    ): String

    /**
     * Same form as manage, posted to the unmanage path.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmdevice/unmanage")
    suspend fun unmanage(
        @Field("apiKey") key: String = API.apiKey,
        @Field("RESOURCEID") id: String
    ): String

    /**
     * Posts to the settings module; the single id string fills scheduleIds unchanged.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmsettings/runSchedule")
    suspend fun runSchedule(
        @Field("apiKey") key: String = API.apiKey,
        @Field("scheduleIds") id: String
    ): String


    /**
     * Same form as manage; RESOURCEID names the device whose operation is stopped.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmdevice/stopOperation")
    suspend fun stopOperation(
        @Field("apiKey") key: String = API.apiKey,
        @Field("RESOURCEID") id: String
    ): String

    /**
     * The field name is plural, RESOURCEIDS, unlike the RESOURCEID of the neighbouring actions.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmdevice/updateIpAddress")
    suspend fun updateIpAddress(
        @Field("apiKey") key: String = API.apiKey,
        @Field("RESOURCEIDS") id: String
    ): String

    /**
     * Same form as manage, posted to the updateDNS path.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmdevice/updateDNS")
    suspend fun updateDNS(
        @Field("apiKey") key: String = API.apiKey,
        @Field("RESOURCEID") id: String
    ): String

    /**
     * ComponentSelection defaults to SpecificDevice. The device and profile selections are both
     * required and sent unchanged in the body.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmdevice/updateHostUsingSNMP")
    suspend fun updateHostUsingSNMP(
        @Field("apiKey") key: String = API.apiKey,
        @Field("ComponentSelection") componentSelection: String = "SpecificDevice",
        @Field("SELECTEDDEVICES") selectedDevices:String,
        @Field("SELECTEDPROFILES") selectedProfiles: String
    ): String

    /**
     * Takes only the key and returns the body unparsed.
     */
    @GET("/api/json/ncmdevice/deviceSNMPPreRender")
    suspend fun deviceSNMPPreRender(
        @Query("apiKey") key: String = API.apiKey
    ): String


    @GET
    suspend fun fetchScheduleReport(
        @Url endpoint: String,
        @Query("apiKey") key: String = API.apiKey
    ): String

    /**
     * Both SCHEDULE_ID and ACTION_TYPE are required and posted as given.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmbackup/enableSceduleConfig")
    suspend fun enableScheduleConfig(
        @Field("apiKey") key: String = API.apiKey,
        @Field("SCHEDULE_ID") id: String,
        @Field("ACTION_TYPE") action: String
    ): String


    /**
     * Unlike most grids here, jqgrid_id has no default, and sord defaults to asc. Status and DG_ID
     * are also required, so each call names the grid, the status and the group.
     */
    @GET("/api/json/ncmcompliance/getCompliancePopupTable")
    suspend fun getComplianceTable(
        @Query("apiKey") key: String = API.apiKey,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String = "asc",
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id:String,
        @Query("Status") status:String,
        @Query("DG_ID") dgId:String
    ): String

    /**
     * Defaults request descending order (sord=desc) on sidx=NCMVersion__TIMESTAMP; deviceId,
     * filters and page must be given.
     */
    @GET("/api/json/v2/ncmconfig/getDevChanges")
    suspend fun getDevChanges(
        @Query("apiKey") key: String = API.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String = "NCMDevChangeList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("filters") filters: String,
        @Query("deviceId") deviceId:String,
        @Query("TIME_FILTER_FIELD") timeFilter: String = "NCMVersion__TIMESTAMP",
        @Query("sord") sord:String="desc",
        @Query("sidx") sidx:String="NCMVersion__TIMESTAMP"
    ): String

    /**
     * Takes only the key.
     */
    @GET("/api/json/ncmdevice/listConfigFilters")
    suspend fun getConfigFilters(
        @Query("apiKey") key: String = API.apiKey
    ): String

    /**
     * Takes only the key.
     */
    @GET("/api/json/ncmdevice/listDevicesFilters")
    suspend fun getDeviceFilters(
        @Query("apiKey") key: String = API.apiKey
    ): String

    /**
     * Shares its parameter list with listAllDevices. Both require jqgrid_id, advancedFilters, page
     * and filters; hw_search_filters is omitted unless set.
     */
    @GET("/api/json/v2/ncmdevice/getUnManagedDevices")
    suspend fun getUnManagedDevices(
        @Query("apiKey") key: String = API.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String,
        @Query("advancedFilters") advancedFilters: String,
        @Query("hw_search_filters") hw_search_filters:String?=null,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String = "asc",
        @Query("filters") filters: String
    ): String

    @GET("/api/json/v2/ncmdevice/listAllDevices")
    suspend fun listAllDevices(
        @Query("apiKey") key: String = API.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String,
        @Query("advancedFilters") advancedFilters: String,
        @Query("hw_search_filters") hw_search_filters:String?=null,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String = "asc",
        @Query("filters") filters: String
    ): String

    /**
     * The device is selected by deviceId.
     */
    @GET("/api/json/ncmdevice/devSummary")
    suspend fun getDevSummary(
        @Query("apiKey") key: String = API.apiKey,
        @Query("deviceId") id: String
    ): String

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path, not the
     * host root. With a base path of /ncm/, this goes to /ncm/api/json/ncmdevice/getResources,
     * while a slash-prefixed path would drop /ncm. getConfigList and getConfigData resolve the
     * same way.
     */
    @GET("api/json/ncmdevice/getResources")
    suspend fun getDeviceList(
        @Query("apiKey") key: String = API.apiKey
    ): String

    /**
     * The key is declared last here, so gridId and gridTableId can be passed positionally.
     */
    @GET("/api/json/ncmclient/getApiClientGrid")
    suspend fun getApiClientGrid(
        @Query("gridId") gridId: String,
        @Query("gridTableId") gridTableId: String,
        @Query("apiKey") key: String = API.apiKey
    ): String

    /**
     * Similar to the device-group grids, but the group goes in DEVICE_GROUP_ID, the search field
     * defaults to NCMResource__RESOURCENAME, and status is required.
     */
    @GET("/api/json/ncmdevice/backupStatus")
    suspend fun backupStatus(
        @Query("apiKey") key: String = API.apiKey,
        @Query("status") status: String,
        @Query("DEVICE_GROUP_ID") id: String,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("searchField") searchField: String = "NCMResource__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "backupStatus",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    /**
     * Only page and filters are required; sord defaults to asc.
     */
    @GET("/api/json/ncmsettings/allSchedules")
    suspend fun getAllSchedulesList(
        @Query("apiKey") key: String = API.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String = "DEAllSchedulesList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String = "asc",
        @Query("filters") filters: String
    ): String

    /**
     * Same parameters as getAllSchedulesList, apart from path and default jqgrid_id.
     */
    @GET("/api/json/ncmsettings/getscheduleAudit?")
    suspend fun getscheduleAudit(
        @Query("apiKey") key: String = API.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String = "DEScheduleAudit",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String = "asc",
        @Query("filters") filters: String
    ): String

    /**
     * resourceId and fileType are both required and sent as given.
     */
    @GET("api/json/ncmdevice/getConfigContents")
    suspend fun getConfigList(
        @Query("apiKey") key: String = API.apiKey,
        @Query("RESOURCEID") resourceId: String,
        @Query("FileType") fileType: String
    ): String

    /**
     * Each side is named by a type and an id, so all four values must be supplied.
     */
    @GET("api/json/ncmconfig/getConflictDiffdetails")
    suspend fun getConfigData(
        @Query("apiKey") key: String = API.apiKey,
        @Query("LEFT_CONFIG_TYPE") left_config_type: String,
        @Query("LEFT_CONFIG_ID") left_config_id: String,
        @Query("RIGHT_CONFIG_TYPE") right_config_type: String,
        @Query("RIGHT_CONFIG_ID") right_config_id: String
    ): String

    /**
     * Posts to the login path instead of the JSON API, naming the operation in the operationName
     * field, which defaults to getConfiguration.
     */
    @FormUrlEncoded
    @POST("/mobileNativeLogin?")
    suspend fun fetchServerConfiguration(
        @Field("operationName") operationName: String = "getConfiguration",
        @Field("apiKey") key: String = API.apiKey
    ): String

    /**
     * Sends a request identical to fetchServerConfiguration: same path, same fields and same
     * defaults.
     */
    @FormUrlEncoded
    @POST("/mobileNativeLogin?")
    suspend fun getConfiguredModule(
        @Field("operationName") operationName: String = "getConfiguration",
        @Field("apiKey") key: String = API.apiKey
    ): String

    /**
     * The target is named by deviceName, not by a resource id as in the ncmdevice actions.
     */
    @FormUrlEncoded
    @POST("/api/json/device/getPingResponse")
    suspend fun getPingResponse(
        @Field("apiKey") key: String = API.apiKey,
        @Field("deviceName") deviceName: String
    ): String

    /**
     * Same form as getPingResponse, posted to the trace path.
     */
    @FormUrlEncoded
    @POST("/api/json/device/getTraceResponse")
    suspend fun getTraceResponse(
        @Field("apiKey") key: String = API.apiKey,
        @Field("deviceName") deviceName: String
    ): String


    /**
     * AUTHORIZE_CHANGES is written as true or false in the body, together with the free-text
     * MESSAGE_BOX for the version named by VERSION_ID.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmconfig/exeAuthorize")
    suspend fun exeAuthorize(
        @Field("apiKey") key: String = API.apiKey,
        @Field("VERSION_ID") versionId: String,
        @Field("AUTHORIZE_CHANGES") isAuthorize: Boolean,
        @Field("MESSAGE_BOX") msg: String
    ): String

    @GET("/api/json/ncmconfig/getConfigFileDetails")
    suspend fun getConfigFileDetails(
        @Query("apiKey") key: String = API.apiKey,
        @Query("versionId") versionId: String
    ): String

    /**
     * DEVICE_IDS takes the id string unchanged.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmbackup/exeBackup")
    suspend fun exeBackup(
        @Field("apiKey") key: String = API.apiKey,
        @Field("DEVICE_IDS") id: String
    ): String

    /**
     * FILTER_OBJECT is one string, so any structure inside it must be serialized by the caller
     * before the call.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmdevice/updateNCMInvFilters")
    suspend fun updateNCMInvFilters(
        @Field("apiKey") key: String = API.apiKey,
        @Field("FILTER_OBJECT") filterObjects: String,
        @Field("SUB_FILTER_TYPE") subFilterType: String
    ): String


    /**
     * No jqgrid_id or filters are sent, only resourceId and paging; sord is dropped while null.
     */
    @GET("/api/json/ncmcompliance/getSnapshotFirmwareVulnerabilityDetails")
    suspend fun getSnapshotFirmwareVulnerabilityDetails(
        @Query("apiKey") key: String = API.apiKey,
        @Query("resourceId") resourceId: String,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null
    ): String

    /**
     * Takes vulId as the only argument besides the key.
     */
    @GET("/api/json/ncmcompliance/getNCMFirmwareVulListAllSubGrid")
    suspend fun getNCMFirmwareVulListAllSubGrid(
        @Query("apiKey") key: String = API.apiKey,
        @Query("vulId") vulId: String
    ): String


    /**
     * The CVE id goes out as CVE_ID here, but as CVEID in getCveDetailsForFirmwareVulnerability
     * and getCveAffectedDeviceDetails.
     */
    @GET("/api/json/ncmcompliance/getCveDetailsForFirmwareVulnerabilityCveSearchTool")
    suspend fun getCveDetailsForFirmwareVulnerabilityCveSearchTool(
        @Query("apiKey") key: String = API.apiKey,
        @Query("CVE_ID") cveId: String
    ): String

    /**
     * Takes only the key.
     */
    @GET("/api/json/ncmcompliance/getFirmwareVulnerabilityGridSeverityCount")
    suspend fun getFirmwareVulnerabilityGridSeverityCount(
        @Query("apiKey") key: String = API.apiKey
    ): String

    @GET("/api/json/ncmcompliance/getCveDetailsForFirmwareVulnerability")
    suspend fun getCveDetailsForFirmwareVulnerability(
        @Query("apiKey") key: String = API.apiKey,
        @Query("CVEID") cveId: String
    ): String

    /**
     * filters is nullable with no default: it must be passed, and null omits it.
     */
    @GET("/api/json/ncmcompliance/getCveAffectedDeviceDetails")
    suspend fun getCveAffectedDeviceDetails(
        @Query("apiKey") key: String = API.apiKey,
        @Query("jqgrid_id") jqgrid_id:String="FirmwareVulnerabilityCveDetailsGrid",
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("CVEID") cveId: String,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String?
    ): String

    /**
     * key is nullable here, so an explicit null removes apiKey from the query instead of sending
     * an empty value. TIME_DURATION defaults to last_7_days, a different form from the 7Days used
     * by listChanges.
     */
    @GET("/api/json/ncmcompliance/getFirmVulDiscoverDashWidgetCount")
    suspend fun getFirmVulDiscoverDashWidgetCount(
        @Query("apiKey") key: String? = API.apiKey,
        @Query("TIME_DURATION") timeDuration: String ="last_7_days"
    ): String

    @GET("/api/json/ncmcompliance/getFirmVulnVersionDistDashCount")
    suspend fun getFirmVulnVersionDistDashCount(
        @Query("apiKey") key: String = API.apiKey
    ): String

    @GET("/api/json/ncmcompliance/getFirmVulnExposedDeviceDashCount")
    suspend fun getFirmVulnExposedDeviceDashCount(
        @Query("apiKey") key: String = API.apiKey
    ): String

    /**
     * Every filter value (EXPLOIT, SEVERITY, DG_ID, rsId) is required; none is omitted.
     */
    @GET("/api/json/ncmcompliance/getFirmVulExposedDeviceVul")
    suspend fun getFirmVulExposedDeviceVul(
        @Query("apiKey") key: String = API.apiKey,
        @Query("EXPLOIT") exploit: Boolean,
        @Query("SEVERITY") severity: String,
        @Query("DG_ID") dgId: String,
        @Query("rsId") rsId: String
    ): String

    /**
     * key and jqgrid_id are nullable, so explicit nulls drop them. TIME_DURATION and filters must
     * be passed but may be null to leave them out.
     */
    @GET("/api/json/ncmcompliance/getFirmVulVersionDashTable")
    suspend fun getFirmVulVersionDashTable(
        @Query("apiKey") key: String? = API.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("EXPLOIT") exploit: Boolean,
        @Query("SEVERITY") severity: String,
        @Query("DG_ID") dgId:String,
        @Query("jqgrid_id") jqgrid_id:String?="FirmVulVersionDashGrid",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("TIME_DURATION") time: String?,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String?
    ): String

    /**
     * All six values are required; EXPLOIT is written as true or false.
     */
    @GET("/api/json/ncmcompliance/getFirmVulVersionSubTable")
    suspend fun getFirmVulVersionSubTable(
        @Query("apiKey") key: String = API.apiKey,
        @Query("osVer") osVersion: String,
        @Query("SEVERITY") severity: String,
        @Query("vendor") vendor: String,
        @Query("EXPLOIT") exploit: Boolean,
        @Query("DG_ID") dgId: String
    ): String

    /**
     * Same filter and paging shape as getFirmVulVersionDashTable, but key and jqgrid_id are
     * non-nullable here.
     */
    @GET("/api/json/ncmcompliance/getFirmVulnExposedDevicesList")
    suspend fun getFirmVulnExposedDevicesList(
        @Query("apiKey") key: String = API.apiKey,
        @Query("jqgrid_id") jqgrid_id: String="FirmVulnExposedDevicesList",
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("EXPLOIT") exploit: Boolean,
        @Query("SEVERITY") severity: String,
        @Query("DG_ID") dgId: String,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("TIME_DURATION") time: String?,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String?
    ): String

    /**
     * Two overloads share this path. A call with no arguments selects this one, which sends only
     * the key.
     */
    @GET("/api/json/ncmcompliance/getFirmVulnDetails")
    suspend fun getFirmVulnDetails(
        @Query("apiKey") key: String = API.apiKey
    ): String

    /**
     * Paging goes out as pageNo and viewsPerPage rather than page and rows: page=2 sends
     * pageNo=2&viewsPerPage=100. searchkey and TIME_DURATION are omitted when null.
     */
    @GET("/api/json/ncmcompliance/getFirmVulnDetails")
    suspend fun getFirmVulnDetails(
        @Query("apiKey") key: String = API.apiKey,
        @Query("EXPLOIT") exploit: Boolean,
        @Query("SEVERITY") severity: String,
        @Query("pageNo") page: Int,
        @Query("searchkey") searchKey: String?,
        @Query("TIME_DURATION") time: String?,
        @Query("viewsPerPage") pagination: Int = 100
    ): String

}
