/*
 * Binds the quantity text, image and subtotal views of a VoucherAdapter row into
 * VoucherAdapter.VoucherItemViewHolder by resource id, and nulls them on unbind. Each lookup
 * throws if its view is missing or of another type; unbind throws when called a second time, since
 * the nulled target is its marker.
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

public class VoucherAdapter$VoucherItemViewHolder_ViewBinding implements Unbinder {
  private VoucherAdapter.VoucherItemViewHolder target;

  @UiThread
  public VoucherAdapter$VoucherItemViewHolder_ViewBinding(VoucherAdapter.VoucherItemViewHolder target,
      View source) {
    this.target = target;

    target.mJumlah = Utils.findRequiredViewAsType(source, R.id.jumlah, "field 'mJumlah'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", CustomImageView.class);
    target.mSubtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'mSubtotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherAdapter.VoucherItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJumlah = null;
    target.mImage = null;
    target.mSubtotal = null;
  }
}
