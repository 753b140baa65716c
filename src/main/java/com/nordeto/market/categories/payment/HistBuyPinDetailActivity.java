/*
 * Shows one purchased agent-code order: onCreate reads an idcart extra, then getHistDetailBuyPin
 * sends it to the server and fills the header fields and list from the reply. The request is the
 * idcart serialized to JSON by Gson and encrypted by CryptoCustom with the first 16 characters of
 * Constants.token.access_token. The reply is decrypted with the same key and parsed back into
 * HisDetailBeliPin. Views must be bound before the call starts because the Retrofit callback
 * writes to them directly. Each row of the detail list is rendered by HistoryDetBuyPoinAdapter,
 * and the reorder button opens BeliPINActivity.
 */
package com.nordeto.market.categories.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistBuyPinDetailActivity extends AppCompatActivity {
    /**
     * Header fields filled from the reply: transaction code, purchase date, number of codes and
     * total points.
     */
    TextView kode_trans,tgl_beli,jum_pin,total_point;
    RecyclerView rv_detail_pin;
    Button reorderButton;
    ProgressDialog requestDialog;

    private HistoryDetBuyPoinAdapter adapter;
    /**
     * Order id received from the caller. It stays null if the intent has no extras, and becomes ""
     * if the extras lack the key.
     */
    String idcart;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hist_buy_pin_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Detail Agent Code");

            // The navigation icon goes up to the parent activity declared for this one, rather
            // than back through the task's history.
            toolbar.setNavigationOnClickListener((v) -> {
                NavUtils.navigateUpFromSameTask(this);
            });
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idcart = extras.getString("idcart", "");
        }

        kode_trans  = findViewById(R.id.kode_trans);
        tgl_beli    = findViewById(R.id.tgl_beli);
        jum_pin     = findViewById(R.id.jum_pin);
        total_point = findViewById(R.id.total_point);

        rv_detail_pin  = findViewById(R.id.rv_detail_pin);
        reorderButton  = findViewById(R.id.reorderButton);
        reorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fresh purchase with no extras, so nothing from the order shown here is
                // carried over.
                Intent intent = new Intent(HistBuyPinDetailActivity.this, BeliPINActivity.class);
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rv_detail_pin.setLayoutManager(layoutManager);
        rv_detail_pin.setNestedScrollingEnabled(false);

        // Runs last so every view the callback writes to has already been found.
        getHistDetailBuyPin(idcart);
    }

    /**
     * Loads the order detail for idcart. The progress dialog is cancelable, but cancelling it does
     * not stop the request, and the callback still fills the views when the reply arrives.
     */
    private void getHistDetailBuyPin(final String idcart) {
        requestDialog   = ProgressDialog.show(HistBuyPinDetailActivity.this,"","Loading..");
        requestDialog.setCancelable(true);
        requestDialog.show();

        HisDetailBeliPin detailReq = new HisDetailBeliPin();
        // Only idcart is set. Gson skips null fields by default, so the JSON body is
        // {"idcart":...} and a null idcart gives {}.
        detailReq.idcart   = idcart;

        Gson gson = new Gson();
        String jData = gson.toJson(detailReq);

        CryptoCustom cryptoCustom = new CryptoCustom();

        MyApi myApi = RestGenerator.createService(MyApi.class, Constants.token);
        // substring(0, 16) throws StringIndexOutOfBoundsException if the access token is shorter
        // than 16 characters. The same key slice decrypts the reply.
        myApi.getHistDetBuyPin(new TypedString(cryptoCustom.encrypt(jData, Constants.token.access_token.substring(0,16))), new Callback<Response>() {
            public void success(Response result, Response response) {
                requestDialog.dismiss();

                TypedByteArray bodyResult = (TypedByteArray) result.getBody();
                String respon = new String(bodyResult.getBytes());


                // All double quotes are stripped from the body before decrypting, so a ciphertext
                // sent as a quoted JSON string is passed bare. The plaintext is read into the same
                // class used for the request.
                HisDetailBeliPin histrans = gson.fromJson(cryptoCustom.decrypt(respon.replace("\"", ""),
                        Constants.token.access_token.substring(0, 16)),
                        HisDetailBeliPin.class);

                tgl_beli.setText(histrans.transdate);
                kode_trans.setText(histrans.codecart);
                // For example, totalpoint "250" shows "250 Klik Point", and a detail list of 3
                // entries shows "3 Code".
                total_point.setText(histrans.totalpoint+" Klik Point");
                jum_pin.setText(String.valueOf(histrans.detail.size())+" Code");
                // A new adapter is built from the reply's detail list on every successful load.
                adapter = new HistoryDetBuyPoinAdapter(histrans.detail,HistBuyPinDetailActivity.this);
                rv_detail_pin.setAdapter(adapter);

            }
            @Override
            public void failure(RetrofitError error) {
                // On failure only the dialog is closed and the error logged, so the header and
                // list stay empty.
                requestDialog.dismiss();
                error.printStackTrace();
                Log.e("getHistDetailBuyPin",String.valueOf(error));

            }
        });
    }

    /**
     * Serves as both the request and the reply shape. Gson maps JSON keys to these field names, so
     * renaming a field changes the wire format.
     */
    private class HisDetailBeliPin {
        String idcart;
        String totalpoint;
        String transdate;
        String codecart;
        List<Detail> detail;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
