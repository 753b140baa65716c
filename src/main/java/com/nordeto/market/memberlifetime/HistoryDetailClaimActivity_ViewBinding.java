/*
 * Binds the thirteen annotated views of HistoryDetailClaimActivity by id and clears them again.
 * Each findRequiredViewAsType call throws if the id is missing from the layout or the view has
 * another type, so the layout must contain all of them. The copy and products_pic views are not
 * bound here; the activity looks those up itself.
 */
package com.nordeto.market.memberlifetime;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryDetailClaimActivity_ViewBinding implements Unbinder {
  private HistoryDetailClaimActivity target;

  @UiThread
  public HistoryDetailClaimActivity_ViewBinding(HistoryDetailClaimActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryDetailClaimActivity_ViewBinding(HistoryDetailClaimActivity target, View source) {
    this.target = target;

    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mTanggalBeli = Utils.findRequiredViewAsType(source, R.id.tgl_pembelian, "field 'mTanggalBeli'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
    target.mProduk = Utils.findRequiredViewAsType(source, R.id.produk, "field 'mProduk'", TextView.class);
    target.mOngkir = Utils.findRequiredViewAsType(source, R.id.ongkir, "field 'mOngkir'", TextView.class);
    target.mDiskon = Utils.findRequiredViewAsType(source, R.id.diskon, "field 'mDiskon'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mAlamat = Utils.findRequiredViewAsType(source, R.id.alamat, "field 'mAlamat'", TextView.class);
    target.mRecipient = Utils.findRequiredViewAsType(source, R.id.recipient, "field 'mRecipient'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mKota = Utils.findRequiredViewAsType(source, R.id.kota, "field 'mKota'", TextView.class);
    target.mDefault = Utils.findRequiredViewAsType(source, R.id.setdefault, "field 'mDefault'", CheckBox.class);
    target.mButtonConfirm = Utils.findRequiredViewAsType(source, R.id.kirim, "field 'mButtonConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDetailClaimActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound fields are nulled; copy, mImage and the activity's other state stay as they
    // are.
    target.mStatus = null;
    target.mTanggalBeli = null;
    target.mCode = null;
    target.mProduk = null;
    target.mOngkir = null;
    target.mDiskon = null;
    target.mTotal = null;
    target.mAlamat = null;
    target.mRecipient = null;
    target.mPhone = null;
    target.mKota = null;
    target.mDefault = null;
    target.mButtonConfirm = null;
  }
}
