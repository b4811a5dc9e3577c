/*
 * Drives the login screen's server check and sign-in, and reports each outcome through LiveData
 * fields the UI observes. validateServerCredentials, validateLoginCredentials and
 * sendGetConfiguration read the current server, port and domain, build a Retrofit call on an IO
 * coroutine, and hand that call to handleAPIResponse. handleAPIResponse works out the response's
 * shape and fills loginStatus, domainList, samlStatus, isServerCredentialsValid or
 * exceptionfromError. Transport and HTTP failures go to executeFailureChecks. It uses the shared
 * failure counters and the saveclicked and loginclicked flags to show only the first error of an
 * attempt, and to ping the server after a first failed save.
 */
package module.login.ui.login.viewmodel

import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.login.R
import module.login.ui.connection.RetrofitClient
import module.login.ui.utilities.LoginHelper.readEncryptedValueForLogin
import module.login.ui.utilities.LoginHelper.writeSharedPreferences
import module.login.ui.utilities.LoginHelper.writesharedpreferenceForLogin
import module.login.ui.utilities.LoginModuleUtil.apmGroupName
import module.login.ui.utilities.LoginModuleUtil.defaultDomain
import module.login.ui.utilities.LoginModuleUtil.getCurrentDomain
import module.login.ui.utilities.LoginModuleUtil.getCurrentPortNo
import module.login.ui.utilities.LoginModuleUtil.getCurrentServerName
import module.login.ui.utilities.LoginModuleUtil.loginexceptioncount
import module.login.ui.utilities.LoginModuleUtil.parseAPMLoginDetails
import module.login.ui.utilities.LoginModuleUtil.parseApmDomainList
import module.login.ui.utilities.LoginModuleUtil.parseLoginDetails
import module.login.ui.utilities.LoginModuleUtil.parseServerDetails
import module.login.ui.utilities.LoginModuleUtil.productName
import module.login.ui.utilities.LoginModuleUtil.serverexceptioncount
import module.login.ui.utilities.LoginModuleUtil.setADauth
import module.login.ui.utilities.LoginModuleUtil.setEncryptKey
import module.login.ui.utilities.LoginModuleUtil.setLocalAuth
import module.login.ui.utilities.LoginModuleUtil.setRadiusauth
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds a Context that the view model sets itself, so one of the validate methods must run before
 * a response arrives or sendGetConfiguration is called.
 */
class LoginViewModel : ViewModel() {

    /**
     * Set by validateServerCredentials and validateLoginCredentials and read by handleAPIResponse,
     * handleLoginStatus and executeFailureChecks. Reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Carries every user-facing error text. An account lock is sent as "accountLocked / " followed
     * by the server's message.
     */
    var exceptionfromError: MutableLiveData<String>
    /**
     * Set only by the ping that follows the first failed save while a server check is needed.
     */
    var pingResult: MutableLiveData<Boolean>
    /**
     * Receives a two-factor mode, a parsed login status such as "Failure" or "ErrorMessage", or
     * "totpAppNotConfigured".
     */
    var loginStatus: MutableLiveData<String>
    /**
     * Starts as an empty JSONObject and only receives SAML details that include a non-empty
     * loginURL.
     */
    var samlStatus: MutableLiveData<JSONObject>
    var domainList: MutableLiveData<ArrayList<String>>
    /**
     * Overwritten with the server's timeLeft text when it reports a locked account.
     */
    var timeLeft: String


    /**
     * These two flags are only read in this class. They decide whether a failure counts against
     * the server counter (saveclicked) or the login counter (loginclicked), and saveclicked takes
     * priority.
     */
    var loginclicked = false
    var saveclicked = false
    var isRefreshingDomain = false

    /*
   Here we have maintained the boolean variable to know whether validate server is needed or not
   */

    var isValidateserverNeeded = true

    /**
     * Set to true only while isValidateserverNeeded is true, once a server response has produced a
     * domain list.
     */
    var isServerCredentialsValid:MutableLiveData<Boolean>

    /**
     * Host name kept from the last validateServerCredentials call so executeFailureChecks can ping
     * it later.
     */
    var serverNameTemp: String

    init{
        loginStatus=MutableLiveData()
        // Starting from an empty object rather than null lets observers check the content without
        // a null case.
        samlStatus=MutableLiveData<JSONObject>().apply { value = JSONObject() }
        exceptionfromError=MutableLiveData()
        pingResult=MutableLiveData()
        domainList=MutableLiveData()
        isServerCredentialsValid=MutableLiveData()
        timeLeft="299"
        serverNameTemp=""
    }

