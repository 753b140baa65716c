/*
 * Links a RegisterLifetimeActivity's fields to views in its window and clears them on unbind. The
 * one-argument constructor uses the decor view as the root and passes it to the two-argument one.
 * That constructor finds each view by id, checks its type and stores it in the matching field.
 */
package com.nordeto.market.memberlifetime;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class RegisterLifetimeActivity_ViewBinding implements Unbinder {
  private RegisterLifetimeActivity target;

  @UiThread
  public RegisterLifetimeActivity_ViewBinding(RegisterLifetimeActivity target) {
    // The activity must have set its content view before this runs, since every lookup is
    // required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterLifetimeActivity_ViewBinding(RegisterLifetimeActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws, and the quoted field name appears in the
    // message.
    target.mSub = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'mSub'", TextView.class);
    target.mSubBV = Utils.findRequiredViewAsType(source, R.id.subtotalbv, "field 'mSubBV'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mConSub = Utils.findRequiredViewAsType(source, R.id.conSub, "field 'mConSub'", ConstraintLayout.class);
    target.mlabelJumlah = Utils.findRequiredViewAsType(source, R.id.label_jumlah, "field 'mlabelJumlah'", TextView.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNote'", TextView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tvBonus, "field 'tvBonus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterLifetimeActivity target = this.target;
    // A repeat unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the activity's hold on its views; code that reads them
    // afterwards gets null.
    target.mSub = null;
    target.mSubBV = null;
    target.toolbar = null;
    target.mConSub = null;
    target.mlabelJumlah = null;
    target.mNote = null;
    target.tvBonus = null;
  }
}
