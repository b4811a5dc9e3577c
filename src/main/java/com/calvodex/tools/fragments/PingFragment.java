/*
 * Lets the user ping a typed host or address and shows the statistics or an error message. Any of
 * three inputs starts a fresh PingTask on the thread pool and cancels the previous one: the ping
 * button, the keyboard's done or Enter key, or a tap on the empty panel. The task parses the JSON
 * reply and fills nine statistic fields plus an action text, or puts a message in the empty panel
 * through Set. The instance is retained, so the inflated view and the current task outlive
 * configuration changes, and onCreateView hands back the same view.
 */
package com.calvodex.tools.fragments;

import android.content.Context;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvodex.tools.R;
import com.calvodex.tools.Utils.ToolsUtil;
import com.calvodex.tools.views.ResponseFailureException;
import com.calvodex.tools.views.RobotoEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PingFragment extends ToolsBaseFragment implements View.OnClickListener {

    /**
     * Inflated once and reused by onCreateView for the fragment's whole life, because the instance
     * is retained.
     */
    View view;

    RobotoEditText topViewIp;
    ImageView pingButton;

    LinearLayout transparentView;

    LinearLayout behindViewLayout;

    LinearLayout emptyView;

    TextView pingHeader1,pingAction;

    TextView dnsName;
    TextView ip;
    TextView packetCount;
    TextView packetSize;
    TextView ttl;
    TextView timeout;
    TextView packetSent;
    TextView packetReceived;
    TextView packetLoss;

    ConstraintLayout resultLayout;

    LinearLayout loader;

    /**
     * The most recently started request; each new request cancels it before replacing it.
     */
    PingTask task;

    ToolsUtil toolsUtil = ToolsUtil.INSTANCE;

    /**
     * 0 until the first non-empty ping request, then 1 for good; from then on, focusing the field
     * also shows the transparent overlay, and tapping the overlay dismisses the keyboard.
     */
    int flag = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fields, including view and task, across configuration changes; without this
        // the reuse branch in onCreateView would never see a built view.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the same view is returned after being detached from its old parent, since
        // a view with a parent cannot be added to another container.
        if(view == null){
            view = inflater.inflate(R.layout.ping, null);
            behindViewLayout = view.findViewById(R.id.behindlayout);
            setTopView();
            setBehindView();
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The custom action bar view is built only if the inflater service exists;
            // initActionBar skips its work while action_bar is null.
            if (layoutInflater != null) {
                action_bar = layoutInflater.inflate(R.layout.tools_action_bar, null);
                layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                actionbarTitle = action_bar.findViewById(R.id.title);
            }
            initActionBar();
        }
        else {
            ViewGroup parentView = (ViewGroup)view.getParent();
            if(parentView != null){
                parentView.removeView(view);
            }
        }
        return view;
    }

    private void setTopView() {
        transparentView = view.findViewById(R.id.transparent_view);
        topViewIp = view.findViewById(R.id.topview_ip);
        topViewIp.setImeOptions(EditorInfo.IME_ACTION_DONE);
        topViewIp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String text = ((EditText)view).getText().toString();
                // Gaining focus shows the keyboard and a clear image at the end of the field, but
                // only when the field has text. Losing focus with text removes the image; losing
                // focus with empty text changes nothing.
                if(b){
                    showKeyboard();
                    if(flag == 1){
                        transparentView.setVisibility(View.VISIBLE);
                    }
                    if(text.equals("")){
                        ((EditText)view).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,null);
                    }else{
                        ((EditText)view).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, view.getContext().getResources().getDrawable(R.drawable.textfield_closeimage), null);
                    }
                }else if(!text.equals("")){
                    ((EditText)view).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,null);
                }
            }
        });
        topViewIp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The done action and a hardware Enter key take the same path as tapping the
                // button. Returning false leaves the event marked as not handled.
                if(i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    onClick(pingButton);
                }
                return false;
            }
        });
        pingButton = view.findViewById(R.id.button);
        pingButton.setOnClickListener(this);
    }

    private void setBehindView(){
        transparentView.setOnClickListener(this);
        emptyView = view.findViewById(R.id.emptyView);
        // Tapping the empty panel's content retries with whatever text is in the field (see the
        // R.id.content branch of onClick).
        emptyView.findViewById(R.id.content).setOnClickListener(this);
        pingHeader1 = view.findViewById(R.id.pingheader1);
        // The header and action text start out visible; onPostExecute hides both when the reply
        // has no action lines.
        pingHeader1.setVisibility(View.VISIBLE);
        pingAction = view.findViewById(R.id.pingaction);
        pingAction.setVisibility(View.VISIBLE);
        dnsName = view.findViewById(R.id.data1);
        ip = view.findViewById(R.id.data2);
        packetCount = view.findViewById(R.id.data3);
        packetSize = view.findViewById(R.id.data4);
        ttl = view.findViewById(R.id.data5);
        timeout = view.findViewById(R.id.data6);
        packetSent = view.findViewById(R.id.data7);
        packetReceived = view.findViewById(R.id.data8);
        packetLoss = view.findViewById(R.id.data9);
        resultLayout = view.findViewById(R.id.result);
        loader = view.findViewById(R.id.pageLoadingView);
        behindViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.button){
            String ipAddress = topViewIp.getText().toString();
            // Empty input starts no request; only the field's checkTextToNotify is called.
            if(!ipAddress.equals("")){
                hideKeyboard();
                flag = 1;
                topViewIp.clearFocus();
                transparentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a slower
                // earlier request cannot overwrite the newer result.
                if(task != null){
                    task.cancel(true);
                }
                task = new PingTask();
                // The thread pool executor lets the new task run at once, even while a cancelled
                // one is still blocked in its network call; the default serial executor would
                // queue it behind.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ipAddress);
            }else{
                topViewIp.checkTextToNotify();
            }
        }else if(view.getId() == R.id.transparent_view){
            hideKeyboard();
            topViewIp.clearFocus();
            transparentView.setVisibility(View.GONE);
        }else if(view.getId() == R.id.content){
            // The retry does not check for empty text. It shows the loader at once and starts the
            // request 500 ms later. The Handler is created on the main thread, so run executes
            // there.
            emptyView.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // task is read when the delayed runnable fires, so it cancels whichever
                    // request is current at that moment.
                    if(task != null){
                        task.cancel(true);
                    }
                    task = new PingTask();
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topViewIp.getText().toString());
                }
            }, 500);
        }
    }

    class PingTask extends AsyncTask<String, Void, String>{

        /**
         * Holds the failure from the background thread so onPostExecute can show its message on
         * the UI thread.
         */
        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try{
                // strings[0] is the text passed to executeOnExecutor. On failure response stays
                // null, which sends onPostExecute to its error branch.
                response = toolsUtil.getPingResponse(strings[0]);
            }catch (ResponseFailureException e){
                responseFailureException = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Skips all view updates once the fragment is detached; getString and getContext need
            // an attached fragment.
            if(isAdded()){
                if(response != null){
                    JSONObject parentJSONObject;
                    try {
                        parentJSONObject = new JSONObject(response);
                        // An error object that carries a message wins over any result data: the
                        // message is shown and nothing else is filled.
                        if (parentJSONObject.has("error")) {
                            JSONObject errorJSONObject = parentJSONObject.optJSONObject("error");
                            if (errorJSONObject != null && errorJSONObject.has("message")) {
                                Set(errorJSONObject.optString("message"));
                                return;
                            }
                        }
                        parentJSONObject = parentJSONObject.optJSONObject("result");
                        if(parentJSONObject != null){
                            JSONObject jsonObject = parentJSONObject.optJSONObject("PingStatistics");
                            if(jsonObject != null){
                                // attributesArr and unitsArr are parallel lists. Index i pairs a
                                // JSON key with its unit, and with the TextView filled from
                                // data.get(i) below, in the order data1 to data9.
                                ArrayList<String> attributesArr = new ArrayList<>();
                                attributesArr.add("dnsName");
                                attributesArr.add("ipAddress");
                                attributesArr.add("packetCount");
                                attributesArr.add("packetSize");
                                attributesArr.add("ttl");
                                attributesArr.add("timeout");
                                attributesArr.add("packetsSent");
                                attributesArr.add("packetsReceived");
                                attributesArr.add("packetLoss");
                                ArrayList<String> unitsArr = new ArrayList<>();
                                unitsArr.add("");
                                unitsArr.add("");
                                unitsArr.add(getString(R.string.packets));
                                unitsArr.add(getString(R.string.tools_ping_bytes));
                                unitsArr.add(getString(R.string.tools_ping_secondsHops));
                                unitsArr.add(getString(R.string.tools_ping_seconds));
                                unitsArr.add(getString(R.string.packets));
                                unitsArr.add(getString(R.string.packets));
                                unitsArr.add("");
                                int size = attributesArr.size();
                                ArrayList<String> data = new ArrayList<>();
                                String attr;
                                String unit;
                                String value;
                                for(int i = 0;i < size;i++){
                                    attr = attributesArr.get(i);
                                    unit = unitsArr.get(i);
                                    // optString returns "" for a missing key, which is shown as
                                    // "-". A unit is appended only when the value does not already
                                    // contain it. For example, packetSize "32" becomes "32 " plus
                                    // the bytes string. An empty unit is contained in every
                                    // string, so dnsName, ipAddress and packetLoss are shown
                                    // unchanged.
                                    value = jsonObject.optString(attr);
                                    if (value.equals("")) {
                                        value = "-";
                                    } else if (!value.contains(unit)) {
                                        value += " " + unit;
                                    }
                                    // Because i always equals the current size, this insert
                                    // appends.
                                    data.add(i, value);
                                }
                                // Each line of pingAction is trimmed and ends with a newline, so
                                // "a \n b" becomes "a\nb\n". A missing pingAction gives "", which
                                // splits into one empty element and yields "\n"; that value hides
                                // the header and the action text.
                                String[] actionArr = parentJSONObject.optString("pingAction").split("\n");
                                int actionSize = actionArr.length;
                                String action = "";
                                if (actionSize > 0) {
                                    for (int i = 0; i < actionSize; i++) {
                                        action += actionArr[i].trim() + "\n";
                                    }
                                }
                                if(action.equals("\n")){
                                    pingHeader1.setVisibility(View.GONE);
                                    pingAction.setVisibility(View.GONE);
                                }else{
                                    pingHeader1.setVisibility(View.VISIBLE);
                                    pingAction.setVisibility(View.VISIBLE);
                                }
                                pingAction.setText(action);
                                dnsName.setText(data.get(0));
                                ip.setText(data.get(1));
                                packetCount.setText(data.get(2));
                                packetSize.setText(data.get(3));
                                ttl.setText(data.get(4));
                                timeout.setText(data.get(5));
                                packetSent.setText(data.get(6));
                                packetReceived.setText(data.get(7));
                                packetLoss.setText(data.get(8));
                                // Only a successful parse hides the loader and shows the result
                                // grid. Every other path goes through Set.
                                loader.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.VISIBLE);
                            }else{
                                Set(getString(R.string.no_data_available));
                            }
                        }else{
                            Set(getString(R.string.no_data_available));
                        }
                    } catch (JSONException exp) {
                        Set(getString(R.string.no_data_available));
                    }
                }else{
                    // With no response, a missing active network takes priority. Otherwise the
                    // captured exception's message is shown, or the generic no-data text if
                    // nothing was captured.
                    ConnectivityManager connec = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(connec != null && connec.getActiveNetworkInfo() == null){
                        Set(getString(R.string.no_network_connectivity));
                    }else{
                        if(responseFailureException != null){
                            Set(responseFailureException.getMessage());
                        }else{
                            Set(getString(R.string.no_data_available));
                        }
                    }
                }
            }
        }

        /**
         * Shows the message in the empty panel and hides the loader. The result grid is left
         * alone; onClick already hid it before the request started.
         */
        public void Set(String message){
            TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
            emptyMessage.setText(message);
            emptyView.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
        }
    }
    View action_bar;
    ActionBar.LayoutParams layoutParams;
    ActionBar actionBar;
    TextView actionbarTitle;

    /**
     * Installs the custom action bar view titled with the ping string. It runs from onCreateView
     * and again on every onResume, so the title comes back when returning to this screen. The cast
     * expects an AppCompatActivity host.
     */
    private void initActionBar() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null && action_bar != null) {
            actionBar.setCustomView(action_bar, layoutParams);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(getString(R.string.ping));
            actionbarTitle.setGravity(Gravity.START);
        }
    }
    @Override
    public void onStop(){
        super.onStop();
        // Dismisses the soft keyboard whenever the fragment stops.
        hideKeyboard();
    }

    @Override
    public void onResume(){
        super.onResume();
        initActionBar();
    }
}
