/*
 * Fills the three annotated views of ReturExchangeViewHolder by id when ButterKnife.bind runs in
 * the holder's constructor, and nulls them out on unbind. findRequiredViewAsType throws if a view
 * with that id is missing or has another type, so the row layout must contain all three.
 * statretText is not handled here; the holder looks it up itself.
 */
package com.nordeto.market.orderHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ReturExchangeAdapter$ReturExchangeViewHolder_ViewBinding implements Unbinder {
  private ReturExchangeAdapter.ReturExchangeViewHolder target;

  @UiThread
  public ReturExchangeAdapter$ReturExchangeViewHolder_ViewBinding(
      ReturExchangeAdapter.ReturExchangeViewHolder target, View source) {
    this.target = target;

    target.mBDetail = Utils.findRequiredViewAsType(source, R.id.bdetail, "field 'mBDetail'", ImageView.class);
    target.mAlasan = Utils.findRequiredViewAsType(source, R.id.alasan, "field 'mAlasan'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date_voucher, "field 'mDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturExchangeAdapter.ReturExchangeViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBDetail = null;
    target.mAlasan = null;
    target.mDate = null;
  }
}
