/*
 * Gives typed access to the views of the add_guest_fragment layout and holds the AddGuestViewModel
 * bound to it. Callers get an instance either from an inflate method, which builds a new view
 * tree, or from bind, which wraps a tree that already exists. Both paths pass the same layout id
 * to the ViewDataBinding base class. The nine view fields are fixed at construction, while the
 * view model is stored later through setVm, which a concrete subclass must implement.
 */
package com.mitanix.feature_invite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.feature_invite.R;
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel;

public abstract class AddGuestFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAddGuestManually;

  @NonNull
  public final MaterialButton btnAddGuests;

  @NonNull
  public final ChipGroup chipGroupSelectedContacts;

  @NonNull
  public final TextInputLayout inputLayoutSearchGuestName;

  @NonNull
  public final TextInputEditText inputSearchGuestName;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewAlphabetSelector;

  @NonNull
  public final TextView txtEmptyList;

  /**
   * Current view model. getVm returns it as is, so it stays null until a subclass's setVm stores
   * one.
   */
  @Bindable
  protected AddGuestViewModel mVm;

  /**
   * The subclass passes in views it has already located in the layout, so each field is assigned
   * once here and never changes; _localFieldCount goes unchanged to the base class.
   */
  protected AddGuestFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAddGuestManually, MaterialButton btnAddGuests, ChipGroup chipGroupSelectedContacts,
      TextInputLayout inputLayoutSearchGuestName, TextInputEditText inputSearchGuestName,
      CoordinatorLayout mainLayout, RecyclerView recyclerView,
      RecyclerView recyclerViewAlphabetSelector, TextView txtEmptyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddGuestManually = btnAddGuestManually;
    this.btnAddGuests = btnAddGuests;
    this.chipGroupSelectedContacts = chipGroupSelectedContacts;
    this.inputLayoutSearchGuestName = inputLayoutSearchGuestName;
    this.inputSearchGuestName = inputSearchGuestName;
    this.mainLayout = mainLayout;
    this.recyclerView = recyclerView;
    this.recyclerViewAlphabetSelector = recyclerViewAlphabetSelector;
    this.txtEmptyList = txtEmptyList;
  }

  /**
   * Abstract because only the concrete subclass knows what a new view model must trigger in the
   * bound views.
   */
  public abstract void setVm(@Nullable AddGuestViewModel vm);

  @Nullable
  public AddGuestViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static AddGuestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with DataBindingUtil's default component, so both routes
    // create the binding the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddGuestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new tree is added to root; with false, root only supplies layout
    // parameters, as LayoutInflater does.
    return ViewDataBinding.<AddGuestFragmentBinding>inflateInternal(inflater, R.layout.add_guest_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AddGuestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddGuestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a root view that has no parent and no
    // parent-derived layout parameters; the caller must add it to a hierarchy.
    return ViewDataBinding.<AddGuestFragmentBinding>inflateInternal(inflater, R.layout.add_guest_fragment, null, false, component);
  }

  public static AddGuestFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddGuestFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an add_guest_fragment tree, since the base method
    // picks the binding by that layout id.
    return (AddGuestFragmentBinding)bind(component, view, R.layout.add_guest_fragment);
  }
}
