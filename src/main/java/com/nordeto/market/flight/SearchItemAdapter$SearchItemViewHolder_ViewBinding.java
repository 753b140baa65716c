/*
 * Binds and releases the four ButterKnife-annotated TextViews of
 * SearchItemAdapter.SearchItemViewHolder. The constructor looks each view up by id in the source
 * view and stores it on the holder, and unbind sets those fields back to null. Each binding can be
 * unbound once: a second call finds target already null and throws.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class SearchItemAdapter$SearchItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private SearchItemAdapter.SearchItemViewHolder target;

  @UiThread
  public SearchItemAdapter$SearchItemViewHolder_ViewBinding(SearchItemAdapter.SearchItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes the constructor
    // throw, naming the quoted field.
    target.mJamDepart = Utils.findRequiredViewAsType(source, R.id.tv_jam_depart, "field 'mJamDepart'", TextView.class);
    target.mJamReturn = Utils.findRequiredViewAsType(source, R.id.tv_jam_return, "field 'mJamReturn'", TextView.class);
    target.mKodeDepart = Utils.findRequiredViewAsType(source, R.id.kode_depart, "field 'mKodeDepart'", TextView.class);
    target.mKodeReturn = Utils.findRequiredViewAsType(source, R.id.kode_return, "field 'mKodeReturn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchItemAdapter.SearchItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJamDepart = null;
    target.mJamReturn = null;
    target.mKodeDepart = null;
    target.mKodeReturn = null;
  }
}
