/*
 * Abstract binding for the dashboard layout. It exposes the refresh layout and the dashboard
 * RecyclerView as fields fixed at construction, and the view model as the vm variable.
 * MainboardFragmentBindingImpl locates the views, passes them in and implements setVm.
 */
package com.mitanix.feature_dashboard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel;

/**
 * Typed handle on the views of R.layout.mainboard_fragment that the fragment uses, fixed at construction.
 */
public abstract class MainboardFragmentBinding extends ViewDataBinding {
  /**
   * Non-null because the layout always contains this id; the subclass casts it from the bindings
   * array.
   */
  @NonNull
  public final RecyclerView recyclerViewDashboard;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @Bindable
  protected MainboardViewModel mVm;

  /**
   * _localFieldCount is the number of observed fields the base class tracks. The subclass passes
   * 0.
   */
  protected MainboardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerViewDashboard, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewDashboard = recyclerViewDashboard;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Implemented by the subclass; setVariable routes BR.vm here as well.
   */
  public abstract void setVm(@Nullable MainboardViewModel vm);
}
