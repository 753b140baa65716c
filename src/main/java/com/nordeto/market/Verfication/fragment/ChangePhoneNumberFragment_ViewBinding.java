/*
 * Connects ChangePhoneNumberFragment's annotated view fields to the views of an inflated layout
 * and clears them again. The constructor looks up each field's view by id in source and assigns it
 * with the expected type. unbind nulls all of them and then refuses a second call.
 */
package com.nordeto.market.Verfication.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.nordeto.market.R;

public class ChangePhoneNumberFragment_ViewBinding implements Unbinder {
  private ChangePhoneNumberFragment target;

  @UiThread
  public ChangePhoneNumberFragment_ViewBinding(ChangePhoneNumberFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, so the
    // layout must contain all seven views, including the ones the fragment keeps hidden.
    target.mNewPhone = Utils.findRequiredViewAsType(source, R.id.newphone, "field 'mNewPhone'", EditText.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", Button.class);
    target.mOld = Utils.findRequiredViewAsType(source, R.id.old, "field 'mOld'", EditText.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.t1, "field 'mContainer'", TextInputLayout.class);
    target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 'mContainer2'", TextInputLayout.class);
    target.mContainer3 = Utils.findRequiredViewAsType(source, R.id.t3, "field 'mContainer3'", TextInputLayout.class);
    target.mConfirmPass = Utils.findRequiredViewAsType(source, R.id.confirmPass, "field 'mConfirmPass'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneNumberFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewPhone = null;
    target.mChange = null;
    target.mOld = null;
    target.mContainer = null;
    target.mContainer2 = null;
    target.mContainer3 = null;
    target.mConfirmPass = null;
  }
}
