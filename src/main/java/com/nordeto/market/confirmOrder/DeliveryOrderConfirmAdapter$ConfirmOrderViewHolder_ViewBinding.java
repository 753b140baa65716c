/*
 * Binds a confirm-order row's store container, store logo and store name views into the holder's
 * fields by resource id, and unbind() nulls them again. The constructor must run with the row's
 * root view before the adapter reads those fields, and unbind() may run only once per binding.
 */
package com.nordeto.market.confirmOrder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DeliveryOrderConfirmAdapter$ConfirmOrderViewHolder_ViewBinding implements Unbinder {
  private DeliveryOrderConfirmAdapter.ConfirmOrderViewHolder target;

  @UiThread
  public DeliveryOrderConfirmAdapter$ConfirmOrderViewHolder_ViewBinding(DeliveryOrderConfirmAdapter.ConfirmOrderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the layout lacks the id or holds a
    // different view type, rather than leaving the field null.
    target.mContainerToko = Utils.findRequiredViewAsType(source, R.id.containerToko, "field 'mContainerToko'", ConstraintLayout.class);
    target.mLogoToko = Utils.findRequiredViewAsType(source, R.id.logoToko, "field 'mLogoToko'", CircleImageView.class);
    target.mToko = Utils.findRequiredViewAsType(source, R.id.toko, "field 'mToko'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOrderConfirmAdapter.ConfirmOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerToko = null;
    target.mLogoToko = null;
    target.mToko = null;
  }
}
