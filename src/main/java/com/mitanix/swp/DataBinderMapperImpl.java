/*
 * Resolves this module's two data-binding layouts to their binding classes and lists the binding
 * mappers of the other modules. A layout resource id is first turned into a local code of 1 or 2
 * through layoutCodes. The root view's tag must then match that layout's tag string, and it picks
 * the binding to construct. getLayoutId goes the other way, from tag string to layout id, through
 * InnerLayoutIdLookup. convertBrIdToString turns a bindable property id into its name through
 * InnerBrLookup, and both lookup tables are filled once in static initializers and only read
 * afterward.
 */
package com.mitanix.swp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.swp.databinding.AppActivityBindingImpl;
import com.mitanix.swp.databinding.DeveloperModeFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout that does not belong to this module.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(2);

  static {
    layoutCodes.put(R.layout.app_activity, 1);
    layoutCodes.put(R.layout.developer_mode_fragment, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 31 equals the number of mappers added below, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(31);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mitanix.base.DataBinderMapperImpl());
    result.add(new com.mitanix.baseapp.DataBinderMapperImpl());
    result.add(new com.mitanix.component_about.DataBinderMapperImpl());
    result.add(new com.mitanix.component_access.DataBinderMapperImpl());
    result.add(new com.mitanix.component_canteen.DataBinderMapperImpl());
    result.add(new com.mitanix.component_elevators.DataBinderMapperImpl());
    result.add(new com.mitanix.component_event.DataBinderMapperImpl());
    result.add(new com.mitanix.component_forum.DataBinderMapperImpl());
    result.add(new com.mitanix.component_gallery.DataBinderMapperImpl());
    result.add(new com.mitanix.component_invite.DataBinderMapperImpl());
    result.add(new com.mitanix.component_metrics.DataBinderMapperImpl());
    result.add(new com.mitanix.component_neighbours.DataBinderMapperImpl());
    result.add(new com.mitanix.component_poll.DataBinderMapperImpl());
    result.add(new com.mitanix.component_reservation.DataBinderMapperImpl());
    result.add(new com.mitanix.component_settings.DataBinderMapperImpl());
    result.add(new com.mitanix.component_transport.DataBinderMapperImpl());
    result.add(new com.mitanix.component_what_now.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_about.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_auth.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_canteen.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_dashboard.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_event.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_forum.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_invite.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_metrics.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_neighbours.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_profile.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_report.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_reservation.DataBinderMapperImpl());
    result.add(new com.mitanix.feature_tutorial.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from outside this module yields 0, skips the whole block and ends in null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be matched to a layout variant, so this fails loudly instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Example: a root inflated from app_activity carries the tag "layout/app_activity_0", so
          // code 1 builds an AppActivityBindingImpl; any other tag on that root throws.
          if ("layout/app_activity_0".equals(tag)) {
            return new AppActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_activity is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/developer_mode_fragment_0".equals(tag)) {
            return new DeveloperModeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for developer_mode_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same value layoutCodes uses for no matching layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This multi-root overload returns null on every path; it only throws when a known layout's
    // first view lacks a tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 4, so an unknown id gives null rather
    // than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Keeping the table in its own nested class means the JVM fills it only when sKeys is first
   * touched.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "drawerArrowStyle");
      sKeys.put(2, "obj");
      sKeys.put(3, "title");
      sKeys.put(4, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings checked in getDataBinder, so
     * getLayoutId("layout/developer_mode_fragment_0") returns R.layout.developer_mode_fragment.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/app_activity_0", R.layout.app_activity);
      sKeys.put("layout/developer_mode_fragment_0", R.layout.developer_mode_fragment);
    }
  }
}
