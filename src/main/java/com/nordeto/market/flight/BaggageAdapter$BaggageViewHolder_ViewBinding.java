/*
 * Looks up the logo image, the flight-code text, two info text views and the baggage spinner of
 * one baggage row, stores them in the holder and nulls them on unbind.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class BaggageAdapter$BaggageViewHolder_ViewBinding implements Unbinder {
  private BaggageAdapter.BaggageViewHolder target;

  @UiThread
  public BaggageAdapter$BaggageViewHolder_ViewBinding(BaggageAdapter.BaggageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so the row
    // layout must hold all five ids.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mKodePenerbangan = Utils.findRequiredViewAsType(source, R.id.kodepenerbangan, "field 'mKodePenerbangan'", TextView.class);
    target.mInfo1 = Utils.findRequiredViewAsType(source, R.id.info1, "field 'mInfo1'", TextView.class);
    target.mInfo2 = Utils.findRequiredViewAsType(source, R.id.info2, "field 'mInfo2'", TextView.class);
    target.mSpinnerBagasi = Utils.findRequiredViewAsType(source, R.id.SpinnerBagasi, "field 'mSpinnerBagasi'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaggageAdapter.BaggageViewHolder target = this.target;
    // Calling unbind twice fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mKodePenerbangan = null;
    target.mInfo1 = null;
    target.mInfo2 = null;
    target.mSpinnerBagasi = null;
  }
}
