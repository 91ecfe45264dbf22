/*
 * Exposes the views of the my_profile_fragment layout as public final fields and carries the
 * MyProfileViewModel bound to them. The static inflate overloads create the view tree from
 * R.layout.my_profile_fragment, and bind wraps a tree that already exists. All of them go through
 * ViewDataBinding, passing either the component the caller supplies or DataBindingUtil's default
 * one. A concrete subclass fills in the fields through the protected constructor and implements
 * setVm.
 */
package com.mitanix.feature_profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitanix.feature_profile.R;
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel;

public abstract class MyProfileFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView imgPhotoPlaceholder;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtTakePicture;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Holds the view model last passed to setVm; it is null until that call.
   */
  @Bindable
  protected MyProfileViewModel mVm;

  /**
   * The constructor arguments follow the field names, not their position in the layout, so a
   * subclass must pass each view in the matching slot. Two ImageView parameters sit next to each
   * other here, and swapping them would still compile.
   */
  protected MyProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar, ImageView imgPhotoPlaceholder,
      ImageView imgUser, CoordinatorLayout mainLayout, Toolbar toolbar, TextView txtTakePicture,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.imgPhotoPlaceholder = imgPhotoPlaceholder;
    this.imgUser = imgUser;
    this.mainLayout = mainLayout;
    this.toolbar = toolbar;
    this.txtTakePicture = txtTakePicture;
    this.viewPager = viewPager;
  }

  /**
   * Only the subclass decides whether storing a view model also schedules a rebind.
   */
  public abstract void setVm(@Nullable MyProfileViewModel vm);

  @Nullable
  public MyProfileViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static MyProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers do not need the deprecated overload
    // that takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot have their LayoutInflater meaning: root may give layout parameters,
    // and the tree is added to root only when attachToRoot is true.
    return ViewDataBinding.<MyProfileFragmentBinding>inflateInternal(inflater, R.layout.my_profile_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MyProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false returns a detached tree, so the fragment must return or attach the
    // root view itself.
    return ViewDataBinding.<MyProfileFragmentBinding>inflateInternal(inflater, R.layout.my_profile_fragment, null, false, component);
  }

  public static MyProfileFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyProfileFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from my_profile_fragment, because the base method picks the binding by
    // that layout id and the result is cast to this type.
    return (MyProfileFragmentBinding)bind(component, view, R.layout.my_profile_fragment);
  }
}
