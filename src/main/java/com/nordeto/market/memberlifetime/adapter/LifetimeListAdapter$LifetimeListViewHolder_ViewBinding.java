/*
 * Connects the image, title, note text and card view of a lifetime-member row holder to views in
 * the row, and clears all four on unbind. The first unbind drops the holder reference; any later
 * call throws.
 */
package com.nordeto.market.memberlifetime.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.nordeto.market.R;

public class LifetimeListAdapter$LifetimeListViewHolder_ViewBinding implements Unbinder {
  private LifetimeListAdapter.LifetimeListViewHolder target;

  @UiThread
  public LifetimeListAdapter$LifetimeListViewHolder_ViewBinding(
      LifetimeListAdapter.LifetimeListViewHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mComingSoon = Utils.findRequiredViewAsType(source, R.id.coming_soon, "field 'mComingSoon'", TextView.class);
    // The card is found as a MaterialCardView so the adapter can change its stroke colour.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView2, "field 'mCardView'", MaterialCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifetimeListAdapter.LifetimeListViewHolder target = this.target;
    // A repeated unbind sees target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mComingSoon = null;
    target.mCardView = null;
  }
}
