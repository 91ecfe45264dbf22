/*
 * Resolves the one data-bound layout of the dashboard module. The layout id plus the inflated
 * root's tag yields a MainboardFragmentBindingImpl, and BR ids map back to names. Every other id
 * or tag gets null or 0.
 */
package com.mitanix.feature_dashboard;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_dashboard.databinding.MainboardFragmentBindingImpl;

/**
 * Binds this module's one data-bound layout, mainboard_fragment.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout id is not this mapper's, so it returns null rather than failing.
    if (layoutId != R.layout.mainboard_fragment) {
      return null;
    }
    final Object tag = view.getTag();
    // Without a tag the root cannot be matched to a layout variant, so a missing tag is an error,
    // not a null result.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Only the variant tag ending in _0 is known. Any other tag on a mainboard_fragment root
    // throws below.
    if ("layout/mainboard_fragment_0".equals(tag)) {
      return new MainboardFragmentBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for mainboard_fragment is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here binds several root views, so this form always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of the tag check above; any other tag, null included, gives 0.
    return "layout/mainboard_fragment_0".equals(tag) ? R.layout.mainboard_fragment : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example, BR.vm (4) gives "vm", BR._all (0) gives "_all", and any other id gives null.
    return localId == BR._all ? "_all" : localId == BR.vm ? "vm" : null;
  }
}
