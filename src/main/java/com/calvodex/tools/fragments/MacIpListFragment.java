/*
 * Shows the server's MAC/IP list and moves between three states: the loader while a request runs,
 * the result table on success, and the empty view with a message otherwise. load hides the other
 * two views, shows the loader and starts a MacIpListTask. The task fetches the raw reply off the
 * main thread through ToolsUtil.getMacIpList. Back on the main thread, it parses the reply into
 * [mac, ip] rows for the ToolsMultiViewAdapter. Tapping the empty view's content runs load again,
 * so a failed or empty fetch can be retried.
 */
package com.calvodex.tools.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.tools.R;
import com.calvodex.tools.Utils.ToolsUtil;
import com.calvodex.tools.adapters.ToolsMultiViewAdapter;
import com.calvodex.tools.views.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the MAC address and IP address pairs the server knows, one row each.
 */
public class MacIpListFragment extends ToolsBaseFragment {
    View view;
    LinearLayout loader, emptyView, resultLayout;
    /**
     * Created once per view and refilled through setData after each successful load.
     */
    ToolsMultiViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_tools, container, false);
        loader = view.findViewById(R.id.pageLoadingView);
        emptyView = view.findViewById(R.id.emptyView);
        resultLayout = view.findViewById(R.id.tablelayout);
        TextView header = view.findViewById(R.id.header);
        header.setText(R.string.tools_macIpList);
        header.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = view.findViewById(R.id.table);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ToolsMultiViewAdapter(new ArrayList<ArrayList<String>>());
        recyclerView.setAdapter(adapter);
        // load hides the empty view first, so the retry target cannot be tapped again while the
        // loader is showing.
        emptyView.findViewById(R.id.content).setOnClickListener(v -> load());
        load();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retitles the activity's custom action bar view each time the screen resumes. Nothing
        // changes when there is no action bar, no custom view, or no title view inside it.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            TextView title = actionBar.getCustomView().findViewById(R.id.title);
            if (title != null)
                title.setText(R.string.tools_macIpList);
        }
    }

    private void load() {
        emptyView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        new MacIpListTask().execute();
    }

    class MacIpListTask extends AsyncTask<Void, Void, String> {
        /**
         * Set in the background step and read in onPostExecute, which runs after it. It stays null
         * when the call itself succeeded.
         */
        String failure;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // A blocking network call, run here because doInBackground executes on a worker
                // thread. A failure returns null and keeps its message.
                return ToolsUtil.INSTANCE.getMacIpList();
            } catch (ResponseFailureException e) {
                failure = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // The task can outlive the screen. Once the fragment is detached, getString and its
            // views can no longer be used, so the result is dropped.
            if (!isAdded())
                return;
            if (response == null) {
                set(failure != null ? failure : getString(R.string.no_data_available));
                return;
            }
            try {
                JSONObject object = new JSONObject(response);
                JSONObject error = object.optJSONObject("error");
                // A reply carrying an error object with a message shows only that message, even
                // when a result is also present.
                if (error != null && error.has("message")) {
                    set(error.optString("message"));
                    return;
                }
                JSONObject result = object.optJSONObject("result");
                // Expects {"result":{"macIpList":[...]}}; a missing result or a missing list
                // yields no rows.
                JSONArray list = result != null ? result.optJSONArray("macIpList") : null;
                ArrayList<ArrayList<String>> rows = new ArrayList<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    // A non-object entry makes getJSONObject throw, which sends the whole reply to
                    // the no-data text in the catch below.
                    JSONObject entry = list.getJSONObject(i);
                    ArrayList<String> row = new ArrayList<>();
                    // Missing fields show as a dash: the entry {"macaddress":"m1"} becomes the row
                    // ["m1", "-"].
                    row.add(entry.optString("macaddress", "-"));
                    row.add(entry.optString("ipaddress", "-"));
                    rows.add(row);
                }
                // An empty list shows the no-data message instead of an empty table.
                if (rows.isEmpty()) {
                    set(getString(R.string.no_data_available));
                    return;
                }
                // The success path hides the loader here; each failure path hides it in set.
                adapter.setData(rows);
                loader.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                set(getString(R.string.no_data_available));
            }
        }

        /**
         * Ends loading with a message: it hides the loader and shows the empty view, leaving the
         * result table hidden as load left it.
         */
        void set(String message) {
            loader.setVisibility(View.GONE);
            ((TextView) emptyView.findViewById(R.id.emptyMessage)).setText(message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
