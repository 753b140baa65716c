/*
 * Binds the pilihalamat CheckBox of a row into the register adapter holder's mPilihAlamat field,
 * and clears that field on unbind. The constructor fills the field at once. Calling unbind a
 * second time throws because target is already null.
 */
package com.nordeto.market.shippingAddress.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class AlamatItemRegisterAdapter$AlamatItemViewHolder_ViewBinding implements Unbinder {
  private AlamatItemRegisterAdapter.AlamatItemViewHolder target;

  @UiThread
  public AlamatItemRegisterAdapter$AlamatItemViewHolder_ViewBinding(
      AlamatItemRegisterAdapter.AlamatItemViewHolder target, View source) {
    this.target = target;

    // Looks the view up by id and casts it to CheckBox; the quoted field name labels the error
    // raised if the view is missing.
    target.mPilihAlamat = Utils.findRequiredViewAsType(source, R.id.pilihalamat, "field 'mPilihAlamat'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlamatItemRegisterAdapter.AlamatItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPilihAlamat = null;
  }
}
