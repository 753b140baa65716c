/*
 * Runs one screen for three PIN flows picked by the "value" extra: "create", "edit" and "lupa".
 * onCreate reads the mode, chooses which views show, and wires a send-code link and a submit
 * button. The send-code link posts the username, encrypted, to request an OTP and runs a resend
 * countdown from the reply. Submit checks the typed PINs, then opens a password dialog whose
 * confirm button calls createPin, editPin or lupaPin for the current mode. Every request body is
 * Gson JSON encrypted with the first 16 characters of Constants.token.access_token, and each reply
 * is stripped of quotes and decrypted with the same key.
 */
package com.nordeto.market.accountKlikWallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.model.ResSendOTP;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class CreateEditPinActivity extends AppCompatActivity {
    Button bt_submit;
    EditText et_oldpin,et_newpin,et_confirmpin;
    TextView tv0,tv1,tv2;
    LinearLayout L1;
    /**
     * Filled by ButterKnife.bind in onCreate through the companion binding class, while the other
     * view fields are looked up with findViewById.
     */
    @BindView(R.id.containerKodeVer)
    LinearLayout mContainerKodeVer;
    @BindView(R.id.kirimkode)
    TextView mKirimKode;
    @BindView(R.id.kodeverifikasi)
    EditText mKodeVerifikasi;
    @BindView(R.id.lupapin)
    TextView mLupaPin;
    private SharedPreferenceCredentials credentials;
    /**
     * Mode string from the launching intent; it starts as "" so the equals checks in the submit
     * handler still run, matching no branch, when no extras are passed.
     */
    String value="";
    /**
     * Shared by every request in this screen; each request replaces it, and its callback dismisses
     * whichever dialog is stored at that time.
     */
    ProgressDialog requestDialog;
    /**
     * Time of the last accepted send-code tap, in SystemClock.elapsedRealtime milliseconds, used
     * to drop taps less than one second apart.
     */
    private long mLastClickTime = 0;
    private static final String TAG = "CreateEditPinActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_edit_pin);
        // Binding must come before the extras block, since the "edit" branch below sets visibility
        // on mLupaPin.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

        credentials = new SharedPreferenceCredentials(this);
        L1 = findViewById(R.id.L1);
        // The old-PIN section stays hidden unless the mode is "edit".
        L1.setVisibility(View.GONE);

        bt_submit= findViewById(R.id.bt_submit);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            value = extras.getString("value", "");
            System.out.println("value= "+value);
            if (value.equals("edit")) {
                L1.setVisibility(View.VISIBLE);
                mLupaPin.setVisibility(View.VISIBLE);
            }
            if (value.equals("lupa")){
                bt_submit.setText("RESET");
            }
            // The action bar title comes from the "title" extra.
            getSupportActionBar().setTitle(extras.getString("title"));
        }

        et_oldpin = findViewById(R.id.et_oldpin);
        et_newpin = findViewById(R.id.et_newpin);
        et_confirmpin = findViewById(R.id.et_confirmpin);
        tv0 = findViewById(R.id.tv0);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);

        // Starts a fresh copy of this screen in "lupa" mode; finish removes the current screen, so
        // going back does not return to it.
        mLupaPin.setOnClickListener(view -> {
            Intent intent = new Intent(CreateEditPinActivity.this,CreateEditPinActivity.class);
            intent.putExtra("value","lupa");
            intent.putExtra("title","Lupa Pin");
            finish();
            startActivity(intent);
        });

            mKirimKode.setOnClickListener(view -> {
                // With a last accepted tap at 5000 ms, a tap at 5600 ms gives 600 < 1000 and is
                // ignored, while a tap at 6100 ms is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Not cancellable, so it stays up until one of the two callbacks dismisses it.
                requestDialog = ProgressDialog.show(CreateEditPinActivity.this, "", "Loading..");
                requestDialog.setCancelable(false);
                JsonObject postData = new JsonObject();
                postData.addProperty("username", credentials.getUserName());
                String dataIn = new Gson().toJson(postData);
                Log.d(TAG, "onCreate: "+dataIn);
                final CryptoCustom custom = new CryptoCustom();
                // The key is the first 16 characters of the access token; substring throws if the
                // token is shorter than that.
                RestGenerator.createService(MyApi.class, Constants.token).sendOTPForgetPin(new TypedString(custom.encrypt(dataIn, Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
                            @Override
                            public void success(Response response, Response response2) {
                                requestDialog.dismiss();
                                // The body is read as raw bytes, and all double quotes are removed
                                // before decrypting, so a body sent as a quoted JSON string
                                // decrypts as bare text.
                                String json = new String(((TypedByteArray) response.getBody()).getBytes());

                                Log.d(TAG, "success: "+custom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                                ResSendOTP response1 = new Gson().fromJson(custom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)), ResSendOTP.class);
                                if (response1.valid) {
                                    // The server flag decides whether the link stays tappable
                                    // during the countdown.
                                    mKirimKode.setEnabled(response1.button_request_otp);
                                    // time is in seconds; a time of 60 becomes 60000 ms, and on
                                    // each one-second tick the label shows the remaining whole
                                    // seconds by integer division.
                                    int time = response1.time * 1000;
                                    new CountDownTimer(time, 1000) {

                                        public void onTick(long millisUntilFinished) {
                                            mKirimKode.setText("Kirim Ulang(" + millisUntilFinished / 1000 + ")");
                                        }

                                        // When the countdown ends, the link is enabled whatever
                                        // the server flag was.
                                        public void onFinish() {
                                            mKirimKode.setEnabled(true);
                                            mKirimKode.setText("Kirim Ulang");
                                        }
                                    }.start();
                                } else {
                                    // On a rejected request the link state still follows the
                                    // server flag, and the server's msg is shown.
                                    mKirimKode.setEnabled(response1.button_request_otp);
                                    Toast.makeText(getApplicationContext(), response1.msg, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A network failure only dismisses the dialog and logs; the link
                                // keeps its current state.
                                requestDialog.dismiss();
                                error.printStackTrace();
                                System.out.println("eror lupaPin= " + error);
                            }
                        });
            });

        bt_submit.setOnClickListener(view -> {
            // Clears earlier errors so that only the first failed check below is marked.
            et_oldpin.setError(null);
            et_newpin.setError(null);
            et_confirmpin.setError(null);

            String oldpin = et_oldpin.getText().toString().trim();
            String newpin = et_newpin.getText().toString().trim();
            String confirmpin = et_confirmpin.getText().toString().trim();

            // Checks run in order and stop at the first failure: empty new PIN, empty
            // confirmation, mismatch, then length. Only lengths under 6 are rejected, so 123456
            // passes and 12345 fails.
            if (TextUtils.isEmpty(newpin) || newpin.length() <1) {
                et_newpin.setError(getResources().getString(R.string.blank));
            } else if (TextUtils.isEmpty(confirmpin) || confirmpin.length() <1) {
                et_confirmpin.setError(getResources().getString(R.string.blank));
            } else if(!confirmpin.equals(newpin)){
                et_confirmpin.setError("Maaf, Konfirmasi pin tidak sama");
            } else if (newpin.length() < 6) {
                et_newpin.setError("PIN harus 6 digit");
            }
            else {
            // A new dialog is built on every valid tap; its confirm button is wired, and the
            // dialog shown, only inside the mode branch that matches and has a verification code.
            View view1 = getLayoutInflater().inflate(R.layout.dialog_password_pin, null);
            AlertDialog dialog = new AlertDialog.Builder(CreateEditPinActivity.this,R.style.AlertDialogtheme).setView(view1).create();

            Button cancel = view1.findViewById(R.id.cancel);
            Button submit = view1.findViewById(R.id.submit);
            EditText input_password = view1.findViewById(R.id.inpass);

            // Besides the validated PINs, "create" needs only the verification code; without it a
            // toast is shown and no dialog opens.
            if (value.equals("create")){
                if (mKodeVerifikasi.getText().toString().isEmpty()){
                    Toast.makeText(this, "Kode OTP tidak boleh kosong", Toast.LENGTH_SHORT).show();
                }else {
                submit.setOnClickListener(v -> {
                    // The password is trimmed and lower-cased before sending; an empty result is
                    // refused with a toast and the dialog stays open.
                    String password = input_password.getText().toString().trim().toLowerCase();
                    if (password.length() > 0) {
                        createPin(newpin, password);
                    } else {
                        Toast.makeText(getApplicationContext(), "Maaf, password anda Tidak valid", Toast.LENGTH_LONG).show();
                    }
                });

                cancel.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            }
            }

            // "edit" also checks the old PIN for emptiness and for the same minimum length of 6
            // before the code check.
            if (value.equals("edit")){
                if (TextUtils.isEmpty(oldpin) || oldpin.length() <1) {
                    et_oldpin.setError(getResources().getString(R.string.blank));
                } else if (oldpin.length() < 6) {
                    et_oldpin.setError("PIN harus 6 digit");
                }else {
                    if (mKodeVerifikasi.getText().toString().isEmpty()){
                        Toast.makeText(this, "Kode OTP tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    }else {
                        submit.setOnClickListener(v -> {
                            String password = input_password.getText().toString().trim().toLowerCase();
                            if (password.length() > 0) {
                                editPin(oldpin, newpin, password);
                            } else {
                                Toast.makeText(getApplicationContext(), "Maaf, password anda Tidak valid", Toast.LENGTH_LONG).show();
                            }
                        });

                        cancel.setOnClickListener(v -> dialog.dismiss());
                        dialog.show();
                    }
                }
            }

            // "lupa" sends the new PIN with the code and password, without the old PIN.
            if (value.equals("lupa")){
                if (mKodeVerifikasi.getText().toString().isEmpty()){
                    Toast.makeText(this, "Kode OTP tidak boleh kosong", Toast.LENGTH_SHORT).show();
                }else {
                    submit.setOnClickListener(v -> {
                        String password = input_password.getText().toString().trim().toLowerCase();
                        if (password.length() > 0) {
                            lupaPin(newpin, password);
                        } else {
                            Toast.makeText(getApplicationContext(), "Maaf, password anda Tidak valid", Toast.LENGTH_LONG).show();
                        }
                    });

                    cancel.setOnClickListener(v -> dialog.dismiss());
                    dialog.show();
                }
            }
        }
        });
    }

    /**
     * Sends the new PIN, password and typed verification code as an encrypted CreatePin body. On
     * any decoded reply it shows the server message and closes the screen, whether success is
     * "true" or not.
     */
    private void lupaPin(String pin,String password) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);

        CreatePin post = new CreatePin();
        post.pin = pin;
        post.password = password;
        post.vercode = mKodeVerifikasi.getText().toString();

        final CryptoCustom custom = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).lupaPin(new TypedString(custom.encrypt(new Gson().toJson(post), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                // The same class parses the reply, reading its msg and success fields; success is
                // compared as the string "true".
                CreatePin response1 = new Gson().fromJson(custom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)), CreatePin.class);
                System.out.println("lupapin= "+custom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)));

                if (response1.success.equals("true")) {
                    Toast.makeText(getApplicationContext(), response1.msg, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), response1.msg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On network failure the screen stays open, with only a log entry.
                requestDialog.dismiss();
                error.printStackTrace();
                System.out.println("eror lupaPin= "+error);
            }
        });
    }

    /**
     * Sends the old PIN, new PIN, password and verification code as an encrypted EditPin body.
     * Like lupaPin, it shows the message and closes the screen for both outcomes of a decoded
     * reply.
     */
    private void editPin(String oldpin, String newpin,String password) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);

        EditPin post = new EditPin();
        post.pinlama = oldpin;
        post.pinbaru = newpin;
        post.password = password;
        post.vercode = mKodeVerifikasi.getText().toString();

        final CryptoCustom custom = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).editPin(new TypedString(custom.encrypt(new Gson().toJson(post), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                EditPin response1 = new Gson().fromJson(custom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)), EditPin.class);
                System.out.println("editpin output= "+custom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                if (response1.success.equals("true")) {
                    Toast.makeText(getApplicationContext(), response1.msg, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), response1.msg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                System.out.println("eror editPin= "+error);
            }
        });
    }

    /**
     * Sends the new PIN, password and verification code. Unlike the other two requests, it closes
     * the screen only when success is "true", returning RESULT_OK; otherwise it keeps the screen
     * open and shows the server message.
     */
    private void createPin(String pin, String password) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);

        CreatePin post = new CreatePin();
        post.pin = pin;
        post.password = password;
        post.vercode = mKodeVerifikasi.getText().toString();

        final CryptoCustom custom = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).createPin(new TypedString(custom.encrypt(new Gson().toJson(post), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                CreatePin response1 = new Gson().fromJson(custom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)), CreatePin.class);
                Log.d(TAG, "success: "+custom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                if (response1.success.equals("true")) {
                    Toast.makeText(getApplicationContext(), response1.msg, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    // An empty intent with RESULT_OK signals success to a caller that started this
                    // screen for a result.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),response1.msg,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                // A network failure here shows a retry toast instead of only logging.
                Toast.makeText(getApplicationContext(), "Terjadi Kesalahan, silahkan ulangi", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Used both as the request body for create and "lupa" requests and as the parsed reply, where
     * only msg and success are read.
     */
    private class CreatePin{
        String pin;
        String password;
        String msg;
        String success;
        String vercode;
    }

    /**
     * Request body for editPin with old and new PIN fields, also parsed as its reply for msg and
     * success.
     */
    private class EditPin{
        String pinlama;
        String pinbaru;
        String password;
        String msg;
        String success;
        public String vercode;
    }
}
