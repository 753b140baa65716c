/*
 * Links a RegltViewHolder's mBV field to the view with id bv in its row, and clears that field
 * again on unbind.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class RegltAdapter$RegltViewHolder_ViewBinding implements Unbinder {
  private RegltAdapter.RegltViewHolder target;

  @UiThread
  public RegltAdapter$RegltViewHolder_ViewBinding(RegltAdapter.RegltViewHolder target,
      View source) {
    this.target = target;

    target.mBV = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mBV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegltAdapter.RegltViewHolder target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBV = null;
  }
}
