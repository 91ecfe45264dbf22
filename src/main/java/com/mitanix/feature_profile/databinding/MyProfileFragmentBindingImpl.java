/*
 * Concrete binding for my_profile_fragment that resolves the layout's views into the base class
 * fields and tracks whether a rebind is pending. The static map assigns each view id to a slot,
 * mapBindings fills an array in that order, and the private constructor passes the slots to the
 * superclass. The single dirty bit raised by invalidateAll is cleared by executeBindings, which
 * updates no view.
 */
package com.mitanix.feature_profile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitanix.feature_profile.BR;
import com.mitanix.feature_profile.R;
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel;

public class MyProfileFragmentBindingImpl extends MyProfileFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is taken by the tagged root, so the ids start at 1. For example, R.id.txtTakePicture
    // maps to 5, and bindings[5] becomes txtTakePicture.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 1);
    sViewsWithIds.put(R.id.collapsingToolbar, 2);
    sViewsWithIds.put(R.id.imgUser, 3);
    sViewsWithIds.put(R.id.imgPhotoPlaceholder, 4);
    sViewsWithIds.put(R.id.txtTakePicture, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.viewPager, 7);
  }

  private long mDirtyFlags = -1L;
  public MyProfileFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size is 8: the root plus the seven mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private MyProfileFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are passed in constructor order, not index order: imgPhotoPlaceholder takes
    // bindings[4] and imgUser takes bindings[3], as the map requires. A local field count of 0
    // means no observable is tracked.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (CollapsingToolbarLayout) bindings[2]
        , (ImageView) bindings[4]
        , (ImageView) bindings[3]
        , (CoordinatorLayout) bindings[0]
        , (Toolbar) bindings[6]
        , (TextView) bindings[5]
        , (ViewPager) bindings[7]
        );
    // The root's tag is cleared once mapping is done, and setRootTag then records this binding on
    // the root view so it can be found from that view later.
    this.mainLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks all bindings as stale. A new instance starts at -1L, but the constructor call here
        // replaces that with 0x2L before requestRebind schedules a pass.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true until executeBindings resets the flags to zero.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the vm variable id is accepted. Any other id returns false without a cast, while a
    // wrong type under BR.vm throws ClassCastException.
    if (BR.vm == variableId) {
      setVm((MyProfileViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable MyProfileViewModel Vm) {
    // Stores the reference only. It changes no dirty flag and requests no rebind.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are registered, so no change is ever reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flags is the whole binding pass, since no expression reads mVm.
        mDirtyFlags = 0;
    }
  }
}
