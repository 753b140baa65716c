/*
 * Looks up the copy_nominal TextView in a given view tree, the window's decor view by default, and
 * assigns it to the activity's mCopyNominal field; unbind clears that field and the stored target.
 */
package com.nordeto.market.topupWalletHistory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class TopUpWalletHistoryDetailActivity_ViewBinding implements Unbinder {
  private TopUpWalletHistoryDetailActivity target;

  @UiThread
  public TopUpWalletHistoryDetailActivity_ViewBinding(
      TopUpWalletHistoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopUpWalletHistoryDetailActivity_ViewBinding(TopUpWalletHistoryDetailActivity target,
      View source) {
    this.target = target;

    target.mCopyNominal = Utils.findRequiredViewAsType(source, R.id.copy_nominal, "field 'mCopyNominal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopUpWalletHistoryDetailActivity target = this.target;
    // A second unbind call fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCopyNominal = null;
  }
}
