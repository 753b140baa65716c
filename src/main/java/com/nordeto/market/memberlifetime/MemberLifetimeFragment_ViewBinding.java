/*
 * Links a MemberLifetimeFragment's fields to views under a root view supplied by the caller, and
 * clears them again. There is no constructor that finds the root itself, because a fragment's
 * views live in the view it inflates, not in a window. Binding fills every field in one pass, and
 * unbind empties the same set once.
 */
package com.nordeto.market.memberlifetime;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.AutoResizeTextView;

public class MemberLifetimeFragment_ViewBinding implements Unbinder {
  private MemberLifetimeFragment target;

  @UiThread
  public MemberLifetimeFragment_ViewBinding(MemberLifetimeFragment target, View source) {
    // target is stored first so that unbind can later reach the same fragment.
    this.target = target;

    // Every lookup is required: a missing id or a wrong view class throws, and the quoted field
    // name appears in the message.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mLoadingKR = Utils.findRequiredViewAsType(source, R.id.loading_kr, "field 'mLoadingKR'", ProgressBar.class);
    target.mLoadingKW = Utils.findRequiredViewAsType(source, R.id.loading_kw, "field 'mLoadingKW'", ProgressBar.class);
    // The loading indicators for KR, KW, KP and BV each have their own id, so the fragment can
    // show progress separately for each value.
    target.mLoadingKP = Utils.findRequiredViewAsType(source, R.id.loading_kp, "field 'mLoadingKP'", ProgressBar.class);
    target.mLoadingBV = Utils.findRequiredViewAsType(source, R.id.progress_bv, "field 'mLoadingBV'", ProgressBar.class);
    target.mProgressLifetime = Utils.findRequiredViewAsType(source, R.id.progress_lifetime, "field 'mProgressLifetime'", ProgressBar.class);
    target.mLevel = Utils.findRequiredViewAsType(source, R.id.level, "field 'mLevel'", TextView.class);
    target.mLifetimeID = Utils.findRequiredViewAsType(source, R.id.lifetimeid, "field 'mLifetimeID'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBV = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mBV'", TextView.class);
    target.mUser = Utils.findRequiredViewAsType(source, R.id.user, "field 'mUser'", TextView.class);
    // These three values use AutoResizeTextView, so the cast checks for that subclass rather than
    // plain TextView.
    target.mKlikWallet = Utils.findRequiredViewAsType(source, R.id.klikwallet, "field 'mKlikWallet'", AutoResizeTextView.class);
    target.mKlikPoint = Utils.findRequiredViewAsType(source, R.id.klikpoint, "field 'mKlikPoint'", AutoResizeTextView.class);
    target.mKlikReward = Utils.findRequiredViewAsType(source, R.id.klikreward, "field 'mKlikReward'", AutoResizeTextView.class);
    target.mConWallet = Utils.findRequiredViewAsType(source, R.id.con_wallet, "field 'mConWallet'", ConstraintLayout.class);
    target.mConReward = Utils.findRequiredViewAsType(source, R.id.con_reward, "field 'mConReward'", ConstraintLayout.class);
    target.mConPoint = Utils.findRequiredViewAsType(source, R.id.con_point, "field 'mConPoint'", ConstraintLayout.class);
    target.mCon = Utils.findRequiredViewAsType(source, R.id.con, "field 'mCon'", ConstraintLayout.class);
    target.mConMoney = Utils.findRequiredViewAsType(source, R.id.con_money, "field 'mConMoney'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberLifetimeFragment target = this.target;
    // unbind works only once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the views be released while the fragment object stays alive. Code
    // that reads them afterwards gets null.
    target.mList = null;
    target.mLoadingKR = null;
    target.mLoadingKW = null;
    target.mLoadingKP = null;
    target.mLoadingBV = null;
    target.mProgressLifetime = null;
    target.mLevel = null;
    target.mLifetimeID = null;
    target.mTitle = null;
    target.mBV = null;
    target.mUser = null;
    target.mKlikWallet = null;
    target.mKlikPoint = null;
    target.mKlikReward = null;
    target.mConWallet = null;
    target.mConReward = null;
    target.mConPoint = null;
    target.mCon = null;
    target.mConMoney = null;
  }
}
