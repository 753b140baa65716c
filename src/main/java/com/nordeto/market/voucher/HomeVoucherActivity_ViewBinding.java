/*
 * Binds HomeVoucherActivity's tab strip, view pager and toolbar by resource id from a root view,
 * which defaults to the window's decor view, and sets them back to null in unbind. Each lookup
 * throws if its view is absent or has another type.
 */
package com.nordeto.market.voucher;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.nordeto.market.R;

public class HomeVoucherActivity_ViewBinding implements Unbinder {
  private HomeVoucherActivity target;

  @UiThread
  public HomeVoucherActivity_ViewBinding(HomeVoucherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeVoucherActivity_ViewBinding(HomeVoucherActivity target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVoucherActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.toolbar = null;
  }
}
