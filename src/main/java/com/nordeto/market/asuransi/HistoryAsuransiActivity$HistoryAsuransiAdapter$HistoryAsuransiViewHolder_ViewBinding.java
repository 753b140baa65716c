/*
 * Binds the five text views of one history row to the row holder's fields, searching only inside
 * the row view passed in, and clears them on unbind. There is no single-argument constructor
 * because a holder has no window of its own. The caller must pass the inflated row, as the
 * holder's constructor does through ButterKnife.bind.
 */
package com.nordeto.market.asuransi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryAsuransiActivity$HistoryAsuransiAdapter$HistoryAsuransiViewHolder_ViewBinding implements Unbinder {
  /**
   * Typed with the nested holder class, which is package-private inside the adapter and so
   * reachable only from this package.
   */
  private HistoryAsuransiActivity.HistoryAsuransiAdapter.HistoryAsuransiViewHolder target;

  @UiThread
  public HistoryAsuransiActivity$HistoryAsuransiAdapter$HistoryAsuransiViewHolder_ViewBinding(HistoryAsuransiActivity.HistoryAsuransiAdapter.HistoryAsuransiViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view that is not a TextView throws IllegalStateException naming the quoted
    // field, at the moment the row holder is created.
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date_voucher, "field 'mDate'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.codetrans, "field 'mCode'", TextView.class);
    target.mProdukName = Utils.findRequiredViewAsType(source, R.id.produkname, "field 'mProdukName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAsuransiActivity.HistoryAsuransiAdapter.HistoryAsuransiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once cleared, a second unbind throws instead of repeating.
    this.target = null;

    target.mStatus = null;
    target.mDate = null;
    target.mTotal = null;
    target.mCode = null;
    target.mProdukName = null;
  }
}
