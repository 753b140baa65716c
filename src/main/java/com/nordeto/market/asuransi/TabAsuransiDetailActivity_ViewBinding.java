/*
 * Finds the six views TabAsuransiDetailActivity uses by id, assigns them to its annotated fields,
 * and clears them on unbind so the activity holds no references to them afterwards.
 */
package com.nordeto.market.asuransi;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class TabAsuransiDetailActivity_ViewBinding implements Unbinder {
  private TabAsuransiDetailActivity target;

  @UiThread
  public TabAsuransiDetailActivity_ViewBinding(TabAsuransiDetailActivity target) {
    // The decor view is the root of the search, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabAsuransiDetailActivity_ViewBinding(TabAsuransiDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or its view has another type, so all
    // six views are required.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.listcompany, "field 'mList'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mButtonDaftar = Utils.findRequiredViewAsType(source, R.id.buttonDaftar, "field 'mButtonDaftar'", Button.class);
    target.mButtonSyarat = Utils.findRequiredViewAsType(source, R.id.buttonSyarat, "field 'mButtonSyarat'", Button.class);
    target.mContainerButton = Utils.findRequiredViewAsType(source, R.id.containerButton, "field 'mContainerButton'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabAsuransiDetailActivity target = this.target;
    // unbind may be called only once, and a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so even this first call leaves the binding
    // unusable.
    this.target = null;

    target.toolbar = null;
    target.mList = null;
    target.mSwipe = null;
    target.mButtonDaftar = null;
    target.mButtonSyarat = null;
    target.mContainerButton = null;
  }
}
