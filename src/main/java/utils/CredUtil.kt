package utils

import android.app.Application
import android.content.Context
import com.pelvivo.android.datatables.Product
import interfaces.FragmentTransactionInterface
import java.util.Properties
import org.json.JSONObject

/**
 * The session and server details that the app hands to the dashboard widgets, with the callback
 * they open details through.
 */
object CredUtil {
    var context: Context? = null
    var application: Application? = null
    var property: List<String> = emptyList()
    var appname = ""
    var title = ""
    var type = ""
    var severityColors = JSONObject()
    var domainString = ""
    var serverName = ""
    var port = 0
    var userName = ""
    var apikey = ""
    var buildNo = ""
    var timeZone = ""
    var timeFormat = ""
    var userAgent = ""
    /** The last error text of a dashboard list request. */
    var message = ""
    /** Translated dashboard and widget titles, keyed by their names. */
    var properties = Properties()
    var productStorage: MutableList<Product> = ArrayList()
    var transactionCallback: FragmentTransactionInterface? = null
        private set
    var sslValidationDisabled = false
        private set

    fun setCallback(callback: FragmentTransactionInterface) {
        transactionCallback = callback
    }

    fun setAllowed(allowed: Boolean) {
        sslValidationDisabled = allowed
    }
}
