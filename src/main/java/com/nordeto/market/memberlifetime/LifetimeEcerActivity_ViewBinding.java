/*
 * Connects the view fields of a LifetimeEcerActivity to the views in its layout and later
 * disconnects them, as a ButterKnife Unbinder. The one-argument constructor passes the activity
 * window's decor view as the search root to the two-argument constructor. That constructor looks
 * up each view by id, checks its type and assigns it to the matching field. unbind clears the
 * stored target and every bound field, and it may be called only once per binding.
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

public class LifetimeEcerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled in; unbind sets this to null so that a repeated call can be
   * detected.
   */
  private LifetimeEcerActivity target;

  @UiThread
  public LifetimeEcerActivity_ViewBinding(LifetimeEcerActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found from it; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LifetimeEcerActivity_ViewBinding(LifetimeEcerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view has a different type;
    // the quoted text names the field in that error.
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
    // mLine is declared as a plain View, so it is fetched without a type check.
    target.mLine = Utils.findRequiredView(source, R.id.line2, "field 'mLine'");
    target.mConMoney = Utils.findRequiredViewAsType(source, R.id.con_money, "field 'mConMoney'", ConstraintLayout.class);
    target.mNested = Utils.findRequiredViewAsType(source, R.id.nested, "field 'mNested'", NestedScrollView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button_plus_wallet, "field 'mButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifetimeEcerActivity target = this.target;
    // After the first unbind the target is null, so a second call ends here with an exception and
    // does nothing else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views.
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
