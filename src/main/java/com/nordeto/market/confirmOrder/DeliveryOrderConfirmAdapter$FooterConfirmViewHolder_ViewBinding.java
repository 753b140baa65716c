/*
 * Binds the delivery footer's insurance amount, shipping label and insurance container views into
 * the footer holder by resource id, and unbind() clears them. The adapter's bind step toggles the
 * container and label, so these fields must be set before any footer row is bound.
 */
package com.nordeto.market.confirmOrder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class DeliveryOrderConfirmAdapter$FooterConfirmViewHolder_ViewBinding implements Unbinder {
  private DeliveryOrderConfirmAdapter.FooterConfirmViewHolder target;

  @UiThread
  public DeliveryOrderConfirmAdapter$FooterConfirmViewHolder_ViewBinding(DeliveryOrderConfirmAdapter.FooterConfirmViewHolder target,
      View source) {
    this.target = target;

    target.mAsuransiDO = Utils.findRequiredViewAsType(source, R.id.asuransi, "field 'mAsuransiDO'", TextView.class);
    target.mLabelOngkir = Utils.findRequiredViewAsType(source, R.id.labelOngkir, "field 'mLabelOngkir'", TextView.class);
    target.mConTotalAsuransi = Utils.findRequiredViewAsType(source, R.id.conTotalAsuransi, "field 'mConTotalAsuransi'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOrderConfirmAdapter.FooterConfirmViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind() throws here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAsuransiDO = null;
    target.mLabelOngkir = null;
    target.mConTotalAsuransi = null;
  }
}
