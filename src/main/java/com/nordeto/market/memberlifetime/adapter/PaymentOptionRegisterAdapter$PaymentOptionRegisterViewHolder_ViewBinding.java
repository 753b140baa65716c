/*
 * Connects the seven ButterKnife-annotated views of a PaymentOptionRegisterViewHolder to the views
 * in its row layout, and releases them again. ButterKnife.bind in the holder's constructor finds
 * this class by its name and calls the constructor. The constructor looks up each id in source and
 * fails if a view is absent or has another type. unbind then clears the fields.
 */
package com.nordeto.market.memberlifetime.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class PaymentOptionRegisterAdapter$PaymentOptionRegisterViewHolder_ViewBinding implements Unbinder {
  private PaymentOptionRegisterAdapter.PaymentOptionRegisterViewHolder target;

  @UiThread
  public PaymentOptionRegisterAdapter$PaymentOptionRegisterViewHolder_ViewBinding(
      PaymentOptionRegisterAdapter.PaymentOptionRegisterViewHolder target, View source) {
    this.target = target;

    target.mConVa = Utils.findRequiredViewAsType(source, R.id.conNoVa, "field 'mConVa'", ConstraintLayout.class);
    target.mNoVa = Utils.findRequiredViewAsType(source, R.id.nova, "field 'mNoVa'", TextView.class);
    target.mSalinVa = Utils.findRequiredViewAsType(source, R.id.salin_va, "field 'mSalinVa'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", TextView.class);
    target.mInputValue = Utils.findRequiredViewAsType(source, R.id.input_value, "field 'mInputValue'", EditText.class);
    target.mConInput = Utils.findRequiredViewAsType(source, R.id.con_input, "field 'mConInput'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOptionRegisterAdapter.PaymentOptionRegisterViewHolder target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConVa = null;
    target.mNoVa = null;
    target.mSalinVa = null;
    target.mValue = null;
    target.mSubmit = null;
    target.mInputValue = null;
    target.mConInput = null;
  }
}
