/*
 * Lets the user pick a payment option, type an amount, confirm, and submit a wallet top-up.
 * onCreate starts getListBalance. Its success fills typewallet, pays and paymentOptionAdapter, and
 * the top-up button handler reads all three, so a tap before that response is rejected by the
 * adapter null check. Both requests send Gson JSON encrypted by CryptoCustom with the first 16
 * characters of token.access_token as key. Both responses have their double quotes stripped before
 * being decrypted with the same key. A successful top-up opens the history detail screen for the
 * new code and closes this one.
 */
package com.nordeto.market.topUpWallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.TypePay;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.confirmOrder.PaymentInterface;
import com.nordeto.market.confirmOrder.PaymentOptionAdapter;
import com.nordeto.market.topupWalletHistory.TopUpWalletHistoryDetailActivity;

import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class TopUpWalletActivity extends BaseActivity implements PaymentInterface {
    /**
     * Holds whichever progress dialog is current; each request creates a new one here and its
     * callbacks dismiss it.
     */
    ProgressDialog requestDialog;
    /**
     * Payment options from the list response, indexed by the adapter's selected position.
     */
    List<TypePay> pays;
    PaymentOptionAdapter paymentOptionAdapter;
    RecyclerView rv_payment;
    /**
     * Empty until the list response sets it; then sent unchanged with every top-up.
     */
    String typewallet = "";
    EditText balanceInput;
    /**
     * Last text the watcher wrote; input equal to it is not reformatted.
     */
    private String current = "";
    private Button topupButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_wallet);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Isi Saldo");
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

        rv_payment = findViewById(R.id.rv_buy_payment_option);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_payment.setLayoutManager(layoutManager);

        balanceInput = findViewById(R.id.balanceInput);
        balanceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field is left alone, so parseDouble never receives an empty string.
                if(!s.toString().isEmpty()) {
                    if (!s.toString().equals(current)) {
                        // Detached so the setText below does not call back into this method; it is
                        // reattached at the end.
                        balanceInput.removeTextChangedListener(this);

                        // Typing 5 after "10.000" gives "10.0005", which cleans to "100005"; US
                        // format gives "100,005", and the replace below turns it into "100.005".
                        String cleanString = s.toString().replaceAll("[$,.]", "");

                        double parsed = Double.parseDouble(cleanString);
                        String formatted = String.format(Locale.US, "%,.0f", parsed);
                        formatted = formatted.replace(",", ".");
                        current = formatted;
                        balanceInput.setText(formatted);
                        // The formatted text can differ in length from what was typed, so the
                        // cursor is moved to the end.
                        balanceInput.setSelection(formatted.length());

                        balanceInput.addTextChangedListener(this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final SharedPreferenceCredentials pref = new SharedPreferenceCredentials(this);
        // Closed when the payment list arrives or the call fails. It is cancelable as well.
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(true);
        // Called after the dialog exists so both callbacks have a dialog to dismiss.
        getListBalance(pref.getUserName());

        topupButton = findViewById(R.id.buyWalletButton);
        topupButton.setOnClickListener(v -> {
            // paymentOptionAdapter is null until the option list loads, and a selected index below
            // zero counts as no choice.
            if(paymentOptionAdapter == null || paymentOptionAdapter.getSelectedItem()<0) {
                Toast.makeText(this,"Pilih cara pembayaran",Toast.LENGTH_SHORT).show();
                return;
            }

            if(balanceInput.getText().toString().isEmpty()) {
                Toast.makeText(this,"Nominal harus diisi",Toast.LENGTH_SHORT).show();
                return;
            }

            String msgAlert ="";
            // Dots are removed so Double.valueOf sees plain digits. The amount, and for ALTO PAY its
            // fee, are then regrouped with dots for R.string.price.
            if(pays.get(paymentOptionAdapter.getSelectedItem()).namepay.equals("ALTO PAY"))
                msgAlert = "Apakah Anda yakin ingin mengisi saldo sebesar "+getString(R.string.price,String.format(Locale.US, "%,.0f",Double.valueOf(balanceInput.getText().toString().replace(".",""))).replace(",", "."))+", membayar melalui "+pays.get(paymentOptionAdapter.getSelectedItem()).namepay+" dan dikenakan biaya tambahan sebesar "+ getString(R.string.price,String.format(Locale.US, "%,.0f",Double.valueOf(pays.get(paymentOptionAdapter.getSelectedItem()).fee)).replace(",", "."));

            else
                msgAlert = "Apakah Anda yakin ingin mengisi saldo sebesar "+getString(R.string.price,String.format(Locale.US, "%,.0f",Double.valueOf(balanceInput.getText().toString().replace(".",""))).replace(",", "."))+" dan membayar melalui "+pays.get(paymentOptionAdapter.getSelectedItem()).namepay;

            AlertDialog.Builder builder = new AlertDialog.Builder(TopUpWalletActivity.this, R.style.AlertDialogtheme);
            builder.setMessage(msgAlert);
    
            // Buttons are attached to the built dialog with setButton instead of through the
            // builder.
            final AlertDialog dialog = builder.create();
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Batal", (dialog1, which) -> dialog1.dismiss());
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog12, which) -> {

                // Replaces requestDialog so the top-up callbacks dismiss this new dialog.
                requestDialog = ProgressDialog.show(TopUpWalletActivity.this, "", "Loading..");
                requestDialog.setCancelable(true);
                // The amount loses its grouping dots, so "100.005" is sent as "100005"; codepay is
                // the chosen option's type.
                topUpWallet(pref.getUserName(),typewallet,balanceInput.getText().toString().replace(".",""),pays.get(paymentOptionAdapter.getSelectedItem()).type);
            });
    
            dialog.show();

        });
    }

    /**
     * Builds a TopUp from the arguments, logs its plain JSON, and sends it encrypted; the
     * substring(0,16) key needs an access token of at least 16 characters.
     */
    void topUpWallet(String user,String typewallet,String wallet,String codepay){

        final TopUp b = new TopUp();
        b.user=user;
        b.typewallet=typewallet;
        // codewallet is always sent as an empty string from here.
        b.codewallet="";
        b.wallet=wallet;
        b.codepay=codepay;
        Gson gson = new Gson();
        StringUtils.longLog(gson.toJson(b));

        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class,token).topUpWallet(
                new TypedString(crypt.encrypt(gson.toJson(b),token.access_token.substring(0,16))),new
                        Callback<Response>() {
                            @Override
                            public void success(Response response, Response response2) {
                                // Dismissed first so the dialog closes whether or not the top-up
                                // succeeded.
                                requestDialog.dismiss();
                                String json = new String(((TypedByteArray) response.getBody()).getBytes());

                                // The reply is decrypted into a TopUp; only sukses, msg and
                                // codetopup are read from it.
                                TopUp r = new Gson().fromJson(crypt.decrypt(json.replace("\"", ""),token.access_token.substring(0,16)),TopUp.class);
                                Log.d("show",crypt.decrypt(json.replace("\"", ""),token.access_token.substring(0,16)));
                                if (r.sukses){
                                    Toast.makeText(TopUpWalletActivity.this,"Pengisian Saldo Berhasil",Toast.LENGTH_SHORT).show();
                                    // The new code goes under the "codebuy" extra, the same key
                                    // the history list uses to open this detail screen.
                                    Intent iv = new Intent(TopUpWalletActivity.this, TopUpWalletHistoryDetailActivity.class);
                                    iv.putExtra("codebuy",r.codetopup);
                                    startActivity(iv);
                                    // Closing the form means Back from the detail screen does not
                                    // return to it.
                                    finish();
                                }else{
                                    // On refusal the server's msg is shown and the form stays
                                    // filled for another try.
                                    Toast.makeText(TopUpWalletActivity.this,r.msg,Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                error.printStackTrace();
                                requestDialog.dismiss();
                                Toast.makeText(TopUpWalletActivity.this,"Pengisian Saldo Gagal",Toast.LENGTH_LONG).show();
                            }
                        });
    }

    /**
     * Sends only the user; the reply sets the wallet type and the payment options and builds the
     * adapter the button handler relies on.
     */
    void getListBalance(final String user){

        Balance br = new Balance();
        br.user= user;

        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class,token).getListTopUpWallet(
                new TypedString(crypt.encrypt(new Gson().toJson(br),token.access_token.substring(0,16))),new
                        Callback<Response>() {
                            @Override
                            public void success(Response response, Response response2) {
                                requestDialog.dismiss();
                                byte[] bytes= ((TypedByteArray) response.getBody()).getBytes();
                                final String json = new String(bytes);
                                System.out.println("dina"+crypt.decrypt(json.replace("\"", ""),token.access_token.substring(0,16)));

                                Balance r = new Gson().fromJson(crypt.decrypt(json.replace("\"", ""),token.access_token.substring(0,16)),Balance.class);
                                typewallet= r.typewallet;
                                pays=r.typepaywallet;
                                // The adapter is created only here, so until this reply arrives
                                // the top-up button refuses every tap.
                                paymentOptionAdapter = new PaymentOptionAdapter(pays, true,TopUpWalletActivity.this,TopUpWalletActivity.this);
                                rv_payment.setAdapter(paymentOptionAdapter);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                error.printStackTrace();
                                requestDialog.dismiss();
                                Toast.makeText(TopUpWalletActivity.this,"Gagal memuat cara pembayaran",Toast.LENGTH_LONG).show();
                            }
                        });
    }

    @Override
    public void update(TypePay pays, String code) {

    }

    @Override
    public void updatePaymentButton(TypePay typePays) {
        // Hides the top-up button when the given option's button flag is false and shows it
        // otherwise.
        if(!typePays.button) {
            topupButton.setVisibility(View.GONE);
        }
        else
            topupButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateTotalPrice(TypePay typePay) {

    }
}
