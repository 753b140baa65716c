/*
 * Fills KurirFragment's three view fields by looking up their IDs in the inflated layout, and
 * fails at once if a view is missing or of the wrong type. unbind nulls those fields.
 */
package com.nordeto.market.confirmOrder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class KurirFragment_ViewBinding implements Unbinder {
  private KurirFragment target;

  @UiThread
  public KurirFragment_ViewBinding(KurirFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mList'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTitle'", TextView.class);
    target.mPilih = Utils.findRequiredViewAsType(source, R.id.pilih, "field 'mPilih'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KurirFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mTitle = null;
    target.mPilih = null;
  }
}
