/*
 * Connects HistoryVoucherFragment's mList field to the RecyclerView with id list in the inflated
 * view, and clears it again on unbind.
 */
package com.nordeto.market.voucher.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryVoucherFragment_ViewBinding implements Unbinder {
  private HistoryVoucherFragment target;

  @UiThread
  public HistoryVoucherFragment_ViewBinding(HistoryVoucherFragment target, View source) {
    this.target = target;

    // The lookup is required and typed, so the layout must contain a RecyclerView with this id.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryVoucherFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
