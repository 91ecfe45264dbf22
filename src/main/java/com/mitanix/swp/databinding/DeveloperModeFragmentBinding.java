/*
 * The abstract base that the generated binding fills in. It keeps the toolbar view and the bound
 * DeveloperModeViewModel: subclasses store the model through setVm, and getVm reads it back.
 */
package com.mitanix.swp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel;

/**
 * Typed handle on the views of R.layout.developer_mode_fragment that have ids.
 */
public abstract class DeveloperModeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected DeveloperModeViewModel mVm;

  protected DeveloperModeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    // _localFieldCount tells the base how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable DeveloperModeViewModel vm);

  @Nullable
  public DeveloperModeViewModel getVm() {
    return mVm;
  }
}
