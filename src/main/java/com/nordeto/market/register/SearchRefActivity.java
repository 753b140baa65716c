/*
 * Fetches a list of referral candidates near the stored location and shows them in a RecyclerView
 * through RefItemAdapter. The request and the reply share the ReferalResponse shape and the req
 * field: location fields go out, and the reply replaces the object with its data list. A failed
 * fetch shows a non-cancelable dialog whose button repeats the request.
 */
package com.nordeto.market.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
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

public class SearchRefActivity extends AppCompatActivity {

    EditText search;
    SharedPreferences sharedpreferences;
    /**
     * Read from the "mypref" preferences, falling back to empty strings when no location was
     * saved.
     */
    String latitude="",longitude="";
    ProgressDialog requestDialog;
    RecyclerView mRecyclerView;
    RefItemAdapter adapter;

    /**
     * Reused: getRef writes the location into it, and a successful reply overwrites the whole
     * object.
     */
    ReferalResponse req = new ReferalResponse();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ref);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            getSupportActionBar().setTitle("Referal");
        }
        sharedpreferences = getSharedPreferences("mypref",
                Context.MODE_PRIVATE);


        latitude = sharedpreferences.getString("latitude", "");
        longitude = sharedpreferences.getString("longitude", "");

        search = findViewById(R.id.search);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getRef();

    }

    private void getRef(){
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        // Not cancelable, so the screen waits for the success or failure callback, each of which
        // dismisses it.
        requestDialog.setCancelable(false);
        req.longitude = longitude;
        req.latitude = latitude;
        CryptoCustom crypt = new CryptoCustom();


        // Encrypts with the first 16 characters of Constants.token, so a session token must
        // already be set before this screen opens.
        RestGenerator.createService(MyApi.class, Constants.token).getReferal(new TypedString(crypt.encrypt(new Gson().toJson(req), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                String body = new String(((TypedByteArray)result.getBody()).getBytes());
                req = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)), ReferalResponse.class);
                crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16));
                // The adapter is built once for each successful fetch, from the reply's data list.
                adapter = new RefItemAdapter(req.data,SearchRefActivity.this);
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                // The tag names the request to repeat on retry.
                dialogGagal("getRef");
            }
        });

    }
    /**
     * Shows a connection-error dialog that cannot be dismissed; its only button reruns the request
     * named by err, and for any other tag the button just closes it.
     */
    private void dialogGagal(final String err){
        new AlertDialog.Builder(this)
                .setMessage("Maaf, koneksi sedang bermasalah")
                .setCancelable(false)
                .setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(err.equals("getRef")) getRef();
                    }
                }).show();
    }
    /**
     * Request and reply share this class: latitude and longitude are filled for sending, and data
     * is filled by Gson from the reply.
     */
    private class ReferalResponse{
        String latitude,longitude;
        List<RefItem> data;
    }
}
