/*
 * Shows the details of one alarm and runs the actions a user can take on it. AlarmDetailsViewModel
 * fetches the alarm's properties and notes, and LiveData observers fill the content section, the
 * events list and the notes list, switching between the loader, error and content sections. Each
 * action (clear, delete, add, edit or delete a note) runs on a Main-dispatcher coroutine scope
 * owned by the fragment, while acknowledge, ping and traceroute hand a lambda object to that
 * scope. The shown handlers call API.service, treat a top-level "error" object in the JSON reply
 * as failure, and report through one reusable result snackbar. The shared isAnyOngoingOperations
 * flag blocks most buttons while a request runs, and the "alarmId" and "deviceName" arguments must
 * be present before onCreate.
 */
package com.calvodex.ncm.alarms

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import com.google.android.material.snackbar.Snackbar
import com.calvodex.itom_common.utils.common.DrillDownInfo
import com.calvodex.itom_common.utils.common.getRedirection
import com.calvodex.ncm.NCMDelegate
import com.calvodex.ncm.Navigation.Screen
import com.calvodex.ncm.R
import com.calvodex.ncm.alarms.utils.AlarmsInstance
import com.calvodex.ncm.alarms.utils.CallbackInterface
import com.calvodex.ncm.alarms.utils.makeMeVisibleAndHideOthers
import com.calvodex.ncm.alarms.utils.setData
import com.calvodex.ncm.databinding.AddNotesLayoutBinding
import com.calvodex.ncm.databinding.CustomSnackbarBinding
import com.calvodex.ncm.databinding.FragmentAlarmDetailsNewBinding
import com.calvodex.ncm.databinding.ListItemEventBinding
import com.calvodex.ncm.databinding.LoadingSnackbarBinding
import com.calvodex.ncm.databinding.NotesListItemBinding
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.getCustomExceptionMessage
import com.calvodex.ncmlib.Utils.isAnyOngoingOperations
import com.calvodex.ncmlib.api.API
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.ncm.ZAEvents
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.calvodex.ncmlib.Utils.isNetworkAvailable

/**
 * Fetched data lives in the view model, while UI state lives in fields set as results arrive.
 * alarmProperties and category stay uninitialized until the first successful properties result, so
 * any code reading them must run after that result.
 */
class NewAlarmDetailsFragment: BaseFragment(){

    private lateinit var binding: FragmentAlarmDetailsNewBinding
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives a recreated view for
     * as long as the fragment exists.
     */
    lateinit var detailsViewModel: AlarmDetailsViewModel
    /**
     * Read from the arguments in onCreate. It is the key for every fetch and for the alarm-level
     * API calls.
     */
    lateinit var alarmId: String
    private lateinit var deviceName : String
    /**
     * Set by the data observer on each successful load. The acknowledge click handler reads
     * ackStatus from it, and setUpToolbar checks isInitialized before building the share menu.
     */
    lateinit var alarmProperties: AlarmDetailsModel.AlarmProperties
    private lateinit var category : String
    /**
     * False means the extra row (add note and, while clearing is allowed, delete) is collapsed.
     * showMoreOptions flips it on each tap.
     */
    private var isShowingMoreOptions = false
    /**
     * Kept so setUpToolbar can remove the previous provider before adding a new one. Without that,
     * each successful reload would add another share item to the menu.
     */
    private lateinit var menuProvider: MenuProvider
    /**
     * Remembers the exact callback object this fragment put into AlarmsInstance, so onDestroyView
     * can tell whether that slot still holds it.
     */
    private var dismissSnackBarCallback: CallbackInterface? = null
    private lateinit var navController: NavHostController
    /**
     * One snackbar, created in onViewCreated, that showResultSnackbar refills with a new content
     * view each time. The loading snackbars are separate instances.
     */
    private lateinit var snackbar : Snackbar
    private lateinit var technicianList: Array<String>
    /**
     * Set to false once a loaded alarm has severity 5. Nothing sets it back to true, so it stays
     * false for the rest of the fragment's life and changes how showMoreOptions, hideClear and
     * hidePingAndTrace lay out the buttons.
     */
    private var shouldShowClear = true
    /**
     * Runs on the Main dispatcher, so the launched blocks update views directly between calls.
     * onDestroy cancels it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * The only reader is the source drill-down click listener, so this must be called before that
     * link can be tapped.
     */
    fun setNavController(controller: NavHostController) {
        this.navController = controller
    }

