/*
 * Loads the wallet transfer history from histTransWallet into a list, once when the screen opens
 * and again on each pull-to-refresh. gethist sends an encrypted request with no fields, decrypts
 * the reply into HistResponse and sets a new adapter over its histtransfer rows. isRefresh chooses
 * between the blocking progress dialog for the first load and the swipe spinner for refreshes.
 * Both callbacks close whichever indicator is showing and null-check the swipe view first.
 */
package com.nordeto.market.accountKlikWallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.adapter.HistoryItemAdapter;
import com.nordeto.market.accountKlikWallet.model.HistResponse;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryTransferWalletActivity extends AppCompatActivity {
    ProgressDialog requestDialog;
    RecyclerView rv_histtrans;
    private HistoryItemAdapter adapter;
    private SwipeRefreshLayout mSwipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_transfer_wallet);

        Toolbar toolbar = findViewById(R.id.toolbar);
        mSwipe = findViewById(R.id.swipe);

        setSupportActionBar(toolbar);
        if(toolbar != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("History Isi Saldo User");
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        rv_histtrans = findViewById(R.id.rv_histtrans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rv_histtrans.setLayoutManager(layoutManager);
        rv_histtrans.setNestedScrollingEnabled(false);
        // Passing false shows the non-cancelable dialog for the initial load.
        gethist(false);

        mSwipe.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh passes true; no dialog is created because the swipe layout shows its
                // own spinner.
                gethist(true);
            }
        });

    }

    private void gethist(final boolean isRefresh) {
        if(!isRefresh) {
            requestDialog = ProgressDialog.show(HistoryTransferWalletActivity.this, "", "Loading..");
            requestDialog.setCancelable(false);
        }

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        // encrypt receives null as the body; the key is the first 16 characters of the access
        // token, matching the key used to decrypt the reply.
        api.histTransWallet(new TypedString(crypt.encrypt(null, Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // Only the initial load created a dialog, so only that path dismisses one.
                if(!isRefresh) {
                    requestDialog.dismiss();
                }

                // findViewById returns null for an id that is not in the layout, so the swipe view
                // is checked before its spinner is stopped.
                if (mSwipe != null){
                    if (mSwipe.isRefreshing()){
                        mSwipe.setRefreshing(false);
                    }

                }
                // The quotes wrapping the body are stripped before decryption.
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                String output1 = crypt.decrypt(body.replace("\"",""), Constants.token.access_token.substring(0, 16));
                System.out.println("output1= " + output1);

                // Only the histtransfer list of the parsed HistResponse is used here.
                HistResponse histrans = new Gson().fromJson(crypt.decrypt(body.replace("\"",""), Constants.token.access_token.substring(0, 16)), HistResponse.class);

                System.out.println("histrans.histtransfer= " + histrans.histtransfer);
                // Each successful load sets a new adapter, replacing whatever rows were shown
                // before.
                adapter = new HistoryItemAdapter(histrans.histtransfer,  HistoryTransferWalletActivity.this);
                rv_histtrans.setAdapter(adapter);

            }

            @Override
            public void failure(RetrofitError error) {
                if(!isRefresh) {
                    requestDialog.dismiss();
                }
                if (mSwipe != null){
                    if (mSwipe.isRefreshing()){

                        mSwipe.setRefreshing(false);
                    }

                }
                error.printStackTrace();
                Toast.makeText(HistoryTransferWalletActivity.this, "Gagal memuat history, silakan coba lagi", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
