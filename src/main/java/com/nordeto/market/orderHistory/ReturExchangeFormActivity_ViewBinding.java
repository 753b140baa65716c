/*
 * Finds the nocart TextView for ReturExchangeFormActivity and nulls it out on unbind.
 * ButterKnife.bind(this) in onCreate uses the one-argument constructor, which searches the
 * window's decor view, so it must run after setContentView.
 */
package com.nordeto.market.orderHistory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ReturExchangeFormActivity_ViewBinding implements Unbinder {
  private ReturExchangeFormActivity target;

  @UiThread
  public ReturExchangeFormActivity_ViewBinding(ReturExchangeFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturExchangeFormActivity_ViewBinding(ReturExchangeFormActivity target, View source) {
    this.target = target;

    target.mtNoCart = Utils.findRequiredViewAsType(source, R.id.nocart, "field 'mtNoCart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturExchangeFormActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtNoCart = null;
  }
}
