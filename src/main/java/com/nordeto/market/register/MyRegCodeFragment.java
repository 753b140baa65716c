/*
 * Loads the user's codes for one tab through an encrypted remote call and shows them in a
 * swipe-refreshable list, tracking which codes are selected. Every load, whether from
 * onCreateView, a pull to refresh or updateList, goes through getMyRegCode. That method clears the
 * selection, shows a dialog, sends an encrypted JSON request and, on success, refills codeList in
 * place for the adapter. The adapter's listener keeps listMyRegCode in step with taps.
 * onCreateView must run before any load, since getMyRegCode uses the views, adapter and
 * credentials it sets up.
 */
package com.nordeto.market.register;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

public class MyRegCodeFragment extends Fragment {

    @BindView(R.id.rv_code) RecyclerView mList;
    @BindView(R.id.swipe) SwipeRefreshLayout mSwipe;

    private SharedPreferenceCredentials credentials;
    private MyRegCodeAdapter mAdapter;
    /**
     * Stays empty unless arguments were set; newInstance stores it there so it survives the
     * fragment being recreated.
     */
    private String id_tab = "";
    private ProgressDialog requestDialog;
    private List<MyRegCode> codeList = new ArrayList<>();
    /**
     * Last filter and sort given to updateList, reused by pull to refresh; before any updateList
     * call they are an empty list and an empty sort.
     */
    private List<MyRegCodeActivity.FilterRegRequestItem> mFilter = new ArrayList<>();
    private String mSort = "";

    /**
     * Holds the selected codes themselves, the same objects as in codeList, in the order they were
     * tapped.
     */
    private List<MyRegCode> listMyRegCode = new ArrayList<>();

    public MyRegCodeFragment() {}

    public static Fragment newInstance(String id_tab) {
        MyRegCodeFragment fragment = new MyRegCodeFragment();
        Bundle arg = new Bundle();
        arg.putString("id_tab", id_tab);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.id_tab = getArguments().getString("id_tab");
        }
    }

    /**
     * Returns the live list, so callers see every later add, remove and clear.
     */
    public List<MyRegCode> getListMyRegCode() {
        return listMyRegCode;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myreg_code, container, false);
        ButterKnife.bind(this, view);

        mSwipe.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mList.setLayoutManager(manager);

        mAdapter = new MyRegCodeAdapter(codeList, getContext(), new MyRegCodeAdapter.RegCodeListener() {
            @Override
            public void onCheck(MyRegCode regCode) {
                listMyRegCode.add(regCode);
            }

            @Override
            public void onUncheck(MyRegCode regCode) {
                // MyRegCode defines no equals, so this removes by identity, the exact object
                // passed to onCheck.
                listMyRegCode.remove(regCode);
            }
        });
        mList.setAdapter(mAdapter);

        credentials = new SharedPreferenceCredentials(getContext());

        // On the first load the filter is null, so the request has no filter field, and the empty
        // sort is sent as "1".
        getMyRegCode(null, "");

        mSwipe.setOnRefreshListener(() -> {
            getMyRegCode(mFilter, mSort);
            getListMyRegCode().clear();
        });

        return view;
    }

    public String getId_tab() {
        return id_tab;
    }

    /**
     * Stores filter and sort before loading, so a later swipe refresh repeats the same query.
     */
    public void updateList(List<MyRegCodeActivity.FilterRegRequestItem> filter, String sort) {
        mFilter = filter;
        mSort = sort;
        getMyRegCode(mFilter, mSort);
    }

    private void getMyRegCode(List<MyRegCodeActivity.FilterRegRequestItem> filter, String sort) {

        // The blocking dialog below replaces the swipe spinner while the request runs.
        if(mSwipe.isRefreshing()) mSwipe.setRefreshing(false);
        getListMyRegCode().clear();
        // The shown codes are unmarked with it, so a load that fails leaves no card marked.
        for (MyRegCode eachcode : codeList) eachcode.isSelected = false;
        mAdapter.notifyDataSetChanged();

        requestDialog = ProgressDialog.show(getActivity(), "", "Loading..");
        requestDialog.setCancelable(true);
        requestDialog.show();

        MyRegCodeReq req = new MyRegCodeReq();
        req.id_tab = id_tab;
        req.username = credentials.getUserName();
        if (filter != null) {
            req.filter = new ArrayList<>();
            req.filter.clear();
            req.filter = filter;
        }
        // For example, a null or "" sort sends "1", while "3" is sent unchanged.
        if (sort == null || sort.isEmpty()) {
            req.sort = "1";
        } else {
            req.sort = sort;
        }

        // Removes the quotes around brackets and braces, so "filter":"[...]" becomes
        // "filter":[...]. Gson's escapes inside string values are kept.
        String originalPost = new Gson().toJson(req)
                .replace("\"[", "[")
                .replace("]\"", "]")
                .replace("\"{", "{")
                .replace("}\"", "}");
        Log.d("amel", "Request My Reg" + originalPost);

        // The same instance and the same key are used later to decrypt the reply.
        final CryptoCustom crypt = new CryptoCustom();

        MyApi service = RestGenerator.createService(MyApi.class, Constants.token);
        // The key is the first 16 characters of the access token, so a token shorter than 16 makes
        // substring throw before any request.
        service.getMyRegisterCode(new TypedString(crypt.encrypt(originalPost, Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // The reply can arrive after the fragment is detached, and returning here keeps it
                // from touching a missing context, dialog or views.
                if (!isAdded()) return;
                requestDialog.dismiss();
                // Codes picked while the request was pending belong to the list replaced below.
                getListMyRegCode().clear();

                // The cast expects a byte-array body. The text has every double quote removed
                // before it is decrypted, and the result is parsed as MyRegCodeRes.
                TypedByteArray body = (TypedByteArray) response.getBody();
                String temp = new String(body.getBytes());
                System.out.println("output= " + crypt.decrypt(temp.replace("\"", ""), Constants.token.access_token.substring(0, 16)));

                MyRegCodeRes res = new Gson().fromJson(crypt.decrypt(temp.replace("\"", ""), Constants.token.access_token.substring(0, 16)),  MyRegCodeRes.class);

                // codeList is refilled in place rather than reassigned because the adapter holds
                // this instance. isSelected is forced false so no parsed item arrives marked.
                if (res.valid) {
                    codeList.clear();
                    for(MyRegCode eachcode : res.data) {
                        eachcode.isSelected = false;
                        codeList.add(eachcode);
                    }
                    mAdapter.notifyDataSetChanged();
                    mList.smoothScrollToPosition(0);
                } else {
                    // An invalid reply empties the list and shows the server's msg as a toast.
                    codeList.clear();
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), res.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                // Only the dialog is closed, and the list keeps its previous items with selection
                // already cleared.
                requestDialog.dismiss();
                error.printStackTrace();
            }
        });

    }

    /**
     * Gson fills this from the reply by field name. isSelected is screen state, while ischeck
     * decides whether the adapter lets the code be selected.
     */
    public class MyRegCode {
        String transdate;
        String kode;
        String tipe;
        String used_by_username_klik;
        String used_by_username_lifetime;
        public String status;
        boolean isSelected;
        boolean ischeck;
    }

    /**
     * Serialized by Gson as the request body, where a null filter is left out of the JSON.
     */
    private class MyRegCodeReq {
        String id_tab;
        String username;
        List<MyRegCodeActivity.FilterRegRequestItem> filter;
        String sort;
    }

    /**
     * valid chooses between showing data and showing msg.
     */
    private class MyRegCodeRes {
        boolean valid;
        public String msg;
        List<MyRegCode> data;
    }

}
