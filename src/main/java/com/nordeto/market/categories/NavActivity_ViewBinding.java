/*
 * Fills six view fields of a NavActivity by looking up each id under a root view, and unbind nulls
 * the same fields again. Each lookup requires the view to exist with the stated type; the quoted
 * field text names the field in the error raised when it does not. unbind works only once, because
 * it drops its target reference first.
 */
package com.nordeto.market.categories;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nordeto.market.R;

public class NavActivity_ViewBinding implements Unbinder {
  private NavActivity target;

  @UiThread
  public NavActivity_ViewBinding(NavActivity target) {
    // Using the window's decor view as root searches the whole activity layout, so the layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavActivity_ViewBinding(NavActivity target, View source) {
    this.target = target;

    target.mBottomNav = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNav'", BottomNavigationView.class);
    target.mWishlist = Utils.findRequiredViewAsType(source, R.id.wishlist, "field 'mWishlist'", ImageButton.class);
    target.mNotifButton = Utils.findRequiredViewAsType(source, R.id.notif_button, "field 'mNotifButton'", ImageButton.class);
    target.mBagdeNotif = Utils.findRequiredViewAsType(source, R.id.badge_notification_2, "field 'mBagdeNotif'", TextView.class);
    target.mBagdeWishlist = Utils.findRequiredViewAsType(source, R.id.badge_notification_1, "field 'mBagdeWishlist'", TextView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNav = null;
    target.mWishlist = null;
    target.mNotifButton = null;
    target.mBagdeNotif = null;
    target.mBagdeWishlist = null;
    target.mSearch = null;
  }
}
