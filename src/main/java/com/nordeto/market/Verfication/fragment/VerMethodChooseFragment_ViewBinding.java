/*
 * Finds the servicelist RecyclerView in the given view and assigns it to mList of
 * VerMethodChooseFragment; unbind sets it back to null and throws IllegalStateException on a
 * second call.
 */
package com.nordeto.market.Verfication.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class VerMethodChooseFragment_ViewBinding implements Unbinder {
  private VerMethodChooseFragment target;

  @UiThread
  public VerMethodChooseFragment_ViewBinding(VerMethodChooseFragment target, View source) {
    // Kept so unbind can later reach the same fragment.
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.servicelist, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerMethodChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
