/*
 * Fills the list, swipe layout and toolbar fields of the history screen from its window and clears
 * them on unbind. onCreate needs these set before it configures the adapter and the refresh
 * listener.
 */
package com.nordeto.market.asuransi;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryAsuransiActivity_ViewBinding implements Unbinder {
  private HistoryAsuransiActivity target;

  @UiThread
  public HistoryAsuransiActivity_ViewBinding(HistoryAsuransiActivity target) {
    // Uses the decor view, so the layout must already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryAsuransiActivity_ViewBinding(HistoryAsuransiActivity target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    // If the swipe id is missing or holds another view class, this throws IllegalStateException
    // naming mSwipe before any loading starts.
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAsuransiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind hits the check above instead of repeating.
    this.target = null;

    target.mList = null;
    target.mSwipe = null;
    target.toolbar = null;
  }
}
