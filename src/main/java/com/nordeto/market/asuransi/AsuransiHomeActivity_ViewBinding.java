/*
 * Binds the activity's eight view fields from a root view by resource id and clears them again.
 * The one-argument constructor uses the window's decor view as the root. Each lookup goes through
 * findRequiredViewAsType, which fails with the given field description if the view is missing or
 * has another type. unbind can run once: it clears its target reference first, so a second call
 * throws IllegalStateException.
 */
package com.nordeto.market.asuransi;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.nordeto.market.R;

public class AsuransiHomeActivity_ViewBinding implements Unbinder {
  private AsuransiHomeActivity target;

  @UiThread
  public AsuransiHomeActivity_ViewBinding(AsuransiHomeActivity target) {
    // The decor view holds the hierarchy set by setContentView, so binding only finds the views
    // after the layout is set, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AsuransiHomeActivity_ViewBinding(AsuransiHomeActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its id is absent or has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.asuaransi_toolbar, "field 'toolbar'", Toolbar.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.asuransi_image, "field 'mImage'", ImageView.class);
    target.mTitleAsuransi = Utils.findRequiredViewAsType(source, R.id.asuransi_title, "field 'mTitleAsuransi'", TextView.class);
    target.mDesAsuransi = Utils.findRequiredViewAsType(source, R.id.asuransi_des, "field 'mDesAsuransi'", WebView.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab_asuransi, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mButtonSyarat = Utils.findRequiredViewAsType(source, R.id.buttonSyarat, "field 'mButtonSyarat'", Button.class);
    target.mButtonDaftar = Utils.findRequiredViewAsType(source, R.id.buttonDaftar, "field 'mButtonDaftar'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AsuransiHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before the fields makes any later unbind fail at the check above
    // instead of clearing again.
    this.target = null;

    target.toolbar = null;
    target.mImage = null;
    target.mTitleAsuransi = null;
    target.mDesAsuransi = null;
    target.mTab = null;
    target.mViewPager = null;
    target.mButtonSyarat = null;
    target.mButtonDaftar = null;
  }
}
