/*
 * Runs the login screen: it checks that both fields are filled, builds an AccessToken credential
 * with device details and location, encrypts its JSON with a fixed key and posts it. On success
 * the decrypted reply decides the route: a new registration opens VerCodeActivity, a message or
 * empty token shows an error, and otherwise the token is saved to preferences and Constants.token
 * and a per-user topic is subscribed. Outside the testing_market service URL, setFirebaseId then
 * sends the push token using Constants.token and finishes with RESULT_OK; on that URL the activity
 * finishes at once. requestDialog is created in the click handler and must exist before login
 * runs, since login shows it and both callbacks dismiss it.
 */
package com.nordeto.market.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.Verfication.ForgetPasswordActivity;
import com.nordeto.market.Verfication.VerCodeActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.register.RegisterStep1Activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class LoginActivity extends AppCompatActivity {

    ProgressDialog requestDialog;
    @BindView(R.id.errorText)
    TextView mEror;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Binds mEror, which login reads and changes, so it must run before any login attempt.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is used only after a non-null toolbar has been set as the action
        // bar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
            getSupportActionBar().setTitle("Login");

        }
        final EditText usernameText = findViewById(R.id.user);
        // Losing focus on either field hides the soft keyboard through hideKeyboard.
        usernameText.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                hideKeyboard(view);
            }
        });
        final EditText passwordText = findViewById(R.id.password);
        passwordText.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                hideKeyboard(view);
            }
        });
        Button loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(v -> {
            // Username is checked before password; an empty field shows a toast and sends no
            // request.
            if (usernameText.getText().toString().isEmpty()) {
                Toast.makeText(LoginActivity.this, "Username harus diisi", Toast.LENGTH_SHORT).show();
                return;
            }
            if (passwordText.getText().toString().isEmpty()) {
                Toast.makeText(LoginActivity.this, "Password harus diisi", Toast.LENGTH_SHORT).show();
                return;
            }

            // The dialog is cancelable, so the user can dismiss it while the request is still
            // running.
            requestDialog = ProgressDialog.show(LoginActivity.this, "", "Loading..");
            requestDialog.setCancelable(true);
            // Both inputs are lowercased before sending, so "User1" and "Pass" go out as "user1"
            // and "pass".
            login(usernameText.getText().toString().toLowerCase(), passwordText.getText().toString().toLowerCase());
        });
        TextView registerButton = findViewById(R.id.registerButton);
        registerButton.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, RegisterStep1Activity.class)));
        TextView forgotButton = findViewById(R.id.forgotPassButton);
        forgotButton.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class)));
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void login(final String user, String pass) {
        // Clears an error left over from an earlier attempt.
        if (mEror.getVisibility() == View.VISIBLE)
            mEror.setVisibility(View.GONE);
        requestDialog.show();
        AccessToken creden = new AccessToken();
        SharedPreferenceCredentials pref_cred = new SharedPreferenceCredentials(this);
        creden.grant_type = "password";
        creden.username = user;
        creden.password = pass;
        // Carries the access token currently stored in preferences, so getToken must return a
        // non-null token here.
        creden.access_token = pref_cred.getToken().access_token;
        creden.device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        creden.device_name = StringUtils.getDeviceName();
        creden.device_os = StringUtils.getAndroidVersion();
        // Location comes from static fields on NavActivity and is sent as strings.
        creden.latitude = String.valueOf(NavActivity.latitude);
        creden.longitude = String.valueOf(NavActivity.longitude);

        // Created without a token, unlike the authenticated calls in this package.
        final MyApi ApiService = RestGenerator.createService(MyApi.class);// buat ngirim data
        final CryptoCustom crypt = new CryptoCustom();
        // Login encrypts and decrypts with a fixed literal key, while calls made after login use
        // the first 16 characters of the access token.
        String encryptedString = crypt.encrypt(new Gson().toJson(creden), "YOUR_16_CHAR_KEY");
        TypedString typedInput = new TypedString(encryptedString);
        ApiService.login(typedInput, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                // Same decoding as other calls: raw bytes, all double quotes removed, then
                // decrypted with the fixed key.
                String json = new String(((TypedByteArray) result.getBody()).getBytes());

                String encrypted = json.replace("\"", "");

                AccessToken creden = new Gson().fromJson(crypt.decrypt(encrypted, "YOUR_16_CHAR_KEY"), AccessToken.class);

                // A new registration opens VerCodeActivity with code 5 and the typed username;
                // this screen stays open and no credentials are stored.
                if (creden.is_new_register_amaze) {
                    startActivity(new Intent(LoginActivity.this, VerCodeActivity.class).putExtra("code", 5).putExtra("username", user));
                    return;
                }
                // A message or an empty token counts as failure; because of short-circuiting,
                // access_token is dereferenced only when message is null, and a null access_token
                // there would throw.
                if (creden.message != null || creden.access_token.isEmpty()) {
                    mEror.setVisibility(View.VISIBLE);
                    mEror.setText(creden.message);
                    return;
                }
                // Stored before Constants.token is set, and setFirebaseId depends on
                // Constants.token, so this order must hold.
                new SharedPreferenceCredentials(LoginActivity.this).createCredentials(creden.username, creden);
                Constants.token = creden;
                // The topic name is "topic_" plus the username, e.g. "topic_user1".
                FirebaseMessaging.getInstance().subscribeToTopic("topic_" + creden.username);

                // Only a service URL without testing_market registers the push token before
                // finishing; otherwise the activity finishes at once.
                if (!RestGenerator.WEBSERVICE_URL.contains("testing_market")) {
                    setFirebaseId(FirebaseInstanceId.getInstance().getToken());
                } else {
                    Intent intentRes = new Intent();
                    setResult(Activity.RESULT_OK, intentRes);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                // When the error body does not parse to a RestError, no message is shown and only
                // the dialog is dismissed.
                RestError restError = (RestError) error.getBodyAs(RestError.class);
                if (restError != null) {
                    mEror.setVisibility(View.VISIBLE);
                    mEror.setText(restError.message);
                }
                requestDialog.dismiss();
            }
        });
    }

    private void setFirebaseId(final String firebaseid) {

        FirebaseReq req = new FirebaseReq();
        req.firebaseid = firebaseid;
        final CryptoCustom crypt = new CryptoCustom();
        // Keyed on the first 16 characters of the token saved just before this call.
        String encryptedString = crypt.encrypt(new Gson().toJson(req), Constants.token.access_token.substring(0, 16));

        Log.d("show", new Gson().toJson(req));
        TypedString typedInput = new TypedString(encryptedString);
        // Uses createServiceFirebase with the new token rather than the plain login service.
        final MyApi ApiService = RestGenerator.createServiceFirebase(MyApi.class, Constants.token);// buat ngirim data
        ApiService.setFirebaseId(typedInput, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                String encrypted = json.replace("\"", "");
                System.out.println("aksestoken=" + crypt.decrypt(encrypted, Constants.token.access_token));
                // Only an exact decrypted "true" finishes with RESULT_OK; any other reply is
                // logged and the screen stays open.
                if (crypt.decrypt(encrypted, Constants.token.access_token.substring(0, 16)).equals("true")) {
                    Intent intentRes = new Intent();
                    setResult(Activity.RESULT_OK, intentRes);
                    finish();
                } else {
                    Log.d("show", "gagal");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                // A network failure still finishes with RESULT_OK, so login completes even though
                // the push token was not confirmed.
                Intent intentRes = new Intent();
                setResult(Activity.RESULT_OK, intentRes);
                finish();
            }
        });
    }
}
