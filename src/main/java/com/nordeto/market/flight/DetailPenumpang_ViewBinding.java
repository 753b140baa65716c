/*
 * Wires views of a DetailPenumpang screen into its fields and clears them again. The one-argument
 * constructor searches under the target's window decor view, while the two-argument form accepts
 * any root view that holds these ids. unbind may run only once after binding; a second call throws
 * because target is already null.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class DetailPenumpang_ViewBinding implements Unbinder {
    private DetailPenumpang target;

    @UiThread
    public DetailPenumpang_ViewBinding(DetailPenumpang target) {
        // Delegates with the activity's decor view as root, so every id is looked up across the
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailPenumpang_ViewBinding(DetailPenumpang target, View source) {
        // Kept so unbind can reach the same target later.
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted field name goes into that error message, so the layout must contain all
        // eleven ids.
        target.mContBagasiPulang = Utils.findRequiredViewAsType(source, R.id.cont_bagasi_pulang, "field 'mContBagasiPulang'", LinearLayout.class);
        target.mContBagasiPergi = Utils.findRequiredViewAsType(source, R.id.cont_bagasi_pergi, "field 'mContBagasiPergi'", LinearLayout.class);
        target.mContainerTanggal = Utils.findRequiredViewAsType(source, R.id.containerTanggal, "field 'mContainerTanggal'", ConstraintLayout.class);
        target.mTanggal = Utils.findRequiredViewAsType(source, R.id.spinnnerTanggal, "field 'mTanggal'", AutoCompleteTextView.class);
        target.mBulan = Utils.findRequiredViewAsType(source, R.id.spinnerBulan, "field 'mBulan'", AutoCompleteTextView.class);
        target.mTahun = Utils.findRequiredViewAsType(source, R.id.spinnerTahun, "field 'mTahun'", AutoCompleteTextView.class);

        target.mListBagasiPergi = Utils.findRequiredViewAsType(source, R.id.list_bagasi_pergi, "field 'mListBagasiPergi'", RecyclerView.class);
        target.mListBagasiPulang = Utils.findRequiredViewAsType(source, R.id.list_bagasi_pulang, "field 'mListBagasiPulang'", RecyclerView.class);

        target.mFrequentFlyer = Utils.findRequiredViewAsType(source, R.id.et_frequent_flyer, "field 'mFrequentFlyer'", EditText.class);
        target.mInfoBirth = Utils.findRequiredViewAsType(source, R.id.info_birth, "field 'mInfoBirth'", TextView.class);
        target.mContainerFullName = Utils.findRequiredViewAsType(source, R.id.containerFullName,"field 'mContainerFullName'",LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailPenumpang target = this.target;
        // Guards against a double unbind: the first call sets target to null below, so any second
        // call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so the binding no longer holds the screen.
        this.target = null;

        // Every view reference assigned in the constructor is nulled here, so the screen keeps no
        // view after unbinding.
        target.mContBagasiPulang = null;
        target.mContBagasiPergi = null;

        target.mContainerTanggal = null;
        target.mTanggal = null;
        target.mBulan = null;
        target.mTahun = null;

        target.mListBagasiPergi = null;
        target.mListBagasiPulang = null;

        target.mFrequentFlyer = null;
        target.mInfoBirth = null;

        target.mContainerFullName = null;
    }
}
