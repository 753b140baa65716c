/*
 * Connects a passenger row holder's eleven section containers and two add-on baggage lists to
 * views inside the inflated row, and later drops those references. The constructor is reached
 * through ButterKnife.bind in the holder's constructor, runs once per holder and looks each id up
 * in source. unbind clears the same thirteen fields and may run only once.
 */
package com.nordeto.market.flight;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class PesengerItemAdapter$PesengerItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled here. unbind sets this to null, which is how a second unbind
     * is detected.
     */
    private PesengerItemAdapter.PesengerItemViewHolder target;

    /**
     * Assigns straight into the holder's package-visible fields, so those fields cannot be
     * private. findRequiredViewAsType throws when an id is missing from source or the view is not
     * of the given class, and the quoted string names the field in that error.
     */
    @UiThread
    public PesengerItemAdapter$PesengerItemViewHolder_ViewBinding(PesengerItemAdapter.PesengerItemViewHolder target, View source) {
        this.target = target;

        target.mCont_birtdate = Utils.findRequiredViewAsType(source, R.id.con_birtdate, "field 'mCont_birtdate'", ConstraintLayout.class);
        target.mConNas = Utils.findRequiredViewAsType(source, R.id.con_nas, "field 'mConNas'", ConstraintLayout.class);
        target.mConNoPass = Utils.findRequiredViewAsType(source, R.id.con_no_pass, "field 'mConNoPass'", ConstraintLayout.class);
        target.mConKtp = Utils.findRequiredViewAsType(source, R.id.cont_ktp, "field 'mConKtp'", ConstraintLayout.class);
        target.mConExpired = Utils.findRequiredViewAsType(source, R.id.con_expired, "field 'mConExpired'", ConstraintLayout.class);
        target.mConIssuing = Utils.findRequiredViewAsType(source, R.id.con_issuing, "field 'mConIssuing'", ConstraintLayout.class);
        target.mConTglPenerbitan = Utils.findRequiredViewAsType(source, R.id.con_tgl_penerbitan, "field 'mConTglPenerbitan'", ConstraintLayout.class);
        target.mConBagasiPergi = Utils.findRequiredViewAsType(source, R.id.con_bagasi_pergi, "field 'mConBagasiPergi'", ConstraintLayout.class);
        target.mConBagasiPulang = Utils.findRequiredViewAsType(source, R.id.con_bagasi_pulang, "field 'mConBagasiPulang'", ConstraintLayout.class);
        target.mConBagasiTambahan = Utils.findRequiredViewAsType(source, R.id.con_bagasi_tambahan, "field 'mConBagasiTambahan'", ConstraintLayout.class);
        target.mConBagasiTambahanPulang = Utils.findRequiredViewAsType(source, R.id.con_bagasi_tambahanpulang, "field 'mConBagasiTambahanPulang'", ConstraintLayout.class);
        target.mListBagasiPulang = Utils.findRequiredViewAsType(source, R.id.list_add_baggage_pulang, "field 'mListBagasiPulang'", RecyclerView.class);
        target.mListBagasiPergi = Utils.findRequiredViewAsType(source, R.id.list_add_baggage, "field 'mListBagasiPergi'", RecyclerView.class);
    }

    /**
     * Clears the target reference first and then every bound field, so the holder no longer
     * reaches the row's child views through them.
     */
    @Override
    @CallSuper
    public void unbind() {
        PesengerItemAdapter.PesengerItemViewHolder target = this.target;
        // A second call finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCont_birtdate = null;
        target.mConNas = null;
        target.mConNoPass = null;
        target.mConKtp = null;
        target.mConExpired = null;
        target.mConIssuing = null;
        target.mConTglPenerbitan = null;
        target.mConBagasiPergi = null;
        target.mConBagasiPulang = null;
        target.mConBagasiTambahan = null;
        target.mConBagasiTambahanPulang = null;
        target.mListBagasiPulang = null;
        target.mListBagasiPergi = null;
    }
}
