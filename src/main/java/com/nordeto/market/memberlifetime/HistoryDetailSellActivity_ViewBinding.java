/*
 * Binds the eleven annotated views of HistoryDetailSellActivity by id and clears them again. Each
 * findRequiredViewAsType call throws if the id is missing or the view has another type, so the
 * sell layout must contain all eleven. The copy and products_pic views are looked up by the
 * activity itself.
 */
package com.nordeto.market.memberlifetime;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryDetailSellActivity_ViewBinding implements Unbinder {
  private HistoryDetailSellActivity target;

  @UiThread
  public HistoryDetailSellActivity_ViewBinding(HistoryDetailSellActivity target) {
    // Uses the decor view as the root, so the content view must be set before binding, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryDetailSellActivity_ViewBinding(HistoryDetailSellActivity target, View source) {
    this.target = target;

    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mTanggalBeli = Utils.findRequiredViewAsType(source, R.id.tgl_pembelian, "field 'mTanggalBeli'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
    target.mProduk = Utils.findRequiredViewAsType(source, R.id.produk, "field 'mProduk'", TextView.class);
    target.mBank = Utils.findRequiredViewAsType(source, R.id.bank, "field 'mBank'", TextView.class);
    target.mNamaRekening = Utils.findRequiredViewAsType(source, R.id.nama_rekening, "field 'mNamaRekening'", TextView.class);
    target.mNoRekening = Utils.findRequiredViewAsType(source, R.id.no_rekening, "field 'mNoRekening'", TextView.class);
    target.mCabang = Utils.findRequiredViewAsType(source, R.id.cabang, "field 'mCabang'", TextView.class);
    target.mKota = Utils.findRequiredViewAsType(source, R.id.kota, "field 'mKota'", TextView.class);
    target.mNominal = Utils.findRequiredViewAsType(source, R.id.nominal, "field 'mNominal'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDetailSellActivity target = this.target;
    // target is cleared before the fields, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound fields are nulled; copy and mImage keep their references.
    target.mStatus = null;
    target.mTanggalBeli = null;
    target.mCode = null;
    target.mProduk = null;
    target.mBank = null;
    target.mNamaRekening = null;
    target.mNoRekening = null;
    target.mCabang = null;
    target.mKota = null;
    target.mNominal = null;
    target.mTotal = null;
  }
}
