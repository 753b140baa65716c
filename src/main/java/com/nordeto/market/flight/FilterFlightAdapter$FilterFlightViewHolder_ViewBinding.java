/*
 * Binds the check box of one filter row to the holder's mCheck field and releases it on unbind.
 * The constructor needs the row's root view. unbind may run only once, because it nulls target and
 * a second call throws.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class FilterFlightAdapter$FilterFlightViewHolder_ViewBinding implements Unbinder {
    private FilterFlightAdapter.FilterFlightViewHolder target;

    @UiThread
    public FilterFlightAdapter$FilterFlightViewHolder_ViewBinding(FilterFlightAdapter.FilterFlightViewHolder target,
                                                                  View source) {
        this.target = target;

        // Throws if R.id.check is absent from the row or is not a CheckBox.
        target.mCheck = Utils.findRequiredViewAsType(source, R.id.check, "field 'mCheck'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterFlightAdapter.FilterFlightViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheck = null;
    }
}
