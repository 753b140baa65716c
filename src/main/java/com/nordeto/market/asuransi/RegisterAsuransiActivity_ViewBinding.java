/*
 * Binds the activity's eleven view fields by looking up each one by id in a root view and casting
 * it to the field's type, then sets them all back to null on unbind. The one-argument constructor
 * uses the activity window's decor view as that root.
 */
package com.nordeto.market.asuransi;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.nordeto.market.R;

public class RegisterAsuransiActivity_ViewBinding implements Unbinder {
  private RegisterAsuransiActivity target;

  @UiThread
  public RegisterAsuransiActivity_ViewBinding(RegisterAsuransiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAsuransiActivity_ViewBinding(RegisterAsuransiActivity target, View source) {
    this.target = target;

    // each lookup requires the view to exist and have the stated type; otherwise ButterKnife
    // throws, and the quoted field name is used in its message
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mNama = Utils.findRequiredViewAsType(source, R.id.register_nama, "field 'mNama'", TextInputEditText.class);
    target.mDateBirth = Utils.findRequiredViewAsType(source, R.id.birthdate, "field 'mDateBirth'", TextInputEditText.class);
    target.mHp = Utils.findRequiredViewAsType(source, R.id.hp, "field 'mHp'", TextInputEditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.con_email, "field 'mEmail'", TextInputEditText.class);
    target.mSpinPremi = Utils.findRequiredViewAsType(source, R.id.Premi, "field 'mSpinPremi'", Spinner.class);
    target.mPeriodePremi = Utils.findRequiredViewAsType(source, R.id.periode_premi, "field 'mPeriodePremi'", Spinner.class);
    target.mDaftar = Utils.findRequiredViewAsType(source, R.id.buttonDaftar, "field 'mDaftar'", Button.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mKota = Utils.findRequiredViewAsType(source, R.id.kota, "field 'mKota'", TextInputEditText.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.rggender, "field 'mGender'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAsuransiActivity target = this.target;
    // a second unbind throws, because target is set to null the first time
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mNama = null;
    target.mDateBirth = null;
    target.mHp = null;
    target.mEmail = null;
    target.mSpinPremi = null;
    target.mPeriodePremi = null;
    target.mDaftar = null;
    target.mTotal = null;
    target.mKota = null;
    target.mGender = null;
  }
}
