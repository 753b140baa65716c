/*
 * Connects ListVoucherFragment's list, confirm button and total text fields to the views with ids
 * list, confirm and total in the inflated view. Each lookup is required and checked against the
 * field's type. unbind sets all three fields to null and drops the target, so the fragment no
 * longer holds these views.
 */
package com.nordeto.market.voucher.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ListVoucherFragment_ViewBinding implements Unbinder {
  private ListVoucherFragment target;

  @UiThread
  public ListVoucherFragment_ViewBinding(ListVoucherFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListVoucherFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mConfirm = null;
    target.mTotal = null;
  }
}
