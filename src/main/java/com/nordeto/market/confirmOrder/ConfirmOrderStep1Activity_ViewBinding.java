/*
 * Assigns seven view fields of ConfirmOrderStep1Activity by id and releases them through
 * Unbinder.unbind, in the same way as ConfirmOrderActivity_ViewBinding. Construction fills each
 * field in turn. unbind clears the stored target before nulling the fields, so it may run only
 * once.
 */
package com.nordeto.market.confirmOrder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ConfirmOrderStep1Activity_ViewBinding implements Unbinder {
  private ConfirmOrderStep1Activity target;

  @UiThread
  public ConfirmOrderStep1Activity_ViewBinding(ConfirmOrderStep1Activity target) {
    // Searches the window's decor view, so the activity's layout must be set before this runs, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderStep1Activity_ViewBinding(ConfirmOrderStep1Activity target, View source) {
    this.target = target;

    target.mFrameKurir = Utils.findRequiredViewAsType(source, R.id.frameKurir, "field 'mFrameKurir'", FrameLayout.class);
    // Uses the same conTotalAsuransi id that ConfirmOrderActivity_ViewBinding binds to
    // mConTotalAsuransi.
    target.mConAsuransi = Utils.findRequiredViewAsType(source, R.id.conTotalAsuransi, "field 'mConAsuransi'", ConstraintLayout.class);
    target.mTotalAsuransi = Utils.findRequiredViewAsType(source, R.id.totalasuransi, "field 'mTotalAsuransi'", TextView.class);
    target.mConLifetime = Utils.findRequiredViewAsType(source, R.id.con_lifetime, "field 'mConLifetime'", ConstraintLayout.class);
    target.mLifetimeID = Utils.findRequiredViewAsType(source, R.id.lifetimeid, "field 'mLifetimeID'", TextView.class);
    target.mConTotalBV = Utils.findRequiredViewAsType(source, R.id.con_total_bv, "field 'mConTotalBV'", ConstraintLayout.class);
    target.mTotalBV = Utils.findRequiredViewAsType(source, R.id.total_bv, "field 'mTotalBV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderStep1Activity target = this.target;
    // Throws on a second call, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, leaving the activity with no bound views.
    target.mFrameKurir = null;
    target.mConAsuransi = null;
    target.mTotalAsuransi = null;
    target.mConLifetime = null;
    target.mLifetimeID = null;
    target.mConTotalBV = null;
    target.mTotalBV = null;
  }
}
