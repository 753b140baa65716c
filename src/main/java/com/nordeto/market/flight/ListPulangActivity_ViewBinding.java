/*
 * Assigns five view fields of ListPulangActivity from a view tree and clears them again. The
 * one-argument constructor uses the activity window's decor view as that tree. Each lookup is
 * required, so a missing ID or a view of the wrong type throws during construction. unbind sets
 * the same fields to null and may run only once per binding.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ListPulangActivity_ViewBinding implements Unbinder {
  private ListPulangActivity target;

  @UiThread
  public ListPulangActivity_ViewBinding(ListPulangActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListPulangActivity_ViewBinding(ListPulangActivity target, View source) {
    this.target = target;

    target.mContBagasi = Utils.findRequiredViewAsType(source, R.id.cont_bagasi, "field 'mContBagasi'", ConstraintLayout.class);
    target.bt_exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'bt_exit'", Button.class);
    target.bt_reload = Utils.findRequiredViewAsType(source, R.id.reload, "field 'bt_reload'", Button.class);
    target.mMaskapaiNotFound = Utils.findRequiredViewAsType(source, R.id.masakapaiNotFound, "field 'mMaskapaiNotFound'", TextView.class);
    target.mFilter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'mFilter'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListPulangActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContBagasi = null;
    target.bt_exit = null;
    target.bt_reload = null;
    target.mMaskapaiNotFound = null;
    target.mFilter = null;
  }
}
