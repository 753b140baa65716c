/*
 * Runs the final registration form: it prefills the username, phone and referral ID from intent
 * extras and stored preferences, checks the input, and posts an encrypted registration request.
 * After a successful reply, a confirmation popup leads to an automatic password login and then to
 * NavActivity with the task cleared. The referral field can also be filled from SearchRefActivity,
 * which is started with request code 1 and answered in onActivityResult. Both network calls share
 * the progress dialog field and the same handling for 401/403 failures, which logs the user out.
 */
package com.nordeto.market.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class RegisterActivity extends BaseActivity{
    /**
     * Shown by the register button and dismissed by whichever callback of register or login runs
     * first; login's callbacks dismiss it again after the popup.
     */
    ProgressDialog requestDialog;
    /**
     * Becomes true only when a non-empty klikid extra arrived, and is sent as the request's
     * iswallet flag.
     */
    private boolean isWallet=false;
    /**
     * Kept as a field so onActivityResult can write the chosen referral into it after
     * SearchRefActivity returns.
     */
    EditText sponsorText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            getSupportActionBar().setTitle("Daftar");
        }

        // Defaults stay empty only when there are no extras at all; with extras, Bundle.getString
        // yields null for a missing key, so klikid is null-checked below.
        String phone="", user="", klikid="";
        Bundle b = getIntent().getExtras();
        if (b != null) {
            phone = b.getString("phone");
            user = b.getString("user");
            klikid = b.getString("klikid");
        }

        final EditText userText = findViewById(R.id.register_user);
        userText.setText(user);
        final EditText passwordText = findViewById(R.id.register_password);
        final EditText confirmPasswordText = findViewById(R.id.register_confirm_password);
        final EditText fullnameText = findViewById(R.id.register_fullname);
        final EditText emailText = findViewById(R.id.register_email);
        final EditText mobileText = findViewById(R.id.register_mobile);
        CircleImageView cari = findViewById(R.id.cari);

        Button searchbtn = findViewById(R.id.register_searchButton);
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RegisterActivity.this, SearchRefActivity.class);
                // Request code 1 is the value onActivityResult checks before copying the selected
                // referral name.
                startActivityForResult(i,1);
            }
        });

        SharedPreferences sharedpref = getSharedPreferences("internal", Context.MODE_PRIVATE);
        String referrer = sharedpref.getString("referrer", "");

        sponsorText = findViewById(R.id.register_sponsor);
        // A stored referrer fills the field and makes it non-focusable, so the user cannot type
        // into it; the key is removed only after a successful registration, on the popup's
        // continue button.
        if(!referrer.isEmpty()) {
            sponsorText.setText(referrer);
            sponsorText.setFocusable(false);
        }
        // A klikid overrides any stored referrer text and marks the registration as a wallet one.
        if(klikid != null && klikid.length() > 0){
            sponsorText.setText(klikid);
            isWallet = true;
        }

        mobileText.setText(phone);

        Button registerBtn = findViewById(R.id.register_registerButton);
        registerBtn.setOnClickListener(view->{
            // Checks run in this order and only the first failure is reported; for example,
            // matching passwords with an empty full name stop at the full-name toast, before the
            // email is looked at.
            if (!confirmPasswordText.getText().toString().equals(passwordText.getText().toString())) {
                Toast.makeText(this, "Password tidak sama", Toast.LENGTH_SHORT).show();
            } else if (fullnameText.getText().toString().isEmpty()) {
                Toast.makeText(this, "full name tidak boleh kosong", Toast.LENGTH_SHORT).show();
            } else if(!Patterns.EMAIL_ADDRESS.matcher(emailText.getText().toString()).matches()){
                Toast.makeText(this, "Email tidak valid", Toast.LENGTH_SHORT).show();
            }else if (passwordText.getText().length() < 6){
                Toast.makeText(this, "password minimal 6 karakter", Toast.LENGTH_SHORT).show();
            }else if (sponsorText.getText().toString().isEmpty()){
                androidx.appcompat.app.AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogtheme).create();
                alertDialog.setMessage("Anda wajib mengisi kolom Referral ID, Jika anda tidak mempunyai referal silahkan memilih salah satu Referral pada halaman pilih referal");
                alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, "Pilih Referal",
                        (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(RegisterActivity.this,SearchRefActivity.class);
                            startActivityForResult(intent,1);

                        });
                alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE, "Batal",
                        (dialog, which) -> {
                            dialog.dismiss();

                        });

                alertDialog.show();
            }else {
                requestDialog = ProgressDialog.show(this, "", "Loading..");
                // Cancelling only hides the dialog; the request already under way still runs its
                // callback.
                requestDialog.setCancelable(true);
                // Username and password are lowercased here, and register later passes these same
                // lowercased values to login, so the login matches what was registered.
                register(fullnameText.getText().toString(),
                            emailText.getText().toString(),
                            userText.getText().toString().toLowerCase(),
                            passwordText.getText().toString().toLowerCase(),
                    mobileText.getText().toString(), sponsorText.getText().toString(),isWallet);
            }
        });
    }

    /**
     * Copies the form values into a RegisterResponse, which doubles as the request body, and
     * reports the outcome through a popup on success or a toast on a refused registration.
     */
    private void register(String fullname, String email, String user, String pass, String mobile, String sponsor, boolean iswallet){
        RegisterResponse req = new RegisterResponse();
        req.fullname = fullname;
        req.email = email;
        req.username = user;
        req.password = pass;
        req.mobile = mobile;
        req.referral = sponsor;
        req.iswallet = iswallet;

        CryptoCustom crypt = new CryptoCustom();
        // The JSON is encrypted with the first 16 characters of the current access token as the
        // key; the reply body arrives as a quoted string, so the quotes are stripped before
        // decrypting with the same key.
        RestGenerator.createServiceUser(MyApi.class, token).register(new TypedString(crypt.encrypt(new Gson().toJson(req),token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {

                String body = new String(((TypedByteArray)result.getBody()).getBytes());
                Log.d("debug",crypt.decrypt(body.replace("\"", ""), token.access_token.substring(0, 16)));
                RegisterResponse req = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), token.access_token.substring(0, 16)), RegisterResponse.class);

                // Guarded because the user may already have cancelled the dialog.
                if(requestDialog!=null && requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }

                // On a refused registration, the toast joins msg and ref; ref defaults to an empty
                // string, so a reply without ref just adds a trailing space.
                if(req.sukses){

                    View v = getLayoutInflater().inflate(R.layout.popup_register, null);
                    final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(RegisterActivity.this, R.style.AlertDialogtheme).setView(v).create();
                    // Non-cancelable, so the continue button is the only way forward, and it
                    // triggers the login.
                    alertDialog.setCancelable(false);

                    ImageView imgIntro = v.findViewById(R.id.imageRegister);
                    Button continueButton = v.findViewById(R.id.goToButton);


                    // The popup image is loaded from the baseurl the server returned, and the
                    // image and button label depend on whether a sponsor was sent.
                    if(sponsor.isEmpty()){
                        Glide.with(RegisterActivity.this).load(req.baseurl+"/klikmarket/images/referral/reg_berhasil.jpg").into(imgIntro);
                        continueButton.setText("Lihat Promo");
                    }else {
                        Glide.with(RegisterActivity.this).load(req.baseurl + "/klikmarket/images/referral/reg_bonuspoin.jpg").into(imgIntro);
                        continueButton.setText("Lihat Detail");
                    }

                    // Clears the stored referrer so later registrations are not prefilled or
                    // locked, then logs in with the lowercased credentials.
                    continueButton.setOnClickListener(v12 -> {
                        alertDialog.dismiss();
                        SharedPreferences sharedpref = getSharedPreferences("internal", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpref.edit();
                        editor.remove("referrer");
                        editor.apply();
                        login(user, pass);
                    });

                    alertDialog.show();
                }else {
                    Toast.makeText(RegisterActivity.this, req.msg + " " + req.ref, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(requestDialog!=null && requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                error.printStackTrace();
                // Only 401 and 403 responses lead anywhere; other failures end with the stack
                // trace and the dismissed dialog.
                RequestTokenGuestIfTokenUserDeleted(error);
            }
        });
    }
    /**
     * Logs in with the password grant right after registration, using an unauthenticated service,
     * and stores the returned token as the app-wide session.
     */
    private void login(final String user, final String password) {
        AccessToken token = new AccessToken();
        token.grant_type = "password";
        token.username = user;
        token.password = password;
        // Sends the device's ANDROID_ID, the last position held in NavActivity's static fields,
        // and the device name and OS version along with the credentials.
        token.device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        token.latitude = String.valueOf(NavActivity.latitude);
        token.longitude = String.valueOf(NavActivity.longitude);
        token.device_name = StringUtils.getDeviceName();
        token.device_os = StringUtils.getAndroidVersion();
        CryptoCustom crypt = new CryptoCustom();
        // This call uses a fixed key literal instead of an access-token prefix, and the reply is
        // decrypted with the same literal.
        RestGenerator.createService(MyApi.class).login(new TypedString(crypt.encrypt(new Gson().toJson(token),"YOUR_16_CHAR_KEY")), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String body = new String(((TypedByteArray)result.getBody()).getBytes());
                AccessToken token = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), "YOUR_16_CHAR_KEY"), AccessToken.class);
                requestDialog.dismiss();
                // A null message marks success; any message is shown as a toast and the user stays
                // on this screen.
                if (token.message == null) {
                    SharedPreferenceCredentials pref = new SharedPreferenceCredentials(RegisterActivity.this);
                    // Persists the credentials and also sets Constants.token, which other screens
                    // such as SearchRefActivity read for their keys.
                    pref.createCredentials(user, token);
                    Constants.token = token;

                    Intent intent = new Intent(RegisterActivity.this, NavActivity.class);
                    intent.putExtra("fromRegister", true);
                    // Opens NavActivity with fromRegister set and clear-top/clear-task flags, so
                    // the registration screens are not meant to be reachable with back.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(RegisterActivity.this, token.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                requestDialog.dismiss();
                RequestTokenGuestIfTokenUserDeleted(error);
            }
        });
    }

    /**
     * Returns at once when there is no HTTP response or the status is 0; for 401 or 403 it deletes
     * the stored login and restarts NavActivity in a new, cleared task.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError error) {
        if(error.getResponse() == null || error.getResponse().getStatus() == 0)
            return;

        int statusCode = error.getResponse().getStatus();
        if(statusCode == 401 || statusCode == 403) {
            SharedPreferenceCredentials sharedPreferenceCredentials = new SharedPreferenceCredentials(RegisterActivity.this);
            sharedPreferenceCredentials.logoutUser();

            Intent intent = new Intent(RegisterActivity.this, NavActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    }

    /**
     * Only request code 1 with result code 1 is handled, and it reads the "name" extra into the
     * referral field; other results fall through to the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && resultCode == 1) {
           sponsorText.setText(intent.getExtras().getString("name"));
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Used by the toolbar's up arrow; asks for confirmation before finish(), and cancelling leaves
     * the form as it is.
     */
    @Override
    public void onBackPressed(){
        androidx.appcompat.app.AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogtheme).create();
        alertDialog.setMessage("Apakah Anda ingin keluar?");
        alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, "Ya",
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
        alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE, "batal",
                (dialog, which) -> {
                    dialog.dismiss();
                });

        alertDialog.show();
    }
    /**
     * Handles the hardware back key itself with a separate confirmation dialog whose negative
     * button does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            new AlertDialog.Builder(this, R.style.AlertDialogtheme).setMessage("Anda belum menyelesaikan pendaftaran, Apakah Anda yakin ingin keluar?")
                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();

                        }
                    })
                    .setNegativeButton("Tidak", null)
                    .show();

            // Returning true consumes the key, so for the back key this dialog replaces the one in
            // onBackPressed.
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }
}
