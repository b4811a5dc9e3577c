/*
 * Maps layout resource IDs to binding classes for five layouts, and provides the reverse lookups
 * that data binding needs. A layout ID is first translated to a private constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The view's tag is then checked against the expected "layout/<name>_0"
 * string, and only a match builds the binding. getLayoutId and convertBrIdToString read the two
 * nested tables, and collectDependencies adds the mappers of other packages so that their layouts
 * and IDs can be resolved too.
 */
package com.calvodex.ncm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.ncm.databinding.AlarmsLayoutWithRefreshBindingImpl;
import com.calvodex.ncm.databinding.CustomSnackbarBindingImpl;
import com.calvodex.ncm.databinding.FragmentAlarmDetailsNewBindingImpl;
import com.calvodex.ncm.databinding.ListItemAlarmsBindingImpl;
import com.calvodex.ncm.databinding.LoadingSnackbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * mean "not one of these layouts".
   */
  private static final int LAYOUT_ALARMSLAYOUTWITHREFRESH = 1;

  private static final int LAYOUT_CUSTOMSNACKBAR = 2;

  private static final int LAYOUT_FRAGMENTALARMDETAILSNEW = 3;

  private static final int LAYOUT_LISTITEMALARMS = 4;

  private static final int LAYOUT_LOADINGSNACKBAR = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarms_layout_with_refresh, LAYOUT_ALARMSLAYOUTWITHREFRESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_snackbar, LAYOUT_CUSTOMSNACKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alarm_details_new, LAYOUT_FRAGMENTALARMDETAILSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_alarms, LAYOUT_LISTITEMALARMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_snackbar, LAYOUT_LOADINGSNACKBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.list_item_alarms maps to 4 and reaches the list-item case, while a layout
    // from another package gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout must carry its tag, so an untagged view fails with a RuntimeException
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ALARMSLAYOUTWITHREFRESH: {
          // Any tag other than this exact string throws an IllegalArgumentException that names the
          // received tag. The other four cases follow the same pattern.
          if ("layout/alarms_layout_with_refresh_0".equals(tag)) {
            return new AlarmsLayoutWithRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarms_layout_with_refresh is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMSNACKBAR: {
          if ("layout/custom_snackbar_0".equals(tag)) {
            return new CustomSnackbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_snackbar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALARMDETAILSNEW: {
          if ("layout/fragment_alarm_details_new_0".equals(tag)) {
            return new FragmentAlarmDetailsNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alarm_details_new is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMALARMS: {
          if ("layout/list_item_alarms_0".equals(tag)) {
            return new ListItemAlarmsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_alarms is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGSNACKBAR: {
          if ("layout/loading_snackbar_0".equals(tag)) {
            return new LoadingSnackbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_snackbar is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout is not one of the five handled here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Whether or not the layout is known, this method ends
      // by returning null, so no binding is built from a view array here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Returns 0 for a null tag or for any tag outside the five keys, matching the 0 used for
    // unknown layouts.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an ID outside 0 to 15.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // These five mappers let data binding also resolve layouts and property IDs that belong to the
    // listed packages.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.pelvivo.DataBinderMapperImpl());
    result.add(new com.calvodex.commonsetting.DataBinderMapperImpl());
    result.add(new com.calvodex.ncmlib.DataBinderMapperImpl());
    result.add(new module.login.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class, so it is built only when convertBrIdToString first touches
   * it. Its 16 entries mirror the IDs in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickHandler");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "domainString");
      sKeys.put(4, "item_click_listener");
      sKeys.put(5, "model");
      sKeys.put(6, "myAdapter");
      sKeys.put(7, "oputil");
      sKeys.put(8, "passWord");
      sKeys.put(9, "portNo");
      sKeys.put(10, "serverName");
      sKeys.put(11, "state");
      sKeys.put(12, "userName");
      sKeys.put(13, "viewmodel");
      sKeys.put(14, "widgetModel");
      sKeys.put(15, "widgetviewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * This is the inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag. Adding a layout means
     * updating both tables, the constants and the switch in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/alarms_layout_with_refresh_0", R.layout.alarms_layout_with_refresh);
      sKeys.put("layout/custom_snackbar_0", R.layout.custom_snackbar);
      sKeys.put("layout/fragment_alarm_details_new_0", R.layout.fragment_alarm_details_new);
      sKeys.put("layout/list_item_alarms_0", R.layout.list_item_alarms);
      sKeys.put("layout/loading_snackbar_0", R.layout.loading_snackbar);
    }
  }
}
