/*
 * Shows the tools menu as a one-column list of titled sections, each holding icon rows, and opens
 * the tool behind a tapped row. setData picks the section titles, row labels and icons from the
 * product type reported by ServerDetailsUtil. The list adapter reports each tap back through
 * clickedAtPosition as a section index and a row index. For the product types in the first branch
 * of clickedAtPosition, the tap is passed to the ToolsUtil delegate. Otherwise the fragment swaps
 * the chosen tool into the container itself, and asks for camera permission before opening the
 * scanner. The inflated view and the custom action bar are built once and kept, because the
 * instance is retained.
 */
package com.calvodex.tools.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.tools.R;
import com.calvodex.tools.Utils.ServerDetailsUtil;
import com.calvodex.tools.Utils.ToolsUtil;
import com.calvodex.tools.adapters.ToolsMainAdapter;
import com.calvodex.tools.datamodels.ToolsMainModel;
import com.calvodex.tools.datamodels.ToolsRowModel;
import com.calvodex.tools.interfaces.ToolsClickListner;

import java.util.ArrayList;

/**
 * Acts as the adapter's click listener, so row taps arrive in clickedAtPosition.
 */
public class ToolsFragment extends ToolsBaseFragment implements ToolsClickListner {

    ActionBar actionBar;
    /**
     * view caches the whole inflated screen so later onCreateView calls can reuse it. action_bar
     * is the custom title view that initActionBar installs.
     */
    View view, action_bar;
    ActionBar.LayoutParams layoutParams;
    TextView actionbarTitle;
    /**
     * Section models given to the adapter. setData replaces this list before the adapter is
     * created, so the adapter is built with the filled list.
     */
    ArrayList<ToolsMainModel> data = new ArrayList<>();
    /**
     * Request code sent with the camera permission request and checked again in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps view, data and the action-bar fields across configuration
        // changes, which lets onCreateView reuse the cached view.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds everything only on the first call; later calls return the same cached view.
        if (view == null) {
            // Sets the shared ToolsUtil context once, using the application context, which
            // outlives any single activity.
            if (ToolsUtil.INSTANCE.getContext() == null && getActivity()!=null) {
                ToolsUtil.INSTANCE.setContext(getActivity().getApplicationContext());
            }
            // Must run before the adapter is built, because the adapter takes the current data
            // list reference and setData assigns a new list.
            setData();
            view = inflater.inflate(R.layout.tablelayout, null);
            RecyclerView recycler = view.findViewById(R.id.table);
            // With one span and vertical orientation, the grid acts as a plain vertical list of
            // sections.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(manager);
            RecyclerView.Adapter adapter = new ToolsMainAdapter(data, getContext(), this);
            recycler.setAdapter(adapter);
            action_bar = ((LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tools_action_bar, null);
            layoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );
            actionbarTitle = action_bar.findViewById(R.id.title);

            initActionBar();

        } else {
            // A retained view can still be attached to the container of an earlier view hierarchy.
            // ViewGroup throws IllegalStateException when a view that already has a parent is
            // added again, so the view is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }

    private void initActionBar() {
        // Needs an AppCompatActivity host for the cast. When there is no support action bar,
        // nothing is changed.
        actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Also called from onResume, so this title view replaces any custom view a tool screen
            // installed while it was on top.
            actionBar.setCustomView(action_bar, layoutParams);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(getString(R.string.tools));
            actionbarTitle.setGravity(Gravity.START);
        }
    }

    /**
     * Builds three parallel arrays: mainHeader[i] is the title of section i, subHeader[i] holds
     * its row labels and icons[i] holds the drawable for each label at the same index.
     * subHeader[i] and icons[i] must be the same length, and both need at least mainHeader.length
     * rows, or the loop below throws ArrayIndexOutOfBoundsException.
     */
    public void setData() {
        String[] mainHeader;
        String[][] subHeader;
        int[][] icons;
        if(ServerDetailsUtil.INSTANCE.getProductType().equals("oputils") ||
            ServerDetailsUtil.INSTANCE.getProductType().equals("netflowAnalyzer")) {
            mainHeader= new String[]{getResources().getString(R.string.tools_pingTools),
                    getResources().getString(R.string.tools_addressMonitoring)};
            subHeader = new String[][]{{getResources().getString(R.string.ping),
                            getResources().getString(R.string.tools_snmpPing),
                            getResources().getString(R.string.tools_traceRoute)},
                    {getResources().getString(R.string.tools_macAddressResolver),
                            getResources().getString(R.string.tools_dnsResolver),
                            getResources().getString(R.string.tools_macIpList)}};
            icons = new int[][]{{R.drawable.ping, R.drawable.snmp, R.drawable.traceroute},
                    {R.drawable.mac_address_resolver, R.drawable.dns_resolver, R.drawable.mac_ip_list}};
        }
        else if(ServerDetailsUtil.INSTANCE.getProductType().equals("firewallAnalyzer")){
            mainHeader= new String[]{getResources().getString(R.string.tools_pingTools),
                    getResources().getString(R.string.tools_addressMonitoring)};
            subHeader = new String[][]{{getResources().getString(R.string.ping),
                            getResources().getString(R.string.tools_snmpPing),
                            getResources().getString(R.string.tools_traceRoute)},
                    {getResources().getString(R.string.tools_macAddressResolver),
                            getResources().getString(R.string.tools_dnsResolver)}};
            icons = new int[][]{{R.drawable.ping, R.drawable.snmp, R.drawable.traceroute},
                    {R.drawable.mac_address_resolver, R.drawable.dns_resolver}};
        }
        else{
            mainHeader= new String[]{getResources().getString(R.string.tools_wifi_analyzer),
                    getResources().getString(R.string.tools_pingTools),
                    getResources().getString(R.string.tools_addressMonitoring),
                    getResources().getString(R.string.scanDevice)};
            subHeader = new String[][]{{

                    getResources().getString(R.string.tools_wifi_scanner)},{getResources().getString(R.string.ping),
                            getResources().getString(R.string.tools_snmpPing),
                            getResources().getString(R.string.tools_traceRoute)},
                    {getResources().getString(R.string.tools_macAddressResolver),
                            getResources().getString(R.string.tools_dnsResolver),
                            getResources().getString(R.string.tools_macIpList)},
                    {getResources().getString(R.string.dash_scanner)}};
            icons = new int[][]{{R.drawable.ic_wifi_analyzer},{R.drawable.ping, R.drawable.snmp, R.drawable.traceroute},
                    {R.drawable.mac_address_resolver, R.drawable.dns_resolver, R.drawable.mac_ip_list},{R.drawable.qr_scan_image}};
        }
        // A new list is created rather than the old one cleared, so an adapter built earlier would
        // keep showing the old list.
        data = new ArrayList<>();
        for (int i = 0; i < mainHeader.length; i++) {
            ArrayList<ToolsRowModel> list = new ArrayList<>();
            for (int j = 0; j < subHeader[i].length; j++) {
                // Example: in the firewallAnalyzer branch, i = 1 and j = 1 pairs tools_dnsResolver
                // with dns_resolver, and that section ends after two rows.
                list.add(new ToolsRowModel(subHeader[i][j], icons[i][j]));
            }
            data.add(new ToolsMainModel(mainHeader[i], list));
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void clickedAtPosition(int mainIndex, int secondaryIndex) {
        // Packs both indices into one number. Section 2, row 1 gives 2 * 10 + 1 = 21. The number
        // only stays unique while each section has fewer than ten rows.
        int pos = mainIndex * 10 + secondaryIndex;
        // In these layouts the ping section is section 0, so the same tool gets a number ten lower
        // than in the four-section branch below. Only the delegate reads the number, and without a
        // delegate the tap does nothing.
        if(ServerDetailsUtil.INSTANCE.getProductType().equals("oputils") ||
                ServerDetailsUtil.INSTANCE.getProductType().equals("firewallAnalyzer") ||
                ServerDetailsUtil.INSTANCE.getProductType().equals("netflowAnalyzer")){
            if(ToolsUtil.INSTANCE.delegate != null){
                ToolsUtil.INSTANCE.delegate.navigateToRespectiveFragment(pos,this);
            }
        }
        else {
            // This relies on the current hosting activity being an AppCompatActivity.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            // In the four-section layout, section 3 row 0 is the scanner row, which gives 30.
            if (pos == 30){
                // If permission is already granted, the scanner opens at once. Otherwise the
                // request is sent, and the scanner opens from onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    QrScannerFragment fragment = new QrScannerFragment();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                } else {
                    // Uses the fragment's own requestPermissions, so the result is delivered to
                    // this fragment's onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.CAMERA},CAMERA_PERMISSION);
                }
            }
            else
            {
                // Sections 1 and 2 of the four-section layout: 10 to 12 are the ping rows and 20
                // to 22 are the address rows. Any other number leaves the list on screen.
                switch (pos) {
                    case 10:
                        PingFragment fragment = new PingFragment();
                        // Replacing R.id.container and adding the transaction to the back stack
                        // lets Back return to this list. Every case below repeats this pattern.
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                        break;

                    case 11:
                        SnmpPingFragment fragment2 = new SnmpPingFragment();
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment2).addToBackStack(null).commit();
                        break;

                    case 12:
                        TraceRouteFragment fragment3 = new TraceRouteFragment();
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment3).addToBackStack(null).commit();
                        break;

                    case 20:
                        MacAddressResolverFragment fragment4 = new MacAddressResolverFragment();
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment4).addToBackStack(null).commit();
                        break;

                    case 21:
                        DnsResolver fragment5 = new DnsResolver();
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment5).addToBackStack(null).commit();
                        break;

                    case 22:
                        MacIpListFragment fragment6 = new MacIpListFragment();
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment6).addToBackStack(null).commit();
                        break;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Puts the custom title back after returning from a tool screen that installed its own.
        initActionBar();
        // An empty back stack means the list is the root screen; otherwise the up arrow is
        // enabled. The title is left-aligned in every branch.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            actionbarTitle.setGravity(Gravity.START);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionbarTitle.setGravity(Gravity.START);
        }
        if(ServerDetailsUtil.INSTANCE.getProductType().equals("firewallAnalyzer")) actionbarTitle.setGravity(Gravity.START);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION) {
            // Android delivers an empty results array when the permission request is interrupted,
            // so nothing happens in that case.
            if(grantResults.length==0){return;}
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                QrScannerFragment fragment = new QrScannerFragment();
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                // commitAllowingStateLoss does not throw IllegalStateException when the activity
                // has already saved its state, unlike commit.
                if(activity != null)
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
            }else {
                // On denial a short toast is shown and the list stays in place.
                Toast.makeText(getContext(),getString(R.string.camera_permission),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
