/*
 * Binding for developer_mode_fragment. setVm marks the vm flag and asks for a rebind, and
 * executeBindings writes vm.getAppInfo() into the text view in slot 1. The dirty flags record what
 * changed since the last pass, and executeBindings reads and clears them under the lock.
 */
package com.mitanix.swp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.mitanix.swp.BR;
import com.mitanix.swp.R;
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel;

/**
 * Binds vm.appInfo to the text of mboundView1.
 */
public class DeveloperModeFragmentBindingImpl extends DeveloperModeFragmentBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Indices 0 and 1 are taken by the tagged views: the root and mboundView1.
    sViewsWithIds = new SparseIntArray();
    // The toolbar has an id but no expression, so it only takes slot 2.
    sViewsWithIds.put(R.id.toolbar, 2);
  }

  @NonNull
  private final TextView mboundView1;

  // 0x1: vm, 0x2: rebind everything
  private long mDirtyFlags = -1L;

  public DeveloperModeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root, mboundView1 and the toolbar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private DeveloperModeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (Toolbar) bindings[2]);
    ((View) bindings[0]).setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    // The tag was only needed by mapBindings to find the view, so it is cleared.
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 forces the text to be written on the first pass, even before any vm is set.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.vm == variableId) {
      setVm((DeveloperModeViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setVm(@Nullable DeveloperModeViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // The OR keeps a pending invalidateAll flag.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    // The rebind then writes the new model's text.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Read and cleared together under the lock, so a setVm that arrives during the write is kept
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DeveloperModeViewModel vm = mVm;
    // A null vm shows no text.
    if ((dirtyFlags & 0x3L) != 0) {
      // Example: after setVm the flags are 0x1, and 0x1 & 0x3 is nonzero, so the text is
      // rewritten. With no flag set, the view is left as it is.
      this.mboundView1.setText(vm != null ? vm.getAppInfo() : null);
    }
  }
}
