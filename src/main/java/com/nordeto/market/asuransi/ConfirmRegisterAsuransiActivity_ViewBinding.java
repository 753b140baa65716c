/*
 * Looks up each view of the insurance registration confirmation screen by resource id and stores
 * it in the matching field of the activity, then clears those fields again on unbind. The
 * one-argument constructor searches the activity's window decor view, while the two-argument form
 * can search any root it is given. Either way the layout must already be set, or every lookup
 * fails. unbind may be called only once per binding, because it nulls the target reference before
 * clearing the views.
 */
package com.nordeto.market.asuransi;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ConfirmRegisterAsuransiActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the binding as already
   * released.
   */
  private ConfirmRegisterAsuransiActivity target;

  @UiThread
  public ConfirmRegisterAsuransiActivity_ViewBinding(ConfirmRegisterAsuransiActivity target) {
    // Delegates with the decor view as root, so every id below is searched across the whole
    // window, the toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmRegisterAsuransiActivity_ViewBinding(ConfirmRegisterAsuransiActivity target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or the
    // view is of another class, so layout and field types must stay in step. The fields are
    // written directly, so none of them can be private. Field names do not always follow ids
    // (textView26 feeds mKeterangan), so the quoted name, not the id, identifies a failed lookup.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mNama = Utils.findRequiredViewAsType(source, R.id.con_name, "field 'mNama'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.con_email, "field 'mEmail'", TextView.class);
    target.mHp = Utils.findRequiredViewAsType(source, R.id.nomorhp, "field 'mHp'", TextView.class);
    target.mTanggalLahir = Utils.findRequiredViewAsType(source, R.id.birthdate, "field 'mTanggalLahir'", TextView.class);
    target.mNamaPremi = Utils.findRequiredViewAsType(source, R.id.namapremi, "field 'mNamaPremi'", TextView.class);
    target.mPeriodePremi = Utils.findRequiredViewAsType(source, R.id.periodepremi, "field 'mPeriodePremi'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mKeterangan = Utils.findRequiredViewAsType(source, R.id.textView26, "field 'mKeterangan'", TextView.class);
    target.mListPay = Utils.findRequiredViewAsType(source, R.id.listPay, "field 'mListPay'", ListView.class);
    target.mContainerWallet = Utils.findRequiredViewAsType(source, R.id.containerWallet, "field 'mContainerWallet'", ConstraintLayout.class);
    target.mSaldo = Utils.findRequiredViewAsType(source, R.id.saldo, "field 'mSaldo'", TextView.class);
    target.mButtonDaftar = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'mButtonDaftar'", Button.class);
    target.mStatusBayar = Utils.findRequiredViewAsType(source, R.id.statusBayar, "field 'mStatusBayar'", TextView.class);
    target.mLabelMetode = Utils.findRequiredViewAsType(source, R.id.textView50, "field 'mLabelMetode'", TextView.class);
    target.mKota = Utils.findRequiredViewAsType(source, R.id.kota, "field 'mKota'", TextView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmRegisterAsuransiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a second unbind hit the check above instead of silently
    // repeating the work.
    this.target = null;

    // Dropping every view reference lets the activity stop holding on to the view hierarchy after
    // unbinding.
    target.toolbar = null;
    target.mNama = null;
    target.mEmail = null;
    target.mHp = null;
    target.mTanggalLahir = null;
    target.mNamaPremi = null;
    target.mPeriodePremi = null;
    target.mTotal = null;
    target.mKeterangan = null;
    target.mListPay = null;
    target.mContainerWallet = null;
    target.mSaldo = null;
    target.mButtonDaftar = null;
    target.mStatusBayar = null;
    target.mLabelMetode = null;
    target.mKota = null;
    target.mGender = null;
  }
}
