/*
 * Screen where a user types the code sent by SMS to confirm a phone number, and can ask for a new
 * code once a countdown ends. onCreate reads user, phone, klikid, pin and the register flag from
 * the intent, then uses the seconds stored in preferences to show either the countdown or the
 * resend link, and starts a one-second Timer. Each tick posts to the main thread, which takes one
 * second off the stored value and redraws mm:ss until it drops below zero. Verifying and resending
 * both send Gson JSON encrypted with the first 16 characters of the access token, and decrypt the
 * reply into SendNumReq. A successful resend stores 300 seconds and restarts the Timer; a
 * successful verify clears the stored countdown and moves on to registration or the main screen.
 */
package com.nordeto.market.userprofile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SendNumReq;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.register.RegisterActivity;
import com.nordeto.market.register.RegisterStep1;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class InputVerificationCodeActivity extends BaseActivity {
    private static final String TAG = "InputVerificationCodeAc";
    /**
     * Replaced by a new ProgressDialog.show each time a request starts; the network callbacks
     * dismiss whichever one is current.
     */
    ProgressDialog requestDialog;
    String klikid;
    /**
     * Set from the intent's register extra; decides where a successful verification leads.
     */
    boolean fromRegister = false;
    String user = "";
    String phone = "";
    TextView TV_texttimer;
    TextView TV_resendcode;
    TextView TV_verificationtimer;

    SharedPreferenceCredentials pref;
    /**
     * Static and shared by startUpdateTimer and the countdown. A cancelled Timer cannot take new
     * tasks, so a fresh one is assigned before each restart.
     */
    public static Timer tmr;
    /**
     * Created with the activity on the main thread, so runnables posted to it run where views may
     * be changed.
     */
    private Handler mHandler = new Handler();
    /**
     * Written by onDestroy on the main thread and read from the Timer thread; volatile makes that
     * write visible to the Timer thread.
     */
    private volatile boolean destroyed = false;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Static, so it is one flag shared by every instance of this screen, set by the lifecycle
     * methods at the end of the class.
     */
    static boolean active = false;
    /**
     * Remaining seconds after the latest tick; it is -1 on the tick that ends the countdown.
     */
    long secondsUntilFinished = 0;
    long time = 0;
    /**
     * Empty or null selects the registration resend path. Any other value selects the profile
     * resend path, which sends the pin along.
     */
    private String myPin = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_verification_code);
        final EditText eVerif = findViewById(R.id.verifCode);
        // Plain text keyboard; sendVerif uppercases the code, so letters may be typed in either
        // case.
        eVerif.setInputType(InputType.TYPE_CLASS_TEXT);
        pref = new SharedPreferenceCredentials(this);
        // startUpdateTimer at the end of onCreate schedules on this Timer.
        tmr = new Timer();

        TV_texttimer = findViewById(R.id.tv_tekskode);
        TV_resendcode = findViewById(R.id.tv_resend);
        TV_verificationtimer = findViewById(R.id.tv_timer);
        requestDialog = new ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Verifikasi Nomor Ponsel");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Without extras, user and phone stay empty strings while klikid and pin stay null.
        Bundle b = getIntent().getExtras();
        if (b != null){
            klikid =b.getString("klikid");
            phone = b.getString("phone");
            user = b.getString("user");
            fromRegister = b.getBoolean("register");
            myPin = b.getString("pin");
        }

        TextView tv = findViewById(R.id.phoneVerif);
        tv.setText(phone);

        Button btn_verif = findViewById(R.id.verifikasi);

        final SharedPreferenceCredentials pref = new SharedPreferenceCredentials(InputVerificationCodeActivity.this);
        // An empty field only shows a toast. Otherwise a cancelable progress dialog is shown and
        // the code is sent with the inherited access token.
        btn_verif.setOnClickListener(view -> {
            if (eVerif.getText().toString().isEmpty()) {
                Toast.makeText(InputVerificationCodeActivity.this, "kode harus diisi", Toast.LENGTH_SHORT).show();
            } else {
                requestDialog = ProgressDialog.show(InputVerificationCodeActivity.this, "", "Loading..");
                requestDialog.setCancelable(true);
                sendVerif(user, eVerif.getText().toString(), token);
            }
        });

        Log.d(TAG, "onCreate: " + pref.getverificationcodetimer());
        // A non-zero stored countdown means a code was requested recently, so the timer shows and
        // resend hides; zero shows the resend link at once.
        if (pref.getverificationcodetimer() != 0){
            Log.d(TAG, "onCreate: " +pref.getverificationcodetimer());
            TV_verificationtimer.setVisibility(View.VISIBLE);
            TV_texttimer.setVisibility(View.VISIBLE);
            TV_resendcode.setVisibility(View.GONE);
        }else{
            Log.d(TAG, "onCreate:  gak masuk");
            TV_verificationtimer.setVisibility(View.GONE);
            TV_texttimer.setVisibility(View.GONE);
            TV_resendcode.setVisibility(View.VISIBLE);
        }

        TV_resendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing pin selects RequestSMS, which uses the registration endpoint; any pin
                // selects RequestSMSProfile. Both show a progress dialog that their callbacks
                // dismiss.
                if (myPin == null || myPin.isEmpty()) {
                    requestDialog = ProgressDialog.show(InputVerificationCodeActivity.this, "", "Loading..");
                    requestDialog.setCancelable(true);
                    new RequestSMS().execute();
                } else {
                    requestDialog = ProgressDialog.show(InputVerificationCodeActivity.this, "", "Loading..");
                    requestDialog.setCancelable(true);
                    new RequestSMSProfile().execute();
                }
            }
        });

        // Runs in both branches. When the stored value is 0, the first tick drops it to -1, hides
        // the timer texts and cancels tmr.
        startUpdateTimer();
    }

    /**
     * Returns true only when all three SMS permissions are already granted. Otherwise it asks for
     * the permissions collected in the list under REQUEST_ID_MULTIPLE_PERMISSIONS and returns
     * false, and the user's answer arrives later through the permission result callback.
     */
    private boolean checkAndRequestPermissions() {
        int sendSms = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
        int receiveSms = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
        int readSms = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (receiveSms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_MMS);
        }
        if (readSms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (sendSms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Sends the username and the uppercased code as encrypted JSON through the user service built
     * with the given token. token.access_token must have at least 16 characters, because its first
     * 16 are the key and substring throws on anything shorter.
     */
    void sendVerif(String user, String mobilecode, AccessToken token){

        SendNumReq r = new SendNumReq();
        r.username = user;
        r.mobilecode = mobilecode.toUpperCase();

        final CryptoCustom c = new CryptoCustom();

        MyApi service = RestGenerator.createServiceUser(MyApi.class, token);
        service.sendVerifCode(new TypedString(c.encrypt(new Gson().toJson(r), token.access_token.substring(0,16))), new Callback<Response>(){

            @Override
            public void success(Response response, Response response2) {
                // Retrofit 1 runs this callback on the main thread, so the dialog and views can be
                // touched directly.
                requestDialog.dismiss();
                // The body arrives as a quoted string. The quotes are stripped before decrypting
                // with the same 16-character key, and the plaintext is parsed as a SendNumReq.
                String ss = new String(((TypedByteArray)response.getBody()).getBytes());
                SendNumReq req = new Gson().fromJson(c.decrypt(ss.replace("\"", ""),token.access_token.substring(0,16)), SendNumReq.class);
                // On success the stored countdown, last SMS time, mobile and username are cleared,
                // so a later visit to this screen starts with the resend link instead of a running
                // timer.
                if (req.sukses){
                    pref.setverificationcodetimer(0);
                    pref.setlastsmsrequesttime(0);
                    pref.setMobile("");
                    pref.setUname("");
                    final  AlertDialog oDialog= new AlertDialog.Builder(InputVerificationCodeActivity.this).create();
                    oDialog.setMessage("Verifikasi nomor ponsel berhasil");
                    oDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {

                            // A registration flow continues in RegisterActivity with user, phone
                            // and klikid. Otherwise NavActivity is started with the clear-top and
                            // clear-task flags.
                            if (fromRegister){
                                Intent i = new Intent(InputVerificationCodeActivity.this, RegisterActivity.class);
                                i.putExtra("user", user);
                                i.putExtra("phone", phone);
                                i.putExtra("klikid", klikid);
                                startActivity(i);
                            }else {
                                Intent intent = new Intent(InputVerificationCodeActivity.this, NavActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    });
                    oDialog.show();

                }else {
                    // A refusal from the server shows its own msg text and leaves the screen open
                    // for another try.
                    Toast.makeText(InputVerificationCodeActivity.this, req.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                // A null response or a status of 0 means no HTTP answer. The dialog is dismissed
                // and a message is shown to the user.
                if (error.getResponse()!=null && error.getResponse().getStatus() != 0){
                    int code = error.getResponse().getStatus();
                    // A 401 or 403 logs the user out and restarts NavActivity as a new cleared
                    // task. Other HTTP errors show a message to the user.
                    if (code == 401 || code == 403){
                        SharedPreferenceCredentials pref = new SharedPreferenceCredentials(InputVerificationCodeActivity.this);
                        pref.logoutUser();

                        Intent intent = new Intent(InputVerificationCodeActivity.this, NavActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(InputVerificationCodeActivity.this, "Verifikasi gagal, silakan coba lagi", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InputVerificationCodeActivity.this, "Verifikasi gagal, silakan coba lagi", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the registration endpoint to send a new code. doInBackground only builds the request
     * and hands it to Retrofit's asynchronous call, so it returns before the reply arrives; the
     * reply is handled in the callback.
     */
    public class RequestSMS extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            RegisterStep1 reg = new RegisterStep1();
            reg.username = user;
            reg.mobile = phone;
            // The device's ANDROID_ID is sent as noph, alongside the raw access token.
            reg.noph = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            reg.token = token.access_token;


            final CryptoCustom c = new CryptoCustom();

            MyApi service = RestGenerator.createServiceUser(MyApi.class, token);
            // Same scheme as sendVerif: JSON encrypted with the first 16 characters of the access
            // token, and the reply decrypted with the same key.
            service.registerStep1(new TypedString(c.encrypt(new Gson().toJson(reg), token.access_token.substring(0,16))), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    requestDialog.dismiss();
                    String ss = new String(((TypedByteArray)response.getBody()).getBytes());
                    SendNumReq req = new Gson().fromJson(c.decrypt(ss.replace("\"", ""),token.access_token.substring(0,16)), SendNumReq.class);
                    if (req.sukses){
                        // Seconds since the epoch, stored as the time of this request.
                        long unixTime = System.currentTimeMillis() / 1000;
                        pref.setlastsmsrequesttime(unixTime);
                        // 300 seconds gives a five-minute countdown.
                        pref.setverificationcodetimer(300);
                        // The resend link is only visible once the countdown has cancelled tmr. A
                        // cancelled Timer throws when asked to schedule, so a new one must be set
                        // before startUpdateTimer.
                        tmr = new Timer();

                        if (pref.getverificationcodetimer() != 0){
                            TV_verificationtimer.setVisibility(View.VISIBLE);
                            TV_texttimer.setVisibility(View.VISIBLE);
                            TV_resendcode.setVisibility(View.GONE);
                        }else{
                            TV_verificationtimer.setVisibility(View.GONE);
                            TV_texttimer.setVisibility(View.GONE);
                            TV_resendcode.setVisibility(View.VISIBLE);
                        }
                        startUpdateTimer();

                    }else {
                        Toast.makeText(InputVerificationCodeActivity.this, req.msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    requestDialog.dismiss();
                    error.printStackTrace();
                    // This toast shows for every error. A 401 or 403 also logs out and restarts
                    // NavActivity in a new cleared task.
                    Toast.makeText(InputVerificationCodeActivity.this, "Gagal mengirim kode, silakan coba lagi", Toast.LENGTH_SHORT).show();
                    if (error.getResponse()!=null && error.getResponse().getStatus() != 0){
                        int code = error.getResponse().getStatus();
                        if (code == 401 || code == 403){
                            SharedPreferenceCredentials pref = new SharedPreferenceCredentials(InputVerificationCodeActivity.this);
                            pref.logoutUser();

                            Intent intent = new Intent(InputVerificationCodeActivity.this, NavActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
            });
            return null ;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pref.setverificationcodetimer(0);
            pref.setlastsmsrequesttime(0);
        }
    }

    /**
     * Same flow as RequestSMS for a user with a pin. It posts username, phone and pin to the SMS
     * endpoint and, on success, starts the same 300-second countdown.
     */
    public class RequestSMSProfile extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            SendNumReq reg = new SendNumReq();
            reg.username = user;
            reg.mobile = phone;
            // The pin is what this request adds over the registration path.
            reg.pin = myPin;
            Log.d(TAG, "doInBackground: " + reg.username + " " + reg.mobile);

            final CryptoCustom c = new CryptoCustom();

            MyApi service = RestGenerator.createServiceUser(MyApi.class, token);
            service.sendSmsMobile(new TypedString(c.encrypt(new Gson().toJson(reg), token.access_token.substring(0,16))), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    requestDialog.dismiss();
                    String ss = new String(((TypedByteArray)response.getBody()).getBytes());
                    System.out.println("reqsmslagi= " + c.decrypt(ss.replace("\"", ""),token.access_token.substring(0,16)));
                    SendNumReq req = new Gson().fromJson(c.decrypt(ss.replace("\"", ""),token.access_token.substring(0,16)), SendNumReq.class);
                    if (req.sukses){
                        long unixTime = System.currentTimeMillis() / 1000;
                        pref.setlastsmsrequesttime(unixTime);
                        pref.setverificationcodetimer(300);
                        // New Timer for the same reason as in RequestSMS: the ended countdown has
                        // already cancelled the old one.
                        tmr = new Timer();

                        if (pref.getverificationcodetimer() != 0){
                            TV_verificationtimer.setVisibility(View.VISIBLE);
                            TV_texttimer.setVisibility(View.VISIBLE);
                            TV_resendcode.setVisibility(View.GONE);
                        }else{
                            TV_verificationtimer.setVisibility(View.GONE);
                            TV_texttimer.setVisibility(View.GONE);
                            TV_resendcode.setVisibility(View.VISIBLE);
                        }
                        startUpdateTimer();
                    }else {
                        Toast.makeText(InputVerificationCodeActivity.this, req.msg, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    requestDialog.dismiss();
                    error.printStackTrace();
                    Toast.makeText(InputVerificationCodeActivity.this, "Gagal mengirim kode, silakan coba lagi", Toast.LENGTH_SHORT).show();
                    if (error.getResponse()!=null && error.getResponse().getStatus() != 0){
                        int code = error.getResponse().getStatus();
                        if (code == 401 || code == 403){
                            SharedPreferenceCredentials pref = new SharedPreferenceCredentials(InputVerificationCodeActivity.this);
                            pref.logoutUser();

                            Intent intent = new Intent(InputVerificationCodeActivity.this, NavActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
            });
            return null ;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pref.setverificationcodetimer(0);
            pref.setlastsmsrequesttime(0);
        }
    }

    /**
     * Schedules a repeating task on the current tmr, first after 1000 ms and then every 1000 ms.
     * The task runs on the Timer's own thread, so it only posts updateRemainingTimeRunnable to the
     * main-thread handler and never touches views. The local copy keeps the cancel aimed at the
     * Timer this task was scheduled on, even if tmr is later replaced.
     */
    public void startUpdateTimer() {
        final Timer timer = tmr;
        tmr.schedule(new TimerTask() {
            @Override
            public void run() {
                // After onDestroy, the next tick stops its own Timer instead of posting more work.
                if (destroyed) {
                    timer.cancel();
                    return;
                }
                mHandler.post(updateRemainingTimeRunnable);
            }
        }, 1000, 1000);
    }

    /**
     * A tick may post after onDestroy has removed queued callbacks, so destroyed is checked again
     * on the main thread.
     */
    private Runnable updateRemainingTimeRunnable = new Runnable() {
        public void run() {
            if (!destroyed) {
                updateTimeRemaining();
            }
        }
    };

    // Counts the stored remaining seconds down by one and shows them as mm:ss
    public void updateTimeRemaining() {

        // The countdown is kept in preferences as whole seconds, and is
        // written back on every tick. This lets a reopened screen resume from the stored value
        // rather than restart. For example, a stored 300 becomes 299 on the first tick and shows
        // 04:59.
        secondsUntilFinished = pref.getverificationcodetimer() - 1;
        time = secondsUntilFinished;
        // Clamped so the stored value never goes below 0; only the in-memory value reaches -1,
        // which ends the countdown below.
        pref.setverificationcodetimer(Math.max(time, 0));

        Log.d(TAG, "updateTimeRemaining: "+time);

        if (secondsUntilFinished >= 0) {

            // Integer division gives whole minutes; for 65 seconds, 65 / 60 = 1 and 65 % 60 = 5.
            long finishMinutes = (int) Math.floor((secondsUntilFinished / 60) % 60);

            long finishSeconds = secondsUntilFinished % 60;

            Log.e("myarc", finishMinutes + " min " + finishSeconds + " sec");

            // Single digits get a leading zero, so 65 seconds shows 01:05.
            String sec = (finishSeconds < 10) ? "0" + String.valueOf(finishSeconds) : String.valueOf(finishSeconds);
            String min = (finishMinutes < 10) ? "0" + String.valueOf(finishMinutes) : String.valueOf(finishMinutes);
            String timerString = min + ":" + sec;

            TV_verificationtimer.setText(timerString);

        } else {
            // Reached on the tick after 00:00: the timer texts hide, resend shows, and tmr is
            // cancelled so no more ticks are posted.
            TV_verificationtimer.setVisibility(View.GONE);
            TV_texttimer.setVisibility(View.GONE);
            TV_resendcode.setVisibility(View.VISIBLE);
            tmr.cancel();

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;

    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    protected void onDestroy() {
        // Set before removing queued runnables, so a tick that races with this call sees the flag;
        // the Timer itself stops on its next tick.
        destroyed = true;
        mHandler.removeCallbacks(updateRemainingTimeRunnable);
        super.onDestroy();
    }
}
