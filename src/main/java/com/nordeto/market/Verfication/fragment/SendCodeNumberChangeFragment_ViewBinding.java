/*
 * Finds the four widgets of SendCodeNumberChangeFragment in the inflated view by id and assigns
 * them to its fields; unbind sets them back to null. findRequiredViewAsType fails when an id is
 * missing or its view has another type.
 */
package com.nordeto.market.Verfication.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class SendCodeNumberChangeFragment_ViewBinding implements Unbinder {
  private SendCodeNumberChangeFragment target;

  @UiThread
  public SendCodeNumberChangeFragment_ViewBinding(SendCodeNumberChangeFragment target,
      View source) {
    this.target = target;

    target.mKodeVer = Utils.findRequiredViewAsType(source, R.id.kodever, "field 'mKodeVer'", EditText.class);
    target.mButtonVer = Utils.findRequiredViewAsType(source, R.id.verifikasi, "field 'mButtonVer'", Button.class);
    target.mKirimUlang = Utils.findRequiredViewAsType(source, R.id.kirimulang, "field 'mKirimUlang'", TextView.class);
    target.mLabelOk = Utils.findRequiredViewAsType(source, R.id.labelOk, "field 'mLabelOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendCodeNumberChangeFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKodeVer = null;
    target.mButtonVer = null;
    target.mKirimUlang = null;
    target.mLabelOk = null;
  }
}
