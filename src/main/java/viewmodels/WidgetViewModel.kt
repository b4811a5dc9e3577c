/*
 * Drives a dashboard screen through a chain of network requests and publishes each stage through
 * LiveData. loadWidgetModels asks for the dashboard list; the three-argument onReceivingValue
 * parses it into dashboard_storage, FillDashBoardinTab turns that into index-aligned name and
 * label lists, and FromTabListLoader requests the widget list of one dashboard. The secondrequest
 * flag tells that same callback which of the two replies it is handling, so setupAdapter and
 * FetchFromWidgetTable run only on widget lists, post placeholder WidgetModels and then request
 * data for each widget. Per-widget replies come back through the five-argument onReceivingValue
 * and callWidgetResponseParser, which append to parallel key, data and extra-data lists and may
 * send a follow-up request when a reply carries an apiUrl. Errors from each stage go to
 * errorMessage or widget_exceptiondata_listener.
 */
package viewmodels

import android.content.res.Resources
import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pelvivo.R
import com.pelvivo.android.datatables.DashboardTable
import com.pelvivo.android.datatables.Product
import com.pelvivo.android.datatables.WidgetTable
import com.pelvivo.android.utils.JSONUtil
import com.pelvivo.android.utils.OPMUtil

import interfaces.NetworkResonseListener

import java.net.MalformedURLException
import java.sql.SQLException

import model.WidgetModel

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import utils.CredUtil
import utils.OpmKutils

