/*
 * Binds the list and toolbar views of HistoryKlikRewardActivity to its fields by id, and sets them
 * back to null on unbind.
 */
package com.nordeto.market.accountKlikWallet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryKlikRewardActivity_ViewBinding implements Unbinder {
  private HistoryKlikRewardActivity target;

  @UiThread
  public HistoryKlikRewardActivity_ViewBinding(HistoryKlikRewardActivity target) {
    // Views are looked up from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryKlikRewardActivity_ViewBinding(HistoryKlikRewardActivity target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryKlikRewardActivity target = this.target;
    // target is cleared on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.toolbar = null;
  }
}
