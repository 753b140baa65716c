/*
 * Runs the second step of changing a phone number. It takes the new number and a JSON reply from
 * an earlier code request, lets the user type a verification code, and shows a resend control
 * gated by a countdown. Each network call builds a small JSON object and encrypts it with the
 * first 16 characters of the stored access token. It then strips the quotes from the reply and
 * decrypts it with the same key into ResGetCode. sendVerif checks the code, and only a valid
 * answer triggers updateNumber, whose valid answer closes the activity; getKode requests a fresh
 * code and restarts the shared timer.
 */
package com.nordeto.market.Verfication.fragment;

import android.app.ProgressDialog;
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

public class SendCodeNumberChangeFragment extends Fragment {
    private static final String TAG = "SendCodeNumberChangeFra";
    @BindView(R.id.kodever)
    EditText mKodeVer;
    @BindView(R.id.verifikasi)
    Button mButtonVer;
    @BindView(R.id.kirimulang)
    TextView mKirimUlang;
    @BindView(R.id.labelOk)
    TextView mLabelOk;

    /**
     * Stays empty when the fragment has no arguments; otherwise onCreate replaces it with the
     * "nomor" argument.
     */
    private String newNumber = "";
    /**
     * Reply from the first code request; it stays null when the "data" argument is absent or
     * empty, and then onCreateView starts no countdown.
     */
    private ResGetCode data;
    private SharedPreferenceCredentials pref;
    private ProgressDialog requestDialog;
    /**
     * One countdown shared by onCreateView and getKode; getKode cancels it before replacing it,
     * and onDestroyView cancels it so no tick reaches a discarded view.
     */
    private CountDownTimer timer;

    public SendCodeNumberChangeFragment() {
    }

