/*
 * ButterKnife binder for HistoryOrderDetailActivity. The constructor looks up 18 views by id and
 * writes them into the activity's fields, and unbind sets those same 18 fields back to null.
 */
package com.nordeto.market.orderHistoryDetail;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryOrderDetailActivity_ViewBinding implements Unbinder {
  private HistoryOrderDetailActivity target;

  @UiThread
  public HistoryOrderDetailActivity_ViewBinding(HistoryOrderDetailActivity target) {
    // With no root given, the lookup runs against the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryOrderDetailActivity_ViewBinding(HistoryOrderDetailActivity target, View source) {
    // target is kept so that unbind can later clear the same fields.
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class.
    // The quoted field name is used in the error ButterKnife raises when a required view is
    // missing.
    target.mRetur = Utils.findRequiredViewAsType(source, R.id.retur, "field 'mRetur'", Button.class);
    target.mListRetur = Utils.findRequiredViewAsType(source, R.id.listRetur, "field 'mListRetur'", RecyclerView.class);
    target.mContainerRetur = Utils.findRequiredViewAsType(source, R.id.containerRetur, "field 'mContainerRetur'", LinearLayout.class);
    target.mTotalAsuransi = Utils.findRequiredViewAsType(source, R.id.totalasuransi, "field 'mTotalAsuransi'", TextView.class);
    target.mBayar = Utils.findRequiredViewAsType(source, R.id.bayar, "field 'mBayar'", Button.class);
    target.mConNote = Utils.findRequiredViewAsType(source, R.id.conNote, "field 'mConNote'", LinearLayout.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNote'", TextView.class);
    target.mExpiredPay = Utils.findRequiredViewAsType(source, R.id.expired_payment, "field 'mExpiredPay'", TextView.class);
    target.mConPembayaranExpired = Utils.findRequiredViewAsType(source, R.id.con_pembayaran_expired, "field 'mConPembayaranExpired'", LinearLayout.class);
    // The expected class differs per field (ConstraintLayout, LinearLayout, CardView and others),
    // and each must match the view declared in the layout for the cast to succeed.
    target.mConLifetimeid = Utils.findRequiredViewAsType(source, R.id.con_lifetimeid, "field 'mConLifetimeid'", ConstraintLayout.class);
    target.mLifetimeid = Utils.findRequiredViewAsType(source, R.id.lifetimeid, "field 'mLifetimeid'", TextView.class);
    target.mConSubBV = Utils.findRequiredViewAsType(source, R.id.con_sub_bv, "field 'mConSubBV'", ConstraintLayout.class);
    target.mSubBV = Utils.findRequiredViewAsType(source, R.id.subtotal_bv, "field 'mSubBV'", TextView.class);
    target.mConWallet = Utils.findRequiredViewAsType(source, R.id.con_wallet, "field 'mConWallet'", ConstraintLayout.class);
    target.mConReward = Utils.findRequiredViewAsType(source, R.id.container_reward, "field 'mConReward'", ConstraintLayout.class);
    target.mKlikReward = Utils.findRequiredViewAsType(source, R.id.klikreward, "field 'mKlikReward'", TextView.class);
    target.text_alamat_pengiriman = Utils.findRequiredViewAsType(source, R.id.text_alamat_pengiriman, "field 'text_alamat_pengiriman'", TextView.class);
    target.alamat_pengiriman = Utils.findRequiredViewAsType(source, R.id.alamat_pengiriman, "field 'alamat_pengiriman'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryOrderDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so the activity holds no view references
    // after unbind; any field added above needs a matching line here.
    target.mRetur = null;
    target.mListRetur = null;
    target.mContainerRetur = null;
    target.mTotalAsuransi = null;
    target.mBayar = null;
    target.mConNote = null;
    target.mNote = null;
    target.mExpiredPay = null;
    target.mConPembayaranExpired = null;
    target.mConLifetimeid = null;
    target.mLifetimeid = null;
    target.mConSubBV = null;
    target.mSubBV = null;
    target.mConWallet = null;
    target.mConReward = null;
    target.mKlikReward = null;
    target.text_alamat_pengiriman = null;
    target.alamat_pengiriman = null;
  }
}
