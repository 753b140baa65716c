/*
 * Shows a searchable list of airports. On creation it requests the list from the flight service,
 * encrypting the request body with the first 16 characters of the access token, and decrypts the
 * reply with the same key. The decoded list backs an AirportsItemAdapter in the RecyclerView, and
 * each edit of the search field passes the text to that adapter's filter. A modal progress dialog
 * covers the request, and a failed request opens a dialog whose button reruns it.
 */
package com.nordeto.market.flight;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class GetAirportActivity extends BaseActivity{

    /**
     * Static, so the value from the latest launch's extras is shared by every instance and
     * outlives the activity.
     */
    static String input;

    RecyclerView rv_airports;

    ImageView reset;

    EditText search;

    ProgressDialog requestDialog;
    /**
     * Null until the first successful load, which is why the search watcher checks it before
     * filtering.
     */
    private AirportsItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_airport);

        // Extras are optional; with none, input keeps whatever a previous launch stored.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            input = b.getString("input");
            System.out.println("input= "+input);
        }


        reset = findViewById(R.id.reset);
        search = findViewById(R.id.search);

        rv_airports = ((RecyclerView) findViewById(R.id.rv_airports));
        LinearLayoutManager llm3 = new LinearLayoutManager(getApplicationContext());
        rv_airports.setLayoutManager(llm3);
        rv_airports.setNestedScrollingEnabled(false);


        // Clearing the text fires onTextChanged with an empty string, so the filter runs again
        // through the watcher rather than here.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });

        // Loading starts before the watcher is attached, and typing before the reply arrives does
        // nothing because adapter is still null.
        getAirports();


        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When user changed the Text
                if (adapter != null) {
                    adapter.getfilter().filter(s);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getAirports() {
        requestDialog =
                ProgressDialog.show(GetAirportActivity.this, "", "Loading..");
        // Not cancellable, so it stays up until the success or failure callback dismisses it.
        requestDialog.setCancelable(false);

        // An AirportResponse with default field values is serialized as the request body.
        AirportResponse airportResponse = new AirportResponse();
        final CryptoCustom crypt = new CryptoCustom();
        final MyApi mMyapiAdapterFlight = RestGenerator.createServiceFlight(MyApi.class,
                token);

        // token.access_token must have at least 16 characters, or substring throws before the
        // request is sent.
        mMyapiAdapterFlight.getAirportsList(new TypedString(crypt.encrypt(new Gson().toJson(airportResponse), token.access_token.substring(0, 16))), new Callback<Response>() {

            @Override
            public void success(Response result, Response response) {

                requestDialog.dismiss();

                // The body must be a TypedByteArray, or this cast throws ClassCastException.
                String json = new String(((TypedByteArray)result.getBody()).getBytes());

                // The reply arrives as a quoted string; replace removes every double quote, not
                // only the outer pair, before decrypting with the same 16-character key.
                AirportResponse airportRequest = new Gson().
                        fromJson(
                                crypt.decrypt(json.replace("\"",""), getToken().access_token.substring(0, 16)),
                                AirportResponse.class);

                String datadec = crypt.decrypt(json.replace("\"",""), getToken().access_token.substring(0, 16));


                // Each successful load builds a new adapter that replaces any earlier one,
                // including after a retry.
                adapter = new AirportsItemAdapter(airportRequest.airportlist,
                        GetAirportActivity.this);
                rv_airports.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println("error= "+error);
                requestDialog.dismiss();
                error.printStackTrace();
                // The tag selects what the retry button reruns.
                dialogGagal("getAirports");
            }
        });

    }


    private void dialogGagal(final String err) {
        AlertDialog.Builder alert =
                new AlertDialog.Builder(GetAirportActivity.this);
        alert.setMessage("Maaf, koneksi sedang bermasalah");
        alert.setCancelable(false);
        alert.setPositiveButton("Ulangi",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the getAirports tag triggers a retry; with any other tag the button
                        // just closes the dialog.
                        if(err.equals("getAirports")){
                            getAirports();
                        }
                    }
                });
        alert.show();
    }



}
