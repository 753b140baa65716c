/*
 * Lists the user's return requests. onResume loads them on every resume with a progress dialog,
 * while a swipe reloads with isRefresh true and relies on the swipe indicator instead. getretlist
 * posts an empty body with Constants.token, then removes the quotes from the reply and decrypts it
 * using the token's first 16 characters. It parses the result as ReturListResponse and sets a new
 * ReturExchangeAdapter built with the activity as context, so the row arrows can load drawables. A
 * failure with 401 or 403 logs out and restarts NavActivity.
 */
package com.nordeto.market.orderHistory;

import android.app.ProgressDialog;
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

public class ReturExchangeFragment extends Fragment {
    RecyclerView rv_retlist;
    /**
     * Created only for loads that are not refreshes, and dismissed only under the same condition,
     * so a refresh never touches a dialog it did not create.
     */
    ProgressDialog requestDialog;
    private SwipeRefreshLayout mSwipe;

    public ReturExchangeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_retur_exchange, container, false);
        rv_retlist = view.findViewById(R.id.rv_returexchange);
        mSwipe = view.findViewById(R.id.swipe);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv_retlist.setLayoutManager(llm);

        mSwipe.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Constants.token is read when the refresh happens, not when the listener was set.
                getretlist(Constants.token, true);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, for example when returning from another activity,
        // so the list is reloaded then.
        getretlist(Constants.token,false);
    }

    void getretlist(final AccessToken token,final boolean isRefresh) {
        if(!isRefresh) {
            requestDialog = ProgressDialog.show(getActivity(), "", "Loading..");
            requestDialog.setCancelable(true);
        }
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).
                getRetList(new TypedString(""), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response arg1) {
                        // getActivity() is null once the fragment is detached, and then the
                        // callback stops before touching any views.
                        if (getActivity() == null) return;
                        if(!isRefresh)
                            requestDialog.dismiss();
                        // The swipe indicator is stopped only if it is running, which happens only
                        // for swipe-started loads.
                        if (mSwipe != null) {
                            if (mSwipe.isRefreshing())
                                mSwipe.setRefreshing(false);
                        }
                        TypedByteArray retlist = (TypedByteArray) result.getBody();
                        final String retreturns = new String(retlist.getBytes());
                        Log.d("show", crypt.decrypt(retreturns.replace("\"", ""), token.access_token.substring(0, 16)));
                        ReturListResponse ret = new Gson().fromJson(crypt.decrypt(retreturns.replace("\"", ""), token.access_token.substring(0, 16)), ReturListResponse.class);
                        // The activity is passed as the context because the row arrow's click
                        // listener needs it to load drawables.
                        ReturExchangeAdapter adapter = new ReturExchangeAdapter(ret.retlist, getActivity());
                        rv_retlist.setAdapter(adapter);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The stack trace is printed before the detach check, so it is logged even
                        // when the fragment is gone.
                        error.printStackTrace();
                        if (getActivity() == null) return;
                        if(!isRefresh)
                            requestDialog.dismiss();
                        if (mSwipe != null) {
                            if (mSwipe.isRefreshing())
                                mSwipe.setRefreshing(false);
                        }
                        // With no response, as with a network failure, nothing is done beyond
                        // hiding the loading UI.
                        if (error.getResponse() != null) {
                            if (error.getResponse().getStatus() != 0) {
                                switch (error.getResponse().getStatus()) {
                                    case 401:
                                        SharedPreferenceCredentials prefs = new SharedPreferenceCredentials(getActivity());
                                        prefs.logoutUser();
                                        Intent intent = new Intent(getActivity(), NavActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        break;
                                    case 403:
                                        prefs = new SharedPreferenceCredentials(getActivity());
                                        prefs.logoutUser();
                                        intent = new Intent(getActivity(), NavActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        break;
                                }
                            }
                        }

                    }
                });
    }
}
