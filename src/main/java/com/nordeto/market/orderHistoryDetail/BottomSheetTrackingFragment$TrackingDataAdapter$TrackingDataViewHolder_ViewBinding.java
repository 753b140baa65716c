/*
 * Fills the five row views of a tracking-list item holder from an inflated item view, and clears
 * them again on unbind. Each lookup is by view id and fails if the view is missing or is not of
 * the expected type, and the error names the field.
 */
package com.nordeto.market.orderHistoryDetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.vipulasri.timelineview.TimelineView;
import com.nordeto.market.R;

public class BottomSheetTrackingFragment$TrackingDataAdapter$TrackingDataViewHolder_ViewBinding implements Unbinder {
  private BottomSheetTrackingFragment.TrackingDataAdapter.TrackingDataViewHolder target;

  @UiThread
  public BottomSheetTrackingFragment$TrackingDataAdapter$TrackingDataViewHolder_ViewBinding(
      BottomSheetTrackingFragment.TrackingDataAdapter.TrackingDataViewHolder target, View source) {
    // Kept only so that unbind can reach the holder later; source must be the item view that
    // contains all five ids.
    this.target = target;

    target.mTimeline = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'mTimeline'", TimelineView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date_voucher, "field 'mDate'", TextView.class);
    target.mAsal = Utils.findRequiredViewAsType(source, R.id.asal, "field 'mAsal'", TextView.class);
    target.mTujuan = Utils.findRequiredViewAsType(source, R.id.tujuan, "field 'mTujuan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetTrackingFragment.TrackingDataAdapter.TrackingDataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind call throws instead of running twice.
    this.target = null;

    target.mTimeline = null;
    target.mStatus = null;
    target.mDate = null;
    target.mAsal = null;
    target.mTujuan = null;
  }
}
