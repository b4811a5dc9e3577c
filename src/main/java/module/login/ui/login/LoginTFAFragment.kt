/*
 * Runs the second login step, in which the user enters a six-digit one-time code. newInstance
 * packs the connection details, auth key and mode into arguments, and onAttach copies them into
 * fields. onActivityCreated then wires the view: EMAIL mode shows a 30-second resend countdown and
 * TOTP_AUTHENTICATOR hides resend. A sixth typed digit or the OK button calls sendTFARequest,
 * which builds a Retrofit call and hands it to handleAPIResponse. That callback parses the JSON
 * reply, may replace authKey, shows lock or invalid-code errors, reports events to failureevent,
 * and on success notifies loginCallback; other outcomes end in one of two dialogs.
 */
package module.login.ui.login

import android.app.AlertDialog
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Browser
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import module.login.R
import module.login.databinding.LoginTfaFragmentBinding
import module.login.ui.connection.ApiService
import module.login.ui.connection.RetrofitClient
import module.login.ui.login.interfaces.EventsMonitoring
import module.login.ui.login.interfaces.SuccessfulLoginInterface
import module.login.ui.utilities.CustomEditTextListener
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fragment for the one-time-code screen; ContextMenu.ContextMenuInfo is a marker interface with no
 * members to implement, so nothing here overrides it.
 */
class LoginTFAFragment:Fragment(), ContextMenu.ContextMenuInfo {


