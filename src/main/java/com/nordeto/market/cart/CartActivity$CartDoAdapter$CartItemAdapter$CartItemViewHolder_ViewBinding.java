/*
 * Binds five view fields of a CartItemViewHolder to views found by id under a given root view, and
 * clears them again in unbind(), with the same lookup and clearing rules as the delivery-order
 * binding.
 */
package com.nordeto.market.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CartActivity$CartDoAdapter$CartItemAdapter$CartItemViewHolder_ViewBinding implements Unbinder {
  private CartActivity.CartDoAdapter.CartItemAdapter.CartItemViewHolder target;

  /**
   * Only these five fields come from here; the holder finds its other views with findViewById in
   * its own constructor.
   */
  @UiThread
  public CartActivity$CartDoAdapter$CartItemAdapter$CartItemViewHolder_ViewBinding(
      CartActivity.CartDoAdapter.CartItemAdapter.CartItemViewHolder target, View source) {
    this.target = target;

    target.mContainerToko = Utils.findRequiredViewAsType(source, R.id.containerToko, "field 'mContainerToko'", ConstraintLayout.class);
    target.mLogoToko = Utils.findRequiredViewAsType(source, R.id.logoToko, "field 'mLogoToko'", CircleImageView.class);
    target.mToko = Utils.findRequiredViewAsType(source, R.id.toko, "field 'mToko'", TextView.class);
    target.mCbPilih = Utils.findRequiredViewAsType(source, R.id.cb_pilih, "field 'mCbPilih'", CheckBox.class);
    target.mBV = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mBV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartActivity.CartDoAdapter.CartItemAdapter.CartItemViewHolder target = this.target;
    // The target is nulled below, so a repeated unbind() call lands here and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerToko = null;
    target.mLogoToko = null;
    target.mToko = null;
    target.mCbPilih = null;
    target.mBV = null;
  }
}
