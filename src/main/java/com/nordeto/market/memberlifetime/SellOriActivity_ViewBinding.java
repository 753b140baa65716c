/*
 * Binds the ten @BindView fields of SellOriActivity to views looked up by id under a source view,
 * and sets them back to null on unbind. The views mImage, mButtonEditBank and mSell have no
 * @BindView, so onCreate looks them up itself.
 */
package com.nordeto.market.memberlifetime;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class SellOriActivity_ViewBinding implements Unbinder {
  private SellOriActivity target;

  @UiThread
  public SellOriActivity_ViewBinding(SellOriActivity target) {
    // Uses the window's decor view as the root, so the views are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellOriActivity_ViewBinding(SellOriActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with that id and type; the quoted field name labels the error
    // raised when one does not match.
    target.mTanggal = Utils.findRequiredViewAsType(source, R.id.tanggal, "field 'mTanggal'", TextView.class);
    target.mProduk = Utils.findRequiredViewAsType(source, R.id.produk, "field 'mProduk'", TextView.class);
    target.mHarga = Utils.findRequiredViewAsType(source, R.id.harga, "field 'mHarga'", TextView.class);
    target.mCashValue = Utils.findRequiredViewAsType(source, R.id.cash_value, "field 'mCashValue'", TextView.class);
    target.mBank = Utils.findRequiredViewAsType(source, R.id.bank, "field 'mBank'", TextView.class);
    target.mNamaRekening = Utils.findRequiredViewAsType(source, R.id.nama_rekening, "field 'mNamaRekening'", TextView.class);
    target.mNoRekening = Utils.findRequiredViewAsType(source, R.id.no_rekening, "field 'mNoRekening'", TextView.class);
    target.mCabang = Utils.findRequiredViewAsType(source, R.id.cabang, "field 'mCabang'", TextView.class);
    target.mKota = Utils.findRequiredViewAsType(source, R.id.kota, "field 'mKota'", TextView.class);
    target.mSetDefault = Utils.findRequiredViewAsType(source, R.id.setdefault, "field 'mSetDefault'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellOriActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTanggal = null;
    target.mProduk = null;
    target.mHarga = null;
    target.mCashValue = null;
    target.mBank = null;
    target.mNamaRekening = null;
    target.mNoRekening = null;
    target.mCabang = null;
    target.mKota = null;
    target.mSetDefault = null;
  }
}
