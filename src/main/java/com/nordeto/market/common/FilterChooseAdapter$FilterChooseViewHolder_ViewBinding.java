/*
 * Binds the view holder's mRadioButton to the view with id radioB inside the given item view, and
 * sets it back to null on unbind. A missing or wrongly typed view makes the lookup throw, and the
 * message names the field. Calling unbind a second time throws IllegalStateException.
 */
package com.nordeto.market.common;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class FilterChooseAdapter$FilterChooseViewHolder_ViewBinding implements Unbinder {
  private FilterChooseAdapter.FilterChooseViewHolder target;

  @UiThread
  public FilterChooseAdapter$FilterChooseViewHolder_ViewBinding(
      FilterChooseAdapter.FilterChooseViewHolder target, View source) {
    this.target = target;

    target.mRadioButton = Utils.findRequiredViewAsType(source, R.id.radioB, "field 'mRadioButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterChooseAdapter.FilterChooseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioButton = null;
  }
}
