/*
 * Concrete binding for swp_tutorial_fragment that finds the layout's views by id and keeps a dirty
 * flag for the rebind cycle. A static map gives each view id a slot. mapBindings fills a
 * twelve-slot array, and the private constructor passes the slots to the superclass, keeping slot
 * 0, the CoordinatorLayout root, in a private field. invalidateAll marks the binding stale and
 * executeBindings clears that mark without touching any view.
 */
package com.mitanix.feature_tutorial.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.button.MaterialButton;
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator;
import com.mitanix.feature_tutorial.BR;
import com.mitanix.feature_tutorial.R;
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel;

public class SwpTutorialFragmentBindingImpl extends SwpTutorialFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the tagged root, so the ids are numbered 1 to 11. For example, R.id.btnNextPage
    // maps to 11, and bindings[11] is cast to MaterialButton.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imgSplash, 1);
    sViewsWithIds.put(R.id.blurViewSplash, 2);
    sViewsWithIds.put(R.id.layoutImprove, 3);
    sViewsWithIds.put(R.id.txtTutorialLabel, 4);
    sViewsWithIds.put(R.id.btnStartTutorial, 5);
    sViewsWithIds.put(R.id.txtLogIn, 6);
    sViewsWithIds.put(R.id.bottomSheet, 7);
    sViewsWithIds.put(R.id.dotsIndicatorTutorial, 8);
    sViewsWithIds.put(R.id.viewPager, 9);
    sViewsWithIds.put(R.id.btnPreviousPage, 10);
    sViewsWithIds.put(R.id.btnNextPage, 11);
  }
  @NonNull
  private final CoordinatorLayout rootLayout;

  private long mDirtyFlags = -1L;
  public SwpTutorialFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array holds 12 entries: the root plus the eleven mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private SwpTutorialFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the superclass parameter order, not slot order: blurViewSplash takes
    // bindings[2] and the first MaterialButton takes bindings[11]. A local field count of 0 means
    // no observable is tracked.
    super(bindingComponent, root, 0
        , (RealtimeBlurView) bindings[2]
        , (ConstraintLayout) bindings[7]
        , (MaterialButton) bindings[11]
        , (TextView) bindings[10]
        , (MaterialButton) bindings[5]
        , (SwpWormDotsIndicator) bindings[8]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[4]
        , (ViewPager) bindings[9]
        );
    this.rootLayout = (CoordinatorLayout) bindings[0];
    // The root's tag is cleared once its views are resolved, and setRootTag then records this
    // binding on the root so it can be looked up from that view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The -1L set at field initialisation is replaced by this single flag bit during
        // construction, and requestRebind then schedules a pass.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from construction until executeBindings resets the flags to zero.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the vm id is accepted; other ids return false, and a non-TutorialViewModel value under
    // BR.vm fails the cast.
    if (BR.vm == variableId) {
      setVm((TutorialViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable TutorialViewModel Vm) {
    // Stores the reference only, with no dirty flag and no rebind request.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local observable fields exist, so nothing ever reports a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // The pass only clears the flags, because no binding expression depends on mVm.
        mDirtyFlags = 0;
    }
  }
}
