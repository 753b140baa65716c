/*
 * Looks up three views in a ListPergiActivity's layout, stores them in its fields, and clears them
 * on unbind.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.nordeto.market.R;

public class ListPergiActivity_ViewBinding implements Unbinder {
  private ListPergiActivity target;

  @UiThread
  public ListPergiActivity_ViewBinding(ListPergiActivity target) {
    // With no root given, the search starts from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListPergiActivity_ViewBinding(ListPergiActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mMaskapaiNotFound = Utils.findRequiredViewAsType(source, R.id.masakapaiNotFound, "field 'mMaskapaiNotFound'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", NumberProgressBar.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListPergiActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaskapaiNotFound = null;
    target.mProgressBar = null;
    target.mFilter = null;
  }
}
