/*
 * Shows the detail of one point purchase, identified by the "codebuy" intent extra. onCreate binds
 * every view first, shows a cancelable progress dialog and then calls getHistDet, whose callback
 * fills those views, so the view lookups must stay ahead of the request. The request JSON is
 * encrypted with the first 16 characters of the access token, and the reply is decrypted with the
 * same key before Gson reads it. A copy action puts the displayed virtual-account number on the
 * clipboard.
 */
package com.nordeto.market.buyPointHistory;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class BuyPoinHistoryDetailActivity extends BaseActivity {
     TextView buyPoinAccountNumberText;
     TextView buyPoinDateTrans;
     TextView buyPoinDescText;

     TextView buyPoinPaymentMethod;
     TextView buypoinPaymentDescText;
     ProgressDialog requestDialog;
     TextView buyPoinPayToText;
     TextView buyPoinTotalText;
     TextView mStatusBuy;
     TextView buypoinPayToLabel;
     TextView nomerRekLabel;
     private ConstraintLayout mContainerVA;
     private TextView mLabelBank;
     private TextView mNomorVA;
     private TextView mSalin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_poin_history_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only used when a toolbar was found and installed as the action
        // bar.
        if(toolbar!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Detil Histori");
        }
        Bundle extras = getIntent().getExtras();
        // Stays empty when the activity starts with no extras. If extras exist but lack the key,
        // getString returns null instead.
        String codebuy = "";
        if (extras != null) {
            codebuy = extras.getString("codebuy");
        }

        buyPoinAccountNumberText = findViewById(R.id.buypoinaccountnumber);
        buyPoinDateTrans =findViewById(R.id.buypoindatetrans);
        buyPoinDescText =findViewById(R.id.buypoindesc);
        buyPoinPaymentMethod =findViewById(R.id.buypoinpaymentmethod);
        buypoinPaymentDescText =findViewById(R.id.buypoinpaymentdesc);
        buyPoinPayToText =findViewById(R.id.buypoinpayto);
        buyPoinTotalText =findViewById(R.id.buypointotal);
        mStatusBuy = findViewById(R.id.statusBuy);

        this.mContainerVA = this.findViewById(R.id.containerVA);
        this.mLabelBank = this.findViewById(R.id.namaBank);
        this.mNomorVA = this.findViewById(R.id.nomorVA);
        this.mSalin = this.findViewById(R.id.salin);
        this.buypoinPayToLabel = findViewById(R.id.buypoinpaytolabel);
        this.nomerRekLabel = findViewById(R.id.buypoinaccountnumberlabel);
        SharedPreferenceCredentials pref = new SharedPreferenceCredentials(this);
        // Shown before the request and dismissed in both callbacks. setCancelable lets the user
        // close it with back while waiting.
        requestDialog = ProgressDialog.show(this, "",
                "Loading..");
        requestDialog.setCancelable(true);
        getHistDet(codebuy, pref.getUserName());

        // Copies whatever mNomorVA shows at tap time. Before the reply arrives, that is the
        // layout's default text.
        this.mSalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(mNomorVA.getText().toString());
                Toast.makeText(BuyPoinHistoryDetailActivity.this, "Berhasil disalin",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a BuyPoinHistDetRes with only codebuy and user set: it is serialized with Gson,
     * encrypted, and posted through a MyApi client built with the activity's token.
     */
    void getHistDet(String codebuy, String userName)
    {
        BuyPoinHistDetRes req = new BuyPoinHistDetRes();
        req.codebuy = codebuy;
        req.user =  userName;
        final CryptoCustom crypt = new CryptoCustom();
        MyApi client = RestGenerator.createService(MyApi.class, getToken());
        client.getHistDetBuyPoint(new TypedString(crypt.encrypt(new Gson().toJson(req), getToken().access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                TypedByteArray hasil = (TypedByteArray) result.getBody();
                // The body arrives as raw bytes. Quotes are stripped before decrypting because the
                // ciphertext comes as a JSON string literal.
                String res = new String(hasil.getBytes());
                Log.d("show", crypt.decrypt(res.replace("\"",""), getToken().access_token.substring(0,16)));
                // Decrypted with the same 16-character token prefix used for the request, then
                // parsed into the same class that carried the request.
                BuyPoinHistDetRes histDetRes = new Gson().fromJson(crypt.decrypt(res.replace("\"",""), getToken().access_token.substring(0,16)), BuyPoinHistDetRes.class);
                Log.d("show", histDetRes.histdetbuy.datebuy);


                // price is a string. For example, "150000" parses to 150000.0, "%,.0f" in
                // Locale.US gives "150,000", and replacing commas gives "150.000", which fills the
                // R.string.price template.
                buyPoinTotalText.setText(getString(R.string.price,
                        String.format(Locale.US, "%,.0f",
                                Double.valueOf(histDetRes.histdetbuy.price)).replace(",",
                        ".")));
                buypoinPaymentDescText.setText(histDetRes.histdetbuy.descpay);
                buyPoinDateTrans.setText(histDetRes.histdetbuy.datebuy);
                buyPoinPaymentMethod.setText(histDetRes.histdetbuy.namepay);
                buyPoinDescText.setText(histDetRes.histdetbuy.desc);
                mStatusBuy.setText(histDetRes.histdetbuy.statusbuy);
                // The virtual-account block is only ever made visible here, so without noVA it
                // keeps its layout visibility. The bank label reuses namepay.
                if (histDetRes.histdetbuy.noVA != null && !histDetRes.histdetbuy.noVA.isEmpty()) {
                    mContainerVA.setVisibility(View.VISIBLE);
                    mNomorVA.setText(histDetRes.histdetbuy.noVA);
                    mLabelBank.setText(histDetRes.histdetbuy.namepay);

                }

                // Only the label's visibility changes. When payto is empty, the value view keeps
                // its layout default text.
                if (histDetRes.histdetbuy.payto != null &&
                        !histDetRes.histdetbuy.payto.isEmpty()) {
                    buypoinPayToLabel.setVisibility(View.VISIBLE);
                    buyPoinPayToText.setText(histDetRes.histdetbuy.payto);
                } else {
                    buypoinPayToLabel.setVisibility(View.GONE);
                }

                // Applies the same rule as payto to the account number and its label.
                if (histDetRes.histdetbuy.accnum != null &&
                        !histDetRes.histdetbuy.accnum.isEmpty()) {
                    nomerRekLabel.setVisibility(View.VISIBLE);
                    buyPoinAccountNumberText.setText(histDetRes.histdetbuy.accnum);
                } else {
                    nomerRekLabel.setVisibility(View.GONE);
                }

            }

            @Override
            public void failure(RetrofitError error) {

                requestDialog.dismiss();
                // The error is logged and a short message is shown; the fields keep their layout
                // defaults.
                error.printStackTrace();
                Toast.makeText(BuyPoinHistoryDetailActivity.this, "Gagal memuat data",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
