/*
 * Lets the user pick a point package and pay for it either from the wallet balance or through a
 * listed payment option. onCreate wires the views and starts getListBuyPoin, whose response fills
 * the packages, the payment options, the wallet balance and the PIN flags. The package adapter
 * callback and updateTotalPrice keep total, mMFee and grandTotal and their labels in step. The buy
 * button checks the choice and asks for confirmation in a dialog, then calls buyPoint at once or
 * first collects a PIN through onActivityResult. Both requests send encrypted JSON and decrypt the
 * reply with the first 16 characters of the access token.
 */
package com.nordeto.market.buyPoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.buyPointHistory.BuyPoinHistoryDetailActivity;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.TypePay;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.confirmOrder.PaymentInterface;
import com.nordeto.market.confirmOrder.PaymentOptionAdapter;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class BuyPoinActivity extends BaseActivity implements PaymentInterface {

   RecyclerView rv_listBuyPoin;
   RecyclerView rv_payment;
   BuyPoinAdapter buyPoinAdapter;

   /**
    * One progress dialog reference shared by both requests; each request replaces it and its
    * callbacks dismiss it.
    */
   ProgressDialog requestDialog;

   /**
    * The two adapters' getSelectedItem values are indices into options and pays. pays and
    * paymentOptionAdapter are assigned only when getListBuyPoin succeeds.
    */
   List<BuyPoinOption> options;
   List<TypePay> pays;
   PaymentOptionAdapter paymentOptionAdapter;
   /**
    * Read from the "fromConfirm" extra. When true, back navigation and a successful purchase
    * return RESULT_OK to the caller instead of opening the history detail.
    */
   boolean fromConfirm = false;
   /**
    * total is the package price, mMFee the fee of the chosen payment option, and grandTotal their
    * sum as shown in mGrandTotal.
    */
   private double grandTotal = 0;
   private int total = 0;
   private double mMFee = 0;
   private TextView mGrandTotal, mFee, mLabelFee, mTotalPembelian, mTotalSaldo;
   private RelativeLayout mContainerFee;
   private CheckBox mWalletCheckbox;
   /**
    * PIN returned by PinInputActivity for the next wallet purchase. It is reset to empty on pause,
    * on destroy and after every buyPoint response, so it serves one request at most.
    */
   private String myPin = "";
   /**
    * mUsePin and existPin come from the list response; existPin is also set by the result of PIN
    * creation (request 212).
    */
   private boolean mUsePin;
   private boolean existPin;
   private SharedPreferenceCredentials pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_poin);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(toolbar != null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Beli Poin");

            toolbar.setNavigationOnClickListener( v -> onBackPressed());
        }

        Bundle bd = this.getIntent().getExtras();
        if( bd != null){
            // getBoolean returns false when the extra is missing.
            fromConfirm = bd.getBoolean("fromConfirm");
        }

        mWalletCheckbox = findViewById(R.id.walletCheckbox);
        mTotalSaldo = findViewById(R.id.totalsaldo);
        // The wallet box stays ticked only with a package chosen and a balance of at least the package price;
        // otherwise it is unticked, directly or through the dialog.
        mWalletCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if(buyPoinAdapter.getSelectedItem()<0){
                        Toast.makeText(BuyPoinActivity.this, "Pilih point yang akan dibeli", Toast.LENGTH_SHORT).show();
                        mWalletCheckbox.setChecked(false);
                    }else {
                        // The balance is read back from its label: "Rp 150.000" loses "Rp " and
                        // the dots and parses to 150000, which is then compared with the package
                        // price in total. A wallet payment carries no fee, so the fee row is
                        // hidden.
                        if (Double.valueOf(mTotalSaldo.getText().toString().replace("Rp ", "").replace(".", "")) >= total) {
                            rv_payment.setVisibility(View.GONE);
                            mContainerFee.setVisibility(View.GONE);
                        } else {
                            // Either dialog button unticks the box, which runs this listener again
                            // with isChecked false and shows the payment list again.
                            showDialogHabis();
                        }
                    }

                } else {
                    // Only the payment list is shown again; the fee container stays as it is until
                    // updateTotalPrice runs.
                    rv_payment.setVisibility(View.VISIBLE);
                }
            }
        });



       LinearLayoutManager layoutManager = new LinearLayoutManager(this);
       rv_listBuyPoin = findViewById(R.id.rv_buy_poin_package);
       rv_listBuyPoin.setLayoutManager(layoutManager);
       rv_listBuyPoin.setNestedScrollingEnabled(false);

        rv_payment = findViewById(R.id.rv_buy_payment_option);
        LinearLayoutManager layoutManagerPay = new LinearLayoutManager(this);
        rv_payment.setLayoutManager(layoutManagerPay);
        rv_payment.setNestedScrollingEnabled(false);

        mContainerFee = findViewById(R.id.containerFee);
        mFee = findViewById(R.id.fee);
        mLabelFee = findViewById(R.id.labelfee);
        mGrandTotal = findViewById(R.id.grandtotal);
        mTotalPembelian = findViewById(R.id.totalPembelian);
        mTotalPembelian.setText(StringUtils.convertMoney(this, 0.0));
        mGrandTotal.setText(StringUtils.convertMoney(this, 0.0));

        pref = new SharedPreferenceCredentials(this);
        Button btn = findViewById(R.id.buyPoinButton);
        // The checks run in order: a package must be chosen, then a payment option or the wallet
        // box, and for the wallet the balance must cover total.
        btn.setOnClickListener( v->{
            if(buyPoinAdapter.getSelectedItem()<0){
                Toast.makeText(BuyPoinActivity.this, "Pilih point yang akan dibeli", Toast.LENGTH_SHORT).show();
            }else if(paymentOptionAdapter.getSelectedItem()<0 && !mWalletCheckbox.isChecked()){
                Toast.makeText(BuyPoinActivity.this, "Pilih cara pembayaran", Toast.LENGTH_SHORT).show();
            }else {
                if (mWalletCheckbox.isChecked() && (Double.valueOf(mTotalSaldo.getText().toString().replace("Rp ", "").replace(".", "")) < total)) {
                    showDialogHabis();
                } else {
                    String src = options.get(buyPoinAdapter.getSelectedItem()).desc;

                    String title = "Beli " + src + "?";
                    String msg;
                    // The fee wording is used only for a non-wallet option with a positive fee; a
                    // fee string "2500.0" is shown as Rp. 2500 after the int cast.
                    if (!mWalletCheckbox.isChecked() && paymentOptionAdapter.getSelectedItem() >= 0 && Double.valueOf(pays.get(paymentOptionAdapter.getSelectedItem()).fee) > 0) {
                        msg = "Anda akan membeli " + options.get(buyPoinAdapter.getSelectedItem()).desc + ", membayar melalui " + pays.get(paymentOptionAdapter.getSelectedItem()).namepay + " dan dikenakan biaya tambahan sebesar Rp. " + (int) Double.valueOf(pays.get(paymentOptionAdapter.getSelectedItem()).fee).doubleValue();

                    } else {
                        if(mWalletCheckbox.isChecked()){
                            msg = "Anda akan membeli " + options.get(buyPoinAdapter.getSelectedItem()).desc + ", membayar menggunakan saldo sebesar Rp." + options.get(buyPoinAdapter.getSelectedItem()).price;
                        } else {
                            msg = "Anda akan membeli " + options.get(buyPoinAdapter.getSelectedItem()).desc + " dan membayar melalui " + pays.get(paymentOptionAdapter.getSelectedItem()).namepay;
                        }
                    }

                    AlertDialog alertDialog = new AlertDialog.Builder(
                            this, R.style.AlertDialogtheme).create();
                    alertDialog.setMessage(msg);
                    alertDialog.setTitle(title);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Beli",
                            (dialog, which) -> {
                                // A wallet purchase needs a PIN when mUsePin is set and none has
                                // been entered yet. An existing PIN is asked for with request 121;
                                // otherwise one is created first with request 212. Only the 121
                                // result resumes the purchase.
                                if (mWalletCheckbox.isChecked()) {
                                    if (myPin.isEmpty() && mUsePin) {
                                        if (existPin) {
                                            startActivityForResult(new Intent(BuyPoinActivity.this, PinInputActivity.class), 121);
                                        } else {
                                            Intent mIntent = new Intent(BuyPoinActivity.this, CreateEditPinActivity.class);
                                            mIntent.putExtra("title", "Buat PIN Baru");
                                            mIntent.putExtra("value", "create");
                                            startActivityForResult(mIntent, 212);
                                        }
                                    } else {
                                        // The wallet path sends the pay code "19", the same value
                                        // onActivityResult sends after PIN entry.
                                        buyPoint(pref.getUserName(), "19", options.get(buyPoinAdapter.getSelectedItem()).code);
                                    }
                                }else {
                                    // Any other payment sends the chosen option's type as the pay
                                    // code.
                                    buyPoint(pref.getUserName(), pays.get(paymentOptionAdapter.getSelectedItem()).type, options.get(buyPoinAdapter.getSelectedItem()).code);
                                }
                            });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Batal",
                            (dialog, which) -> dialog.dismiss());
                    alertDialog.show();
                }
            }
        });

        options = new ArrayList<>();

        // A chosen package sets total, grandTotal and both price labels: price 50000 with mMFee
        // 2500 gives grandTotal 52500. A null option only resets grandTotal to the fee and leaves
        // total and the labels unchanged.
        buyPoinAdapter = new BuyPoinAdapter(options, option -> {
            if(option != null){
                total = option.price;
                grandTotal = option.price + mMFee;
                mTotalPembelian.setText(StringUtils.convertMoney(this, option.price));
                mGrandTotal.setText(StringUtils.convertMoney(this, grandTotal));
            } else {
                grandTotal = mMFee;
            }
        });
        rv_listBuyPoin.setAdapter(buyPoinAdapter);

       // Loading starts last because its callback refills options and notifies buyPoinAdapter, and
       // both must exist by then.
       getListBuyPoin(pref.getUserName());


    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Both buttons untick the
     * wallet box, and OK also opens TopUpWalletActivity without waiting for a result.
     */
    void showDialogHabis() {
        AlertDialog alertDialog = new AlertDialog.Builder(
                BuyPoinActivity.this, R.style.AlertDialogtheme).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Saldo KLIK Wallet anda tidak mencukupi untuk transaksi, apakah anda ingin melanjutkan pengisian wallet?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                (dialog, which) -> {
                    startActivity(new Intent(BuyPoinActivity.this, TopUpWalletActivity.class));
                    mWalletCheckbox.setChecked(false);

                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "BATAL",
                (dialog, which) -> {
                    dialog.dismiss();
                    mWalletCheckbox.setChecked(false);
                });
        alertDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This also runs when PinInputActivity opens. The PIN arrives afterwards in
        // onActivityResult, which Android calls before onResume, so clearing it here does not wipe
        // the new PIN.
        myPin = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPin = "";
    }
    @Override
    public void onBackPressed() {
        // With fromConfirm set, the caller always gets RESULT_OK with an empty intent, whether or
        // not a purchase took place.
        if(fromConfirm){
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Sends one purchase; code_pay_pay is the payment code and codepoint is the package code.
     */
    void buyPoint(String user,String code_pay_pay,String codepoint){
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        // The spinner can be cancelled while the request is still running, so the callbacks check
        // isShowing before dismissing it.
        requestDialog.setCancelable(true);
        BuyPoinRes pays = new BuyPoinRes();
        pays.user = user;
        pays.codepay = code_pay_pay;
        pays.codepoint = codepoint;
        // Empty for purchases that need no PIN.
        pays.pin = myPin;
        final CryptoCustom crypt = new CryptoCustom();
        final MyApi api = RestGenerator.createService(MyApi.class, token);
        // The body is the BuyPoinRes JSON, encrypted with the first 16 characters of the access
        // token; the token must be at least 16 characters long for substring.
        api.BuyPoint(new TypedString(crypt.encrypt(new Gson().toJson(pays),
                token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // Cleared first so the same PIN never goes out with a second request.
                myPin = "";
                if(requestDialog.isShowing())
                    requestDialog.dismiss();
                TypedByteArray typedBytes = (TypedByteArray) response.getBody();
                // The reply body is a quoted string. The quotes are stripped, the text is
                // decrypted with the same key, and the result is parsed back into a BuyPoinRes.
                String json = new String(typedBytes.getBytes());
                Log.d("show",crypt.decrypt(json.replace("\"",""), getToken().access_token.substring(0,16)));
                BuyPoinRes res = new Gson().fromJson( crypt.decrypt(json.replace("\"",""), token.access_token.substring(0,16)),BuyPoinRes.class);

                // On success without fromConfirm, opens the purchase detail for res.codebuy and
                // closes this screen. On success with fromConfirm, returns to the caller.
                // Otherwise shows the server's msg.
                if(res.sukses && !fromConfirm){
                    Toast.makeText(BuyPoinActivity.this, "Pembelian Poin Berhasil", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BuyPoinActivity.this,BuyPoinHistoryDetailActivity.class);
                    intent.putExtra("codebuy",res.codebuy);
                    startActivity(intent);
                    finish();
                } else if(res.sukses && fromConfirm){
                    // With fromConfirm set, onBackPressed sets RESULT_OK and finishes.
                    onBackPressed();
                } else {
                    Toast.makeText(BuyPoinActivity.this, res.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                myPin = "";
                if(requestDialog.isShowing())
                    requestDialog.dismiss();
                error.printStackTrace();
                // The purchase may have reached the server even though no reply came, so the
                // message asks the user to check the history before retrying.
                Toast.makeText(BuyPoinActivity.this, "Gagal menghubungi server, silakan periksa riwayat pembelian sebelum mencoba lagi", Toast.LENGTH_LONG).show();
            }
        });
    }

    void getListBuyPoin(String user){
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        // Cannot be cancelled, so the screen stays blocked until the list arrives or the request
        // fails.
        requestDialog.setCancelable(false);
        BuyPoinRes request = new BuyPoinRes();
        request.user = user;
        final CryptoCustom crypt = new CryptoCustom();
        final MyApi api = RestGenerator.createService(MyApi.class, token);
        api.getListForBuyPoin(new TypedString(crypt.encrypt(new Gson().toJson(request),
                token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                TypedByteArray typedBytes = (TypedByteArray) response.getBody();
                String json = new String(typedBytes.getBytes());
                Log.d("show",crypt.decrypt(json.replace("\"",""), Constants.token.access_token.substring(0,16)));
                BuyPoinRes res = new Gson().fromJson( crypt.decrypt(json.replace("\"",""), token.access_token.substring(0,16)),BuyPoinRes.class);
                mUsePin = res.use_pin;
                existPin = res.isexitspin;
                // The same list object that was passed to BuyPoinAdapter is refilled in place
                // rather than replaced, and then the adapter is notified.
                options.clear();
                options.addAll(res.listbuypoint);
                buyPoinAdapter.notifyDataSetChanged();

                BuyPoinActivity.this.pays = res.typepaybuypoint;

                // Locale.US grouping turns 150000 into "150,000", and the replace makes it
                // "150.000". The checkbox listener and the buy button parse this label back into a
                // number.
                mTotalSaldo.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", (double) res.wallet).replace(",",".")));

                // A new PaymentOptionAdapter is built from the response's options each time the
                // list loads; the buy button reads its getSelectedItem.
                paymentOptionAdapter = new PaymentOptionAdapter(res.typepaybuypoint,false,BuyPoinActivity.this, BuyPoinActivity.this);
                rv_payment.setAdapter(paymentOptionAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                if(requestDialog.isShowing())
                    requestDialog.dismiss();
                error.printStackTrace();
                Toast.makeText(BuyPoinActivity.this, "Gagal memuat daftar poin, silakan coba lagi", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void updateTotalPrice(TypePay v) {
        // The fee is parsed from a string: "2500" with total 50000 gives grandTotal 52500. The fee
        // container is shown even when the wallet box had hidden it.
        mMFee = Double.parseDouble(v.fee);
        grandTotal = total+mMFee;
        mContainerFee.setVisibility(View.VISIBLE);
        mLabelFee.setText("Biaya " + v.namepay);
        mFee.setText(StringUtils.convertMoney(this, Double.valueOf(v.fee)));
        mGrandTotal.setText(StringUtils.convertMoney(this, grandTotal));
    }

    @Override
    public void updatePaymentButton(TypePay pay) {

    }

    @Override
    public void update(TypePay v,String code) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 121 is PIN entry. On RESULT_OK with data, the PIN from the "pin" extra is stored
        // and the wallet purchase runs at once for the package still selected.
        if(requestCode ==  121){
            if(resultCode == RESULT_OK){
                if(data!=null) {
                    myPin = data.getStringExtra("pin");
                    buyPoint(pref.getUserName(), "19", options.get(buyPoinAdapter.getSelectedItem()).code);
                }
            } else {
                myPin = "";
            }
        }
        // Request 212 only records whether a PIN now exists. The purchase is not retried, so the
        // user presses Beli again and is then sent to PIN entry.
        if(requestCode == 212) {
            if(resultCode == RESULT_OK){
                existPin = true;
            }else {
                existPin = false;
            }
        }
    }
}
