/*
 * Binds FilterActivity's recyclerView and mContSame fields to the views with ids listFilter and
 * contSame, and clears them again on unbind. The one-argument constructor looks the views up from
 * the window's decor view. A missing or wrongly typed view makes the lookup throw, and the message
 * names the field. A second call to unbind throws IllegalStateException.
 */
package com.nordeto.market.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listFilter, "field 'recyclerView'", RecyclerView.class);
    target.mContSame = Utils.findRequiredViewAsType(source, R.id.contSame, "field 'mContSame'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mContSame = null;
  }
}
