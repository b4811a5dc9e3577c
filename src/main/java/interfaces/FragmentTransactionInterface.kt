package interfaces

import org.json.JSONObject

/**
 * What the dashboard widgets ask the app to open; the app hands its implementation to
 * CredUtil.setCallback.
 */
interface FragmentTransactionInterface {
    fun onPortDetailsSelected(id: String, ifindex: String)
    fun onIPDetailsSelected(ip: String)
    fun onInventoryDetailSelected(response_object: JSONObject)
    fun onWidgetDetailSelected(widgetTitle: String?, widgetData: String, extradata: String?)
    fun onDeviceSummaryNFAClicked(finalWlcStatus: Int, response_object: JSONObject)
    fun onAlarmdDetailMessageClick(response_object: JSONObject)
    fun onAlarmdDetailDeviceClick(response_object: JSONObject)
    fun onAPIKeyExpired()
}
