/*
 * Shared helpers on a single enum instance: a per-name Typeface cache, a dip-to-pixel conversion,
 * a network check, URL encoding, a wipe of local tables and the cache directory, and several
 * mappings from alarm severities to colour ints. Severities arrive either as names such as "Major"
 * or as numeric levels. The name path looks up colours in the JSON from CredUtil, keyed by the
 * same numeric levels that getKeyForSeverity produces, and falls back to fixed Constants colours.
 * Apart from the font cache and the fields, the methods keep no state between calls.
 */
package com.pelvivo.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pelvivo.R;
import com.pelvivo.android.constants.Constants;
import com.pelvivo.android.persistence.DBContract;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import utils.CredUtil;

public enum OPMUtil {
    INSTANCE;

    DashboardDelegate opmDelegate = DashboardDelegate.dINSTANCE;
    private HashMap<String,Typeface> fonts= new HashMap<>();

    /**
     * Runs the task on the shared thread-pool executor, so it can run alongside other tasks
     * instead of waiting in the default serial queue. It always returns null, so any result must
     * come from the task itself.
     */
    public static <T> List executeAsyncTask(AsyncTask<T,?,?> asyncTask, T... params) {
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return null;
    }

    /**
     * Each font file is loaded from assets/fonts/ once and the same Typeface is reused for later
     * calls with that name. Because the enum instance lives as long as the process, cached fonts
     * are never released. The argument is a file name, such as "Roboto-Regular.ttf".
     */
    public Typeface getTypeFace(String typeFace, Context context)
    {
        Typeface font = fonts.get(typeFace);
        if(null == font)
        {
            String fontPath = "fonts/"+typeFace;
            font = Typeface.createFromAsset(context.getAssets(), fontPath);
            fonts.put(typeFace, font);
        }
        return font;
    }

    public String deviceSummaryName;


