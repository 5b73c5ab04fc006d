/*
 * Maps layout resource ids to the binding classes for six bound layouts, and converts between
 * root-view tags, layout ids and property ids. getDataBinder first turns a layout id into a local
 * id from 1 to 6 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag before
 * building the matching binding. getLayoutId goes the other way, from tag to layout id, and
 * convertBrIdToString turns a BR id into its name. collectDependencies adds the data binding
 * library's base adapters mapper, so that mapper is searched as well.
 */
package com.talvitia.team.gcapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talvitia.team.gcapp.databinding.ActivityAnalyzeBindingImpl;
import com.talvitia.team.gcapp.databinding.ActivityCalibrateBindingImpl;
import com.talvitia.team.gcapp.databinding.ActivityHomeBindingImpl;
import com.talvitia.team.gcapp.databinding.ActivitySoftwareUpdateBindingImpl;
import com.talvitia.team.gcapp.databinding.BindedBottomBarBindingImpl;
import com.talvitia.team.gcapp.databinding.MainItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 marks a
   * layout this mapper doesn't handle.
   */
  private static final int LAYOUT_ACTIVITYANALYZE = 1;

  private static final int LAYOUT_ACTIVITYCALIBRATE = 2;

  private static final int LAYOUT_ACTIVITYHOME = 3;

  private static final int LAYOUT_ACTIVITYSOFTWAREUPDATE = 4;

  private static final int LAYOUT_BINDEDBOTTOMBAR = 5;

  private static final int LAYOUT_MAINITEM = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_analyze, LAYOUT_ACTIVITYANALYZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_calibrate, LAYOUT_ACTIVITYCALIBRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_software_update, LAYOUT_ACTIVITYSOFTWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binded_bottom_bar, LAYOUT_BINDEDBOTTOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_item, LAYOUT_MAINITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_home gives 3, which selects the activity_home case; an
    // unlisted layout gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag can't be matched to a variant, so the method
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYANALYZE: {
          // Only the tag ending in _0 is accepted; any other tag for this layout throws
          // IllegalArgumentException, naming the tag it received.
          if ("layout/activity_analyze_0".equals(tag)) {
            return new ActivityAnalyzeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_analyze is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALIBRATE: {
          if ("layout/activity_calibrate_0".equals(tag)) {
            return new ActivityCalibrateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_calibrate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSOFTWAREUPDATE: {
          if ("layout/activity_software_update_0".equals(tag)) {
            return new ActivitySoftwareUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_software_update is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDEDBOTTOMBAR: {
          if ("layout/binded_bottom_bar_0".equals(tag)) {
            return new BindedBottomBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binded_bottom_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINITEM: {
          if ("layout/main_item_0".equals(tag)) {
            return new MainItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no first view to read a tag from, so it yields null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed here, so a known layout whose first view has a tag still ends in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Inverse of the tag check in getDataBinder: for example, "layout/main_item_0" gives
    // R.layout.main_item, and a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, such as 38.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Listing this mapper lets lookups that find nothing here be tried in the library's base
    // adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds the same id-to-name pairs as the BR constants, for ids 0 to 37.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(39);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bottomBar");
      sKeys.put(2, "anotherMainItemHandler");
      sKeys.put(3, "reCalibrateMainItemHandler");
      sKeys.put(4, "thcMainItemHandler");
      sKeys.put(5, "completeMainItemHandler");
      sKeys.put(6, "softwareUpdateMainItemHandler");
      sKeys.put(7, "completeMainItem");
      sKeys.put(8, "mainItemHandler");
      sKeys.put(9, "resultsMainItem");
      sKeys.put(10, "calibrateMainItem");
      sKeys.put(11, "resultsMainItemHandler");
      sKeys.put(12, "analyzeMainItemHandler");
      sKeys.put(13, "reCalibrateMainItem");
      sKeys.put(14, "bottomBarData");
      sKeys.put(15, "reAnalyzeMainItem");
      sKeys.put(16, "retrieveMainItemHandler");
      sKeys.put(17, "calibrateMainItemHandler");
      sKeys.put(18, "cbgMainItem");
      sKeys.put(19, "anotherMainItem");
      sKeys.put(20, "mainItemData");
      sKeys.put(21, "bottomBarHandler");
      sKeys.put(22, "wtrMainItem");
      sKeys.put(23, "cbgMainItemHandler");
      sKeys.put(24, "modeMainItemHandler");
      sKeys.put(25, "pairMainItem");
      sKeys.put(26, "pairMainItemHandler");
      sKeys.put(27, "analyzeMainItem");
      sKeys.put(28, "failedMainItem");
      sKeys.put(29, "failedMainItemHandler");
      sKeys.put(30, "retrieveMainItem");
      sKeys.put(31, "cbdMainItem");
      sKeys.put(32, "reAnalyzeMainItemHandler");
      sKeys.put(33, "cbdMainItemHandler");
      sKeys.put(34, "wtrMainItemHandler");
      sKeys.put(35, "thcMainItem");
      sKeys.put(36, "softwareUpdateMainItem");
      sKeys.put(37, "modeMainItem");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the root-view tags that getDataBinder checks, each mapped to its R.layout id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_analyze_0", R.layout.activity_analyze);
      sKeys.put("layout/activity_calibrate_0", R.layout.activity_calibrate);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_software_update_0", R.layout.activity_software_update);
      sKeys.put("layout/binded_bottom_bar_0", R.layout.binded_bottom_bar);
      sKeys.put("layout/main_item_0", R.layout.main_item);
    }
  }
}
