/*
 * Binds four views of ConfirmOrderRegisterActivity (a list, the toolbar, a courier frame and the
 * address list) into its fields by resource id, and nulls them in unbind. A binding is single-use:
 * once unbound, a further unbind throws IllegalStateException.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;
import com.nordeto.market.common.NonScrollExpandableListView;

public class ConfirmOrderRegisterActivity_ViewBinding implements Unbinder {
  private ConfirmOrderRegisterActivity target;

  @UiThread
  public ConfirmOrderRegisterActivity_ViewBinding(ConfirmOrderRegisterActivity target) {
    // Root is the window's decor view, so the content view must be in place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderRegisterActivity_ViewBinding(ConfirmOrderRegisterActivity target,
      View source) {
    this.target = target;

    target.mListReg = Utils.findRequiredViewAsType(source, R.id.rv_confirm_order, "field 'mListReg'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mFrameKurir = Utils.findRequiredViewAsType(source, R.id.frameKurir, "field 'mFrameKurir'", FrameLayout.class);
    // The same listAddress id is bound as a NonScrollExpandableListView here, under the field name
    // mList.
    target.mList = Utils.findRequiredViewAsType(source, R.id.listAddress, "field 'mList'", NonScrollExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderRegisterActivity target = this.target;
    // Detects an unbind after the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListReg = null;
    target.toolbar = null;
    target.mFrameKurir = null;
    target.mList = null;
  }
}
