/*
 * Finds the activity's nested scroll view by R.id.nested under a root view, casts it and stores it
 * in mNested; unbind nulls the field again. The one-argument constructor uses the window's decor
 * view as the root. A second unbind throws IllegalStateException.
 */
package com.nordeto.market.memberlifetime.model;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class SpecialForYouActivity_ViewBinding implements Unbinder {
  private SpecialForYouActivity target;

  @UiThread
  public SpecialForYouActivity_ViewBinding(SpecialForYouActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialForYouActivity_ViewBinding(SpecialForYouActivity target, View source) {
    this.target = target;

    target.mNested = Utils.findRequiredViewAsType(source, R.id.nested, "field 'mNested'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialForYouActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNested = null;
  }
}
