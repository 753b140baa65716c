/*
 * Binds the four annotated view fields of a ProdukChooseViewHolder to views found in its item
 * layout. It also clears them again when asked. The constructor does the lookups once per holder,
 * and unbind nulls the same four fields.
 */
package com.nordeto.market.reglt.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ProdukChooseAdapter$ProdukChooseViewHolder_ViewBinding implements Unbinder {
  private ProdukChooseAdapter.ProdukChooseViewHolder target;

  @UiThread
  public ProdukChooseAdapter$ProdukChooseViewHolder_ViewBinding(ProdukChooseAdapter.ProdukChooseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names the field in its description string, so a layout missing that id or
    // holding the wrong view type fails with a message naming the field.
    target.mHarga = Utils.findRequiredViewAsType(source, R.id.harga, "field 'mHarga'", TextView.class);
    target.mLabelok = Utils.findRequiredViewAsType(source, R.id.labelok, "field 'mLabelok'", TextView.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheck'", CheckBox.class);
    target.t_jumlah = Utils.findRequiredViewAsType(source, R.id.jum, "field 't_jumlah'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdukChooseAdapter.ProdukChooseViewHolder target = this.target;
    // The target reference doubles as a bound flag, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHarga = null;
    target.mLabelok = null;
    target.mCheck = null;
    target.t_jumlah = null;
  }
}
