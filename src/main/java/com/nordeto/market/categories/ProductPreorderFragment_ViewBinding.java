/*
 * Binds the fragment's city filter label and reset button from the given view in the constructor,
 * and clears both fields in unbind. The target is set to null on the first unbind, so a second
 * call throws IllegalStateException.
 */
package com.nordeto.market.categories;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ProductPreorderFragment_ViewBinding implements Unbinder {
  private ProductPreorderFragment target;

  @UiThread
  public ProductPreorderFragment_ViewBinding(ProductPreorderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType requires the view to exist with the expected type; the quoted field
    // name is used in its error message.
    target.filterKota = Utils.findRequiredViewAsType(source, R.id.filter_kota, "field 'filterKota'", TextView.class);
    target.resetFilterKota = Utils.findRequiredViewAsType(source, R.id.reset_filter_kota, "field 'resetFilterKota'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductPreorderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterKota = null;
    target.resetFilterKota = null;
  }
}
