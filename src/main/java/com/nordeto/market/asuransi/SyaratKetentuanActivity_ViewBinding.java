/*
 * Finds the three views SyaratKetentuanActivity needs in its layout by id, assigns them to its
 * annotated fields, and sets those fields back to null on unbind.
 */
package com.nordeto.market.asuransi;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class SyaratKetentuanActivity_ViewBinding implements Unbinder {
  private SyaratKetentuanActivity target;

  @UiThread
  public SyaratKetentuanActivity_ViewBinding(SyaratKetentuanActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SyaratKetentuanActivity_ViewBinding(SyaratKetentuanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view is not of the given
    // type.
    target.mSyarat = Utils.findRequiredViewAsType(source, R.id.syarat, "field 'mSyarat'", WebView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.labelSyarat, "field 'mLabel'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyaratKetentuanActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSyarat = null;
    target.mLabel = null;
    target.toolbar = null;
  }
}
