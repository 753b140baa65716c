/*
 * ButterKnife binder for HistoryDetailListrikActivity that assigns only the bBeliLagi button to
 * mBeliLagi and nulls it on unbind; the activity's other views are looked up with findViewById
 * instead.
 */
package com.nordeto.market.orderHistoryDetail;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryDetailListrikActivity_ViewBinding implements Unbinder {
  private HistoryDetailListrikActivity target;

  @UiThread
  public HistoryDetailListrikActivity_ViewBinding(HistoryDetailListrikActivity target) {
    // Searches the window's decor view when no root view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryDetailListrikActivity_ViewBinding(HistoryDetailListrikActivity target, View source) {
    this.target = target;

    target.mBeliLagi = Utils.findRequiredViewAsType(source, R.id.bBeliLagi, "field 'mBeliLagi'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDetailListrikActivity target = this.target;
    // A second call fails because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBeliLagi = null;
  }
}
