/*
 * Creates the my_profile_fragment binding from its inflated root after checking the tag that root
 * carries. Any other layout, and inflation with several roots, gets null.
 */
package com.mitanix.feature_profile;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_profile.databinding.MyProfileFragmentBindingImpl;

/**
 * Binds this module's one data-bound layout, my_profile_fragment.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Null for any layout id other than this one.
    if (layoutId != R.layout.my_profile_fragment) {
      return null;
    }
    final Object tag = view.getTag();
    // An untagged root cannot be matched to a layout form, so this throws instead of returning
    // null.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Only this exact tag form is accepted; any other tag throws below.
    if ("layout/my_profile_fragment_0".equals(tag)) {
      return new MyProfileFragmentBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for my_profile_fragment is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of the tag check: this one string gives the layout id, anything else gives 0.
    return "layout/my_profile_fragment_0".equals(tag) ? R.layout.my_profile_fragment : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
