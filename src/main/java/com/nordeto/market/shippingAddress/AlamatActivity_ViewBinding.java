/*
 * Copies three views from an AlamatActivity layout into the activity's fields and sets those
 * fields back to null on unbind, in ButterKnife's binding style.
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

public class AlamatActivity_ViewBinding implements Unbinder {
  private AlamatActivity target;

  @UiThread
  public AlamatActivity_ViewBinding(AlamatActivity target) {
    // Binding against the decor view searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlamatActivity_ViewBinding(AlamatActivity target, View source) {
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
    AlamatActivity target = this.target;
    // Unbinding twice throws. The target is cleared before the fields, so the binding keeps no
    // reference to the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShippingInfo = null;
    target.mCvInfo = null;
    target.mTambahAlamat = null;
  }
}
