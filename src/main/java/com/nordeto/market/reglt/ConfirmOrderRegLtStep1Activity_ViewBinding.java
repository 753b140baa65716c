/*
 * Binds twenty-two views of ConfirmOrderRegLtStep1Activity by resource id and clears them again on
 * unbind. The constructor takes each view from the source root through
 * Utils.findRequiredViewAsType and writes it straight into a package-visible field of the
 * activity, so the activity can use those fields only after the binding is built. unbind releases
 * the same twenty-two fields in the same order and refuses a second call, so one instance serves
 * one bind and one unbind.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;
import com.nordeto.market.common.NonScrollExpandableListView;

public class ConfirmOrderRegLtStep1Activity_ViewBinding implements Unbinder {
  private ConfirmOrderRegLtStep1Activity target;

  @UiThread
  public ConfirmOrderRegLtStep1Activity_ViewBinding(ConfirmOrderRegLtStep1Activity target) {
    // Takes the decor view as root, so this form only works once the activity's content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderRegLtStep1Activity_ViewBinding(ConfirmOrderRegLtStep1Activity target,
      View source) {
    this.target = target;

    // Here listAddress must be a NonScrollExpandableListView; a RecyclerView under this id would
    // make the cast check fail and throw.
    target.mListAddress = Utils.findRequiredViewAsType(source, R.id.listAddress, "field 'mListAddress'", NonScrollExpandableListView.class);
    target.mContainerAlamat = Utils.findRequiredViewAsType(source, R.id.container_alamat, "field 'mContainerAlamat'", LinearLayout.class);
    target.mFrameKurir = Utils.findRequiredViewAsType(source, R.id.frameKurir, "field 'mFrameKurir'", FrameLayout.class);
    target.mListPay = Utils.findRequiredViewAsType(source, R.id.list_payment, "field 'mListPay'", RecyclerView.class);
    target.mFeeT = Utils.findRequiredViewAsType(source, R.id.fee, "field 'mFeeT'", TextView.class);
    target.mConFee = Utils.findRequiredViewAsType(source, R.id.conFeePembayaran, "field 'mConFee'", ConstraintLayout.class);
    // The id textView125 carries no hint of its role, so the field name mFeeLabel is what tells
    // what it holds.
    target.mFeeLabel = Utils.findRequiredViewAsType(source, R.id.textView125, "field 'mFeeLabel'", TextView.class);
    target.mListBeli = Utils.findRequiredViewAsType(source, R.id.rv_confirm_order, "field 'mListBeli'", RecyclerView.class);
    target.mConPromo = Utils.findRequiredViewAsType(source, R.id.conPromo, "field 'mConPromo'", ConstraintLayout.class);
    target.mTotalPromo = Utils.findRequiredViewAsType(source, R.id.totalpromo, "field 'mTotalPromo'", TextView.class);
    target.mContainerBonus = Utils.findRequiredViewAsType(source, R.id.container_bonus, "field 'mContainerBonus'", ConstraintLayout.class);
    // This field name breaks the m-prefix pattern, so code referring to it must use rv_bonus
    // exactly.
    target.rv_bonus = Utils.findRequiredViewAsType(source, R.id.list_bonus, "field 'rv_bonus'", RecyclerView.class);
    target.mMultiAddress = Utils.findRequiredViewAsType(source, R.id.multiaddress, "field 'mMultiAddress'", TextView.class);
    target.mGantiAlamat = Utils.findRequiredViewAsType(source, R.id.ganti_alamat, "field 'mGantiAlamat'", TextView.class);
    target.mContainerBawah = Utils.findRequiredViewAsType(source, R.id.containerBawah, "field 'mContainerBawah'", LinearLayout.class);
    target.mTotal_bv = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mTotal_bv'", TextView.class);
    target.mConBV = Utils.findRequiredViewAsType(source, R.id.con_bv, "field 'mConBV'", ConstraintLayout.class);
    target.mContainerWallet = Utils.findRequiredViewAsType(source, R.id.containerWallet, "field 'mContainerWallet'", ConstraintLayout.class);
    target.mLabelDiskon1 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'mLabelDiskon1'", TextView.class);
    target.mLabelDiskon2 = Utils.findRequiredViewAsType(source, R.id.diskonOngkirLabel, "field 'mLabelDiskon2'", TextView.class);
    // set_default_stokis and default_stokis_msg are separate views: a TextView to act on and a
    // message TextView.
    target.mDefaultStokis = Utils.findRequiredViewAsType(source, R.id.set_default_stokis, "field 'mDefaultStokis'", TextView.class);
    // This field is also spelled differently from the rest (capital V, "Stockis" with ck).
    target.VDefaultStockis = Utils.findRequiredViewAsType(source, R.id.default_stokis_msg, "field 'VDefaultStockis'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderRegLtStep1Activity target = this.target;
    // Guards against double unbind: target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so even if a later line failed, the binding could not be reused.
    this.target = null;

    // Each bound field is released here so the views are not kept alive through the activity once
    // unbound.
    target.mListAddress = null;
    target.mContainerAlamat = null;
    target.mFrameKurir = null;
    target.mListPay = null;
    target.mFeeT = null;
    target.mConFee = null;
    target.mFeeLabel = null;
    target.mListBeli = null;
    target.mConPromo = null;
    target.mTotalPromo = null;
    target.mContainerBonus = null;
    target.rv_bonus = null;
    target.mMultiAddress = null;
    target.mGantiAlamat = null;
    target.mContainerBawah = null;
    target.mTotal_bv = null;
    target.mConBV = null;
    target.mContainerWallet = null;
    target.mLabelDiskon1 = null;
    target.mLabelDiskon2 = null;
    target.mDefaultStokis = null;
    // Must stay in step with the constructor: a field bound above but not cleared here would keep
    // its view referenced after unbind.
    target.VDefaultStockis = null;
  }
}
