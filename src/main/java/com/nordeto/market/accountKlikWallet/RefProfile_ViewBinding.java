/*
 * Binds the app bar, collapsing toolbar and location text view of RefProfile to its fields by id,
 * and sets them back to null on unbind.
 */
package com.nordeto.market.accountKlikWallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nordeto.market.R;

public class RefProfile_ViewBinding implements Unbinder {
  private RefProfile target;

  @UiThread
  public RefProfile_ViewBinding(RefProfile target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefProfile_ViewBinding(RefProfile target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has another type, naming the
    // field in its error message.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mLokasi = Utils.findRequiredViewAsType(source, R.id.lokasi, "field 'mLokasi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefProfile target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.mLokasi = null;
  }
}
