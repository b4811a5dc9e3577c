/*
 * Base fragment that holds shared navigation and UI helpers. onCreate captures the activity's
 * fragment manager, reads an optional device category from the arguments and creates a placeholder
 * loader. The switch methods then use that manager to swap fragments into R.id.container. Other
 * helpers build header and footer views, attach a ReportTypeAdapter to a spinner and track its
 * selected row, and hide the keyboard. clearMemory nulls most of the shared references, and after
 * that the switch methods can no longer run.
 */
package com.calvodex.ncm.alarms;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.AsyncTaskLoader;

import com.calvodex.ncm.R;
import com.calvodex.ncm.alarms.utils.ReportTypeAdapter;

import java.util.Map;

public class BaseFragment extends Fragment {
    ActionBarListener actionBarListener = null;

    FragmentManager fgManager = null;

    AbsListView.LayoutParams headerParams = null;

    /**
     * Stays false unless the arguments carried a device_category exactly equal to "Device".
     */
    boolean isDevice = false;
    String deviceCategory = null;

    ReportTypeAdapter adapter = null;
    ReportTypeAdapter adapter1 = null;
    AsyncTaskLoader<Cursor> loader;

    String timePeriod = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs an attached activity, because a null getActivity() here throws before
        // super.onCreate is reached.
        fgManager = getActivity().getSupportFragmentManager();
        Bundle arg = getArguments();
        if (arg != null) {
            deviceCategory = arg.getString("device_category");
            checkIsForDevice();
        }
        // loadInBackground always returns null, so this loader never yields a Cursor.
        loader = new AsyncTaskLoader<Cursor>(getActivity()) {
            @Override
            public Cursor loadInBackground() {
                return null;
            }
        };
        super.onCreate(savedInstanceState);
    }

    public void checkIsForDevice() {
        // The comparison is case-sensitive, so "device" leaves isDevice false. Once set to true,
        // this class never resets it.
        if (deviceCategory != null && deviceCategory.equals("Device")) {

            isDevice = true;
        }
    }


    /**
     * Sets the {@link ActionBarListener} for this fragment
     *
     * @param listener The {@link ActionBarListener} that needs to be set.
     */
    public void setActionBarListener(ActionBarListener listener) {
        this.actionBarListener = listener;
    }

    /**
     * returns the instance of {@link ActionBarListener} set to this fragment.
     *
     * @return ActionBarListener
     */
    public ActionBarListener getActionBarListner() {
        return actionBarListener;
    }

    /**
     * This will handle the backpressed event for fragment.
     */

    public void onBackPressed() {
        Activity obj = getActivity();
        if (obj != null) {
            obj.onBackPressed();
        }
    }

    /**
     * Replaces the content of the container with the given fragment.
     */

    public synchronized void switchContentFragment(Fragment fragment) {

        // Relies on the fgManager set in onCreate, so a call made after clearMemory throws a
        // NullPointerException.
        FragmentTransaction ft = fgManager.beginTransaction();
        ft.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);

        // With a refresh flag of 0, the replaced fragment goes on the back stack and Back returns
        // to it. Any other value swaps fragments without keeping history.
        if (ConstantsKt.getRefreshFlag() == 0)
            ft.addToBackStack(null);
        ft.replace(R.id.container, fragment);
        ft.commit();
        // Runs the commit at once, so the new fragment is in the container when this method
        // returns. Being synchronized keeps two calls on the same fragment from interleaving their
        // transactions.
        fgManager.executePendingTransactions();
    }

    public synchronized void switchContentFragmentWithSharedelement(Fragment fragment, Map<View, String> sharedViews) {

        FragmentTransaction ft = fgManager.beginTransaction();
        ft.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
        // Each view is paired with its transition name for the shared-element animation, and
        // sharedViews must not be null.
        for (Map.Entry<View, String> entry : sharedViews.entrySet())
            ft.addSharedElement(entry.getKey(), entry.getValue());
        if (ConstantsKt.getRefreshFlag() == 0)
            ft.addToBackStack(null);
        ft.replace(R.id.container, fragment);
        ft.commit();
        fgManager.executePendingTransactions();
    }

    public interface ActionBarListener {
        void setActionBarTitle(String title, boolean t_back, boolean t_menu);
    }

    public View getHeaderView() {
        View header;
        // Applies whatever headerParams holds; this class itself only ever sets that field to
        // null.
        header = new View(getActivity());
        header.setLayoutParams(headerParams);
        header.setBackgroundResource(R.color.app_background);
        return header;
    }

    public void setReportSpinnerAdapter(Spinner spinner, String[] types) {
        // Each call replaces the previous adapter, and setSelectedPosition affects only the latest
        // one.
        adapter = new ReportTypeAdapter(getActivity(), R.layout.dropdown_spinner_item, R.id.spinner_text, types);
        spinner.setAdapter(adapter);
    }

    public void setSelectedPosition(int postion) {
        if (adapter != null)
            adapter.setSelectedPosition(postion);
    }

    public void setTimePeriod(String period) {
        this.timePeriod = period;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    /**
     * Adds an empty footer view to the listView if it has none.
     */

    public void addFooterView(ListView listview) {
        // Adds at most one footer: a null list, or one that already has a footer, is left
        // unchanged.
        if (listview != null && listview.getFooterViewsCount() ==0) {
            View footer;
            footer = new View(getActivity());
            listview.addFooterView(footer);
        }

    }

    /**
     *This will hide the soft keyboard.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();

        // With no focused view there is no window token, so the keyboard is not hidden.
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     *This will clear the member references held by this fragment.
     */
    public void clearMemory()
    {
        // isDevice, adapter1 and loader are left as they were.
        actionBarListener=null;
        fgManager=null;
        headerParams=null;
        deviceCategory=null;
        timePeriod=null;
        adapter=null;
    }

}
