/*
 * Binds the eight views annotated in DetailOriActivity by id, and clears them again on unbind. The
 * one-argument constructor searches the activity's decor view, so it must run after
 * setContentView. Each lookup throws if the id is missing or the view has the wrong type, and the
 * message names the field.
 */
package com.nordeto.market.memberlifetime;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class DetailOriActivity_ViewBinding implements Unbinder {
  private DetailOriActivity target;

  @UiThread
  public DetailOriActivity_ViewBinding(DetailOriActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailOriActivity_ViewBinding(DetailOriActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.label_title, "field 'mTitle'", TextView.class);
    target.mPeriode = Utils.findRequiredViewAsType(source, R.id.label_periode, "field 'mPeriode'", TextView.class);
    target.mTanggal = Utils.findRequiredViewAsType(source, R.id.tanggal, "field 'mTanggal'", TextView.class);
    target.mClaim = Utils.findRequiredViewAsType(source, R.id.claim, "field 'mClaim'", TextView.class);
    target.mSell = Utils.findRequiredViewAsType(source, R.id.sell, "field 'mSell'", TextView.class);
    target.mTahun = Utils.findRequiredViewAsType(source, R.id.tahun, "field 'mTahun'", TextView.class);
    target.mProses = Utils.findRequiredViewAsType(source, R.id.proses, "field 'mProses'", TextView.class);
    target.mHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailOriActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, which marks the binding as spent, so a
    // second unbind call throws.
    this.target = null;

    target.mTitle = null;
    target.mPeriode = null;
    target.mTanggal = null;
    target.mClaim = null;
    target.mSell = null;
    target.mTahun = null;
    target.mProses = null;
    target.mHistory = null;
  }
}
