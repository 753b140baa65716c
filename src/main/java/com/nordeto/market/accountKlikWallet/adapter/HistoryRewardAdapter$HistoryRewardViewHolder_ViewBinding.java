/*
 * Links a HistoryRewardViewHolder to its row. The constructor finds the deskripsi, value and date
 * TextViews under source and stores them in the holder, and unbind clears them again.
 * ButterKnife.bind in the holder creates it.
 */
package com.nordeto.market.accountKlikWallet.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryRewardAdapter$HistoryRewardViewHolder_ViewBinding implements Unbinder {
  private HistoryRewardAdapter.HistoryRewardViewHolder target;

  @UiThread
  public HistoryRewardAdapter$HistoryRewardViewHolder_ViewBinding(HistoryRewardAdapter.HistoryRewardViewHolder target,
      View source) {
    this.target = target;

    // Throws if a view is missing or is not a TextView, naming the field in the message.
    target.mDeskripsi = Utils.findRequiredViewAsType(source, R.id.deskripsi, "field 'mDeskripsi'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRewardAdapter.HistoryRewardViewHolder target = this.target;
    // target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeskripsi = null;
    target.mValue = null;
    target.mDate = null;
  }
}
