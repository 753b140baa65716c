/*
 * Looks up sixteen views of the booking detail screen and stores them in the activity's fields.
 * These are four buttons, four text views, three LinearLayouts, two CardViews, a ConstraintLayout,
 * a RelativeLayout and a RecyclerView. unbind sets every field back to null and may run only once
 * per binding.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class BookingDetailActivity_ViewBinding implements Unbinder {
  private BookingDetailActivity target;

  @UiThread
  public BookingDetailActivity_ViewBinding(BookingDetailActivity target) {
    // The window's decor view is searched, so the activity's layout must already be set when this
    // runs, or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingDetailActivity_ViewBinding(BookingDetailActivity target, View source) {
    // Each lookup throws if source has no view with that id or the view has another type, and the
    // message names the field. Every one of these ids must therefore be in the layout.
    this.target = target;

    target.mBatalPegi = Utils.findRequiredViewAsType(source, R.id.bbatal_pergi, "field 'mBatalPegi'", Button.class);
    target.mBatalPulang = Utils.findRequiredViewAsType(source, R.id.bbatal_pulang, "field 'mBatalPulang'", Button.class);
    target.mContPajak = Utils.findRequiredViewAsType(source, R.id.contPajak, "field 'mContPajak'", LinearLayout.class);
    target.mConKo = Utils.findRequiredViewAsType(source, R.id.cont_komisi, "field 'mConKo'", ConstraintLayout.class);
    target.mKomisi = Utils.findRequiredViewAsType(source, R.id.komisi, "field 'mKomisi'", TextView.class);
    target.mContWallet = Utils.findRequiredViewAsType(source, R.id.containerWallet, "field 'mContWallet'", LinearLayout.class);
    target.mContainerMetodeBayar = Utils.findRequiredViewAsType(source, R.id.containerMetodeBayar, "field 'mContainerMetodeBayar'", CardView.class);
    target.mSendEmailPulang = Utils.findRequiredViewAsType(source, R.id.sendemailpulang, "field 'mSendEmailPulang'", Button.class);
    target.mSendEmailPergi = Utils.findRequiredViewAsType(source, R.id.sendemailpergi, "field 'mSendEmailPergi'", Button.class);
    target.mConCardView = Utils.findRequiredViewAsType(source, R.id.containerCancel, "field 'mConCardView'", CardView.class);
    target.mListCancel = Utils.findRequiredViewAsType(source, R.id.listCancel, "field 'mListCancel'", RecyclerView.class);
    target.mConWallet = Utils.findRequiredViewAsType(source, R.id.con_wallet, "field 'mConWallet'", RelativeLayout.class);
    target.mConTotalAsuransi = Utils.findRequiredViewAsType(source, R.id.con_asuransi, "field 'mConTotalAsuransi'", LinearLayout.class);
    target.mTotalAsuransi = Utils.findRequiredViewAsType(source, R.id.total_asuransi, "field 'mTotalAsuransi'", TextView.class);
    target.mStatusPergi = Utils.findRequiredViewAsType(source, R.id.status_pergi, "field 'mStatusPergi'", TextView.class);
    target.mStatusPulang = Utils.findRequiredViewAsType(source, R.id.status_pulang, "field 'mStatusPulang'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind reaches the check above and throws.
    this.target = null;

    // After this all sixteen view fields are null, so activity code that touches them must not run
    // after unbind.
    target.mBatalPegi = null;
    target.mBatalPulang = null;
    target.mContPajak = null;
    target.mConKo = null;
    target.mKomisi = null;
    target.mContWallet = null;
    target.mContainerMetodeBayar = null;
    target.mSendEmailPulang = null;
    target.mSendEmailPergi = null;
    target.mConCardView = null;
    target.mListCancel = null;
    target.mConWallet = null;
    target.mConTotalAsuransi = null;
    target.mTotalAsuransi = null;
    target.mStatusPergi = null;
    target.mStatusPulang = null;
  }
}
