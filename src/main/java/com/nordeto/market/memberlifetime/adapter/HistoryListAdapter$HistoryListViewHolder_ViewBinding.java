/*
 * Wires the date and number text views of a history row holder to views in the row, and clears
 * them on unbind. The constructor fills the two fields from the source view; unbind nulls them and
 * may run only once.
 */
package com.nordeto.market.memberlifetime.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryListAdapter$HistoryListViewHolder_ViewBinding implements Unbinder {
  private HistoryListAdapter.HistoryListViewHolder target;

  @UiThread
  public HistoryListAdapter$HistoryListViewHolder_ViewBinding(
      HistoryListAdapter.HistoryListViewHolder target, View source) {
    this.target = target;

    target.mTanggal = Utils.findRequiredViewAsType(source, R.id.tanggal, "field 'mTanggal'", TextView.class);
    target.mNomor = Utils.findRequiredViewAsType(source, R.id.nomor, "field 'mNomor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryListAdapter.HistoryListViewHolder target = this.target;
    // A repeated unbind sees target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTanggal = null;
    target.mNomor = null;
  }
}
