/*
 * Promotion screen. It shows the user's referral link, shares a registration link, redeems a typed
 * promo code, lists the user's active vouchers and cancels one on request. Every server call takes
 * the same path: Gson turns the request object into JSON, which is encrypted with the first 16
 * characters of the access token and sent as a string body through a Retrofit service. The reply
 * has its double quotes stripped, is decrypted with the same key and is parsed back with Gson. The
 * requestDialog field is shared between calls, and each callback dismisses it. The coupons list is
 * shared with the adapter, so a cancel edits it in place.
 */
package com.nordeto.market.promotion;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Coupon;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.HistoryVoucher;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.redeemvoucher.RedeemVoucherActivity;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class PromotionActivity extends BaseActivity implements ActiveVoucherAdapter.VoucherInterface {

  EditText referral;
  EditText promocodeInput;
  List<Coupon> coupons;
  RecyclerView rv_voucher;
  ActiveVoucherAdapter adapter;
  ProgressDialog requestDialog;
  TextView promoLabel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_promotion);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    if (toolbar != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle("Promosi");
      toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    SharedPreferenceCredentials session = new SharedPreferenceCredentials(PromotionActivity.this);
    referral = findViewById(R.id.referral_text);
    // TYPE_NULL keeps the soft keyboard closed, while setTextIsSelectable still lets the user
    // select and copy the link.
    referral.setInputType(InputType.TYPE_NULL);
    referral.setTextIsSelectable(true);


		// The session's user name is appended as the referral id without encoding.
		String referralLink = "https://www.shop.example/index.php?klikid=" + session.getUserName();
		referral.setText(referralLink);

    Button copyReferral = findViewById(R.id.copy_referral);
    // The tap opens the system share chooser with a plain-text link.
    copyReferral.setOnClickListener(v -> {
      android.content.Intent shareIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
      // Add data to the intent, the receiving app will decide
      shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Title Of The Post");
      String registerUrl = "http://www.shop.example/register";

      // Uri.Builder encodes the user name as the klikid query value, unlike the referral text
      // above, which concatenates it as is.
      String shareLink = Uri.parse(registerUrl).buildUpon().appendQueryParameter("klikid", session.getUserName()).build().toString();
      shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareLink);

      startActivity(android.content.Intent.createChooser(shareIntent, "Share link!"));
    });

    promocodeInput = findViewById(R.id.promocode_text);
    promoLabel = findViewById(R.id.promoLabel);

    Button redeemPromoCode = findViewById(R.id.redeem_promocode);
    redeemPromoCode.setOnClickListener(v -> {
      // Empty input is rejected with a toast before any dialog or request. Whitespace-only input
      // is not trimmed and is sent.
      if(promocodeInput.getText().toString().isEmpty()){
        Toast.makeText(PromotionActivity.this, "Promo Code harus diisi", Toast.LENGTH_SHORT).show();
        return;
      }

      // The dialog is cancelable, so the user can close it while the request goes on. The
      // callback's later dismiss then does nothing.
      requestDialog = ProgressDialog.show(PromotionActivity.this, "", "Loading..");
      requestDialog.setCancelable(true);

      redeemVoucher(session.getUserName(), promocodeInput.getText().toString());
    });

    Button historiPromoCode = findViewById(R.id.historiPromoCode);
    historiPromoCode.setOnClickListener(v -> startActivity(new Intent(PromotionActivity.this, RedeemVoucherActivity.class)));

    // Promo yang sudah diambil
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    rv_voucher = findViewById(R.id.rv_vouchers);
    rv_voucher.setLayoutManager(layoutManager);

    // The active list is loaded once at start. The dialog shown here is dismissed by
    // getHistVoucher's callback.
    requestDialog = ProgressDialog.show(PromotionActivity.this, "", "Loading..");
    requestDialog.setCancelable(true);
    getHistVoucher(session.getUserName());
  }

  /**
   * On success this shows the server's message in a non-cancelable dialog and reloads the active
   * list. On failure it only dismisses the progress dialog and logs the stack trace, with nothing
   * shown to the user.
   */
  void redeemVoucher(String user, String promocode) {
    RedeemVoucher hrv = new RedeemVoucher();
    hrv.user = user;
    hrv.promocode = promocode;

    CryptoCustom cc = new CryptoCustom();
    MyApi service = RestGenerator.createService(MyApi.class, token);
    // The key is the first 16 characters of access_token. A token shorter than 16 characters makes
    // substring throw before anything is sent.
    service.redeemPromoCode(new TypedString(cc.encrypt(new Gson().toJson(hrv), token.access_token.substring(0,16))), new Callback<Response>() {
      @Override
      public void success(Response response, Response response2) {
        requestDialog.dismiss();
        String j = new String(((TypedByteArray)response.getBody()).getBytes());

        // The reply is parsed into a new RedeemVoucher, and only its msg is used. valid is not
        // checked, so the list is refreshed whatever the outcome.
        RedeemVoucher hrv = new Gson().fromJson(cc.decrypt(j.replace("\"", ""), token.access_token.substring(0,16)), RedeemVoucher.class);

        // The refresh shows no new progress dialog. Its callback dismisses the same dialog again.
        getHistVoucher(user);

        AlertDialog alertDialog = new AlertDialog.Builder(PromotionActivity.this).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(hrv.msg);
        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The input is cleared only when the user confirms the message.
            promocodeInput.setText("");
          }
        });
        alertDialog.show();
      }

      @Override
      public void failure(RetrofitError error) {
        requestDialog.dismiss();
        error.printStackTrace();
      }
    });
  }

  /**
   * Fetches the user's active vouchers and replaces the coupons field with the list from the
   * reply.
   */
  void getHistVoucher(String user) {
    HistoryVoucher hrv = new HistoryVoucher();
    hrv.user = user;

    CryptoCustom cc = new CryptoCustom();
    MyApi service = RestGenerator.createService(MyApi.class, token);
    service.getHistVoucher(new TypedString(cc.encrypt(new Gson().toJson(hrv), token.access_token.substring(0,16))), new Callback<Response>() {
      @Override
      public void success(Response response, Response response2) {
        requestDialog.dismiss();
        String j = new String(((TypedByteArray)response.getBody()).getBytes());
        // Logs the decrypted reply under the tag "show". The body is then decrypted a second time
        // for parsing.
        Log.d("show", cc.decrypt(j.replace("\"", ""), token.access_token.substring(0,16)));
        HistoryVoucher hrv = new Gson().fromJson(cc.decrypt(j.replace("\"", ""), token.access_token.substring(0,16)), HistoryVoucher.class);

        // The field now points at the reply's list, and the new adapter below uses that same list,
        // so later removals affect both.
        coupons = hrv.voucher;

        // For an empty list no adapter is set and the label is left as it is.
        if(!hrv.voucher.isEmpty()){
          promoLabel.setText("Promo yang sedang aktif");
          // Every non-empty load builds a fresh adapter instead of notifying the existing one.
          adapter = new ActiveVoucherAdapter(coupons, PromotionActivity.this);
          rv_voucher.setAdapter(adapter);
        }
      }

      @Override
      public void failure(RetrofitError error) {
        requestDialog.dismiss();
        error.printStackTrace();
      }
    });
  }

  @Override
  public void onVoucherCancel(Coupon ch, int position) {
    AlertDialog.Builder alerdDialogBuilder;
    AlertDialog alertDialog;
    alerdDialogBuilder = new AlertDialog.Builder(this);
    alertDialog = alerdDialogBuilder.create();
    alertDialog.setTitle("Batalkan promo voucher ini?");
    alertDialog.setMessage("Promo voucher ini tidak berlaku jika anda menghapusnya");
    alertDialog.setButton(Dialog.BUTTON_POSITIVE,"OK",(dialog, which) -> {
      requestDialog = ProgressDialog.show(PromotionActivity.this, "", "Loading..");
      requestDialog.setCancelable(true);

      cancelVoucher(ch, position);
    });
    alertDialog.setButton(Dialog.BUTTON_NEGATIVE,"Batal",(dialog, which) -> alertDialog.dismiss());
    alertDialog.show();
  }

  /**
   * Sends the whole coupon as JSON. The list changes only if the reply's sukses is true and the
   * user taps OK on the message.
   */
  void cancelVoucher(Coupon ch, int position) {

    CryptoCustom cc = new CryptoCustom();
    MyApi service = RestGenerator.createService(MyApi.class, token);
    service.cancelVoucher(new TypedString(cc.encrypt(new Gson().toJson(ch), token.access_token.substring(0,16))), new Callback<Response>() {
      @Override
      public void success(Response response, Response response2) {
        requestDialog.dismiss();
        String j = new String(((TypedByteArray)response.getBody()).getBytes());

        Coupon coup = new Gson().fromJson(cc.decrypt(j.replace("\"", ""), token.access_token.substring(0,16)), Coupon.class);
        // When sukses is false, nothing is shown and the row stays.
        if(coup.sukses){
          AlertDialog alertDialog = new AlertDialog.Builder(PromotionActivity.this).create();
          alertDialog.setMessage(coup.msg);
          alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK", (dialog1, which1) -> {
            dialog1.dismiss();
            // Example: with five coupons and position 2, index 2 is removed, notifyItemRemoved(2)
            // animates the row out, and notifyItemRangeChanged(2, 4) rebinds the rows that moved
            // up. The position comes from the tap, so it must still match the list when OK is
            // pressed.
            coupons.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, coupons.size());

            // Removing the last coupon switches the label to the empty-state text.
            if(coupons.isEmpty()){
              promoLabel.setText("Tidak ada promo yang sedang aktif");
            }

          });
          alertDialog.show();
        }
      }

      @Override
      public void failure(RetrofitError error) {
        requestDialog.dismiss();
        error.printStackTrace();
      }
    });
  }
}
