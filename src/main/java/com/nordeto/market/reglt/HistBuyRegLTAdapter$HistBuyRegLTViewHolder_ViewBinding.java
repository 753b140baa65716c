/*
 * Wires the payment-method TextView of a history row holder: the constructor looks up
 * R.id.metodebayar in the row view and assigns it to mBayar, and unbind() nulls that field and
 * drops the holder reference.
 */
package com.nordeto.market.reglt;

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

    target.mBayar = Utils.findRequiredViewAsType(source, R.id.metodebayar, "field 'mBayar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistBuyRegLTAdapter.HistBuyRegLTViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBayar = null;
  }
}