    /**
     * Treats the argument as density-independent units and returns whole pixels, truncated: at
     * density 2.0 an input of 10 gives 20, and at density 1.5 an input of 5 gives 7.
     */
    public int convertToDp(int value_in_px,DisplayMetrics displayMetrics){

        int value_in_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,value_in_px,displayMetrics);
        return value_in_dp;
    }

    /**
     * Returns true only when the active network has Wi-Fi, cellular or VPN transport. No
     * ConnectivityManager, no active network, or any other transport such as Ethernet gives false.
     */
    public boolean checkNetworkConnection(){
        NetworkCapabilities capabilities = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) CredUtil.INSTANCE.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if(capabilities == null)
                return false;
            else {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true;
                }
                else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true;
                }
                else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns the UTF-8 URL-encoded form, so "Room A 1" becomes "Room+A+1". A null name comes back
     * as null, and if the encoding fails the raw name is returned.
     */
    public String getEncodedString(String deviceName)
    {
        try
        {
            if(deviceName != null)
            {
               return  URLEncoder.encode(deviceName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            return deviceName;
        }

        return deviceName;
    }


    /**
     * Removes every row behind the alarm, device, added-device and category URIs, since a null
     * selection matches all rows. It then deletes the whole cache directory tree, including the
     * directory itself.
     */
    public void deleteCompleteDBData(boolean b) {

        ContentResolver contentResolver = DashboardDelegate.dINSTANCE.getContentResolver();
        /**
         * Delete all of the alarms data.
         */
        contentResolver.delete(DBContract.ALARM_DETAILS_URI,null, null);
        /**
         * Delete all of the devices
         */
        contentResolver.delete(DBContract.DEVICES_LISTS_URI,null, null);
        /**
         * Delete all of the added devices
         */
        contentResolver.delete(DBContract.ADDED_DEV_LIST,null, null);
        /**
         * Finally delete category
         */
        contentResolver.delete(DBContract.CATG_LISTS_URI,null, null);

        /*
            Delete the cache directory
         */
        File file = DashboardDelegate.dINSTANCE.getCacheDir();

        if(file.exists())
        {
            deleteRecursive(file);
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has children.
     * listFiles returns null for a plain file, which ends the recursion. The results of delete are
     * ignored, so a file that cannot be removed leaves its parent directories in place.
     */
    private void deleteRecursive(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        f.delete();
    }

    /**
     * Works like getEncodedString, but returns null instead of the raw name when the encoding
     * fails.
     */
    public String encodeString(String deviceName)
    {
        try
        {
               return URLEncoder.encode(deviceName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Parses only the first two entries of barcolors_array. That resource needs at least two valid
     * colour strings; a shorter array or a string that does not parse throws.
     */
    public int[] getColors(Context context) {

        String [] barcolors=context.getResources().getStringArray(R.array.barcolors_array);
        int[] colors = new int[2];
        for (int i=0;i<2;i++)
        {
            colors[i]=Color.parseColor(barcolors[i]);
        }
        return colors;
    }

    /**
     * Maps severity names to colours taken from the CredUtil JSON, using the numeric key from
     * getKeyForSeverity. The presence of key "1" is the test for custom colours; without it, or if
     * any parse throws, the whole result comes from getDefaultAlarmsColors. A name whose key is
     * absent keeps 0 in its slot. Example: with {"1":"#ff0000","2":"#00ff00"} and
     * ["Major","Clear"], "Major" gets the parsed "#00ff00" (key 2) and "Clear" gets 0 (key 5 is
     * missing).
     */
    public int[] getalarmscolor(String[] values) {

        int[] colors = new int[values.length];
        JSONObject severityColors = CredUtil.INSTANCE.getSeverityColors();
        if(severityColors.has("1"))
        {
            try
            {
                for(int i=0 ; i < values.length ; i++)
                {

                    String severity = values[i];
                    String key = this.getKeyForSeverity(severity);
                    if(severityColors.has(key))
                    {
                        String colorStr = severityColors.getString(key);
                        colors[i] = Color.parseColor(colorStr);
                    }
                }
            }catch (Exception e){
                // Set the default colors
                return getDefaultAlarmsColors(values);
            }
        }
        else{
            // Set the default colors
            return getDefaultAlarmsColors(values);
        }
        return colors;
    }

    /**
     * Matches names case-insensitively. "Warning" and "Attention" share colorAttention, "Major"
     * and "Trouble" share colorTrouble, and any other name, including an empty one, gets
     * colorUnknown. A null entry throws.
     */
    private int[] getDefaultAlarmsColors(String[] values) {
        int[] colors = new int[values.length];
        for(int i=0 ; i < values.length ; i++) {
            int val = i;
            if (values[val].equalsIgnoreCase("Clear")) {
                colors[val] = Constants.colorClear;
            } else if (values[val].equalsIgnoreCase("Major") || values[val].equalsIgnoreCase("Trouble")) {
                colors[val] = Constants.colorTrouble;
            } else if (values[val].equalsIgnoreCase("Service Down")) {
                colors[val] = Constants.colorServiceDown;
            } else if (values[val].equalsIgnoreCase("Warning")) {
                colors[val] = Constants.colorAttention;
            } else if (values[val].equalsIgnoreCase("Critical")) {
                colors[val] = Constants.colorCritical;
            } else if (values[val].equalsIgnoreCase("Attention")) {
                colors[val] = Constants.colorAttention;
            } else {
                colors[val] = Constants.colorUnknown;
            }
        }
        return colors;
    }

    /**
     * Gives the JSON key for a name: Critical 1, Major or Trouble 2, Attention 3, Service Down 4,
     * Clear 5, Warning 6, and any other name 7. Levels 1 to 5 match the colours that setcolors
     * assigns to the same numbers.
     */
    private String getKeyForSeverity(String severity) {
        String severityLevel = "7";
        if (severity.equalsIgnoreCase("Clear")) {
            severityLevel = "5";
        } else if (severity.equalsIgnoreCase("Major") || severity.equalsIgnoreCase("Trouble")) {
            severityLevel = "2";
        } else if (severity.equalsIgnoreCase("Service Down")) {
            severityLevel = "4";
        } else if (severity.equalsIgnoreCase("Warning")) {
            severityLevel = "6";
        } else if (severity.equalsIgnoreCase("Critical")) {
            severityLevel = "1";
        } else if (severity.equalsIgnoreCase("Attention")) {
            severityLevel = "3";
        } else {
            severityLevel = "7";
        }
        return severityLevel;
    }

    /**
     * Maps 1 to critical, 2 to trouble, 3 to attention, 4 to service down and 5 to clear; anything
     * else, such as 2.5 or 6, gets colorUnknown. The comparison is exact float equality, so levels
     * must be whole values like 2.0f.
     */
    public int[] setcolors(float[] severities) {

        int[] result = new int[severities.length];

        for(int i=0;i<severities.length;i++)
        {
            if(severities[i]==1){
                result[i] = Constants.colorCritical;
            }
            else if(severities[i]==2)
            {
                result[i] = Constants.colorTrouble;
            }else if(severities[i]==3){
                result[i] = Constants.colorAttention;
            }
            else if(severities[i]==4)
            {
                result[i] = Constants.colorServiceDown;
            }
            else if(severities[i]==5)
            {
                result[i] = Constants.colorClear;
            }
            else {
                result[i] = Constants.colorUnknown;
            }
        }

        return result;


    }

    /**
     * With an empty theme this gives the same mapping as the one-argument setcolors. Any other
     * theme uses a second palette for levels 1 to 8, in which 7 and 8 share the last entry of the
     * local colors array. A level outside 1 to 8 leaves 0 in its slot, and a null theme throws on
     * equals.
     */
    public int[] setcolors(float[] severities, String theme) {

        int []colors = {

                Color.argb(255,231,224,93),   // Yellow color
                Color.argb(255,252,92,88),     // red color
                Color.argb(255,251,175,85),     // orange area
                Color.rgb(255,248,127),            // Electro light yellow
                Color.argb(255,173,72,173),        // parrot purple
                Color.argb(255,64,188,123),        // whitesnow green
                Color.argb(255,127,127,127),       // Grey area
                Color.argb(255,50,126,180),       // sky blue

        };

        int[] result = new int[severities.length];

        if(theme.equals("")) {
            for (int i = 0; i < severities.length; i++) {
                if (severities[i] == 1 ) {
                    result[i] = Constants.colorCritical;
                } else if (severities[i] == 2) {
                    result[i] = Constants.colorTrouble;
                } else if (severities[i] == 3) {
                    result[i] = Constants.colorAttention;
                } else if (severities[i] == 4) {
                    result[i] = Constants.colorServiceDown;
                } else if (severities[i] == 5) {
                    result[i] = Constants.colorClear;
                } else {
                    result[i] = Constants.colorUnknown;
                }
            }
        }else{
            for (int i = 0; i < severities.length; i++) {
                if (severities[i] == 5 ) {
                    result[i] = Color.parseColor("#7f7f7f");
                } else if (severities[i] == 2) {
                     result[i] = Color.parseColor("#fa5b5a"); // red color
                } else if (severities[i] == 4) {
                    result[i] = Color.parseColor("#ffc0cb"); // pink color
                } else if (severities[i] == 6) {
                    result[i] = Color.parseColor("#45aef1"); // bluecolor
                }else if (severities[i] == 1) {
                    result[i] = Color.parseColor("#46bb7d");  // green color
                } else if (severities[i] == 7) {
                    result[i] = colors[7];
                } else if (severities[i] == 3) {
                    result[i] = Color.parseColor("#e8de65");  // yellow color
                }
                else if (severities[i] == 8) {
                    result[i] = colors[7];
                }
            }
        }

        return result;


    }

    /**
     * Integer version of setcolors(float[]), with the same 1-to-5 mapping and colorUnknown for
     * everything else.
     */
    public int[] getColors(int[] severities) {
        int[] result = new int[severities.length];

        for(int i=0;i<severities.length;i++)
        {
            if(severities[i]==1){
                result[i] = Constants.colorCritical;
            }
            else if(severities[i]==2)
            {
                result[i] = Constants.colorTrouble;
            }else if(severities[i]==3){
                result[i] = Constants.colorAttention;
            }
            else if(severities[i]==4)
            {
                result[i] = Constants.colorServiceDown;
            }
            else if(severities[i]==5)
            {
                result[i] = Constants.colorClear;
            }
            else {
                result[i] = Constants.colorUnknown;
            }
        }

        return result;
    }

    /**
     * Parses every hex string. If any one fails, the whole result is replaced by
     * Constants.getColorsArray sized to the list, so colours that did parse are discarded.
     * Example: ["#112233","bad"] yields the default array of length 2.
     */
    public int[] convertHexToColors(List<String> hexColors)
    {
        // In case of exception, set the default color scheme
        int outerColors[] = null;

        try
        {
            outerColors = new int[hexColors.size()];
            for(int i=0;i<hexColors.size();i++)
            {
                outerColors[i] = Color.parseColor(hexColors.get(i));
            }
        }
        catch (Exception e)
        {
            int length = outerColors.length;

            // Set the default colors
            outerColors = Constants.getColorsArray(length);
        }

        return outerColors;
    }
}
