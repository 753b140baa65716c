/*
 * Connects the fragment's swipe layout and recycler view to views found by id and clears them on
 * unbind. A missing or mistyped view throws in the constructor, and a second unbind throws.
 */
package com.nordeto.market.register;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class MyRegCodeFragment_ViewBinding implements Unbinder {
  private MyRegCodeFragment target;

  @UiThread
  public MyRegCodeFragment_ViewBinding(MyRegCodeFragment target, View source) {
    this.target = target;

    // The fragment's onCreateView uses both fields right after binding, so they must exist in its
    // layout.
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.rv_code, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRegCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipe = null;
    target.mList = null;
  }
}
