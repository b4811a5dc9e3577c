/*
 * Resolves a typed host name or IP through ToolsUtil on a background AsyncTask and shows the
 * outcome in one of three views: a loader, an empty/error view, or a one-column RecyclerView of
 * label/value rows. A query can start from the resolve button, the keyboard's Done or Enter key,
 * or a tap on the empty view's content, which retries the last submitted query. ipText, startFlag
 * and task are shared by these paths. Each new query cancels the previous task, and onPostExecute
 * decides which view stays visible.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.tools.R;
import com.calvodex.tools.Utils.ToolsUtil;
import com.calvodex.tools.adapters.ToolsMultiViewAdapter;
import com.calvodex.tools.views.ResponseFailureException;
import com.calvodex.tools.views.RobotoEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*DnsResolver(dnsResolver API) has two parts 1) TopView-RobotoEditText+ImageView 2) Related items views

1) TopView (rEdittext+imageView) --> containing RobotoEditText to enable textField (below it is a transparent view) and
   imageView to trigger analysis process. when this field is given focus after the first run, the transparent view is made
   visible, and it is set to gone when the analysis starts or the transparent view is clicked

2) Related items views --> has three different states namely 1)loadingview    2)emptyview(may be an error case or to give
   prompts) 3)resultView(containing requested details from response, held by 'resultLayout').

   while clicking the imageView, checks if textField is non-empty then it is proceeded otherwise the textField is notified
    -> then visibility of loaders is set to visible state
    -> then execute the query and handle results
        * if error message --> view visibility sets loadingviews to gone, emptyView to visible and assign error text
        * if result message --> view visibility sets loading views to gone, resultView to visible, and setdata to
                                recyclerviewAdapter
        * if no response --> shows a network connectivity message when offline, otherwise the failure message
 */

public class DnsResolver extends ToolsBaseFragment implements View.OnClickListener{
    ActionBar actionBar;
    View view;
    View action_bar;
    TextView actionbarTitle;
    ActionBar.LayoutParams layoutParams;
    RobotoEditText topViewIp;
    ImageView resolveButton;
    LinearLayout transparentView,loader,emptyView;
    LinearLayout resultLayout;
    RecyclerView recyclerView;
    ToolsMultiViewAdapter adapter;
    /**
     * Holds the only task that should report results; it is cancelled before being replaced, so a
     * slower older request cannot overwrite newer output.
     */
    DnsResolveTask task;

