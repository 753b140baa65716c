/*
 * Shows the user's promo-code redemption history as a list with dividers. onCreate sets up the
 * toolbar and list, shows a cancelable progress dialog and requests the history for the session's
 * user name. The callback dismisses the dialog. On success it sets a new adapter over the coupon
 * list from the decrypted reply, and on failure it shows a toast. Requests and replies use Gson
 * JSON encrypted with the first 16 characters of the access token.
 */
package com.nordeto.market.redeemvoucher;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class RedeemVoucherActivity extends BaseActivity {

  ReedemVoucherAdapter adapter;
  RecyclerView rv_promocode;
  ProgressDialog requestDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_redeem_voucher);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // The title and the back navigation are set only when the layout provides a toolbar.
    if (toolbar != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle("Histori Penukaran Kode Promo");
      toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    rv_promocode = findViewById(R.id.rv_historypromocode);
    rv_promocode.setLayoutManager(layoutManager);
    // The divider follows the layout manager's orientation, vertical by default, so a line is
    // drawn between rows.
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(rv_promocode.getContext(),
            layoutManager.getOrientation());
    rv_promocode.addItemDecoration(dividerItemDecoration);

    SharedPreferenceCredentials session = new SharedPreferenceCredentials(RedeemVoucherActivity.this);
    requestDialog = ProgressDialog.show(RedeemVoucherActivity.this, "", "Loading..");
    requestDialog.setCancelable(true);
    getHistReedemVoucher(session.getUserName());
  }

  /**
   * The request carries only user. The coupon field stays null, and Gson leaves null fields out by
   * default.
   */
  void getHistReedemVoucher(String user) {
    HistoryReedemVoucher hrv = new HistoryReedemVoucher();
    hrv.user = user;

    CryptoCustom cc = new CryptoCustom();
    MyApi service = RestGenerator.createService(MyApi.class, token);
    service.getHistPromo(new TypedString(cc.encrypt(new Gson().toJson(hrv), token.access_token.substring(0,16))), new Callback<Response>() {
      @Override
      public void success(Response response, Response response2) {
        requestDialog.dismiss();

        String j = new String(((TypedByteArray)response.getBody()).getBytes());
        // Quotes are stripped from the body before decryption, and the resulting plain text is
        // parsed into the coupon list.
        HistoryReedemVoucher hrv = new Gson().fromJson(cc.decrypt(j.replace("\"", ""), token.access_token.substring(0,16)), HistoryReedemVoucher.class);
        // The adapter uses the reply's list directly, so its item count depends on coupon being
        // present in the reply.
        adapter = new ReedemVoucherAdapter(hrv.coupon);
        rv_promocode.setAdapter(adapter);
      }

      @Override
      public void failure(RetrofitError error) {
        requestDialog.dismiss();
        error.printStackTrace();
        // Only a failure gives visible feedback. A successful reply with no coupons leaves an
        // empty list.
        Toast.makeText(RedeemVoucherActivity.this, "Gagal memuat histori penukaran kode promo", Toast.LENGTH_LONG).show();
      }
    });
  }
}
