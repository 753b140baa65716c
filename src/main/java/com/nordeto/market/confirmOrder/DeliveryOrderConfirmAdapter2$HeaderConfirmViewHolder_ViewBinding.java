/*
 * Connects a store-header row holder to three views of its layout and later releases them. The
 * constructor resolves each id inside source and stores the view in the holder. unbind clears the
 * holder reference, then the fields, and throws if called again.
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

public class DeliveryOrderConfirmAdapter2$HeaderConfirmViewHolder_ViewBinding implements Unbinder {
  private DeliveryOrderConfirmAdapter2.HeaderConfirmViewHolder target;

  @UiThread
  public DeliveryOrderConfirmAdapter2$HeaderConfirmViewHolder_ViewBinding(
      DeliveryOrderConfirmAdapter2.HeaderConfirmViewHolder target, View source) {
    this.target = target;

    // The header container shares the containerToko id with the order-item row; the lookups stay
    // separate because each binding searches only its own source view.
    target.mConToko = Utils.findRequiredViewAsType(source, R.id.containerToko, "field 'mConToko'", ConstraintLayout.class);
    target.mLogoToko = Utils.findRequiredViewAsType(source, R.id.logoToko, "field 'mLogoToko'", CircleImageView.class);
    target.mKurir = Utils.findRequiredViewAsType(source, R.id.kurir, "field 'mKurir'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOrderConfirmAdapter2.HeaderConfirmViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConToko = null;
    target.mLogoToko = null;
    target.mKurir = null;
  }
}
