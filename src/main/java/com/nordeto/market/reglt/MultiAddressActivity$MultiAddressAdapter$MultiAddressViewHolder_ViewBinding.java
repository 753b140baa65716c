/*
 * Connects the fourteen views of a MultiAddressViewHolder row to the holder's fields, then
 * releases them again. The constructor runs on the UI thread with the inflated row as source. Each
 * lookup by id goes through ButterKnife's Utils, which throws if the view is missing or has
 * another type, and names the quoted field in the message. unbind drops its holder reference first
 * and then nulls every field, so the views are no longer held through the holder.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class MultiAddressActivity$MultiAddressAdapter$MultiAddressViewHolder_ViewBinding implements Unbinder {
  private MultiAddressActivity.MultiAddressAdapter.MultiAddressViewHolder target;

  @UiThread
  public MultiAddressActivity$MultiAddressAdapter$MultiAddressViewHolder_ViewBinding(
      MultiAddressActivity.MultiAddressAdapter.MultiAddressViewHolder target, View source) {
    this.target = target;

    target.mNama = Utils.findRequiredViewAsType(source, R.id.nama, "field 'mNama'", TextView.class);
    // mList must resolve to a RecyclerView because the holder constructor sets the nested product
    // adapter on it right after binding.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mHp = Utils.findRequiredViewAsType(source, R.id.hp, "field 'mHp'", TextView.class);
    target.mOngkir = Utils.findRequiredViewAsType(source, R.id.ongkir, "field 'mOngkir'", TextView.class);
    target.mBerat = Utils.findRequiredViewAsType(source, R.id.berat, "field 'mBerat'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'mInfoText'", TextView.class);
    target.mInfoLabel = Utils.findRequiredViewAsType(source, R.id.info_label, "field 'mInfoLabel'", TextView.class);
    target.mKurir = Utils.findRequiredViewAsType(source, R.id.kurir, "field 'mKurir'", TextView.class);
    target.mAsuransi = Utils.findRequiredViewAsType(source, R.id.asuransi, "field 'mAsuransi'", TextView.class);
    target.mStatus_pengiriman = Utils.findRequiredViewAsType(source, R.id.status_pengiriman, "field 'mStatus_pengiriman'", TextView.class);
    // mConResi is the only lookup typed as ConstraintLayout; it is the container that
    // onBindViewHolder shows or hides as a whole depending on no_resi.
    target.mConResi = Utils.findRequiredViewAsType(source, R.id.con_resi, "field 'mConResi'", ConstraintLayout.class);
    target.mResi = Utils.findRequiredViewAsType(source, R.id.resi, "field 'mResi'", TextView.class);
    target.mCopyResi = Utils.findRequiredViewAsType(source, R.id.copy_resi, "field 'mCopyResi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiAddressActivity.MultiAddressAdapter.MultiAddressViewHolder target = this.target;
    // Calling unbind twice throws here instead of silently nulling fields on a holder that was
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNama = null;
    target.mList = null;
    target.mAddress = null;
    target.mHp = null;
    target.mOngkir = null;
    target.mBerat = null;
    target.mInfoText = null;
    target.mInfoLabel = null;
    target.mKurir = null;
    target.mAsuransi = null;
    target.mStatus_pengiriman = null;
    target.mConResi = null;
    target.mResi = null;
    target.mCopyResi = null;
  }
}
