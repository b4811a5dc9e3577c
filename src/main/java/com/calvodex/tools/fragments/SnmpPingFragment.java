/*
 * Runs an SNMP ping screen: the user picks a device, then one of that device's credentials, then
 * starts a ping whose nine result fields fill a results panel. Two AsyncTask classes do the
 * network work through ToolsUtil: SnmpListTask fetches either the device list or one device's
 * credentials, and SnmpPingTask runs the ping. Their onPostExecute methods update the shared view
 * fields on the main thread. The id field tells popUpWindow and the Set callback whether the list
 * popup is for devices (0) or credentials (1), and device_position links the chosen popup row back
 * to devicesArray. The results panel is bound by setBehindView on the first ping; after that
 * startFlag stays false, which changes how popup dismissal and onResume behave.
 */
package com.calvodex.tools.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvodex.tools.R;
import com.calvodex.tools.Utils.ToolsUtil;
import com.calvodex.tools.interfaces.Setfunctions;
import com.calvodex.tools.views.CustomTypefaceSpan;
import com.calvodex.tools.views.ListPopUpWindow;
import com.calvodex.tools.views.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every input-bar control and is passed to each ListPopUpWindow
 * as the Setfunctions receiver for Set.
 */
public class SnmpPingFragment extends ToolsBaseFragment implements View.OnClickListener, Setfunctions {

