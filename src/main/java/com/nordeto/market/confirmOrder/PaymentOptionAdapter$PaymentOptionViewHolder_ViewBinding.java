/*
 * Looks up the conNoVa container, the nova text and the salin_va text in the row view and assigns
 * them to the holder's fields. Unbind nulls those three fields and can run only once, because a
 * second call throws IllegalStateException.
 */
package com.nordeto.market.confirmOrder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class PaymentOptionAdapter$PaymentOptionViewHolder_ViewBinding implements Unbinder {
  private PaymentOptionAdapter.PaymentOptionViewHolder target;

  @UiThread
  public PaymentOptionAdapter$PaymentOptionViewHolder_ViewBinding(PaymentOptionAdapter.PaymentOptionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the item layout
    // must contain all three.
    target.mConVa = Utils.findRequiredViewAsType(source, R.id.conNoVa, "field 'mConVa'", ConstraintLayout.class);
    target.mNoVa = Utils.findRequiredViewAsType(source, R.id.nova, "field 'mNoVa'", TextView.class);
    target.mSalinVa = Utils.findRequiredViewAsType(source, R.id.salin_va, "field 'mSalinVa'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOptionAdapter.PaymentOptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConVa = null;
    target.mNoVa = null;
    target.mSalinVa = null;
  }
}
