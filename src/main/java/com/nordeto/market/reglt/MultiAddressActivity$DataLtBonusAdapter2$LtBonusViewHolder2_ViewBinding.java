/*
 * Binds the quantity and section-label text views of an LtBonusViewHolder2 row. The constructor
 * looks both up by id in the row view and stores them on the holder, and unbind clears them again.
 */
package com.nordeto.market.reglt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class MultiAddressActivity$DataLtBonusAdapter2$LtBonusViewHolder2_ViewBinding implements Unbinder {
  private MultiAddressActivity.DataLtBonusAdapter2.LtBonusViewHolder2 target;

  @UiThread
  public MultiAddressActivity$DataLtBonusAdapter2$LtBonusViewHolder2_ViewBinding(
      MultiAddressActivity.DataLtBonusAdapter2.LtBonusViewHolder2 target, View source) {
    this.target = target;

    target.mJumlah = Utils.findRequiredViewAsType(source, R.id.jumlah, "field 'mJumlah'", TextView.class);
    target.labelok = Utils.findRequiredViewAsType(source, R.id.labelok, "field 'labelok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiAddressActivity.DataLtBonusAdapter2.LtBonusViewHolder2 target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJumlah = null;
    target.labelok = null;
  }
}
