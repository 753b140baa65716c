/*
 * Shows a list of hotels for search values passed in the launching intent. onCreate copies the
 * extras into fields and, when there are extras, starts hotelSearch. hotelSearch packs the fields
 * into a SearchHotel object, encrypts its JSON and posts it. The callback decrypts the reply into
 * a SearchHotelResponse, fills the header texts and sets a ListHotelAdapter on the recycler.
 */
package com.nordeto.market.categories;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class SearchHotelActivity extends AppCompatActivity {

    RecyclerView rv_hotel;
    String search;
    String startdate;
    String night;
    String enddate;
    String room;
    String guest;
    /**
     * Read with getInt, so it is 0 when the extra is absent.
     */
    int page;
    String sort;
    String lng;
    String ltd;
    /**
     * Set from each successful response; nothing else in this class reads it.
     */
    int totalpage;
    ProgressDialog requestDialog;
    TextView tv_searchText;
    TextView tv_start;
    TextView tv_end;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hotel);
        rv_hotel = findViewById(R.id.rv_hotel);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rv_hotel.setLayoutManager(lm);
        // The recycler sizes to all of its rows instead of scrolling on its own.
        rv_hotel.setNestedScrollingEnabled(false);
        Bundle extras = getIntent().getExtras();
        // Without extras no request is made and the list stays empty.
        if (extras != null) {
            search = extras.getString("search");
            startdate = extras.getString("startdate");
            night = extras.getString("night");
            enddate = extras.getString("enddate");
            // The room and guest values arrive under the keys "kamar" and "tamu".
            room = extras.getString("kamar");
            guest = extras.getString("tamu");
            page = extras.getInt("page");
            sort = extras.getString("sort");
            lng = extras.getString("lng");
            ltd = extras.getString("ltd");
            // Runs before the text views below are looked up. The callback is delivered later on
            // the main thread, after onCreate has returned, so those fields are set by then.
            hotelSearch();
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar calls are only made when the layout has a toolbar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Search Hotel");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        tv_searchText = findViewById(R.id.tv_searchText);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
    }

    private void hotelSearch(){
        // The non-cancelable dialog blocks input until either callback dismisses it.
        requestDialog= ProgressDialog.show(SearchHotelActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);
        SearchHotel searchHotel = new SearchHotel();
        searchHotel.search = search;
        searchHotel.startdate = startdate;
        searchHotel.night = night;
        searchHotel.enddate = enddate;
        searchHotel.room = room;
        searchHotel.guest = guest;
        searchHotel.page = page;
        searchHotel.sort = sort;
        // The JSON keys become longitude and latitude, from the lng and ltd extras.
        searchHotel.longitude = lng;
        searchHotel.latitude = ltd;
        final CryptoCustom crypt = new CryptoCustom();
        System.out.println("req= "
                + new Gson().toJson(searchHotel));
        // The key is the first 16 characters of the access token, so a shorter token makes
        // substring throw before any request is sent.
        RestGenerator.createService(MyApi.class, Constants.token).searchHotel(new TypedString(crypt.encrypt(new Gson().toJson(searchHotel), Constants.token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        requestDialog.dismiss();
                        // This cast assumes the client hands back the body as a TypedByteArray.
                        final String body = new String(((TypedByteArray) result.getBody()).getBytes());

                        System.out.println("output="
                                + crypt.decrypt(body.replace("\"",""), Constants.token.access_token.substring(0, 16)));
                        SearchHotelResponse hotelResponse = new Gson().fromJson(crypt.decrypt(body.replace("\"",""), Constants.token.access_token.substring(0, 16)), SearchHotelResponse.class);
                        // A search value of one character or an empty one shows the fixed fallback
                        // text instead.
                        if (hotelResponse.search.length()>1){
                            tv_searchText.setText(hotelResponse.search);
                        }else tv_searchText.setText("Hotel Terdekat");
                        tv_start.setText(hotelResponse.startdate);
                        tv_end.setText(hotelResponse.enddate);
                        totalpage = hotelResponse.totalpage;
                        ListHotelAdapter adapter = new ListHotelAdapter(hotelResponse.data,SearchHotelActivity.this);
                        rv_hotel.setAdapter(adapter);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        requestDialog.dismiss();
                        error.printStackTrace();
                        Toast.makeText(SearchHotelActivity.this, "Gagal memuat hotel", Toast.LENGTH_LONG).show();
                    }
                });
    }



    /**
     * Gson writes the JSON keys from these field names.
     */
    private class SearchHotel{
        String search;
        String startdate;
        String night;
        String enddate;
        String room;
        String guest;
        int page;
        String sort;
        String longitude;
        String latitude;
    }
}
