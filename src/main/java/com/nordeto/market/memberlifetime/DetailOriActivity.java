/*
 * Shows the detail screen for one lifetime product. onCreate reads the transaction id and tab
 * title from the launching intent. getInfoOri then posts an encrypted JSON request and fills the
 * header views from the decrypted reply. The reply also fills the shared lists tahun and
 * historyAll, and getHistory copies the entries for the year in filterTahun into historyFilter,
 * which backs the three-column history grid. The claim and sell labels get click targets only
 * after a valid reply, and an invalid reply, a missing available-process number or a network
 * failure closes the screen with RESULT_OK.
 */
package com.nordeto.market.memberlifetime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.nordeto.market.memberlifetime.adapter.FilterTahunAdapter;
import com.nordeto.market.memberlifetime.adapter.HistoryListAdapter;
import com.nordeto.market.memberlifetime.model.AvailableProcessOriActive;
import com.nordeto.market.memberlifetime.model.DetailOriActive;
import com.nordeto.market.memberlifetime.model.HistoryProcessOriActive;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class DetailOriActivity extends AppCompatActivity {

    private static final String TAG = "DetailLifetimeOriActive";
    /**
     * Extra keys read from the launching intent and reused when starting the claim, sell and
     * history screens, so the title and transaction id travel onward under the same names.
     */
    private static final String ARG_PARAM1 = "title_tab";
    private static final String ARG_PARAM2 = "idtrans";


    /**
     * Reads historyFilter directly, so changes to that list only show after notifyDataSetChanged.
     */
    private HistoryListAdapter mAdapter;

    /**
     * Replaced on every getInfoOri call and dismissed in both the success and failure callbacks.
     */
    ProgressDialog requestDialog;

    @BindView(R.id.label_title) TextView mTitle;
    @BindView(R.id.label_periode) TextView mPeriode;
    @BindView(R.id.tanggal) TextView mTanggal;
    @BindView(R.id.claim) TextView mClaim;
    @BindView(R.id.sell) TextView mSell;
    @BindView(R.id.tahun) TextView mTahun;
    @BindView(R.id.proses) TextView mProses;
    @BindView(R.id.rv_history) RecyclerView mHistory;

    private String idtrans;
    private String titleTab;
    private SharedPreferenceCredentials pref;

    /**
     * Set to the first year of each reply that lists years, and later to the year picked in the
     * dialog; while it is null, getHistory matches no group because equals(null) is false.
     */
    private String filterTahun;
    /**
     * Year labels for the picker dialog, the per-year history groups from the reply, and the
     * single group currently shown in the grid.
     */
    private List<String> tahun = new ArrayList<>();
    private List<HistoryProcessOriActive> historyAll = new ArrayList<>();
    private List<AvailableProcessOriActive> historyFilter = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ori_active);
        ButterKnife.bind(this);

        Bundle intent = getIntent().getExtras();
        pref = new SharedPreferenceCredentials(this);
        // Without extras both fields stay null, so the toolbar title and the request carry null.
        if (intent != null) {
            this.idtrans = intent.getString(ARG_PARAM2);
            this.titleTab = intent.getString(ARG_PARAM1);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleTab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        // The request is asynchronous and its callback runs after onCreate returns, so mAdapter
        // below is already set when the reply calls getHistory.
        getInfoOri(pref.getToken());

        // Tapping a history cell opens the claim history for action "1" or the sell history for
        // action "2"; any other action does nothing. The title is the prefix plus the entry
        // number, so entry 3 with action "2" gets "Sell 3".
        mAdapter = new HistoryListAdapter(historyFilter, this, active -> {
            Log.e(TAG, "onCreate: jancok" + active.action);
            switch (active.action) {
                case "1":
                    startActivity(new Intent(this, HistoryDetailClaimActivity.class)
                            .putExtra(ARG_PARAM1, "Claim "+ active.no)
                            .putExtra("idhistdet",active.idhistdet));
                    break;
                case "2":
                    startActivity(new Intent(this, HistoryDetailSellActivity.class)
                            .putExtra(ARG_PARAM1,"Sell "+ active.no)
                            .putExtra("idhistdet",active.idhistdet));
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mHistory.setLayoutManager(gridLayoutManager);
        mHistory.setAdapter(mAdapter);

        // Proses reapplies the current filterTahun to the loaded data without sending a new
        // request.
        mTahun.setOnClickListener(v -> showDialog());
        mProses.setOnClickListener(v -> getHistory());
    }

    /**
     * Shows the years from the last successful reply; picking one stores it, writes it into the
     * year label and refilters the grid.
     */
    void showDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_tahun, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // The dialog reference is kept so both the item callback and the close icon can dismiss
        // it.
        final AlertDialog dialog = builder.show();

        FilterTahunAdapter adapter = new FilterTahunAdapter(tahun, this, data -> {
            dialog.dismiss();
            DetailOriActivity.this.filterTahun = data;
            mTahun.setText(data);
            getHistory();
        });

        final RecyclerView recyclerView = view.findViewById(R.id.list);
        ImageView close = view.findViewById(R.id.cancel);
        ProgressBar progress = view.findViewById(R.id.progress);
        TextView not_found = view.findViewById(R.id.notfound);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        recyclerView.setAdapter(adapter);
        // Before any reply with years arrives, the list is empty and the not-found text is shown
        // in its place.
        if (tahun.size() <= 0) {
            not_found.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(view1 -> {
            dialog.dismiss();
        });
    }

    /**
     * Looks for the group whose tahun equals filterTahun and replaces historyFilter with that
     * group's data. With groups for two years and filterTahun set to the second, only the second
     * group's entries show. If no group matches, the grid keeps whatever it showed before.
     */
    void getHistory() {
        if (historyAll.size() > 0) {
            for (HistoryProcessOriActive active : historyAll) {
                if (active.tahun.equals(filterTahun)) {
                    historyFilter.clear();
                    historyFilter.addAll(active.data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 1 and RESULT_OK triggers a fresh request using a newly read
        // token, so the header, buttons and history are rebuilt from a new reply.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            SharedPreferenceCredentials offine = new SharedPreferenceCredentials(this);
            getInfoOri(offine.getToken());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends idtrans for the current product, then either fills the screen from the reply or closes
     * it.
     */
    void getInfoOri(AccessToken token) {
        DetailOriActive dataTrans = new DetailOriActive();
        dataTrans.idtrans = idtrans;
        Gson gson = new Gson();
        // After Gson serializes the request, backslashes are removed and quotes around bracketed
        // values are dropped, so a list sent as a string goes out as a raw array; "x":"[1]"
        // becomes "x":[1].
        String requestStr = gson.toJson(dataTrans).replace("\\", "").replace("\"[", "[").replace("]\"", "]");
        System.out.println("coba req2 " + titleTab +" " + requestStr);
        requestDialog = ProgressDialog.show(this, "","Loading..");
        // ProgressDialog.show already displays the dialog; making it non-cancellable keeps the
        // user waiting until a callback dismisses it.
        requestDialog.setCancelable(false);
        requestDialog.show();

        CryptoCustom crypt = new CryptoCustom();
        MyApi myApi = RestGenerator.createService(MyApi.class, token);
        // The key is the first 16 characters of the access token, used both to encrypt the request
        // and to decrypt the reply; a token shorter than 16 characters makes substring throw.
        myApi.getInfoProdOri(new TypedString((crypt.encrypt(requestStr, token.access_token.substring(0, 16)))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                // The body is read as raw bytes, which relies on Retrofit delivering it as a
                // TypedByteArray.
                String text = new String(((TypedByteArray) response.getBody()).getBytes());
                System.out.println("output= " + crypt.decrypt(text.replace("\"", ""), token.access_token.substring(0,16)));
                DetailOriActive detailOriActive;

                // The reply is the encrypted text wrapped in JSON quotes, so the quotes are
                // stripped before decrypting and the plain text is parsed into DetailOriActive.
                detailOriActive = new Gson().fromJson(
                        crypt.decrypt(text.replace("\"", ""), token.access_token.substring(0,16)),
                        DetailOriActive.class);
                StringUtils.longLog(crypt.decrypt(text.replace("\"", ""), token.access_token.substring(0,16)));

                // A reply flagged as invalid shows the server message and closes the screen with
                // RESULT_OK.
                if (!detailOriActive.valid) {
                    Toast.makeText(DetailOriActivity.this, detailOriActive.msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    DetailOriActivity.this.setResult(Activity.RESULT_OK, intent);
                    DetailOriActivity.this.finish();
                } else {
                    mTitle.setText(detailOriActive.detailinfoprodori.nama);
                    mPeriode.setText(detailOriActive.detailinfoprodori.range_tanggal);
                    mTanggal.setText(detailOriActive.detailinfoprodori.available_process.label_info + " " + detailOriActive.detailinfoprodori.available_process.no);

                    // The year list, filter and history are replaced only when the reply lists at
                    // least one year; otherwise the previous lists stay. Resetting filterTahun to
                    // the first year means a reload drops any year picked in the dialog.
                    if (detailOriActive.detailinfoprodori.tahun.size() > 0) {
                        tahun.clear();
                        tahun.addAll(detailOriActive.detailinfoprodori.tahun);
                        filterTahun = detailOriActive.detailinfoprodori.tahun.get(0);

                        historyAll.clear();
                        historyAll.addAll(detailOriActive.detailinfoprodori.history_process);
                        getHistory();
                    }

                    // This check runs after the header views are filled, so they are set just
                    // before the screen closes.
                    if (detailOriActive.detailinfoprodori.available_process.no == null) {
                        Toast.makeText(DetailOriActivity.this, "Available Proses Not Found.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        DetailOriActivity.this.setResult(Activity.RESULT_OK, intent);
                        DetailOriActivity.this.finish();
                    } else if (detailOriActive.detailinfoprodori.available_process.available) {
                        mClaim.setOnClickListener(v1 -> {
                            Intent intent = new Intent(DetailOriActivity.this, ClaimOriActivity.class);
                            intent.putExtra(ARG_PARAM1, "Claim Product");
                            intent.putExtra(ARG_PARAM2, idtrans);
                            intent.putExtra("bulan", detailOriActive.detailinfoprodori.available_process.bulan);
                            intent.putExtra("isdefaultalamat", detailOriActive.isexistdefaultalamat);
                            intent.putExtra("progress", detailOriActive.detailinfoprodori.available_process.no);
                            startActivity(intent);
                        });

                        mSell.setOnClickListener(v -> {
                            Intent intent = new Intent(DetailOriActivity.this, SellOriActivity.class);
                            intent.putExtra(ARG_PARAM1, "Sell Product");
                            intent.putExtra(ARG_PARAM2, idtrans);
                            intent.putExtra("bulan", detailOriActive.detailinfoprodori.available_process.bulan);
                            intent.putExtra("isdefaultrekening", detailOriActive.isexistdefaultrekening);
                            intent.putExtra("lifetimeid", detailOriActive.detailinfoprodori.lifetimeid);
                            intent.putExtra("progress", detailOriActive.detailinfoprodori.available_process.no);
                            startActivity(intent);
                        });
                    } else {
                        // When no process is available, action "1" highlights claim and turns it
                        // into a link to the claim history, and "2" does the same for sell. Any
                        // other value greys out both labels and leaves their listeners unchanged.
                        if (detailOriActive.detailinfoprodori.available_process.action.equals("1")){
                            mClaim.setBackgroundResource(R.color.material_color_light_green_500);
                            mSell.setBackgroundResource(R.color.transparent_grey);
                            mClaim.setText("History Claim");
                            mClaim.setOnClickListener(v1 -> {
                                Intent intent = new Intent(DetailOriActivity.this, HistoryDetailClaimActivity.class);
                                intent.putExtra(ARG_PARAM1, "Claim "+detailOriActive.detailinfoprodori.available_process.no);
                                intent.putExtra("idhistdet",detailOriActive.detailinfoprodori.available_process.idhistdet);
                                startActivity(intent);
                            });
                        }
                        else if (detailOriActive.detailinfoprodori.available_process.action.equals("2")){
                            mSell.setBackgroundResource(R.color.material_color_light_green_500);
                            mClaim.setBackgroundResource(R.color.transparent_grey);
                            mSell.setText("History Sell");
                            mSell.setOnClickListener(v1 -> {
                                Intent intent = new Intent(DetailOriActivity.this, HistoryDetailSellActivity.class);
                                intent.putExtra(ARG_PARAM1, "Sell "+detailOriActive.detailinfoprodori.available_process.no);
                                intent.putExtra("idhistdet",detailOriActive.detailinfoprodori.available_process.idhistdet);
                                startActivity(intent);
                            });
                        }else {
                            mSell.setBackgroundResource(R.color.transparent_grey);
                            mClaim.setBackgroundResource(R.color.transparent_grey);
                        }
                    }
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Any network or HTTP error closes the screen with RESULT_OK, the same code the
                // invalid-reply paths use, so a caller can't tell the two apart by result code.
                requestDialog.dismiss();
                retrofitError.printStackTrace();
                Toast.makeText(DetailOriActivity.this, "Internal Server Error.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                DetailOriActivity.this.setResult(Activity.RESULT_OK, intent);
                DetailOriActivity.this.finish();
            }
        });
    }
}
