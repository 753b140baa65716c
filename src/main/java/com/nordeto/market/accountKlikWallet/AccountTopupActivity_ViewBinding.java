/*
 * Assigns the six views of AccountTopupActivity that carry a BindView annotation from a root view,
 * using ButterKnife's required lookups, and unbind sets those fields back to null. The
 * one-argument constructor uses the activity window's decor view as the root.
 */
package com.nordeto.market.accountKlikWallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class AccountTopupActivity_ViewBinding implements Unbinder {
  private AccountTopupActivity target;

  @UiThread
  public AccountTopupActivity_ViewBinding(AccountTopupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountTopupActivity_ViewBinding(AccountTopupActivity target, View source) {
    this.target = target;

    target.mRedeem = Utils.findRequiredViewAsType(source, R.id.redeem, "field 'mRedeem'", Button.class);
    target.mHello = Utils.findRequiredViewAsType(source, R.id.hello, "field 'mHello'", TextView.class);
    target.mHistoryReward = Utils.findRequiredViewAsType(source, R.id.history_reward, "field 'mHistoryReward'", Button.class);
    target.mConReward = Utils.findRequiredViewAsType(source, R.id.conReward, "field 'mConReward'", ConstraintLayout.class);
    // mDevider is declared as a plain View, so the untyped lookup needs no cast.
    target.mDevider = Utils.findRequiredView(source, R.id.view12, "field 'mDevider'");
    target.mRewardUser = Utils.findRequiredViewAsType(source, R.id.reward_user, "field 'mRewardUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountTopupActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRedeem = null;
    target.mHello = null;
    target.mHistoryReward = null;
    target.mConReward = null;
    target.mDevider = null;
    target.mRewardUser = null;
  }
}
