/*
 * A form for asking to return one cart, whose number arrives as the "nocart" intent extra.
 * onCreate binds the views, sets the submit check and calls getRetSub to prefill the username,
 * phone and email and to fill the subject spinner. On submit, sendRet encrypts a SendRetur as JSON
 * using the first 16 characters of the access token, posts it, and decrypts the reply into
 * SendRetur; if it is valid the activity finishes with RESULT_OK. Both calls show a cancelable
 * dialog stored in requestDialog. Both send failures to RequestTokenGuestIfTokenUserDeleted, which
 * logs out on 401 or 403. token is not declared here, so it comes from BaseActivity.
 */
package com.nordeto.market.orderHistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class ReturExchangeFormActivity extends BaseActivity {
    TextView retUserText;
    Spinner subjectSpinner;
    TextInputEditText hpUserText;
    TextInputEditText emailUserText;
    TextInputEditText infoUserText;
    Button next;
    private static final String TAG = "ReturExchangeFormActivi";
    /**
     * Shared by both network calls; each callback dismisses whichever dialog the field refers to
     * when it runs.
     */
    ProgressDialog requestDialog;
    @BindView(R.id.nocart)
    TextView mtNoCart;

    /**
     * Stays empty when the intent has no extras, and sendRet then sends an empty nocart.
     */
    private String mNoCart = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retur_exchange_form);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() is only used once a toolbar was found and set as the action bar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Formulir Permohonan Retur");
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mNoCart = extras.getString("nocart");
            mtNoCart.setText(mNoCart);
        }

        retUserText = findViewById(R.id.ret_user);
        subjectSpinner = findViewById(R.id.spinnerSubject);
        hpUserText = findViewById(R.id.ret_telephone);
        emailUserText = findViewById(R.id.ret_email);
        infoUserText = findViewById(R.id.ret_info);
        next = findViewById(R.id.retNext);
        // Checks run in order: subject first, then reason. Phone and email are not checked and may
        // be sent empty.
        next.setOnClickListener((View view) -> {
                    // A null selection (before getRetSub has set an adapter) counts as no subject,
                    // as does the placeholder entry that getRetSub puts at index 0.
                    if (subjectSpinner.getSelectedItem() == null || subjectSpinner.getSelectedItem().toString().equals("Pilih subjek")) {
                        Toast.makeText(ReturExchangeFormActivity.this, "Pilih subjek terlebih dahulu", Toast.LENGTH_SHORT).show();
                    } else if (infoUserText.getText().toString().isEmpty()) {
                        Toast.makeText(ReturExchangeFormActivity.this, "Alasan retur harus diisi", Toast.LENGTH_SHORT).show();
                    } else {
                        sendRet(subjectSpinner.getSelectedItem().toString(), mNoCart, hpUserText.getText().toString(), emailUserText.getText().toString(), infoUserText.getText().toString(), token);
                    }
                }
        );
        // Called after the listener is set. Until it succeeds the spinner has no items, so every
        // submit stops at the subject check.
        getRetSub(token);
    }

    /**
     * Builds and encrypts the request, shows a dialog, and handles the decrypted verdict.
     */
    void sendRet(String subject, String nocart, String hp, String email, String ket, final AccessToken token) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        // Cancelable, so the user can close the dialog while the request keeps running; the
        // callback still runs afterwards.
        requestDialog.setCancelable(true);
        SendRetur send = new SendRetur();
        send.subject = subject;
        send.nocart = nocart;
        send.hp = hp;
        send.email = email;
        send.ket = ket;
        Log.d("show", new Gson().toJson(send));
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).
                sendRet(new TypedString(crypt.encrypt(new Gson().toJson(send), token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response arg1) {
                        // The dialog is dismissed only if it is still showing, since the user may
                        // have closed it already.
                        if(requestDialog.isShowing()){
                            requestDialog.dismiss();
                        }
                        TypedByteArray res = (TypedByteArray) result.getBody();
                        final String returform = new String(res.getBytes());
                        Log.d("show", crypt.decrypt(returform.replace("\"", ""), token.access_token.substring(0, 16)));
                        // The reply is parsed into the same SendRetur type, and only valid and msg
                        // are read from it.
                        SendRetur returresponse = new Gson().fromJson(crypt.decrypt(returform.replace("\"", ""), token.access_token.substring(0, 16)), SendRetur.class);
                        if (returresponse.valid) {
                            Toast.makeText(ReturExchangeFormActivity.this, returresponse.msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // RESULT_OK tells the calling screen that the return was accepted.
                            // finish() does not return early, so the log line below still runs.
                            setResult(RESULT_OK, intent);
                            finish();
                            Log.d(TAG, "success: masuk sini");
                        } else {
                            // On an invalid reply the form stays open with its input, so the user
                            // can correct it and submit again.
                            Toast.makeText(ReturExchangeFormActivity.this, returresponse.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(requestDialog.isShowing()){
                            requestDialog.dismiss();
                        }
                        error.printStackTrace();
                        RequestTokenGuestIfTokenUserDeleted(error);
                    }
                });
    }

    /**
     * Loads the form defaults; the request body is an empty string.
     */
    void getRetSub(final AccessToken token) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(true);
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).
                getReturFormData(new TypedString(""), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response arg1) {
                        TypedByteArray res = (TypedByteArray) result.getBody();
                        final String returform = new String(res.getBytes());
                        Log.d("show", crypt.decrypt(returform.replace("\"", ""), token.access_token.substring(0, 16)));
                        if(requestDialog.isShowing()){
                            requestDialog.dismiss();
                        }
                        ReturFormResponse retresponse = new Gson().fromJson(crypt.decrypt(returform.replace("\"", ""), token.access_token.substring(0, 16)), ReturFormResponse.class);
                        retUserText.setText(retresponse.username);
                        hpUserText.setText(retresponse.hp);
                        emailUserText.setText(retresponse.email);
                        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList
                        // before the placeholder is inserted. For example, subjects [A, B] become
                        // [placeholder, A, B], and index 0 is what the submit check rejects.
                        List<String> subjectList = new ArrayList<>(Arrays.asList(retresponse.subject));
                        subjectList.add(0,"Pilih subjek");
                        // Reuses the list_city row layout and its city TextView to show each
                        // subject.
                        ArrayAdapter<String> a = new ArrayAdapter<>(ReturExchangeFormActivity.this, R.layout.list_city, R.id.city, subjectList);
                        subjectSpinner.setAdapter(a);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(requestDialog.isShowing()){
                            requestDialog.dismiss();
                        }
                        error.printStackTrace();
                        RequestTokenGuestIfTokenUserDeleted(error);
                    }
                });
    }

    /**
     * Only statuses 401 and 403 do anything: they clear the stored credentials and restart
     * NavActivity with CLEAR_TOP and NEW_TASK. Other statuses, and errors with no response, are
     * left as the printed stack trace.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError error) {
        if (error.getResponse() != null) {
            // A status of 0 is skipped before the switch, so it never reaches either case.
            if (error.getResponse().getStatus() != 0) {
                switch (error.getResponse().getStatus()) {
                    case 401:
                        SharedPreferenceCredentials prefs = new SharedPreferenceCredentials(ReturExchangeFormActivity.this);
                        prefs.logoutUser();
                        Intent intent = new Intent(ReturExchangeFormActivity.this, NavActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 403:
                        prefs = new SharedPreferenceCredentials(ReturExchangeFormActivity.this);
                        prefs.logoutUser();
                        intent = new Intent(ReturExchangeFormActivity.this, NavActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        break;
                }

            }
        }
    }
}
