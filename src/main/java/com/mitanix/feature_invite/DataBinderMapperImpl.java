/*
 * Creates the add_guest_fragment binding from its inflated root after checking the tag that root
 * carries. Any other layout, and inflation with several roots, gets null.
 */
package com.mitanix.feature_invite;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_invite.databinding.AddGuestFragmentBindingImpl;

/**
 * Binds this module's one data-bound layout, add_guest_fragment.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Null for any layout id other than this one.
    if (layoutId != R.layout.add_guest_fragment) {
      return null;
    }
    final Object tag = view.getTag();
    // An untagged root cannot be matched to a layout form, so this throws instead of returning
    // null.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Only this exact tag form is accepted; any other tag throws below.
    if ("layout/add_guest_fragment_0".equals(tag)) {
      return new AddGuestFragmentBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for add_guest_fragment is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of the tag check: this one string gives the layout id, anything else gives 0.
    return "layout/add_guest_fragment_0".equals(tag) ? R.layout.add_guest_fragment : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
