/*
 * Binds the header row's container view in ProductRegisterAdapter's HeaderViewHolder and clears it
 * on unbind. The holder's constructor supplies the item view it searches.
 */
package com.nordeto.market.memberlifetime;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ProductRegisterAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ProductRegisterAdapter.HeaderViewHolder target;

  @UiThread
  public ProductRegisterAdapter$HeaderViewHolder_ViewBinding(ProductRegisterAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The container must be a RelativeLayout, or the lookup throws.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductRegisterAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only mContainer is cleared; the slider that the holder finds directly is not touched here.
    target.mContainer = null;
  }
}
