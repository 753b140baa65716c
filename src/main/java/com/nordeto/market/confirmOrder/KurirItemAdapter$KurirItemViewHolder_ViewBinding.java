/*
 * Binds the view holder's check box to the row's radioButton view and clears it on unbind. Each
 * binding can be unbound only once, because a second unbind finds its target already null and
 * throws IllegalStateException.
 */
package com.nordeto.market.confirmOrder;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class KurirItemAdapter$KurirItemViewHolder_ViewBinding implements Unbinder {
  private KurirItemAdapter.KurirItemViewHolder target;

  @UiThread
  public KurirItemAdapter$KurirItemViewHolder_ViewBinding(KurirItemAdapter.KurirItemViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife throws if the row has no view with this id or that view is not a CheckBox.
    target.mRadioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'mRadioButton'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KurirItemAdapter.KurirItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioButton = null;
  }
}
