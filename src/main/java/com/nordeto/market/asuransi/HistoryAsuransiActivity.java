/*
 * Shows the signed-in user's insurance transaction history in a pull-to-refresh list and opens a
 * detail screen when a row is tapped. onCreate reads id_company from the intent, builds the
 * adapter over the shared dataHistoryAsuransis list and starts the first load, and each swipe
 * repeats that load. getHistoryAsuransi encrypts a request holding the company id and user name,
 * posts it, and decrypts the reply. When the reply is valid, it replaces the list contents in
 * place and notifies the adapter. The adapter and the activity therefore share one list object,
 * which must not be swapped for a new one.
 */
package com.nordeto.market.asuransi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import com.nordeto.market.common.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryAsuransiActivity extends AppCompatActivity {
    private SharedPreferenceCredentials credentials;
    @BindView(R.id.list) RecyclerView mList;
    private HistoryAsuransiAdapter mAdapter;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.swipe) SwipeRefreshLayout mSwipe;
    /**
     * Stays an empty string when the activity starts without extras. If extras exist but lack the
     * key, getString returns null and that null is sent on.
     */
    private String id_company = "";

    /**
     * Serves both as the request body, where only id_company and username are filled, and as the
     * parsed reply, which carries valid, msg and datahist. Gson maps these fields by their exact
     * names, so renaming one changes the JSON keys.
     */
    public class HistoryAsuransiRes{
        boolean valid ;
        String msg ;
        List<DataHistoryAsuransi> datahist ;
        String username;
        String id_company;
    }

    /**
     * One history row as sent by the server, filled by Gson by field name. The list shows only
     * five of these fields; HistoryDetailAsuransi reuses the class for its full detail view.
     */
    public class DataHistoryAsuransi{
        String id;
        String code_trans;
        String transdate;
        String tabname;
        String status;
        String total_bayar;
        String full_name;
        String email;
        String birthdate;
        public String jenis_kelamin;
        String nominal_premi;
        String periode;
        String city;
        String no_hp;
        String nama_premi;
        String type_payment;
        String username;
    }

    /**
     * Created once and handed to the adapter, so reloads must change this object rather than
     * reassign it.
     */
    private List<DataHistoryAsuransi> dataHistoryAsuransis = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_asuransi);
        // Binding must follow setContentView because it searches the window; toolbar, mList and
        // mSwipe are null until this runs.
        ButterKnife.bind(this);
        credentials = new SharedPreferenceCredentials(this);
        setSupportActionBar(toolbar);

        Bundle dataFromIntent = getIntent().getExtras();

        if(dataFromIntent != null )
        {
            id_company = dataFromIntent.getString("id_company");
        }

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("History Asuransi");
        }

        // The tap handler passes on only the row id and the company id; the detail screen loads
        // everything else with its own request.
        mAdapter = new HistoryAsuransiAdapter(dataHistoryAsuransis, this, new HistoryDetailListener
                () {
            @Override
            public void onClick(DataHistoryAsuransi dataHistory) {
               startActivity(new Intent(HistoryAsuransiActivity.this, HistoryDetailAsuransi.class)
                       .putExtra("id_company", id_company)
                       .putExtra("id_hist", dataHistory.id));
            }
        });
        mList.setAdapter(mAdapter);
        getHistoryAsuransi();

        mSwipe.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // A swipe calls the same loader as onCreate, and the loader turns the spinner on itself.
        mSwipe.setOnRefreshListener(() -> {
            getHistoryAsuransi();
        });
    }

    private void getHistoryAsuransi() {
        // Turned on here so the first load from onCreate also shows the spinner; both callbacks
        // switch it off again.
        mSwipe.setRefreshing(true);
        HistoryAsuransiRes mReq = new HistoryAsuransiRes();
        mReq.id_company =  id_company;
        mReq.username = credentials.getUserName();

        Log.d("budi kirim hist", new Gson().toJson(mReq));
        CryptoCustom crypto = new CryptoCustom();

        // request and response bodies are encrypted with the first 16 chars of the access token
        String encJson = crypto.encrypt(new Gson().toJson(mReq), Constants.token.access_token.substring(0,16));
        // A new callback is made for each call, so overlapping loads each clear and refill the
        // same list, and the reply that arrives last decides what is shown.
        RestGenerator.createServiceAsuransi(MyApi.class, Constants.token).getHistoryAsuransi(new TypedString(encJson), new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                if(mSwipe.isRefreshing()){
                    mSwipe.setRefreshing(false);
                }
                CryptoCustom crypto = new CryptoCustom();
                // The body is read as raw bytes, which assumes it arrives as a TypedByteArray; any
                // other body type makes this cast throw ClassCastException.
                String hasil = new String(((TypedByteArray)s.getBody()).getBytes());
                // The ciphertext arrives wrapped as a JSON string, so removing every double quote
                // turns a body like "abc" into abc before it is decrypted.
                hasil= hasil.replace("\"","");
                HistoryAsuransiRes mData = new Gson().fromJson(crypto.decrypt(hasil, Constants.token.access_token.substring(0,16)), HistoryAsuransiRes.class);

                System.out.println("respon "+crypto.decrypt(hasil, Constants.token.access_token.substring(0,16)));
                // A false valid leaves the current rows on screen and only toasts the server's
                // msg. A true valid needs a non-null datahist, since addAll on null throws
                // NullPointerException.
                if (mData.valid) {
                    // Clearing and refilling the shared list, rather than replacing it, keeps the
                    // adapter pointing at the data it shows.
                    dataHistoryAsuransis.clear();
                    dataHistoryAsuransis.addAll(mData.datahist);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(HistoryAsuransiActivity.this, mData.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                // On failure the previous rows stay as they were; only the spinner is stopped.
                if(mSwipe.isRefreshing()){
                    mSwipe.setRefreshing(false);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returning true reports every menu item as handled, not just the up arrow.
        return true;
    }

    /**
     * Renders the rows of the list it is given. It reads that list afresh in getItemCount and
     * onBindViewHolder, so changes the activity makes appear after notifyDataSetChanged.
     */
    public class HistoryAsuransiAdapter extends RecyclerView.Adapter<HistoryAsuransiActivity.HistoryAsuransiAdapter.HistoryAsuransiViewHolder> {
        private Context _contex;
        List<DataHistoryAsuransi> _dataHistoryAsuransis;

        public HistoryAsuransiAdapter(List<DataHistoryAsuransi> _dataHistoryAsuransis,
                                      Context _context, HistoryAsuransiActivity.HistoryDetailListener
                                              mListener) {
            this._contex = _context;
            this._dataHistoryAsuransis = _dataHistoryAsuransis;
            this.mListener = mListener;
        }

        /**
         * May be null, in which case taps on rows do nothing.
         */
        private HistoryAsuransiActivity.HistoryDetailListener mListener;

        @Override
        public HistoryAsuransiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params while leaving the attaching to RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_asuransi_item, parent, false);
            return new HistoryAsuransiActivity.HistoryAsuransiAdapter.HistoryAsuransiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final HistoryAsuransiViewHolder holder, int position) {
            // Captured by the click lambda below, so a tap reports the row bound here rather than
            // looking up a position that may since have shifted.
            final DataHistoryAsuransi mdata = _dataHistoryAsuransis.get(position);
            holder.mCode.setText(mdata.code_trans);
            holder.mDate.setText(mdata.transdate);
            holder.mProdukName.setText(mdata.tabname);
            holder.mStatus.setText(mdata.status);
            // total_bayar must be numeric text. For example, "150000" parses to 150000.0 before it
            // is formatted as money. Double.valueOf throws on null or on any non-numeric text,
            // including an empty string.
            holder.mTotal.setText(StringUtils.convertMoney(_contex, Double.valueOf(mdata.total_bayar)));
            // Reattached on every bind because a recycled holder moves to a new row with different
            // data.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null)
                    mListener.onClick(mdata);
            });

        }

        @Override
        public int getItemCount() {
            return _dataHistoryAsuransis.size();
        }

        class HistoryAsuransiViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.status) TextView mStatus;
            @BindView(R.id.date_voucher) TextView mDate;
            @BindView(R.id.total) TextView mTotal;
            @BindView(R.id.codetrans) TextView mCode;
            @BindView(R.id.produkname) TextView mProdukName;

            public HistoryAsuransiViewHolder(View view) {
                super(view);
                // Fills the five fields by searching only inside this row view.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Carries a tapped row from the adapter back to the activity, which decides where to navigate.
     */
    interface HistoryDetailListener {
        void onClick(DataHistoryAsuransi dataHistory);
    }
}
