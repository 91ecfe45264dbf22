/*
 * Gives typed access to the eleven views of the swp_tutorial_fragment layout, among them a pager,
 * a dots indicator, navigation buttons and a blur view, together with a TutorialViewModel slot.
 * The static factory methods either inflate R.layout.swp_tutorial_fragment or wrap an existing
 * tree, and each ends in ViewDataBinding with the caller's component or DataBindingUtil's default
 * one. A concrete subclass assigns the views through the protected constructor and implements
 * setVm; getVm reads back whatever setVm stored.
 */
package com.mitanix.feature_tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.button.MaterialButton;
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator;
import com.mitanix.feature_tutorial.R;
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel;

public abstract class SwpTutorialFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RealtimeBlurView blurViewSplash;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final MaterialButton btnNextPage;

  @NonNull
  public final TextView btnPreviousPage;

  @NonNull
  public final MaterialButton btnStartTutorial;

  @NonNull
  public final SwpWormDotsIndicator dotsIndicatorTutorial;

  @NonNull
  public final ImageView imgSplash;

  @NonNull
  public final LinearLayout layoutImprove;

  @NonNull
  public final TextView txtLogIn;

  @NonNull
  public final TextView txtTutorialLabel;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The bound view model, exposed through getVm; it is null until setVm runs.
   */
  @Bindable
  protected TutorialViewModel mVm;

  /**
   * The parameters are ordered alphabetically by field name. Several share a type, such as three
   * TextViews and two MaterialButtons, so passing views in the wrong slot would compile without
   * error and leave fields pointing at the wrong widgets.
   */
  protected SwpTutorialFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RealtimeBlurView blurViewSplash, ConstraintLayout bottomSheet, MaterialButton btnNextPage,
      TextView btnPreviousPage, MaterialButton btnStartTutorial,
      SwpWormDotsIndicator dotsIndicatorTutorial, ImageView imgSplash, LinearLayout layoutImprove,
      TextView txtLogIn, TextView txtTutorialLabel, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurViewSplash = blurViewSplash;
    this.bottomSheet = bottomSheet;
    this.btnNextPage = btnNextPage;
    this.btnPreviousPage = btnPreviousPage;
    this.btnStartTutorial = btnStartTutorial;
    this.dotsIndicatorTutorial = dotsIndicatorTutorial;
    this.imgSplash = imgSplash;
    this.layoutImprove = layoutImprove;
    this.txtLogIn = txtLogIn;
    this.txtTutorialLabel = txtTutorialLabel;
    this.viewPager = viewPager;
  }

  /**
   * Left abstract so that the concrete subclass controls what follows storing a view model.
   */
  public abstract void setVm(@Nullable TutorialViewModel vm);

  @Nullable
  public TutorialViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static SwpTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so the non-deprecated and deprecated
    // entry points share one path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SwpTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater rules: root gives layout parameters when present, and the tree is
    // attached to it only when attachToRoot is true.
    return ViewDataBinding.<SwpTutorialFragmentBinding>inflateInternal(inflater, R.layout.swp_tutorial_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SwpTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SwpTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false returns an unattached tree whose root view the caller must
    // place in a hierarchy.
    return ViewDataBinding.<SwpTutorialFragmentBinding>inflateInternal(inflater, R.layout.swp_tutorial_fragment, null, false, component);
  }

  public static SwpTutorialFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SwpTutorialFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base method chooses the binding by layout id, so the cast holds only for a root view
    // that came from swp_tutorial_fragment.
    return (SwpTutorialFragmentBinding)bind(component, view, R.layout.swp_tutorial_fragment);
  }
}
