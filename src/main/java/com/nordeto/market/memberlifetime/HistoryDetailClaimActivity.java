/*
 * Shows the detail of one claim history entry, chosen by the idhistdet extra, and lets the user
 * copy its code and, when the server allows it, open the address screen. onCreate wires the views
 * and calls getHistClaim. That method posts an encrypted request and either fills the views from
 * the decrypted reply or closes the screen. When a started activity returns, getHistClaim runs
 * again, so the data is reloaded after an address edit. The requestDialog field is shared by the
 * request, both callbacks and onDestroy.
 */
package com.nordeto.market.memberlifetime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.nordeto.market.shippingAddress.AlamatRegisterActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryDetailClaimActivity extends AppCompatActivity {
    //region DECLARE PROPERTIES
    private static final String TAG = "HistoryDetailClaim";
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.tgl_pembelian)
    TextView mTanggalBeli;
    @BindView(R.id.code)
    TextView mCode;
    @BindView(R.id.produk)
    TextView mProduk;
    @BindView(R.id.ongkir)
    TextView mOngkir;
    @BindView(R.id.diskon)
    TextView mDiskon;
    @BindView(R.id.total)
    TextView mTotal;
    @BindView(R.id.alamat)
    TextView mAlamat;
    @BindView(R.id.recipient)
    TextView mRecipient;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.kota)
    TextView mKota;
    ImageView copy;
    @BindView(R.id.setdefault)
    CheckBox mDefault;
    private boolean isdefaultalamat;
    ImageView mImage;
    @BindView(R.id.kirim)
    Button mButtonConfirm;


    private static final String ARG_PARAM1 = "title_tab";
    private static final String ARG_PARAM2 = "idhistdet";
    private String titleTab, idhistdet;
    private SharedPreferenceCredentials pref;
    ProgressDialog requestDialog;
    private HistDetailClaim infoori;
    /**
     * Application context kept in a static field and passed to Glide, so image loads follow the
     * application's lifecycle rather than this activity's.
     */
    public static Context context;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_claim);
        ButterKnife.bind(this);
        context = getApplicationContext();
        // Extras may be absent, in which case titleTab and idhistdet stay null. Gson skips null
        // fields by default, so a null idhistdet is left out of the request JSON.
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
        // Copies whatever mCode shows at that moment; before the reply arrives, that is the
        // layout's initial text.
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(mCode.getText().toString());
            Toast.makeText(HistoryDetailClaimActivity.this, "Berhasil disalin", Toast.LENGTH_SHORT).show();
        });

        // This is the same view ButterKnife already bound to R.id.kirim. The address screen uses
        // request code 741, but onActivityResult reloads for any code.
        mButtonConfirm = findViewById(R.id.kirim);
        mButtonConfirm.setOnClickListener(v ->
                startActivityForResult(new Intent(HistoryDetailClaimActivity.this, AlamatRegisterActivity.class)
                        .putExtra("fromRegister", true)
                        .putExtra("idhistdet", idhistdet)
                        .putExtra("setdef", true)
                , 741));

        getHistClaim(pref.getToken());
    }

    /**
     * Sends idhistdet and the stored username, encrypted with the first 16 characters of the
     * access token; the same key decrypts the reply. A token shorter than 16 characters makes
     * substring throw after the dialog is already showing. Each call opens a new dialog.
     */
    void getHistClaim(final AccessToken token) {
        final HistDetailClaim data = new HistDetailClaim();
        data.idhistdet = idhistdet;
        data.username = pref.getUserName();

        // Not cancelable: the screen stays blocked until success, failure or onDestroy dismisses
        // it.
        requestDialog = ProgressDialog.show(HistoryDetailClaimActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        Gson gson = new Gson();
        String json = gson.toJson(data);
        // Removes every backslash and unquotes bracketed values, so a string field holding [1,2]
        // goes out as the raw array [1,2] rather than the string "[1,2]".
        json = json.replace("\\", "");
        json = json.replace("\"[", "[");
        json = json.replace("]\"", "]");
        System.out.println("coba req2 " + titleTab + " " + json);
        final CryptoCustom crypt = new CryptoCustom();

        MyApi restService = RestGenerator.createService(MyApi.class, token);
        restService.histdetClaim(new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {

            @Override
            public void success(Response response, Response response2) {
                // Returns without touching views when the reply arrives after the activity is
                // destroyed; onDestroy has already dismissed the dialog in that case.
                if (isDestroyed()) return;
                requestDialog.dismiss();
                TypedByteArray body = (TypedByteArray) response.getBody();
                String responseBody = new String(body.getBytes());
                infoori = new HistDetailClaim();
                Gson gSon = new Gson();
                // Every double quote is stripped before decrypting, so a reply sent as a JSON
                // string literal reaches decrypt as bare ciphertext.
                infoori = gSon.fromJson(crypt.decrypt(responseBody.replace("\"", ""), token.access_token.substring(0, 16)), HistDetailClaim.class);

                // An invalid reply shows the server's msg and closes with RESULT_OK, the same
                // result the failure path returns, so the caller cannot tell the two apart by
                // result code.
                if (!infoori.valid) {
                    Toast.makeText(HistoryDetailClaimActivity.this, infoori.msg, Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    // This branch reads info_product, info_pembayaran and info_pengiriman without
                    // null checks, so the server must send all three.
                    mProduk.setText(infoori.info_product.jumlah + " " + infoori.info_product.name);
                    Glide.with(context)
                            .load(infoori.base_url + infoori.info_product.image)
                            .apply(new RequestOptions()
                                    .fitCenter()
                                    .centerCrop())
                            .into(mImage);

                    mOngkir.setText(StringUtils.convertMoney(HistoryDetailClaimActivity.this, Double.valueOf(infoori.info_pembayaran.ongkir)));
                    mDiskon.setText(StringUtils.convertMoney(HistoryDetailClaimActivity.this, Double.valueOf(infoori.info_pembayaran.diskon_ongkir)));
                    mTotal.setText(StringUtils.convertMoney(HistoryDetailClaimActivity.this, Double.valueOf(infoori.info_pembayaran.total_pembayaran)));
                    mTanggalBeli.setText(infoori.orderdate);
                    mStatus.setText(infoori.status);
                    mCode.setText(infoori.code);
                    mRecipient.setText(infoori.info_pengiriman.recipient);
                    mPhone.setText(infoori.info_pengiriman.phone);
                    mAlamat.setText(infoori.info_pengiriman.alamat);
                    // Produces city-kecamatan,province,postalcode with no spaces, e.g. A, B, C and
                    // 12345 give "A-B,C,12345".
                    mKota.setText(infoori.info_pengiriman.city + "-" +
                            infoori.info_pengiriman.kecamatan + "," +
                            infoori.info_pengiriman.province + "," +
                            infoori.info_pengiriman.postalcode);

                    // The button is only ever made visible here; a reload whose flag is false
                    // leaves its visibility unchanged.
                    if (infoori.info_pengiriman.btn_edit_alamat) {
                        mButtonConfirm.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void failure(RetrofitError error) {
                if (isDestroyed()) return;
                requestDialog.dismiss();
                error.printStackTrace();

                Toast.makeText(HistoryDetailClaimActivity.this, "Internal Server Error.", Toast.LENGTH_SHORT).show();
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /**
     * Copies the checkbox's checked state into isdefaultalamat; the view passed in must be a
     * CheckBox, or the cast throws.
     */
    public void itemClicked(View view) {
        CheckBox chkbox = (CheckBox) view;
        if (chkbox.isChecked()) {
            isdefaultalamat = true;
        } else {
            isdefaultalamat = false;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        // Runs for any request and result code, so every return from the address screen reloads
        // the detail with a fresh token.
        pref = new SharedPreferenceCredentials(this);
        getHistClaim(pref.getToken());
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still open so its window does not outlive the activity.
        if (requestDialog != null && requestDialog.isShowing()) requestDialog.dismiss();
        super.onDestroy();
    }

}
