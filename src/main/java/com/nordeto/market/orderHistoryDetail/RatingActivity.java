/*
 * Lists the products of one cart that can be rated. onCreate sets up the toolbar and the
 * RecyclerView, reads idcart from the launching intent and calls getDataRating. That method sends
 * the cart id as encrypted JSON and, on success, decrypts the reply into a DataRating and installs
 * a new ListRatingAdapter. When a screen started with request code 1 returns, the list is fetched
 * again. idcart is static so that ListRatingAdapter can read it when it opens the edit screen.
 */
package com.nordeto.market.orderHistoryDetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

public class RatingActivity extends AppCompatActivity {
    RecyclerView rv_rating;
    /**
     * Static, so it is shared by every instance, and the value set last wins.
     */
    static String idcart = "";
    private ProgressDialog requestDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is used without a null check, on the assumption that
        // setSupportActionBar above has just set it.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(l -> {
                onBackPressed();
            });
            getSupportActionBar().setTitle("Beri Penilaian");
        }

        rv_rating = findViewById(R.id.rv_rating);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_rating.setLayoutManager(mLayoutManager);
        rv_rating.setNestedScrollingEnabled(false);

        // Without extras no request is made and the list stays empty; if the key is missing,
        // idcart becomes null.
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            idcart = bn.getString("idcart");
            System.out.println("RatingActivity idcart="+idcart);
            getDataRating();
        }

    }

    private void getDataRating() {

        // The dialog cannot be cancelled, so the screen is blocked until success or failure
        // dismisses it.
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);

        DataRating dataRating = new DataRating();
        dataRating.idcart = idcart;
        CryptoCustom crypt = new CryptoCustom();
        System.out.println("req= "+new Gson().toJson(dataRating));
        // The key is the first 16 characters of the access token, and substring throws if the
        // token is shorter; the same key decrypts the reply.
        RestGenerator.createService(MyApi.class, Constants.token).listRatingProduct(new TypedString(crypt.encrypt(new Gson().toJson(dataRating), Constants.token.access_token.substring(0, 16))),new Callback<Response>(){
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                // Reads the raw body bytes, on the assumption that the body is a TypedByteArray.
                String responses = new String(((TypedByteArray) response.getBody()).getBytes());
                // Every double quote is stripped before decrypting, so a reply wrapped in JSON
                // quotes becomes bare ciphertext.
                DataRating result = new Gson().fromJson(crypt.decrypt(responses.replace("\"", ""), Constants.token.access_token.substring(0, 16)), DataRating.class);

                // Each load builds a new adapter that replaces the previous one.
                ListRatingAdapter adapter = new ListRatingAdapter(result.listdatarating, RatingActivity.this);
                rv_rating.setAdapter(adapter);
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                Toast.makeText(RatingActivity.this, "Gagal memuat data penilaian", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Serves as both request and reply; Gson leaves null fields out by default, so the request
     * JSON holds only idcart, e.g. {"idcart":"123"}.
     */
    private class DataRating {
        String idcart;
        List<RatingList> listdatarating;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so the list reloads whether the rating was saved or cancelled.
        if(requestCode == 1){

            // Reads this activity's own launching intent, not the returned data, so idcart is
            // reset to the value it started with.
            Bundle bn = getIntent().getExtras();
            if (bn != null) {
                idcart = bn.getString("idcart");
                System.out.println("return= "+idcart);
                // The reload happens only for an id of two or more characters; a null id would
                // throw here.
                if (idcart.length() > 1) {
                    getDataRating();
                }
            }

        }
    }
}
