/*
 * Binds the eight view fields of a CartDoViewHolder to views found by id under a given root view,
 * and unbind() sets them back to null.
 */
package com.nordeto.market.cart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CartActivity$CartDoAdapter$CartDoViewHolder_ViewBinding implements Unbinder {
  private CartActivity.CartDoAdapter.CartDoViewHolder target;

  /**
   * Every lookup must find a view of the stated type under source; the quoted field name is what
   * identifies the field in the error raised when one is missing.
   */
  @UiThread
  public CartActivity$CartDoAdapter$CartDoViewHolder_ViewBinding(
      CartActivity.CartDoAdapter.CartDoViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.nameDO, "field 'mTitle'", TextView.class);
    target.mSubTotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'mSubTotal'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.listItem, "field 'mList'", RecyclerView.class);
    target.mConToko = Utils.findRequiredViewAsType(source, R.id.containerToko, "field 'mConToko'", ConstraintLayout.class);
    target.mLogoToko = Utils.findRequiredViewAsType(source, R.id.logoToko, "field 'mLogoToko'", CircleImageView.class);
    target.mLabelDo2 = Utils.findRequiredViewAsType(source, R.id.labeldo2, "field 'mLabelDo2'", TextView.class);
    target.mConBV = Utils.findRequiredViewAsType(source, R.id.con_total_bv, "field 'mConBV'", ConstraintLayout.class);
    target.mTotalBV = Utils.findRequiredViewAsType(source, R.id.total_bv, "field 'mTotalBV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartActivity.CartDoAdapter.CartDoViewHolder target = this.target;
    // The stored target is nulled right below, so a second unbind() call finds null here and
    // throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTotal = null;
    target.mList = null;
    target.mConToko = null;
    target.mLogoToko = null;
    target.mLabelDo2 = null;
    target.mConBV = null;
    target.mTotalBV = null;
  }
}
