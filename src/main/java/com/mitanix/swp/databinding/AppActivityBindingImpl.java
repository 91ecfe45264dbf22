/*
 * Implements the app_activity binding: it finds the layout's views once and tracks which inputs
 * changed in a bit mask. On rebind it shows or hides a card according to the view model's
 * bottomNavigationVisible LiveData. setVm and LiveData callbacks only set bits and request a
 * rebind; executeBindings later takes and clears the bits under the object lock and applies the
 * visibility. The LiveData is watched through local field slot 0 and registered again on every
 * rebind, so a replaced view model or LiveData is followed.
 */
package com.mitanix.swp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.swp.BR;
import com.mitanix.swp.R;

public class AppActivityBindingImpl extends AppActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id maps to its slot in the 13-entry bindings array. Slots 0 to 2 are left for the root,
    // the card and bottomSheet, which are found by their binding tags instead of ids.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mainActivityLayout, 3);
    sViewsWithIds.put(R.id.layoutNavHost, 4);
    sViewsWithIds.put(R.id.bottomNavigation, 5);
    sViewsWithIds.put(R.id.blurViewInner, 6);
    sViewsWithIds.put(R.id.btnTestSendNotification, 7);
    sViewsWithIds.put(R.id.imgNavOverlap, 8);
    sViewsWithIds.put(R.id.bgBottomGradient, 9);
    sViewsWithIds.put(R.id.fabMenu, 10);
    sViewsWithIds.put(R.id.imgMenuPlusIcon, 11);
    sViewsWithIds.put(R.id.blurViewOuter, 12);
  }
  /**
   * The card in slot 1 is the only view with a bound property, its visibility.
   */
  @NonNull
  private final com.google.android.material.card.MaterialCardView mboundView1;

  // 0x1: vm.bottomNavigationVisible, 0x2: vm, 0x4: rebind everything
  private long mDirtyFlags = -1L;

  public AppActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root once and fills the array at the slot numbers set above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private AppActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed fields, matching the single LiveData slot 0 handled in
    // onFieldChange.
    super(bindingComponent, root, 1
      , (android.view.View) bindings[9]
      , (com.github.mmin18.widget.RealtimeBlurView) bindings[6]
      , (com.github.mmin18.widget.RealtimeBlurView) bindings[12]
      , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[5]
      , (android.widget.LinearLayout) bindings[2]
      , (android.widget.Button) bindings[7]
      , (android.widget.ImageView) bindings[10]
      , (android.widget.ImageView) bindings[11]
      , (android.widget.ImageView) bindings[8]
      , (android.widget.FrameLayout) bindings[4]
      , (android.widget.LinearLayout) bindings[3]
      , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
      );
    // The binding tags were only needed to find these views, so they are cleared once the views
    // are held in fields.
    this.bottomSheet.setTag(null);
    this.mainLayout.setTag(null);
    this.mboundView1 = (com.google.android.material.card.MaterialCardView) bindings[1];
    this.mboundView1.setTag(null);
    // Stores this binding on the root view, so the binding can later be looked up from that view.
    this.setRootTag(root);
    // Marks everything dirty, so the first executeBindings applies the visibility even before
    // setVm is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x4 replaces the initial all-ones mask. Any nonzero mask counts as pending, so
        // hasPendingBindings is true from construction until the first pass.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.vm is accepted; any other id returns false and leaves the binding untouched.
    if (BR.vm == variableId) {
      setVm((com.mitanix.swp.ui.viewmodel.AppActivityViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable com.mitanix.swp.ui.viewmodel.AppActivityViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // The bit is set under the lock so it cannot be lost while executeBindings is clearing the
      // mask.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Slot 0 is the LiveData registered in executeBindings, and any other slot is ignored.
      case 0 :
        return onBottomNavigationVisibleChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onBottomNavigationVisibleChanged(androidx.lifecycle.LiveData<java.lang.Boolean> VmBottomNavigationVisible, int fieldId) {
    // Only a whole-value change (BR._all) marks the visibility dirty, and returning true lets the
    // base class schedule a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing the mask in one locked step means a change arriving mid-pass sets
      // fresh bits and causes another pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.mitanix.swp.ui.viewmodel.AppActivityViewModel vm = mVm;
    java.lang.Boolean vmBottomNavigationVisibleGetValue = null;
    int bottomNavCardVisibility = 0;
    boolean vmBottomNavigationVisibleSafeUnbox = false;
    androidx.lifecycle.LiveData<java.lang.Boolean> vmBottomNavigationVisible = null;

    // 0x7 covers all three input bits, so a change to the LiveData, the vm or a full invalidation
    // recomputes the visibility.
    if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.bottomNavigationVisible
                    vmBottomNavigationVisible = vm.getBottomNavigationVisible();
                }
                // Registering on every pass keeps slot 0 observing whichever LiveData the current
                // vm returns.
                updateLiveDataRegistration(0, vmBottomNavigationVisible);


                if (vmBottomNavigationVisible != null) {
                    // read vm.bottomNavigationVisible.getValue()
                    vmBottomNavigationVisibleGetValue = vmBottomNavigationVisible.getValue();
                }


                // read safeUnbox(vm.bottomNavigationVisible.getValue())
                vmBottomNavigationVisibleSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmBottomNavigationVisibleGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(vmBottomNavigationVisibleSafeUnbox) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // safeUnbox turns a null Boolean into false, so a missing vm, LiveData or value hides
            // the card. True gives VISIBLE, while false or null gives GONE.
            bottomNavCardVisibility = vmBottomNavigationVisibleSafeUnbox ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    if ((dirtyFlags & 0x7L) != 0) {
        this.mboundView1.setVisibility(bottomNavCardVisibility);
    }
  }
}
