/*
 * Binding for add_guest_fragment that keeps typed references to its views and holds the view
 * model, but binds no expressions. mapBindings fills a nine-slot array from the tagged root and
 * the ids listed in sViewsWithIds. The constructor hands those slots to the superclass fields, and
 * the dirty flags only record that a rebind was asked for.
 */
package com.mitanix.feature_invite.databinding;

import android.util.SparseIntArray;
import android.widget.TextView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.feature_invite.BR;
import com.mitanix.feature_invite.R;
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel;

/**
 * Nothing in the layout is bound to expressions. The binding only holds view references and the
 * stored model.
 */
public class AddGuestFragmentBindingImpl extends AddGuestFragmentBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Index 0 is the tagged root, mainLayout.
    sViewsWithIds = new SparseIntArray();
    // Each id maps to its slot in the bindings array, and the constructor's casts must match these
    // slots.
    sViewsWithIds.put(R.id.inputLayoutSearchGuestName, 1);
    sViewsWithIds.put(R.id.inputSearchGuestName, 2);
    sViewsWithIds.put(R.id.chipGroupSelectedContacts, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
    sViewsWithIds.put(R.id.recyclerViewAlphabetSelector, 5);
    sViewsWithIds.put(R.id.txtEmptyList, 6);
    sViewsWithIds.put(R.id.btnAddGuestManually, 7);
    sViewsWithIds.put(R.id.btnAddGuests, 8);
  }

  /**
   * The starting value is replaced by invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1L;

  public AddGuestFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root plus the eight views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private AddGuestFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means nothing observable is watched, which is why onFieldChange ignores
    // every change. The arguments follow the superclass parameter order, not slot order.
    super(bindingComponent, root, 0
        , (TextView) bindings[7]
        , (MaterialButton) bindings[8]
        , (ChipGroup) bindings[3]
        , (TextInputLayout) bindings[1]
        , (TextInputEditText) bindings[2]
        , (CoordinatorLayout) bindings[0]
        , (RecyclerView) bindings[4]
        , (RecyclerView) bindings[5]
        , (TextView) bindings[6]
        );
    // The root's tag was only needed to pick this binding, so it is cleared.
    this.mainLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value reports a pending rebind to hasPendingBindings, and executeBindings
      // clears it.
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
      // A value of another type throws ClassCastException here.
      setVm((AddGuestViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setVm(@Nullable AddGuestViewModel Vm) {
    // Only stores the model: no flag is set and no rebind is requested, as no binding reads it.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only resets the flags; no view is written.
      mDirtyFlags = 0;
    }
  }
}
