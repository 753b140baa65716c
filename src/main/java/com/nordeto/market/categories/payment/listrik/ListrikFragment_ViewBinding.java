/*
 * Fills the two containers of ListrikFragment by id when constructed, failing with a message that
 * names the field if a view is missing or of the wrong type. unbind clears those fields.
 */
package com.nordeto.market.categories.payment.listrik;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ListrikFragment_ViewBinding implements Unbinder {
  private ListrikFragment target;

  @UiThread
  public ListrikFragment_ViewBinding(ListrikFragment target, View source) {
    this.target = target;

    target.mContainerTotal = Utils.findRequiredViewAsType(source, R.id.containerTotal, "field 'mContainerTotal'", ConstraintLayout.class);
    target.mContainerNominal = Utils.findRequiredViewAsType(source, R.id.containerNominal, "field 'mContainerNominal'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListrikFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerTotal = null;
    target.mContainerNominal = null;
  }
}
