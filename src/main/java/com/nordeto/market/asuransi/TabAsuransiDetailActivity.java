/*
 * Lists the content entries of one insurance tab and offers buttons to register for it or read its
 * terms. onCreate reads four extras, binds a RecyclerView to an adapter backed by dataDetailTabs,
 * and calls getDetailTab, which swipe-to-refresh also calls. getDetailTab sends the encrypted
 * id_tab, and the success callback decrypts the reply into FragmentCompanyAsuransi.DataDetailTab,
 * replaces the list contents and shows the button container when the reply is valid. The two
 * buttons pass id_tab on to RegisterAsuransiActivity and SyaratKetentuanActivity. Encryption uses
 * the first 16 characters of Constants.token.access_token, as in the terms screen.
 */
package com.nordeto.market.asuransi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.asuransi.adapteras.TabCompanyAsuransiAdapter;
import com.nordeto.market.asuransi.fragment.FragmentCompanyAsuransi;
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

public class TabAsuransiDetailActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.listcompany)
    RecyclerView mList;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.buttonDaftar)
    Button mButtonDaftar;
    @BindView(R.id.buttonSyarat)
    Button mButtonSyarat;
    @BindView(R.id.containerButton)
    ConstraintLayout mContainerButton;
    private ProgressDialog progressDialog;

    /**
     * These three fields stay "" when the intent has no extras or lacks the key.
     */
    private String id_tab = "";
    private String namemenu = "";
    private String tabname = "";

    /**
     * This one list is handed to the adapter and is only changed in place, so notifyDataSetChanged
     * is enough for the adapter to see new rows.
     */
    private List<FragmentCompanyAsuransi.ContentDetailTabAsuransi> dataDetailTabs;
    private String title = "";
    private TabCompanyAsuransiAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before the adapter is built from it below.
        dataDetailTabs = new ArrayList<>();
        setContentView(R.layout.activity_tab_asuransi_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_tab = extras.getString("id_tab", "");
            title = extras.getString("title", "");
            namemenu = extras.getString("namemenu", "");
            tabname = extras.getString("tabname", "");
        }
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }

        mAdapter = new TabCompanyAsuransiAdapter(dataDetailTabs, this, asuransi -> {
        });
        // The adapter is attached before the first request so the callback can notify it.
        mList.setAdapter(mAdapter);
        getDetailTab();
        mButtonDaftar.setOnClickListener(v -> {
            // namemenu and tabname are passed under the keys namamenu and nametab, which differ
            // from the keys read in onCreate.
            Intent intent = new Intent(TabAsuransiDetailActivity.this, RegisterAsuransiActivity.class)
                    .putExtra("id_tab", id_tab)
                    .putExtra("namamenu", namemenu)
                    .putExtra("nametab", tabname);
            startActivity(intent);
        });

        mButtonSyarat.setOnClickListener(v -> {
            // Only id_tab is passed, which is the one extra SyaratKetentuanActivity reads.
            startActivity(new Intent(TabAsuransiDetailActivity.this, SyaratKetentuanActivity.class)
            .putExtra("id_tab", id_tab));
        });

        mSwipe.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // A pull to refresh reruns the whole request, so the progress dialog also appears on top
        // of the swipe spinner.
        mSwipe.setOnRefreshListener(this::getDetailTab);
    }

    private void getDetailTab() {
        progressDialog = ProgressDialog.show(this, "", "Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id_tab", id_tab);
        Log.d("budi get detail tab", new Gson().toJson(jsonObject));

        CryptoCustom cryptoCustom = new CryptoCustom();

        MyApi service = RestGenerator.createServiceAsuransi(MyApi.class, Constants.token);
        service.getDetailTabAsuransi(new TypedString(cryptoCustom.encrypt(new Gson().toJson(jsonObject),
                Constants.token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // Both indicators are cleared whether the request came from onCreate or from a
                // refresh.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (mSwipe.isRefreshing()) {
                    mSwipe.setRefreshing(false);
                }

                CryptoCustom cryptoCustom = new CryptoCustom();
                String datas = new String(((TypedByteArray) response.getBody()).getBytes());
                // Double quotes are stripped from the raw body, then it is decrypted with the same
                // 16-character key and parsed.
                FragmentCompanyAsuransi.DataDetailTab res = new Gson().fromJson(cryptoCustom.decrypt(datas.replace("\"",""),
                        Constants.token.access_token.substring(0,16)), FragmentCompanyAsuransi.DataDetailTab.class);
                // The reply is decrypted again just to log the full plain text.
                StringUtils.longLog(cryptoCustom.decrypt(datas.replace("\"",""),
                        Constants.token.access_token.substring(0,16)));
                // The old rows are cleared before valid is checked, so a refresh that returns
                // valid false or no content empties the list; for example three shown rows become
                // zero and a toast appears.
                dataDetailTabs.clear();
                mAdapter.notifyDataSetChanged();
                if (res.valid) {
                    // The register and terms buttons become visible for any valid reply, even one
                    // with no content rows.
                    mContainerButton.setVisibility(View.VISIBLE);
                    if (res.content.size() > 0) {
                        dataDetailTabs.addAll(res.content);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(TabAsuransiDetailActivity.this, res.msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list is not cleared, so rows from an earlier successful load stay
                // visible.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (mSwipe.isRefreshing()) {
                    mSwipe.setRefreshing(false);
                }
                error.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like Back, and true is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
