/*
 * Connects thirteen view fields of the detail activity to views in its layout, and later clears
 * them. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one searches any root it is given. Each lookup is required and typed, so a missing
 * id or a view of another class throws during construction. unbind() undoes the work: it drops the
 * activity reference first and then nulls every field, so it can succeed once per binding.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistBuyRegLTDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(), and null afterwards; a second unbind() call is
   * detected by this null.
   */
  private HistBuyRegLTDetailActivity target;

  @UiThread
  public HistBuyRegLTDetailActivity_ViewBinding(HistBuyRegLTDetailActivity target) {
    // The decor view is the root of the whole window, so each id below may sit anywhere in the
    // activity's content, not in one sub-tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistBuyRegLTDetailActivity_ViewBinding(HistBuyRegLTDetailActivity target, View source) {
    this.target = target;

    // The quoted field name ends up in the exception message when a lookup fails, so the error
    // says which field had no matching view.
    target.mNotFound2 = Utils.findRequiredViewAsType(source, R.id.notfound2, "field 'mNotFound2'", TextView.class);
    target.mStatusTrans = Utils.findRequiredViewAsType(source, R.id.statustransaksi, "field 'mStatusTrans'", TextView.class);
    target.mContainerStatusTrans = Utils.findRequiredViewAsType(source, R.id.containerStatusTrans, "field 'mContainerStatusTrans'", ConstraintLayout.class);
    target.mListAddress = Utils.findRequiredViewAsType(source, R.id.listAddress, "field 'mListAddress'", RecyclerView.class);
    target.mContainerAlamat = Utils.findRequiredViewAsType(source, R.id.container_alamat, "field 'mContainerAlamat'", LinearLayout.class);
    target.mMetodeBayar = Utils.findRequiredViewAsType(source, R.id.metodebayar, "field 'mMetodeBayar'", TextView.class);
    target.mTotalPromo = Utils.findRequiredViewAsType(source, R.id.totalpromo, "field 'mTotalPromo'", TextView.class);
    target.mConPromo = Utils.findRequiredViewAsType(source, R.id.conPromo, "field 'mConPromo'", ConstraintLayout.class);
    target.mConBV = Utils.findRequiredViewAsType(source, R.id.con_total_bv, "field 'mConBV'", ConstraintLayout.class);
    target.mListPromo = Utils.findRequiredViewAsType(source, R.id.rv_detail_promo, "field 'mListPromo'", RecyclerView.class);
    target.mNotFoundPromo = Utils.findRequiredViewAsType(source, R.id.notfound3, "field 'mNotFoundPromo'", TextView.class);
    target.mTotalBV = Utils.findRequiredViewAsType(source, R.id.total_bv, "field 'mTotalBV'", TextView.class);
    target.code_lifetimeid = Utils.findRequiredViewAsType(source, R.id.code_lifetimeid, "field 'code_lifetimeid'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistBuyRegLTDetailActivity target = this.target;
    // The reference is copied to a local and cleared before any field is nulled, so a repeated
    // call throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be collected even while the activity object itself is
    // still referenced.
    target.mNotFound2 = null;
    target.mStatusTrans = null;
    target.mContainerStatusTrans = null;
    target.mListAddress = null;
    target.mContainerAlamat = null;
    target.mMetodeBayar = null;
    target.mTotalPromo = null;
    target.mConPromo = null;
    target.mConBV = null;
    target.mListPromo = null;
    target.mNotFoundPromo = null;
    target.mTotalBV = null;
    target.code_lifetimeid = null;
  }
}
