/*
 * Binds six views of ConfirmOrderRegLtActivity: the constructor looks each one up by resource id
 * under a root view and stores it in the activity's field. unbind then nulls those same fields,
 * and a binding can be unbound once only.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ConfirmOrderRegLtActivity_ViewBinding implements Unbinder {
  private ConfirmOrderRegLtActivity target;

  @UiThread
  public ConfirmOrderRegLtActivity_ViewBinding(ConfirmOrderRegLtActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; otherwise the
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderRegLtActivity_ViewBinding(ConfirmOrderRegLtActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the class given; the
    // quoted field name goes into that error message.
    target.mListAddress = Utils.findRequiredViewAsType(source, R.id.listAddress, "field 'mListAddress'", RecyclerView.class);
    target.mContainerAlamat = Utils.findRequiredViewAsType(source, R.id.container_alamat, "field 'mContainerAlamat'", LinearLayout.class);
    target.mListPay = Utils.findRequiredViewAsType(source, R.id.list_payment, "field 'mListPay'", RecyclerView.class);
    target.mFeeT = Utils.findRequiredViewAsType(source, R.id.fee, "field 'mFeeT'", TextView.class);
    target.mConFee = Utils.findRequiredViewAsType(source, R.id.conFeePembayaran, "field 'mConFee'", ConstraintLayout.class);
    target.mFeeLabel = Utils.findRequiredViewAsType(source, R.id.textView125, "field 'mFeeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderRegLtActivity target = this.target;
    // A second unbind call lands here because target was already nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity's fields are, so a repeat call is caught by the check above.
    this.target = null;

    target.mListAddress = null;
    target.mContainerAlamat = null;
    target.mListPay = null;
    target.mFeeT = null;
    target.mConFee = null;
    target.mFeeLabel = null;
  }
}
