/*
 * Lets the user change one account value, picked by an integer mode from the fragment arguments:
 * email (1), password with the old one (2), phone number (3), password reset (4) or
 * sendNewAmazePass (5). onCreateView sets up the input field and shows the extra containers each
 * mode needs. The button listener then validates, using those containers' visibility, and calls
 * one sender per mode. Each sender encrypts a small JSON object with the first 16 characters of
 * the stored access token, posts it through MyApi, and decrypts the reply into a ResGetCode whose
 * valid flag decides what happens next.
 */
package com.nordeto.market.Verfication.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.Verfication.model.ResGetCode;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * The single EditText mNewPhone holds the new email, password or number depending on changeType.
 * mContainer2 wraps the old-password field and mContainer3 wraps the confirmation field.
 */
public class ChangePhoneNumberFragment extends Fragment {
    @BindView(R.id.newphone)
    EditText mNewPhone;
    @BindView(R.id.change)
    Button mChange;
    private static final String TAG = "ChangePhoneNumberFragme";
    @BindView(R.id.old)
    EditText mOld;
    @BindView(R.id.t1)
    TextInputLayout mContainer;
    @BindView(R.id.t2)
    TextInputLayout mContainer2;
    @BindView(R.id.t3)
    TextInputLayout mContainer3;
    @BindView(R.id.confirmPass)
    EditText mConfirmPass;
    private SharedPreferenceCredentials pref;
    /**
     * Mode from the "code" argument, 1 to 5. If no arguments were given it stays 0, so no hint is
     * set and a click passes no sender switch case.
     */
    private int changeType;
    private ProgressDialog requestDialog;
    /**
     * Used only by modes 4 and 5. The other modes take the user name from
     * SharedPreferenceCredentials instead.
     */
    private String username = "";

