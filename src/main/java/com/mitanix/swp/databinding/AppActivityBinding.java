/*
 * Declares typed handles to the app_activity layout's views and its view-model variable, plus
 * static factories that inflate the layout or attach a binding to an existing view. Each inflate
 * or bind overload without a component argument passes DataBindingUtil.getDefaultComponent() to
 * the overload that takes one. Those overloads hand R.layout.app_activity to ViewDataBinding, so
 * the app's mapper chooses the concrete subclass. Subclasses supply the view references through
 * the constructor and implement setVm.
 */
package com.mitanix.swp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mitanix.swp.R;
import com.mitanix.swp.ui.viewmodel.AppActivityViewModel;

/**
 * The view fields are final and set once in the constructor, so they refer to the same views for
 * the binding's whole life.
 */
public abstract class AppActivityBinding extends ViewDataBinding {
  @NonNull
  public final View bgBottomGradient;

  @NonNull
  public final RealtimeBlurView blurViewInner;

  @NonNull
  public final RealtimeBlurView blurViewOuter;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final Button btnTestSendNotification;

  @NonNull
  public final ImageView fabMenu;

  @NonNull
  public final ImageView imgMenuPlusIcon;

  @NonNull
  public final ImageView imgNavOverlap;

  @NonNull
  public final FrameLayout layoutNavHost;

  @NonNull
  public final LinearLayout mainActivityLayout;

  @NonNull
  public final CoordinatorLayout mainLayout;

  /**
   * Holds the view model last passed to setVm; getVm returns it unchanged, so it is null until
   * setVm is called.
   */
  @Bindable
  protected AppActivityViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable slots to keep, and each view
   * argument must be the matching instance inside _root.
   */
  protected AppActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgBottomGradient, RealtimeBlurView blurViewInner, RealtimeBlurView blurViewOuter,
      BottomNavigationView bottomNavigation, LinearLayout bottomSheet,
      Button btnTestSendNotification, ImageView fabMenu, ImageView imgMenuPlusIcon,
      ImageView imgNavOverlap, FrameLayout layoutNavHost, LinearLayout mainActivityLayout,
      CoordinatorLayout mainLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgBottomGradient = bgBottomGradient;
    this.blurViewInner = blurViewInner;
    this.blurViewOuter = blurViewOuter;
    this.bottomNavigation = bottomNavigation;
    this.bottomSheet = bottomSheet;
    this.btnTestSendNotification = btnTestSendNotification;
    this.fabMenu = fabMenu;
    this.imgMenuPlusIcon = imgMenuPlusIcon;
    this.imgNavOverlap = imgNavOverlap;
    this.layoutNavHost = layoutNavHost;
    this.mainActivityLayout = mainActivityLayout;
    this.mainLayout = mainLayout;
  }

  /**
   * AppActivityBindingImpl implements this by storing the model, marking it dirty and requesting a
   * rebind.
   */
  public abstract void setVm(@Nullable AppActivityViewModel vm);

  @Nullable
  public AppActivityViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static AppActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false the inflated view is not added to root, and root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppActivityBinding bind(@NonNull View view) {
    // The view must be the root of an app_activity layout. A root carrying another tag reaches the
    // mapper's tag check and throws IllegalArgumentException.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppActivityBinding>inflateInternal(inflater, R.layout.app_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AppActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the new view stays detached, so the caller must add
    // the binding's root to a hierarchy itself.
    return ViewDataBinding.<AppActivityBinding>inflateInternal(inflater, R.layout.app_activity, null, false, component);
  }

  @Deprecated
  public static AppActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper returns an AppActivityBindingImpl for this layout id.
    return (AppActivityBinding)bind(component, view, R.layout.app_activity);
  }
}
