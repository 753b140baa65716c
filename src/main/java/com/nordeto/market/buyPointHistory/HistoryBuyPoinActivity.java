/*
 * Shows the user's point-purchase history in a RecyclerView and reloads it on swipe-to-refresh.
 * onCreate sets up the list, makes the first request with a progress dialog and registers the
 * refresh listener, which repeats the request without the dialog. Each successful reply is
 * decrypted with the first 16 characters of the access token. It then replaces the adapter with a
 * new BuyPoinHistoryAdapter over the returned list.
 */
package com.nordeto.market.buyPointHistory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class HistoryBuyPoinActivity extends BaseActivity {

    RecyclerView rv_historyBuyPoint;
    ProgressDialog requestDialog;
    BuyPoinHistoryAdapter adapter;
    private SwipeRefreshLayout mSwipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_buy_poin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.mSwipe = findViewById(R.id.swipe);
        if(toolbar!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Histori Pembelian Poin");
            // The toolbar's back arrow acts like the system back button.
            toolbar.setNavigationOnClickListener((view)->onBackPressed());
        }

        rv_historyBuyPoint = findViewById(R.id.rv_historybuypoint);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_historyBuyPoint.setLayoutManager(layoutManager);
        SharedPreferenceCredentials pref = new SharedPreferenceCredentials(this);
        // The first load passes false so a blocking dialog is shown. Later refreshes rely on the
        // swipe spinner instead.
        getHistBuyPoint(pref.getUserName(), false);
        this.mSwipe.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        this.mSwipe.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getHistBuyPoint(pref.getUserName(), true);
                    }
                }
        );
    }

    /**
     * isRefresh picks the loading indicator. The dialog is created only when it is false, so both
     * callbacks dismiss it only under the same condition. The swipe spinner is stopped whenever it
     * is running.
     */
    void getHistBuyPoint(String user, boolean isRefresh )
    {
        if( !isRefresh)
        {
            requestDialog = ProgressDialog.show(this, "",
                    "Loading..");
            requestDialog.setCancelable(true);
        }
        final BuyPointHistoryRes req = new BuyPointHistoryRes();
        req.user = user;
        final CryptoCustom crypt = new CryptoCustom();
        // Uses the inherited token field both for the client and as the source of the 16-character
        // key.
        MyApi client = RestGenerator.createService(MyApi.class, token);
        client.getHistBuyPoint(new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if( !isRefresh) {
                    requestDialog.dismiss();
                }
                 if( mSwipe != null && mSwipe.isRefreshing()){
                    mSwipe.setRefreshing(false);
                }
                TypedByteArray hasil = (TypedByteArray) result.getBody();
                // Quotes are removed before decrypting because the body carries the ciphertext as
                // a quoted string.
                String res = new String(hasil.getBytes());
                Log.d("show", crypt.decrypt(res.replace("\"",""), token.access_token.substring(0,16)));
                BuyPointHistoryRes histRes = new Gson().fromJson(crypt.decrypt(res.replace("\"",""), token.access_token.substring(0,16)), BuyPointHistoryRes.class);
                // A new adapter is made on every reply, so a refresh drops the old list and any
                // row state rather than updating them in place.
                adapter = new BuyPoinHistoryAdapter(histRes.histbuy);
                rv_historyBuyPoint.setAdapter(adapter);

            }

            @Override
            public void failure(RetrofitError error) {
                if( !isRefresh) {
                    requestDialog.dismiss();
                }
                if( mSwipe != null && mSwipe.isRefreshing()){
                    mSwipe.setRefreshing(false);
                }
                // On failure, the list keeps whatever it showed before, and only the stack trace
                // is logged.
                error.printStackTrace();
            }
        });
    }
}
