/*
 * Looks up the baggage and flight text views of one item view and stores them in the holder's
 * fields, then nulls them again on unbind.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class AddonsBaggageAdapter$AddonsBaggageViewHolder_ViewBinding implements Unbinder {
  private AddonsBaggageAdapter.AddonsBaggageViewHolder target;

  @UiThread
  public AddonsBaggageAdapter$AddonsBaggageViewHolder_ViewBinding(AddonsBaggageAdapter.AddonsBaggageViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not a
    // TextView, so the row layout must contain both ids.
    target.mBaggage = Utils.findRequiredViewAsType(source, R.id.baggage, "field 'mBaggage'", TextView.class);
    target.mFlight = Utils.findRequiredViewAsType(source, R.id.flight, "field 'mFlight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddonsBaggageAdapter.AddonsBaggageViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaggage = null;
    target.mFlight = null;
  }
}