    companion object {
        /**
         * Builds the fragment with its five string arguments. The bundle keys must match the ones
         * read back in onAttach, or the fields keep their empty defaults.
         */
        fun newInstance(
            domain: String,
            server: String,
            port: String,
            authKey: String,
            tfaMode: String
        ): LoginTFAFragment {
            val fragment = LoginTFAFragment()
            val args = Bundle()
            args.putString("domain", domain)
            args.putString("server", server)
            args.putString("port", port)
            args.putString("authKey", authKey)
            args.putString("tfaMode", tfaMode)
            // Arguments set on the fragment are kept by the framework across recreation, unlike
            // values passed through a constructor.
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException,
     * so view work starts only in onActivityCreated or later.
     */
    lateinit var binding: LoginTfaFragmentBinding
    /**
     * Empty defaults stay in place when the matching argument is absent, because onAttach falls
     * back to the current value on null.
     */
    var domainString = ""
    var serverName= ""
    var portNumber = ""

    /**
     * Sent with every submit and resend request. handleAPIResponse overwrites it when a reply
     * carries Details.authKey, so the next request uses the server's newer key.
     */
    var authKey = ""

    /**
     * Compared case-insensitively to pick the resend behaviour, and passed unchanged to
     * onTFASuccess after a successful login.
     */
    var tfaMode = ""

    /**
     * Gate for afterTextChanged: onTextChanged sets it to false only when the text is exactly six
     * characters, so the send logic runs only for a full code.
     */
    var ignoreChange=false

    /**
     * Set by the paste listener before it calls WriteToAllBoxes.
     */
    var isPasteClicked=false

    /**
     * Both callbacks are read from LoginModuleUtil once, when the fragment object is constructed;
     * later changes to those shared fields do not reach this instance.
     */
    var loginCallback: SuccessfulLoginInterface?=LoginModuleUtil.callback

    var failureevent: EventsMonitoring?=LoginModuleUtil.eventcallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoginTfaFragmentBinding.inflate(inflater, container, false)

        // Tied to viewLifecycleOwner, so the callback is dropped when the view is destroyed. A
        // back press pops this fragment and returns to the previous screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity!!.supportFragmentManager.popBackStack()
            }
        })
        return binding.root
    }

    /**
     * Runs after onCreateView, so binding is ready for all the listeners set up below.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.tfaOtp.requestFocus()
        // The focus request is repeated in a Runnable posted with a 10 ms delay, and the soft
        // keyboard is requested there, after the code that queued it has returned.
        binding.tfaOtp.postDelayed({
            binding.tfaOtp.requestFocus()
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.tfaOtp, InputMethodManager.SHOW_IMPLICIT)
        }, 10)

        // Copy and paste on the code field are disabled only when the shared flag is false.
        if(!LoginModuleUtil.copyPasteEnabled)
        LoginHelper.disableCopyPaste(binding.tfaOtp)

        // Only the two named modes change the resend row; any other mode leaves it as the layout
        // defines it.
        if(tfaMode.equals("TOTP_AUTHENTICATOR",true))
        {
            binding.resendOtpLayout.visibility=View.GONE
        }
        else if(tfaMode.equals("EMAIL",true))
        {
            // A blank space is the fallback, so a missing stored address yields "Enter the OTP
            // sent to  " with no address.
            var email=LoginHelper.readEncryptedValueForLogin(requireContext(),"two_factor_email_id"," ")

            binding.commonMessage.text = "Enter the OTP sent to $email"
            binding.resendOtpLayout.visibility=View.VISIBLE
            // 30000 ms total with a tick each 1000 ms. The label uses integer division, so 29500
            // ms shows "Resend OTP ( 29 s)". The isAdded checks matter because the timer keeps
            // running after the fragment detaches.
            object : CountDownTimer(30000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if(isAdded)
                    {
                        binding.resendOtp.text = "Resend OTP ( " + millisUntilFinished / 1000 + " s)"
                        binding.resendOtpLayout.isEnabled=false
                        binding.resendOtpLayout.isClickable=false
                        binding.resendOtp.setTextColor(resources.getColor(R.color.text_primary))
                    }
                }
                override fun onFinish() {
                    if(isAdded)
                    {
                        binding.resendOtp.text = "Resend OTP"
                        binding.resendOtpLayout.isEnabled=true
                        binding.resendOtpLayout.isClickable=true
                        binding.resendOtp.setTextColor(resources.getColor(R.color.theme_button1))
                    }
                }
            }.start()
        }

        // The custom edit text calls onUpdate for a paste; the clipboard is then checked by
        // WriteToAllBoxes.
        binding.tfaOtp.addListener(object : CustomEditTextListener {
            override fun onUpdate() {
                isPasteClicked=true
                WriteToAllBoxes(isPasteClicked)

            }
        })

        binding.tfaOtp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // OK is enabled only at exactly six characters. Typing the fifth digit gives length 5,
            // so the button is disabled and ignoreChange becomes true; the sixth digit enables it
            // and clears the gate.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.okButton.setEnabled(if (s.toString().length != 6) false else true)
                ignoreChange = s.toString().length != 6
            }

            // Runs after each edit; with the gate clear the length is six, so the error row is
            // hidden and the code is sent at once without pressing OK.
            override fun afterTextChanged(s: Editable) {
                if (!ignoreChange) {
                    if (s.toString().length > 0) {
                        binding.tfaErrorTextLayout.visibility=View.GONE
                    }
                    if (s.toString().length >= 6) {
                        binding.okButton.setEnabled(true)
                        sendTFARequest()
                        // Set after sending; the next text change recomputes it in onTextChanged
                        // anyway.
                        ignoreChange = true
                    } else {
                        binding.okButton.setEnabled(false)
                    }
                }
            }
        })

        //one time password edit text
        binding.tfaOtp.setOnFocusChangeListener { view, b ->
            if (b) {
                // Regaining focus clears the gate, brings the keyboard back and hides any earlier
                // error message.
                ignoreChange = false
                showKeyboard(activity, binding.tfaOtp)
                binding.tfaErrorTextLayout.visibility=View.GONE
            }
        }

        //ok button click
        binding.okButton.setOnClickListener { view->
            sendTFARequest()
        }

        // Leaves the screen by popping the back stack, the same as the system back press.
        binding.backButton.setOnClickListener { view->
            var newfrag = LoginModuleFragment()
            this.requireActivity().supportFragmentManager.popBackStack()
        }

        // Resend uses the same server details and the current authKey. The apm product uses its
        // own endpoint; all other names use getITOMLoginDetails. The reply goes through
        // handleAPIResponse, so it can also replace authKey or show errors.
        binding.resendOtpLayout.setOnClickListener { view ->
            if(LoginHelper.isDeviceOnline(this.activity)) {
                val serverAPI= RetrofitClient.createAPIService(serverName, portNumber, domainString, "true", true)
                val resp: Call<String>
                if (LoginModuleUtil.productName.equals("apm")) {
                    resp = serverAPI.getLoginDetailsForAPM("resendOTP", null, null, authKey)
                } else {
                    resp = serverAPI.getITOMLoginDetails("resendOTP", null, null, null, null, null, authKey)
                }
                handleAPIResponse(resp)
                // Disables the resend option again until the countdown ends
                var resend=object : CountDownTimer(30000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        if(isAdded)
                        {
                            binding.resendOtp.text = "Resend OTP ( " + millisUntilFinished / 1000 + " s)"
                            binding.resendOtpLayout.isEnabled=false
                            binding.resendOtpLayout.isClickable=false
                            binding.resendOtp.setTextColor(resources.getColor(R.color.text_primary))
                        }
                    }
                    override fun onFinish() {
                        if(isAdded)
                        {
                            binding.resendOtp.text = "Resend OTP"
                            binding.resendOtpLayout.isEnabled=true
                            binding.resendOtpLayout.isClickable=true
                            binding.resendOtp.setTextColor(resources.getColor(R.color.theme_button1))
                        }
                    }
                }
                resend.start()
            }
            else
            {
                LoginHelper.hideKeyboard(this.activity)
                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
            }

        }

        // Opens the help page chosen by getURLForProductName in an external viewer.
        binding.problemInAuthentication.setOnClickListener { view->
            val urlString = getURLForProductName()
            val context = requireContext()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
            // Browser.EXTRA_APPLICATION_ID tags the request with this app's package so a browser
            // can reuse the window it opened for this app.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
            // Any failure to start the activity, such as no app handling the URL, is swallowed and
            // the tap does nothing.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Queues the call asynchronously; Retrofit on Android runs these callbacks on the main thread,
     * so views can be updated directly. The body is checked for a TwoFactorAuth key, then the
     * IphoneAuth resource key, then "response"; the first key found decides the branch, and any
     * other body gives the generic error.
     */
    private fun handleAPIResponse(resp: Call<String>) {
        resp!!.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (response.isSuccessful) {
                    try {
                        // The progress bar is hidden first, so every outcome below, including a
                        // null body that shows nothing else, ends with it gone.
                        setProgressBarVisible(false)
                        val responseString = response.body()
                        LoginHelper.hideKeyboard(requireActivity())
                        var jsonObject: JSONObject? = null
                        if (responseString != null) {
                            // JSONObject throws on a body that is not valid JSON. The catch at the
                            // end of onResponse then shows the generic error dialog.
                            jsonObject = JSONObject(responseString)
                        }
                        if (jsonObject != null) {
                            // Code-step replies: input is re-enabled and focused so the user can
                            // retry whatever Details reports.
                            if(jsonObject.has("TwoFactorAuth"))
                            {
                                binding.tfaOtp.setEnabled(true)
                                binding.tfaOtp.requestFocus()

                                var tfaObj=jsonObject.optJSONObject("TwoFactorAuth")
                                if(tfaObj!=null)
                                {
                                    // A TwoFactorAuth object without Details is reported as a
                                    // failure and closes this screen through the dialog's popback.
                                    if(!tfaObj.has("Details"))
                                    {
                                        failureevent?.onTFAFailed()
                                        commonExceptionDialog("something went wrong,please try again",true)
                                        return
                                    }

                                    var detailsObj=tfaObj.optJSONObject("Details")
                                    if(detailsObj!=null)
                                    {
                                        // The lock case takes priority over authKey, message and
                                        // invalidSession inside Details.
                                        if(detailsObj.has("accountLocked"))
                                        {
                                            failureevent?.accountLockedinTFA()
                                            var locked=detailsObj.optString("accountLocked")
                                            var lockedStatus=detailsObj.optString("status")
                                            var timeLeft=detailsObj.optString("timeLeft")
                                            var message=detailsObj.optString("message")
                                            // optString returns an empty string for a missing key,
                                            // so the default wording is used then.
                                            if(message.isNullOrEmpty())
                                            {
                                                message="Account locked due to invalid login attempts."
                                            }
                                            // Both checks ignore case, so "TRUE" and "failure"
                                            // match; any other pair records the event but shows no
                                            // lock message.
                                            if(locked.equals("true",true)&&lockedStatus.equals("Failure",true))
                                            {
                                                 binding.tfaErrorTextLayout.visibility=View.VISIBLE
                                                 // timeLeft is read as seconds and converted to
                                                 // milliseconds, so "90" gives a 90000 ms lock timer.
                                                 // A non-numeric value throws here, and the catch at
                                                 // the end of onResponse shows the generic error
                                                 // dialog.
                                                 var min=(timeLeft.toLong()*1000)
                                                // Keeps the lock message shown for the remaining lock time
                                                var lockedTimerObj=object : CountDownTimer(min, 1000) {
                                                    // Rewrites the lock message on each tick while the
                                                    // fragment is attached.
                                                    override fun onTick(millisUntilFinished: Long) {
                                                        if(isAdded)
                                                        {
                                                            binding.tfaErrorText.text=message
                                                        }
                                                    }
                                                    // Hides the lock message when the remaining lock
                                                    // time runs out.
                                                    override fun onFinish() {
                                                        if(isAdded)
                                                        {
                                                            binding.tfaErrorTextLayout.visibility=View.GONE
                                                        }
                                                    }
                                                }
                                                lockedTimerObj.start()
                                            }
                                        }
                                        else{

                                            // Only the first of authKey, message and
                                            // invalidSession found in Details is handled. A
                                            // Details with both authKey and message only stores
                                            // the key and shows no error.
                                            if(tfaObj.optJSONObject("Details").has("authKey"))
                                                {
                                                    var authStr=tfaObj.optJSONObject("Details").optString("authKey")
                                                    // Qualified with the fragment name because plain
                                                    // authKey inside this anonymous Callback would not
                                                    // refer to the field.
                                                    this@LoginTFAFragment.authKey=authStr

                                                }
                                            else if(tfaObj.optJSONObject("Details").has("message"))
                                            {
                                                var msg=tfaObj.optJSONObject("Details").optString("message")
                                                var status=tfaObj.optJSONObject("Details").optString("status")
                                                // On a rejected code the field is emptied, OK
                                                // disabled and focus dropped; tapping the field
                                                // again clears the error and reopens the keyboard
                                                // through the focus listener.
                                                if(status.equals("Failure",true))
                                                {
                                                    failureevent?.invalidOTPinTFA()
                                                    LoginHelper.hideKeyboard(this@LoginTFAFragment.activity)
                                                    binding.tfaErrorTextLayout.visibility=View.VISIBLE
                                                    binding.tfaErrorText.text=msg
                                                    binding.tfaOtpTextLayout.error=""
                                                    binding.tfaOtp.text=null
                                                    binding.okButton.isEnabled=false
                                                    binding.tfaOtp.clearFocus()
                                                }

                                            }
                                            else if(tfaObj.optJSONObject("Details").has("invalidSession"))
                                            {
                                                // The event is reported whenever invalidSession is
                                                // present, but the dialog opens only when it is
                                                // "true" and status is "Failure", ignoring case.
                                                failureevent?.sessionExpiredTFA()
                                                var invalidSession=tfaObj.optJSONObject("Details").optString("invalidSession")
                                                var statusSession=tfaObj.optJSONObject("Details").optString("status")

                                                if(invalidSession.equals("true",true)&&statusSession.equals("Failure",true))
                                                {
                                                    createSessionExpiredDialog()
                                                }
                                            }

                                        }

                                    }
                                    else{

                                        // Reached when Details is present but is not a JSON
                                        // object. A status of exactly "ErrorMessage",
                                        // case-sensitive, gives the session-expired dialog; any
                                        // other status gives the generic dialog, and no status at
                                        // all also gives session expired.
                                        if(tfaObj.has("status"))
                                        {
                                            failureevent?.onTFAFailed()
                                            var status=tfaObj.optString("status")
                                            if(status.equals("ErrorMessage"))
                                            {
                                                failureevent?.onTFAFailed()
                                                createSessionExpiredDialog()
                                            }
                                            else
                                            commonExceptionDialog("something went wrong",true)
                                        }
                                        else
                                        {
                                            failureevent?.onTFAFailed()
                                            createSessionExpiredDialog()
                                        }
                                    }

                                }

                            }
                            else if (jsonObject.has(resources.getString(R.string.key_login_IphoneAuth))) {
                                // The non-null assertion throws if the value is not a JSON object;
                                // the catch below then shows the generic error dialog.
                                val rootjson =jsonObject.optJSONObject(resources.getString(R.string.key_login_IphoneAuth))
                                if(!rootjson!!.has(resources.getString(R.string.key_login_details)))
                                {
                                    failureevent?.onTFAFailed()
                                    commonExceptionDialog("something went wrong,please try again",true)

                                    return
                                }
                                // The whole reply is handed over as text. The result is matched
                                // exactly against "Success", "Failure" and "ErrorMessage", and
                                // case-insensitively against three resource strings; anything else
                                // falls through to common_error.
                                val status=LoginModuleUtil.parseLoginDetails(jsonObject.toString(),requireContext())

                                if(status=="Success")
                                {
                                    // On success the username is saved, the form is hidden behind
                                    // the loading view, and the callbacks run in order:
                                    // onTFASuccess, onSuccessFulLogin, then loginSuccessful. With
                                    // no loginCallback, the loading view stays shown and no
                                    // callback runs.
                                    LoginHelper.writesharedpreferenceForLogin(requireContext(),"login_username",LoginModuleUtil.userName)
                                    binding.loadingProgressLayout.visibility=View.VISIBLE
                                    binding.tfaParentLayout.visibility=View.GONE

                                    if(loginCallback!=null)
                                    {
                                        loginCallback?.onTFASuccess(tfaMode)
                                        loginCallback?.onSuccessFulLogin()
                                        if(failureevent!=null)
                                        failureevent?.loginSuccessful()
                                    }
                                }

                                else if(status=="Failure")
                                {
                                    failureevent?.onTFAFailed()
                                    createSessionExpiredDialog()
                                }

                                else if(status.equals(requireContext().getString(R.string.product_mismatch_error),true))
                                {
                                    failureevent?.onTFAFailed()
                                    commonExceptionDialog(requireContext().getString(R.string.product_mismatch_error),true)

                                }
                                else if(status.equals(requireContext().getString(R.string.fwade_not_supported_error),true))
                                {
                                    failureevent?.onTFAFailed()
                                    commonExceptionDialog(requireContext().getString(R.string.fwade_not_supported_error),true)

                                }

                                else if(status.equals(requireContext().getString(R.string.fwastd_not_supported_error),true))
                                {
                                    failureevent?.onTFAFailed()
                                    commonExceptionDialog(requireContext().getString(R.string.fwastd_not_supported_error),true)

                                }

                                else if(status=="ErrorMessage")
                                {
                                    failureevent?.onTFAFailed()
                                    createSessionExpiredDialog()
                                }

                                else
                                {
                                    failureevent?.onTFAFailed()
                                    commonExceptionDialog(requireContext().getString(R.string.common_error),true)
                                }

                            }
                            else if (jsonObject.has("response")) {
                                // APM-style reply: only a non-empty "result" array is parsed. A
                                // missing or empty array, or a status other than the three
                                // checked, shows nothing beyond the progress bar being hidden.
                                val rootjson = jsonObject.optJSONObject("response")
                                if(rootjson!=null) {
                                    if (rootjson.has("result")) {
                                        val result = rootjson.optJSONArray("result")
                                        if (result != null && result.length() >0) {
                                            var status = LoginModuleUtil.parseAPMLoginDetails(result, requireContext())
                                            if (status == "Success") {
                                                // Same success handling as the IphoneAuth branch,
                                                // with the username and callbacks in the same order.
                                                LoginHelper.writesharedpreferenceForLogin(requireContext(),"login_username",LoginModuleUtil.userName)
                                                binding.loadingProgressLayout.visibility=View.VISIBLE
                                                binding.tfaParentLayout.visibility=View.GONE
                                                if(loginCallback!=null)
                                                {
                                                    loginCallback?.onTFASuccess(tfaMode)
                                                    loginCallback?.onSuccessFulLogin()
                                                    failureevent?.loginSuccessful()

                                                }
                                            }
                                            // A separate if rather than else-if; this is safe
                                            // because one status string cannot equal both
                                            // "Success" and "Failure".
                                            if(status=="Failure")
                                            {
                                                // For an APM failure, the manager group gets a fixed
                                                // message. Other groups get the message from the
                                                // first result entry, or the generic error dialog
                                                // if that entry has no message.
                                                if(LoginModuleUtil.apmGroupName.equals("manager",true))
                                                {
                                                    commonExceptionDialog("Manager role is restricted in mobile app",true)
                                                }
                                                else{
                                                    // Reads the first entry only; its "message" becomes
                                                    // the dialog text.
                                                    var resObj=result.optJSONObject(0)
                                                    if(resObj.has("message")){
                                                        var errormsg=resObj.optString("message")

                                                        commonExceptionDialog(errormsg,true)

                                                    }
                                                    else commonExceptionDialog("something went wrong,please try again",true)

                                                }

                                            }

                                            else if(status=="ErrorMessage")
                                            {
                                                // This branch shows the dialog and pops the screen
                                                // on OK, but reports no event to failureevent.
                                                commonExceptionDialog("connection failed",true)

                                            }
                                        }
                                    }
                                }
                            }
                            else{
                                // A body that parses as JSON but has none of the three known
                                // top-level keys is reported as a failure.
                                failureevent?.onTFAFailed()
                                commonExceptionDialog("something went wrong,please try again",true)
                            }
                        }
                    }
                    catch (ex: java.lang.Exception) {
                        // Catches parse errors, null assertions and bad numbers from any branch
                        // above. isAdded is checked because the reply can arrive after the
                        // fragment has left.
                        if (isAdded) {
                            failureevent?.onTFAFailed()
                            commonExceptionDialog("something went wrong,please try again",true)
                        }
                    }
                }
                else {
                    // Non-2xx HTTP replies are reported the same way as an unreadable body, and
                    // the dialog pops the screen.
                    setProgressBarVisible(false)
                    if (isAdded) {
                        failureevent?.onTFAFailed()
                        commonExceptionDialog("something went wrong,please try again",true)
                    }
                }
            }

            // Transport failures: a socket or other timeout shows a dialog that keeps the screen
            // open; any other error shows the session-expired dialog.
            override fun onFailure(call: Call<String>, t: Throwable) {
                setProgressBarVisible(false)
                if (t is SocketTimeoutException || t is TimeoutException) {
                    commonExceptionDialog("server not reachable", false)
                } else {
                    createSessionExpiredDialog()
                }
            }
        })
    }

    /**
     * Maps the product name to its help page; any name not listed, including an empty one, gets
     * the default page.
     */
    private fun getURLForProductName(): String {
        return when (LoginModuleUtil.productName) {

            "apm" -> "https://docs.vendor.example/apm/help/two-factor-authentication.html"
            "fwa" -> "https://docs.vendor.example/fwa/help/two-factor-authentication.html"
            "ncm" -> "https://docs.vendor.example/ncm/help/two-factor-authentication.html"
            "nfa" -> "https://docs.vendor.example/nfa/help/two-factor-authentication.html"
            "opu" -> "https://docs.vendor.example/opu/help/two-factor-authentication.html"
            else -> "https://docs.vendor.example/opm/help/two-factor-authentication.html"
        }
    }

    /**
     * Submits the entered code. The device must be online, OK must be enabled and the field
     * non-empty; offline gives a toast and no request.
     */
    private fun sendTFARequest() {
        LoginHelper.hideKeyboard(requireActivity())
        if (LoginHelper.isDeviceOnline(this.activity)) {
            setProgressBarVisible(true)
                if(binding.okButton.isEnabled)
                {
                    // Set before the call goes out, so the current text does not trigger a second
                    // send through afterTextChanged.
                    ignoreChange = true
                    if (binding.tfaOtp.getText().toString().length > 0) {
                        val serverAPI= RetrofitClient.createAPIService(serverName, portNumber, domainString, "true", true)
                        val resp: Call<String>
                        // The apm product passes the code to its own endpoint; every other name
                        // sends it as the last argument of getITOMLoginDetails with the current
                        // authKey.
                        if (LoginModuleUtil.productName.equals("apm")) {
                            resp = serverAPI.getLoginDetailsForAPM("twoFactorAuth",null,null,authKey,binding.tfaOtp.getText().toString())

                        } else
                        {
                            resp=serverAPI.getITOMLoginDetails("twoFactorAuth",null,null,null,null,null,authKey,binding.tfaOtp.getText().toString())

                        }
                        handleAPIResponse(resp)

                    }
                }
        }
        else
        {
            setProgressBarVisible(false)
            LoginHelper.hideKeyboard(this.activity)
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Checks the clipboard after a paste: the first item must be plain text of digits only.
     * "123456" moves focus to OK and enables it without sending; "12345" shows the six-digit
     * message and "12a456" the numeric message. No clip, non-text clips or null text do nothing.
     */
    private fun WriteToAllBoxes(pasteClicked: Boolean) {
        // Getting the clipboard manager
        val clipBoard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Checking if the clipboard has a primary clip.
        if (clipBoard.hasPrimaryClip()) {

            val checkClip = clipBoard.primaryClipDescription
            if (checkClip != null && checkClip.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                val clipcontent = clipBoard.getPrimaryClip()
                val clipitem = clipcontent?.getItemAt(0)
                val content = clipitem?.text?.toString()
                if (content != null) {
                    // The regex must match the whole string, so surrounding spaces or a newline
                    // make the content count as non-numeric.
                    if (content.matches("\\d+".toRegex())) {

                        if(content.length==6)
                        {
                            binding.tfaOtp.clearFocus()
                            binding.okButton.requestFocus()
                            binding.okButton.isEnabled=true
                        }
                        else{
                            commonExceptionDialog("Please enter a maximum of 6 numeric digits.",false)
                        }


                    } else {
                        // Show a message indicating only a number can be pasted
                        commonExceptionDialog("Please enter a valid numeric value.",false)
                    }
                }
            }
        }
    }


    /**
     * Copies the arguments into fields before the view is built. requireArguments throws
     * IllegalStateException if the fragment was created without a bundle, so newInstance is the
     * expected way in.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        domainString = requireArguments().getString("domain")?:domainString
        serverName = requireArguments().getString("server")?:serverName
        portNumber = requireArguments().getString("port")?:portNumber
        authKey = requireArguments().getString("authKey")?:authKey
        tfaMode = requireArguments().getString("tfaMode")?:tfaMode
    }


    /**
     * Modal dialog whose only button pops this screen, letting the user log in again. The isAdded
     * check keeps the button from touching a detached fragment, and any exception while building
     * or showing is swallowed, so nothing appears.
     */
    private fun createSessionExpiredDialog() {
        try {
            val test: Int = LoginHelper.isDarkTheme(requireActivity())
            // Replaced in both branches below; the theme value decides whether the dark device
            // theme is used.
            var builder: AlertDialog.Builder = AlertDialog.Builder(context)

            // 32 is the night-mode UI flag
            if (test == 32) {
                builder = AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK)

            } else {
                builder = AlertDialog.Builder(context)


            }
            builder.setTitle(getString(R.string.login_troubleshoot_session_expired))
            builder.setPositiveButton(
                getString(R.string.re_login),
                DialogInterface.OnClickListener { dialog, id ->
                    if (this.isAdded) {
                        dialog.cancel()
                        this.requireActivity().supportFragmentManager.popBackStack()
                    }
                })

            val alert: AlertDialog = builder.create()


            if (alert != null) {
                alert.show()

            }
        } catch (e: Exception) {
        }


    }

    /**
     * Shows message under a fixed title. The dialog is not cancelable, so only OK closes it. With
     * popback true, OK pops this screen immediately when the back stack has entries; with false
     * the user stays to retry. requireActivity runs first, so the fragment must be attached.
     */
    private fun commonExceptionDialog(message: String, popback: Boolean) {
        val test: Int = LoginHelper.isDarkTheme(requireActivity())
        var builder: AlertDialog.Builder = AlertDialog.Builder(context)

        // 32 is the night-mode UI flag
        if (test == 32) {
            builder = AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK)

        } else {
            builder = AlertDialog.Builder(context)


        }
        builder.setTitle(getString(R.string.login_troubleshoot_errortype_1))
        builder.setMessage(message)
        builder.setPositiveButton(
            getString(R.string.ok_button),
            DialogInterface.OnClickListener { dialog, id ->
                dialog.cancel()
                if(popback)
                {
                    if (requireActivity().supportFragmentManager?.backStackEntryCount!! > 0) {
                        requireActivity().supportFragmentManager?.popBackStackImmediate()
                    }
                }
            })

        val alert: AlertDialog = builder.create()
        // Back presses and outside taps cannot dismiss it, so the popback decision always runs
        // through OK.
        alert.setCancelable(false)


        if (alert != null) {
            alert.show()

        }

    }


    /**
     * Forces the soft keyboard for the given view's window through the fragment's own activity;
     * errors, such as the fragment being detached, are swallowed.
     */
    fun showKeyboard(activity: FragmentActivity?, v: View) {
        try {
            val manager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.toggleSoftInputFromWindow(v.applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
        } catch (e: Exception) {
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    private fun setProgressBarVisible(setVisible: Boolean) {
        if (setVisible) {
            binding.serverPgBar.setVisibility(View.VISIBLE)
        } else {
            binding.serverPgBar.setVisibility(View.GONE)
        }
    }



}
