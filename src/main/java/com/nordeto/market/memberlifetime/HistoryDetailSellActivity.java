/*
 * Shows the detail of one sell history entry, chosen by the idhistdet extra: the product, the
 * amounts and the bank account details, plus a button that copies the entry's code. onCreate wires
 * the views and calls getHistSell once. That method posts an encrypted request and either fills
 * the views from the decrypted reply or closes the screen with RESULT_OK. No later call refreshes
 * the data, so it stays as first loaded.
 */
package com.nordeto.market.memberlifetime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.memberlifetime.model.HistDetailClaim;
import com.nordeto.market.memberlifetime.model.HistDetailSell;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryDetailSellActivity extends AppCompatActivity {
    //region DECLARE PROPERTIES
    private static final String TAG = "HistoryDetailSell";
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.tgl_pembelian)
    TextView mTanggalBeli;
    @BindView(R.id.code)
    TextView mCode;
    @BindView(R.id.produk)
    TextView mProduk;
    @BindView(R.id.bank)
    TextView mBank;
    @BindView(R.id.nama_rekening)
    TextView mNamaRekening;
    @BindView(R.id.no_rekening)
    TextView mNoRekening;
    @BindView(R.id.cabang)
    TextView mCabang;
    @BindView(R.id.kota)
    TextView mKota;
    @BindView(R.id.nominal)
    TextView mNominal;
    @BindView(R.id.total)
    TextView mTotal;

    ImageView copy;
    ImageView mImage;

    private static final String ARG_PARAM1 = "title_tab";
    private static final String ARG_PARAM2 = "idhistdet";
    /**
     * Both stay null when the launching intent has no extras; Gson then leaves idhistdet out of
     * the request.
     */
    private String titleTab, idhistdet;
    private SharedPreferenceCredentials pref;
    ProgressDialog requestDialog;
    private HistDetailSell infoori;
    /**
     * Application context in a static field, used by Glide so image loads are tied to the
     * application rather than this activity.
     */
    public static Context context;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_sell);
        ButterKnife.bind(this);
        context = getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        pref = new SharedPreferenceCredentials(this);

        if (bundle != null) {
            titleTab = bundle.getString(ARG_PARAM1);
            idhistdet = bundle.getString(ARG_PARAM2);
        }

        mImage = findViewById(R.id.products_pic);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleTab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        copy = findViewById(R.id.copy);
        // Copies whatever mCode shows at that moment, which is the layout's initial text until the
        // reply arrives.
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(mCode.getText().toString());
            Toast.makeText(HistoryDetailSellActivity.this, "Berhasil disalin", Toast.LENGTH_SHORT).show();
        });

        getHistSell(pref.getToken());
    }

    /**
     * Builds a HistDetailClaim-shaped request carrying idhistdet and the stored username, encrypts
     * it with the first 16 characters of the access token, and parses the decrypted reply as
     * HistDetailSell. A token shorter than 16 characters makes substring throw while the dialog is
     * showing.
     */
    void getHistSell(final AccessToken token) {
        final HistDetailClaim data = new HistDetailClaim();
        data.idhistdet = idhistdet;
        data.username = pref.getUserName();

        requestDialog = ProgressDialog.show(HistoryDetailSellActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        Gson gson = new Gson();
        String json = gson.toJson(data);
        // Removes backslashes and unquotes bracketed values, so a string holding [1,2] is sent as
        // a raw JSON array.
        json = json.replace("\\", "");
        json = json.replace("\"[", "[");
        json = json.replace("]\"", "]");
        System.out.println("coba req2 " + titleTab + " " + json);
        final CryptoCustom crypt = new CryptoCustom();

        MyApi restService = RestGenerator.createService(MyApi.class, token);
        restService.histdetSell(new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {

            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                TypedByteArray body = (TypedByteArray) response.getBody();
                String responseBody = new String(body.getBytes());
                infoori = new HistDetailSell();
                Gson gSon = new Gson();
                // Every double quote is stripped first, so a reply sent as a JSON string literal
                // reaches decrypt as bare ciphertext.
                infoori = gSon.fromJson(crypt.decrypt(responseBody.replace("\"", ""), token.access_token.substring(0, 16)), HistDetailSell.class);

                // An invalid reply shows the server's msg and closes with RESULT_OK, the same
                // result the failure path gives.
                if (!infoori.valid) {
                    Toast.makeText(HistoryDetailSellActivity.this, infoori.msg, Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    // This branch reads info_product, info_pembayaran and info_rekening without
                    // null checks, so the server must send all three.
                    mProduk.setText(infoori.info_product.jumlah + " " + infoori.info_product.name);
                    Glide.with(context)
                            .load(infoori.base_url + infoori.info_product.image)
                            .apply(new RequestOptions()
                                    .fitCenter()
                                    .centerCrop())
                            .into(mImage);

                    // mTotal shows fee_oyrus_assistance and mNominal shows nominal_sell, each
                    // parsed with Double.valueOf before convertMoney formats it.
                    mTotal.setText(StringUtils.convertMoney(HistoryDetailSellActivity.this, Double.valueOf(infoori.info_pembayaran.fee_oyrus_assistance)));
                    mNominal.setText(StringUtils.convertMoney(HistoryDetailSellActivity.this, Double.valueOf(infoori.info_pembayaran.nominal_sell)));
                    mTanggalBeli.setText(infoori.orderdate);
                    mStatus.setText(infoori.status);
                    mCode.setText(infoori.code);
                    mBank.setText(infoori.info_rekening.namabank);
                    mNamaRekening.setText(infoori.info_rekening.nama_rekening);
                    mNoRekening.setText(infoori.info_rekening.no_rekening);
                    mCabang.setText(infoori.info_rekening.cabang);
                    mKota.setText(infoori.info_rekening.city);
                }


            }

            @Override
            public void failure(RetrofitError error) {
                // Any network or HTTP error shows a fixed message and closes the screen, with no
                // retry.
                requestDialog.dismiss();
                error.printStackTrace();

                Toast.makeText(HistoryDetailSellActivity.this, "Internal Server Error.", Toast.LENGTH_SHORT).show();
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

}
