/*
 * Binds the fragment's progress bar from its view on construction and clears it again in unbind;
 * each instance serves one fragment and can be unbound once.
 */
package com.nordeto.market.historyWallet;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class HistoryWalletFragment_ViewBinding implements Unbinder {
  private HistoryWalletFragment target;

  @UiThread
  public HistoryWalletFragment_ViewBinding(HistoryWalletFragment target, View source) {
    this.target = target;

    // Throws when source lacks a progress_bar view or that view is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryWalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
