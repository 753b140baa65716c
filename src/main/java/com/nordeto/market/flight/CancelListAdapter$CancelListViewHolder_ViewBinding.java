/*
 * Looks up the two text views of one cancel-list row, stores them in the holder and nulls them on
 * unbind.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class CancelListAdapter$CancelListViewHolder_ViewBinding implements Unbinder {
  private CancelListAdapter.CancelListViewHolder target;

  @UiThread
  public CancelListAdapter$CancelListViewHolder_ViewBinding(CancelListAdapter.CancelListViewHolder target,
      View source) {
    this.target = target;

    // Throws if source lacks the id or holds another view type there, so the row layout must have
    // both ids.
    target.mPenerbangan = Utils.findRequiredViewAsType(source, R.id.penerbangan, "field 'mPenerbangan'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelListAdapter.CancelListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws.
    this.target = null;

    target.mPenerbangan = null;
    target.mStatus = null;
  }
}
