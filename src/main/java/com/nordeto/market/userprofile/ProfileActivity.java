/*
 * Loads the signed-in user's profile from the server, shows its email and a PIN label, and routes
 * taps to UserProfileActivity, VerCodeActivity (codes 1, 2 and 3) and CreateEditPinActivity.
 * Requests go through RestGenerator with the stored AccessToken, and CryptoCustom encrypts bodies
 * and decrypts replies with the first 16 characters of access_token as the key. The loaded
 * GetProfileResponse is kept in res and handed on as JSON to the data editor. Request codes 212
 * and 213 reload the profile on success, and 214 marks the PIN as created. A 401 or 403 reply logs
 * the user out and sends them to NavActivity.
 */
package com.nordeto.market.userprofile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.Verfication.VerCodeActivity;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.NumberVerif;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class ProfileActivity extends AppCompatActivity {

    @BindView(R.id.dataakun) TextView mDataAkun;
    @BindView(R.id.ubah_hp) TextView mUbahHp;
    @BindView(R.id.ubah_pass) TextView mUbahPass;
    @BindView(R.id.ubahemail) TextView mUbahEmail;
    @BindView(R.id.email) TextView mEmail;
    @BindView(R.id.ubahpin) TextView mUbahPin;
    private SharedPreferenceCredentials pref;
    private AccessToken token;
    private static final String TAG = "ProfileActivity";
    /**
     * Last decrypted profile; null until the first getProfile success, and serialized as JSON for
     * UserProfileActivity.
     */
    private GetProfileResponse res;
    /**
     * Holds the most recently shown loading dialog; getProfile and the phone tap both replace it,
     * and each callback dismisses whatever it refers to when it runs.
     */
    ProgressDialog requestDialog;
    /**
     * Whether a PIN exists, taken from res.isexitspin and set to true after a successful create;
     * the PIN tap uses it to choose between edit and create.
     */
    private boolean isExistPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Must run before any bound TextView is used below, because it fills the @BindView fields.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Profil");
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        pref = new SharedPreferenceCredentials(ProfileActivity.this);
        // This one token is reused by every request from this screen and also supplies the
        // 16-character encryption key.
        token = pref.getToken();
        // Starts the profile load before the listeners exist; res stays null until the load
        // succeeds.
        getProfile(token);

        // Request code 212: a RESULT_OK from the editor triggers a reload in onActivityResult.
        mDataAkun.setOnClickListener(view -> startActivityForResult(new Intent(ProfileActivity.this,
                UserProfileActivity.class).putExtra("data", new Gson().toJson(res)), 212));

        // Request code 213 likewise reloads the profile on RESULT_OK.
        mUbahEmail.setOnClickListener(view -> startActivityForResult(new Intent(ProfileActivity.this, VerCodeActivity.class)
                .putExtra("code", 1), 213));

        // The phone change first asks the server about the current number, and checkNumber decides
        // whether to confirm with the user or go straight to VerCodeActivity.
        mUbahHp.setOnClickListener(view -> {
            requestDialog = ProgressDialog.show(ProfileActivity.this, "", "Loading..");
            requestDialog.setCancelable(true);
            checkNumber(pref.getUserName(), token);
        });

        // Started without a result, so nothing on this screen refreshes afterwards.
        mUbahPass.setOnClickListener(view -> startActivity(new Intent(ProfileActivity.this, VerCodeActivity.class).putExtra("code", 2)));

        // Edit is launched without a result; create uses 214 so the label can switch once a PIN is
        // made.
        mUbahPin.setOnClickListener(view -> {
            if (isExistPin) {
                Intent intent = new Intent(ProfileActivity.this, CreateEditPinActivity.class);
                intent.putExtra("value", "edit");
                intent.putExtra("title", "Edit Pin");
                startActivity(intent);
            } else {
                Intent intent = new Intent(ProfileActivity.this, CreateEditPinActivity.class);
                intent.putExtra("title", "Buat PIN Baru");
                intent.putExtra("value", "create");
                startActivityForResult(intent, 214);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code, or a cancelled result, leaves the screen unchanged.
        if (requestCode == 212 && resultCode == RESULT_OK) {
            getProfile(token);
        }
        if (requestCode == 213 && resultCode == RESULT_OK) {
            getProfile(token);
        }

        // Updates the flag and label locally instead of reloading the profile.
        if(requestCode == 214 && resultCode == RESULT_OK){
            isExistPin = true;
            mUbahPin.setText("Ubah Pin");
        }
    }

    /**
     * Sends the username, encrypted, to verifPhone and reads back a NumberVerif. With sukses true
     * and a non-empty ver, the user must confirm before VerCodeActivity opens with code 3. With an
     * empty ver it opens at once. With sukses false and a non-empty ver, only the loading dialog
     * closes.
     */
    void checkNumber(String userName, AccessToken token) {
        NumberVerif user = new NumberVerif();
        user.username = userName;
        CryptoCustom crypt = new CryptoCustom();
        // substring(0,16) takes the first 16 characters as the key, e.g. a token starting
        // abcdefghijklmnopqr gives abcdefghijklmnop; a token shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        RestGenerator.createServiceUser(MyApi.class, token).verifPhone(new TypedString(crypt.encrypt(
                new Gson().toJson(user),
                token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // Dismissed first, so the dialog closes whatever the reply holds.
                requestDialog.dismiss();
                TypedByteArray typedByteArray = (TypedByteArray) response.getBody();
                String responseBody = new String(typedByteArray.getBytes());
                // Every double quote is stripped before decrypting, so a body of "xyz" is
                // decrypted as xyz.
                NumberVerif res = new Gson().fromJson(crypt.decrypt(responseBody.replace("\"", ""),
                        token.access_token.substring(0,16)), NumberVerif.class);
                Log.d("debug", crypt.decrypt(responseBody.replace("\"", ""), token.access_token.substring(0,16)));
                if (res.sukses && !res.ver.isEmpty()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ProfileActivity.this, R.style.AlertDialogtheme).create();
                    alertDialog.setMessage("Nomor " + res.mobile + " sudah terverifikasi. Apakah Anda ingin " +
                            "mengganti nomor ponsel?");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ya",
                            (dialogInterface, i) -> {
                                Intent intent = new Intent(ProfileActivity.this, VerCodeActivity.class);
                                intent.putExtra("code", 3);
                                startActivity(intent);
                            });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Tidak",
                            (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                            });
                    alertDialog.show();
                } else if (res.ver.isEmpty()) {
                    Intent intent = new Intent(ProfileActivity.this, VerCodeActivity.class);
                    intent.putExtra("code", 3);
                    startActivity(intent);
                }
            }

            @Override
            public void failure(RetrofitError e) {
                requestDialog.dismiss();
                e.printStackTrace();
                // Only HTTP 401 or 403 has any further effect; other failures just close the
                // dialog.
                RequestTokenGuestIfTokenUserDeleted(e);
            }
        });
    }

    /**
     * Shows a cancelable loading dialog, sends an empty body to getProfile, decrypts the reply
     * with the token key and stores it in res before updating the views.
     */
    void getProfile(AccessToken token) {
        requestDialog = ProgressDialog.show(ProfileActivity.this, "", "Loading..");
        requestDialog.setCancelable(true);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceUser(MyApi.class, token).getProfile(new TypedString(""), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                TypedByteArray typedByteArray = (TypedByteArray) response.getBody();
                String responseBody = new String(typedByteArray.getBytes());
                Log.d("debug ", "dec " + crypt.decrypt(responseBody.replace("\"", ""), token.access_token.substring(0, 16)));
                res = new Gson().fromJson(crypt.decrypt(responseBody.replace("\"", ""), token.access_token.substring(0, 16)), GetProfileResponse.class);
                requestDialog.dismiss();
                // An empty email keeps whatever text the view already had.
                if (!res.email.isEmpty()) {
                    mEmail.setText(res.email);
                }

                // Copied into the field so the PIN tap and onActivityResult share one flag.
                isExistPin = res.isexitspin;

                if(res.isexitspin){
                    mUbahPin.setText("Ubah Pin");
                }else{
                    mUbahPin.setText("Create Pin");
                }
            }

            @Override
            public void failure(RetrofitError e) {
                e.printStackTrace();
                requestDialog.dismiss();
                RequestTokenGuestIfTokenUserDeleted(e);
            }
        });
    }

    /**
     * Logs out and restarts at NavActivity when the failure carries HTTP 401 or 403; when the
     * RetrofitError has no response, nothing happens.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError e){
        if (e.getResponse() != null) {
            int status = e.getResponse().getStatus();
            if (status != 0) {
                if (status == 401 || status == 403) {
                    SharedPreferenceCredentials pref = new SharedPreferenceCredentials(this);
                    pref.logoutUser();
                    Intent intent = new Intent(this, NavActivity.class);
                    // CLEAR_TASK together with NEW_TASK drops every activity in the task, so back
                    // cannot return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        }
    }
}
