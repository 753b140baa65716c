/*
 * Connects seven fields of the multi-address screen, from the address list to the error message,
 * to views in its layout, and clears them on unbind. The one-argument constructor searches the
 * whole window through its decor view. Each lookup is required and checked against its class, so
 * the list must be a NonScrollExpandableListView and the toolbar an androidx Toolbar, or
 * construction throws. unbind() drops the activity reference first, so a second call throws.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;
import com.nordeto.market.common.NonScrollExpandableListView;

public class MultiAddressActivity_ViewBinding implements Unbinder {
  private MultiAddressActivity target;

  @UiThread
  public MultiAddressActivity_ViewBinding(MultiAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiAddressActivity_ViewBinding(MultiAddressActivity target, View source) {
    this.target = target;

    // The view with this id must be a NonScrollExpandableListView or a subclass of it; a plain
    // ExpandableListView there fails the type check.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", NonScrollExpandableListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTambah = Utils.findRequiredViewAsType(source, R.id.tambah, "field 'mTambah'", LinearLayout.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
    target.mJumlahbonus = Utils.findRequiredViewAsType(source, R.id.jumlahbonus, "field 'mJumlahbonus'", TextView.class);
    target.mNoAddress = Utils.findRequiredViewAsType(source, R.id.noAddress, "field 'mNoAddress'", TextView.class);
    target.mErrorMsg = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'mErrorMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiAddressActivity target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.toolbar = null;
    target.mTambah = null;
    target.mNext = null;
    target.mJumlahbonus = null;
    target.mNoAddress = null;
    target.mErrorMsg = null;
  }
}
