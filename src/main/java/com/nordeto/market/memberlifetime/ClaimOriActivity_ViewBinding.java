/*
 * Looks up the activity's annotated view fields by id under a root view and clears them on unbind.
 * Each lookup goes through findRequiredViewAsType, which fails and names the quoted field if the
 * view is missing or has the wrong type.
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

public class ClaimOriActivity_ViewBinding implements Unbinder {
  private ClaimOriActivity target;

  @UiThread
  public ClaimOriActivity_ViewBinding(ClaimOriActivity target) {
    // Uses the window's decor view as root, so the layout must already be set, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClaimOriActivity_ViewBinding(ClaimOriActivity target, View source) {
    this.target = target;

    target.mTanggal = Utils.findRequiredViewAsType(source, R.id.tanggal, "field 'mTanggal'", TextView.class);
    target.mProduk = Utils.findRequiredViewAsType(source, R.id.produk, "field 'mProduk'", TextView.class);
    target.mOngkir = Utils.findRequiredViewAsType(source, R.id.ongkir, "field 'mOngkir'", TextView.class);
    target.mDiskon = Utils.findRequiredViewAsType(source, R.id.diskon, "field 'mDiskon'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mAlamat = Utils.findRequiredViewAsType(source, R.id.alamat, "field 'mAlamat'", TextView.class);
    target.mRecipient = Utils.findRequiredViewAsType(source, R.id.recipient, "field 'mRecipient'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mKota = Utils.findRequiredViewAsType(source, R.id.kota, "field 'mKota'", TextView.class);
    target.mSetDefault = Utils.findRequiredViewAsType(source, R.id.setdefault, "field 'mSetDefault'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClaimOriActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above throw if unbind is called a second time.
    this.target = null;

    // After this the activity's view fields are null, so the activity must not use them.
    target.mTanggal = null;
    target.mProduk = null;
    target.mOngkir = null;
    target.mDiskon = null;
    target.mTotal = null;
    target.mAlamat = null;
    target.mRecipient = null;
    target.mPhone = null;
    target.mKota = null;
    target.mSetDefault = null;
  }
}
