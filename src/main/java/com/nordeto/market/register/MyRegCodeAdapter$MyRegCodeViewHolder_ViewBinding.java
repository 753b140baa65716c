/*
 * Connects the view holder's five fields to views found by id in the item layout and clears them
 * again on unbind. The constructor throws if any id is missing or its view has the wrong type.
 * Unbind may run only once, because a second call throws.
 */
package com.nordeto.market.register;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class MyRegCodeAdapter$MyRegCodeViewHolder_ViewBinding implements Unbinder {
  private MyRegCodeAdapter.MyRegCodeViewHolder target;

  @UiThread
  public MyRegCodeAdapter$MyRegCodeViewHolder_ViewBinding(MyRegCodeAdapter.MyRegCodeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes the field's name, so a missing or mistyped view reports which field
    // failed.
    target.mKode = Utils.findRequiredViewAsType(source, R.id.kode, "field 'mKode'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date_voucher, "field 'mDate'", TextView.class);
    target.mTipe = Utils.findRequiredViewAsType(source, R.id.tipe, "field 'mTipe'", TextView.class);
    target.mUser = Utils.findRequiredViewAsType(source, R.id.user, "field 'mUser'", TextView.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCard'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRegCodeAdapter.MyRegCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeated unbind throw instead of
    // running again.
    this.target = null;

    target.mKode = null;
    target.mDate = null;
    target.mTipe = null;
    target.mUser = null;
    target.mCard = null;
  }
}
