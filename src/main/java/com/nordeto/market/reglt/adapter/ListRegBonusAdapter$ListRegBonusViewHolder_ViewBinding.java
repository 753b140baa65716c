/*
 * Connects the mHarga, mSubtotal and labelok fields of a ListRegBonusViewHolder to the harga,
 * subtotal and labelok TextViews found under the source view. Unbind sets all three back to null.
 */
package com.nordeto.market.reglt.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ListRegBonusAdapter$ListRegBonusViewHolder_ViewBinding implements Unbinder {
  private ListRegBonusAdapter.ListRegBonusViewHolder target;

  @UiThread
  public ListRegBonusAdapter$ListRegBonusViewHolder_ViewBinding(ListRegBonusAdapter.ListRegBonusViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or the view there is not a
    // TextView.
    target.mHarga = Utils.findRequiredViewAsType(source, R.id.harga, "field 'mHarga'", TextView.class);
    target.mSubtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'mSubtotal'", TextView.class);
    target.labelok = Utils.findRequiredViewAsType(source, R.id.labelok, "field 'labelok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListRegBonusAdapter.ListRegBonusViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind call throw, so the bindings can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHarga = null;
    target.mSubtotal = null;
    target.labelok = null;
  }
}