    LinearLayout loading, list_emptyView, list_view;
    View view = null;
    ListPopUpWindow listPopUpWindow;
    /**
     * Selects which list the popup shows and how Set treats a pick: 0 means devices and 1 means
     * credentials. It is assigned before each popUpWindow call.
     */
    int id = 0;
    ActionBar actionBar;
    View action_bar;
    ActionBar.LayoutParams p;
    TextView actionbarTitle;
    LinearLayout topLayout, transparentView;
    ImageView snmpButton, deviceListButton, reloadDevicesButton, credentialListButton, reloadCredentialsButton;
    ProgressBar deviceLoader, credentialLoader;
    TextView topViewIp, topViewCredential, carrierTextView;
    ConstraintLayout result_layout;
    LinearLayout loader, emptyView;
    /**
     * Device and credential last sent to SnmpPingTask; the retry link in the results empty view
     * reuses them.
     */
    String device_name, credential_name;
    TextView data1, data2, data3, data4, data5, data6, data7, data8, data9;
    SnmpPingTask snmpTask;
    SnmpListTask deviceListTask, credentialListTask;
    ToolsUtil toolsUtil = ToolsUtil.INSTANCE;
    /**
     * Index into devicesArray of the chosen device. It matches the popup row because SnmpListTask
     * prunes devicesArray so its indexes line up with devicesData.
     */
    int device_position = 0;
    /**
     * True until the first ping. While it is true, dismissing a popup reveals the input bar, and
     * the results views are not yet bound.
     */
    boolean startFlag = true;
    ArrayList<String> credentialData = new ArrayList<>(), devicesData = new ArrayList<>();
    /**
     * Device objects kept parallel to devicesData. Each object holds the "name" used in requests,
     * while devicesData holds the display names.
     */
    JSONArray devicesArray = new JSONArray();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so setup and the first device fetch
        // run once per fragment instance.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.snmp_layout, container, false);
            LayoutInflater layoutInflater1 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            action_bar = layoutInflater1.inflate(R.layout.tools_action_bar, null);
            p = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            actionbarTitle = action_bar.findViewById(R.id.title);
            // setTopView binds deviceLoader, which getDeviceList uses, so it must run first. The
            // device popup is built with id 0 and starts on its loader until the list arrives.
            setTopView();
            popUpWindow();
            getDeviceList();
        } else {
            // On re-creation the cached view may still be attached to its old container. A View
            // can have only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Binds the input bar, which stays hidden until the first popup dismissal calls setInputView,
     * and routes all its clicks to onClick.
     */
    private void setTopView() {
        topLayout = view.findViewById(R.id.toplayout);
        topLayout.setVisibility(View.GONE);
        transparentView = view.findViewById(R.id.transparentview);
        topViewIp = view.findViewById(R.id.topview_ip);
        topViewIp.setMaxLines(1);
        topViewCredential = view.findViewById(R.id.topview_credential);
        topViewCredential.setMaxLines(1);
        snmpButton = view.findViewById(R.id.snmpbutton);
        deviceListButton = view.findViewById(R.id.devices_list);
        deviceLoader = view.findViewById(R.id.devices_loader);
        deviceLoader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.theme_color), PorterDuff.Mode.SRC_IN);
        reloadDevicesButton = view.findViewById(R.id.reload_devices);
        credentialListButton = view.findViewById(R.id.credentials_list);
        credentialLoader = view.findViewById(R.id.credentials_loader);
        credentialLoader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.theme_color), PorterDuff.Mode.SRC_IN);
        reloadCredentialsButton = view.findViewById(R.id.reload_credentials);
        deviceListButton.setOnClickListener(this);
        credentialListButton.setOnClickListener(this);
        reloadDevicesButton.setOnClickListener(this);
        reloadCredentialsButton.setOnClickListener(this);
        topViewIp.setOnClickListener(this);
        topViewCredential.setOnClickListener(this);
        snmpButton.setOnClickListener(this);
    }

    /**
     * Binds the results area; it is called only on the first ping. data1 to data9 are later filled
     * by SnmpPingTask in the same order as the title rows set here.
     */
    private void setBehindView() {
        transparentView.setOnClickListener(this);
        LinearLayout carrierLayout = view.findViewById(R.id.behindlayout);
        carrierTextView = carrierLayout.findViewById(R.id.behind_carrier_view);
        carrierTextView.setVisibility(View.VISIBLE);
        carrierTextView.setOnClickListener(this);
        TextView pingDetails = view.findViewById(R.id.pingheader2);
        result_layout = view.findViewById(R.id.result);
        loader = view.findViewById(R.id.pageLoadingView);
        emptyView = view.findViewById(R.id.emptyView);
        TextView emptyMessage = emptyView.findViewById(R.id.content);
        // Retry link of the results empty view: shows the result loader at once, then after 500 ms
        // cancels any running ping and reruns it with the stored device_name and credential_name.
        emptyMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoader(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (snmpTask != null) {
                            snmpTask.cancel(true);
                        }
                        snmpTask = new SnmpPingTask();
                        snmpTask.execute(device_name, credential_name);
                    }
                }, 500);
            }
        });
        TextView title1 = view.findViewById(R.id.title1);
        TextView title2 = view.findViewById(R.id.title2);
        TextView title3 = view.findViewById(R.id.title3);
        TextView title4 = view.findViewById(R.id.title4);
        TextView title5 = view.findViewById(R.id.title5);
        TextView title6 = view.findViewById(R.id.title6);
        TextView title7 = view.findViewById(R.id.title7);
        TextView title8 = view.findViewById(R.id.title8);
        TextView title9 = view.findViewById(R.id.title9);
        pingDetails.setText(R.string.tools_snmpPing_snmpDetails);
        title1.setText(R.string.tools_dnsResolver_status);
        title2.setText(R.string.tools_ping_ipAddress);
        title3.setText(R.string.tools_ping_dnsName);
        title4.setText(R.string.tools_snmpPing_responseTime);
        title5.setText(R.string.tools_snmpPing_location);
        title6.setText(R.string.tools_snmpPing_contacts);
        title7.setText(R.string.tools_snmpPing_systemName);
        title8.setText(R.string.tools_snmpPing_systemType);
        title9.setText(R.string.tools_macAddressResolver_systemDescription);
        data1 = view.findViewById(R.id.data1);
        data2 = view.findViewById(R.id.data2);
        data3 = view.findViewById(R.id.data3);
        data4 = view.findViewById(R.id.data4);
        data5 = view.findViewById(R.id.data5);
        data6 = view.findViewById(R.id.data6);
        data7 = view.findViewById(R.id.data7);
        data8 = view.findViewById(R.id.data8);
        data9 = view.findViewById(R.id.data9);
        carrierLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Installs the custom action bar layout and title. It does nothing if the activity has no
     * support action bar.
     */
    private void initActionBar() {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(action_bar, p);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(R.string.tools_snmpPing);
            actionbarTitle.setGravity(Gravity.START);
        }
    }

    /**
     * Shows the device spinner and starts a device-list fetch ("0") on the thread pool. Cancelling
     * the earlier fetch means its onPostExecute will not run, so only the newest task updates the
     * views.
     */
    public void getDeviceList() {
        deviceLoader.setVisibility(View.VISIBLE);
        if (deviceListTask != null) {
            deviceListTask.cancel(true);
        }
        deviceListTask = new SnmpListTask();
        deviceListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // These local codes match setLoader's cases and the id field: 0 is the device list, 1 the
        // credential list, 2 the results panel.
        int GETTER = 0, CREDENTIAL_LIST = 1, EMPTY_VIEW = 2;
        // Both the device text and the credential text must be non-empty; otherwise a dialog asks
        // for the missing one, and the device is checked first.
        if (id == R.id.snmpbutton) {
            String ipAddressQuery = topViewIp.getText().toString();
            String credentialQuery = topViewCredential.getText().toString();
            if (!ipAddressQuery.isEmpty()) {
                if (!credentialQuery.isEmpty()) {
                    // setBehindView binds the results views once; later pings reuse them.
                    if (startFlag) {
                        setBehindView();
                        startFlag = false;
                    }
                    String carrierText = getString(R.string.tools_snmpPing_credential) + " (" + credentialQuery + ")";
                    carrierTextView.setText(carrierText);
                    transparentView.setVisibility(View.GONE);
                    topViewCredential.setVisibility(View.GONE);
                    setLoader(EMPTY_VIEW);
                    // device_position indexes the pruned devicesArray, so this is the object
                    // behind the row shown in topViewIp.
                    JSONObject object = devicesArray.optJSONObject(device_position);
                    if (object.has("name")) {
                        device_name = object.optString("name");
                        credential_name = credentialQuery;
                    }
                    // Cancelling the previous ping stops its onPostExecute, so an older response
                    // cannot overwrite the newer one.
                    if (snmpTask != null) {
                        snmpTask.cancel(true);
                    }
                    snmpTask = new SnmpPingTask();
                    // execute uses AsyncTask's default serial executor, unlike the list fetches,
                    // which go to THREAD_POOL_EXECUTOR.
                    snmpTask.execute(device_name, credentialQuery);
                } else {
                    showIndicationDialog(getString(R.string.tools_snmpPing_selectCredential));
                }
            } else {
                showIndicationDialog(getString(R.string.tools_snmpPing_selectDevice));
            }
        } else if (id == R.id.devices_list) {
            // Opens the device popup; popUpWindow reads this.id to choose the list and title.
            this.id = GETTER;
            popUpWindow();
        } else if (id == R.id.credentials_list) {
            this.id = CREDENTIAL_LIST;
            popUpWindow();
        } else if (id == R.id.reload_devices) {
            // Swaps the reload icon for the spinner at once and starts the new device fetch 500 ms
            // later.
            setLoader(GETTER);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (deviceListTask != null) {
                        deviceListTask.cancel(true);
                    }
                    deviceListTask = new SnmpListTask();
                    deviceListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
                }
            }, 500);
        } else if (id == R.id.reload_credentials) {
            // Credentials are reloaded only once the device list has loaded (its list button is
            // showing), and only for a selected device object that has a "name".
            if (deviceListButton.getVisibility() == View.VISIBLE) {
                setLoader(CREDENTIAL_LIST);
                JSONObject object = devicesArray.optJSONObject(device_position);
                if (object.has("name")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (credentialListTask != null) {
                                credentialListTask.cancel(true);
                            }
                            credentialListTask = new SnmpListTask();
                            credentialListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1", object.optString("name"));
                        }
                    }, 500);
                }
            }
        } else if (id == R.id.transparentview) {
            // Tapping the overlay hides it together with the credential row.
            transparentView.setVisibility(View.GONE);
            topViewCredential.setVisibility(View.GONE);
        } else if (id == R.id.content) {
            // Retry link inside the popup's empty view: switches the popup back to its loader and
            // refetches devices. It always targets the device list.
            setLoader(GETTER);
            list_emptyView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (deviceListTask != null) {
                        deviceListTask.cancel(true);
                    }
                    deviceListTask = new SnmpListTask();
                    deviceListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
                }
            }, 500);
        } else if(id == R.id.topview_ip) {
            // Tapping the address opens the device popup if the list is loaded and retries the
            // fetch if it failed. It does nothing while the spinner is showing.
            if (deviceListButton.getVisibility() == View.VISIBLE) {
                this.id = GETTER;
                popUpWindow();
            } else if (reloadDevicesButton.getVisibility() == View.VISIBLE) {
                onClick(reloadDevicesButton);
            }
        } else if(id == R.id.topview_credential) {
            // Same three cases for credentials: open the list, retry through
            // onClick(reloadCredentialsButton), or do nothing while loading.
            if (credentialListButton.getVisibility() == View.VISIBLE) {
                this.id = CREDENTIAL_LIST;
                popUpWindow();
            } else if (reloadCredentialsButton.getVisibility() == View.VISIBLE) {
                onClick(reloadCredentialsButton);
            }
        } else if(id == R.id.behind_carrier_view) {
            // The credential label in the results area reopens the credential popup so another
            // credential can be pinged.
            this.id = CREDENTIAL_LIST;
            popUpWindow();
        }
    }

    /**
     * Shows a cancellable alert whose title, not its message body, carries the text, drawn in
     * Roboto Regular from assets over its full length through CustomTypefaceSpan. The OK button
     * only dismisses it.
     */
    private void showIndicationDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
    
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        SpannableString ss = new SpannableString(message);
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", tf);
        ss.setSpan(customTypefaceSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    
        builder.setTitle(ss);
        builder.create().show();
    }

    /**
     * Replaces a section's buttons with its spinner: 0 is the device list, 1 the credential list,
     * 2 the results panel (which hides both the empty view and the results). Other values do
     * nothing. Case 2 uses views bound by setBehindView, so it may only run after the first ping.
     */
    private void setLoader(int id) {
        switch (id) {
            case 0: // Device list Loader
                deviceListButton.setVisibility(View.GONE);
                reloadDevicesButton.setVisibility(View.GONE);
                deviceLoader.setVisibility(View.VISIBLE);
                break;
            case 1: // Credential list Loader
                credentialListButton.setVisibility(View.GONE);
                reloadCredentialsButton.setVisibility(View.GONE);
                credentialLoader.setVisibility(View.VISIBLE);
                break;
            case 2: // Result loader
                emptyView.setVisibility(View.GONE);
                result_layout.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reveals the input bar and the action bar; it is reached only from popup dismissal while
     * startFlag is true.
     */
    private void setInputView(){
        initActionBar();
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh ListPopUpWindow on each call, over devicesData when id is 0 and
     * credentialData otherwise. It rebinds loading, list_emptyView and list_view to that popup's
     * views, so SnmpListTask always updates the popup built most recently.
     */
    public void popUpWindow() {
        listPopUpWindow = new ListPopUpWindow(getContext(), view, id == 0 ? devicesData : credentialData, this, getString(id == 0 ? R.string.tools_snmpPing_selectDevice : R.string.tools_snmpPing_selectCredential));
        loading = listPopUpWindow.layout_2.findViewById(R.id.pageLoadingView);
        list_emptyView = listPopUpWindow.layout_2.findViewById(R.id.emptyView);
        TextView list_emptyView_message = list_emptyView.findViewById(R.id.content);
        list_emptyView_message.setOnClickListener(this);
        list_view = listPopUpWindow.layout_2.findViewById(R.id.list_view);
        // With no device names yet, the popup starts on its loader; SnmpListTask later swaps it
        // for the list or for the empty view.
        if(id == 0 && devicesData.isEmpty())
            loading.setVisibility(View.VISIBLE);
        listPopUpWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Before the first ping, dismissing any popup shows the input bar. Afterwards,
                // dismissing the device popup brings back the credential row and overlay that the
                // ping hid. id is read when the popup is dismissed, not when the listener is
                // attached.
                if(startFlag)
                    setInputView();
                else if(id == 0){
                    topViewCredential.setVisibility(View.VISIBLE);
                    transparentView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Receives the picked popup row (data is its text, pos its index). A device pick clears the
     * credential, records device_position and fetches that device's credentials. A credential pick
     * stores the credential and restores its list button. Either way the popup is dismissed, which
     * also runs its dismiss listener.
     */
    @Override
    public void Set(String data, int pos) {
        int GETTER = 0;
        // A device pick is applied only if the object at pos has a "name", since that name is what
        // the credential request sends; the popup still closes otherwise.
        if(id == GETTER) {
            JSONObject object = devicesArray.optJSONObject(pos);
            if(object != null && object.has("name")) {
                topViewIp.setText(data);
                topViewCredential.setText("");
                setLoader(1);
                device_position = pos;
                if (credentialListTask != null) {
                    credentialListTask.cancel(true);
                }
                credentialListTask = new SnmpListTask();
                credentialListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1", object.optString("name"));
            }
        } else {
            credential_name = data;
            reloadCredentialsButton.setVisibility(View.GONE);
            credentialLoader.setVisibility(View.GONE);
            credentialListButton.setVisibility(View.VISIBLE);
            topViewCredential.setText(data);
            // After a ping the credential row is hidden, so a new pick brings it back together
            // with the overlay.
            if (topViewCredential.getVisibility() == View.GONE) {
                topViewCredential.setVisibility(View.VISIBLE);
                transparentView.setVisibility(View.VISIBLE);
            }
        }
        listPopUpWindow.popupWindow.dismiss();
    }

    /**
     * Before the first ping, the action bar is installed by setInputView instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!startFlag)
            initActionBar();
    }

    /**
     * Each instance fetches one list: params[0] "0" loads the device list, and any other value
     * loads the credentials of the device named in params[1].
     */
    class SnmpListTask extends AsyncTask<String, Void, String> {

        ResponseFailureException responseFailureException;
        /**
         * Which list this task loads (0 devices, 1 credentials). It is set in doInBackground and
         * read on the main thread in onPostExecute and set.
         */
        int i = 0;

        @Override
        protected String doInBackground(String... params) {
            try {
                switch (params[0]) {
                    case "0":
                        i = 0;
                        return toolsUtil.getSnmpDeviceList();
                    default:
                        i = 1;
                        return toolsUtil.getSnmpCredentials(params[1]);
                }
            } catch (ResponseFailureException exception) {
                // The failure is kept for onPostExecute, which shows its message for the device
                // list when a network is active.
                this.responseFailureException = exception;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Ends early if the fragment is no longer attached, since getString, getContext and
            // the view updates below need a host.
            if (!isAdded()) {
                return;
            }
            String failureResponse = null;
            if (response != null) {
                try {
                    JSONObject dataObject = new JSONObject(response);
                    // A server "error" object with a "message" ends handling. For the credential
                    // list the message is not shown; only the reload button appears.
                    if (dataObject.has("error")) {
                        JSONObject errorObject1 = dataObject.optJSONObject("error");
                        if(errorObject1 != null && errorObject1.has("message")) {
                            set(i, errorObject1.optString("message"));
                            return;
                        }
                    }
                    // Inside the loops below, a local i shadows the field; after them, i again
                    // means the list kind.
                    if(i != 0){
                        if(dataObject.has("snmp")) {
                            ArrayList<String> credentialNames = new ArrayList<>();
                            JSONArray snmpArray = dataObject.getJSONArray("snmp");
                            for (int i = 0; i < snmpArray.length(); i++) {
                                JSONObject snmpValue = snmpArray.optJSONObject(i);
                                if (snmpValue != null && snmpValue.has("credentialName")) {
                                    credentialNames.add(snmpValue.optString("credentialName"));
                                }
                            }
                            // The first credential is preselected in the text field, which is
                            // enough for the ping button's check; credential_name itself is set
                            // only when a ping starts or a row is picked. An empty or missing
                            // "snmp" array falls through to set(i, "") and leaves credentialData
                            // unchanged.
                            if(!credentialNames.isEmpty()){
                                credentialData = credentialNames;
                                credentialLoader.setVisibility(View.GONE);
                                reloadCredentialsButton.setVisibility(View.GONE);
                                credentialListButton.setVisibility(View.VISIBLE);
                                topViewCredential.setText(credentialNames.get(0));
                                return;
                            }
                        }
                        set(i,"");

                    } else {
                        if(dataObject.has("result")) {
                            JSONObject dataResult = dataObject.optJSONObject("result");
                            if(dataResult.has("deviceList")) {
                                ArrayList<String> names = new ArrayList<>();
                                JSONArray array = dataResult.getJSONArray("deviceList");
                                // Entries lacking "name" or "displayName" are removed in place,
                                // and i steps back to revisit the shifted index, keeping array and
                                // names aligned row for row. Example: for [A, B without
                                // displayName, C], B is removed at i=1, i drops to 0 and rises to
                                // 1 to read C, giving names for [A, C].
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject value = array.optJSONObject(i);
                                    if (value != null && value.has("name") && value.has("displayName")) {
                                        names.add(value.getString("displayName"));
                                    } else {
                                        array.remove(i);
                                        --i;
                                    }
                                }
                                if (!names.isEmpty()) {
                                    devicesArray = array;
                                    devicesData = names;
                                    deviceLoader.setVisibility(View.GONE);
                                    reloadDevicesButton.setVisibility(View.GONE);
                                    deviceListButton.setVisibility(View.VISIBLE);
                                    // Pushes the names into the popup built most recently and
                                    // swaps its loader for the list view.
                                    listPopUpWindow.setData(devicesData);
                                    loading.setVisibility(View.GONE);
                                    list_view.setVisibility(View.VISIBLE);
                                    return;
                                }
                                failureResponse = getString(R.string.no_data_available);
                            } else
                                failureResponse = getString(R.string.no_data_available);
                        } else
                            failureResponse = getString(R.string.no_data_available);
                        set(i,failureResponse);
                    }
                } catch (JSONException e) {
                    failureResponse = getString(R.string.no_data_available);
                    set(i,failureResponse);
                }
            } else {
                // A null response comes from a caught failure or a null result. For devices, no
                // active network gives the connectivity message; otherwise the exception's message
                // is shown, or a generic one if there is none.
                if (i == 0) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() == null) {
                        failureResponse = getString(R.string.no_network_connectivity);
                    } else {
                        failureResponse = responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.no_data_available);
                    }
                    set(i,failureResponse);
                } else {
                    // The credential branch of set ignores the message, so an empty string is
                    // enough.
                    failureResponse = "";
                    set(i,failureResponse);
                }
            }
        }

        /**
         * Shows the failed state for one list. For devices, the popup's empty view shows the
         * message and the reload icon replaces the spinner. For credentials only the reload icon
         * appears, and the message is unused. The popup loader is hidden in both cases.
         */
        void set(int i, String message) {
            if (i == 0) {
                loading.setVisibility(View.GONE);
                list_emptyView.setVisibility(View.VISIBLE);
                TextView list_emptyView_message = list_emptyView.findViewById(R.id.emptyMessage);
                list_emptyView_message.setText(message);
                deviceLoader.setVisibility(View.GONE);
                deviceListButton.setVisibility(View.GONE);
                reloadDevicesButton.setVisibility(View.VISIBLE);
            } else {
                loading.setVisibility(View.GONE);
                credentialLoader.setVisibility(View.GONE);
                credentialListButton.setVisibility(View.GONE);
                reloadCredentialsButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Pings the device named in params[0] with the credential in params[1] and fills the results
     * panel; it relies on views bound by setBehindView.
     */
    class SnmpPingTask extends AsyncTask<String, Void, String> {

        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(String... params) {
            try {
                return toolsUtil.getSnmpPing(params[0], params[1]);
            } catch (ResponseFailureException exception) {
                this.responseFailureException = exception;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (!isAdded()) {
                return;
            }
            String failureResponse = null;
            if (response != null) {
                try {
                    JSONObject dataObject = new JSONObject(response);
                    if (dataObject.has("error")) {
                        JSONObject errorValue = dataObject.optJSONObject("error");
                        if (errorValue != null && errorValue.has("message")) {
                            Set(errorValue.optString("message"));
                            return;
                        }
                    }
                    JSONObject dataResult = dataObject.optJSONObject("result");
                    if (dataResult != null) {
                        JSONObject pingDetails = dataResult.optJSONObject("snmpPing");
                        if (pingDetails != null) {
                            // optString returns "" for absent keys, so missing or empty fields
                            // show "-". The keys map in order to data1 through data9, matching the
                            // titles status, IP, DNS name, response time, location, contacts,
                            // system name, system type and description. Example:
                            // {"msg":"OK","location":""} sets data1 to "OK" and data5 to "-".
                            String[] dataList = new String[]{"msg", "ipaddress", "dnsname", "responsetime", "location", "contact", "sysname", "systype", "sysdesc"};
                            ArrayList<String> dataValues = new ArrayList<>();
                            for (int i = 0; i < 9; i++) {
                                String values = pingDetails.optString(dataList[i]);
                                dataValues.add(i, values.isEmpty() ? "-" : values);
                            }
                            data1.setText(dataValues.get(0));
                            data2.setText(dataValues.get(1));
                            data3.setText(dataValues.get(2));
                            data4.setText(dataValues.get(3));
                            data5.setText(dataValues.get(4));
                            data6.setText(dataValues.get(5));
                            data7.setText(dataValues.get(6));
                            data8.setText(dataValues.get(7));
                            data9.setText(dataValues.get(8));
                            loader.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            result_layout.setVisibility(View.VISIBLE);
                            return;
                        }
                        failureResponse = getString(R.string.no_data_available);
                    } else
                        failureResponse = getString(R.string.no_data_available);
                    // A missing "result", a result without "snmpPing", or unparsable JSON all end
                    // in the generic no-data message.
                    Set(failureResponse);
                } catch (JSONException e) {
                    failureResponse = getString(R.string.no_data_available);
                    Set(failureResponse);
                }
            } else {
                // Same network check as the device list: no active network gives the connectivity
                // message; otherwise the caught exception's message or the generic one is shown.
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() == null) {
                    failureResponse = getString(R.string.no_network_connectivity);
                } else {
                    failureResponse = responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.no_data_available);
                }
                Set(failureResponse);
            }
        }

        /**
         * Failure view: hides the spinner and shows the message in the empty view. result_layout
         * stays hidden from setLoader(2), and the empty view's retry link reruns the ping.
         */
        void Set(String message) {
            loader.setVisibility(View.GONE);
            TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
            emptyMessage.setText(message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
