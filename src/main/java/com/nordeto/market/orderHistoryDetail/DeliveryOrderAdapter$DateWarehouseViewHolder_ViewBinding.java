/*
 * Connects a DeliveryOrderAdapter.DateWarehouseViewHolder to its containerToko layout and logoToko
 * image, acting as a butterknife Unbinder. The constructor fills the holder's two fields from the
 * source view, and unbind empties them and rejects a second call.
 */
package com.nordeto.market.orderHistoryDetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DeliveryOrderAdapter$DateWarehouseViewHolder_ViewBinding implements Unbinder {
  private DeliveryOrderAdapter.DateWarehouseViewHolder target;

  @UiThread
  public DeliveryOrderAdapter$DateWarehouseViewHolder_ViewBinding(
      DeliveryOrderAdapter.DateWarehouseViewHolder target, View source) {
    this.target = target;

    // The holder field is named mConToko, so the failure text uses that name even though the id is
    // containerToko.
    target.mConToko = Utils.findRequiredViewAsType(source, R.id.containerToko, "field 'mConToko'", ConstraintLayout.class);
    target.mLogoToko = Utils.findRequiredViewAsType(source, R.id.logoToko, "field 'mLogoToko'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOrderAdapter.DateWarehouseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConToko = null;
    target.mLogoToko = null;
  }
}
