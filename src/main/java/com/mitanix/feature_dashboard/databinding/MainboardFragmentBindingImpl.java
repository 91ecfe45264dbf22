/*
 * Concrete binding for mainboard_fragment. It finds the two views with ids in the inflated root,
 * hands them to the base class and tracks pending work in a dirty-flag word. Because no expression
 * reads anything, executeBindings only clears the flags and setVm only stores the view model.
 */
package com.mitanix.feature_dashboard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitanix.feature_dashboard.BR;
import com.mitanix.feature_dashboard.R;
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel;

/**
 * The layout has no binding expressions; the fragment drives the views itself.
 */
public class MainboardFragmentBindingImpl extends MainboardFragmentBinding {
  /**
   * Null, because the layout includes no other binding layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the array needs
    // 3 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
    sViewsWithIds.put(R.id.recyclerViewDashboard, 2);
  }

  /**
   * Nonzero means a rebind is pending. The start value is replaced by invalidateAll in the
   * constructor, and executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public MainboardFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and fills each slot listed in sViewsWithIds: slot 1 with the
    // refresh layout, slot 2 with the RecyclerView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private MainboardFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order must match the base constructor: RecyclerView first, then
    // SwipeRefreshLayout, taken from slots 2 and 1.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        , (SwipeRefreshLayout) bindings[1]
        );
    ((View) bindings[0]).setTag(null);
    // The root's layout tag was cleared just above; the root now carries this binding instead.
    setRootTag(root);
    // Marks the binding dirty once, so the first frame runs executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Every read and write of mDirtyFlags holds the same lock.
        mDirtyFlags = 0x2L;
    }
    // Schedules executeBindings instead of running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until executeBindings has run once, then false for good, since
      // nothing sets the flags again.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.vm is accepted. Any other id returns false, telling the caller this layout has no
    // such variable.
    if (BR.vm == variableId) {
      setVm((MainboardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable MainboardViewModel Vm) {
    // Stores the view model without marking anything dirty, because no expression reads vm.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields were registered, so nothing ever reports a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There is nothing to bind, so clearing the flags is all that remains; afterwards
        // hasPendingBindings returns false.
        mDirtyFlags = 0;
    }
  }
}
