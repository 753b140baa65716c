/*
 * Connects a DeliveryOrderAdapter.CartItemViewHolder to four views of its row, acting as a
 * butterknife Unbinder. The constructor writes each view into a package-visible field of the
 * holder. unbind clears those fields and may succeed only once per instance.
 */
package com.nordeto.market.orderHistoryDetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DeliveryOrderAdapter$CartItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private DeliveryOrderAdapter.CartItemViewHolder target;

  @UiThread
  public DeliveryOrderAdapter$CartItemViewHolder_ViewBinding(
      DeliveryOrderAdapter.CartItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has another class, and the quoted text
    // names the field in that failure.
    target.mContainerToko = Utils.findRequiredViewAsType(source, R.id.containerToko, "field 'mContainerToko'", ConstraintLayout.class);
    target.mLogoToko = Utils.findRequiredViewAsType(source, R.id.logoToko, "field 'mLogoToko'", CircleImageView.class);
    target.mToko = Utils.findRequiredViewAsType(source, R.id.toko, "field 'mToko'", TextView.class);
    target.mBv = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mBv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOrderAdapter.CartItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerToko = null;
    target.mLogoToko = null;
    target.mToko = null;
    target.mBv = null;
  }
}
