/*
 * Shows the user's wallet history as a paged list with infinite scroll and pull-to-refresh.
 * onCreateView wires the list and scroll listener and requests page 1; getHistoryWallet sends
 * username and page as JSON encrypted with the first 16 characters of the access token, decrypts
 * the reply, and either appends it (page above 1) or replaces the list. The scroll listener and
 * the network callbacks share page, loading, previousTotal, totalItemCount, jumitempage and
 * totalitems to decide when the next page may be fetched and when none remain.
 */
package com.nordeto.market.historyWallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryWalletFragment extends Fragment {

    private HistoryWalletAdapter adapter;
    private RecyclerView rv_historywallet;
    private SwipeRefreshLayout mSwipe;
    private List<HistoryWallet> listHistory;
    /**
     * page is the next page to request; visibleItemCount, totalItemCount and firstVisibleItem are
     * snapshots from onScrolled; previousTotal is the item count when the last load finished;
     * visibleThreshold 10 means loading starts within 10 items of the end; jumitempage and
     * totalitems come from the last response.
     */
    private int page = 1,
            scrollDy = 0,
            visibleItemCount,
            totalItemCount,
            previousTotal = 0,
            visibleThreshold = 10,
            jumitempage = 0,
            totalitems = 0,
            firstVisibleItem;
    private ProgressDialog requestDialog;
    /**
     * Starts true so the first scroll state change after page 1 arrives only records the new total
     * instead of requesting another page.
     */
    private boolean loading = true;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_history_wallet, container, false);
        ButterKnife.bind(this, view);
        rv_historywallet = view.findViewById(R.id.rv_historywallet);
        mSwipe = view.findViewById(R.id.swipe);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        rv_historywallet.setLayoutManager(layoutManager);

        listHistory = new ArrayList<>();
        adapter = new HistoryWalletAdapter(listHistory,getContext());
        rv_historywallet.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        final SharedPreferenceCredentials pref = new SharedPreferenceCredentials(getContext());

        rv_historywallet.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // While loading, a grown item count means the last page has arrived. Example:
                // previousTotal 0, page 1 brings 20 rows, totalItemCount 20 > 0, so loading clears
                // and previousTotal becomes 20.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                // Near-end test. Example: 20 items, 8 visible, first visible 3: 20 - 8 = 12 <= 3 +
                // 10 = 13, so the next page is requested.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    page++;

                    // A page shorter than jumitempage is treated as the last one, e.g. 7 rows when
                    // jumitempage is 10, so no request is sent and only the spinner is hidden.
                    if(totalitems < jumitempage)
                    {
                        progressBar.setVisibility(View.GONE);
                    }else {

                        progressBar.setVisibility(View.VISIBLE);
                        getHistoryWallet(pref.getUserName(), pref.getToken(), false);
                        // Set after starting the asynchronous call; success clears it again via
                        // the growth check, failure clears it directly.
                        loading = true;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
                // Counters update only on downward scrolls, so onScrollStateChanged works with
                // values from the last downward movement.
                if (dy > 0) {
                    visibleItemCount = rv_historywallet.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                }
            }
        });

        // First load: page is 1 and isRefresh false, so the modal progress dialog is shown.
        getHistoryWallet(pref.getUserName(), pref.getToken(), false);

        mSwipe.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Refresh passes true, which resets page to 1 and relies on the swipe indicator instead of
        // the dialog.
        mSwipe.setOnRefreshListener(() -> getHistoryWallet(pref.getUserName(), pref.getToken(), true));

        return view;
    }

    private void getHistoryWallet(String username, AccessToken token, boolean isRefresh) {
        // The dialog appears only for the first non-refresh page; later pages use progressBar, set
        // by the scroll listener.
        if (!isRefresh && (page == 1)) {
            requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
        }

        if (isRefresh) {
            // Resetting page makes the success callback take the replace branch, clearing old rows
            // and scroll counters.
            page = 1;
        }

        final MyApi ApiService = RestGenerator.createService(MyApi.class, token);// buat ngirim data

        final CryptoCustom crypt = new CryptoCustom();
        HistoryWalletRes res = new HistoryWalletRes();
        res.username = username;
        res.page= page;

        // Request body is the JSON of {username, page} encrypted with the first 16 characters of
        // the access token as key; substring throws if the token is shorter than 16.
        String encryptedString = crypt.encrypt(new Gson().toJson(res), token.access_token.substring(0, 16));
        TypedString typedInput = new TypedString(encryptedString);

        ApiService.getHistoryWallet(typedInput, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if (!isRefresh) {
                    requestDialog.dismiss();
                }
                if (mSwipe != null) {
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);
                    }
                }

                progressBar.setVisibility(View.GONE);

                // The body is read as raw bytes, assuming a TypedByteArray body; every double
                // quote is removed, so a reply sent as a quoted string becomes the bare
                // ciphertext.
                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                String encrypted = json.replace("\"", "");

                // The payload is decrypted once for a full log and again for parsing, both with
                // the same 16-character key.
                StringUtils.longLog(crypt.decrypt(encrypted, token.access_token.substring(0, 16)));
                HistoryWalletRes res = new Gson().fromJson(crypt.decrypt(encrypted, token.access_token.substring(0, 16)), HistoryWalletRes.class);

                // A null histwallet leaves the list, counters and loading flag as they were.
                if (res.histwallet != null) {

                    jumitempage = res.jumitempage;
                    totalitems = res.histwallet.size();

                    // Later pages are appended and only the inserted range is announced; page 1
                    // clears the list and resets totalItemCount, previousTotal and loading so
                    // growth is measured again from zero.
                    if (page > 1) {
                        int oldItemCount = adapter.getItemCount();
                        listHistory.addAll(res.histwallet);
                        adapter.notifyItemRangeInserted(oldItemCount, totalitems);
                    } else {
                        listHistory.clear();
                        totalItemCount = 0;
                        previousTotal = 0;
                        loading = true;
                        listHistory.addAll(res.histwallet);
                    }

                    jumitempage = res.jumitempage;
                    totalitems = res.histwallet.size();
                    // The replace branch sends no notification of its own, so this full refresh is
                    // what redraws it.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();

                // A failed next-page request steps page back and clears loading so a later scroll
                // retries it. Example: page 3 fails, page returns to 2, and the next qualifying
                // scroll raises it to 3 again.
                if (!isRefresh && page > 1) {
                    page--;
                    loading = false;
                }

                // Mirrors the success path: the dialog is dismissed for every non-refresh call,
                // while refreshes stop the swipe indicator below.
                if (!isRefresh)
                    requestDialog.dismiss();

                progressBar.setVisibility(View.GONE);

                if (mSwipe != null) {
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);
                    }
                }
            }
        });
    }

}
