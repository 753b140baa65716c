/*
 * Shows the profile of the user named in the "user" intent extra. onCreate sets up the toolbar and
 * binds the views. It then registers a listener that swaps the up arrow and the title as the app
 * bar collapses, and calls getDataProfile. That method posts the username as encrypted JSON,
 * decrypts the reply into ResponProfile, and fills in the username, the location and the
 * title-cased full name.
 */
package com.nordeto.market.accountKlikWallet;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class RefProfile extends AppCompatActivity  {
    @BindView(R.id.collapsingToolbar) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appBar) AppBarLayout appBarLayout;
    @BindView(R.id.lokasi) TextView mLokasi;
    /**
     * tv_username and tv_fullname are found by id in onCreate, unlike the ButterKnife-bound fields
     * above.
     */
    TextView tv_username, tv_fullname, tv_mail, tv_tgl, tv_cp;
    ProgressDialog requestDialog;
    private static final int REQUEST_PHONE_CALL = 1;
    /**
     * Stays null when the intent has no extras, and is an empty string when extras exist without
     * the key; either value is sent as the username.
     */
    String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ref_profile);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if(toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Profile");
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user = extras.getString("user", "");
        }

        tv_username = findViewById(R.id.tv_username);
        tv_fullname = findViewById(R.id.tv_fullname);

        // scrollRange is read from the layout on the first callback and cached for later
        // callbacks.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The bar is fully collapsed when the offset equals minus the range: with a range
                // of 300 and an offset of -300 the sum is 0, so the klik arrow and the "Profile"
                // title appear. Any other offset restores the white arrow and a blank title.
                if (scrollRange + verticalOffset == 0) {
                    Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_klik_24dp);
                    getSupportActionBar().setHomeAsUpIndicator(upArrow);
                    collapsingToolbarLayout.setTitle("Profile");
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.colorAccent
                    ));
                } else {
                    Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
                    getSupportActionBar().setHomeAsUpIndicator(upArrow);
                    collapsingToolbarLayout.setTitle(" ");
                }
            }
        });
        // Runs after the listener is registered; user is still null here if the intent had no
        // extras.
        getDataProfile(user);
    }

    private void getDataProfile(String user) {
        // The dialog cannot be cancelled, so the screen stays blocked until success or failure
        // dismisses it.
        requestDialog = ProgressDialog.show(RefProfile.this, "", "Loading..");
        requestDialog.setCancelable(false);

        GetProfile getProfile = new GetProfile();
        getProfile.username = user;

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        // The key is the first 16 characters of the access token, the same key used to decrypt the
        // reply.
        api.getProfileRef(new TypedString(crypt.encrypt(new Gson().toJson(getProfile), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();

                // The quotes around the body are removed before decryption.
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                String output1 = crypt.decrypt(body.replace("\"",""), Constants.token.access_token.substring(0, 16));

                ResponProfile infores = new Gson().fromJson(crypt.decrypt(body.replace("\"",""), Constants.token.access_token.substring(0, 16)), ResponProfile.class);


                tv_username.setText(infores.username);
                // A null city or province is shown as an empty part.
                mLokasi.setText((infores.city != null ? infores.city : "")+" "+(infores.province != null ? infores.province : ""));
                // The full name is passed through StringUtils.toTitleCase before it is displayed.
                tv_fullname.setText(StringUtils.toTitleCase(infores.fullname));
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the dialog is closed; the views keep their layout text.
                error.printStackTrace();
                requestDialog.dismiss();
            }
        });
    }

    /**
     * Gson fills these fields from the matching JSON keys; only username, fullname, city and
     * province are displayed.
     */
    private class ResponProfile{
        String username;
        String fullname;
        String registration;
        String city;
        String province;
        String nohp;
        String email;
    }

    /**
     * Serialized by Gson as the request body; a null username is left out, because Gson skips null
     * fields by default.
     */
    private class GetProfile{
        String username;
    }

}
