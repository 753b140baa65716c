/*
 * Connects the view holder's mHargaBv field to the harga_bv TextView in the item view, failing if
 * that view is missing, and later clears it. The binding keeps its own reference to the holder,
 * and unbind drops both references, so a second unbind finds null and throws.
 */
package com.nordeto.market.detailProduct;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ProductDetailsAdapter$ProductDetailsViewHolder_ViewBinding implements Unbinder {
  private ProductDetailsAdapter.ProductDetailsViewHolder target;

  @UiThread
  public ProductDetailsAdapter$ProductDetailsViewHolder_ViewBinding(
      ProductDetailsAdapter.ProductDetailsViewHolder target, View source) {
    this.target = target;

    target.mHargaBv = Utils.findRequiredViewAsType(source, R.id.harga_bv, "field 'mHargaBv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailsAdapter.ProductDetailsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHargaBv = null;
  }
}
