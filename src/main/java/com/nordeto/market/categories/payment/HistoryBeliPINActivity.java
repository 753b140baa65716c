/*
 * Lists the user's past agent-code purchases and reloads them on pull-to-refresh. onCreate binds
 * the views and calls histbuypin(false) for the first load, which shows a blocking progress
 * dialog. Each swipe calls histbuypin(true), which relies on the swipe indicator instead. The
 * reply is decrypted with the first 16 characters of the access token, parsed into
 * HistBuyPinResponse and handed to a new HistoryBuyPinAdapter, whose rows open
 * HistBuyPinDetailActivity with the chosen idcart. Both callbacks clear whichever loading
 * indicator is active.
 */
package com.nordeto.market.categories.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryBeliPINActivity extends AppCompatActivity {
    RecyclerView rv_hist_beli_pin;
    ProgressDialog requestDialog;
    /**
     * Pull-to-refresh container, whose spinner is stopped by both callbacks.
     */
    private SwipeRefreshLayout mSwipe;
    private HistoryBuyPinAdapter adapter;

    String idcart = "";

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_beli_pin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mSwipe = findViewById(R.id.swipe);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("History Agent Code");

            toolbar.setNavigationOnClickListener((v) -> {
                // The navigation icon behaves like the system back button, returning to whatever
                // screen opened this one.
                onBackPressed();
            });
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idcart = extras.getString("idcart", "");
            System.out.println("HistoryBeliPINActivity idcart="+idcart);
        }

        rv_hist_beli_pin = findViewById(R.id.rv_hist_beli_pin);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rv_hist_beli_pin.setLayoutManager(layoutManager);
        rv_hist_beli_pin.setNestedScrollingEnabled(false);

        // The first load shows the dialog. It must run before any refresh so that requestDialog is
        // non-null when a refresh callback checks isShowing.
        histbuypin(false);

        mSwipe.setColorSchemeColors(ContextCompat.getColor(HistoryBeliPINActivity.this, R.color.colorAccent));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                histbuypin(true);
            }
        });
    }

    /**
     * Opens the detail screen under the same "idcart" extra key that HistBuyPinDetailActivity
     * reads.
     */
    private void histdetbuypin(String idcart) {
        Intent ihisdetbuypin = new Intent(getApplicationContext(), HistBuyPinDetailActivity.class);
        ihisdetbuypin.putExtra("idcart", idcart);
        startActivity(ihisdetbuypin);
    }

    private void histbuypin(boolean isrefres) {
        // On a refresh the field keeps the dialog from the first load, which is no longer showing,
        // so the isShowing checks below skip it.
        if (!isrefres) {
            requestDialog = ProgressDialog.show(HistoryBeliPINActivity.this, "", "Loading..");
            requestDialog.setCancelable(true);
        }

        CryptoCustom cryptoCustom = new CryptoCustom();

        MyApi myApi = RestGenerator.createService(MyApi.class, Constants.token);
        // The body is an empty string sent unencrypted. The only caller-specific input is
        // Constants.token, passed to createService.
        myApi.getHistBuyPin(new TypedString(""), new Callback<Response>() {
            public void success(Response result, Response response) {
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                if ((mSwipe != null) && (mSwipe.isRefreshing())) {
                    mSwipe.setRefreshing(false);
                }

                TypedByteArray bodyResult = (TypedByteArray) result.getBody();
                String respon = new String(bodyResult.getBytes());

                Gson gson = new Gson();
                // Quotes are stripped and the rest is decrypted with the token-derived key before
                // Gson parses it into the data list.
                HistBuyPinResponse histrans = gson.fromJson(cryptoCustom.decrypt(respon.replace("\"", ""),
                        Constants.token.access_token.substring(0, 16)),
                        HistBuyPinResponse.class);

                // Decrypts the body a second time only to print the plaintext.
                System.out.println("histrans.data "+cryptoCustom.decrypt(respon.replace("\"", ""), Constants.token.access_token.substring(0, 16)));

                // A reply without data clears the list, so rows from an earlier load do not remain
                // after a refresh.
                if (histrans.data == null) {
                    rv_hist_beli_pin.setAdapter(null);
                    return;
                }
                // Each successful load builds a new adapter rather than updating the old one's
                // list.
                adapter = new HistoryBuyPinAdapter(histrans.data, HistoryBeliPINActivity.this);
                rv_hist_beli_pin.setAdapter(adapter);
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure clears the indicators and logs the error, leaving any rows already shown
                // in place.
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                if ((mSwipe != null) && (mSwipe.isRefreshing())) {
                    mSwipe.setRefreshing(false);
                }

                error.printStackTrace();
                Log.e("histbuypin", String.valueOf(error));
            }
        });
    }
}
