/*
 * Shows the user's point transfer history in a list, loaded once when the screen opens and again
 * on each pull-to-refresh. getHistPoin sends an encrypted request with no fields, decrypts the
 * reply, parses it into HistPoinResponse and sets a new adapter holding its rows. isRefresh picks
 * the progress indicator: the blocking dialog for the first load and the swipe spinner for
 * refreshes. Both callbacks close whichever indicator is showing.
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
import com.nordeto.market.accountKlikWallet.adapter.HistoryPoinAdapter;
import com.nordeto.market.accountKlikWallet.model.HistPoin;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryTransferPoinActivity extends AppCompatActivity {
    ProgressDialog requestDialog;
    RecyclerView rv_histtrans;
    private HistoryPoinAdapter adapter;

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
            getSupportActionBar().setTitle("History Isi Poin User");
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        rv_histtrans = findViewById(R.id.rv_histtrans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rv_histtrans.setLayoutManager(layoutManager);
        rv_histtrans.setNestedScrollingEnabled(false);
        // The first load passes false, so the progress dialog is shown instead of the swipe
        // spinner.
        getHistPoin(false);

        mSwipe.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh passes true because the SwipeRefreshLayout already shows its own
                // spinner, so no dialog is created.
                getHistPoin(true);
            }
        });

    }

    private void getHistPoin(final boolean isRefresh) {
        if(!isRefresh) {
            requestDialog = ProgressDialog.show(HistoryTransferPoinActivity.this, "", "Loading..");
            requestDialog.setCancelable(false);
        }

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        // No request fields are sent: encrypt is given null, and the key is the same 16-character
        // token prefix later used to decrypt the reply.
        api.histTransPoint(new TypedString(crypt.encrypt(null, Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // Only the first load created a dialog, so it is dismissed only in that case.
                if(!isRefresh) {
                    requestDialog.dismiss();
                }
                if (mSwipe.isRefreshing()){
                    mSwipe.setRefreshing(false);
                }
                // The quotes around the body are removed before decryption.
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                String output1 = crypt.decrypt(body.replace("\"",""), Constants.token.access_token.substring(0, 16));
                System.out.println("output1= " + output1);

                // Gson fills histtransfer from the matching key of the decrypted JSON.
                HistPoinResponse histrans = new Gson().fromJson(crypt.decrypt(body.replace("\"",""), Constants.token.access_token.substring(0, 16)), HistPoinResponse.class);

                System.out.println("histrans.histtransfer= " + histrans.histtransfer);
                // Each load sets a new adapter in place of the previous one, so a refresh shows
                // only the latest reply.
                adapter = new HistoryPoinAdapter(histrans.histtransfer,  HistoryTransferPoinActivity.this);
                rv_histtrans.setAdapter(adapter);

            }

            @Override
            public void failure(RetrofitError error) {
                if(!isRefresh) {
                    requestDialog.dismiss();
                }

                if (mSwipe.isRefreshing()){
                    mSwipe.setRefreshing(false);
                }

                error.printStackTrace();
                // The message asks the user to pull down to retry, which the refresh listener
                // handles.
                Toast.makeText(HistoryTransferPoinActivity.this, "Gagal memuat data. Tarik ke bawah untuk mencoba lagi.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Gson fills only histtransfer; other keys in the reply are ignored.
     */
    private class HistPoinResponse {
        List<HistPoin> histtransfer;
    }
}
