/*
 * Fills the toolbar, mlabelJumlah and mNote fields of a RegisterAmazeActivity from its views and
 * clears them again in unbind. The one-argument constructor searches the whole window, so the
 * activity's content view must be set before it runs.
 */
package com.nordeto.market.amaze;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class RegisterAmazeActivity_ViewBinding implements Unbinder {
  private RegisterAmazeActivity target;

  @UiThread
  public RegisterAmazeActivity_ViewBinding(RegisterAmazeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAmazeActivity_ViewBinding(RegisterAmazeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mlabelJumlah = Utils.findRequiredViewAsType(source, R.id.label_jumlah, "field 'mlabelJumlah'", TextView.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAmazeActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mlabelJumlah = null;
    target.mNote = null;
  }
}
