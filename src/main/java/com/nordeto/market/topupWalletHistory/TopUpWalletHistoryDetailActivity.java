/*
 * Loads and shows the detail of one wallet top-up entry. onCreate reads the "codebuy" extra, looks
 * up the text views, opens a progress dialog and passes the code with the stored user name to
 * getHistDetTopup. That method sends an encrypted JSON request. Its success callback decrypts and
 * parses the reply, fills the views and stores the raw price in nominal_copy, which the copy
 * button later puts on the clipboard.
 */
package com.nordeto.market.topupWalletHistory;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class TopUpWalletHistoryDetailActivity extends BaseActivity {

    TextView TopUpWalletDateTrans;
    TextView TopUpWalletDescText;
    TextView TopUpWalletPayToText;
    TextView TopUpWalletPaymentDescText;
    TextView TopUpWalletTotalText;
    TextView TopUpWalletAccountNumberText;
    TextView TopUpWalletPaymentMethod;
    TextView mStatusBuy;
    ProgressDialog requestDialog;
    @BindView(R.id.copy_nominal)
    TextView mCopyNominal;

    /**
     * Holds the raw price string from the response, not the dotted text shown on screen, so the
     * clipboard gets the plain number.
     */
    private String nominal_copy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_wallet_history_detail);
        // Must follow setContentView, since binding looks mCopyNominal up in the inflated layout,
        // and must come before the click listener that is set on it below.
        ButterKnife.bind(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Detil Histori");

        }

        // With no extras the code stays empty; with extras that lack "codebuy", getString returns
        // null and null is sent as the top-up code.
        Bundle e = getIntent().getExtras();
        String codebuyview = "";
        if (e != null) {
            codebuyview = e.getString("codebuy");
        }

        TopUpWalletAccountNumberText = findViewById(R.id.buypoinaccountnumber);
        TopUpWalletDateTrans = findViewById(R.id.buypoindatetrans);
        TopUpWalletDescText = findViewById(R.id.buypoindesc);
        TopUpWalletPaymentMethod = findViewById(R.id.buypoinpaymentmethod);
        TopUpWalletPaymentDescText = findViewById(R.id.buypoinpaymentdesc);
        TopUpWalletPayToText = findViewById(R.id.buypoinpayto);
        TopUpWalletTotalText = findViewById(R.id.buypointotal);
        mStatusBuy = findViewById(R.id.statusBuy);

        SharedPreferenceCredentials preferences = new SharedPreferenceCredentials(
                this);

        // The dialog is cancelable so the user can close it. Both request callbacks dismiss
        // it.
        requestDialog = ProgressDialog.show(TopUpWalletHistoryDetailActivity.this, "",
                "Loading..");
        requestDialog.setCancelable(true);

        getHistDetTopup(codebuyview, preferences.getUserName());

        mCopyNominal.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(nominal_copy);
            Toast.makeText(this, "Berhasil menyalin jumlah", Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * Serialises the user name and code with Gson, encrypts the JSON using the first 16 characters
     * of the access token as key, and posts it as a string body. The same class serves as the
     * request and as the parsed reply, whose fields sit under histdettopup.
     */
    void getHistDetTopup(String codetopup, String username) {

        HistoryDetailTopUpWallet histdetreq = new HistoryDetailTopUpWallet();
        histdetreq.user = username;
        histdetreq.codetopup = codetopup;

        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(
                MyApi.class, token)
                .getHistoryDetailTopUpWallet(new TypedString(crypt.encrypt(new Gson().toJson(histdetreq), token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        requestDialog.dismiss();
                        // Every double quote is stripped from the raw body, such as those around a
                        // JSON string, before it is decrypted with the same 16-character key.
                        TypedByteArray byteArray = (TypedByteArray) result.getBody();
                        String output = new String(byteArray.getBytes());
                        Log.d("show", crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)));
                        HistoryDetailTopUpWallet histdetres = new Gson().fromJson(crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)), HistoryDetailTopUpWallet.class);

                        nominal_copy = histdetres.histdettopup.price;

                        TopUpWalletDateTrans.setText(histdetres.histdettopup.datebuy);
                        // Amounts show no decimals and use dots for thousands: "1500000" formats
                        // as "1,500,000" under Locale.US and becomes "1.500.000", and "1234.6"
                        // rounds to "1.235". A non-numeric value makes Double.valueOf throw
                        // NumberFormatException.
                        TopUpWalletDescText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(histdetres.histdettopup.wallet)).replace(",", ".")));
                        TopUpWalletPayToText.setText(histdetres.histdettopup.payto);
                        TopUpWalletPaymentDescText.setText(histdetres.histdettopup.descpay);
                        TopUpWalletTotalText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(histdetres.histdettopup.price)).replace(",", ".")));
                        TopUpWalletAccountNumberText.setText(histdetres.histdettopup.accnum);
                        TopUpWalletPaymentMethod.setText(histdetres.histdettopup.namepay);
                        mStatusBuy.setText(histdetres.histdettopup.statusbuy);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        requestDialog.dismiss();
                        // On failure the views are left as they are and only a toast is shown.
                        Toast.makeText(TopUpWalletHistoryDetailActivity.this, "Gagal memuat data", Toast.LENGTH_SHORT).show();

                    }
                });
    }
}
