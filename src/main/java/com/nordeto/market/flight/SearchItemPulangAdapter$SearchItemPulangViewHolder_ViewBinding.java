/*
 * Binds and releases the four ButterKnife-annotated TextViews of
 * SearchItemPulangAdapter.SearchItemPulangViewHolder. The constructor looks up each view by id in
 * the source view and assigns it to the holder, and unbind nulls those fields again. A second
 * unbind on the same binding throws because target is already cleared.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class SearchItemPulangAdapter$SearchItemPulangViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in; it is nulled on unbind and serves as the
   * already-cleared marker.
   */
  private SearchItemPulangAdapter.SearchItemPulangViewHolder target;

  @UiThread
  public SearchItemPulangAdapter$SearchItemPulangViewHolder_ViewBinding(
      SearchItemPulangAdapter.SearchItemPulangViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so an absent id or a non-TextView view makes construction throw,
    // naming the quoted field.
    target.mJamDepart = Utils.findRequiredViewAsType(source, R.id.tv_jam_depart, "field 'mJamDepart'", TextView.class);
    target.mJamReturn = Utils.findRequiredViewAsType(source, R.id.tv_jam_return, "field 'mJamReturn'", TextView.class);
    target.mKodeDepart = Utils.findRequiredViewAsType(source, R.id.kode_depart, "field 'mKodeDepart'", TextView.class);
    target.mKodeReturn = Utils.findRequiredViewAsType(source, R.id.kode_return, "field 'mKodeReturn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchItemPulangAdapter.SearchItemPulangViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJamDepart = null;
    target.mJamReturn = null;
    target.mKodeDepart = null;
    target.mKodeReturn = null;
  }
}
