/*
 * Connects the holder's mBV field to the TextView with id bv inside the row view, and sets it back
 * to null on unbind. The constructor must run first, and unbind can succeed only once.
 */
package com.nordeto.market.reglt.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryDetBuyRegLTAdapter$HistoryDetBuyRegLTViewHolder_ViewBinding implements Unbinder {
  private HistoryDetBuyRegLTAdapter.HistoryDetBuyRegLTViewHolder target;

  @UiThread
  public HistoryDetBuyRegLTAdapter$HistoryDetBuyRegLTViewHolder_ViewBinding(
      HistoryDetBuyRegLTAdapter.HistoryDetBuyRegLTViewHolder target, View source) {
    this.target = target;

    // The lookup fails at once if the row has no bv view or that view is not a TextView.
    target.mBV = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mBV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDetBuyRegLTAdapter.HistoryDetBuyRegLTViewHolder target = this.target;
    // Because target is nulled right after this check, a second unbind call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBV = null;
  }
}