    ToolsUtil toolsUtil = ToolsUtil.INSTANCE;
    /**
     * Last non-empty query accepted by the button path; the retry path reuses it. It stays empty
     * until the first submission.
     */
    String ipText = "";
    /**
     * Becomes true on the first submission; from then on, focusing the field also shows the
     * transparent overlay.
     */
    boolean startFlag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained instance keeps view, task and ipText across configuration changes, which is why
        // onCreateView can hand back the same view.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once; a reused view is first detached from its old parent,
        // because adding a view that still has a parent throws IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.dnsresolver_layout,null);
            setView();
            LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            action_bar = inflator.inflate(R.layout.tools_action_bar, null);
            layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionbarTitle = action_bar.findViewById(R.id.title);
            initActionBar();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }

    /**
     * Must run after view is inflated, since every lookup here goes through it.
     */
    public void setView(){
        topViewIp = view.findViewById(R.id.topview_ip);
        topViewIp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = ((EditText)v).getText().toString();
                // On focus, the close drawable appears only when the field holds text; losing
                // focus removes it again.
                if (hasFocus) {
                    //show keyboard
                    showKeyboard();
                    if(startFlag)
                        transparentView.setVisibility(View.VISIBLE); //set view visible if its 2nd or more time.
                    if(!s.equals("")) {
                        topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                v.getContext().getResources().getDrawable(R.drawable.textfield_closeimage), null);
                    }
                    else
                        topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
                }
                else {
                    if(!s.equals(""))
                        topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
        topViewIp.setImeOptions(EditorInfo.IME_ACTION_DONE); //to enable pc-keyboard to call api whenrequired
        topViewIp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, or a hardware Enter key, is routed through onClick(resolveButton) so both
                // inputs share the button's validation. resolveButton is assigned below, before
                // any key event can arrive. Returning false leaves default handling in place.
                if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    onClick(resolveButton);
                }
                return false;
            }
        });
        resolveButton = view.findViewById(R.id.button);
        resolveButton.setOnClickListener(this);
        transparentView = view.findViewById(R.id.transparent_view);
        transparentView.setOnClickListener(this);
        loader = view.findViewById(R.id.pageLoadingView);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.findViewById(R.id.content).setOnClickListener(this);
        TextView resultTitle = view.findViewById(R.id.header);
        resultTitle.setVisibility(View.VISIBLE);
        resultTitle.setText(getString(R.string.tools_dnsResolver_dnsDetails));
        recyclerView = view.findViewById(R.id.table);
        // Each row is a two-item list, label then value; the adapter starts with no rows.
        adapter = new ToolsMultiViewAdapter(new ArrayList<ArrayList<String>>());
        // A span count of 1 lays the grid out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),1,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        resultLayout = view.findViewById(R.id.tablelayout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Empty input only triggers the field's notification. Otherwise the text is stored, the
        // keyboard and overlay are hidden, the results and empty views are hidden, and the loader
        // is shown before the task starts.
        if(id == R.id.button){
            String ipCheck = topViewIp.getText().toString();
            if(!ipCheck.equals("")) {
                ipText = ipCheck;
                hideKeyboard();
                startFlag = true;
                topViewIp.clearFocus();
                transparentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
                // stale task never touches the views.
                if(task != null)
                    task.cancel(true);
                task = new DnsResolveTask();
                task.execute(ipCheck);
            } else
                topViewIp.checkTextToNotify();
        } else if(id == R.id.transparent_view){
            hideKeyboard();
            transparentView.setVisibility(View.GONE);
            topViewIp.clearFocus();
        } else if(id == R.id.content){
            emptyView.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if(task != null)
                        task.cancel(true);
                    task = new DnsResolveTask();
                    task.execute(ipText);
                }
            }, 500);
        }
    }

    private void initActionBar() {
        // The cast requires the host activity to be an AppCompatActivity; otherwise it throws
        // ClassCastException.
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        actionBar = activity.getSupportActionBar();
        if(actionBar != null) {
            // The same custom view object is reused on every call, so it is detached before being
            // set again.
            ViewGroup parent = (ViewGroup) action_bar.getParent();
            if (parent != null)
                parent.removeView(action_bar);
            actionBar.setCustomView(action_bar, layoutParams);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(R.string.tools_dnsResolver);
            actionbarTitle.setGravity(Gravity.START);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the custom action bar and title each time the fragment resumes.
        initActionBar();
    }

    class DnsResolveTask extends AsyncTask<String,Void,String> {
        /**
         * Written on the background thread and read in onPostExecute; AsyncTask makes the write
         * visible to the main thread.
         */
        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(String... strings) {
            try{
                // Only the first argument is used; a null return with no exception also reaches
                // the no-response branch.
                return toolsUtil.getDnsResolverResponse(strings[0]);
            } catch (ResponseFailureException e) {
                responseFailureException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Skips all view updates once the fragment is detached, since getString and getContext
            // need an attached fragment.
            if(isAdded()) {
                if(s!= null){
                    try {
                        JSONObject object = new JSONObject(s);
                        // An error object with a message ends handling here; an error without a
                        // message falls through to the result parsing below.
                        if (object.has("error")){ //error case
                            JSONObject errorObj = object.optJSONObject("error");
                            if (errorObj != null){
                                if (errorObj.has("message")){
                                    String message = errorObj.optString("message");
                                    set(message);
                                    return;
                                }
                            }
                        }
                        JSONObject object1 = object.optJSONObject("result");
                        if (object1 != null) {
                            //adding items in required order
                            String label[] = {getString(R.string.tools_ping_dnsName), getString(R.string.tools_ping_ipAddress), getString(R.string.tools_dnsResolver_status), getString(R.string.tools_dnsResolver_timeOfResolve)};
                            String[] keyHolder = {"dnsName", "ipAddress", "parsingAbility", "responseTime"};
                            ArrayList<ArrayList<String>> array = new ArrayList<>();
                            for (int i = 0; i < label.length; i++) {
                                ArrayList<String> strings = new ArrayList<>();
                                strings.add(label[i]);
                                // A missing key gives an empty string, shown as "-". For example,
                                // result {"dnsName":"a"} yields rows [dnsName label, a], [ip
                                // label, -], [status label, -], [time label, -].
                                String data = object1.optString(keyHolder[i]);
                                if (!data.equals(""))
                                    strings.add(data);
                                else
                                    strings.add("-");
                                array.add(strings);
                            }
                            // The loader is hidden only after the rows are built; a JSON parse
                            // failure goes to set instead.
                            loader.setVisibility(View.GONE);
                            adapter.setData(array);
                            resultLayout.setVisibility(View.VISIBLE);
                        } else
                            set(getString(R.string.no_data_available));
                    } catch (JSONException e) {
                        set(getString(R.string.no_data_available));
                    }
                } else{
                    // With no result, an absent active network means the device is offline.
                    // Otherwise the exception's message is shown, or the no-data text if there was
                    // no exception.
                    ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() == null)
                        set(getString(R.string.no_network_connectivity));
                    else
                        set(responseFailureException != null ? responseFailureException.getMessage():getString(R.string.no_data_available));
                }
            }
        }

        /**
         * Shared end state for every non-result outcome: hides the loader and puts the text in the
         * empty view.
         */
        void set(String text){
            loader.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ((TextView) emptyView.findViewById(R.id.emptyMessage)).setText(text);
        }
    }
}
