/*
 * Binds the three views of a list-menu row holder to its fields by id, then clears them again. The
 * constructor looks up each view under the row's root, and unbind can succeed only once for each
 * binding object.
 */
package com.nordeto.market.categories.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ListMenuAdapter$ListMenuViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills. Unbind sets it to null, which marks the binding as
   * cleared.
   */
  private ListMenuAdapter.ListMenuViewHolder target;

  @UiThread
  public ListMenuAdapter$ListMenuViewHolder_ViewBinding(ListMenuAdapter.ListMenuViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is absent or the view has
    // another type. So every layout used for this holder needs all three ids.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListMenuAdapter.ListMenuViewHolder target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mLabel = null;
    target.mContainer = null;
  }
}
