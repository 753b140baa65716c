/*
 * Sets the five @BindView fields of MyRegCodeActivity to the views with their ids, and is reached
 * through ButterKnife.bind in onCreate. findRequiredViewAsType requires each view to exist with
 * the given type, and unbind sets the fields back to null.
 */
package com.nordeto.market.register;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.nordeto.market.R;

public class MyRegCodeActivity_ViewBinding implements Unbinder {
  private MyRegCodeActivity target;

  @UiThread
  public MyRegCodeActivity_ViewBinding(MyRegCodeActivity target) {
    // With no view given, the window's decor view is searched, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRegCodeActivity_ViewBinding(MyRegCodeActivity target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'mSort'", Button.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", Button.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.used, "field 'mShare'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRegCodeActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.toolbar = null;
    target.mSort = null;
    target.mFilter = null;
    target.mShare = null;
  }
}
