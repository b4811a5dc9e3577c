/*
 * Common base for the tool fragments. It switches content fragments, turns the Back key into the
 * activity's back action, shows and hides the soft keyboard, builds header and footer views,
 * cross-fades two views, and holds an action bar listener. onCreate caches the fragment manager
 * and the header layout params; switchContentFragment and getHeaderView depend on both.
 */
package com.calvodex.tools.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvodex.tools.R;
import com.calvodex.tools.Utils.ToolsUtil;

public class ToolsBaseFragment extends Fragment implements View.OnKeyListener {
    /**
     * Set in onCreate from the host activity; switchContentFragment needs it, so it can only run
     * after onCreate and before clearMemory.
     */
    FragmentManager fragmentManager = null;
    ActionBarListener actionBarListener = null;

    Animation inAnimation=null;
    Animation outAnimation = null;
    AbsListView.LayoutParams headerParams = null;
    String timePeriod = null;
    boolean isDevice = false;
    String deviceCategory =null;

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        fragmentManager = getActivity().getSupportFragmentManager();
        getArguments();
        // Header height is 5 passed through ToolsUtil's convertToDp with the current display
        // metrics, at full list width.
        headerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ToolsUtil.INSTANCE.convertToDp(5, getResources().getDisplayMetrics()));

    }

    /**
     * Replaces whatever is in R.id.container and adds the change to the back stack, so Back
     * returns to this fragment. executePendingTransactions applies the commit before the method
     * returns. The synchronized modifier locks only this fragment instance.
     */
    public synchronized void switchContentFragment(Fragment fragment){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(null);
        ft.commit();
        fragmentManager.executePendingTransactions();
    }

    public void setActionBarListener(ActionBarListener actionBarListener){
        this.actionBarListener = actionBarListener;
    }

    public ActionBarListener getActionBarListner(){
        return this.actionBarListener;
    }

    /**
     * Forwards to the host activity; does nothing once the fragment is detached.
     */
    public void onBackPressed() {
        Activity activity = getActivity();
        if(activity != null)
            activity.onBackPressed();
    }

/**
 * Builds a new spacer view on every call, sharing the headerParams built in onCreate.
 */
public View getHeaderView(){
    View view = new View(getActivity());
    view.setLayoutParams(headerParams);
    view.setBackgroundResource(R.color.tools_app_bg);
    return view;
}
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Back calls onBackPressed once, on key up, and both back events are consumed here.
        // Other keys are not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP)
                onBackPressed();
            return true;
        } else {
            return false;
        }
    }



    /**
     * inAnimation and outAnimation must be assigned before the call, and both views must be
     * non-null or nothing happens. viewIn becomes visible only when its animation ends, and
     * viewOut becomes GONE when its animation ends.
     */
    protected void doCrossFadeAnimation(View viewIn, View viewOut){
        if(viewIn!=null && viewOut!=null){
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart( Animation animation) {
                }

                @Override
                public void onAnimationEnd( Animation animation) {
                    viewIn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat( Animation animation) {
                }
            });


            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart( Animation animation) {
                }

                @Override
                public void onAnimationEnd( Animation animation) {
                    viewOut.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat( Animation animation) {
                }
            });

            viewIn.startAnimation(inAnimation);
            viewOut.startAnimation(outAnimation);
        }
    }

    public void setTimePeriod(String timePeriod){
        this.timePeriod = timePeriod;
    }

    public String getTimePeriod(){
        return this.timePeriod;
    }

    /**
     * Drops cached references; fragmentManager and headerParams stay null until onCreate runs
     * again.
     */
    public void clearMemory(){
        actionBarListener = null;
        fragmentManager = null;
        headerParams = null;
        deviceCategory = null;
        timePeriod = null;
    }

    /**
     * Adds one empty footer only to a list that has no footer yet, so repeated calls add nothing
     * more.
     */
    public void addFooterView(ListView listView){
        if(listView!=null && listView.getFooterViewsCount()==0){
            View footerView = new View(getActivity());
            listView.addFooterView(footerView);
        }
    }

    /**
     * Uses the window token of the activity's focused view; if nothing has focus the keyboard is
     * left as it is.
     */
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if(view != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Requests the keyboard implicitly for the activity's currently focused view, whichever view
     * that is.
     */
    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Implemented by a caller that wants title and visibility updates; stored through
     * setActionBarListener.
     */
    public interface ActionBarListener {
        void setActionBarTitle(String title, boolean showActionBar, boolean showSpinner);
    }
}