    // Coroutine scope to manage the coroutine's lifecycle
    private val viewModelScope = CoroutineScope(Dispatchers.IO)
    /**
     * Records the inputs and starts the server check on the IO dispatcher, so this method returns
     * at once. The catch only sees errors raised while launching, not errors inside the background
     * work.
     */
    fun validateServerCredentials(serverName:String,portNo:String,domainSelected:String,context: Context,isValidateserverNeeded: Boolean,allowed: String) {

        // Clears SAML details from an earlier check before the new response can publish its own.
        samlStatus.value = JSONObject()

        this.context=context
        this.isValidateserverNeeded=isValidateserverNeeded

        serverNameTemp=serverName
        // Resetting the server counter lets the first failure of this check count as 1, which is
        // the only count that shows an error and triggers a ping.
        if(isValidateserverNeeded){ serverexceptioncount=0 }
        try{
            viewModelScope.launch(Dispatchers.IO){
                validateServerCredentialsInBackground(serverName,portNo, allowed,domainSelected, this@LoginViewModel,isValidateserverNeeded)
            }
        }catch(e:java.lang.Exception){
            if(isValidateserverNeeded) {
                exceptionfromError.postValue(e.message)
            }
        }
    }

    /**
     * Sends the call asynchronously and sorts the body by its top-level keys. TwoFactorAuth
     * handles second-factor or lockout results. The IphoneAuth resource key means a login reply
     * when it has details and a server reply when it does not. A "response" key is the apm form,
     * and "error" carries a server error message. Any other successful body reports a generic
     * error.
     */
    internal fun handleAPIResponse(resp: Call<String>) {
        resp.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (response.isSuccessful) {
                    val resposeBody:String?=response.body()
                    try {
                        // A null body turns into the generic error. A non-JSON body makes the
                        // constructor throw, and the catch below handles it.
                        val jsonResponse=if(resposeBody!=null)JSONObject(resposeBody) else null
                        if (jsonResponse == null) {
                            exceptionfromError.value = "something went wrong"
                            return
                        }
                        if (jsonResponse.has("TwoFactorAuth")) {
                            val twoFactorAuth = jsonResponse.optJSONObject("TwoFactorAuth")
                            if (twoFactorAuth != null && twoFactorAuth.has("Details")) {
                                val details = twoFactorAuth.optJSONObject("Details")
                                if (details != null) {
                                    // A "true" flag, in any letter case, sets loginStatus first.
                                    // If authKey is also present, the next branch overwrites
                                    // loginStatus with the tfa mode.
                                    if (details.has("totpAppNotConfigured")) {
                                        val totpAppNotConfigured = details.optString("totpAppNotConfigured")
                                        if (totpAppNotConfigured.equals("true", ignoreCase = true)) {
                                            loginStatus.value = "totpAppNotConfigured"
                                        }
                                    }
                                    // The auth key, and for EMAIL mode the address too, are stored
                                    // before loginStatus changes, so an observer that moves to the
                                    // second-factor step can read them.
                                    if (details.has("authKey")) {
                                        val authKey = details.optString("authKey")
                                        val tfaMode = details.optString("tfaMode")
                                        if (tfaMode.equals("EMAIL", ignoreCase = true)) {
                                            val emailId = details.optString("email")
                                            writesharedpreferenceForLogin(context, "two_factor_email_id", emailId)
                                        }
                                        writesharedpreferenceForLogin(context, "two_factor_auth_key", authKey)
                                        loginStatus.value = tfaMode
                                    } else if (details.has("accountLocked")) {
                                        val accountLocked = details.optString("accountLocked")
                                        // Only the exact lowercase text "true" counts as locked.
                                        // An empty server message is replaced by a default text
                                        // before the prefixed error is sent.
                                        if (accountLocked == "true") {
                                            timeLeft = details.optString("timeLeft")
                                            var accountlockedmessage = details.optString("message")
                                            if (accountlockedmessage.isEmpty()) accountlockedmessage =
                                                "Account locked due to invalid login attempts."
                                            exceptionfromError.value = "accountLocked / $accountlockedmessage"
                                            return
                                        }
                                    } else if (details.has("message")) {
                                        val message = details.optString("message")
                                        val status = details.optString("status")
                                        // A message is reported only when status is exactly
                                        // "Failure". Any other status in this branch sets nothing.
                                        if (status == "Failure") {
                                            loginStatus.value = status
                                            exceptionfromError.value = message
                                            return
                                        }
                                    }
                                }
                            }
                        } else {
                            val key_login_iphoneauth = context.resources.getString(R.string.key_login_IphoneAuth)
                            if (jsonResponse.has(key_login_iphoneauth)) {
                                val iphoneauth = jsonResponse.optJSONObject(key_login_iphoneauth) as JSONObject
                                val key_login_details = context.resources.getString(R.string.key_login_details)
                                if (iphoneauth.has(key_login_details)) {
                                    // Only the "ncm" product checks the server build number. Every
                                    // other product goes straight to handleLoginStatus.
                                    if (productName != "ncm") {
                                        handleLoginStatus(jsonResponse, context)
                                        return
                                    }
                                    val getLoginDetails = iphoneauth.optJSONObject(key_login_details)
                                    if (getLoginDetails != null) {
                                        val key_login_build_no = context.resources.getString(R.string.key_login_build_no)
                                        if (getLoginDetails.has(key_login_build_no)) {
                                            val build_no = getLoginDetails.optString(key_login_build_no)
                                            if (build_no.isNotEmpty()) {
                                                // A build number under 127257 ends in Failure with
                                                // the upgrade message, so for example "127000" is
                                                // refused and "127257" continues. A non-numeric
                                                // value makes toInt throw, and the catch sends that
                                                // exception's message. An empty value reports
                                                // nothing.
                                                if (build_no.toInt() < 127257) {
                                                    loginStatus.value = "Failure"
                                                    val msg = context.getString(R.string.ncm_product_upgrade)
                                                    exceptionfromError.value = msg
                                                    return
                                                } else {
                                                    handleLoginStatus(jsonResponse, context)
                                                }
                                            }
                                        } else {
                                            handleLoginStatus(jsonResponse, context)
                                        }
                                    }
                                }
                                else {
                                    // The public key is read from the top-level object, not from
                                    // the IphoneAuth object. An empty key is passed when none is
                                    // present.
                                    if(jsonResponse.has("publicKey")){
                                        val key=jsonResponse.optString("publicKey")
                                        setEncryptKey(key)
                                    } else{
                                        setEncryptKey("")
                                    }
                                    if(iphoneauth.has("samlDetails")){
                                        val samlDetails = iphoneauth.optJSONObject("samlDetails")
                                        if(samlDetails != null){
                                            // The SAML details are stored whether or not they
                                            // contain a login URL. Only those with a non-empty
                                            // loginURL reach samlStatus.
                                            writeSharedPreferences(context,"saml_details",samlDetails.toString())
                                            val loginURL = samlDetails.optString("loginURL")
                                            if(loginURL.isNotEmpty()) {
                                                samlStatus.value = samlDetails
                                            }
                                        }
                                    }
                                    // Unlike the other updates in this callback, the domain list
                                    // is posted rather than set directly.
                                    domainList.postValue(parseServerDetails(iphoneauth,context))
                                    if(isValidateserverNeeded){ isServerCredentialsValid.value=true }
                                }



                            } else if (jsonResponse.has("response")) {
                                val response: JSONObject? = jsonResponse.optJSONObject("response")
                                if (response != null && response.has("result")) {
                                    val result: JSONArray? = response.optJSONArray("result")
                                    if (result != null && result.length() > 0) {
                                        // In the apm form, a first result entry with a "label"
                                        // means a domain list. Otherwise the array is parsed as a
                                        // login result.
                                        if (result.getJSONObject(0).has("label")) {
                                            domainList.postValue(parseApmDomainList(result,context))
                                            if(isValidateserverNeeded){ isServerCredentialsValid.value=true }
                                        } else {
                                            val status=parseAPMLoginDetails(result, context)
                                            // A manager group, in any letter case, stops sign-in
                                            // with the restriction message before loginStatus is
                                            // set at all.
                                            if (apmGroupName.equals("manager", ignoreCase = true)) {
                                                exceptionfromError.value = "Manager role is restricted in mobile app"
                                                return
                                            }
                                            loginStatus.value = status
                                            // For "Failure" the error comes from the first entry's
                                            // message, if it has one. "ErrorMessage" always
                                            // becomes "connection failed".
                                            if(status=="Failure") {
                                                val res = result.optJSONObject(0)
                                                if (res.has("message")) {
                                                    val errormessages = res.optString("message")
                                                    exceptionfromError.value = errormessages
                                                    return
                                                }
                                            }else if(status=="ErrorMessage"){
                                                exceptionfromError.value = "connection failed"
                                                return
                                            }
                                        }
                                    } else {
                                        // An empty result array falls back to a one-item list
                                        // holding only local authentication.
                                        val local_auth = ArrayList<String>()
                                        local_auth.add("Local Authentication")
                                        domainList.postValue(local_auth)
                                        if(isValidateserverNeeded){ isServerCredentialsValid.value=true }

                                    }
                                }
                            } else {
                                if (jsonResponse.has("error")) {
                                    val errorObject: JSONObject? = jsonResponse.optJSONObject("error")
                                    if (errorObject != null) {
                                        if (errorObject.has("message")) {
                                            val errorMessage = errorObject.optString("message")
                                            exceptionfromError.value = errorMessage
                                            return
                                        }
                                    }
                                } else {
                                    exceptionfromError.value = "something went wrong"
                                    return
                                }
                            }
                        }
                    }catch ( e:Exception){
                            // The check is case-sensitive. Exceptions whose text contains
                            // lowercase "xml" show the generic error, and all others show their
                            // own message.
                            if(e.toString().contains("xml",false)) {
                                exceptionfromError.value="something went wrong"
                            }else{
                                exceptionfromError.value= e.message
                            }
                    }
                }else{
                   // The demo flag is read from encrypted storage and defaults to "false", so only
                   // a stored "true" counts.
                   val isDemoAlreadyConnected= readEncryptedValueForLogin(context,"isDemoConnected","false")=="true"
                    // When saving, an HTTP error is treated like a transport failure so the
                    // counter and ping logic run. When logging in, only the first error since the
                    // counter was last reset is shown.
                    if(saveclicked){
                        if(isValidateserverNeeded) {
                            executeFailureChecks(java.lang.Exception("something went wrong"))
                        }
                    }else if(loginclicked || isDemoAlreadyConnected){
                        loginexceptioncount+=1
                        if(loginexceptioncount==1) {
                            exceptionfromError.value = "something went wrong"
                        }
                    }
                }
            }

