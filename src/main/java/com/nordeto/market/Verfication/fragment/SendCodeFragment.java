/*
 * Runs a one-time-code screen. The factory stores a numeric verification type, a username and
 * optional JSON in the fragment arguments, and onCreate reads them back. onCreateView wires the
 * views and at once calls pilihVer, which sends one of five code requests chosen by that type.
 * Every request, and the verify call, builds a JSON body with a username and encrypts it with the
 * first 16 characters of the stored access token; the reply has its quotes stripped, is decrypted
 * with the same key and is parsed into ResGetCode. A valid reply starts a countdown on the resend
 * view, an invalid code request closes the host activity, and a valid check in sendVerif swaps in
 * ChangePhoneNumberFragment.
 */
package com.nordeto.market.Verfication.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.Verfication.model.ResGetCode;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class SendCodeFragment extends Fragment {
    private static final String TAG = "SendCodeFragment";
    /**
     * Argument key for the int verification type; the key text is "code" but the stored value is
     * the type that pilihVer switches on.
     */
    private static final String ARG_VERIFICATIONTYPE = "code";
    private static final String ARG_USERNAME = "username";
    /**
     * Optional key, present only when newInstance got a non-empty data string.
     */
    private static final String ARG_DATA="data";
    @BindView(R.id.kodever)
    EditText mKodeVer;
    @BindView(R.id.verifikasi)
    Button mButtonVer;
    /**
     * View whose tap repeats the code request; its text counts down while a wait runs and it is
     * enabled per the server's button_request_otp flag.
     */
    @BindView(R.id.kirimulang)
    TextView mKirimUlang;
    @BindView(R.id.labelOk)
    TextView mLabelOk;
    /**
     * Selects the request in pilihVer: 1 to 5 map to the five request methods and any other value
     * sends nothing. Types 4 and 5 also make sendVerif use the username argument instead of the
     * stored one.
     */
    private int verificationType;
    private String username = "";
    /**
     * Supplies the stored user name for types 1 to 3 and the token whose access_token gives the
     * 16-character cipher key. It is set in onCreate, so every request method depends on onCreate
     * having run first.
     */
    private SharedPreferenceCredentials pref;
    /**
     * Loading overlay shown while a code request is in flight.
     */
    @BindView(R.id.load)
    ConstraintLayout mLoad;
    /**
     * Result parsed from the data argument in onCreate; when non-null, onCreateView restores its
     * countdown and message before the fresh request answers.
     */
    private ResGetCode data;

    /**
     * data must not be null because isEmpty is called on it. An empty string leaves ARG_DATA out,
     * so onCreate keeps the data field null and onCreateView skips the saved countdown.
     */
    public static SendCodeFragment newInstance(int code, String username, String data) {
        SendCodeFragment fragment = new SendCodeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_VERIFICATIONTYPE, code);
        args.putString(ARG_USERNAME, username);
        if(!data.isEmpty())
        args.putString(ARG_DATA,data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment recreation goes through this constructor, so all inputs must travel in the
     * arguments Bundle set by newInstance.
     */
    public SendCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            verificationType = getArguments().getInt(ARG_VERIFICATIONTYPE);
            username = getArguments().getString(ARG_USERNAME);
            // Both checks guard the Gson parse: a missing key or an empty string leaves data null.
            if(getArguments().containsKey(ARG_DATA))
                if(!getArguments().getString(ARG_DATA).isEmpty())
                data= new Gson().fromJson(getArguments().getString(ARG_DATA),ResGetCode.class);
        }
        // Built here so the request that onCreateView fires at once finds the token and user name
        // ready.
        pref = new SharedPreferenceCredentials(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_input_otp, container, false);
        ButterKnife.bind(this, v);
        // Restores a running wait from the passed data. The timer length is data.time seconds
        // times 1000, e.g. time 30 gives 30000 ms ticking every 1000 ms.
        if(data!=null){
            mKirimUlang.setEnabled(data.button_request_otp);
            int sisaWaktu = data.time * 1000;

            CountDownTimer countDownTimer = new CountDownTimer(sisaWaktu, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the remaining time, e.g. 29400 ms left shows 29.
                    mKirimUlang.setText("Kirim Ulang(" + millisUntilFinished / 1000 + ")");
                }

                // Once the wait ends the resend view is enabled whatever button_request_otp said.
                public void onFinish() {
                    mKirimUlang.setEnabled(true);
                    mKirimUlang.setText("Kirim Ulang");
                }
            }.start();
            mLabelOk.setText(data.msg);
        }
        // Verify stays disabled until the code field holds text. afterTextChanged below re-checks
        // on every edit, so clearing the field disables it again.
        mButtonVer.setEnabled(false);
        mButtonVer.setOnClickListener(view -> {
            sendVerif();
        });
        mKodeVer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty())
                    mButtonVer.setEnabled(true);
                else
                    mButtonVer.setEnabled(false);
            }
        });

        // Each tap on the resend view repeats the same request chosen by verificationType.
        mKirimUlang.setOnClickListener(view -> pilihVer());

        // A code request goes out every time the view is created, including recreation, so a new
        // code is asked for even when data already carried a countdown.
        pilihVer();

        return v;
    }

    /**
     * Types 1 to 3 send the stored user name and types 4 and 5 the username argument. An unknown
     * type sends nothing, and the loading overlay stays hidden.
     */
    private void pilihVer() {
        switch (verificationType) {
            case 1:
                //verifikasi email
                getKodeEmail();
                break;
            case 2:
                //verifikasi pass
                getKodePass();
                break;
            case 3:
                //kirim sms/kode
                getKode();
                break;
            case 4:
                //lupa password
                getKodeForget();
                break;
            case 5:
                //verifikasi amaze
                getKodeAmaze();
                break;
        }
    }

    /**
     * Posts {"username": username argument} to otpPassAmze. Its reply handling is shared by the
     * other code requests below.
     */
    private void getKodeAmaze() {
        // The overlay shown here is hidden in both callbacks, except when the fragment has lost
        // its activity by the time the reply arrives.
        mLoad.setVisibility(View.VISIBLE);
        JsonObject json = new JsonObject();
        json.addProperty("username", username);
        String jsonso = new Gson().toJson(json);
        Log.d("dbg", jsonso);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceUser(MyApi.class, pref.getToken())
                .otpPassAmze(new TypedString(crypt.encrypt(jsonso, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response reeponse, Response response1) {
                        // The cast expects a byte-array body. Every double quote is then removed,
                        // so a JSON-quoted cipher text becomes the bare text that decrypt
                        // receives.
                        TypedByteArray body = (TypedByteArray) reeponse.getBody();
                        String resp = new String(body.getBytes());
                        ResGetCode res = new Gson().fromJson(crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        // A fragment detached while the request ran skips all view work, including
                        // hiding the overlay.
                        if (getActivity() == null) return;
                        if (res.valid) {
                            Log.d(TAG, "success: " + crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                            mKirimUlang.setEnabled(res.button_request_otp);
                            // res.time is in seconds, e.g. 60 becomes 60000 ms with a tick each
                            // second.
                            int sisaWaktu = res.time * 1000;

                            CountDownTimer countDownTimer = new CountDownTimer(sisaWaktu, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    mKirimUlang.setText("Kirim Ulang(" + millisUntilFinished / 1000 + ")");
                                }

                                public void onFinish() {
                                    mKirimUlang.setEnabled(true);
                                    mKirimUlang.setText("Kirim Ulang");
                                }
                            }.start();
                            mLabelOk.setText(res.msg);
                        } else {
                            getActivity().finish();
                            Toast.makeText(getContext(), res.msg, Toast.LENGTH_SHORT).show();
                        }
                        mLoad.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a network or HTTP failure only the overlay is hidden. The screen
                        // stays, and the user may retry through the resend view when it is
                        // enabled.
                        error.printStackTrace();
                        mLoad.setVisibility(View.GONE);

                    }
                });

    }

    /**
     * Same flow as getKodeAmaze but posts to otpForgotPass, still with the username argument.
     */
    private void getKodeForget() {
        mLoad.setVisibility(View.VISIBLE);
        JsonObject json = new JsonObject();
        json.addProperty("username", username);
        String jsonso = new Gson().toJson(json);
        Log.d("dbg", jsonso);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceUser(MyApi.class, pref.getToken())
                .otpForgotPass(new TypedString(crypt.encrypt(jsonso, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response reeponse, Response response1) {
                        TypedByteArray body = (TypedByteArray) reeponse.getBody();
                        String resp = new String(body.getBytes());
                        ResGetCode res = new Gson().fromJson(crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        if (getActivity() == null) return;
                        if (res.valid) {
                            Log.d(TAG, "success: " + crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                            mKirimUlang.setEnabled(res.button_request_otp);
                            int sisaWaktu = res.time * 1000;

                            CountDownTimer countDownTimer = new CountDownTimer(sisaWaktu, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    mKirimUlang.setText("Kirim Ulang(" + millisUntilFinished / 1000 + ")");
                                }

                                public void onFinish() {
                                    mKirimUlang.setEnabled(true);
                                    mKirimUlang.setText("Kirim Ulang");
                                }
                            }.start();
                            mLabelOk.setText(res.msg);
                        } else {
                            getActivity().finish();
                            Toast.makeText(getContext(), res.msg, Toast.LENGTH_SHORT).show();
                        }
                        mLoad.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        mLoad.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Same flow posting to otpChangePass, but with the user name saved in preferences instead of
     * the argument. The reply is logged before the activity check.
     */
    private void getKodePass() {
        mLoad.setVisibility(View.VISIBLE);
        JsonObject json = new JsonObject();
        json.addProperty("username", pref.getUserName());
        String jsonso = new Gson().toJson(json);
        Log.d("dbg", jsonso);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceUser(MyApi.class, pref.getToken())
                .otpChangePass(new TypedString(crypt.encrypt(jsonso, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response reeponse, Response response1) {
                        TypedByteArray body = (TypedByteArray) reeponse.getBody();
                        String resp = new String(body.getBytes());
                        ResGetCode res = new Gson().fromJson(crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        Log.d(TAG, "success: " + crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        if (getActivity() == null) return;
                        if (res.valid) {
                            mKirimUlang.setEnabled(res.button_request_otp);
                            int sisaWaktu = res.time * 1000;

                            CountDownTimer countDownTimer = new CountDownTimer(sisaWaktu, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    mKirimUlang.setText("Kirim Ulang(" + millisUntilFinished / 1000 + ")");
                                }

                                public void onFinish() {
                                    mKirimUlang.setEnabled(true);
                                    mKirimUlang.setText("Kirim Ulang");
                                }
                            }.start();
                            mLabelOk.setText(res.msg);
                        } else {
                            // Here the toast is made before finish, the reverse of the other
                            // requests; both run only while getActivity is non-null.
                            Toast.makeText(getContext(), res.msg, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                        mLoad.setVisibility(View.GONE);


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        mLoad.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Same flow posting to otpChangeEmail with the stored user name.
     */
    private void getKodeEmail() {
        mLoad.setVisibility(View.VISIBLE);
        JsonObject json = new JsonObject();
        json.addProperty("username", pref.getUserName());
        String jsonso = new Gson().toJson(json);
        Log.d("dbg", jsonso);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceUser(MyApi.class, pref.getToken())
                .otpChangeEmail(new TypedString(crypt.encrypt(jsonso, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response reeponse, Response response1) {
                        TypedByteArray body = (TypedByteArray) reeponse.getBody();
                        String resp = new String(body.getBytes());
                        ResGetCode res = new Gson().fromJson(crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        Log.d(TAG, "success: " + crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        if (getActivity() == null) return;
                        if (res.valid) {
                            mKirimUlang.setEnabled(res.button_request_otp);
                            int sisaWaktu = res.time * 1000;

                            CountDownTimer countDownTimer = new CountDownTimer(sisaWaktu, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    mKirimUlang.setText("Kirim Ulang(" + millisUntilFinished / 1000 + ")");
                                }

                                public void onFinish() {
                                    mKirimUlang.setEnabled(true);
                                    mKirimUlang.setText("Kirim Ulang");
                                }
                            }.start();
                            mLabelOk.setText(res.msg);
                        } else {
                            getActivity().finish();
                            Toast.makeText(getContext(), res.msg, Toast.LENGTH_SHORT).show();
                        }
                        mLoad.setVisibility(View.GONE);


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        mLoad.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Posts the typed code for checking. Unlike the code requests, it does not show the loading
     * overlay.
     */
    private void sendVerif() {
        JsonObject json = new JsonObject();
        // This must match the user name the code request for this type sent, so types 4 and 5 take
        // the argument and types 1 to 3 take the stored name.
        if (verificationType == 4 || verificationType == 5)
            json.addProperty("username", username);
        else
            json.addProperty("username", pref.getUserName());
        // The code is sent exactly as typed, with no trimming.
        json.addProperty("codever", mKodeVer.getText().toString());
        String jsonso = new Gson().toJson(json);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceUser(MyApi.class, pref.getToken())
                .checkVerCode(new TypedString(crypt.encrypt(jsonso, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response reeponse, Response response1) {
                        TypedByteArray body = (TypedByteArray) reeponse.getBody();
                        String resp = new String(body.getBytes());
                        ResGetCode res = new Gson().fromJson(crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        Log.d(TAG, "success: " + crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        if (getActivity() == null) return;
                        // The server message is shown for both valid and invalid results; only a
                        // valid one moves on.
                        Toast.makeText(getContext(), res.msg, Toast.LENGTH_SHORT).show();
                        if (res.valid) {
                            // Replaces the frameA container with the next step, passing on the
                            // same type and username. commitAllowingStateLoss lets this run after
                            // the activity has saved its state, where a plain commit would throw.
                            getFragmentManager().beginTransaction().replace(R.id.frameA, ChangePhoneNumberFragment.newInstance(verificationType, username)).commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the typed code stays in place, so the user can tap verify
                        // again.
                        error.printStackTrace();
                        mLoad.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Same flow posting to smsProses with the stored user name.
     */
    private void getKode() {
        mLoad.setVisibility(View.VISIBLE);
        JsonObject json = new JsonObject();
        json.addProperty("username", pref.getUserName());
        String jsonso = new Gson().toJson(json);
        Log.d("dbg", jsonso);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceUser(MyApi.class, pref.getToken())
                .smsProses(new TypedString(crypt.encrypt(jsonso, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response reeponse, Response response1) {
                        TypedByteArray body = (TypedByteArray) reeponse.getBody();
                        String resp = new String(body.getBytes());
                        ResGetCode res = new Gson().fromJson(crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        Log.d(TAG, "success: " + crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        if (getActivity() == null) return;
                        if (res.valid) {
                            mKirimUlang.setEnabled(res.button_request_otp);
                            int sisaWaktu = res.time * 1000;

                            CountDownTimer countDownTimer = new CountDownTimer(sisaWaktu, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    mKirimUlang.setText("Kirim Ulang(" + millisUntilFinished / 1000 + ")");
                                }

                                public void onFinish() {
                                    mKirimUlang.setEnabled(true);
                                    mKirimUlang.setText("Kirim Ulang");
                                }
                            }.start();
                            mLabelOk.setText(res.msg);
                        } else {
                            getActivity().finish();
                            Toast.makeText(getContext(), res.msg, Toast.LENGTH_SHORT).show();
                        }
                        mLoad.setVisibility(View.GONE);


                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        mLoad.setVisibility(View.GONE);

                    }
                });
    }
}
