/*
 * Binds PreorderFragment's mList for ButterKnife. The constructor finds the listMenu view in the
 * source and assigns it as a RecyclerView, and unbind later sets it back to null.
 */
package com.nordeto.market.categories;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class PreorderFragment_ViewBinding implements Unbinder {
  private PreorderFragment target;

  @UiThread
  public PreorderFragment_ViewBinding(PreorderFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.listMenu, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreorderFragment target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
