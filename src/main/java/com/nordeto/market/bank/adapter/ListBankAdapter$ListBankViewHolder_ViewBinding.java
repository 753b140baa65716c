/*
 * Connects a ListBankViewHolder's mPilihBank field to the CheckBox with id pilihbank in the item
 * view, and clears it again. The constructor binds the field. unbind may run only once: it nulls
 * target, so a second call throws IllegalStateException.
 */
package com.nordeto.market.bank.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ListBankAdapter$ListBankViewHolder_ViewBinding implements Unbinder {
  private ListBankAdapter.ListBankViewHolder target;

  @UiThread
  public ListBankAdapter$ListBankViewHolder_ViewBinding(ListBankAdapter.ListBankViewHolder target,
      View source) {
    this.target = target;

    target.mPilihBank = Utils.findRequiredViewAsType(source, R.id.pilihbank, "field 'mPilihBank'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListBankAdapter.ListBankViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPilihBank = null;
  }
}
