/*
 * Connects the view fields of a LifetimeOriProdActivity to the views in its layout and releases
 * them again, implementing ButterKnife's Unbinder. The constructor that takes only the activity
 * uses the window's decor view as the search root and delegates to the constructor that takes a
 * source view. That constructor resolves every field by id with a type check. unbind drops the
 * stored target and nulls each bound field, and it works only once per binding.
 */
package com.nordeto.market.memberlifetime;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.AutoResizeTextView;
import com.nordeto.market.common.helper.Slidr;

public class LifetimeOriProdActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were assigned; cleared to null in unbind so that a second call is
   * detected.
   */
  private LifetimeOriProdActivity target;

  @UiThread
  public LifetimeOriProdActivity_ViewBinding(LifetimeOriProdActivity target) {
    // Searching from the decor view reaches every id in the content layout, so setContentView must
    // already have run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LifetimeOriProdActivity_ViewBinding(LifetimeOriProdActivity target, View source) {
    this.target = target;

    // A lookup throws if the id is absent or the view is of another type; the quoted text
    // identifies the field in the error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.mTotalBV = Utils.findRequiredViewAsType(source, R.id.total_bv, "field 'mTotalBV'", TextView.class);
    target.mLifetimeID = Utils.findRequiredViewAsType(source, R.id.lifetimeid, "field 'mLifetimeID'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLevel = Utils.findRequiredViewAsType(source, R.id.level, "field 'mLevel'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.slidr, "field 'mProgress'", Slidr.class);
    target.mCon = Utils.findRequiredViewAsType(source, R.id.cons, "field 'mCon'", ConstraintLayout.class);
    target.mLabelBV = Utils.findRequiredViewAsType(source, R.id.labelbv, "field 'mLabelBV'", TextView.class);
    target.mConSaldoKR = Utils.findRequiredViewAsType(source, R.id.con_reward, "field 'mConSaldoKR'", ConstraintLayout.class);
    target.mConSaldoKW = Utils.findRequiredViewAsType(source, R.id.cons_wallet, "field 'mConSaldoKW'", ConstraintLayout.class);
    target.mConIsiSaldo = Utils.findRequiredViewAsType(source, R.id.con_isisaldo, "field 'mConIsiSaldo'", ConstraintLayout.class);
    target.mKR = Utils.findRequiredViewAsType(source, R.id.klikreward, "field 'mKR'", AutoResizeTextView.class);
    target.mKW = Utils.findRequiredViewAsType(source, R.id.klikwallet, "field 'mKW'", AutoResizeTextView.class);
    // mLine is typed as a plain View, so no type check is needed when it is fetched.
    target.mLine = Utils.findRequiredView(source, R.id.line2, "field 'mLine'");
    target.mConMoney = Utils.findRequiredViewAsType(source, R.id.con_money, "field 'mConMoney'", ConstraintLayout.class);
    target.mNested = Utils.findRequiredViewAsType(source, R.id.nested, "field 'mNested'", NestedScrollView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button_plus_wallet, "field 'mButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifetimeOriProdActivity target = this.target;
    // Once the target is null, any further unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to the views.
    target.name = null;
    target.mTotalBV = null;
    target.mLifetimeID = null;
    target.mTitle = null;
    target.mLevel = null;
    target.mProgress = null;
    target.mCon = null;
    target.mLabelBV = null;
    target.mConSaldoKR = null;
    target.mConSaldoKW = null;
    target.mConIsiSaldo = null;
    target.mKR = null;
    target.mKW = null;
    target.mLine = null;
    target.mConMoney = null;
    target.mNested = null;
    target.mButton = null;
  }
}
