/*
 * Shows a product's ratings in a vertical list. onCreate sets up the toolbar and the list, then
 * fetches ratings for idproduct if the launching intent carries extras. The request and the reply
 * are both encrypted with the first 16 characters of the access token. On success the decrypted
 * JSON fills a Rating, whose data and baseurl feed a ListRatingItemAdapter; on failure a toast
 * reports the error.
 */
package com.nordeto.market.detailProduct;

import android.app.ProgressDialog;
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

public class RatingViewActivity extends AppCompatActivity {

    ProgressDialog requestDialog;
    RecyclerView rv_ratingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_view);
        Toolbar myToolbar = findViewById(R.id.ToolbarRatingView);
        setSupportActionBar(myToolbar);
        // The back arrow and the title are set only when the layout contains the toolbar.
        if (null != myToolbar) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            myToolbar.setNavigationOnClickListener(v -> onBackPressed());
            getSupportActionBar().setTitle("Penilaian Produk");
        }
        rv_ratingView = findViewById(R.id.rv_ratingView);
        LinearLayoutManager linearLayoutManagervar = new LinearLayoutManager(getApplicationContext());
        rv_ratingView.setLayoutManager(linearLayoutManagervar);
        rv_ratingView.setNestedScrollingEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Without extras no request is made and the list stays empty. A missing idproduct key is
        // passed on as null.
        if (extras != null) {
            String idproduct = extras.getString("idproduct");
            getRating(idproduct);
        }
    }

    /**
     * Rating serves both as the request body, with only idproduct set, and as the response model.
     */
    private void getRating(final String idproduct) {
        Rating req = new Rating();
        req.idproduct = idproduct;

        final CryptoCustom crypt = new CryptoCustom();
        MyApi apiRequest = RestGenerator.createService(MyApi.class, Constants.token);
        Gson gson = new Gson();
        String json = gson.toJson(req);

        String result = crypt.encrypt(json, Constants.token.access_token.substring(0, 16));
        apiRequest.getRating(new TypedString(result), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String value = new String(((TypedByteArray) result.getBody()).getBytes());
                // Decrypted once here for logging. The parse below decrypts the same body a second
                // time.
                String res = crypt.decrypt(value.replace("\"", ""), Constants.token.access_token.substring(0, 16));
                System.out.println("output getRating =" + res);
                Gson gsonBuilder = new Gson();

                Rating rating = gsonBuilder.fromJson(crypt.decrypt(value.replace("\"", ""), Constants.token.access_token.substring(0, 16)), Rating.class);
                // The adapter is created only when the reply arrives, so the list has no adapter
                // while loading.
                ListRatingItemAdapter listRatingItemAdapter = new ListRatingItemAdapter(rating.data, RatingViewActivity.this, 1, idproduct,rating.baseurl);
                rv_ratingView.setAdapter(listRatingItemAdapter);

            }

            @Override
            public void failure(RetrofitError error) {
                // the dialog is never created in this screen
                if (requestDialog != null) {
                    requestDialog.dismiss();
                }
                // Shown on any Retrofit failure, and the list is left without an adapter.
                Toast.makeText(getApplicationContext(), "Gagal memuat penilaian produk", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Gson fills data and baseurl from the reply, while idproduct carries the request.
     */
    private class Rating {
        public List<ListRating> data;
        String idproduct;
        String baseurl;
    }
}
