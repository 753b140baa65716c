/*
 * Connects the eight annotated views of a DataLtBonusAdapter row to its LtBonusViewHolder and
 * later releases them. ButterKnife.bind in the holder's constructor creates this object; the
 * constructor here fills the fields by id, and unbind nulls them once.
 */
package com.nordeto.market.reglt.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class DataLtBonusAdapter$LtBonusViewHolder_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the holder's fields; null after unbind.
   */
  private DataLtBonusAdapter.LtBonusViewHolder target;

  @UiThread
  public DataLtBonusAdapter$LtBonusViewHolder_ViewBinding(DataLtBonusAdapter.LtBonusViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist in the row and hold a view of the given class, or
    // binding fails, so item_lt_bonus must contain all eight.
    target.mKomisi = Utils.findRequiredViewAsType(source, R.id.komisi, "field 'mKomisi'", TextView.class);
    target.mHarga = Utils.findRequiredViewAsType(source, R.id.harga, "field 'mHarga'", TextView.class);
    // The field name differs from the id: tv_totallt is bound to subTot.
    target.tv_totallt = Utils.findRequiredViewAsType(source, R.id.subTot, "field 'tv_totallt'", TextView.class);
    target.mHargaNormal = Utils.findRequiredViewAsType(source, R.id.harga_normal, "field 'mHargaNormal'", TextView.class);
    target.mCon = Utils.findRequiredViewAsType(source, R.id.constraintLayout8, "field 'mCon'", ConstraintLayout.class);
    target.mMaxAmbil = Utils.findRequiredViewAsType(source, R.id.max_ambil, "field 'mMaxAmbil'", TextView.class);
    target.mKomisiT = Utils.findRequiredViewAsType(source, R.id.komisit, "field 'mKomisiT'", TextView.class);
    target.mBV = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mBV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataLtBonusAdapter.LtBonusViewHolder target = this.target;
    // The target is nulled below, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKomisi = null;
    target.mHarga = null;
    target.tv_totallt = null;
    target.mHargaNormal = null;
    target.mCon = null;
    target.mMaxAmbil = null;
    target.mKomisiT = null;
    target.mBV = null;
  }
}
