/*
 * Loads flight booking history and shows it with HistoryPesawatAdapter. The first load runs from
 * onCreateView with the progress bar, and each swipe refresh calls the same getHistPesawat. The
 * shared Constants.token builds the flight service. The first 16 characters of its access token
 * also serve as the key for the request and the reply. A success replaces the adapter and reveals
 * the list. A failure only stops the indicators and prints the error.
 */
package com.nordeto.market.orderHistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryPesawatFragment extends Fragment {

    RecyclerView rv_hist_pesawat;
    LinearLayoutManager layoutManager;
    ProgressBar progressBar;
    private SwipeRefreshLayout mSwipe;
    /**
     * Replaced by a fresh instance on every successful load.
     */
    HistoryPesawatAdapter adapter;


    public HistoryPesawatFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_pesawat, container, false);
        rv_hist_pesawat = view.findViewById(R.id.rv_hist_pesawat);
        progressBar = view.findViewById(R.id.progressBar2);
        mSwipe = view.findViewById(R.id.swipe);


        layoutManager = new LinearLayoutManager(getActivity());

        rv_hist_pesawat.setLayoutManager(layoutManager);

        getHistPesawat();

        mSwipe.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));

        mSwipe.setOnRefreshListener(() -> getHistPesawat());

        return view;


    }

    private void getHistPesawat() {
        final CryptoCustom crypt =new CryptoCustom();
        // Constants.token must be set, with an access_token of at least 16 characters, before this
        // runs. encrypt is given null instead of a JSON payload.
        final MyApi service = RestGenerator.createServiceFlight(MyApi.class, Constants.token);
        service.getHistPesawat(new TypedString(crypt.encrypt(null,Constants.token.access_token.substring(0,16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response1, Response response2) {

                        // isRefreshing() is false on the first load, so this only acts after a
                        // swipe.
                        if (mSwipe.isRefreshing())
                            mSwipe.setRefreshing(false);

                        String json_respon = new String(((TypedByteArray)response1.getBody()).getBytes());
                        StringUtils.longLog(crypt.decrypt(json_respon.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                        HistoryPesawatResponse jsonData = new Gson().fromJson(crypt.decrypt(json_respon.replace("\"", ""), Constants.token.access_token.substring(0, 16)), HistoryPesawatResponse.class);

                        adapter = new HistoryPesawatAdapter(jsonData.data);
                        // Nothing in this fragment makes the progress bar visible again, so on
                        // later refreshes the swipe spinner is the only indicator.
                        progressBar.setVisibility(View.GONE);
                        rv_hist_pesawat.setAdapter(adapter);
                        rv_hist_pesawat.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (mSwipe.isRefreshing())
                            mSwipe.setRefreshing(false);

                        // On failure the list keeps its previous adapter, or stays empty on the
                        // first load, and the user sees nothing beyond the hidden indicators.
                        progressBar.setVisibility(View.GONE);

                        error.printStackTrace();
                    }
                });
    }

}
