/*
 * ButterKnife binding for CreateBankActivity: the constructor looks up the three text fields in
 * the given view and assigns them to the activity, and unbind clears them again.
 */
package com.nordeto.market.bank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class CreateBankActivity_ViewBinding implements Unbinder {
  private CreateBankActivity target;

  @UiThread
  public CreateBankActivity_ViewBinding(CreateBankActivity target) {
    // Without a view, it binds against the activity's window decor view, which holds the whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateBankActivity_ViewBinding(CreateBankActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.mNamaRekening = Utils.findRequiredViewAsType(source, R.id.nama_rekening, "field 'mNamaRekening'", TextView.class);
    target.mNoRekening = Utils.findRequiredViewAsType(source, R.id.no_rekening, "field 'mNoRekening'", TextView.class);
    target.mCabang = Utils.findRequiredViewAsType(source, R.id.cabang, "field 'mCabang'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateBankActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNamaRekening = null;
    target.mNoRekening = null;
    target.mCabang = null;
  }
}
