/*
 * Binds ConfirmVoucherActivity's five view fields by resource id from a root view, and clears them
 * again in unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup throws when its view is missing or has another type, and the exception message
 * names the field.
 */
package com.nordeto.market.voucher;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ConfirmVoucherActivity_ViewBinding implements Unbinder {
  private ConfirmVoucherActivity target;

  @UiThread
  public ConfirmVoucherActivity_ViewBinding(ConfirmVoucherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmVoucherActivity_ViewBinding(ConfirmVoucherActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mBeli = Utils.findRequiredViewAsType(source, R.id.beli, "field 'mBeli'", Button.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mWallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'mWallet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmVoucherActivity target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so after unbind this binding holds nothing of the
    // activity.
    this.target = null;

    target.toolbar = null;
    target.mList = null;
    target.mBeli = null;
    target.mTotal = null;
    target.mWallet = null;
  }
}
