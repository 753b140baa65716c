/*
 * Binds the EditText with id produkpdam to the target fragment's mProduk field, failing if that
 * view is missing. unbind clears the field, and a second unbind throws IllegalStateException.
 */
package com.nordeto.market.categories.payment.pdam;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class PdamFragment_ViewBinding implements Unbinder {
  private PdamFragment target;

  @UiThread
  public PdamFragment_ViewBinding(PdamFragment target, View source) {
    this.target = target;

    target.mProduk = Utils.findRequiredViewAsType(source, R.id.produkpdam, "field 'mProduk'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdamFragment target = this.target;
    // target is nulled after the first unbind, so this check is what rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProduk = null;
  }
}
