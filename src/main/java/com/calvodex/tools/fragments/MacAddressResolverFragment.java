/*
 * Runs two network lookups in one retained fragment, switched by a radio group: an IP address or
 * host name with an optional community string resolved to MAC details (first panel), and a MAC
 * address resolved to IP details (second panel). Each panel's search button, retry text and
 * overlay all land in onClick, which picks the panel by id or by which panel is visible. IP
 * lookups go out as a Volley POST from getIptoMac, and MAC lookups run in MacToIpTask through
 * ToolsUtil. Each reply is JSON: an error message goes to that panel's empty view, and a "result"
 * object fills ten value rows in a fixed key order. Each panel swaps its loader, result and empty
 * views, and keeps its last inputs for retry.
 */
package com.calvodex.tools.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.calvodex.tools.R;
import com.calvodex.tools.Utils.CustomExceptionMessage;
import com.calvodex.tools.Utils.ServerDetailsUtil;
import com.calvodex.tools.Utils.ToolsUtil;
import com.calvodex.tools.views.ResponseFailureException;
import com.calvodex.tools.views.RobotoEditText;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself listens for clicks from both panels and for radio group changes, so onClick
 * and onCheckedChanged must tell panels apart by view id or visibility.
 */
public class MacAddressResolverFragment extends ToolsBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    RadioButton button1, button2;
    /**
     * Root view cached for the fragment's lifetime; once it is non-null, onCreateView skips
     * inflating and binding and reuses every widget field below.
     */
    View view;
    /**
     * layout1 is the IP-to-MAC panel and layout2 the MAC-to-IP panel; each loader is shown while
     * that panel's lookup is in flight.
     */
    LinearLayout layout1, layout2,layout1_loader, layout2_loader;
    ConstraintLayout layout1_result,layout2_result;
    LinearLayout layout1_emptyView, layout2_emptyView;
    LinearLayout layout1_topView, layout2_topView;
    LinearLayout layout1_behindView,layout2_behindView;
    /**
     * Overlays shown when an input is refocused after a first search; tapping one hides the
     * keyboard and collapses the input again.
     */
    LinearLayout layout2_transparentView,layout1_transparentView;
    /**
     * Shows the community name used by the last IP lookup, or the "none" string when it was blank.
     */
    TextView layout1_behindCarrierView;
    RobotoEditText layout1_topViewIp,layout1_topViewCommunity;
    RobotoEditText layout2_topViewMacAddress;
    ImageView layout1_IpToMacButton,layout2_MacToIpButton;
    /**
     * Ten value rows per panel, filled by position: the value for key index i of the response goes
     * into dataN where N is i + 1.
     */
    TextView layout1_data1,layout1_data2,layout1_data3,layout1_data4,layout1_data5,layout1_data6,layout1_data7,layout1_data8,layout1_data9,layout1_data10;
    TextView layout2_data1,layout2_data2,layout2_data3,layout2_data4,layout2_data5,layout2_data6,layout2_data7,layout2_data8,layout2_data9,layout2_data10;
    /**
     * The running MAC lookup, kept so a new search or retry can cancel it before starting another.
     */
    MacToIpTask macToIpTask;
    IpToMacTask ipToMacTask;
    /**
     * Shared singleton that MacToIpTask and IpToMacTask call for their blocking lookups.
     */
    ToolsUtil toolsUtil = ToolsUtil.INSTANCE;
    /**
     * Become true after the first search in each panel; from then on, focusing the input also
     * brings back that panel's overlay.
     */
    boolean startFlag1 = false;
    boolean startFlag2 = false;
    /**
     * Inputs saved at the last accepted search; retry reuses these rather than the current field
     * text.
     */
    String layout1_IpAddress,layout1_community;
    String layout2_macAddress;
    int requestCount1=0,requestCount2=0;
    /**
     * Most recent IP lookup request, cancelled when a newer one is queued.
     */
    StringRequest ipToMacRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so the cached view, tasks and saved inputs, across
        // configuration changes; this is why onCreateView can be called with view already set.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls return the same tree, so all
        // listeners and field references stay valid.
        if(view == null){
            view = inflater.inflate(R.layout.macaddressresolver_layout, null);
            button1 = view.findViewById(R.id.radiobutton1);
            button2 = view.findViewById(R.id.radiobutton2);
            // Loads the Roboto font from the app assets for the two radio labels.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            button1.setTypeface(typeface);
            button2.setTypeface(typeface);
            layout1 = view.findViewById(R.id.layout1);
            layout2 = view.findViewById(R.id.layout2);
            RadioGroup group = view.findViewById(R.id.radiobutton);
            group.setOnCheckedChangeListener(this);
            // Both panels must be bound before any click can arrive, since onClick and the focus
            // listeners use fields set in these two methods.
            setLayout1();
            setLayout2();
            initActionBar();
        }else {
            // A reused view may still be attached to the container from an earlier onCreateView;
            // it is detached first because Android refuses to add a view that already has a
            // parent.
            ViewGroup vg = (ViewGroup)(view.getParent());
            if (vg != null)
                vg.removeView(view);
        }
        return view;
    }

    /**
     * Binds the IP-to-MAC panel: input fields, overlay, search button, loader, result, empty/retry
     * view and the ten value rows.
     */
    public void setLayout1(){
        layout1_behindView = layout1.findViewById(R.id.behindlayout);
        layout1_behindView.setVisibility(View.VISIBLE);
        layout1_behindCarrierView = layout1_behindView.findViewById(R.id.behind_carrier_view);
        // Only this panel shows the carrier line; onClick rewrites its text on every accepted IP
        // search.
        layout1_behindCarrierView.setVisibility(View.VISIBLE);
        layout1_topView = layout1.findViewById(R.id.toplayout);
        layout1_transparentView = layout1.findViewById(R.id.transparentview);
        // The overlay's id R.id.transparentview routes its clicks to the first-panel branch of
        // onClick.
        layout1_transparentView.setOnClickListener(this);
        layout1_topViewIp = layout1.findViewById(R.id.topview_ip);
        // Opens the keyboard on focus and shows the close image at the field's end only while it
        // holds text; on losing focus the image is cleared.
        layout1_topViewIp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText ed = (EditText) v;
                String s = ed.getText().toString();

                if (hasFocus) {

                    showKeyboard();
                    // Before the first search the overlay and community field are left as the
                    // layout sets them; afterwards focusing the IP field reopens both.
                    if(startFlag1) {
                        layout1_transparentView.setVisibility(View.VISIBLE);
                        layout1_topViewCommunity.setVisibility(View.VISIBLE);
                    }
                    if (s.equals("")) {
                        layout1_topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                    }else {
                        layout1_topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, v.getContext().getResources().getDrawable(R.drawable.textfield_closeimage),null);
                    }
                }else {
                    // An empty field is left untouched on blur, since its drawable was already
                    // cleared when it gained focus.
                    if(!s.equals("")) {
                        layout1_topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                    }
                }
            }
        });
        // Bound after the focus listener is set; that is fine because the listener reads this
        // field only when focus later changes.
        layout1_topViewCommunity = layout1.findViewById(R.id.topview_community);
        layout1_IpToMacButton = layout1.findViewById(R.id.button);
        layout1_IpToMacButton.setOnClickListener(this);
        layout1_result = layout1.findViewById(R.id.result);
        layout1_loader = layout1.findViewById(R.id.pageLoadingView);
        layout1_emptyView = layout1.findViewById(R.id.emptyView);
        // The empty view's text doubles as a retry button; its id R.id.content is handled in
        // onClick for whichever panel is visible.
        TextView layout1_tryAgainButton = layout1_emptyView.findViewById(R.id.content);
        layout1_tryAgainButton.setOnClickListener(this);
        setTitlesForLayout(layout1);

        layout1_data1 = layout1.findViewById(R.id.data1);
        layout1_data2 = layout1.findViewById(R.id.data2);
        layout1_data3 = layout1.findViewById(R.id.data3);
        layout1_data4 = layout1.findViewById(R.id.data4);
        layout1_data5 = layout1.findViewById(R.id.data5);
        layout1_data6 = layout1.findViewById(R.id.data6);
        layout1_data7 = layout1.findViewById(R.id.data7);
        layout1_data8 = layout1.findViewById(R.id.data8);
        layout1_data9 = layout1.findViewById(R.id.data9);
        layout1_data10 = layout1.findViewById(R.id.data10);
        // Both lookups return ten values, so the tenth row is made visible for this panel.
        layout1_data10.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the MAC-to-IP panel the same way as setLayout1, with one input and no community field
     * or carrier line.
     */
    public void setLayout2(){
        layout2_behindView = layout2.findViewById(R.id.behindlayout);
        layout2_behindView.setVisibility(View.VISIBLE);
        layout2_topView = layout2.findViewById(R.id.toplayout);
        // Its id R.id.transparent_view differs from the first panel's overlay id, which is how
        // onClick tells the two overlays apart.
        layout2_transparentView = layout2.findViewById(R.id.transparent_view);
        layout2_transparentView.setOnClickListener(this);
        // The layout reuses the topview_ip id for this input, so the hint is replaced with the MAC
        // address label.
        layout2_topViewMacAddress = layout2.findViewById(R.id.topview_ip);
        layout2_topViewMacAddress.setHint(getResources().getString(R.string.tools_macAddressResolver_macAddress));
        layout2_topViewMacAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText ed = (EditText) v;
                String s = ed.getText().toString();

                if (hasFocus) {
                    showKeyboard();
                    // This panel has no community field, so only the overlay is restored after the
                    // first search.
                    if(startFlag2) {
                        layout2_transparentView.setVisibility(View.VISIBLE);
                    }
                    if (s.equals("")) {
                        layout2_topViewMacAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                    }else {
                        layout2_topViewMacAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, v.getContext().getResources().getDrawable(R.drawable.textfield_closeimage),null);
                    }
                }else {
                    if(!s.equals("")) {
                        layout2_topViewMacAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                    }
                }
            }
        });
        // The keyboard's Done action, or an Enter key event, runs the same path as tapping the
        // search button.
        layout2_topViewMacAddress.setImeOptions(EditorInfo.IME_ACTION_DONE);
        layout2_topViewMacAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER) ){
                    // onClick routes R.id.button by layout2's visibility, which is visible while
                    // this field is being edited. The button field is assigned a few lines below,
                    // before any editor action can fire. Returning false lets the default Done
                    // handling proceed.
                    onClick(layout2_MacToIpButton);
                }
                return false;
            }
        });
        layout2_MacToIpButton = layout2.findViewById(R.id.button);
        layout2_MacToIpButton.setOnClickListener(this);
        layout2_result = layout2.findViewById(R.id.result);
        layout2_loader = layout2.findViewById(R.id.pageLoadingView);
        layout2_emptyView = layout2.findViewById(R.id.emptyView);
        TextView layout2_tryAgainButton = layout2_emptyView.findViewById(R.id.content);
        layout2_tryAgainButton.setOnClickListener(this);
        setTitlesForLayout(layout2);

        layout2_data1 = layout2.findViewById(R.id.data1);
        layout2_data2 = layout2.findViewById(R.id.data2);
        layout2_data3 = layout2.findViewById(R.id.data3);
        layout2_data4 = layout2.findViewById(R.id.data4);
        layout2_data5 = layout2.findViewById(R.id.data5);
        layout2_data6 = layout2.findViewById(R.id.data6);
        layout2_data7 = layout2.findViewById(R.id.data7);
        layout2_data8 = layout2.findViewById(R.id.data8);
        layout2_data9 = layout2.findViewById(R.id.data9);
        layout2_data10 = layout2.findViewById(R.id.data10);
        layout2_data10.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the header and ten row titles for a panel; the title order must match the order of JSON
     * keys in each response parser, since rows are filled by position.
     */
    public void setTitlesForLayout(View v){
        TextView resultHeader = v.findViewById(R.id.pingheader2);
        resultHeader.setText(R.string.tools_macAddressResolver_macAddressDetails);
        TextView title1 = v.findViewById(R.id.title1);
        TextView title2 = v.findViewById(R.id.title2);
        TextView title3 = v.findViewById(R.id.title3);
        TextView title4 = v.findViewById(R.id.title4);
        TextView title5 = v.findViewById(R.id.title5);
        TextView title6 = v.findViewById(R.id.title6);
        TextView title7 = v.findViewById(R.id.title7);
        TextView title8 = v.findViewById(R.id.title8);
        TextView title9 = v.findViewById(R.id.title9);
        TextView title10 = v.findViewById(R.id.title10);
        title10.setVisibility(View.VISIBLE);
        title1.setText(R.string.tools_macAddressResolver_macAddressStatus);
        title2.setText(R.string.tools_macAddressResolver_ipAddress);
        title3.setText(R.string.tools_macAddressResolver_dnsName);
        title4.setText(R.string.tools_macAddressResolver_macAddress);
        title5.setText(R.string.tools_macAddressResolver_nicType);
        title6.setText(R.string.port_hint);
        title7.setText(R.string.tools_macAddressResolver_systemObjectIdentifier);
        title8.setText(R.string.tools_snmpPing_systemName);
        title9.setText(R.string.tools_snmpPing_systemType);
        title10.setText(R.string.tools_macAddressResolver_systemDescription);
    }

    /**
     * To set the custom title view for toolbar
     */
    private void initActionBar() {
        // Inflates a custom title view and installs it on the support action bar. The activity
        // cast assumes the host is an AppCompatActivity. Called from onCreateView and again in
        // onResume, so the title is reapplied whenever the fragment returns to the foreground.
        LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflator != null) {
            final View v = inflator.inflate(R.layout.tools_action_bar, null);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            TextView titleTV = v.findViewById(R.id.title);
            ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setCustomView(v, params);
                mActionBar.setDisplayShowTitleEnabled(true);
                mActionBar.setIcon(null);
                titleTV.setText(R.string.tools_macAddressResolver);
                titleTV.setGravity(Gravity.LEFT | Gravity.START);
            }
        }
    }

    /**
     * Routes every click by view id. Both panels' search buttons share R.id.button, so for that id
     * the visible panel decides which lookup runs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.button){
            // layout2 visible means MAC-to-IP; in every other case the first panel's IP search
            // runs.
            if(layout2.getVisibility()==View.VISIBLE){
                String macAddress = layout2_topViewMacAddress.getText().toString();
                // A blank MAC starts nothing; the field's checkTextToNotify is called instead.
                if(!macAddress.equals("")) {
                    layout2_macAddress = macAddress;
                    hideKeyboard();
                    // Marks that a search has run, so refocusing the field later brings back the
                    // overlay.
                    startFlag2 = true;
                    layout2_topViewMacAddress.clearFocus();
                    // Leaves only the loader visible until the task reports back through
                    // onPostExecute.
                    layout2_transparentView.setVisibility(View.GONE);
                    layout2_emptyView.setVisibility(View.GONE);
                    layout2_result.setVisibility(View.GONE);
                    layout2_loader.setVisibility(View.VISIBLE);
                    if(macToIpTask!=null){
                        // Cancelling with true interrupts the old task, and AsyncTask then skips
                        // its onPostExecute, so a slower earlier reply cannot overwrite this
                        // search's rows.
                        macToIpTask.cancel(true);
                    }
                    macToIpTask = new MacToIpTask();
                    macToIpTask.execute(macAddress);
                }else {
                    layout2_topViewMacAddress.checkTextToNotify();
                }
            }else {
                String ipAddress = layout1_topViewIp.getText().toString();
                String community = layout1_topViewCommunity.getText().toString();
                if(!ipAddress.equals("")) {
                    layout1_IpAddress = ipAddress;
                    layout1_community = community;
                    // Example: community "public" gives the carrier text "<community label>
                    // (public)"; a blank community shows the "none" string in the parentheses.
                    String carrierViewName = community.isEmpty() ? getString(R.string.tools_snmpPing_none) : community;
                    String carrierViewDetail = getString(R.string.tools_macAddressResolver_communityName)+" ("+carrierViewName+")";
                    layout1_behindCarrierView.setText(carrierViewDetail);
                    hideKeyboard();
                    startFlag1 = true;
                    layout1_transparentView.setVisibility(View.GONE);
                    layout1_topViewCommunity.setVisibility(View.GONE);
                    layout1_topViewIp.clearFocus();
                    layout1_emptyView.setVisibility(View.GONE);
                    layout1_result.setVisibility(View.GONE);
                    layout1_loader.setVisibility(View.VISIBLE);
                    // Building the server URL can throw; the exception message is then shown in
                    // the first panel's empty view through set.
                    try {
                        getIptoMac(ipAddress,community);
                    } catch (MalformedURLException e) {
                        set(e.getMessage());
                    }
                }else {
                    layout1_topViewIp.checkTextToNotify();
                }
            }
        }else if(id == R.id.transparentview){
            // Tapping the first overlay hides the keyboard, drops focus and collapses the
            // community field back to the IP-only view.
            hideKeyboard();
            layout1_topViewIp.clearFocus();
            layout1_transparentView.setVisibility(View.GONE);
            layout1_topViewCommunity.setVisibility(View.GONE);
        }else if(id == R.id.transparent_view){
            hideKeyboard();
            layout2_transparentView.setVisibility(View.GONE);
            layout2_topViewMacAddress.clearFocus();
        }else if(id == R.id.content){
            // Retry reruns the visible panel's lookup with the inputs saved at its last search,
            // after a 500 ms delay posted on the main thread so the loader shows first.
            if(layout1.getVisibility() == View.VISIBLE){
                layout1_emptyView.setVisibility(View.GONE);
                layout1_loader.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getIptoMac(layout1_IpAddress,layout1_community);
                        } catch (MalformedURLException e) {
                            set(e.getMessage());
                        }
                    }
                },500);
            }else{
                layout2_emptyView.setVisibility(View.GONE);
                layout2_loader.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same cancel-then-start order as a fresh search, so only one MAC lookup
                        // reports back at a time.
                        if(macToIpTask!=null){
                            macToIpTask.cancel(true);
                        }
                        macToIpTask = new MacToIpTask();
                        macToIpTask.execute(layout2_macAddress);
                    }
                },500);
            }
        }
    }

    /**
     * Builds a form-encoded POST to the IP-to-MAC endpoint, parses the JSON reply into the first
     * panel, and queues the request through ToolsUtil, replacing any earlier request still
     * pending.
     */
    private void getIptoMac(String ipOrHostName,String communityName) throws MalformedURLException {
        final Map<String, String> params = new HashMap<>();
        params.put("ipOrHost", ipOrHostName);
        params.put("apiKey", ServerDetailsUtil.INSTANCE.getApikey());
        // The community parameter is sent only when non-empty; an empty string from the field
        // omits it entirely.
        if(communityName.length()>0) {
            params.put("community",communityName);
        }
        // The endpoint path comes from a string resource and is joined with the protocol, host and
        // port from ServerDetailsUtil; an unknown protocol makes the URL constructor throw
        // MalformedURLException.
        String requestUrl = ToolsUtil.INSTANCE.getContext().getString(R.string.IpToMac);
        URL url = new URL(ServerDetailsUtil.INSTANCE.getDomainString(), ServerDetailsUtil.INSTANCE.getServerName(), ServerDetailsUtil.INSTANCE.getPortNo(), requestUrl);
        String requestUrlStr = String.valueOf(url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrlStr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment is detached, and getString and
                // getContext need an attached fragment, so such replies are dropped.
                if(isAdded()) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A server "error" object with a "message" wins; an "error" without a
                            // message falls through to normal result parsing.
                            if (jsonObject.has("error")) {
                                JSONObject errorObject = jsonObject.optJSONObject("error");
                                if (errorObject != null) {
                                    if (errorObject.has("message")) {
                                        set(errorObject.optString("message"));
                                        return;
                                    }
                                }
                            }
                            JSONObject resultObject = jsonObject.optJSONObject("result");
                            if (resultObject != null) {
                                String[] jsonKeys = new String[]{"ipmac_macStatus", "ipmac_ipaddress", "ipmac_dnsname", "ipmac_macaddress", "ipmac_nic", "ipmac_port", "ipmac_sysObjectID", "ipmac_sysname", "ipmac_systype", "ipmac_sysdesc"};
                                ArrayList<String> values = new ArrayList<>();
                                for (int i = 0; i < jsonKeys.length; i++) {
                                    String value = resultObject.optString(jsonKeys[i]);
                                    value = value.isEmpty() ? "-" : value;
                                    // Inserting at index i while the list holds i items simply
                                    // appends, so values ends with exactly ten entries in key
                                    // order.
                                    values.add(i, value);
                                }
                                layout1_data1.setText(values.get(0));
                                layout1_data2.setText(values.get(1));
                                layout1_data3.setText(values.get(2));
                                layout1_data4.setText(values.get(3));
                                layout1_data5.setText(values.get(4));
                                layout1_data6.setText(values.get(5));
                                layout1_data7.setText(values.get(6));
                                layout1_data8.setText(values.get(7));
                                layout1_data9.setText(values.get(8));
                                layout1_data10.setText(values.get(9));
                                // Only this success path reveals the result view; every failure
                                // path goes through set, which shows the empty view instead.
                                layout1_loader.setVisibility(View.GONE);
                                layout1_result.setVisibility(View.VISIBLE);
                            } else {
                                set(getString(R.string.no_data_available));
                            }
                        } catch (JSONException e) {
                            set(e.getMessage());
                        }
                    } else {
                        // A null body is explained by checking for an active network: none gives
                        // the no-connectivity message, otherwise a generic no-data message.
                        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (cm != null) {
                            if (cm.getActiveNetworkInfo() == null) {
                                set(getString(R.string.no_network_connectivity));
                                return;
                            }
                        }
                        set(getString(R.string.no_data_available));
                    }
                }
            }
        }, error -> set(new CustomExceptionMessage().getCustomExceptionMessage(error))) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the body as form-urlencoded, the format Volley uses to encode
                // getParams.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Caching is off so that repeating a lookup for the same host always reaches the server.
        stringRequest.setShouldCache(false);
        // An earlier lookup still in flight is cancelled so its reply cannot replace this one's.
        if (ipToMacRequest != null) {
            ipToMacRequest.cancel();
        }
        // Remembered so the next call to getIptoMac can cancel it if it is still pending.
        ipToMacRequest = stringRequest;
        ToolsUtil.INSTANCE.addToRequestQueue(stringRequest);
    }

    /**
     * Failure display for the first panel: hides the loader and shows the message in the empty
     * view, whose text is also the retry target. The result view was already hidden when the
     * search started.
     */
    public void set(final String message) {
        layout1_loader.setVisibility(View.GONE);
        layout1_emptyView.setVisibility(View.VISIBLE);
        TextView message2 = layout1_emptyView.findViewById(R.id.emptyMessage);
        message2.setText(message);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides the keyboard and shows exactly one panel; onClick relies on layout2's visibility
        // set here to route the shared search button id.
        RadioButton radioButton = group.findViewById(checkedId);
        hideKeyboard();
        int id = radioButton.getId();
        if(id == R.id.radiobutton1){
            layout2.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
        }else if(id == R.id.radiobutton2){
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the soft keyboard from lingering after the fragment leaves the screen.
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
    }

    /**
     * Resolves a MAC address to its IP details in background and shows the result in the second layout
     */
    class MacToIpTask extends AsyncTask<String, Void , String > {

        /**
         * Written in doInBackground when the lookup fails and read in onPostExecute to pick the
         * message shown for a null response.
         */
        ResponseFailureException responseFailureException;

        /**
         * strings[0] is the MAC address. A ResponseFailureException is caught and stored, leaving
         * the result null.
         */
        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                response = toolsUtil.getMacToIpResponse(strings[0]);
            } catch (ResponseFailureException e) {
                responseFailureException = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Results arriving after the fragment is detached are ignored, since the view and
            // resources are needed below.
            if(isAdded()) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Same error-first rule as the IP lookup: a message inside "error" is
                        // shown and parsing stops.
                        if(jsonObject.has("error")) {
                            JSONObject errorObject = jsonObject.optJSONObject("error");
                            if (errorObject != null) {
                                if (errorObject.has("message")) {
                                    set(errorObject.optString("message"));
                                    return;
                                }
                            }
                        }
                        JSONObject resultObject = jsonObject.optJSONObject("result");
                        if (resultObject != null) {
                            // Same ten-row mapping as the IP lookup but with "macip_" keys,
                            // filling the second panel's rows in title order.
                            String[] jsonKeys = new String[]{"macip_macStatus", "macip_ipaddress", "macip_dnsname", "macip_macaddress", "macip_nic", "macip_port", "macip_sysObjectID", "macip_sysname", "macip_systype", "macip_sysdesc"};
                            ArrayList<String> values = new ArrayList<>();
                            for (int i = 0; i < jsonKeys.length; i++) {
                                String value = resultObject.optString(jsonKeys[i]);
                                value = value.isEmpty() ? "-" : value;
                                values.add(i, value);
                            }
                            layout2_data1.setText(values.get(0));
                            layout2_data2.setText(values.get(1));
                            layout2_data3.setText(values.get(2));
                            layout2_data4.setText(values.get(3));
                            layout2_data5.setText(values.get(4));
                            layout2_data6.setText(values.get(5));
                            layout2_data7.setText(values.get(6));
                            layout2_data8.setText(values.get(7));
                            layout2_data9.setText(values.get(8));
                            layout2_data10.setText(values.get(9));
                            layout2_loader.setVisibility(View.GONE);
                            layout2_result.setVisibility(View.VISIBLE);
                        } else {
                            set(getString(R.string.no_data_available));
                        }
                    } catch (JSONException e) {
                        set(getString(R.string.no_data_available));
                    }
                } else {
                    // With no active network the connectivity message wins; otherwise the stored
                    // exception's message is shown, or no-data when the lookup returned null
                    // without throwing.
                    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        if (cm.getActiveNetworkInfo() == null) {
                            set(getString(R.string.no_network_connectivity));
                            return;
                        }
                    }
                    set(responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.no_data_available));
                }
            }
        }

        /**
         * Second-panel version of the failure display; inside this task it hides the fragment's
         * set, so every set call here targets the second panel.
         */
        public void set(final String message) {
            layout2_loader.setVisibility(View.GONE);
            layout2_emptyView.setVisibility(View.VISIBLE);
            TextView message2 = layout2_emptyView.findViewById(R.id.emptyMessage);
            message2.setText(message);
        }
    }

    /**
     * Resolves an IP address or host to its MAC details in background and shows the result in the first layout
     */
    class IpToMacTask extends AsyncTask<String, Void , String > {

        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                // Failures are stored in responseFailureException rather than thrown, so
                // onPostExecute can choose the message.
                response = toolsUtil.getIpToMacResponse( strings[0],strings[1]);
            } catch (ResponseFailureException e) {
                responseFailureException = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Skips the update when the fragment is no longer attached.
            if(isAdded()) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.has("error")) {
                            JSONObject errorObject = jsonObject.optJSONObject("error");
                            if (errorObject != null) {
                                if (errorObject.has("message")) {
                                    set(errorObject.optString("message"));
                                    return;
                                }
                            }
                        }
                        JSONObject resultObject = jsonObject.optJSONObject("result");
                        if (resultObject != null) {
                            String[] jsonKeys = new String[]{"ipmac_macStatus", "ipmac_ipaddress", "ipmac_dnsname", "ipmac_macaddress", "ipmac_nic", "ipmac_port", "ipmac_sysObjectID", "ipmac_sysname", "ipmac_systype", "ipmac_sysdesc"};
                            ArrayList<String> values = new ArrayList<>();
                            for (int i = 0; i < jsonKeys.length; i++) {
                                String value = resultObject.optString(jsonKeys[i]);
                                value = value.isEmpty() ? "-" : value;
                                values.add(i, value);
                            }
                            layout1_data1.setText(values.get(0));
                            layout1_data2.setText(values.get(1));
                            layout1_data3.setText(values.get(2));
                            layout1_data4.setText(values.get(3));
                            layout1_data5.setText(values.get(4));
                            layout1_data6.setText(values.get(5));
                            layout1_data7.setText(values.get(6));
                            layout1_data8.setText(values.get(7));
                            layout1_data9.setText(values.get(8));
                            layout1_data10.setText(values.get(9));
                            layout1_loader.setVisibility(View.GONE);
                            layout1_result.setVisibility(View.VISIBLE);
                        } else {
                            set(getString(R.string.no_data_available));
                        }
                    } catch (JSONException e) {
                        set(getString(R.string.no_data_available));
                    }
                } else {
                    // Null response handling matches MacToIpTask: no-network first, then the
                    // stored exception message or no-data.
                    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        if (cm.getActiveNetworkInfo() == null) {
                            set(getString(R.string.no_network_connectivity));
                            return;
                        }
                    }
                    set(responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.no_data_available));
                }
            }
        }

        /**
         * First-panel failure display, used by unqualified set calls inside this task.
         */
        void set(final String message) {
            layout1_loader.setVisibility(View.GONE);
            layout1_emptyView.setVisibility(View.VISIBLE);
            TextView message2 = layout1_emptyView.findViewById(R.id.emptyMessage);
            message2.setText(message);
        }
    }
}
