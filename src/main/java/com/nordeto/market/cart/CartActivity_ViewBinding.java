/*
 * Binds four views of the cart screen to fields of a CartActivity, looking them up under either
 * the activity's window decor view or a given root view. unbind nulls those fields and drops the
 * target, and it may be called only once.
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

public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  @UiThread
  public CartActivity_ViewBinding(CartActivity target) {
    // With no root view given, the lookup searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CartActivity_ViewBinding(CartActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mSelectAll = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'mSelectAll'", CheckBox.class);
    target.mConTotalBV = Utils.findRequiredViewAsType(source, R.id.con_total_bv, "field 'mConTotalBV'", ConstraintLayout.class);
    target.mTotalBV = Utils.findRequiredViewAsType(source, R.id.total_bv, "field 'mTotalBV'", TextView.class);
    target.mLifetimeID = Utils.findRequiredViewAsType(source, R.id.lifetimeid, "field 'mLifetimeID'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartActivity target = this.target;
    // A second unbind call throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectAll = null;
    target.mConTotalBV = null;
    target.mTotalBV = null;
    target.mLifetimeID = null;
  }
}
