/*
 * Shows the full detail of one insurance transaction picked from the history list. onCreate takes
 * id_company and id_hist from the intent and calls getDetailHistory. That method hides the content
 * behind a progress panel, sends an encrypted request holding those ids and the user name, and
 * decrypts the reply into HistoryAsuransiActivity's row class. A valid reply fills every text
 * view, and an invalid one shows the server message over the revealed but unfilled layout. A
 * failed request hides both panels and shows a toast.
 */
package com.nordeto.market.asuransi;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryDetailAsuransi extends AppCompatActivity {
    private SharedPreferenceCredentials credentials;
    @BindView(R.id.con_email) TextView mEmail;
    @BindView(R.id.con_name) TextView mName;
    @BindView(R.id.hp) TextView mHp;
    @BindView(R.id.birthdate) TextView mBirthDate;
    @BindView(R.id.periode) TextView mPeriode;
    @BindView(R.id.produk) TextView mProduk;
    @BindView(R.id.gender) TextView mGender;
    @BindView(R.id.kota) TextView mKota;
    @BindView(R.id.status) TextView mStatus;
    @BindView(R.id.premi) TextView mPremi;
    @BindView(R.id.metodebayar) TextView mMetodeBayar;
    @BindView(R.id.total) TextView mTotal;
    @BindView(R.id.code) TextView mCode;
    @BindView(R.id.date_voucher) TextView mDate;

    @BindView(R.id.contProgress) ConstraintLayout mConProgress;
    @BindView(R.id.contMain) NestedScrollView mContMain;

    /**
     * Label for the payment method, hidden together with mMetodeBayar when the reply gives no
     * method.
     */
    @BindView(R.id.textView64) TextView mLabelMetode;
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Both ids stay empty strings only when the activity has no extras. With extras that lack a
     * key, getString gives null, and that null goes into the request.
     */
    private String id_company = "";
    private String id_hist = "";
    private String mGenderS = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail_asuransi);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        Bundle dataFromIntent = getIntent().getExtras();

        if(dataFromIntent != null )
        {
            id_company = dataFromIntent.getString("id_company");
            id_hist = dataFromIntent.getString("id_hist");
        }

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Detail Transaksi");
        }
        // Created before the load because getDetailHistory reads the user name at once.
        credentials = new SharedPreferenceCredentials(this);
        getDetailHistory();
    }

    private void getDetailHistory() {
        // Content is hidden first so the progress panel shows until a callback decides which panel
        // to reveal.
        mContMain.setVisibility(View.GONE);
        mConProgress.setVisibility(View.VISIBLE);
        HistoryDetailReq mReq = new HistoryDetailReq();
        mReq.id_company =  id_company;
        mReq.id_hist =  id_hist;
        mReq.username = credentials.getUserName();

        Log.d("budi kirim", new Gson().toJson(mReq));
        CryptoCustom crypto = new CryptoCustom();

        // request and response bodies are encrypted with the first 16 chars of the access token
        String encJson = crypto.encrypt(new Gson().toJson(mReq), Constants.token.access_token.substring(0,16));
        RestGenerator.createServiceAsuransi(MyApi.class, Constants.token).getHistoryDetailAsuransi(new TypedString(encJson), new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                CryptoCustom crypto = new CryptoCustom();
                // Same reading as on the list screen: raw bytes are taken from the body, assuming
                // it is a TypedByteArray.
                String hasil = new String(((TypedByteArray)s.getBody()).getBytes());
                // Strips the JSON string quotes around the ciphertext, as the list screen does.
                hasil= hasil.replace("\"","");
                // The panels switch before the reply is parsed, so the content becomes visible
                // even when the reply turns out invalid.
                mContMain.setVisibility(View.VISIBLE);
                mConProgress.setVisibility(View.GONE);
                // datahist is parsed into HistoryAsuransiActivity.DataHistoryAsuransi, so both
                // screens depend on the same field names.
                DetailAsuransiRes mData = new Gson().fromJson(crypto.decrypt(hasil, Constants.token.access_token.substring(0, 16)), DetailAsuransiRes.class);
                System.out.println("respon "+crypto.decrypt(hasil, Constants.token.access_token.substring(0,16)));
                // When valid, datahist must be present, since every line of this branch reads from
                // it.
                if (mData.valid) {
                    mHp.setText(mData.datahist.no_hp);
                    mEmail.setText(mData.datahist.email);
                    mBirthDate.setText(mData.datahist.birthdate);
                    mCode.setText(mData.datahist.code_trans);
                    mDate.setText(mData.datahist.transdate);

                    // An empty type_payment hides both the value and its label instead of showing
                    // a blank row. The field must not be null, because isEmpty on null throws
                    // NullPointerException.
                    if (!mData.datahist.type_payment.isEmpty()) {
                        mMetodeBayar.setText(mData.datahist.type_payment);
                    } else {
                        mMetodeBayar.setVisibility(View.GONE);
                        mLabelMetode.setVisibility(View.GONE);
                    }
                    mGender.setText(mData.datahist.jenis_kelamin);
                    mKota.setText(mData.datahist.city);
                    mPeriode.setText(mData.datahist.periode);
                    mPremi.setText(mData.datahist.nama_premi);
                    mStatus.setText(mData.datahist.status);
                    mProduk.setText(mData.datahist.tabname);
                    // total_bayar must be numeric text. For example, "250000" becomes 250000.0
                    // through Double.valueOf and is then formatted by StringUtils.convertMoney
                    // with this activity as context.
                    mTotal.setText(StringUtils.convertMoney(HistoryDetailAsuransi.this,Double.valueOf(mData.datahist.total_bayar)));
                    mName.setText(mData.datahist.full_name);
                } else {
                    Toast.makeText(HistoryDetailAsuransi.this, mData.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                // On failure the content stays hidden and the user is told the detail could not load.
                mContMain.setVisibility(View.GONE);
                mConProgress.setVisibility(View.GONE);
                Toast.makeText(HistoryDetailAsuransi.this, "Gagal memuat detail transaksi", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Request body whose three fields Gson writes by name, so renaming one changes the JSON key
     * that is sent.
     */
    private class HistoryDetailReq {
        String id_company;
        String id_hist;
        String username;
    }

    /**
     * Reply shape: valid picks the branch, msg is toasted when valid is false, and datahist holds
     * a single row.
     */
    private class DetailAsuransiRes {
        boolean valid ;
        String msg ;
        HistoryAsuransiActivity.DataHistoryAsuransi datahist;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Every item is reported as handled, but only the home item acts, by going back.
        return true;
    }
}
