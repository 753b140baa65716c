/*
 * Connects one order-item row holder to the views inside its row layout and later releases them.
 * The constructor looks up four views by id in source and stores them in the holder's fields.
 * unbind clears those fields and the stored holder, and may run only once per instance.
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

public class DeliveryOrderConfirmAdapter2$ConfirmOrderViewHolder_ViewBinding implements Unbinder {
  private DeliveryOrderConfirmAdapter2.ConfirmOrderViewHolder target;

  @UiThread
  public DeliveryOrderConfirmAdapter2$ConfirmOrderViewHolder_ViewBinding(
      DeliveryOrderConfirmAdapter2.ConfirmOrderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has another type; the
    // quoted text names the field in that error.
    target.mContainerToko = Utils.findRequiredViewAsType(source, R.id.containerToko, "field 'mContainerToko'", ConstraintLayout.class);
    target.mLogoToko = Utils.findRequiredViewAsType(source, R.id.logoToko, "field 'mLogoToko'", CircleImageView.class);
    target.mToko = Utils.findRequiredViewAsType(source, R.id.toko, "field 'mToko'", TextView.class);
    target.mBv = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mBv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOrderConfirmAdapter2.ConfirmOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerToko = null;
    target.mLogoToko = null;
    target.mToko = null;
    target.mBv = null;
  }
}
