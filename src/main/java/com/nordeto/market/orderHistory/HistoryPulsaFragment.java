/*
 * Shows the signed-in user's pulsa transaction history as a list that reloads on swipe.
 * onCreateView sets up the RecyclerView, progress bar and swipe layout, then calls getHistPulsa
 * with the stored username, and calls it again on each refresh. getHistPulsa turns a
 * HistoryPulsaResponse holding only the username into JSON and encrypts it, using the first 16
 * characters of the stored access token as the key, then posts it. The reply body is unquoted,
 * decrypted with the same key and parsed back into HistoryPulsaResponse. Its transpulsa list and
 * baseurl then feed a new HistoryPulsaAdapter.
 */
package com.nordeto.market.orderHistory;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryPulsaFragment extends Fragment {
    /**
     * Replaced by a new adapter on every successful load, including swipe refreshes.
     */
    HistoryPulsaAdapter adapter;
    RecyclerView rv_pulsa;
    ProgressBar progressBar;
    LinearLayoutManager layoutManager;
    private SwipeRefreshLayout mSwipe;

    public HistoryPulsaFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_pulsa, container, false);
        rv_pulsa = view.findViewById(R.id.rv_hist_pulsa);
        mSwipe = view.findViewById(R.id.swipe);
        progressBar = view.findViewById(R.id.progressBar2);
        layoutManager = new LinearLayoutManager(getActivity());
        rv_pulsa.setLayoutManager(layoutManager);
        // Final so the refresh listener can use it. getUserName is called again on each refresh,
        // so the username comes from the preferences at that moment.
        final SharedPreferenceCredentials pref = new SharedPreferenceCredentials(getActivity());
        getHistPulsa(pref.getUserName());

        mSwipe.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHistPulsa(pref.getUserName());
            }
        });
        return view;
    }

    /**
     * The request reuses the response type. Only username is set, so transpulsa and baseurl stay
     * null in the object being sent.
     */
    void getHistPulsa(String username) {
        final SharedPreferenceCredentials pref = new SharedPreferenceCredentials(getActivity());
        HistoryPulsaResponse transPulsa = new HistoryPulsaResponse();
        transPulsa.username = username;
        final CryptoCustom crypt = new CryptoCustom();

        // The key is access_token.substring(0, 16), so the token must be at least 16 characters
        // long or substring throws before any request is made.
        RestGenerator.createService(MyApi.class, pref.getToken()).
                getHistPulsa(new TypedString(crypt.encrypt(new Gson().toJson(transPulsa), pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        // The swipe indicator is stopped in both callbacks so it does not keep
                        // spinning after a refresh ends.
                        if (mSwipe.isRefreshing())
                            mSwipe.setRefreshing(false);
                        // Assumes the body is a TypedByteArray; any other body type would fail
                        // this cast.
                        TypedByteArray list = (TypedByteArray) result.getBody();
                        // Each later step strips every double quote before decrypting, so a body
                        // of "abc" in quotes becomes abc.
                        String histpulsa = new String(list.getBytes());
                        // Decrypts the body once for the log; the next line decrypts it again to
                        // parse it.
                        Log.d("pulsadebug", crypt.decrypt(histpulsa.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        HistoryPulsaResponse pulsaitems = new Gson().fromJson(crypt.decrypt(histpulsa.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), HistoryPulsaResponse.class);
                        adapter = new HistoryPulsaAdapter(pulsaitems.transpulsa, pulsaitems.baseurl);
                        // The progress bar is hidden and the list shown only after the adapter is
                        // set, so the list never appears empty mid-load.
                        progressBar.setVisibility(View.GONE);
                        rv_pulsa.setAdapter(adapter);
                        rv_pulsa.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (mSwipe.isRefreshing())
                            mSwipe.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        error.printStackTrace();
                        // getContext() is null once the fragment is detached, and then the toast
                        // is skipped.
                        if (getContext() != null)
                            Toast.makeText(getContext(), "Gagal memuat history", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
