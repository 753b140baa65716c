/*
 * Binds the views of a HistoryDetailAsuransi screen to its fields and later clears them. The
 * constructor looks up each required view by resource id in a source view and stores it on the
 * target. unbind then nulls each of those fields and drops the target, so it may run only once,
 * after binding.
 */
package com.nordeto.market.asuransi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryDetailAsuransi_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private HistoryDetailAsuransi target;

  @UiThread
  public HistoryDetailAsuransi_ViewBinding(HistoryDetailAsuransi target) {
    // With no source given, the lookup searches the whole window's decor view, so the activity's
    // content must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryDetailAsuransi_ViewBinding(HistoryDetailAsuransi target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.con_email, "field 'mEmail'", TextView.class);
    target.mPremi = Utils.findRequiredViewAsType(source, R.id.premi, "field 'mPremi'", TextView.class);
    target.mPeriode = Utils.findRequiredViewAsType(source, R.id.periode, "field 'mPeriode'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date_voucher, "field 'mDate'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
    target.mProduk = Utils.findRequiredViewAsType(source, R.id.produk, "field 'mProduk'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mMetodeBayar = Utils.findRequiredViewAsType(source, R.id.metodebayar, "field 'mMetodeBayar'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.con_name, "field 'mName'", TextView.class);
    target.mBirthDate = Utils.findRequiredViewAsType(source, R.id.birthdate, "field 'mBirthDate'", TextView.class);
    target.mHp = Utils.findRequiredViewAsType(source, R.id.hp, "field 'mHp'", TextView.class);
    target.mConProgress = Utils.findRequiredViewAsType(source, R.id.contProgress, "field 'mConProgress'", ConstraintLayout.class);
    target.mContMain = Utils.findRequiredViewAsType(source, R.id.contMain, "field 'mContMain'", NestedScrollView.class);
    target.mLabelMetode = Utils.findRequiredViewAsType(source, R.id.textView64, "field 'mLabelMetode'", TextView.class);
    target.mKota = Utils.findRequiredViewAsType(source, R.id.kota, "field 'mKota'", TextView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDetailAsuransi target = this.target;
    // A second call fails here rather than silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding keeps no reference to the target.
    this.target = null;

    // Nulling the fields lets the views be freed while the target object lives on.
    target.toolbar = null;
    target.mStatus = null;
    target.mEmail = null;
    target.mPremi = null;
    target.mPeriode = null;
    target.mDate = null;
    target.mCode = null;
    target.mProduk = null;
    target.mTotal = null;
    target.mMetodeBayar = null;
    target.mName = null;
    target.mBirthDate = null;
    target.mHp = null;
    target.mConProgress = null;
    target.mContMain = null;
    target.mLabelMetode = null;
    target.mKota = null;
    target.mGender = null;
  }
}