class WidgetViewModel(val type:String): ViewModel(),
    NetworkResonseListener {

    /**
     * Last WidgetTable built by setupAdapter; FetchFromWidgetTable works with its own local of the
     * same name.
     */
    lateinit var wT: WidgetTable
    /**
     * Parsed dashboard list from the last phase-one reply: the Specific form is a list of
     * JSONArrays read by the two-argument getTabDetails, the Any form a list whose first element
     * must be a JSONObject.
     */
    private var listDashboardDataSpecific: List<JSONArray>? = null
    private var listDashboardDataAny: List<*>? = null
    /**
     * Dashboards accumulate across replies and are never cleared in this class, so a second
     * loadWidgetModels adds to what is already stored.
     */
    var  dashboard_storage : MutableList<DashboardTable> = ArrayList()
    var products_storage : MutableList<Product> = ArrayList()
    /**
     * 0 while waiting for the dashboard list, 1 once FromTabListLoader has asked for a widget
     * list; loadWidgetModels sets it back to 0.
     */
    var secondrequest:Int = 0
    /**
     * parseList holds dashboard names and spinnerList their labels at the same indexes, so a
     * spinner position can be passed straight to FromTabListLoader.
     */
    var parseList:MutableList<String> = ArrayList()
    var spinnerList:MutableList<String> = ArrayList()
    /**
     * Count of widgets last handled by setupAdapter and FetchFromWidgetTable; getTabDetails uses a
     * local k instead.
     */
    private var k:Int = 0
    /**
     * Index into parseList of the dashboard whose widget list was last requested; the phase-one
     * callback hands it to setupAdapter.
     */
    var position:Int = 0
    /**
     * Maps a widget id to its row in the adapter lists, counting only widgets whose type is not
     * skipped.
     */
    var jpos:HashMap<String,Int> = HashMap()
    var widgettable_storage: MutableList<WidgetTable> = ArrayList()
    lateinit var widget_keys : MutableList<String>
    var widgetTitles : MutableList<String> = ArrayList()
    var widgetTitlesR : MutableList<String> = ArrayList()
    var bitmap_Adapter1:MutableList<Bitmap> = ArrayList()
    /**
     * Null placeholders appended for each kept widget and read by getWidgetModels at the same
     * index as the titles; they are appended to but not cleared in this class.
     */
    private val twidgetdata:MutableList<JSONObject?>  = ArrayList()
    private val i_ExtradataList:MutableList<String?> = ArrayList()
    /**
     * Size of the whole screen, taken from the system resources when the model is created.
     */
    var height: Int = Resources.getSystem().displayMetrics.heightPixels
    var width: Int = Resources.getSystem().displayMetrics.widthPixels
    /**
     * Holds the first reply of a widget whose data carries an apiUrl, keyed by type, until the
     * follow-up reply arrives and is paired with it.
     */
    var key_response:HashMap<String,JSONObject> = HashMap()
    /**
     * Must be set before a widget list arrives, since FetchFromWidgetTable puts it into every row
     * as the loading image.
     */
    lateinit var bmloading: Bitmap
    lateinit var widgetkey:String
    lateinit var widgetdata:String
    /**
     * Product for the current type, chosen by queryProduct or FillDashBoardinTab; dashboards carry
     * it only when the app name is opManager.
     */
    var p:Product? = null
    /**
     * Dashboard names collected while parsing; the one-argument getTabDetails recreates it, and
     * the two-argument one adds nothing while it is still null.
     */
    var cf:MutableList<String>? = null
    val responseListener: NetworkResonseListener = this
    val dutils : OpmKutils = OpmKutils;
    /**
     * Set by callWidgetResponseParser from the ncm flag of the last widget reply that had no
     * apiUrl.
     */
    var isNCM:Boolean =false
    /**
     * True while the second dashboard-list request sent by the two-argument getTabDetails is
     * outstanding; it routes that reply to parseDashList instead of parseDashListSpecificProduct.
     */
    private var nfa2nd: Boolean = false



    val errorMessage: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val widgetadapter_observer: MutableLiveData<List<WidgetModel>> by lazy {
        MutableLiveData<List<WidgetModel>>();
    }


   /**
    * Parallel lists, one entry per widget reply, filled by callWidgetResponseParser and emptied by
    * FromTabListLoader when another dashboard loads; the extra-data entry stays null unless the
    * reply was a follow-up.
    */
   var widgetKeylist: MutableList<String> = ArrayList()
    var widgetdataList: MutableList<String> = ArrayList()
    var widgetextradataList: MutableList<String?> = ArrayList()

    /**
     * Fires after every append to the parallel lists, carrying the extra data or null, so
     * observers can read the newest entry.
     */
    val widget_extradata_listener: MutableLiveData<String> by lazy {
        MutableLiveData<String>();
    }

    val widget_exceptiondata_listener: MutableLiveData<String> by lazy {
        MutableLiveData<String>();
    }

    /**
     * Receives the indexes emitted by callfromStorage.
     */
    val listener_storage: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>();
    }

    val dropdowndata: MutableLiveData<MutableList<String>> by lazy {
        MutableLiveData<MutableList<String>>();
    }

    /**
     * The first read of this property starts loadWidgetModels.
     */
    private val users: MutableLiveData<List<WidgetModel>> by lazy {
        MutableLiveData<List<WidgetModel>>().also {
            loadWidgetModels()
        }
    }

    /**
     * Starts loading; the LiveData returned is a new instance that is not stored, so results are
     * read from errorMessage, dropdowndata and widgetadapter_observer.
     */
    fun requestWidgetModels(): LiveData<List<WidgetModel>> {
        return MutableLiveData<List<WidgetModel>>().also {
            loadWidgetModels()
        }
    }

    /**
     * Resets both phase flags, then sends the first dashboard-list request: OPUTILS uses the
     * dashboard-list data URL, NFA the overview list with collOpt=1, every other type the plain
     * overview list.
     */
    private fun loadWidgetModels() {
        secondrequest = 0
        nfa2nd = false
        if (CredUtil.type.equals("OPUTILS")) {
            dutils.sendNetworkRequest(dutils.getURLString(dutils.getDashListData(CredUtil.type)),responseListener)
        } else if(CredUtil.type.equals("NFA")){

            val url = dutils.getoverviewlist(CredUtil.type) + "&collOpt=1"
            dutils.sendNetworkRequest(dutils.getURLString(url),responseListener)
        }else {

            dutils.sendNetworkRequest(dutils.getURLString(dutils.getoverviewlist(CredUtil.type)),responseListener)
        }
    }


    /**
     * Handles replies to both the dashboard-list and the widget-list request, told apart by
     * secondrequest; a failed request is reported only when no exception came with it.
     */
    override fun onReceivingValue(respose: String, e: java.lang.Exception?, successType: Boolean) {
        if (secondrequest == 0) {
            if (successType) {
                if (e != null) {
                    errorMessage.value = respose
                } else {
                    // Picks the product before parsing so the dashboards built below can be tied
                    // to it.
                    queryProduct(CredUtil.type)
                    if (respose != "") {
                        // FWA, NFA and NCM first parse a product-specific list, then parse the
                        // reply to the second request sent by the two-argument getTabDetails as a
                        // general list; other types parse a general list once.
                        if (CredUtil.type == "FWA") {
                            if (nfa2nd) {
                                listDashboardDataAny = JSONUtil.parseDashList(respose)
                                if (listDashboardDataAny == null) {
                                    errorMessage.value = CredUtil.message
                                } else {
                                    getTabDetails(listDashboardDataAny)
                                }
                            } else {
                                listDashboardDataSpecific = JSONUtil.parseDashListSpecificProduct(respose)
                                if (listDashboardDataSpecific == null) {
                                    errorMessage.value = CredUtil.message
                                } else {
                                    getTabDetails(listDashboardDataSpecific, CredUtil.appname)
                                }
                            }
                        } else if (CredUtil.type == "NFA") {
                            if (nfa2nd) {
                                listDashboardDataAny = JSONUtil.parseDashList(respose)
                                if (listDashboardDataAny == null) {
                                    errorMessage.value = CredUtil.message
                                } else {
                                    getTabDetails(listDashboardDataAny)
                                }
                            } else {
                                listDashboardDataSpecific = JSONUtil.parseDashListSpecificProduct(respose)
                                if (listDashboardDataSpecific == null) {
                                    errorMessage.value = CredUtil.message
                                } else {
                                    getTabDetails(listDashboardDataSpecific, CredUtil.appname)
                                }
                            }
                        } else if (CredUtil.type == "NCM") {
                            if (nfa2nd) {
                                listDashboardDataAny = JSONUtil.parseDashList(respose)
                                if (listDashboardDataAny == null) {
                                    errorMessage.value = CredUtil.message
                                } else {
                                    getTabDetails(listDashboardDataAny)
                                }
                            } else {
                                listDashboardDataSpecific = JSONUtil.parseDashListSpecificProduct(respose)
                                if (listDashboardDataSpecific == null) {
                                    errorMessage.value = CredUtil.message
                                } else {
                                    getTabDetails(listDashboardDataSpecific, CredUtil.appname)
                                }
                            }
                        } else {
                            listDashboardDataAny = JSONUtil.parseDashList(respose)
                            if (listDashboardDataAny == null) {
                                errorMessage.value = CredUtil.message
                            } else {
                                getTabDetails(listDashboardDataAny)
                            }
                        }
                    } else {
                        // An empty body on a successful request counts as an error.
                        errorMessage.value = "UnKnown error"

                    }
                }
            } else {
                if (e == null) {
                    // A body containing Timeout is shown as a timeout; any other body is shown as
                    // it is.
                    if (respose.contains("Timeout")) {
                        errorMessage.value = "Request timed out"

                    } else {
                        errorMessage.value = respose

                    }
                }
            }
        } else if (secondrequest == 1) {
            if (successType) {
                if (e != null) {
                    errorMessage.value = respose
                } else {
                    // The error field may be a plain string or an object with a message; only an
                    // empty result lets the widget list through, and any parse or adapter
                    // exception becomes a generic message.
                    var errormsg = ""
                    try {
                        val jobject = JSONObject(respose)
                        if (jobject.has("error")) {
                            val errorobject = jobject["error"]
                            if (errorobject is String) {
                                errormsg = errorobject
                            } else if (errorobject is JSONObject) {
                                errormsg = errorobject.optString("message")
                            }
                        }
                        if (errormsg.isEmpty()) {
                            // position was saved by FromTabListLoader when this request was sent.
                            setupAdapter(jobject, position)
                        } else {
                            errorMessage.value = errormsg
                        }
                    } catch (ex: java.lang.Exception) {
                        errorMessage.value = "Data could not be loaded"
                    }
                }
            } else {
                if (e == null) {
                    if (respose.contains("Timeout")) {
                        errorMessage.value = "Request timed out"
                    } else {
                        errorMessage.value = respose
                    }
                }
            }
        }

    }

    /**
     * Reads the first list element as an object whose defaultDashboards and customDashboards
     * fields hold JSON array text, and appends defaults then customs after what dashboard_storage
     * already holds: with 3 stored, 2 defaults and 1 custom they land at indexes 3, 4 and 5. An
     * empty or null list or bad array text ends in the catch, which posts the exception message.
     */
    private fun getTabDetails(list: List<*>?) {
        try {
            val item = list?.get(0) as JSONObject
            val listDashboardData_any =
                JSONArray(item.optString("defaultDashboards"))
            val listCustomDashboards =
                JSONArray(item.optString("customDashboards"))
            // Recreated here, so it lists only the names read by this call plus the DPI entry.
            cf = ArrayList<String>()
            var k = 0
            // Starting index; it equals the current size in both branches.
            k = if (dashboard_storage.size == 0) {
                0
            } else {
                dashboard_storage.size
            }
            val listDashboardDataLength = listDashboardData_any.length()
            val customDashboardLength = listCustomDashboards.length()
            // New dashboards are appended after the ones already stored
            var i = k
            var j = 0
            // j walks the array from 0 while i tracks the insertion index k + j.
            while (i < listDashboardDataLength + k) {
                val listDashboardDataObject = listDashboardData_any.optJSONObject(j)
                j += 1
                val dashboardName: String = listDashboardDataObject.optString("dashboardName")
                val displayName = listDashboardDataObject.optString("displayName")
                cf?.add(listDashboardDataObject.optString("dashboardName"))
                val dashboardTable =
                    if (CredUtil.appname.equals("opManager",true))
                        DashboardTable(p,dashboardName, displayName,"")
                    else
                        DashboardTable(null,dashboardName, displayName,"")

                dashboard_storage.add(i, dashboardTable)
                i++
            }

            j = 0
            while (i < listDashboardDataLength + k + customDashboardLength) {
                val listDashboardDataObject = listCustomDashboards.optJSONObject(j)
                j += 1
                val dashboardName: String = listDashboardDataObject.optString("dashboardName")
                val displayName = listDashboardDataObject.optString("displayName")
                cf?.add(listDashboardDataObject.optString("dashboardName"))
                val dashboardTable =
                    if (CredUtil.appname.equals("opManager",true))
                        DashboardTable(p,dashboardName, displayName, "")
                    else DashboardTable(null,dashboardName, displayName, "")
                dashboard_storage.add(i, dashboardTable)
                i++
            }

            if (CredUtil.appname.equals("opManager",true)) {

                // For opManager with a DPI product, a Summary dashboard is put at index 0, ahead
                // of every other stored dashboard.
                if (p?.displayName.equals("DPI",true)) {

                    cf?.add("NFADB.dpi")
                    val dashboardTable =
                        DashboardTable(p, "NFADB.dpi", "Summary", "")
                    dashboard_storage.add(0, dashboardTable)

                }

            }

            // Runs after every successful parse here, including the second reply for FWA, NFA and
            // NCM.
            FillDashBoardinTab(CredUtil.type)

        } catch (ex: java.lang.Exception) {
            errorMessage.value = ex.message

        }
    }

    /**
     * Reads the first JSONArray, whose entries use dashBoardName and dataDName, and inserts them
     * at indexes 0, 1, 2 and on, so they sit in array order before anything already stored. A null
     * list or a failure posts the exception message.
     */
    private fun getTabDetails(listDashboardDataAny: List<JSONArray>?, type: String) {
        try {
            val listwithdata = listDashboardDataAny!![0]


            for (j in 0 until listwithdata.length()) {
                val obj1 = listwithdata.optJSONObject(j)
                val dashBoardName = obj1.optString("dashBoardName")
                val dataDName = obj1.optString("dataDName")
                // Reads dashboardName, a different key from the one used for the table below.
                cf?.add(obj1.optString("dashboardName"))
                val dashboardTable = if (CredUtil.appname.equals("opManager",true))
                    DashboardTable(p, dashBoardName, dataDName, "")
                else
                    DashboardTable(null, dashBoardName, dataDName, "")
                dashboard_storage.add(j, dashboardTable)
            }

            // type is the app name passed by the caller. Both callers get here only with nfa2nd
            // false, so the dashboard-list data request is sent and its reply returns to the
            // phase-one callback with nfa2nd true, where the one-argument getTabDetails appends
            // the general list.
            if (type.equals("NFA") || !nfa2nd) {

                dutils.sendNetworkRequest(dutils.getURLString(dutils.getDashListData(CredUtil.type)), responseListener)
                nfa2nd = true

            } else {

                FillDashBoardinTab(CredUtil.type)

                nfa2nd = false
            }


        } catch (ex: java.lang.Exception) {
            errorMessage.value = ex.message
        }
    }

    /**
     * Rebuilds the index-aligned name and label lists from dashboard_storage, posts the labels and
     * loads the first dashboard; exceptions thrown here reach the caller's catch and become
     * errorMessage.
     */
    private fun FillDashBoardinTab(type: String?) {
        parseList = ArrayList()
        spinnerList = ArrayList()
        products_storage = CredUtil.productStorage

        if (CredUtil.appname.equals("opManager",true)) {

            // With opManager a product of the given type is required; when there is none, get(0)
            // throws.
            p = products_storage.filter {
                it.productType == type
            }.get(0)
        }


        if(CredUtil.appname.equals("opManager",true)) {
            dashboard_storage.filter {
                // Keeps only dashboards whose product has the same display name as p, so
                // dashboards of other products stay out of the spinner.
                it.product.displayName == p!!.displayName
            }.forEach {
                parseList.add(element = it.dashboardName)
                spinnerList.add(element = it.displayName)
            }
        }else{

            dashboard_storage.forEach{
                // The DPI Summary entry is skipped for other apps, and a dashboard name already
                // listed is not added twice.
                if((it.dashboardName).equals("NFADB.dpi"))
                    return@forEach
                if(!parseList.contains(element = it.dashboardName)){
                    // A display name of NFA or FWA is labelled Overview; others take a label from
                    // CredUtil.properties keyed by dashboard name, falling back to the display
                    // name.
                    if ((it.displayName)!="NFA" && (it.displayName)!="FWA") {
                        parseList.add(element = it.dashboardName)
                        var dName = CredUtil.properties.getProperty(it.dashboardName)
                        if(dName==null)
                            dName = it.displayName
                        spinnerList.add(element = dName)
                    }
                    else
                    {
                        parseList.add(element = it.dashboardName)
                        spinnerList.add("Overview")
                    }}
            }
        }
        dropdowndata.value = spinnerList;

        // Always starts with the first tab; an empty parseList makes this do nothing.
        FromTabListLoader(0)
    }


    /**
     * Loads the widget list for the dashboard at position in parseList, which must be a valid
     * index when the list is not empty. It first empties the per-widget lists and jpos so entries
     * from the previous dashboard are not mixed in; with an empty parseList nothing is sent.
     */
    fun FromTabListLoader(position: Int){

        widgetKeylist = ArrayList()
        widgetdataList = ArrayList()
        widgetextradataList = ArrayList()


        jpos.clear()
        if(parseList.size !=0) {
            val dashboardname = parseList[position]

            val url: String = dutils.getWidgetsListData(dashboardname)

            // Both fields are set before sending so the reply is handled as a widget list for this
            // same dashboard.
            this.secondrequest = 1
            this.position = position

            dutils.sendNetworkRequest(dutils.getURLString(url),responseListener)
        }

    }


    /**
     * Builds WidgetTable rows for the dashboard at pos from the widgetList array, replacing the
     * previous rows, then hands them to FetchFromWidgetTable. Without widgetList nothing happens;
     * the first stored dashboard with the matching name becomes each row's tab, and no match
     * throws.
     */
    @Throws(JSONException::class, SQLException::class)
    fun setupAdapter(response: JSONObject, pos: Int){

        if (response.has("widgetList")) {
            val listWidgetArray = response.optJSONArray("widgetList")
            val tab = dashboard_storage.filter { it.dashboardName == parseList[pos] }[0]
            widgettable_storage = ArrayList<WidgetTable>()


            k = listWidgetArray.length()

            for (j in 0 until listWidgetArray.length()) {
                val obj = listWidgetArray.optJSONObject(j)

                val id = obj.optString("id")
                val desc = obj.optString("desc")
                val name = obj.optString("name")
                val type = obj.optString("type")
                val widgetID = obj.optString("widgetID")
                val widgetuniquename = obj.optString("widgetUniqueName")
                val colID = obj.optString("colID")

                wT = WidgetTable(
                    tab,
                    id,
                    desc,
                    name,
                    colID,
                    widgetID,
                    type,
                    widgetuniquename
                )
                widgettable_storage.add(j, wT)
            }

            FetchFromWidgetTable(pos)

        }
    }


    @Throws(SQLException::class, JSONException::class)
    fun FetchFromWidgetTable(pos: Int) {
        // Rows built by setupAdapter all carry a tab with this name, so every row passes.
        val list = widgettable_storage.filter{ it.dashBoard.dashboardName == parseList[pos]}

        this.k = list.size


        var wT: WidgetTable
        try { //Creating BitMaps For Adapter
            widget_keys = ArrayList()
            widgetTitles = ArrayList()
            widgetTitlesR = ArrayList()
            bitmap_Adapter1 = ArrayList()
            var i = 0
            for (j in 0 until list.size) {
                wT = list[j]
                val type = wT.type
                // Widgets of these nine types get no row and no data request; the second loop
                // below repeats the same test so rows and requests stay in step.
                if (type.equals("BarGraph", ignoreCase = true)
                    || type.equals("GoogleMap", ignoreCase = true) || type.equals(
                        "BusinessView",
                        ignoreCase = true
                    ) || type.equals("Dial", ignoreCase = true)
                    || type.equals("Rack", ignoreCase = true) || type.equals("Germs", ignoreCase = true)
                    || type.equals("Floor", ignoreCase = true) || type.equals("Dynamic", ignoreCase = true)
                    || type.equals("Layer2map", ignoreCase = true)
                ) {
                    continue
                }
                // Each kept widget adds one entry to every adapter list and i becomes its row: for
                // ids a, b, c of types Grid, Dial, Pie, the Dial is skipped and jpos maps a to 0
                // and c to 1.
                widgetTitles.add(wT.widgetUniqueName)
                widgetTitlesR.add(wT.name)
                jpos.put(wT.id,i)
                widget_keys.add(wT.id)
                bitmap_Adapter1.add(bmloading)
                twidgetdata.add(null)
                i_ExtradataList.add(null)
                i++
            }

            var s_titles:MutableList<String?>  = ArrayList<String?>()
            var s_i:Int = 0

            // The shown title is the CredUtil.properties value keyed by the widget name, else the
            // name itself; the unique names are not used for display.
            for (widgettask in widgetTitlesR ) {
                if(CredUtil.properties.getProperty(widgettask) == null)
                s_titles.add(widgetTitlesR[s_i])
                else
                s_titles.add(CredUtil.properties.getProperty(widgettask))
                s_i++
            }


            // Rows are posted with loading images before any widget data is requested.
            getWidgetModels(s_titles,bitmap_Adapter1,twidgetdata)


            for (j in 0 until list.size) {

                wT = list[j]
                val id = wT.id
                val type = wT.type
                if (!(type.equals(
                        "BarGraph",
                        ignoreCase = true
                    ) || type.equals(
                        "GoogleMap",
                        ignoreCase = true
                    ) || type.equals(
                        "BusinessView",
                        ignoreCase = true
                    ) || type.equals(
                        "Dial",
                        ignoreCase = true
                    ) || type.equals(
                        "Rack",
                        ignoreCase = true
                    ) || type.equals(
                        "Germs",
                        ignoreCase = true
                    ) || type.equals(
                        "Floor",
                        ignoreCase = true
                    ) || type.equals(
                        "Dynamic",
                        ignoreCase = true
                    ) || type.equals(
                        "Layer2map",
                        ignoreCase = true
                    ))
                ) {
                    // The widget id serves both as the request data and as the key.
                    GetResponseForWidgets(id,false, id, null,type)
                }
            }
        } catch (e1: MalformedURLException) {
            e1.printStackTrace()
        }
    }


    /**
     * Pairs each title with the image, data and extra data at the same index and posts the list;
     * each of those lists must be at least as long as the titles.
     */
    private fun getWidgetModels(widgetTitles: List<String?>, bitmap_Adapter1: List<Bitmap>, datalist: List<JSONObject?>) {

        val widgetModels = mutableListOf<WidgetModel>()

        for (i in widgetTitles.indices) {
            val model = WidgetModel(widgetTitles[i], bitmap_Adapter1[i], datalist[i],i_ExtradataList[i])
            widgetModels.add(model)
        }

        widgetadapter_observer.value = widgetModels;

    }

    /**
     * Builds the widget-data URL and sends it through the widget request call, whose reply returns
     * through the five-argument onReceivingValue. For a follow-up, data is an API path filled into
     * the NFA data URL; otherwise data is the widget id, filled into the widget-data URL with the
     * API key, and NFA adds collOpt=1 to the format string first.
     */
    @Throws(MalformedURLException::class)
    fun GetResponseForWidgets(
        data: String,
        isNCM: Boolean,
        s: String,
        nothing: JSONObject?,
        type: String?
    ) {
        var url = ""
        if (isNCM) {
            url = String.format(
                CredUtil.context!!.getString(R.string.url_nfadata_values),
                data
            )
        } else {
            var baseURL = CredUtil.context!!.getString(R.string.url_widgetdata)
            if (CredUtil.type == "NFA") baseURL += "&collOpt=1"
            url = String.format(baseURL, data, CredUtil.apikey)
        }

        dutils.sendNetworkRequest_widget(dutils.getURLString(url),responseListener,data,s,isNCM)
    }


    @Throws(SQLException::class, JSONException::class)
    fun queryProduct(type: String){

        // Sets p to the first product of this type, leaving the previous p in place when there is
        // none.
        products_storage = CredUtil.productStorage

        val p1 = products_storage.filter {

            it.productType == type
        }

        if(!p1.isEmpty()) p = p1.get(0)

    }

    fun callfromStorage(){

        // Emits every index from 0 up to and including the number of stored widgets
        var WidgetSize = 0

        WidgetSize = widgetKeylist.size
        var i =0
        // i starts at 0 and only grows, so the loop ends only through the break; with no widgets
        // only 0 is sent.
        while(i >= 0){
            listener_storage.value = i
            if(i==WidgetSize)
                break
            i++
        }

    }


    /**
     * Handles the reply for one widget. An exception sends the body to
     * widget_exceptiondata_listener; otherwise the reply goes to callWidgetResponseParser with an
     * empty flag, and a body that is not JSON, or a parser failure for non-NCM types, ends in the
     * outer catch.
     */
    override fun onReceivingValue(
        respose: String,
        ex: java.lang.Exception?,
        type: String,
        key: String,
        isNcm: Boolean
    ) {
        if (ex != null) {
            widget_exceptiondata_listener.value = respose
        } else {

            try {
                if (CredUtil.type != "NCM") {
                    callWidgetResponseParser(JSONObject(respose),type,key,isNcm,"")
                }else {
                    val jobject = JSONObject(respose)

                    try {


                        // Only the first key of the reply is examined; an empty object throws, and
                        // the catch below parses the untrimmed reply.
                        val keysItr: Iterator<String> = jobject.keys()
                        val keyfind = keysItr.next()
                        if (jobject.has(keyfind)) {
                            val response: JSONObject? = jobject.optJSONObject(keyfind)
                            if (response != null) {

                                if (response.has("WidgetData") ) {
                                    try {

                                        // Keep at most the first 200 entries of WidgetData
                                        val arrayiterator = response.optJSONArray("WidgetData")
                                        val trimmedarray = JSONArray()
                                        val maxitems: Int = Math.min(200, arrayiterator.length())
                                        for (j in 0 until maxitems) {
                                            trimmedarray.put(arrayiterator.get(j))
                                        }
                                        // response is a child of jobject, so the trimmed array
                                        // replaces WidgetData inside jobject and the parser below
                                        // sees it.
                                        response.put("WidgetData", trimmedarray)
                                    } catch (e: Exception) {
                                        callWidgetResponseParser(jobject,type,key,isNcm,"")
                                        return
                                    }

                                }

                            }

                        }


                        callWidgetResponseParser(jobject,type,key,isNcm,"")

                    } catch (e: Exception) {
                        callWidgetResponseParser(jobject,type,key,isNcm,"")

                    }


                }
            } catch (e: Exception) {
                // Falls back to the exception's class name when it has no message.
                if(e.message!=null)
                widget_exceptiondata_listener.value = e.message
                else
                widget_exceptiondata_listener.value = e.javaClass.toString();
            }


        }


    }

    /**
     * Records one widget reply into the parallel lists and fires widget_extradata_listener, unless
     * the reply is the first half of an apiUrl exchange, in which case it is kept in key_response
     * and a follow-up request is sent.
     */
    private fun callWidgetResponseParser(respose: JSONObject, type: String, key: String, ncm: Boolean, ncmFlag: String?) {
        // A null flag records the reply as it is; the callers in this class pass an empty string.
        if(ncmFlag==null){
            widgetkey = key
            widgetdata = respose.toString()

            widgetKeylist.add(widgetkey)
            widgetdataList.add(widgetdata)
            widgetextradataList.add(null)


            widget_extradata_listener.value = null

        }else
        {
            // The test is on the whole text, so apiUrl anywhere in the reply leads here; the reply
            // is then read under the type as a key.
            if(respose.toString().contains("apiUrl")){
                try {

                    if(respose.has(""+type)) {
                        val jsonobject1 = respose.optJSONObject("" + type)
                        // With no WidgetData under that key the reply is recorded as plain data.
                        if (!jsonobject1.has("WidgetData") ) {
                            widgetkey = key
                            widgetdata = respose.toString()
                            widgetKeylist.add(widgetkey)
                            widgetdataList.add(widgetdata)
                            widgetextradataList.add(null)


                            widget_extradata_listener.value = null

                            return
                        }


                        val arrayWidgetData = jsonobject1.optJSONArray("WidgetData")


                        // Only the first WidgetData entry is checked for an apiUrl.
                        val jsonobject2 = arrayWidgetData.optJSONObject(0)
                        if(jsonobject2.has("apiUrl")){
                            var apiURL = jsonobject2.optString("apiUrl")
                            apiURL =apiURL.replace("client/api","api")
                            key_response.put(type,respose);

                            // The two change-list ids add a jqgrid flag, the API key and an
                            // encoded filter on change type 0 or 1; every other id, the backup
                            // schedule list included, gets only the API key.
                            if (jsonobject2.optString("id") == "DEConfigsChangeAuthList")
                                apiURL += "?jqgridLoad=true&apiKey="+ CredUtil.apikey +"&advancedFilters="+ OPMUtil.INSTANCE.getEncodedString("{\"NCMVersion__CHANGE_TYPE\":[\"0\"]}")
                            else if (jsonobject2.optString("id") == "DEConfigsChangeUnAuthList")
                                apiURL += "?jqgridLoad=true&apiKey="+ CredUtil.apikey +"&advancedFilters="+ OPMUtil.INSTANCE.getEncodedString("{\"NCMVersion__CHANGE_TYPE\":[\"1\"]}")
                            else if (jsonobject2.optString("id") == "DEBackupScheduleList")
                                apiURL += "?apiKey="+ CredUtil.apikey
                            else
                                apiURL += "?apiKey="+ CredUtil.apikey

                                // The last else has no braces, so this call runs for every id,
                                // sending the follow-up with type passed as s.
                                GetResponseForWidgets(apiURL,true,type,key_response.get(key),CredUtil.type)

                        }

                    } }catch (e1: MalformedURLException) {
                    e1.printStackTrace()
                }
            }
            else
            {
                try {
                    isNCM = ncm
                    // A follow-up reply is recorded under its key, with the stored first reply as
                    // data and this reply as extra data; the lookup uses this callback's key, so
                    // it finds the first reply only when that key equals the type it was stored
                    // under, and otherwise the data is the text null.
                    if (ncm) {
                        widgetkey = key
                        widgetdata = key_response.get(key).toString()
                        widgetKeylist.add(widgetkey)
                        widgetdataList.add(widgetdata)
                        widgetextradataList.add(respose.toString())


                        widget_extradata_listener.value = respose.toString()
                        return
                    }
                    widgetkey = key
                    widgetdata = respose.toString()
                    widgetKeylist.add(widgetkey)
                    widgetdataList.add(widgetdata)
                    widgetextradataList.add(null)


                    widget_extradata_listener.value = null
                }catch (E:java.lang.Exception){}


            }

        }

    }
}
