/*
 * Assigns ConfirmOrderActivity's view fields to views looked up by id, and clears them again
 * through Unbinder.unbind. The one-argument constructor searches the activity's window decor view.
 * The two-argument constructor takes any root view and fills each field in turn. unbind may run
 * only once per instance, because it drops the stored target before nulling the fields.
 */
package com.nordeto.market.confirmOrder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
    private ConfirmOrderActivity target;

    @UiThread
    public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
        // Delegates with the decor view as the search root, so the activity's layout must already
        // be in place when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target, View source) {
        this.target = target;

        // Each required lookup throws if source has no view with that id or if the view is not of
        // the given class; the quoted field name is used in that error message.
        target.mConLifetime = Utils.findRequiredViewAsType(source, R.id.con_lifetime, "field 'mConLifetime'", ConstraintLayout.class);
        target.mLifetimeID = Utils.findRequiredViewAsType(source, R.id.lifetimeid, "field 'mLifetimeID'", TextView.class);
        target.mConTotalBV = Utils.findRequiredViewAsType(source, R.id.con_total_bv, "field 'mConTotalBV'", ConstraintLayout.class);
        target.mTotalBV = Utils.findRequiredViewAsType(source, R.id.total_bv, "field 'mTotalBV'", TextView.class);
        target.mInfoBV = Utils.findRequiredViewAsType(source, R.id.info_bv, "field 'mInfoBV'", TextView.class);
        target.mMetode = Utils.findRequiredViewAsType(source, R.id.metode, "field 'mMetode'", TextView.class);
        target.mCurrentBalance = Utils.findRequiredViewAsType(source, R.id.walletBalanceText, "field 'mCurrentBalance'", TextView.class);
        target.mConTotalAsuransi = Utils.findRequiredViewAsType(source, R.id.conTotalAsuransi, "field 'mConTotalAsuransi'", ConstraintLayout.class);

        target.text_alamat_pengiriman = Utils.findRequiredViewAsType(source, R.id.text_alamat_pengiriman, "field 'text_alamat_pengiriman'", TextView.class);
        target.alamat_pengiriman = Utils.findRequiredViewAsType(source, R.id.alamat_pengiriman, "field 'alamat_pengiriman'", RelativeLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmOrderActivity target = this.target;
        // A second call, after the first has cleared target, fails here instead of silently
        // repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled, so the activity holds no bound views
        // after unbind.
        target.mConLifetime = null;
        target.mLifetimeID = null;
        target.mConTotalBV = null;
        target.mTotalBV = null;
        target.mInfoBV = null;
        target.mMetode = null;
        target.mCurrentBalance = null;
        target.mConTotalAsuransi = null;

        target.text_alamat_pengiriman = null;
        target.alamat_pengiriman = null;

    }
}
