/*
 * Connects the activity's four @BindView fields to views found by id, and releases them again. The
 * one-argument constructor searches the window's decor view. unbind nulls the fields and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.nordeto.market.accountKlikWallet;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class CreateEditPinActivity_ViewBinding implements Unbinder {
  private CreateEditPinActivity target;

  @UiThread
  public CreateEditPinActivity_ViewBinding(CreateEditPinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateEditPinActivity_ViewBinding(CreateEditPinActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name is used in
    // the error message when it does not.
    target.mKirimKode = Utils.findRequiredViewAsType(source, R.id.kirimkode, "field 'mKirimKode'", TextView.class);
    target.mKodeVerifikasi = Utils.findRequiredViewAsType(source, R.id.kodeverifikasi, "field 'mKodeVerifikasi'", EditText.class);
    target.mContainerKodeVer = Utils.findRequiredViewAsType(source, R.id.containerKodeVer, "field 'mContainerKodeVer'", LinearLayout.class);
    target.mLupaPin = Utils.findRequiredViewAsType(source, R.id.lupapin, "field 'mLupaPin'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CreateEditPinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKirimKode = null;
    target.mKodeVerifikasi = null;
    target.mContainerKodeVer = null;
    target.mLupaPin = null;
  }
}
