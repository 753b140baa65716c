/*
 * Binds the delivery header's store container, store logo and courier text views into the header
 * holder by resource id; unbind() nulls them and refuses a second call.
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

public class DeliveryOrderConfirmAdapter$HeaderConfirmViewHolder_ViewBinding implements Unbinder {
  private DeliveryOrderConfirmAdapter.HeaderConfirmViewHolder target;

  @UiThread
  public DeliveryOrderConfirmAdapter$HeaderConfirmViewHolder_ViewBinding(DeliveryOrderConfirmAdapter.HeaderConfirmViewHolder target,
      View source) {
    this.target = target;

    // The container and logo ids are the same ones the item row binds, but they resolve inside the
    // header's own inflated layout, so the two holders never share views.
    target.mConToko = Utils.findRequiredViewAsType(source, R.id.containerToko, "field 'mConToko'", ConstraintLayout.class);
    target.mLogoToko = Utils.findRequiredViewAsType(source, R.id.logoToko, "field 'mLogoToko'", CircleImageView.class);
    target.mKurir = Utils.findRequiredViewAsType(source, R.id.kurir, "field 'mKurir'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOrderConfirmAdapter.HeaderConfirmViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConToko = null;
    target.mLogoToko = null;
    target.mKurir = null;
  }
}
