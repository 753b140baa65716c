/*
 * Connects a DeliveryOrderAdapter.StatusDeliveryViewHolder to eleven views of the delivery-status
 * footer, acting as a butterknife Unbinder. The constructor assigns the tracking, insurance and BV
 * views, the pickup and non-pickup containers, and five pickup text views. unbind clears the same
 * eleven fields. The confirm button and the cost texts are not handled here, because the holder
 * finds them itself with findViewById.
 */
package com.nordeto.market.orderHistoryDetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class DeliveryOrderAdapter$StatusDeliveryViewHolder_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, and a second unbind then throws IllegalStateException.
   */
  private DeliveryOrderAdapter.StatusDeliveryViewHolder target;

  @UiThread
  public DeliveryOrderAdapter$StatusDeliveryViewHolder_ViewBinding(
      DeliveryOrderAdapter.StatusDeliveryViewHolder target, View source) {
    this.target = target;

    // Every view is required: a missing id or a view of another class makes the constructor fail,
    // and the message names the field.
    target.mLacak = Utils.findRequiredViewAsType(source, R.id.lacak, "field 'mLacak'", TextView.class);
    // mAsuransi is read from the totalasuransi id, and mSubBV from subtotal_bv, so field names and
    // ids do not match here.
    target.mAsuransi = Utils.findRequiredViewAsType(source, R.id.totalasuransi, "field 'mAsuransi'", TextView.class);
    target.mConSubBV = Utils.findRequiredViewAsType(source, R.id.con_sub_bv, "field 'mConSubBV'", ConstraintLayout.class);
    target.mSubBV = Utils.findRequiredViewAsType(source, R.id.subtotal_bv, "field 'mSubBV'", TextView.class);
    target.desc_nonpickup = Utils.findRequiredViewAsType(source, R.id.desc_nonpickup, "field 'desc_nonpickup'", ConstraintLayout.class);
    target.keterangan_pickup = Utils.findRequiredViewAsType(source, R.id.keterangan_pickup, "field 'keterangan_pickup'", ConstraintLayout.class);
    target.text_alamat_pickup = Utils.findRequiredViewAsType(source, R.id.text_alamat_pickup, "field 'text_alamat_pickup'", TextView.class);
    target.alamat_pickup = Utils.findRequiredViewAsType(source, R.id.alamat_pickup, "field 'alamat_pickup'", TextView.class);
    target.kecamatan_pickup = Utils.findRequiredViewAsType(source, R.id.kecamatan_pickup, "field 'kecamatan_pickup'", TextView.class);
    target.city_pickup = Utils.findRequiredViewAsType(source, R.id.city_pickup, "field 'city_pickup'", TextView.class);
    target.province_pickup = Utils.findRequiredViewAsType(source, R.id.province_pickup, "field 'province_pickup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOrderAdapter.StatusDeliveryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that any later call sees the unbound state.
    this.target = null;

    target.mLacak = null;
    target.mAsuransi = null;
    target.mConSubBV = null;
    target.mSubBV = null;
    target.desc_nonpickup = null;
    target.keterangan_pickup = null;
    target.text_alamat_pickup = null;
    target.alamat_pickup = null;
    target.kecamatan_pickup = null;
    target.city_pickup = null;
    target.province_pickup = null;
  }
}
