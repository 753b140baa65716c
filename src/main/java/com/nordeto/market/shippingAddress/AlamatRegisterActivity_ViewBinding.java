/*
 * Copies three views from an AlamatRegisterActivity layout into the activity's fields and sets
 * those fields back to null on unbind, using the same ids as the AlamatActivity binding.
 */
package com.nordeto.market.shippingAddress;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.nordeto.market.R;

public class AlamatRegisterActivity_ViewBinding implements Unbinder {
  private AlamatRegisterActivity target;

  @UiThread
  public AlamatRegisterActivity_ViewBinding(AlamatRegisterActivity target) {
    // Binding against the decor view searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlamatRegisterActivity_ViewBinding(AlamatRegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and the
    // quoted field name appears in that error.
    target.mShippingInfo = Utils.findRequiredViewAsType(source, R.id.userShippingInfo, "field 'mShippingInfo'", TextInputEditText.class);
    target.mCvInfo = Utils.findRequiredViewAsType(source, R.id.cvinfo, "field 'mCvInfo'", CardView.class);
    target.mTambahAlamat = Utils.findRequiredViewAsType(source, R.id.tambahAlamat, "field 'mTambahAlamat'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlamatRegisterActivity target = this.target;
    // A second unbind throws. The target is cleared first, so the binding no longer holds the
    // activity once the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShippingInfo = null;
    target.mCvInfo = null;
    target.mTambahAlamat = null;
  }
}
