/*
 * Connects four views of a PulsaFragment layout to its fields. The constructor looks each one up
 * by id with a required, typed lookup, and unbind clears the same fields. unbind must run at most
 * once per instance, since the second call finds target already null and throws.
 */
package com.nordeto.market.categories.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class PulsaFragment_ViewBinding implements Unbinder {
	private PulsaFragment target;

	@UiThread
	public PulsaFragment_ViewBinding(PulsaFragment target, View source) {
		this.target = target;

		target.mContainerNominal = Utils.findRequiredViewAsType(source, R.id.containerNominal, "field 'mContainerNominal'", RelativeLayout.class);
		target.mErrorProvider = Utils.findRequiredViewAsType(source, R.id.errorProvider, "field 'mErrorProvider'", TextView.class);
		target.mLogoProvider = Utils.findRequiredViewAsType(source, R.id.logoprovider, "field 'mLogoProvider'", ImageView.class);
		target.mContainerTotal = Utils.findRequiredViewAsType(source, R.id.containerTotal, "field 'mContainerTotal'", ConstraintLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PulsaFragment target = this.target;
		// Guards against a double unbind. The target reference is cleared before the fields, so
		// any later call fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields releases the views so the fragment does not hold them after its view
		// is gone.
		target.mContainerNominal = null;
		target.mErrorProvider = null;
		target.mLogoProvider = null;
		target.mContainerTotal = null;
	}
}
