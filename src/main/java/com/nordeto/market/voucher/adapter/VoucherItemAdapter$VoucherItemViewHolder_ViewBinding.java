/*
 * Binds the price, image, minus, plus, quantity entry and stock note views of a VoucherItemAdapter
 * row into VoucherItemAdapter.VoucherItemViewHolder by resource id, and nulls them on unbind.
 */
package com.nordeto.market.voucher.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;
import com.nordeto.market.common.CustomImageView;

public class VoucherItemAdapter$VoucherItemViewHolder_ViewBinding implements Unbinder {
  private VoucherItemAdapter.VoucherItemViewHolder target;

  @UiThread
  public VoucherItemAdapter$VoucherItemViewHolder_ViewBinding(
      VoucherItemAdapter.VoucherItemViewHolder target, View source) {
    this.target = target;

    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    // The image is looked up under R.id.img here, whereas the other voucher rows use R.id.image;
    // the lookup throws if the view is missing or is not a CustomImageView.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImage'", CustomImageView.class);
    target.mMin = Utils.findRequiredViewAsType(source, R.id.min, "field 'mMin'", TextView.class);
    target.mPlus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'mPlus'", TextView.class);
    // Typed as EditText, so the row layout must hold an editable text view under this id.
    target.mJumlah = Utils.findRequiredViewAsType(source, R.id.jumlah, "field 'mJumlah'", EditText.class);
    target.mKeteranganStok = Utils.findRequiredViewAsType(source, R.id.keterangan_stok, "field 'mKeteranganStok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherItemAdapter.VoucherItemViewHolder target = this.target;
    // A nulled target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrice = null;
    target.mImage = null;
    target.mMin = null;
    target.mPlus = null;
    target.mJumlah = null;
    target.mKeteranganStok = null;
  }
}
