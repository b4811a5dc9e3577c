/*
 * Runs a trace route to an address the user types, with a hop limit and a timeout, and shows the
 * hops in a table. The Trace button checks the three fields, collapses the form to a summary line,
 * shows a loader and starts a TraceRouteTask. The task calls ToolsUtil.getTraceRouteResponse on a
 * background thread and then, on the UI thread, builds a six-column table with GetTable or shows a
 * message in the empty view. Tapping that message runs the last submitted query again after a
 * short delay, and tapping a table cell shows its text in a toast.
 */
package com.calvodex.tools.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.tools.R;
import com.calvodex.tools.Utils.ToolsUtil;
import com.calvodex.tools.views.GetTable;
import com.calvodex.tools.views.ResponseFailureException;
import com.calvodex.tools.views.RobotoEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the Trace button, the dim overlay and the retry message, plus GetTable cell
 * taps.
 */
public class TraceRouteFragment extends ToolsBaseFragment implements View.OnClickListener, GetTable.ClickedTableCell {
    ActionBar actionBar;
    RobotoEditText ip, maxHops, timeOut;
    LinearLayout topView, behindView, downView;
    FrameLayout transparentView;
    ImageView trace_button;
    View view, action_bar;
    ActionBar.LayoutParams layoutParams;
    TextView actionbarTitle, behindTextView;
    LinearLayout emptyView, loader;
    HorizontalScrollView tableView;
    /**
     * The last submitted inputs, kept so the retry path can repeat the same query. They are
     * assigned only when all three fields are non-empty.
     */
    String ipText, maxHopsText, timeOutText;
    /**
     * The run in progress, if any. It is replaced on each submit or retry, and the previous run is
     * cancelled first.
     */
    TraceRouteTask task;
    /**
     * The most recent cell toast, cancelled before the next one is shown and in onStop.
     */
    Toast toast;
    /**
     * 0 until the first trace is submitted, then 1. Once it is 1, focusing the address field
     * reopens the collapsed form and the overlay.
     */
    int flag = 0;
    ToolsUtil toolsUtil = ToolsUtil.INSTANCE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the cached view, the stored inputs and any running task survive
        // configuration changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // Built only once. container is passed for layout parameters but the view is not
            // attached to it, because the caller adds the returned view.
            view = inflater.inflate(R.layout.traceroute_layout, container, false);
            topView = view.findViewById(R.id.top_view);
            behindView = view.findViewById(R.id.behind_view);
            downView = view.findViewById(R.id.down_view);
            setView();
            initActionBar();
        } else {
            // Detaches the cached view from its previous parent so the new container can add it
            // without an IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }

    private void setView() {
        ip = view.findViewById(R.id.topview_ip);

        // Sets the field's end drawable when focus changes. Focused and non-empty shows
        // textfield_closeimage, focused and empty shows none, and losing focus removes it. The
        // drawable is only updated when focus changes, not as the user types.
        ip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(@NonNull View v, boolean hasFocus) {
                // A local copy of the text that shadows the ipText field without changing it.
                String ipText = ((EditText) v).getText().toString();

                if(hasFocus) {
                    // After a trace has collapsed the form, focusing the address field brings back
                    // the lower inputs and the overlay.
                    if(flag==1) {
                        downView.setVisibility(View.VISIBLE);
                        transparentView.setVisibility(View.VISIBLE);
                    }
                    showKeyboard();
                    if(ipText.equals("")){
                        ip.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                    }else{
                        ip.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,v.getContext().getResources().getDrawable(R.drawable.textfield_closeimage),null);
                    }

                }
                else
                {
                    if(!ipText.equals("")){
                        ip.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                    }

                }
            }
        });

        maxHops = view.findViewById(R.id.max_hops);
        timeOut = view.findViewById(R.id.timeout);
        trace_button = view.findViewById(R.id.button);
        trace_button.setOnClickListener(this);
        action_bar = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tools_action_bar, null);
        layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        );
        actionbarTitle = action_bar.findViewById(R.id.title);
        topView.setVisibility(View.VISIBLE);

        transparentView = view.findViewById(R.id.transparent_view);
        // The overlay also takes clicks; onClick handles transparent_view by collapsing the form
        // again.
        transparentView.setBackgroundColor(getResources().getColor(R.color.tools_transparent_background));
        transparentView.setOnClickListener(this);
        loader = view.findViewById(R.id.pageLoadingView);
        tableView = view.findViewById(R.id.tableView);
        emptyView = view.findViewById(R.id.emptyView);
        // The empty view's content area works as a retry button.
        emptyView.findViewById(R.id.content).setOnClickListener(this);

        behindTextView = view.findViewById(R.id.behind_textView);

        behindView.setVisibility(View.VISIBLE);
    }

    private void initActionBar() {
        // Needs an AppCompatActivity host for the cast; with no support action bar, nothing
        // changes. It is also run from onResume so this title comes back after another screen
        // replaced the custom view.
        actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(action_bar, layoutParams);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(R.string.tools_traceRoute);
            actionbarTitle.setGravity(Gravity.START);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button) {
            String ipText = ip.getText().toString();
            String maxHopsText = maxHops.getText().toString();
            String timeOutText = timeOut.getText().toString();
            // If any field is empty, checkTextToNotify is called on all three fields and no trace
            // starts. The stored inputs keep their earlier values.
            if (ipText.isEmpty() || maxHopsText.isEmpty() || timeOutText.isEmpty()) {
                ip.checkTextToNotify();maxHops.checkTextToNotify();timeOut.checkTextToNotify();return;}
            // Stored for the retry path. The locals above shadow these fields.
            this.ipText = ipText;
            ip.clearFocus();
            this.maxHopsText = maxHopsText;
            this.timeOutText = timeOutText;
            // Example: hops 30 and timeout 5 give the tools_traceRoute_hops label, " (30)", a
            // bullet, then the tools_traceRoute_timeOut label and " (5)".
            String detailsText = getString(R.string.tools_traceRoute_hops) + " (" + maxHopsText + ")" + " \u2022 " +
                    getString(R.string.tools_traceRoute_timeOut) + " (" + timeOutText + ")";
            behindTextView.setText(detailsText);
            hideKeyboard();
            // Collapses the form to the summary line. Setting flag to 1 makes the next focus on
            // the address field reopen the form.
            transparentView.setVisibility(View.GONE);
            downView.setVisibility(View.GONE);
            flag =1;
            emptyView.setVisibility(View.GONE);
            tableView.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);
            // A cancelled AsyncTask goes to onCancelled instead of onPostExecute, so an older run
            // cannot overwrite this one's result.
            if (task != null)
                task.cancel(true);
            task = new TraceRouteTask();
            // Arguments are passed in the order doInBackground reads them: address, max hops,
            // timeout.
            task.execute(ipText, maxHopsText, timeOutText);
        } else if (id == R.id.transparent_view) {
            hideKeyboard();
            ip.clearFocus();
            transparentView.setVisibility(View.GONE);
            downView.setVisibility(View.GONE);
        } else if (id == R.id.content) {
            emptyView.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);
            // The Handler is created on the main thread, so the runnable runs on the UI thread 500
            // ms later, after the loader is already showing.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cancelled for the same reason as in the Trace path, so only the newest run
                    // reaches onPostExecute.
                    if (task != null)
                        task.cancel(true);
                    task = new TraceRouteTask();
                    task.execute(ipText, maxHopsText, timeOutText);
                }
            }, 500);
        }
    }

    /**
     * Returns the raw response text, or null on failure, with the exception kept in e for
     * onPostExecute.
     */
    class TraceRouteTask extends AsyncTask<String, Void, String> {
        /**
         * Assigned only by doInBackground when the call fails, and read in onPostExecute to choose
         * the message.
         */
        ResponseFailureException e;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Runs on AsyncTask's background thread.
                return toolsUtil.getTraceRouteResponse(params[0], params[1], params[2]);
            } catch (ResponseFailureException e) {
                this.e = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // onPostExecute runs on the UI thread. If the fragment is no longer attached,
            // getString and getContext below cannot work, so the result is dropped.
            if(!isAdded()) return;
            if (response != null) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // An error object that has a message takes priority over any result. An error
                    // object without a message falls through to the result checks.
                    if (responseObject.has("error")) {
                        JSONObject errorObject = responseObject.optJSONObject("error");
                        if (errorObject != null) {
                            if (errorObject.has("message")) {
                                String message = errorObject.optString("message");
                                Set(message);
                                return;
                            }
                        }
                    }
                    // Expected shape: result.traceRoute is an array of objects with hops,
                    // ipaddress, dnsname and response1 to response3.
                    JSONObject resultObject = responseObject.optJSONObject("result");
                    if (resultObject != null) {
                        JSONArray jsonArray = resultObject.optJSONArray("traceRoute");
                        if (jsonArray != null) {

                            ArrayList<ArrayList<String>> traceRouteList = new ArrayList<>();
                            // Entries that are not objects are skipped. optString returns an empty
                            // string for a missing key, so each row has six cells in the column
                            // order of tableTitles.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject tableValues = jsonArray.optJSONObject(i);
                                if (tableValues != null) {
                                    ArrayList<String> traceRouteValues = new ArrayList<>();
                                    String hops = tableValues.optString("hops");
                                    String ipaddress = tableValues.optString("ipaddress");
                                    String dnsname = tableValues.optString("dnsname");
                                    String responseone = tableValues.optString("response1");
                                    String responsetwo = tableValues.optString("response2");
                                    String responsethree = tableValues.optString("response3");
                                    traceRouteValues.add(hops);
                                    traceRouteValues.add(ipaddress);
                                    traceRouteValues.add(dnsname);
                                    traceRouteValues.add(responseone);
                                    traceRouteValues.add(responsetwo);
                                    traceRouteValues.add(responsethree);
                                    traceRouteList.add(traceRouteValues);
                                }
                            }
                            if (!traceRouteList.isEmpty()) {
                                // One weight per column, in the same order as tableTitles and the
                                // row values.
                                float[] layoutWeights = {0.2f, 0.4f, 0.5f, 0.4f, 0.4f, 0.4f};
                                GetTable pingTableView = new GetTable();
                                String[] tableTitles = {getString(R.string.tools_traceRoute_hops), getString(R.string.tools_ping_ipAddress), getString(R.string.tools_ping_dnsName),
                                        getString(R.string.tools_traceRoute_responseOne), getString(R.string.tools_traceRoute_responseTwo),
                                        getString(R.string.tools_traceRoute_responseThree)};
                                boolean[] isColoured = {false, false, false, false, false, false};
                                loader.setVisibility(View.GONE);
                                // HorizontalScrollView can hold only one direct child and throws
                                // when a second is added, so the previous table is removed first.
                                tableView.removeAllViews();
                                // Passing the fragment as listener sends cell taps to
                                // clickedCellAt.
                                tableView.addView(pingTableView.getTableView(traceRouteList, layoutWeights, tableTitles, getContext(), isColoured, TraceRouteFragment.this));
                                tableView.setVisibility(View.VISIBLE);
                            } else {
                                Set(getString(R.string.no_data_available));
                            }
                        } else {
                            Set(getString(R.string.no_data_available));
                        }
                    } else {
                        // With no error message and no result, a top-level message is required.
                        // getString throws JSONException when it is missing, which falls into the
                        // catch below and shows no_data_available.
                        String message = responseObject.getString("message");
                        Set(message);
                    }
                } catch (JSONException e) {
                    Set(getString(R.string.no_data_available));
                }
            } else {
                // A null response means the request failed. A missing active network is reported
                // first. Otherwise the stored exception's message is shown, or no_data_available
                // when no exception was stored.
                ConnectivityManager cm =
                        (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null && cm.getActiveNetworkInfo() == null) {
                    Set(getString(R.string.no_network_connectivity));
                } else {
                    String message = e != null ? e.getMessage() : getString(R.string.no_data_available);
                    Set(message);
                }
            }
        }

        /**
         * Ends a run with text instead of a table: hides the loader and puts the message in the
         * empty view, whose content area retries.
         */
        void Set(String message) {
            loader.setVisibility(View.GONE);
            TextView messageView = emptyView.findViewById(R.id.emptyMessage);
            messageView.setText(message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clickedCellAt(int row, int col, String content) {
        // Cancelling the previous toast makes quick taps replace the message instead of queueing
        // behind it.
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(getActivity().getApplicationContext(), content, Toast.LENGTH_SHORT);
        toast.show();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen closes the keyboard and any cell toast still showing.
        hideKeyboard();
        if (toast != null)
            toast.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the trace title back after another screen replaced the custom action-bar view.
        initActionBar();
    }
}
