/*
 * Looks up the views of a voucher history row by resource id and stores each in the matching field
 * of HistoryVoucherAdapter.HistoryVoucherViewHolder, then nulls those fields on unbind. The
 * constructor must run before the holder's fields are read, and unbind may run only once per
 * instance.
 */
package com.nordeto.market.voucher.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;
import com.nordeto.market.common.CustomImageView;

public class HistoryVoucherAdapter$HistoryVoucherViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the bindings as cleared.
   */
  private HistoryVoucherAdapter.HistoryVoucherViewHolder target;

  @UiThread
  public HistoryVoucherAdapter$HistoryVoucherViewHolder_ViewBinding(
      HistoryVoucherAdapter.HistoryVoucherViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the row or the view has another
    // type; the quoted field name identifies the field in that error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", CustomImageView.class);
    target.mDateVoucher = Utils.findRequiredViewAsType(source, R.id.date_voucher, "field 'mDateVoucher'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mUsedBy = Utils.findRequiredViewAsType(source, R.id.usedby, "field 'mUsedBy'", TextView.class);
    target.mUsed = Utils.findRequiredViewAsType(source, R.id.used, "field 'mUsed'", TextView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", TextView.class);
    target.mLabelUsed = Utils.findRequiredViewAsType(source, R.id.textView115, "field 'mLabelUsed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryVoucherAdapter.HistoryVoucherViewHolder target = this.target;
    // A second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mDateVoucher = null;
    target.mStatus = null;
    target.mUsedBy = null;
    target.mUsed = null;
    target.mShare = null;
    target.mLabelUsed = null;
  }
}
