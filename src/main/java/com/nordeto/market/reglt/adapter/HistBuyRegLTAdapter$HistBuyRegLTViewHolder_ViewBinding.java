/*
 * Connects a history row's payment method view to HistBuyRegLTViewHolder.mBayar, then releases it
 * on unbind, which may run only once.
 */
package com.nordeto.market.reglt.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistBuyRegLTAdapter$HistBuyRegLTViewHolder_ViewBinding implements Unbinder {
  private HistBuyRegLTAdapter.HistBuyRegLTViewHolder target;

  @UiThread
  public HistBuyRegLTAdapter$HistBuyRegLTViewHolder_ViewBinding(
      HistBuyRegLTAdapter.HistBuyRegLTViewHolder target, View source) {
    this.target = target;

    // Fails if the row lacks a TextView with the metodebayar id.
    target.mBayar = Utils.findRequiredViewAsType(source, R.id.metodebayar, "field 'mBayar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistBuyRegLTAdapter.HistBuyRegLTViewHolder target = this.target;
    // The target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBayar = null;
  }
}
