/*
 * Binds the Button with id cek in a given root view to TelkomFragment's mCek field, and clears
 * that field on unbind.
 */
package com.nordeto.market.categories.payment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class TelkomFragment_ViewBinding implements Unbinder {
  private TelkomFragment target;

  @UiThread
  public TelkomFragment_ViewBinding(TelkomFragment target, View source) {
    this.target = target;

    target.mCek = Utils.findRequiredViewAsType(source, R.id.cek, "field 'mCek'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelkomFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCek = null;
  }
}
