/*
 * Connects SendCodeFragment's five annotated view fields to views found by id in the inflated
 * layout, and clears them again on unbind. The constructor fails if any id is missing or has the
 * wrong view type.
 */
package com.nordeto.market.Verfication.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class SendCodeFragment_ViewBinding implements Unbinder {
  private SendCodeFragment target;

  @UiThread
  public SendCodeFragment_ViewBinding(SendCodeFragment target, View source) {
    this.target = target;

    target.mKodeVer = Utils.findRequiredViewAsType(source, R.id.kodever, "field 'mKodeVer'", EditText.class);
    target.mButtonVer = Utils.findRequiredViewAsType(source, R.id.verifikasi, "field 'mButtonVer'", Button.class);
    target.mKirimUlang = Utils.findRequiredViewAsType(source, R.id.kirimulang, "field 'mKirimUlang'", TextView.class);
    target.mLabelOk = Utils.findRequiredViewAsType(source, R.id.labelOk, "field 'mLabelOk'", TextView.class);
    target.mLoad = Utils.findRequiredViewAsType(source, R.id.load, "field 'mLoad'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendCodeFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding may be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKodeVer = null;
    target.mButtonVer = null;
    target.mKirimUlang = null;
    target.mLabelOk = null;
    target.mLoad = null;
  }
}
