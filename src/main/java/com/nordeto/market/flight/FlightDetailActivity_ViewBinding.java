/*
 * Attaches nine views of a FlightDetailActivity to its fields and detaches them. The one-argument
 * constructor searches the window's decor view; the two-argument one accepts any root that holds
 * these ids. Each lookup throws if an id is missing or has another view type, so the layout must
 * contain all nine. unbind clears target first, then every bound field, and a repeated call
 * throws.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class FlightDetailActivity_ViewBinding implements Unbinder {
    private FlightDetailActivity target;

    @UiThread
    public FlightDetailActivity_ViewBinding(FlightDetailActivity target) {
        // Uses the whole window as the search root for every id below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlightDetailActivity_ViewBinding(FlightDetailActivity target, View source) {
        this.target = target;

        // The quoted string names the field in the exception message when the lookup fails.
        target.mCheckAsuransi = Utils.findRequiredViewAsType(source, R.id.checkAsuransi, "field 'mCheckAsuransi'", CheckBox.class);
        target.mNoteAsuransi = Utils.findRequiredViewAsType(source, R.id.noteAsuransi, "field 'mNoteAsuransi'", TextView.class);
        target.mHargaAsuransi = Utils.findRequiredViewAsType(source, R.id.hargaAsuransi, "field 'mHargaAsuransi'", TextView.class);
        // mConAsuransi, a CardView, and mConsAsuransi, a ConstraintLayout, come from different ids
        // and are separate views.
        target.mConAsuransi = Utils.findRequiredViewAsType(source, R.id.con_asuransi, "field 'mConAsuransi'", CardView.class);
        target.mConsAsuransi = Utils.findRequiredViewAsType(source, R.id.containerAsuransi, "field 'mConsAsuransi'", ConstraintLayout.class);
        target.mConBagasi = Utils.findRequiredViewAsType(source, R.id.containerBagasi, "field 'mConBagasi'", ConstraintLayout.class);
        target.mTotalAsuransi = Utils.findRequiredViewAsType(source, R.id.asuransi, "field 'mTotalAsuransi'", TextView.class);
        target.mHargaBagasi = Utils.findRequiredViewAsType(source, R.id.bagasi, "field 'mHargaBagasi'", TextView.class);
        // R.id.switchData must be an android.widget.Switch or a subclass, or the type check
        // throws.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switchData, "field 'mSwitch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlightDetailActivity target = this.target;
        // A second unbind throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the nine fields set in the constructor is released, so the activity holds no
        // bound view afterwards.
        target.mCheckAsuransi = null;
        target.mNoteAsuransi = null;
        target.mHargaAsuransi = null;
        target.mConAsuransi = null;
        target.mConsAsuransi = null;
        target.mConBagasi = null;
        target.mTotalAsuransi = null;
        target.mHargaBagasi = null;
        target.mSwitch = null;
    }
}
