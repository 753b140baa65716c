/*
 * Binds the view holder's mBV field to the TextView with id bv_ctpin in the row view, and clears
 * that field again on unbind. Unbind works once: it nulls the target first, so a second call
 * throws IllegalStateException.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class RegLtCtPinAdapter$RegltCtPinViewHolder_ViewBinding implements Unbinder {
  private RegLtCtPinAdapter.RegltCtPinViewHolder target;

  @UiThread
  public RegLtCtPinAdapter$RegltCtPinViewHolder_ViewBinding(RegLtCtPinAdapter.RegltCtPinViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the row layout has no view with this id, or
    // if that view is not a TextView.
    target.mBV = Utils.findRequiredViewAsType(source, R.id.bv_ctpin, "field 'mBV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegLtCtPinAdapter.RegltCtPinViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBV = null;
  }
}
