/*
 * Connects a footer row holder to the fifteen views of its layout and later releases them. The
 * constructor looks each view up by id in the source view and writes it into the matching holder
 * field, so the adapter's bind code can use those fields right after the holder is built. unbind
 * clears the stored holder first, then every field, and a second call throws.
 */
package com.nordeto.market.confirmOrder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class DeliveryOrderConfirmAdapter2$FooterConfirmViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private DeliveryOrderConfirmAdapter2.FooterConfirmViewHolder target;

  @UiThread
  public DeliveryOrderConfirmAdapter2$FooterConfirmViewHolder_ViewBinding(
      DeliveryOrderConfirmAdapter2.FooterConfirmViewHolder target, View source) {
    this.target = target;

    target.mConAsuransi = Utils.findRequiredViewAsType(source, R.id.conAsuransi, "field 'mConAsuransi'", ConstraintLayout.class);
    target.mCbAsuransi = Utils.findRequiredViewAsType(source, R.id.cbAsuransi, "field 'mCbAsuransi'", CheckBox.class);
    // The insurance info icon is found by the plain id info; renaming that id in the layout breaks
    // this lookup, which fails when the holder is built.
    target.mInfoAsuransi = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoAsuransi'", ImageView.class);
    target.mAsuransiDO = Utils.findRequiredViewAsType(source, R.id.asuransi, "field 'mAsuransiDO'", TextView.class);
    target.mConTotalAsuransi = Utils.findRequiredViewAsType(source, R.id.conTotalAsuransi, "field 'mConTotalAsuransi'", ConstraintLayout.class);
    target.mLabelOngkir = Utils.findRequiredViewAsType(source, R.id.labelOngkir, "field 'mLabelOngkir'", TextView.class);
    target.mTotalBV = Utils.findRequiredViewAsType(source, R.id.total_bv, "field 'mTotalBV'", TextView.class);
    target.mConBv = Utils.findRequiredViewAsType(source, R.id.con_bv, "field 'mConBv'", ConstraintLayout.class);
    // Both pickup-related containers are required here; the adapter switches between them, so a
    // layout lacking either fails when the holder is built.
    target.desc_nonpickup = Utils.findRequiredViewAsType(source, R.id.desc_nonpickup, "field 'desc_nonpickup'", ConstraintLayout.class);
    target.keterangan_pickup = Utils.findRequiredViewAsType(source, R.id.keterangan_pickup, "field 'keterangan_pickup'", ConstraintLayout.class);
    target.text_alamat_pickup = Utils.findRequiredViewAsType(source, R.id.text_alamat_pickup, "field 'text_alamat_pickup'", TextView.class);
    target.alamat_pickup = Utils.findRequiredViewAsType(source, R.id.alamat_pickup, "field 'alamat_pickup'", TextView.class);
    target.kecamatan_pickup = Utils.findRequiredViewAsType(source, R.id.kecamatan_pickup, "field 'kecamatan_pickup'", TextView.class);
    target.city_pickup = Utils.findRequiredViewAsType(source, R.id.city_pickup, "field 'city_pickup'", TextView.class);
    target.province_pickup = Utils.findRequiredViewAsType(source, R.id.province_pickup, "field 'province_pickup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOrderConfirmAdapter2.FooterConfirmViewHolder target = this.target;
    // The holder reference is read and nulled before the fields, so a second call sees null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views once the binding is
    // released.
    target.mConAsuransi = null;
    target.mCbAsuransi = null;
    target.mInfoAsuransi = null;
    target.mAsuransiDO = null;
    target.mConTotalAsuransi = null;
    target.mLabelOngkir = null;
    target.mTotalBV = null;
    target.mConBv = null;
    target.desc_nonpickup = null;
    target.keterangan_pickup = null;
    target.text_alamat_pickup = null;
    target.alamat_pickup = null;
    target.kecamatan_pickup = null;
    target.city_pickup = null;
    target.province_pickup = null;
  }
}
