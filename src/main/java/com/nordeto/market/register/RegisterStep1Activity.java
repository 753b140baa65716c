/*
 * Collects a username and an Indonesian phone number, then either asks the server to send a
 * verification SMS or, if one was requested recently for the same pair, goes straight to
 * InputVerificationCodeActivity. Progress is kept in SharedPreferenceCredentials: the stored
 * mobile, the username, a remaining-timer value, and the time of the last request in epoch
 * seconds. The verification screen receives the phone, the user and the klikid as extras, with
 * register set to true.
 */
package com.nordeto.market.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SendNumReq;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.userprofile.InputVerificationCodeActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class RegisterStep1Activity extends BaseActivity{
    ProgressDialog requestDialog;
    SharedPreferenceCredentials pref;
    /**
     * Set by the button handler before RequestSMS runs, and read by it and its callback; klikid is
     * passed through from the incoming intent.
     */
    String username, phone, klikid;
    String flag = "";
    boolean isWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step1);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            klikid = b.getString("klikid");
        }

        // Holds the stored mobile, the username, the SMS timer state and the access token used to
        // encrypt requests.
        pref = new SharedPreferenceCredentials(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        if (toolbar!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            getSupportActionBar().setTitle("Daftar");
        }

        TextInputEditText user = findViewById(R.id.reg_user);
        TextInputEditText mobile = findViewById(R.id.reg_phone);

        Button registerBtn = findViewById(R.id.reg_registerButton);
        registerBtn.setOnClickListener(view->{
            // Prefixes the country code to whatever was typed, before any validation.
            phone = "+62"+mobile.getText().toString();
            username = user.getText().toString();
            flag = "fromreg1";
            // A space is rejected before the emptiness and length checks; a name like "ab" fails
            // the three-character minimum.
            if (user.getText().toString().contains(" ")){
                Toast.makeText(this, "username tidak boleh mengandung spasi", Toast.LENGTH_SHORT).show();
            }
            else if (user.getText().toString().isEmpty()){
                Toast.makeText(this, "Nama harus diisi", Toast.LENGTH_SHORT).show();
            }else if (user.getText().length() < 3){
                Toast.makeText(this, "username minimal 3 huruf", Toast.LENGTH_SHORT).show();
            }else if (mobile.getText().toString().isEmpty()){
                Toast.makeText(this, "Nomor harus diisi", Toast.LENGTH_SHORT).show();
            }else {
                // Index 3 is the first typed digit, so "0812345" becomes "+620812345" and is
                // rewritten to "+62812345"; the emptiness check above keeps index 3 in range.
                if(phone.charAt(3) == '0'){
                    phone = "+62"+mobile.getText().toString().substring(1);
                }
                requestDialog = ProgressDialog.show(this, "", "Loading..");
                requestDialog.setCancelable(true);
                // A new SMS is requested when nothing is stored, when either the stored phone or
                // the username differs from this input, or when the timer is already 0; otherwise
                // the earlier code is reused.
                if (pref.getMobile().equals("") || !pref.getMobile().equals(phone) ||
                        pref.getUname().equals("") || !pref.getUname().equals(user.getText().toString()) ||
                        pref.getverificationcodetimer() == 0)
                    new RequestSMS().execute();
                else {
                    // Counts the elapsed whole seconds since the stored request time.
                    long secondsSinceLastRequest = System.currentTimeMillis() / 1000 - pref.getlastsmsrequesttime();

                    // For example, a request 100 s ago leaves 300 - 100 = 200 s on the timer; 300
                    // s or more, or a non-positive gap, sets it to 0.
                    if(secondsSinceLastRequest < 300 && secondsSinceLastRequest > 0) { // masih ADA TIMER
                        pref.setverificationcodetimer(300 - secondsSinceLastRequest);
                    }else
                        pref.setverificationcodetimer(0);

                    // The stored phone and username equal the current input here, because of the
                    // condition above.
                    Intent intent = new Intent(this, InputVerificationCodeActivity.class);
                    intent.putExtra("phone", pref.getMobile());
                    intent.putExtra("user", pref.getUname());
                    intent.putExtra("register", true);
                    intent.putExtra("klikid", klikid);

                    requestDialog.dismiss();
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onBackPressed(){
        if(isTaskRoot()) {
            Intent intent = new Intent(RegisterStep1Activity.this, NavActivity.class);
            startActivity(intent);
            finish();
        }else
            super.onBackPressed();
    }
    /**
     * doInBackground only enqueues a Retrofit callback call, so it returns almost immediately; the
     * reply is handled in the callbacks and onPostExecute has nothing to do.
     */
    public class RequestSMS extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            final RegisterStep1 req = new RegisterStep1();
            req.username = username;
            req.mobile = phone;
            req.noph = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // The token is read from the stored credentials, and its first 16 characters also
            // serve as the encryption key below.
            req.token = pref.getToken().access_token;

            // reset timer state
            pref.setverificationcodetimer(0);
            // Together with the timer reset, a failed or refused request leaves the timer at 0, so
            // the next tap requests a new SMS.
            pref.setlastsmsrequesttime(0);

            CryptoCustom crypt = new CryptoCustom();
            RestGenerator.createServiceUser(MyApi.class, pref.getToken()).registerStep1(
                    new TypedString(crypt.encrypt(new Gson().toJson(req), pref.getToken().access_token.substring(0, 16))),
                    new Callback<Response>() {
                        @Override
                        public void success(Response result, Response response) {
                            requestDialog.dismiss();
                            String body = new String(((TypedByteArray)result.getBody()).getBytes());
                            SendNumReq req = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), SendNumReq.class);

                            // On success the phone and username are saved and a 300-second timer
                            // starts from now, which the check in onCreate later uses.
                            if(req.sukses) {
                                pref.setMobile(phone);
                                pref.setUname(username);

                                long lastSmsRequestTime = System.currentTimeMillis() / 1000;
                                pref.setlastsmsrequesttime(lastSmsRequestTime);
                                pref.setverificationcodetimer(300);
                                Intent intent = new Intent(RegisterStep1Activity.this, InputVerificationCodeActivity.class);
                                intent.putExtra("phone", pref.getMobile());
                                intent.putExtra("user", pref.getUname());
                                intent.putExtra("register", true);
                                intent.putExtra("klikid", klikid);
                                startActivity(intent);
                            }else {

                                // A refused request only shows the server message; the activity
                                // stays open for another try.
                                Toast.makeText(RegisterStep1Activity.this,req.msg,Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            requestDialog.dismiss();
                            error.printStackTrace();
                            // The same logic as RequestTokenGuestIfTokenUserDeleted in
                            // RegisterActivity: only 401 or 403 log the user out and restart
                            // NavActivity in a cleared task.
                            if(error.getResponse() == null || error.getResponse().getStatus() == 0)
                                return;

                            int statusCode = error.getResponse().getStatus();
                            if(statusCode == 401 || statusCode == 403) {
                                SharedPreferenceCredentials sharedPreferenceCredentials = new SharedPreferenceCredentials(RegisterStep1Activity.this);
                                sharedPreferenceCredentials.logoutUser();

                                Intent intent = new Intent(RegisterStep1Activity.this, NavActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            }
                        }
                    }
            );

            return null;
        }

        @Override
        protected void onPostExecute(Void req) {
        }
    }
}
