/*
 * Collects a mobile number and starts SMS verification for it, opening
 * InputVerificationCodeActivity once a code has been sent. The button handler builds phone from
 * both fields; if it equals the stored mobile and the stored timer is nonzero, no new SMS is
 * requested. When the screen is opened from the profile with PIN use on, a PIN is first obtained
 * through PinInputActivity (request 121) or created through CreateEditPinActivity (212), and
 * onActivityResult then starts RequestSMSProfile with it. phone, user, myPin and requestDialog are
 * shared between the handler, onActivityResult and the task callbacks.
 */
package com.nordeto.market.userprofile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SendNumReq;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.pin.PinInputActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class InputMobileNumberActivity extends BaseActivity {
    SharedPreferenceCredentials pref;
    /**
     * Set by each button tap and read later by the request tasks, so a task sends the values of
     * the latest tap.
     */
    String phone = "", user = "";
    ProgressDialog requestDialog;
    private boolean fromProfile;
    /**
     * Copied from extras; existPin is also updated when the PIN creation screen returns.
     */
    private Boolean mUsePin;
    private Boolean existPin;
    /**
     * PIN returned by PinInputActivity; cleared on pause, on destroy, when the PIN screen is
     * cancelled and at the end of each profile SMS request.
     */
    private String myPin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_mobile_number);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Verifikasi Nomor Ponsel");
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras all three keep their defaults: fromProfile is false and both Boolean
            // fields are null.
            fromProfile = extras.getBoolean("fromprofile");
            mUsePin = extras.getBoolean("usepin");
            existPin = extras.getBoolean("existpin");
        }

        final EditText countrynumber = findViewById(R.id.CountryNumber);
        final EditText phonenumber = findViewById(R.id.phoneNumber);
        Button btnverif = findViewById(R.id.sendVerif);

        pref = new SharedPreferenceCredentials(this);

        btnverif.setOnClickListener(v -> {
            phone = countrynumber.getText().toString() + phonenumber.getText().toString();
            user = pref.getUserName();

            // Checked before charAt(0) below, which would throw StringIndexOutOfBoundsException on
            // an empty number.
            if (phonenumber.getText().toString().isEmpty()) {
                Toast.makeText(this, "nomor harus diisi", Toast.LENGTH_SHORT).show();
                return;
            }

            // A leading zero is dropped: country field "44" with number "0123" gives "44123"
            // instead of "440123".
            if (phonenumber.getText().toString().charAt(0) == '0') {
                phone = countrynumber.getText().toString() + phonenumber.getText().toString().substring(1);
            }

            requestDialog = ProgressDialog.show(InputMobileNumberActivity.this, "",
                    "Loading..");
            requestDialog.setCancelable(true);

            // The number matches the last successful request and a timer is still set, so the
            // earlier SMS is reused. With no stored mobile this test fails and the else branch
            // runs.
            if (!pref.getMobile().equals("") && pref.getMobile().equals(phone) && pref.getverificationcodetimer() != 0) {
                if (fromProfile) {
                    if (requestDialog.isShowing()) requestDialog.dismiss();
                    // With PIN use on and no PIN held yet, the PIN screen opens first: an existing
                    // PIN is entered (121), otherwise one is created (212).
                    if (myPin.isEmpty() && mUsePin) {
                        if (existPin) {
                            Intent intent = new Intent(InputMobileNumberActivity.this, PinInputActivity.class);
                            startActivityForResult(intent, 121);
                        } else {
                            Intent intent = new Intent(InputMobileNumberActivity.this, CreateEditPinActivity.class);
                            intent.putExtra("title", "Buat PIN Baru");
                            intent.putExtra("value", "create");
                            startActivityForResult(intent, 212);
                        }
                    }
                } else {
                    // Times are in seconds: with the last SMS sent 120 seconds ago the timer
                    // becomes 180; at a difference of exactly 0, of 300 or more, or with a stored
                    // time later than now, it becomes 0.
                    long curtime = System.currentTimeMillis() / 1000;
                    long diff = curtime - pref.getlastsmsrequesttime();
                    if (diff < 300 && diff > 0)
                        pref.setverificationcodetimer(300 - diff);
                    else
                        pref.setverificationcodetimer(0);

                    // Opens InputVerificationCodeActivity for the stored number without sending a
                    // new SMS.
                    Intent i = new Intent(InputMobileNumberActivity.this, InputVerificationCodeActivity.class);
                    i.putExtra("phone", pref.getMobile());
                    i.putExtra("user", pref.getUserName());
                    i.putExtra("register", false);
                    startActivity(i);
                }
            } else {
                if (fromProfile) {
                    if (requestDialog.isShowing()) requestDialog.dismiss();
                    if (myPin.isEmpty() && mUsePin) {
                        if (existPin) {
                            Intent intent = new Intent(InputMobileNumberActivity.this, PinInputActivity.class);
                            startActivityForResult(intent, 121);
                        } else {
                            Intent intent = new Intent(InputMobileNumberActivity.this, CreateEditPinActivity.class);
                            intent.putExtra("title", "Buat PIN Baru");
                            intent.putExtra("value", "create");
                            startActivityForResult(intent, 212);
                        }
                    } else {
                        // Reached when a PIN is already held or PIN use is off; the held PIN is
                        // sent with the request.
                        new RequestSMSProfile().execute();
                    }
                } else {
                    if (requestDialog.isShowing()) requestDialog.dismiss();
                    // Outside the profile flow no PIN is involved and the plain SMS request runs.
                    new RequestSMS().execute();
                }
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        myPin = "";
    }

    @Override protected void onPause() {
        super.onPause();
        // Leaving the screen drops the PIN; onActivityResult sets it again when PinInputActivity
        // returns.
        myPin = "";
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed PIN starts the profile SMS request under a new dialog; a result without data
        // does nothing, and a cancelled one clears any PIN.
        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    myPin = data.getStringExtra("pin");
                    requestDialog = ProgressDialog.show(InputMobileNumberActivity.this, "",
                            "Loading..");
                    requestDialog.setCancelable(true);
                    new RequestSMSProfile().execute();
                }
            } else {
                myPin = "";
            }
        }

        // Creating a PIN only updates existPin; the next tap then takes the PinInputActivity path.
        if (requestCode == 212) {
            if (resultCode == RESULT_OK) {
                existPin = true;
            } else {
                existPin = false;
            }
        }
    }

    /**
     * Sends the user name and phone through sendSms, encrypted with the first 16 characters of the
     * access token. doInBackground only enqueues the call and returns; the result is handled in
     * the callback.
     */
    public class RequestSMS extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            SendNumReq sendNumReq = new SendNumReq();
            sendNumReq.username = user;
            sendNumReq.mobile = phone;
            System.out.println("reqsmslagi= " + new Gson().toJson(sendNumReq));
            final CryptoCustom crypt = new CryptoCustom();
            RestGenerator.createServiceUser(
                    MyApi.class, token)
                    .sendSms(new TypedString(crypt.encrypt(new Gson().toJson(sendNumReq), token.access_token.substring(0, 16))), new Callback<Response>() {
                        @Override
                        public void success(Response result, Response response) {
                            requestDialog.dismiss();
                            TypedByteArray byteArray = (TypedByteArray) result.getBody();
                            String output = new String(byteArray.getBytes());
                            System.out.println("reqsmslagi= " + crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)));

                            SendNumReq sendNumRes = new Gson().fromJson(crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)), SendNumReq.class);

                            // On success the number is stored with the current time in seconds and
                            // a 300-second timer, which the button handler uses to reuse this SMS,
                            // and InputVerificationCodeActivity opens; otherwise the server
                            // message is shown.
                            if (sendNumRes.sukses) {
                                pref.setMobile(phone);
                                long curtime = System.currentTimeMillis() / 1000;
                                pref.setlastsmsrequesttime(curtime);
                                pref.setverificationcodetimer(300);
                                Intent i = new Intent(InputMobileNumberActivity.this, InputVerificationCodeActivity.class);
                                i.putExtra("phone", pref.getMobile());
                                i.putExtra("user", pref.getUserName());
                                i.putExtra("register", false);
                                startActivity(i);
                            } else {
                                Toast.makeText(InputMobileNumberActivity.this, sendNumRes.msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            requestDialog.dismiss();
                            error.printStackTrace();

                            // A 401 or 403 reply logs the user out and restarts at NavActivity
                            // with the task cleared; other failures only dismiss the dialog.
                            if (error.getResponse() != null) {
                                if (error.getResponse().getStatus() != 0) {
                                    int errorCode = error.getResponse().getStatus();
                                    if (errorCode == 401 || errorCode == 403) {
                                        pref.logoutUser();
                                        Intent i = new Intent(InputMobileNumberActivity.this, NavActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                    }
                                }
                            }
                        }
                    });


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs once doInBackground has enqueued the call, and resets the timer and last
            // request time to 0.
            pref.setverificationcodetimer(0);
            pref.setlastsmsrequesttime(0);
        }
    }

    /**
     * Same flow as RequestSMS but through sendSmsMobile, with the PIN added to the request and
     * passed on to InputVerificationCodeActivity.
     */
    public class RequestSMSProfile extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            SendNumReq sendNumReq = new SendNumReq();
            sendNumReq.username = user;
            sendNumReq.mobile = phone;
            // myPin is read when the task runs, so it must be set before execute is called.
            sendNumReq.pin = myPin;
            final CryptoCustom crypt = new CryptoCustom();
            RestGenerator.createServiceUser(
                    MyApi.class, token)
                    .sendSmsMobile(new TypedString(crypt.encrypt(new Gson().toJson(sendNumReq), token.access_token.substring(0, 16))), new Callback<Response>() {
                        @Override
                        public void success(Response result, Response response) {
                            requestDialog.dismiss();
                            TypedByteArray byteArray = (TypedByteArray) result.getBody();
                            String output = new String(byteArray.getBytes());
                            System.out.println("reqsmslagi= " + crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)));

                            SendNumReq sendNumRes = new Gson().fromJson(crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)), SendNumReq.class);

                            if (sendNumRes.sukses) {
                                pref.setMobile(phone);
                                long curtime = System.currentTimeMillis() / 1000;
                                pref.setlastsmsrequesttime(curtime);
                                pref.setverificationcodetimer(300);
                                Intent i = new Intent(InputMobileNumberActivity.this, InputVerificationCodeActivity.class);
                                i.putExtra("phone", pref.getMobile());
                                i.putExtra("user", pref.getUserName());
                                i.putExtra("register", false);
                                i.putExtra("pin", myPin);
                                startActivity(i);
                                // The PIN is cleared on both outcomes so a later request does not
                                // reuse it.
                                myPin = "";
                            } else {
                                myPin = "";
                            }

                            // The server message is shown on success and on failure alike.
                            Toast.makeText(InputMobileNumberActivity.this, sendNumRes.msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            myPin = "";
                            requestDialog.dismiss();
                            error.printStackTrace();

                            if (error.getResponse() != null) {
                                if (error.getResponse().getStatus() != 0) {
                                    int errorCode = error.getResponse().getStatus();
                                    if (errorCode == 401 || errorCode == 403) {
                                        pref.logoutUser();
                                        Intent i = new Intent(InputMobileNumberActivity.this, NavActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                    }
                                }
                            }
                        }
                    });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pref.setverificationcodetimer(0);
            pref.setlastsmsrequesttime(0);
        }
    }
}