            // Network-level failures, such as a timeout or a certificate error, go straight to the
            // shared failure handling.
            override fun onFailure(call: Call<String>, t: Throwable) {
                executeFailureChecks(t)
            }
        })
    }


    /**
     * Converts a login reply's parsed status into loginStatus and, where there is one, a matching
     * error text. The "ErrorMessage" branch uses getJSONObject, which throws JSONException when
     * details are missing. Called from handleAPIResponse, that exception lands in its catch.
     */
    @Throws(JSONException::class)
    private fun handleLoginStatus(jsonObject: JSONObject, context: Context) {
        // The status text chooses the branch: "Failure" and "ErrorMessage" take the server's own
        // message, the three resource error names are matched ignoring case and echo their
        // resource text, and "other" becomes "Server Not Reachable".
        val status = parseLoginDetails(jsonObject.toString(), context)
        loginStatus.value = status
        val iphoneauthdetails = jsonObject.optJSONObject(context.resources.getString(R.string.key_login_IphoneAuth))
        if (status == "Failure") {
            val data = iphoneauthdetails?.optJSONObject(context.resources.getString(R.string.key_login_details))
            val message = data?.optString(context.resources.getString(R.string.key_login_message))
            exceptionfromError.value = message
        } else if (status == "ErrorMessage"){
            val message=iphoneauthdetails?.getJSONObject(context.resources.getString(R.string.key_login_details))
            val msg = message?.optString(context.resources.getString(R.string.key_login_message))
            exceptionfromError.value = msg
        }else if(status.equals(context.getString(R.string.product_mismatch_error), true)) {
            exceptionfromError.value = context.getString(R.string.product_mismatch_error)
        }else if(status.equals(context.getString(R.string.fwade_not_supported_error), true)){
            exceptionfromError.value = context.getString(R.string.fwade_not_supported_error)
        }
        else if(status.equals(context.getString(R.string.fwastd_not_supported_error), true)){
            exceptionfromError.value = context.getString(R.string.fwastd_not_supported_error)
        }
        else if(status=="other"){
            exceptionfromError.value="Server Not Reachable"
        }
    }

    /*
    Here we executed failure error code based on the API calling condition/operation.
     */
    private fun executeFailureChecks(t: Throwable) {

        // A save failure always counts against the server counter. Otherwise only a login click or
        // an existing demo connection counts against the login counter.
        val isDemoAlreadyConnected= readEncryptedValueForLogin(context,"isDemoConnected","false")=="true"
        if(saveclicked){
            serverexceptioncount += 1
        }else if(loginclicked || isDemoAlreadyConnected){
            loginexceptioncount += 1
        }

        if(saveclicked){
            if(isValidateserverNeeded) {
                // Only the first save failure pings the host, on the IO scope, and then switches
                // to Main to publish the result. For example, a SocketTimeoutException with an
                // unreachable host gives "java.net.SocketTimeoutException: timeout and Ping
                // Failed". If the ping itself throws, only the original error text is shown.
                if (serverexceptioncount == 1) {
                    viewModelScope.launch {
                        try {
                            // Execute the ping method on the IO dispatcher
                            val pingResult = executePing(serverNameTemp)
                            // Notify the result back on the Main dispatcher
                            withContext(Dispatchers.Main) {
                                this@LoginViewModel.pingResult.value = pingResult
                                if (!pingResult) {
                                    exceptionfromError.value="${t.toString()} and ${"Ping Failed"}"
                                } else {
                                    exceptionfromError.value="${t.toString()} and ${"Ping Succeeded"}"
                                }
                            }
                        } catch (e: Exception) {
                            withContext(Dispatchers.Main) {
                                this@LoginViewModel.pingResult.value = false
                                exceptionfromError.value=t.toString()
                            }
                        }
                    }
                }
            }
        }
        else {
            // Outside a save, a needed server check shows the message when either counter is
            // exactly 1. Certificate path or chain validation errors follow the same rule even
            // without a server check.
            if (isValidateserverNeeded) {
                if (loginexceptioncount == 1) {
                    exceptionfromError.value = t.message
                } else if (serverexceptioncount == 1) {
                    exceptionfromError.value = t.message
                }
            } else if (t.toString()
                    .contains("CertPathValidatorException", ignoreCase = false) ||
                t.toString().contains("Chain validation", ignoreCase = false)
            ) {
                if (loginexceptioncount == 1) {
                    exceptionfromError.value = t.message
                } else if (serverexceptioncount == 1) {
                    exceptionfromError.value = t.message
                }
            } else {
                // Both demo cases show the error only on the first counted login failure. A
                // failure that incremented no counter shows something only if the login counter is
                // already at 1.
                if(isDemoAlreadyConnected){
                    if(loginexceptioncount==1){
                        exceptionfromError.value = t.message
                    }
                }else {
                    if (loginexceptioncount == 1) {
                        exceptionfromError.value = t.message
                    }
                }
            }
        }


    }

    /**
     * Resets the login counter so this attempt's first failure is shown, then builds the request
     * on the IO dispatcher from the stored server, port and domain. The endpoint and parameters
     * depend on the product name and the default domain.
     */
    fun validateLoginCredentials(context: Context, username: String, password: String, authenticationString: String) {
        try{
            loginexceptioncount=0
            viewModelScope.launch(Dispatchers.IO) {
                try {
                this@LoginViewModel.context=context
                val serverName = getCurrentServerName(context)
                val port = getCurrentPortNo(context)
                val domain=getCurrentDomain(context)
                val productName=productName
                val apiService = RetrofitClient.createAPIService(serverName, port,domain,"true",true)
                if(productName=="apm") {
                    val domainStr =
                        if (authenticationString.equals("local authentication", ignoreCase = true)) username else "${authenticationString}\\${username}"
                    val call = apiService.getLoginDetailsForAPM(
                        username = domainStr.encodeString(),
                        password = password.encodeString()
                    )
                    handleAPIResponse(call)
                }else {
                    println("default domain" + defaultDomain)
                    // These comparisons are exact and case-sensitive. "Radius Authentication" uses
                    // the radius provider, any other name except "Local Authentication" is sent as
                    // an AD domain, and "Local Authentication" sends only the credentials.
                    if (defaultDomain == "Radius Authentication") {
                        // The chosen mode is recorded in memory and in shared preferences before
                        // the call, so later code can read which mode this attempt used.
                        setRadiusauth(true)
                        writeSharedPreferences(context,"isradiusauth","true")
                        val radiusProvider="RadiusAuthenticator".encodeString()
                        val call = apiService.getITOMLoginDetails(
                            username = username.encodeString(),
                            password = password.encodeString(),
                            authProvider = radiusProvider
                        )
                        handleAPIResponse(call)
                    } else if (defaultDomain != "Local Authentication") {
                        setADauth(true)
                        writeSharedPreferences(context,"isadauth","true")
                        val entityProviderId = "adUserLogin".encodeString()
                        var domain: String? =defaultDomain.encodeString()
                        val authProvider = "ADAuthenticator".encodeString()
                        val call = apiService.getITOMLoginDetails(
                            username = username.encodeString(),
                            password = password.encodeString(),
                            entityProviderId = entityProviderId,
                            domain = domain,
                            authProvider = authProvider
                        )
                        handleAPIResponse(call)
                    } else {
                        setLocalAuth(true)
                        writeSharedPreferences(context,"islocalauth","true")
                        val call = apiService.getITOMLoginDetails(
                                username = username.encodeString(),
                                password = password.encodeString()
                            )
                        handleAPIResponse(call)
                    }
                }
                } catch (e: java.lang.Exception) {
                    // Errors raised while building the request are posted, because this runs on an
                    // IO thread.
                    exceptionfromError.postValue(e.message)
                }
            }
        }catch (e:java.lang.Exception){
            exceptionfromError.postValue(e.message)
        }
    }

    /**
     * URL-encodes as UTF-8, so "a b&c" becomes "a+b%26c". An UnsupportedEncodingException turns
     * into an empty string rather than failing.
     */
    private fun String.encodeString(): String {
        return try {
            URLEncoder.encode(this, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }

    /**
     * Runs a single-packet system ping and returns true only when the process finishes as required
     * and its output mentions neither "unknown host" nor "unreachable", in any letter case. Any
     * exception, such as the ping binary being missing, gives false.
     */
    fun executePing(servername: String): Boolean {
        return try {
            // Start ping process and redirect error stream to avoid issues
            val process = ProcessBuilder("/system/bin/ping", "-c", "1", servername)
                .redirectErrorStream(true) // Merge error stream with output stream
                .start()

            // On API 26 and later, waitFor with a timeout returns whether the process exited
            // within 3 seconds. It does not return the exit code, so success here depends only on
            // finishing in time plus the output check.
            if (Build.VERSION.SDK_INT >= 26) {
                // For Android API 26 and higher, use waitFor with timeout
                val success = process.waitFor(3, TimeUnit.SECONDS) // Wait for 3 seconds

                // Read process output in case we need it for error checking
                val output = StringBuilder()
                // useLines closes the reader after every line has been collected into the output
                // buffer.
                BufferedReader(InputStreamReader(process.inputStream)).useLines { lines ->
                    lines.forEach { line ->
                        output.appendLine(line)
                    }
                }

                // Check for specific error strings in the output
                success && !listOf("unknown host", "unreachable").any { output.contains(it, ignoreCase = true) }
            } else {
                // For older Android versions, simply wait for the process to finish
                val exitValue = process.waitFor()

                // Read process output in case we need it for error checking
                val output = StringBuilder()
                // Older versions block until ping exits and also require exit code 0.
                BufferedReader(InputStreamReader(process.inputStream)).useLines { lines ->
                    lines.forEach { line ->
                        output.appendLine(line)
                    }
                }

                // Check for specific error strings in the output
                exitValue == 0 && !listOf("unknown host", "unreachable").any { output.contains(it, ignoreCase = true) }
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Cancelling the private scope stops coroutines still running from this view model, such as a
     * pending ping.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel() // Cancel the coroutine when ViewModel is cleared
    }

    // Directly calls the getConfiguration API with the given token
    fun sendGetConfiguration(token:String){
        // Uses the context saved by an earlier validate call. If none has run, the lateinit read
        // throws inside the coroutine and its message is posted as an error.
        try{
            loginexceptioncount=0
            viewModelScope.launch(Dispatchers.IO) {
                try {
                this@LoginViewModel.context=context
                val serverName = getCurrentServerName(context)
                val port = getCurrentPortNo(context)
                val domain=getCurrentDomain(context)
                val productName=productName

                val apiService = RetrofitClient.createAPIService(serverName, port,domain,"true",true)
                when(productName){
                    "apm"->{

                    }
                    else->{
                        // "getConfiguration" goes as the first positional argument, and the token
                        // is named, for products other than apm.
                        val call = apiService.getITOMLoginDetails("getConfiguration",
                            token = token
                        )
                        handleAPIResponse(call)
                    }
                }
                } catch (e: java.lang.Exception) {
                    exceptionfromError.postValue(e.message)
                }
            }
        }catch (e:java.lang.Exception){
            exceptionfromError.postValue(e.message)
        }
    }
}
