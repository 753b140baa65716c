/*
 * Connects four views of a RegltFragment's layout to its fields and later releases them. The
 * constructor looks each view up by id in the source view and stores it on the target, and unbind
 * clears the same four fields, which may happen only once per binding object.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class RegltFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment; unbind sets it to null.
   */
  private RegltFragment target;

  @UiThread
  public RegltFragment_ViewBinding(RegltFragment target, View source) {
    this.target = target;

    target.mSub = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'mSub'", TextView.class);
    target.mConSub = Utils.findRequiredViewAsType(source, R.id.conSub, "field 'mConSub'", ConstraintLayout.class);
    target.mlabelJumlah = Utils.findRequiredViewAsType(source, R.id.label_jumlah, "field 'mlabelJumlah'", TextView.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegltFragment target = this.target;
    // The target is cleared just below, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSub = null;
    target.mConSub = null;
    target.mlabelJumlah = null;
    target.mNote = null;
  }
}
