/*
 * Loads the signed-in user's shop order history and shows it with HistoryOrderAdapter.
 * onCreateView sets up the list and starts the first load behind a blocking progress dialog. A
 * swipe refresh repeats the load with only the swipe spinner. gethistorycart sends the user name
 * as JSON, encrypted with the first 16 characters of the access token. It decrypts the reply with
 * the same key and swaps in a new adapter. A 401 or 403 reply logs the user out and restarts
 * NavActivity in a fresh task.
 */
package com.nordeto.market.orderHistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryOrderFragment extends Fragment {

    /**
     * Created only for non-refresh loads. Each callback dismisses it under the same isRefresh
     * test, so show and dismiss always pair.
     */
    ProgressDialog requestDialog;
    RecyclerView rv_historyOrder;
    private SwipeRefreshLayout mSwipe;


    public HistoryOrderFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_order, container, false);
        rv_historyOrder = view.findViewById(R.id.rv_historyorder);
        mSwipe = view.findViewById(R.id.swipe);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_historyOrder.setLayoutManager(layoutManager);

        final SharedPreferenceCredentials pref = new SharedPreferenceCredentials(getActivity());

        gethistorycart(pref.getUserName(), pref.getToken(),false);

        mSwipe.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The name and token are read again from preferences on each refresh, so the
                // stored values at that moment are used.
                gethistorycart(pref.getUserName(), pref.getToken(),true);
            }
        });

        return view;


    }


    /**
     * isRefresh chooses the indicator: false shows the dialog, and true leaves the swipe spinner
     * as the only one. access_token must have at least 16 characters, or substring throws before
     * any request is sent.
     */
    void gethistorycart(String username, final AccessToken authtoken, final boolean isRefresh) {

        if (!isRefresh)
        {
            requestDialog = ProgressDialog.show(getActivity(),"","Loading..");
            requestDialog.setCancelable(true);
        }

        // The response type doubles as the request body. Only user is set, so cart stays null and
        // Gson leaves it out of the JSON.
        final HistoryOrderResponse params = new HistoryOrderResponse();
        params.user = username;

        final CryptoCustom crypt = new CryptoCustom();
        // Captured before the call so that the failure branch can still clear credentials and
        // start an activity with it.
        final Context appContext = getActivity().getApplicationContext();
        final MyApi service= RestGenerator.createService(MyApi.class,authtoken);

        service.getHistCart(new TypedString(crypt.encrypt(new Gson().toJson(params),authtoken.access_token.substring(0,16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response1, Response response2) {

                        if (!isRefresh)
                        {
                            requestDialog.dismiss();
                        }

                        if (mSwipe != null && mSwipe.isRefreshing()) {
                            mSwipe.setRefreshing(false);
                        }

                        // The cast assumes Retrofit buffered the body as a TypedByteArray. Every
                        // double quote is stripped before decrypting, so the encrypted payload
                        // itself must contain none.
                        String json_respon = new String(((TypedByteArray) response1.getBody()).getBytes());
                        Log.d("show",crypt.decrypt(json_respon.replace("\"", ""), authtoken.access_token.substring(0, 16)));
                        crypt.decrypt(json_respon.replace("\"", ""), authtoken.access_token.substring(0, 16));

                        HistoryOrderResponse jsonData = new Gson().fromJson(crypt.decrypt(json_respon.replace("\"", ""), authtoken.access_token.substring(0, 16)), HistoryOrderResponse.class);

                        // A new adapter replaces the old one on every successful load, so a
                        // refresh rebuilds the list rather than updating it.
                        HistoryOrderAdapter adapter = new HistoryOrderAdapter(jsonData.cart,getActivity());
                        rv_historyOrder.setAdapter(adapter);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isRefresh)
                        {
                            requestDialog.dismiss();
                        }
                        if (mSwipe != null && mSwipe.isRefreshing())
                        {
                            mSwipe.setRefreshing(false);
                        }

                        error.printStackTrace();
                        // Only an HTTP reply with status 401 or 403 triggers logout. Errors with
                        // no response, and all other statuses, only print the stack trace.
                        if (error.getResponse() != null) {
                            if (error.getResponse().getStatus() != 0) {
                                if (error.getResponse().getStatus() == 401 || error.getResponse().getStatus() == 403) {

                                    SharedPreferenceCredentials pref=new SharedPreferenceCredentials(appContext);
                                    pref.logoutUser();

                                    Intent i = new Intent(appContext, NavActivity.class);
                                    // NEW_TASK is required when starting from an application
                                    // context. Combined with CLEAR_TASK, it drops the existing
                                    // back stack, so the user lands on a fresh NavActivity.
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    appContext.startActivity(i);
                                }
                            }
                        }
                    }
                });
    }

}