    /**
     * Stores the new number under "nomor" and the serialized code reply under "data", the keys
     * onCreate reads back; an empty reqgetcode leaves data null.
     */
    public static SendCodeNumberChangeFragment newInstance(String newNumber, String reqgetcode) {
        SendCodeNumberChangeFragment fragment = new SendCodeNumberChangeFragment();
        Bundle args = new Bundle();
        args.putString("nomor", newNumber);
        args.putString("data", reqgetcode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new SharedPreferenceCredentials(getContext());
        if (getArguments() != null) {
            newNumber = getArguments().getString("nomor");
            // The isEmpty check skips Gson for an empty string, so data stays null rather than
            // being parsed.
            if (getArguments().containsKey("data") && !getArguments().getString("data").isEmpty())
                data = new Gson().fromJson(getArguments().getString("data"), ResGetCode.class);

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_code_number_change, container, false);
        ButterKnife.bind(this, view);
        // Starts disabled; the text watcher below enables it once the code field holds at least
        // one character.
        mButtonVer.setEnabled(false);
        mButtonVer.setOnClickListener(view1 -> sendVerif());
        if (data != null) {
            // The server decides whether resending is allowed right away; onFinish enables it
            // anyway once the countdown ends.
            mKirimUlang.setEnabled(data.button_request_otp);

            int miliseconds;
            // data.time is in seconds: a time of 60 gives 60000 ms, and a tick every 1000 ms shows
            // the whole seconds left in the label.
            miliseconds = data.time * 1000;
            timer = new CountDownTimer(miliseconds, 1000) {

                public void onTick(long millisUntilFinished) {
                    mKirimUlang.setText("Kirim Ulang(" + millisUntilFinished / 1000 + ")");
                }

                public void onFinish() {
                    mKirimUlang.setEnabled(true);
                    mKirimUlang.setText("Kirim Ulang");
                }
            }.start();
            mLabelOk.setText(data.msg);
        }
        mKodeVer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables verification; length and characters are not checked
                // here.
                if (!editable.toString().isEmpty()) {
                    mButtonVer.setEnabled(true);
                } else
                    mButtonVer.setEnabled(false);
            }
        });
        mKirimUlang.setOnClickListener(view12 -> getKode());
        return view;
    }

    private void getKode() {
        JsonObject obj = new JsonObject();
        obj.addProperty("username", pref.getUserName());
        obj.addProperty("newmobile", newNumber);
        Gson gson = new Gson();
        String newData = gson.toJson(obj);
        Log.d("devlog", newData);
        CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createServiceUser(MyApi.class, pref.getToken());
        // The access token must be at least 16 characters long; its first 16 are the key for both
        // this request and the decryption of the reply.
        api.sendNewNumber(new TypedString(crypt.encrypt(newData, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // Drops the reply when the fragment's view is gone, because the steps below update
                // its widgets.
                if (getView() == null) return;
                TypedByteArray res = (TypedByteArray) result.getBody();
                String datas = new String(res.getBytes());
                // The body arrives as a quoted string; removing every double quote leaves only the
                // text that decrypt expects.
                datas = crypt.decrypt(datas.replace("\"", ""), pref.getToken().access_token.substring(0, 16));
                ResGetCode data = new Gson().fromJson(datas, ResGetCode.class);
                Log.d(TAG, "success: " + crypt.decrypt(new String(res.getBytes()).replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                if (data.valid) {
                    mKirimUlang.setEnabled(data.button_request_otp);
                    int miliseconds;
                    miliseconds = data.time * 1000;
                    // Cancels the running countdown first so two timers never write to the same
                    // label.
                    if (timer != null) timer.cancel();
                    timer = new CountDownTimer(miliseconds, 1000) {

                        public void onTick(long millisUntilFinished) {
                            mKirimUlang.setText("Kirim Ulang(" + millisUntilFinished / 1000 + ")");
                        }

                        public void onFinish() {
                            mKirimUlang.setEnabled(true);
                            mKirimUlang.setText("Kirim Ulang");
                        }
                    }.start();
                    mLabelOk.setText(data.msg);
                } else {
                    Toast.makeText(getContext(), data.msg, Toast.LENGTH_SHORT).show();
                    // When the resend is refused, the fragment shows the server message and leaves
                    // by popping the back stack at once.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Sends the typed code with the username; a valid reply goes on to updateNumber, otherwise
     * only the server message is shown.
     */
    private void sendVerif() {
        JsonObject obj = new JsonObject();
        obj.addProperty("username", pref.getUserName());
        obj.addProperty("codever", mKodeVer.getText().toString());
        Gson gson = new Gson();
        String newData = gson.toJson(obj);
        CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createServiceUser(MyApi.class, pref.getToken());
        api.checkVerCode(new TypedString(crypt.encrypt(newData, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                TypedByteArray res = (TypedByteArray) response.getBody();
                String datas = new String(res.getBytes());
                datas = crypt.decrypt(datas.replace("\"", ""), pref.getToken().access_token.substring(0, 16));
                ResGetCode data = new Gson().fromJson(datas, ResGetCode.class);
                Log.d(TAG, "success: " + crypt.decrypt(new String(res.getBytes()).replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                // Stops before the toast once the fragment is detached, because getContext and
                // getActivity then return null.
                if (getActivity() == null) return;
                Toast.makeText(getContext(), data.msg, Toast.LENGTH_SHORT).show();
                if (data.valid) {
                    updateNumber();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Commits the new number after the code was accepted, sending the same username and newmobile
     * body as getKode to a different endpoint.
     */
    private void updateNumber() {
        requestDialog = ProgressDialog.show(getContext(),"","Loading..");
        // The back button cannot dismiss the dialog; both callbacks below dismiss it before doing
        // anything else.
        requestDialog.setCancelable(false);
        requestDialog.show();
        JsonObject obj = new JsonObject();
        obj.addProperty("username", pref.getUserName());
        obj.addProperty("newmobile", newNumber);
        Gson gson = new Gson();
        String newData = gson.toJson(obj);
        Log.d("devlog", newData);
        CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createServiceUser(MyApi.class, pref.getToken());
        api.updatePhoneNumber(new TypedString(crypt.encrypt(newData, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                TypedByteArray res = (TypedByteArray) response.getBody();
                String datas = new String(res.getBytes());
                datas = crypt.decrypt(datas.replace("\"", ""), pref.getToken().access_token.substring(0, 16));
                ResGetCode data = new Gson().fromJson(datas, ResGetCode.class);
                Log.d(TAG, "success: " + crypt.decrypt(new String(res.getBytes()).replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                if (getActivity() == null) return;
                Toast.makeText(getContext(), data.msg, Toast.LENGTH_SHORT).show();
                if (data.valid) {
                    // A valid update closes the whole hosting activity, not just this fragment.
                    getActivity().finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                // The failure message is shown only while a context exists, since the callback can
                // arrive after the fragment is detached.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Gagal memperbarui nomor, periksa koneksi", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its callbacks no longer write to widgets of the destroyed view.
        if (timer != null) timer.cancel();
    }

}