    /**
     * Both arguments are required: a missing key throws on !!. If arguments is null, the apply
     * block is skipped and both fields stay uninitialized. The shared flag is reset so the buttons
     * start enabled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.apply {
            alarmId = getString("alarmId")!!
            deviceName = getString("deviceName")!!
        }
        isAnyOngoingOperations = false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlarmDetailsNewBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The view model and the snackbar are created before anything can use them. Observers are
     * attached before the first fetch, and listeners come last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        detailsViewModel = ViewModelProvider(this)[AlarmDetailsViewModel::class.java]
        // Anchors the result snackbar to the view with id content; !! throws if the view has no
        // such child.
        snackbar = Snackbar.make(view.findViewById<View>(R.id.content)!!, "", Snackbar.LENGTH_LONG)
        // Publishes a callback through AlarmsInstance so other code can dismiss this fragment's
        // result snackbar. The same object is stored in dismissSnackBarCallback for the identity
        // check in onDestroyView.
        AlarmsInstance.dismissSnackBar = object : CallbackInterface{
            override fun onCallback() {
                snackbar.dismiss()
            }
        }.also { dismissSnackBarCallback = it }
        NCMDelegate.ncmDelegateInstance.shouldAlarmRefresh = false
        setHasOptionsMenu(true)
        initObservers()
        fetchAlarmDetails()
        initListeners()
    }

    /**
     * Runs from the data observer after each successful load. The provider is tied to
     * viewLifecycleOwner at RESUMED, so the share item shows only while the view is resumed and
     * goes away when the view is destroyed.
     */
    private fun setUpToolbar() {

        if (::alarmProperties.isInitialized) {

            if (::menuProvider.isInitialized) (requireActivity() as MenuHost).removeMenuProvider(menuProvider)
            this.menuProvider = object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.share_menu, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // Sharing goes ahead only when the network is available; otherwise a short
                    // snackbar says so. The home item pops the back stack.
                    if (menuItem.itemId == R.id.share_option_menu) {
                        val connectivityManager =
                            NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        if (connectivityManager.isNetworkAvailable()) {
                            shareAlarm(requireContext(), alarmProperties, alarmId)
                        } else Snackbar.make(
                            binding.root,
                            getString(R.string.no_network_connectivity),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    } else if (menuItem.itemId == android.R.id.home) {
                        fgManager.popBackStack()
                    }
                    // Returns true for every item, so the host treats any selection as handled by
                    // this provider.
                    return true
                }
            }

            val menuHost = requireActivity() as MenuHost
            menuHost.addMenuProvider(this@NewAlarmDetailsFragment.menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Most action buttons do nothing while isAnyOngoingOperations is true. Swipe-to-refresh and
     * the error retry button reload both properties and notes.
     */
    private fun initListeners(){
        binding.swipe2Refresh.setOnRefreshListener {
            fetchAlarmDetails()
        }

        // Left empty here. The data observer sets a real listener when a device drill-down is
        // available.
        binding.source.setOnClickListener {

        }

        binding.btnMore.setOnClickListener { showMoreOptions() }

        binding.commonError.refreshButton.setOnClickListener {
            fetchAlarmDetails()
        }

        binding.btnAddNote.setOnClickListener{
            if (isAnyOngoingOperations.not()) showAddOrUpdateNote(null, null, false)
        }

        binding.btnPing.setOnClickListener{
            if (isAnyOngoingOperations.not()) pingOrTraceDevice(deviceName, true)
        }

        binding.addNotes.setOnClickListener{
            if (isAnyOngoingOperations.not()) showAddOrUpdateNote(null, null, false)
        }

        binding.btnClear.setOnClickListener {
            if (isAnyOngoingOperations.not()) clearAlarm(alarmId)
        }

        binding.btnTraceroute.setOnClickListener{
            if (isAnyOngoingOperations.not()) pingOrTraceDevice(deviceName, false)
        }

        // Shows a progress indicator in place of the icon until showAckBtn reverses it. An
        // ackStatus of exactly "UnAssigned" leads to acknowledgeAlarm(true); any other status
        // leads to acknowledgeAlarm(false).
        binding.btnAcknowledgeImage.setOnClickListener{
            binding.ackProgress.visibility = View.VISIBLE
            binding.btnAcknowledgeImage.visibility = View.INVISIBLE
            if (alarmProperties.ackStatus == "UnAssigned") acknowledgeAlarm(true)
            else acknowledgeAlarm(false)
        }

        // The delete goes through only after the user confirms with Ok; Cancel just closes the
        // dialog.
        binding.btnDelete.setOnClickListener{
            if (isAnyOngoingOperations.not()) {
                val alertDialog = AlertDialog.Builder(requireContext())
                alertDialog.setMessage(getString(R.string.are_you_sure_to_delete_this_alarm))
                alertDialog.setPositiveButton("Ok") { dialog, _ -> deleteAlarm(alarmId);    dialog.dismiss() }
                alertDialog.setNegativeButton("Cancel"){ dialog, _-> dialog.dismiss() }
                alertDialog.create().show()
            }
        }

    }

    /**
     * Reverses the visibility swap made by the acknowledge click, hiding the progress indicator
     * and showing the icon again.
     */
    fun showAckBtn() {
        binding.ackProgress.visibility = View.GONE
        binding.btnAcknowledgeImage.visibility = View.VISIBLE
    }

    /**
     * Launches AcknowledgeAlarmLambda on the fragment scope, passing it the direction and this
     * fragment.
     */
    private fun acknowledgeAlarm(isAcknowledge: Boolean) {
        coroutineScope.launch(block = AcknowledgeAlarmLambda(isAcknowledge, this))
    }

    private fun deleteAlarm(id: String){
        // This is set before the coroutine starts, so repeated taps on gated buttons are ignored.
        // It is cleared once a server response has been parsed or the request cannot complete.
        isAnyOngoingOperations = true
        coroutineScope.launch {
            try {
                val connectivityManager =
                    NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connectivityManager.isNetworkAvailable()) {
                    // Shows the loading snackbar and waits 500 ms before sending the request.
                    showLoadingSnackBar("Deleting Alarm...")
                    delay(500)
                    val response = API.service.deleteAlarm(alarmId = id)
                    val jsonObject = JSONObject(response)
                    // Only a top-level "error" object marks failure, and its "message" is shown;
                    // optString gives an empty string if the key is missing. A reply that is not a
                    // JSON object makes the JSONObject constructor throw, which lands in the catch
                    // block.
                    val error = jsonObject.optJSONObject("error")
                    isAnyOngoingOperations = false
                    if (error != null) {
                        val failureMessage = error.optString("message")
                        showResultSnackbar(failureMessage, "Failure")
                    } else {
                        // Records the id in the delegate's deletedAlarms before leaving the
                        // screen.
                        NCMDelegate.ncmDelegateInstance.deletedAlarms.add(id)
                        showResultSnackbar("Alarm Deleted Successfully", "Success")
                        // Keeps the success message up for 800 ms, then dismisses it and navigates
                        // back through AlarmsInstance.navigateBackFromDetails.
                        delay(800)
                        snackbar.dismiss()
                        AlarmsInstance.navigateBackFromDetails.popBack()
                    }
                } else {
                    isAnyOngoingOperations = false
                    showResultSnackbar(
                        getString(R.string.no_network_connectivity),
                        "Failure"
                    )
                }
            } catch (e: Exception) {
                isAnyOngoingOperations = false
                val errMessage = e.getCustomExceptionMessage()
                showResultSnackbar(errMessage, "Failure")
            }
        }

    }

    /**
     * Builds a new indefinite snackbar on each call and does not keep a reference to it. It stays
     * up until another snackbar is shown, for example the result snackbar, which replaces it. The
     * custom view is inserted at index 0, ahead of the snackbar's own empty text views. The
     * padding values are raw pixels.
     */
    fun showLoadingSnackBar(msg: String) {
        val snackBar = Snackbar.make(binding.root, "", Snackbar.LENGTH_INDEFINITE)
        val snackbarBinding = LoadingSnackbarBinding.inflate(layoutInflater)
        val view = snackBar.view as Snackbar.SnackbarLayout
        view.setPadding(16, 0, 16, 16)
        snackbarBinding.message.text = msg
        view.addView(snackbarBinding.root, 0)
        snackBar.show()
    }

    /**
     * Toggles the extra row. Example: on the first tap (false) the icon becomes show_less, the
     * label becomes "Less" and add note appears; delete also appears only while shouldShowClear is
     * true. The second tap reverses all of this.
     */
    private fun showMoreOptions(){
        if(isShowingMoreOptions){
            binding.btnMoreImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.show_more))
            binding.btnMoreText.text = "More"
            binding.btnAddNote.visibility = View.GONE
            if(shouldShowClear) binding.btnDelete.visibility = View.GONE
        }else{
            binding.btnMoreImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.show_less))
            binding.btnMoreText.text = "Less"
            binding.btnAddNote.visibility = View.VISIBLE
            if(shouldShowClear) binding.btnDelete.visibility = View.VISIBLE
        }
        isShowingMoreOptions = isShowingMoreOptions.not()
    }

    /**
     * Same request pattern as delete, with analytics events for click, failure and success, and no
     * delay before the request.
     */
    private fun clearAlarm(id : String) {
        isAnyOngoingOperations = true
        coroutineScope.launch {
            try {
                val connectivityManager =
                    NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connectivityManager.isNetworkAvailable()) {
                    AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_CLICKED, HashMap<String, String?>().apply { this["CLEAR"] = "ALARM_DETAILS"})
                    showLoadingSnackBar("Clearing Alarm...")
                    val response = API.service.clearAlarm(alarmId = id)
                    val jsonObject = JSONObject(response)
                    val error = jsonObject.optJSONObject("error")
                    isAnyOngoingOperations = false
                    if (error != null) {
                        AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_FAILED, HashMap<String, String?>().apply { this["CLEAR"] = "ALARM_DETAILS"})
                        val failureMessage = error.optString("message")
                        showResultSnackbar(failureMessage, "Failure")
                    } else {
                        showResultSnackbar("Alarm Cleared Successfully", "Success")
                        AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_SUCCESFUL, HashMap<String, String?>().apply { this["CLEAR"] = "ALARM_DETAILS"})
                        // Passes false so only the properties reload; the notes list is left as it
                        // is.
                        fetchAlarmDetails(false)
                    }
                } else {
                    isAnyOngoingOperations = false
                    showResultSnackbar(
                        getString(R.string.no_network_connectivity),
                        "Failure"
                    )
                }
            } catch (e: Exception) {
                isAnyOngoingOperations = false
                val errMessage = e.getCustomExceptionMessage()
                showResultSnackbar(errMessage, "Failure")
            }
        }
    }

    /**
     * Sets the shared flag and dismisses the result snackbar, then launches
     * PingOrTraceDeviceLambda with the device name and the ping or traceroute choice. The flag is
     * not cleared anywhere in this method.
     */
    private fun pingOrTraceDevice(deviceName : String, isPing : Boolean){

        isAnyOngoingOperations = true
        snackbar.dismiss()
        coroutineScope.launch(block = PingOrTraceDeviceLambda(isPing, this, deviceName))

    }

    /**
     * Notes are fetched too unless the caller passes false, which the clear path does.
     */
    private fun fetchAlarmDetails(refreshNotesAlso : Boolean = true){
        detailsViewModel.fetchAlarmProperties(alarmId)
        if(refreshNotesAlso) detailsViewModel.fetchNotes(alarmId)
    }

    @SuppressLint("SetTextI18n")
    private fun initObservers(){
        // When loading starts, the loader section replaces the content and the pull-to-refresh
        // spinner is stopped so only one indicator shows.
        detailsViewModel.loading.observe(viewLifecycleOwner){
            if(it){
                makeSectionVisible(binding.commonLoader.section)
                binding.swipe2Refresh.isRefreshing = false
            }
        }
        detailsViewModel.data.observe(viewLifecycleOwner){
            // Each emission pairs an ApiResult with the model. LOADING emissions are ignored here,
            // because the loading observer handles them.
            if(it.first == ApiResult.LOADING) return@observe

                if(it.second != null) {
                    makeSectionVisible(binding.content)

                    val alarmDetailsModel = it.second!!

                    //Observing Severity
                    binding.statusColor.setBackgroundColor(severity2Color(alarmDetailsModel.severity, requireContext()))
                    // Severity 5 disables clearing for the rest of the fragment's life and
                    // rearranges the buttons through hideClear.
                    if(alarmDetailsModel.severity == 5) {
                        shouldShowClear = false
                        hideClear()
                    }

                    // Must be assigned before setUpToolbar, which only builds the menu once this
                    // field is initialized.
                    alarmProperties = alarmDetailsModel

                    setUpToolbar()

                    category = alarmDetailsModel.category

                    //Observing Message
                    binding.message.text = alarmDetailsModel.message
                    //Observing Source
                    binding.source.text = alarmDetailsModel.displayName
                    //Observing Time
                    binding.alarmTime.text = alarmDetailsModel.time
                    //Observing Technician
                    binding.alarmTechnician.text = alarmDetailsModel.ackStatus

                    // The icon is the un_acknowledged drawable for any status other than
                    // "UnAssigned", and the acknowledged drawable for "UnAssigned".
                    binding.btnAcknowledgeImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(), if(alarmDetailsModel.ackStatus != "UnAssigned")
                                R.drawable.un_acknowledged
                            else
                                R.drawable.acknowledged
                        )
                    )

                    getRedirection(alarmDetailsModel.itomCommonAlarmProperties, requireActivity() as AppCompatActivity).also { drillDownData ->
                        if (drillDownData != null
                            && DrillDownInfo.isDrillDownActionAvailable(drillDownData::class)
                            && drillDownData is DrillDownInfo.DrillDownData.NCMDevicesDrillDown
                        ) {
                                binding.source.setTextColor(
                                    requireActivity().getColor(R.color.blue_theme_button1))
                                binding.source.setOnClickListener {
                                    navController.navigate(
                                        Screen.DeviceDetails.route + "/${drillDownData.ncmIpAddress}" + "/" + "true" )
                                }
                            }
                        }

                    //Observing Events
                    binding.eventsList.apply {
                        // The list is rebuilt from scratch on each load. At most 20 rows are
                        // added; the loop still visits the remaining events but does nothing with
                        // them.
                        this.removeAllViews()
                        var count = 0
                        val eventSize = alarmDetailsModel.events.size

                        for (event in alarmDetailsModel.events){
                            if(count < 20) {
                                ListItemEventBinding.inflate(layoutInflater).apply {
                                    eventMessage.text = event.message
                                    eventLastUpdated.text = event.time
                                    eventStatusColor.setBackgroundColor(severity2Color(event.severity, requireContext()))
                                    // Hides the divider on the last row shown. Example: with 25
                                    // events that is row index 19 and the title reads "Events
                                    // (20)"; with 3 events it is row index 2 and the title reads
                                    // "Events (3)".
                                    if(count == 19 || count== (eventSize-1)) this.divider.section.visibility = View.GONE
                                    addView(this.root)
                                }
                                count++
                            }
                        }
                        //Events Title
                        binding.eventsTitle.text = "Events" + " (${count})"
                    }

                    //Hides ping and traceroute for some particular entities
                    when(category) {
                        "APM", "SelfMonitoring", "FOSSelfMonitoring" -> hidePingAndTrace()
                        else -> when(alarmDetailsModel.eventType) {
                            "NFA_TRAFFIC", "NFA_ALERTS", "SelfMonitoring Alarm", "FOS SelfMonitor Alarm", "NetworkPath", "FileIntegrityEvents" -> hidePingAndTrace()
                        }
                    }

                    }else{
                    // With no internet the error section shows the no-connectivity string;
                    // otherwise it shows the view model's exceptionMessage. The fab is hidden in
                    // both cases.
                    if (it.first == ApiResult.NO_INTERNET) binding.commonError.setData(R.string.no_network_connectivity)
                    else binding.commonError.setData(detailsViewModel.exceptionMessage)
                    makeSectionVisible(binding.commonError.section)
                    binding.fab.hide()
                }

        }
        // LOADING emissions return early, so the LOADING branch of the when below is never
        // reached.
        detailsViewModel.notes.observe(viewLifecycleOwner){

            if(it.first == ApiResult.LOADING) return@observe

            @SuppressLint("SetTextI18n")
            when (it.first) {
                ApiResult.LOADING ->{
                }

                ApiResult.ERROR -> {
                    binding.notesLoading.section.visibility = View.GONE

                    binding.notesTitle.text = "Notes"
                    // On ERROR the list must be non-null and non-empty, and its first entry
                    // carries the error text. If that text matches unable_to_get_annotation, the
                    // list is cleared and the add-notes button is offered; any other text is shown
                    // in the empty view.
                    if (it.second!![0].text == getString(R.string.unable_to_get_annotation)){
                        binding.addNotes.visibility = View.VISIBLE
                        binding.notesList.removeAllViews()
                    }else{
                        binding.notesListEmptyView.visibility = View.VISIBLE
                        binding.notesListEmptyView.text = it.second!![0].text
                    }
                }

                else -> {

                    // A null list is ignored. An empty list clears the rows, resets the title and
                    // offers the add-notes button. A non-empty list hides that button and rebuilds
                    // the rows, with the total count in the title.
                    if(it.second != null) {

                        @SuppressLint("SetTextI18n")
                        binding.notesLoading.section.visibility = View.GONE

                        val notesList = it.second!!

                        if (notesList.isEmpty()) {
                            binding.notesList.removeAllViews()
                            binding.notesTitle.text = "Notes"
                            binding.addNotes.visibility = View.VISIBLE
                        } else {
                            binding.addNotes.visibility = View.GONE
                            binding.notesList.visibility = View.VISIBLE

                            binding.notesList.apply {
                                removeAllViews()
                                val notesSize = notesList.size
                                binding.notesTitle.text = "Notes" + " (${notesSize})"
                                notesList.forEachIndexed { index, note ->

                                    NotesListItemBinding.inflate(layoutInflater).apply {
                                        message.text = note.text
                                        time.text = "on ${note.time}"
                                        addedBy.text = "by ${note.addedBy}"

                                        try {
                                            // The options button shows only when buildNoStr parses
                                            // to at least 127101; for example "127100" hides it. A
                                            // value that is not a number throws, the exception is
                                            // caught, and the visibility stays as inflated.
                                            if ((NCMUtil.buildNoStr.toInt())>=127101) {
                                                moreOptions.visibility = View.VISIBLE
                                            } else {
                                                moreOptions.visibility = View.GONE
                                            }
                                        } catch (e: Exception) { }

                                        moreOptions.setOnClickListener { view ->
                                            val popUpMenu = PopupMenu(this@NewAlarmDetailsFragment.context, view)
                                            popUpMenu.inflate(R.menu.notes_options_menu)
                                            // Delete asks for confirmation first, and edit opens
                                            // the note dialog prefilled with the note's text.
                                            // Returning false leaves the click unconsumed.
                                            popUpMenu.setOnMenuItemClickListener {

                                                when (it.itemId) {
                                                    R.id.notes_delete -> {
                                                        showDeleteNotePopUp(note.id)
                                                    }

                                                    R.id.notes_edit -> {
                                                        showAddOrUpdateNote(note.id, note.text, true)
                                                    }

                                                }
                                                false
                                            }
                                            popUpMenu.show()
                                        }

                                        // Hides the divider under the last note only.
                                        if (index == notesSize - 1) divider.visibility = View.GONE

                                        addView(this.root)
                                    }
                                }
                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * Does nothing unless clearing is disabled. Margins are zeroed before clone, because clone
     * copies the children's current layout params, margins included, and applyTo writes them back.
     * The result is one horizontal chain of ping, traceroute, delete and more, with add note
     * pinned under ping. Clear is then hidden and delete made visible.
     */
    private fun hideClear(){
        if(!shouldShowClear) {
            binding.btnPing.layoutParams = (binding.btnPing.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
                bottomMargin = 0
                leftMargin = 0
                rightMargin = 0
            }

            binding.btnTraceroute.layoutParams = (binding.btnTraceroute.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
                bottomMargin = 0
                leftMargin = 0
                rightMargin = 0
            }

            binding.btnDelete.layoutParams = (binding.btnDelete.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
                bottomMargin = 0
                leftMargin = 0
                rightMargin = 0
                verticalBias = 0.0f
            }

            binding.btnMore.layoutParams = (binding.btnMore.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
                bottomMargin = 0
                leftMargin = 0
                rightMargin = 0
            }

            binding.btnAddNote.layoutParams = (binding.btnAddNote.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
                bottomMargin = 0
                leftMargin = 0
                rightMargin = 0
            }

            ConstraintSet().run {
                clone(binding.btnGroup)
                connect(binding.btnPing.id,  ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(binding.btnPing.id,  ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(binding.btnPing.id,  ConstraintSet.END, binding.btnTraceroute.id, ConstraintSet.START)

                connect(binding.btnTraceroute.id,  ConstraintSet.START, binding.btnPing.id, ConstraintSet.END)
                connect(binding.btnTraceroute.id,  ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(binding.btnTraceroute.id,  ConstraintSet.END, binding.btnDelete.id, ConstraintSet.START)

                connect(binding.btnDelete.id,  ConstraintSet.START, binding.btnTraceroute.id, ConstraintSet.END)
                connect(binding.btnDelete.id,  ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(binding.btnDelete.id,  ConstraintSet.END, binding.btnMore.id, ConstraintSet.START)

                connect(binding.btnMore.id,  ConstraintSet.START, binding.btnDelete.id, ConstraintSet.END)
                connect(binding.btnMore.id,  ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(binding.btnMore.id,  ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

                connect(binding.btnAddNote.id,  ConstraintSet.START, binding.btnPing.id, ConstraintSet.START)
                connect(binding.btnAddNote.id,  ConstraintSet.END, binding.btnPing.id, ConstraintSet.END)
                connect(binding.btnAddNote.id,  ConstraintSet.TOP, binding.btnPing.id, ConstraintSet.BOTTOM)

                addToHorizontalChain(ConstraintSet.PARENT_ID, binding.btnPing.id, binding.btnTraceroute.id)
                addToHorizontalChain(binding.btnPing.id, binding.btnTraceroute.id, binding.btnDelete.id)
                addToHorizontalChain(binding.btnTraceroute.id, binding.btnDelete.id, binding.btnMore.id)
                addToHorizontalChain(binding.btnDelete.id, binding.btnMore.id, ConstraintSet.PARENT_ID)

                applyTo(binding.btnGroup)
            }
            binding.btnClear.visibility = View.GONE
            binding.btnDelete.visibility = View.VISIBLE
        }

    }

    /**
     * Puts clear (only while shouldShowClear is true), add note and delete in one row, and hides
     * ping, traceroute and more. Add note and delete are made visible directly, so the More toggle
     * is no longer needed. When clear is hidden, add note starts at the parent's start edge.
     */
    private fun hidePingAndTrace(){
        binding.btnClear.layoutParams = (binding.btnClear.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = 0
            bottomMargin = 0
        }
        binding.btnAddNote.layoutParams = (binding.btnAddNote.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = 0
            bottomMargin = 0
        }
        binding.btnDelete.layoutParams = (binding.btnDelete.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = 0
            bottomMargin = 0
        }

        // As in hideClear, the margins set above are applied before clone so the constraint set
        // keeps them.
        ConstraintSet().run {
            clone(binding.btnGroup)
            if(shouldShowClear) {
                connect(binding.btnClear.id, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(binding.btnClear.id, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(binding.btnClear.id, ConstraintSet.END,
                    binding.btnAddNote.id, ConstraintSet.START)
            }

            connect(binding.btnAddNote.id, ConstraintSet.START,
                if(shouldShowClear) binding.btnClear.id else ConstraintSet.PARENT_ID,
                if(shouldShowClear) ConstraintSet.END else ConstraintSet.START)
            connect(binding.btnAddNote.id, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(binding.btnAddNote.id, ConstraintSet.END,
                binding.btnDelete.id, ConstraintSet.START)

            connect(binding.btnDelete.id, ConstraintSet.START,
                binding.btnAddNote.id, ConstraintSet.END)
            connect(binding.btnDelete.id, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(binding.btnDelete.id, ConstraintSet.END,
                ConstraintSet.PARENT_ID, ConstraintSet.END)

            addToHorizontalChain(binding.btnAddNote.id, binding.btnDelete.id, ConstraintSet.PARENT_ID)

            applyTo(binding.btnGroup)
        }
        binding.btnPing.visibility = View.GONE
        binding.btnTraceroute.visibility = View.GONE
        binding.btnMore.visibility = View.GONE
        binding.btnClear.apply { visibility = if(shouldShowClear) View.VISIBLE else View.GONE }
        binding.btnAddNote.visibility = View.VISIBLE
        binding.btnDelete.visibility = View.VISIBLE

    }

    /**
     * Shared by add and edit. For an edit, noteId must be non-null because !! is applied to it on
     * submit. The result snackbar is dismissed so it does not cover the dialog.
     */
    private fun showAddOrUpdateNote(noteId : String?, text : String?, isUpdate : Boolean) {
        snackbar.dismiss()
        val alertDialog = AlertDialog.Builder(requireContext())
        val addNotesLayoutBinding = AddNotesLayoutBinding.inflate(layoutInflater)
        alertDialog.setView(addNotesLayoutBinding.root)

        if (isUpdate) {
            addNotesLayoutBinding.etNotes.setText(text)
            addNotesLayoutBinding.addBtn.text = "Update"
        }
        addNotesLayoutBinding.etNotes.requestFocus()
        val alert = alertDialog.create()
        alert.show()

        // The keyboard request is posted to run 100 ms later, after the dialog has been shown.
        addNotesLayoutBinding.etNotes.postDelayed({
            addNotesLayoutBinding.etNotes.requestFocus()
            val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(addNotesLayoutBinding.etNotes, InputMethodManager.SHOW_IMPLICIT)
        }, 100)

        addNotesLayoutBinding.addBtn.setOnClickListener {
            val note = addNotesLayoutBinding.etNotes.text.toString()
            // Only empty text is rejected, so whitespace-only notes are accepted. On rejection the
            // dialog stays open; on success it is dismissed right after the request is launched.
            if (note.isEmpty() || note == "")
                Toast.makeText(context, R.string.add_some_notes, Toast.LENGTH_SHORT)
                    .show()
            else{
                if(isUpdate) addOrUpdateNote(noteId!!, note, isUpdate = true)
                else addOrUpdateNote(alarmId, note, isUpdate = false)
                alert.dismiss()
            }

        }

        addNotesLayoutBinding.cancelBtn.setOnClickListener {
            alert.dismiss()
        }
    }

    /**
     * For an update, id is the note id. For an add, the request uses the alarmId field and does
     * not read id. Both paths log the same ADDNOTES analytics events, and a successful reply
     * refetches only the notes.
     */
    private fun addOrUpdateNote(id: String, note: String, isUpdate: Boolean){
        isAnyOngoingOperations = true
        coroutineScope.launch {
            try {
                val connectivityManager =
                    NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connectivityManager.isNetworkAvailable()) {
                    AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_CLICKED, HashMap<String, String?>().apply { this["ADD_NOTE"] = "ALARM_DETAILS"})
                    showLoadingSnackBar(if(isUpdate) "Updating Note" else "Adding Note")
                    val response =
                        if(isUpdate) API.service.updateNote(notes = note, notesId = id)
                        else API.service.addNote(alarmId = alarmId, notes = note)
                    val jsonObject = JSONObject(response)
                    val error = jsonObject.optJSONObject("error")
                    isAnyOngoingOperations = false
                    if (error != null) {
                        AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_FAILED, HashMap<String, String?>().apply { this["ADD_NOTE"] = "ALARM_DETAILS"})
                        val failureMessage = error.optString("message")
                        showResultSnackbar(failureMessage, "Failure")
                    } else {
                        AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_SUCCESFUL, HashMap<String, String?>().apply { this["ADD_NOTE"] = "ALARM_DETAILS"})
                        showResultSnackbar(if(isUpdate) "Note Updated Successfully" else "Note Added Successfully", "Success")
                        detailsViewModel.fetchNotes(alarmId)
                    }
                } else {
                    isAnyOngoingOperations = false
                    showResultSnackbar(
                        getString(R.string.no_network_connectivity),
                        "Failure"
                    )
                }
            } catch (e: Exception) {
                isAnyOngoingOperations = false
                val errMessage = e.getCustomExceptionMessage()
                showResultSnackbar(errMessage, "Failure")
            }
        }
    }

    /**
     * Confirmation step: deleteNote runs only after the user taps Delete.
     */
    private fun showDeleteNotePopUp(noteId: String){
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setMessage(getString(R.string.are_you_sure_to_delete_this_note))

        alertDialog.setPositiveButton("Delete") { dialog, _ -> deleteNote(noteId); dialog.dismiss() }
        alertDialog.setNegativeButton("Cancel"){ dialog, _-> dialog.dismiss() }

        alertDialog.create().show()
    }

    /**
     * Unlike the other note and alarm actions, this does not set or clear isAnyOngoingOperations.
     * The notes are refetched after any reply that parses, whether it reports success or an error.
     */
    private fun deleteNote(noteId : String){
        coroutineScope.launch {
            try {
                val connectivityManager =
                    NCMDelegate.ncmDelegateInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connectivityManager.isNetworkAvailable()) {

                    AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_CLICKED, HashMap<String, String?>().apply { this["DELETE"] = "ALARM_DETAILS"})
                    showLoadingSnackBar("Deleting Note...")

                    val response =  API.service.deleteNote(notesId = noteId)
                    val jsonObject = JSONObject(response)
                    val error = jsonObject.optJSONObject("error")
                    if (error != null) {
                        AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_FAILED, HashMap<String, String?>().apply { this["DELETE"] = "ALARM_DETAILS"})
                        val failureMessage = error.optString("message")
                        showResultSnackbar(failureMessage, "Failure")
                    } else {
                        AppticsEvents.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_SUCCESFUL, HashMap<String, String?>().apply { this["DELETE"] = "ALARM_DETAILS"})
                        showResultSnackbar("Note Deleted Successfully", "Success")
                    }
                    detailsViewModel.fetchNotes(alarmId)
                } else {
                    showResultSnackbar(
                        getString(R.string.no_network_connectivity),
                        "Failure"
                    )
                }
            } catch (e: Exception) {
                val errMessage = e.getCustomExceptionMessage()
                showResultSnackbar(errMessage, "Failure")
            }
        }
    }

    /**
     * Reuses the single result snackbar. removeAllViews drops the previous custom view and the
     * default text views before the new content goes in at index 0. "Success" shows the success
     * icon with no close button; "Failure" shows the error icon with a close button. Any other
     * label keeps the inflated defaults.
     */
    fun showResultSnackbar(msg: String, actionLabel: String) {
        val snackbarBinding = CustomSnackbarBinding.inflate(layoutInflater)
        val view = this.snackbar.view as Snackbar.SnackbarLayout
        view.setPadding(16, 0, 16, 16)
        snackbarBinding.message.text = msg
        when (actionLabel) {
            "Success" -> {
                snackbarBinding.icon.setImageResource(R.drawable.success)
                snackbarBinding.close.visibility = View.GONE
            }

            "Failure" -> {
                snackbarBinding.icon.setImageResource(R.drawable.error)
                snackbarBinding.close.visibility = View.VISIBLE
            }
        }

        snackbarBinding.close.setOnClickListener {
            this.snackbar.dismiss()
        }

        view.removeAllViews()
        view.addView(snackbarBinding.root, 0)
        this.snackbar.show()
    }

    private fun showResultMessage(msg: String, title: String = "Message", shouldShowInDialog : Boolean = false){
        if (shouldShowInDialog){
            Snackbar.make(binding.root, msg, Snackbar.LENGTH_LONG)
                .setText(msg)
                .setAction("Ok") {
                }
                .setActionTextColor(resources.getColor(R.color.selected_text_color))
                .show()
        }else{
            Snackbar.make(binding.root, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The link is the server base URL plus a fixed path and the UTF-8 URL-encoded alarm id; for
     * example, "a b" becomes "a+b". trimMargin strips each line up to and including its leading
     * pipe. The chooser has no title. Any exception thrown here ends the method with no message to
     * the user.
     */
    private fun shareAlarm(context: Context, alarmDetailsModel: AlarmDetailsModel.AlarmProperties, alarmId: String) {
        AppticsEvents.addEvent(ZAEvents.AlarmDetails.share)
        try {
            val url =
                URL(NCMUtil.serverBaseURL + "/apiclient/ember/index.jsp#/Alarms/Alarm/Details/" + URLEncoder.encode(alarmId, "utf-8"))
            val shareBody = """
                    |${getString(R.string.message)} : ${alarmDetailsModel.message}
                    |
                    |${getString(R.string.source)} : ${alarmDetailsModel.displayName}
                    |${getString(R.string.alarm_severity)} : ${alarmDetailsModel.severityString}
                    |${getString(R.string.monitor_devices_category)} : ${alarmDetailsModel.category}
                    |${getString(R.string.time)} : ${alarmDetailsModel.time}
                    |
                    |$url
                """.trimMargin()
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, shareBody.trimIndent())
            intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this alarm on Netflow Analyzer")
            intent.type = "text/plain"
            context.startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
        }
    }

    private fun makeSectionVisible(sectionToBeShown : View){
        // Shows exactly one of the error, loader and content sections and hides the other two.
        sectionToBeShown.makeMeVisibleAndHideOthers(binding.commonError.section, binding.commonLoader.section, binding.content)
    }

    /**
     * Replaces the published callback with a no-op only if it is still this fragment's own object,
     * so a callback registered later by someone else is left in place.
     */
    override fun onDestroyView() {
        if (dismissSnackBarCallback != null && AlarmsInstance.dismissSnackBar === dismissSnackBarCallback) {
            AlarmsInstance.dismissSnackBar = object : CallbackInterface {
                override fun onCallback() {}
            }
        }
        dismissSnackBarCallback = null
        super.onDestroyView()
    }

    override fun onStop() {
        // Dismisses the result snackbar whenever the fragment stops.
        snackbar.dismiss()
        super.onStop()
    }

    /**
     * Clears the shared flag and cancels the scope, which stops any coroutine launched here that
     * is still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        isAnyOngoingOperations = false
        coroutineScope.cancel()
    }

}
