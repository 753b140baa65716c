/*
 * Binds the two price views of a bonus row holder, mHarga and mSubtotal, from its row view, and
 * clears them on unbind. ButterKnife.bind in the holder's constructor runs this constructor, which
 * throws if either id is missing or is not a TextView.
 */
package com.nordeto.market.reglt;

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

    target.mHarga = Utils.findRequiredViewAsType(source, R.id.harga, "field 'mHarga'", TextView.class);
    target.mSubtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'mSubtotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListRegBonusAdapter.ListRegBonusViewHolder target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHarga = null;
    target.mSubtotal = null;
  }
}
