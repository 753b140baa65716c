/*
 * Lets the user pick a location string and returns it to the calling activity as the "code" extra
 * with result code 2. onCreate starts the location request and then builds the views. The
 * decrypted reply's "data" array is appended to listloc, which the ArrayAdapter displays, and text
 * typed into et_cari filters that adapter. Tapping the "terdekat" row returns the fixed text
 * "Hotel Terdekat" instead of a list entry.
 */
package com.nordeto.market.categories;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class GetHotelActivity extends AppCompatActivity {
    LinearLayout ll;
    ListView list;
    EditText et_cari;
    String tujuan;
    /**
     * Backing list of the adapter; items appended here appear only after notifyDataSetChanged.
     */
    ArrayList<String> listloc = new ArrayList<>();
    ArrayAdapter<String> adapter;
    ProgressDialog requestDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_hotel);

        // The request starts before adapter is assigned below; its callback reads adapter, which
        // must already be set by then.
        getDataLocation();
        Bundle param = getIntent().getExtras();
        if (param!= null){
            tujuan = param.getString("hotelsearch");
            System.out.println(tujuan);
        }
        /** Set action bar */
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);


        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ActionBar ab = getSupportActionBar();
            ab.setTitle("Search Hotel");
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

        ll = findViewById(R.id.terdekat);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                i.putExtra("code","Hotel Terdekat");
                // Returns result code 2 rather than RESULT_OK, so the caller has to test for 2.
                setResult(2, i);
                finish();
            }
        });
        et_cari = findViewById(R.id.et_cari);
        list = findViewById(R.id.list);

        // Each entry is rendered as text in the product_name view of list_item.
        adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.product_name, listloc);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Uses adapter.getItem rather than listloc.get, because after filtering, positions
                // refer to the filtered list; for example, tapping row 0 of the filtered list
                // returns the first match, not the first loaded location.
                intent.putExtra("code",adapter.getItem(i));
                setResult(2, intent);
                finish();
            }
        });

        et_cari.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter runs asynchronously and keeps entries whose text, or any
                // word in it, starts with the typed prefix, ignoring case; for example, "ba" keeps
                // "Bandung".
                GetHotelActivity.this.adapter.getFilter().filter(s);
            }

        });

    }

    /**
     * Loads the selectable locations once per onCreate; the dialog cannot be cancelled, so the
     * screen waits until a callback dismisses it.
     */
    private void getDataLocation() {
        this.requestDialog = ProgressDialog.show(this, "", "Loading..");
        this.requestDialog.setCancelable(false);
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        api.getlistloc(new TypedString(crypt.encrypt(null,Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                GetHotelActivity.this.requestDialog.dismiss();
                TypedByteArray body = (TypedByteArray) result.getBody();
                String text = new String(body.getBytes());
                try {
                    // Double quotes are stripped before decrypting; if the text is not a JSON
                    // object with a "data" array, a JSONException is caught and no entries are
                    // added.
                    JSONObject object = new JSONObject(crypt.decrypt(text.replace("\"", ""),Constants.token.access_token.substring(0, 16)));
                    JSONArray listarry = object.getJSONArray("data");
                    if (listarry != null) {
                        int len = listarry.length();
                        for (int i = 0; i < len; i++) {
                            // Each element is stored by its toString, so non-string entries such
                            // as numbers become their text form.
                            GetHotelActivity.this.listloc.add(listarry.get(i).toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, refreshing the list with whatever was appended
                // before the error.
                GetHotelActivity.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // Dismisses the loading dialog only if it is still showing.
                if (GetHotelActivity.this.requestDialog.isShowing()) {
                    GetHotelActivity.this.requestDialog.dismiss();
                }
                error.printStackTrace();
            }
        });
    }


}
