/*
 * Lists the current user's reward history in a RecyclerView, fetching it from the server one page
 * at a time. onCreate sets up the toolbar and the list, then requests the first page behind a
 * non-cancelable progress dialog. It then attaches a scroll listener: onScrolled records layout
 * positions on downward scrolls, and onScrollStateChanged uses them to ask for the next page.
 * gethist sends the username and page number as encrypted JSON, decrypts the reply and appends its
 * rows to historyRewards. The loading flag and previousTotal allow only one next-page request at a
 * time, until the list grows or that request fails.
 */
package com.nordeto.market.accountKlikWallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.adapter.HistoryRewardAdapter;
import com.nordeto.market.accountKlikWallet.model.HistRewadResponse;
import com.nordeto.market.accountKlikWallet.model.HistoryReward;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryKlikRewardActivity extends AppCompatActivity {

    @BindView(R.id.rv) RecyclerView mList;
    @BindView(R.id.toolbar) Toolbar toolbar;
    private HistoryRewardAdapter mAdapter;
    private List<HistoryReward> historyRewards;
    private ProgressDialog requestDialog;

    /**
     * A further page is skipped once the last page (totalitems rows) came back shorter than a full
     * page (jumitempage rows).
     */
    private int jumitempage = 0;
    /**
     * Row count of the most recent reply, compared with jumitempage to decide whether another page
     * may exist.
     */
    private int totalitems = 0;
    /**
     * Item count recorded once a requested page has arrived; a later, larger count clears the
     * loading flag.
     */
    private int previousTotal = 0;
    /**
     * Layout positions captured in onScrolled, only while scrolling down, and read by
     * onScrollStateChanged.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem,scrollDy;
    /**
     * Starts true because onCreate requests the first page, so paging waits until those rows
     * arrive.
     */
    private boolean loading = true;
    private int visibleThreshold = 10;
    /**
     * 1-based page number sent with each request; incremented before a next-page request and
     * decremented again if that request fails.
     */
    private int page= 1;

    private SharedPreferenceCredentials preferenceCredentials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_klik_reward);
        ButterKnife.bind(this);

        if(toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("History KlikReward");
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        preferenceCredentials = new SharedPreferenceCredentials(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mList.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, mLayoutManager.getOrientation());
        mList.addItemDecoration(dividerItemDecoration);

        historyRewards = new ArrayList<>();
        // gethist fills historyRewards in place and then calls notifyDataSetChanged on this
        // adapter.
        mAdapter = new HistoryRewardAdapter(historyRewards, this);
        mList.setAdapter(mAdapter);
        gethist(true);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Once the item count exceeds the count recorded for the previous page, the
                // pending page is treated as loaded.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // More rows are wanted when the rows not yet on screen fall within the threshold:
                // with 20 items, 8 visible and the first at 3, 20 - 8 = 12 <= 3 + 10 = 13, so a
                // page is requested.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    page++;

                    // A short last reply means the end was reached: with jumitempage 10 and a last
                    // reply of 7 rows, 7 < 10, so nothing is requested.
                    if (totalitems < jumitempage) {
                        return;
                    } else {
                        // load the next page
                        gethist(false);
                        // The flag stays true until the list grows or the request fails, which
                        // blocks duplicate requests.
                        loading = true;
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;

                if (dy > 0) {
                    visibleItemCount =mList.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                }
            }
        });


    }

    /**
     * first marks the initial load; it shows the progress dialog and makes the reply replace the
     * list instead of extending it.
     */
    private void gethist(boolean first) {
        if(first) {
            requestDialog = ProgressDialog.show(HistoryKlikRewardActivity.this, "", "Loading..");
            requestDialog.setCancelable(false);
        }

        HistRewadResponse histRewadResponse = new HistRewadResponse();
        histRewadResponse.username = preferenceCredentials.getUserName();
        histRewadResponse.page = page;


        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        // The JSON is encrypted using the first 16 characters of the access token as the key, and
        // the reply is decrypted with the same key; substring throws if the token is shorter.
        api.HistoryReward(new TypedString(crypt.encrypt(new Gson().toJson(histRewadResponse), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if(requestDialog != null && requestDialog.isShowing())
                    requestDialog.dismiss();
                // The body arrives wrapped in quotes, which are removed before decryption.
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                String output1 = crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16));

                HistRewadResponse histRewadResponse = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""),
                        Constants.token.access_token.substring(0, 16)), HistRewadResponse.class);

                if(first){
                    historyRewards.clear();
                }
                historyRewards.addAll(histRewadResponse.histwalletcoin);
                jumitempage = histRewadResponse.jumitempage;
                // This page's row count feeds the end-of-data check in onScrollStateChanged.
                totalitems = histRewadResponse.histwalletcoin.size();
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void failure(RetrofitError error) {
                if(requestDialog != null && requestDialog.isShowing())
                    requestDialog.dismiss();
                error.printStackTrace();
                // Undoing the increment and clearing loading lets a later scroll retry the same
                // page; after a failed first load, page stays 1.
                if (!first) {
                    page--;
                    loading = false;
                }
                Toast.makeText(HistoryKlikRewardActivity.this, "Gagal memuat history, silakan coba lagi", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
