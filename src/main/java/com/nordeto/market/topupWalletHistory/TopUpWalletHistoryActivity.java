/*
 * Shows the user's wallet top-up history in a list, loaded once on open and again on each
 * swipe-to-refresh. getHistoryTopUp's isRefresh flag decides which progress indicator is shown: a
 * cancelable dialog on first load, the swipe spinner on refresh. Both callbacks clear the same
 * indicator they started with. The request body and the reply are encrypted JSON, and every reply
 * replaces the list's adapter wholesale.
 */
package com.nordeto.market.topupWalletHistory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class TopUpWalletHistoryActivity extends BaseActivity {
    RecyclerView rv_historyBuyPoint;
    private SwipeRefreshLayout mSwipe;

    /**
     * Only created for non-refresh loads, so each dismiss is guarded by the same isRefresh flag.
     */
    ProgressDialog requestDialog;
    TopUpWalletHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_buy_poin);
        Toolbar toolbar = findViewById(R.id.toolbar);

        mSwipe = findViewById(R.id.swipe);

        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Histori Pengisian Saldo");
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    
        rv_historyBuyPoint = findViewById(R.id.rv_historybuypoint);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_historyBuyPoint.setLayoutManager(layoutManager);

        final SharedPreferenceCredentials pref = new SharedPreferenceCredentials(this);

        // First load passes false, so the blocking dialog is shown instead of the swipe spinner.
        getHistoryTopUp(pref.getUserName(),false);
        //Set OnRefreshListener
        mSwipe.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes true because the swipe layout already shows its own spinner.
                getHistoryTopUp(pref.getUserName(),true);
            }
        });
    }

    void getHistoryTopUp(final String user,final boolean isRefresh){
        if (!isRefresh) {
            requestDialog = ProgressDialog.show(this, "", "Loading..");
            requestDialog.setCancelable(true);
        }

        HistoryTopUpWallet br = new HistoryTopUpWallet();
        br.user= user;

        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class,token).getHistoryTopUpWallet(
                new TypedString(crypt.encrypt(new Gson().toJson(br),token.access_token.substring(0,16))),new
                        Callback<Response>() {
                            @Override
                            public void success(Response response, Response response2) {
                                if (!isRefresh)
                                    requestDialog.dismiss();
                                // Stops the swipe spinner if a refresh started it; it is not
                                // spinning on a first load.
                                if(mSwipe != null && mSwipe.isRefreshing()){
                                    mSwipe.setRefreshing(false);
                                }

                                String json = new String(((TypedByteArray)response.getBody()).getBytes());
                                Log.d("show",crypt.decrypt(json.replace("\"", ""),Constants.token.access_token.substring(0,16)));
                                HistoryTopUpWallet r = new Gson().fromJson(crypt.decrypt(json.replace("\"", ""),token.access_token.substring(0,16)),HistoryTopUpWallet.class);

                                // A new adapter on each reply means a refresh replaces the whole
                                // list rather than merging into it.
                                adapter = new TopUpWalletHistoryAdapter(r.histtopup,TopUpWalletHistoryActivity.this);
                                rv_historyBuyPoint.setAdapter(adapter);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                error.printStackTrace();
                                if (!isRefresh)
                                    requestDialog.dismiss();

                                if(mSwipe != null && mSwipe.isRefreshing()){
                                    mSwipe.setRefreshing(false);
                                }
                                // The list keeps whatever adapter it had before, so old rows stay
                                // visible after a failed refresh.
                                Toast.makeText(TopUpWalletHistoryActivity.this, "Gagal memuat histori, silakan coba lagi", Toast.LENGTH_SHORT).show();
                            }
                        });
    }
}
