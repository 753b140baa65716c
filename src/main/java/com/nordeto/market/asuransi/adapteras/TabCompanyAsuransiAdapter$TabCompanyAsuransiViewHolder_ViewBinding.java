/*
 * Fills the three view fields of a TabCompanyAsuransiViewHolder from its item view, and sets them
 * back to null on unbind(). The constructor must run before the holder touches its views, and
 * unbind() may run only once per binding.
 */
package com.nordeto.market.asuransi.adapteras;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class TabCompanyAsuransiAdapter$TabCompanyAsuransiViewHolder_ViewBinding implements Unbinder {
  private TabCompanyAsuransiAdapter.TabCompanyAsuransiViewHolder target;

  @UiThread
  public TabCompanyAsuransiAdapter$TabCompanyAsuransiViewHolder_ViewBinding(TabCompanyAsuransiAdapter.TabCompanyAsuransiViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id, and the field name is in the message,
    // so a layout without one of these ids fails when the holder is created.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", WebView.class);
    target.mBacaSelengkapnya = Utils.findRequiredViewAsType(source, R.id.baca_selengkapnya, "field 'mBacaSelengkapnya'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabCompanyAsuransiAdapter.TabCompanyAsuransiViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mBacaSelengkapnya = null;
  }
}