    /**
     * Pass code 1–5 to select the mode. user matters only for modes 4 and 5, and may be null for
     * the others.
     */
    public static ChangePhoneNumberFragment newInstance(int code, String user) {
        ChangePhoneNumberFragment fragment = new ChangePhoneNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("username", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pref is created before the arguments are read because every sender relies on it for the
        // token and, in modes 1–3, the user name.
        pref = new SharedPreferenceCredentials(getContext());
        if (getArguments() != null) {
            changeType = getArguments().getInt("code");
            username = getArguments().getString("username");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_phone_number, container, false);
        ButterKnife.bind(this, view);
        // The visibility set here doubles as the validation rule in the click listener. Mode 2
        // shows both extra containers, modes 4 and 5 only the confirmation, and modes 1 and 3
        // neither. Changing a case here changes which fields are required.
        switch (changeType) {
            case 1:
                mNewPhone.setHint("Masukkan email baru");
                mNewPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 2:
                mNewPhone.setHint("Masukkan password baru");
                mNewPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mContainer.setPasswordVisibilityToggleEnabled(true);
                mContainer2.setVisibility(View.VISIBLE);
                mContainer3.setVisibility(View.VISIBLE);
                break;
            case 3:
                mNewPhone.setHint("Masukkan nomor baru");
                mNewPhone.setInputType(InputType.TYPE_CLASS_NUMBER);

                break;
            case 4:
                mNewPhone.setHint("Masukkan Password Baru");
                mNewPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mContainer.setPasswordVisibilityToggleEnabled(true);
                mContainer3.setVisibility(View.VISIBLE);
                break;
            case 5:
                mNewPhone.setHint("Masukkan Password Baru");
                mNewPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mContainer.setPasswordVisibilityToggleEnabled(true);
                mContainer3.setVisibility(View.VISIBLE);
                break;
        }
        // Checks run in a fixed order and each failure returns after one toast: old password
        // present, new value present, confirmation present, confirmation equal to the new value.
        // Only then is the mode's sender called.
        mChange.setOnClickListener(v -> {
            // Only mode 2 shows mContainer2, so only mode 2 requires the old password.
            if (mContainer2.getVisibility() == View.VISIBLE) {
                if (mOld.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Password lama harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The empty-value toast is chosen by changeType. With changeType 0 nothing is shown,
            // yet the click still returns here.
            if (mNewPhone.getText().toString().isEmpty()) {
                switch (changeType) {
                    case 1:
                        Toast.makeText(getContext(), "Masukkan email baru", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getContext(), "Masukkan password baru", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(getContext(), "Masukkan nomor baru", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(getContext(), "Masukkan password baru", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(getContext(), "Masukkan password baru", Toast.LENGTH_SHORT).show();
                        break;
                }
                return;
            }
            // Runs for modes 2, 4 and 5. Emptiness is checked first so an empty confirmation gets
            // its own message rather than the mismatch one.
            if (mContainer3.getVisibility() == View.VISIBLE) {
                if (mConfirmPass.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Konfirmasi password harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Exact string comparison, with no trimming: "abc " and "abc" count as different.
            if (mContainer3.getVisibility() == View.VISIBLE) {
                if (!mConfirmPass.getText().toString().equals(mNewPhone.getText().toString())) {
                    Toast.makeText(getContext(), "Password baru yang anda masukkan tidak sama!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Dispatch to the sender for the mode. Only values 1–5 lead to a network call.
            switch (changeType) {
                case 1:
                    sendNewEmail();
                    break;
                case 2:
                    sendNewPassword();
                    break;
                case 3:
                    getKode();
                    break;
                case 4:
                    sendResetPassword();
                    break;
                case 5:
                    sendNewAmazePass();
                    break;
            }
        });
        return view;
    }

    /**
     * Requests a verification code for the new phone number. Unlike the other senders it does not
     * show the loading dialog.
     */
    private void getKode() {
        JsonObject object = new JsonObject();
        object.addProperty("username", pref.getUserName());
        object.addProperty("newmobile", mNewPhone.getText().toString());
        String js = new Gson().toJson(object);
        Log.d("devlog", js);

        final CryptoCustom crypt = new CryptoCustom();

        // The service is built with the stored token, and the token's first 16 characters are the
        // encryption key. A token shorter than 16 characters makes substring throw before any
        // request is sent.
        MyApi api = RestGenerator.createServiceUser(MyApi.class, pref.getToken());
        api.sendNewNumber(
                new TypedString(crypt.encrypt(js, pref.getToken().access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        // The callback can arrive after the fragment is detached, so it stops here
                        // before touching the activity or fragment manager.
                        if (getActivity() == null) return;
                        // The raw body bytes are read as a String. All double quotes are stripped
                        // before decrypting, so a body "\"xyz\"" is decrypted as xyz.
                        String resultStr = new String(((TypedByteArray) response.getBody()).getBytes());
                        // Decrypted with the same 16-character key that encrypted the request,
                        // then parsed into ResGetCode's valid and msg fields.
                        ResGetCode result = new Gson().fromJson(crypt.decrypt(resultStr.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        Log.d(TAG, "success: " + crypt.decrypt(resultStr.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        // On success the entered number and the whole result, re-serialized to
                        // JSON, go to SendCodeNumberChangeFragment inside R.id.frameA. It is added
                        // to the back stack so Back returns here. commitAllowingStateLoss lets the
                        // commit go through even after state has been saved.
                        if (result.valid) {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.frameA, SendCodeNumberChangeFragment.newInstance(mNewPhone.getText().toString(), new Gson().toJson(result)))
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        } else
                            Toast.makeText(getContext(), result.msg, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        showNetworkError();
                    }
                });
    }

    /**
     * Non-cancelable progress dialog, stored in requestDialog so both callback paths of a sender
     * can dismiss it.
     */
    private void showLoading() {
        requestDialog = ProgressDialog.show(getContext(), "",
                "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
    }

    /**
     * Sets a new password for the user passed in the arguments, sending only username and
     * password.
     */
    private void sendNewAmazePass() {
        showLoading();
        JsonObject object = new JsonObject();
        object.addProperty("username", username);
        object.addProperty("password", mNewPhone.getText().toString());
        String js = new Gson().toJson(object);

        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createServiceUser(MyApi.class, pref.getToken());
        api.sendNewPassAmaze(
                new TypedString(crypt.encrypt(js, pref.getToken().access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        // The dialog is dismissed before the detached check so it is closed even
                        // if the fragment is gone.
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        if (getActivity() == null) return;
                        String resultStr = new String(((TypedByteArray) response.getBody()).getBytes());
                        ResGetCode result = new Gson().fromJson(crypt.decrypt(resultStr.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        Log.d(TAG, "success: " + crypt.decrypt(resultStr.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        // A valid result finishes the host activity. The server's message is
                        // toasted in both cases.
                        if (result.valid) {
                            getActivity().finish();
                        }
                        Toast.makeText(getContext(), result.msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        error.printStackTrace();
                        showNetworkError();
                    }
                });
    }

    /**
     * Same flow and payload shape as sendNewAmazePass, but posted through forgetPassword for mode
     * 4.
     */
    private void sendResetPassword() {
        showLoading();
        JsonObject object = new JsonObject();
        object.addProperty("username", username);
        object.addProperty("password", mNewPhone.getText().toString());
        String js = new Gson().toJson(object);

        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createServiceUser(MyApi.class, pref.getToken());
        api.forgetPassword(
                new TypedString(crypt.encrypt(js, pref.getToken().access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        if (getActivity() == null) return;
                        String resultStr = new String(((TypedByteArray) response.getBody()).getBytes());
                        ResGetCode result = new Gson().fromJson(crypt.decrypt(resultStr.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        Log.d(TAG, "success: " + crypt.decrypt(resultStr.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        if (result.valid) {
                            getActivity().finish();
                        }
                        Toast.makeText(getContext(), result.msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        error.printStackTrace();
                        showNetworkError();
                    }
                });
    }

    /**
     * Sends the old and new passwords for the logged-in user. A valid result logs the user out.
     */
    private void sendNewPassword() {
        showLoading();
        JsonObject object = new JsonObject();
        object.addProperty("username", pref.getUserName());
        object.addProperty("password_new", mNewPhone.getText().toString());
        object.addProperty("password_old", mOld.getText().toString());
        String js = new Gson().toJson(object);

        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createServiceUser(MyApi.class, pref.getToken());
        api.changePassword(
                new TypedString(crypt.encrypt(js, pref.getToken().access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        if (getActivity() == null) return;
                        String resultStr = new String(((TypedByteArray) response.getBody()).getBytes());
                        ResGetCode result = new Gson().fromJson(crypt.decrypt(resultStr.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        Log.d(TAG, "success: " + crypt.decrypt(resultStr.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        // After a password change the session is ended: the device unsubscribes
                        // from the user's "topic_" messaging topic, stored credentials are
                        // cleared, NavActivity.login is reset, and NavActivity is started in a
                        // fresh task with the back stack cleared.
                        if (result.valid) {
                            // The local pref shadows the field. The user name is read for the
                            // topic before logoutUser runs, because it would otherwise be cleared
                            // first.
                            SharedPreferenceCredentials pref = new SharedPreferenceCredentials(getContext());
                            FirebaseMessaging.getInstance()
                                    .unsubscribeFromTopic("topic_" + pref.getUserName());
                            pref.logoutUser();
                            NavActivity.login = false;
                            Intent intent = new Intent(getContext(), NavActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        // The server message is shown whether or not the change was valid.
                        Toast.makeText(getContext(), result.msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        error.printStackTrace();
                        showNetworkError();
                    }
                });
    }

    /**
     * Submits a new email for the logged-in user. The reply is shown in a dialog rather than a
     * toast.
     */
    private void sendNewEmail() {
        showLoading();
        JsonObject object = new JsonObject();
        object.addProperty("username", pref.getUserName());
        object.addProperty("email", mNewPhone.getText().toString());
        String js = new Gson().toJson(object);
        Log.d("devlog", js);

        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createServiceUser(MyApi.class, pref.getToken());
        api.sendNewEmail(
                new TypedString(crypt.encrypt(js, pref.getToken().access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        if (getActivity() == null) return;
                        String resultStr = new String(((TypedByteArray) response.getBody()).getBytes());
                        ResGetCode result = new Gson().fromJson(crypt.decrypt(resultStr.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResGetCode.class);
                        Log.d(TAG, "success: " + crypt.decrypt(resultStr.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        // The dialog waits for OK, so the user reads the message before the
                        // activity closes.
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setMessage(result.msg);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                (dialog, which) -> {
                                    // RESULT_OK is set only on a valid change, so the caller can
                                    // tell success from failure. The activity finishes in either
                                    // case.
                                    if (result.valid) {
                                        getActivity().setResult(Activity.RESULT_OK, new Intent());
                                    }
                                    getActivity().finish();
                                });
                        alertDialog.show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        error.printStackTrace();
                        showNetworkError();
                    }
                });
    }

    /**
     * Callers reach this from network callbacks that may run after detach. The null context check
     * skips the toast in that case.
     */
    private void showNetworkError() {
        if (getContext() != null) {
            Toast.makeText(getContext(), "Gagal terhubung ke server, silakan coba lagi", Toast.LENGTH_SHORT).show();
        }
    }
}
