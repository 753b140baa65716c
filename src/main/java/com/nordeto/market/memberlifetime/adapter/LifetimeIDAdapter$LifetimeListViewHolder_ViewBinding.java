/*
 * Wires the title and status views of a lifetime-id row holder to views in the row and clears them
 * on unbind. The constructor fills both fields from the source view; unbind nulls them and throws
 * on any call after the first.
 */
package com.nordeto.market.memberlifetime.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class LifetimeIDAdapter$LifetimeListViewHolder_ViewBinding implements Unbinder {
  private LifetimeIDAdapter.LifetimeListViewHolder target;

  @UiThread
  public LifetimeIDAdapter$LifetimeListViewHolder_ViewBinding(
      LifetimeIDAdapter.LifetimeListViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifetimeIDAdapter.LifetimeListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes the next unbind throw.
    this.target = null;

    target.mTitle = null;
    target.mStatus = null;
  }
}
