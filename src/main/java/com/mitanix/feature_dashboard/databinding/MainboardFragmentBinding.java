package com.mitanix.feature_dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitanix.feature_dashboard.R;
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel;

/**
 * Typed handle on the views of R.layout.mainboard_fragment that have ids, fixed at construction.
 */
public abstract class MainboardFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RecyclerView recyclerViewDashboard;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @Bindable
  protected MainboardViewModel mVm;

  protected MainboardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CollapsingToolbarLayout collapsingToolbar, RecyclerView recyclerViewDashboard,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsingToolbar = collapsingToolbar;
    this.recyclerViewDashboard = recyclerViewDashboard;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setVm(@Nullable MainboardViewModel vm);

  @Nullable
  public MainboardViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static MainboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MainboardFragmentBinding>inflateInternal(inflater, R.layout.mainboard_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MainboardFragmentBinding bind(@NonNull View view) {
    return (MainboardFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mainboard_fragment);
  }
}
