/*
 * Shows the entries of one insurance tab, chosen by the id_tab passed through newInstance.
 * onCreateView sets up the list and adapter, then getDetailTab sends {"id_tab": …} as encrypted
 * JSON and blocks the screen with a dialog. When the reply arrives, it decrypts it and refills the
 * list shared with the adapter. Both directions use the first 16 characters of
 * Constants.token.access_token as the key. Tapping a title whose clickable is "2" opens
 * TabAsuransiDetailActivity with that entry's id and title plus this tab's names.
 */
package com.nordeto.market.asuransi.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.asuransi.TabAsuransiDetailActivity;
import com.nordeto.market.asuransi.adapteras.TabCompanyAsuransiAdapter;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class FragmentCompanyAsuransi extends Fragment{
    @BindView(R.id.list)
    RecyclerView mList;
    private ProgressDialog progressDialog;
    /**
     * These hold "" until onCreate copies the arguments. After that, getString can make them null
     * if a key was not put.
     */
    private String id_tab = "";
    private TabCompanyAsuransiAdapter mAdapter;
    /**
     * The adapter gets this same object, and it is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the current data.
     */
    private List<ContentDetailTabAsuransi> dataDetailTabs = new ArrayList<>();
    /**
     * Stays "" until a valid reply arrives, and is unchanged by failed or invalid replies.
     */
    private String tipe_content = "";
    private String namemenu = "";
    private String tabname = "";

    /**
     * The values are stored as fragment arguments rather than fields, so they are still there when
     * the system recreates the fragment.
     */
    public static Fragment newInstance(String id_tab, String namemenu, String tabname) {
        Fragment fragment = new FragmentCompanyAsuransi();

        Bundle args = new Bundle();
        args.putString("id_tab", id_tab);
        args.putString("namemenu", namemenu);
        args.putString("tabname", tabname);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id_tab = getArguments().getString("id_tab");
            namemenu = getArguments().getString("namemenu");
            tabname = getArguments().getString("tabname");
        }
    }

    public String getId_tab() {
        return id_tab;
    }

    public String getTipe_content() {
        return tipe_content;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_company_asuransi,container,false);
        ButterKnife.bind(this,v);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mList.setLayoutManager(llm);
        // Only entries with clickable "2" lead anywhere, which matches the adapter centring and
        // underlining exactly those titles.
        mAdapter = new TabCompanyAsuransiAdapter(dataDetailTabs, getContext(), new TabCompanyAsuransiAdapter.TabCompanyListener() {
            @Override
            public void onClick(ContentDetailTabAsuransi item) {
                if (item.clickable.equals("2")){
                    startActivity(new Intent(getContext(), TabAsuransiDetailActivity.class)
                            .putExtra("id_tab", item.id)
                            .putExtra("title", item.title)
                            .putExtra("namemenu", namemenu)
                            .putExtra("tabname", tabname));
                }
            }
        });
        mList.setAdapter(mAdapter);
        // The tab reloads each time its view is created, not only once per fragment.
        getDetailTab();
        return v;
    }

    private void getDetailTab() {
        // ProgressDialog.show already displays the dialog. Making it non-cancelable keeps the user
        // waiting until success or failure dismisses it.
        progressDialog = ProgressDialog.show(getContext(), "",
                "Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        JsonObject object = new JsonObject();
        object.addProperty("id_tab", id_tab);
        Log.d("amel get detail tab", new Gson().toJson(object));

        CryptoCustom crypto = new CryptoCustom();
        MyApi apiService = RestGenerator.createServiceAsuransi(MyApi.class, Constants.token);
        // The key is the first 16 characters of the access token, so a token shorter than 16 makes
        // substring throw before the request is sent.
        apiService.getDetailTabAsuransi(new TypedString(crypto.encrypt(new Gson().toJson(object), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                CryptoCustom crypto = new CryptoCustom();
                // The body is read as a TypedByteArray. Every double quote is removed before
                // decryption, which unwraps the ciphertext from a JSON string literal.
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                DataDetailTab data = new Gson().fromJson(crypto.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)), DataDetailTab.class);

                // The reply is decrypted a second time only to write it to the log.
                StringUtils.longLog(crypto.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                // When valid is false, the list and tipe_content keep their earlier values.
                if (data.valid) {
                    tipe_content = data.tipe_content;

                    // The entries replace what the list holds from an earlier view of this tab.
                    dataDetailTabs.clear();
                    mAdapter.notifyDataSetChanged();
                    // An empty content array leaves the list cleared, so the tab shows no rows.
                    if (data.content.size() > 0) {
                        dataDetailTabs.addAll(data.content);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only closes the dialog, and the list keeps whatever it showed
                // before.
                error.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Gson fills these fields from the decrypted reply by matching JSON keys to the field names.
     */
    public class DataDetailTab {
        public boolean valid;
        public String id_tab;
        public String tipe_content;
        public String msg;
        public List<ContentDetailTabAsuransi> content;
    }

    /**
     * clickable is compared as the string "2". btn_selengkapnya stays false when the key is
     * missing from the reply.
     */
    public class ContentDetailTabAsuransi {
        public String id;
        public String title;
        public String clickable;
        public String content_short;
        public String content_long;
        public boolean btn_selengkapnya;
    }

}
