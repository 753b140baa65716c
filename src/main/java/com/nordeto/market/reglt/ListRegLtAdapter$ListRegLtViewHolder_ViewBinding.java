/*
 * Binds the single BV text view of a register-code row holder and clears it on unbind.
 * ButterKnife.bind in that holder's constructor runs this constructor, which throws if R.id.bv is
 * missing or is not a TextView.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ListRegLtAdapter$ListRegLtViewHolder_ViewBinding implements Unbinder {
  private ListRegLtAdapter.ListRegLtViewHolder target;

  @UiThread
  public ListRegLtAdapter$ListRegLtViewHolder_ViewBinding(ListRegLtAdapter.ListRegLtViewHolder target,
      View source) {
    this.target = target;

    target.mBV = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mBV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListRegLtAdapter.ListRegLtViewHolder target = this.target;
    // A null target means unbind() already ran for this binding, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBV = null;
  }
}
