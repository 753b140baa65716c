/*
 * Fills the mBV field of a RegltViewHolder2 with the row's bv TextView and clears it in unbind.
 */
package com.nordeto.market.amaze;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class RegltAdapter2$RegltViewHolder2_ViewBinding implements Unbinder {
  private RegltAdapter2.RegltViewHolder2 target;

  @UiThread
  public RegltAdapter2$RegltViewHolder2_ViewBinding(RegltAdapter2.RegltViewHolder2 target, View source) {
    this.target = target;

    // Throws if the row has no bv TextView, naming mBV in the message.
    target.mBV = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mBV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegltAdapter2.RegltViewHolder2 target = this.target;
    // A second unbind throws, since target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBV = null;
  }
}
