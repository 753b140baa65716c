/*
 * Binds the three views of BottomSheetTrackingFragment to its fields and clears them later. The
 * constructor looks up list_transaction, progressBar and notFound in the given view and fails if
 * one is missing or has another type. unbind drops the references.
 */
package com.nordeto.market.orderHistoryDetail;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class BottomSheetTrackingFragment_ViewBinding implements Unbinder {
  private BottomSheetTrackingFragment target;

  @UiThread
  public BottomSheetTrackingFragment_ViewBinding(BottomSheetTrackingFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list_transaction, "field 'mList'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNotFound = Utils.findRequiredViewAsType(source, R.id.notFound, "field 'mNotFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetTrackingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of repeating.
    this.target = null;

    target.mList = null;
    target.mProgressBar = null;
    target.mNotFound = null;
  }
}
