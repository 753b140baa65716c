/*
 * Edits full name, gender and birth date for the signed-in user and sends them to the server. The
 * profile arrives as JSON in the data extra and pre-fills the form, and a date picker writes
 * yyyy-MM-dd text into the birth field. On update, the checked radio button's label becomes M or
 * F, and updateProfile encrypts the fields with the token key and posts them. A successful reply
 * returns RESULT_OK, which makes ProfileActivity reload, while a 401 or 403 logs the user out.
 */
package com.nordeto.market.userprofile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class UserProfileActivity extends AppCompatActivity {

    /**
     * butterknife untuk memudahkan memanggil object dan fungsi view m* , contoh kalau kita mau
     * ngeset text dari object TextView mUser tinggal panggil aja mUser.setText
     */
    @BindView(R.id.profil_user) TextView mUser;
    @BindView(R.id.profile_fullname) EditText mFullName;
    @BindView(R.id.genderlayout) RadioGroup mGenderGroup;
    @BindView(R.id.birthdate) EditText mBirth;
    @BindView(R.id.malechoice) RadioButton mMale;
    @BindView(R.id.femalechoice) RadioButton mFemale;
    @BindView(R.id.update) Button mUpdate;
    /**
     * tambahkan toolbar untuk keperluan fungsi back
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    private SharedPreferenceCredentials pref;
    private static final String TAG = "UserProfileActivity";
    /**
     * Profile parsed from the data extra; null when the extra is absent or holds JSON null.
     */
    private GetProfileResponse res;
    /**
     * Set as non-cancelable while an update is in flight, so back cannot dismiss it until a reply
     * or failure closes it.
     */
    private ProgressDialog requestDialog;
    /**
     * Gender code sent to the server; it starts empty and keeps its last value when the checked
     * label matches neither Pria nor Wanita.
     */
    private String gen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        /**
         * Object oleh Butterknife bind disini
         */
        ButterKnife.bind(this);
        /**
         * pemanggilan class SharedPreferences
         */
        pref = new SharedPreferenceCredentials(UserProfileActivity.this);

        setSupportActionBar(toolbar);
        if(toolbar != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Ubah Profil");
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        /**
         * get data dari profil oleh ProfileActivity dan di pas kan ke semua object2 yang ada di layout
         */
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            // A missing data string or JSON null gives null here, which the next check skips.
            res = new Gson().fromJson(bun.getString("data"), GetProfileResponse.class);
            if (res != null) {
                mFullName.setText(res.fullname);
                // Accepts m or M and f or F; the group's first child is checked for m and the
                // second for f, and any other value leaves both unchecked.
                if (res.gender.equals("m") || res.gender.equals("M")) {
                    RadioButton b = (RadioButton) mGenderGroup.getChildAt(0);
                    b.setChecked(true);
                } else if (res.gender.equals("f") || res.gender.equals("F")) {
                    RadioButton b = (RadioButton) mGenderGroup.getChildAt(1);
                    b.setChecked(true);
                }
                mBirth.setText(res.birthdate);

            }
        }

        mUser.setText(pref.getUserName());
        // Dates are written as year-month-day with zero-padded fields, e.g. 1990-05-07.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The picker is built once here and opens at the current date, not at the date already in
        // the field.
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            // monthOfYear is zero-based like Calendar.MONTH, so year 1990, month 4 and day 7
            // becomes 1990-05-07.
            newDate.set(year, monthOfYear, dayOfMonth);
            mBirth.setText(format.format(newDate.getTime()));
        };
        DatePickerDialog dialog = new DatePickerDialog(this , date, myCalendar.get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        mBirth.setOnClickListener(view -> dialog.show());

        mUpdate.setOnClickListener(view -> {
            // With nothing checked the id is -1, findViewById finds no view, and the toast below
            // asks for a gender.
            int selected = mGenderGroup.getCheckedRadioButtonId();
            RadioButton radioButton = findViewById(selected);

            if(radioButton == null){
                Toast.makeText(UserProfileActivity.this, "Pilih jenis kelamin", Toast.LENGTH_SHORT).show();
            }
            else{
                // Matching uses the button's visible text, so renaming the labels changes what
                // gets sent.
                if(radioButton.getText().toString().equals("Pria")){
                    gen = "M";
                }else if(radioButton.getText().toString().equals("Wanita")){
                    gen = "F";
                }

                // Birth date and full name are sent exactly as typed.
                updateProfile(pref.getToken(), pref.getUserName(), gen, mBirth.getText().toString(), mFullName.getText().toString());

            }
        });

    }

    /**
     * Packs the fields into an UpdateProfileResponse used as the request body, encrypts its JSON
     * with the first 16 characters of access_token and posts it. The same key decrypts the reply
     * after its double quotes are stripped.
     */
    void updateProfile(AccessToken token, String username, String gender, String birth, String full) {
        requestDialog = ProgressDialog.show(UserProfileActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);
        UpdateProfileResponse update = new UpdateProfileResponse();
        /**
         * siapkan Gson untuk convert object konstruktor di atas ke dalam json string nantinya
         */
        update.username = username;
        update.sqlgender = gender;
        update.birthdate = birth;
        update.fullname = full;
        /**
         * encrypt data yang sudah dirubah ke json lalu dikirim
         */
        CryptoCustom crypt = new CryptoCustom();
        Log.d(TAG, "updateProfile: " + new Gson().toJson(update));
        RestGenerator.createServiceUser(MyApi.class, token).updateProfile(new TypedString(crypt.encrypt(new Gson().toJson(update),
                token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if(requestDialog.isShowing()){
                    requestDialog.dismiss();
                }

                TypedByteArray typedByteArray = (TypedByteArray) response.getBody();
                String responseBody = new String(typedByteArray.getBytes());
                UpdateProfileResponse res = new Gson().fromJson(crypt.decrypt(responseBody.replace("\"", ""), token.access_token.substring(0, 16)), UpdateProfileResponse.class);
                Log.d("debug ", "dec " + crypt.decrypt(responseBody.replace("\"", ""), token.access_token.substring(0, 16)));
                // RESULT_OK is set before finish so ProfileActivity's request 212 sees it; when
                // sukses is false, the server message is shown and the form stays open.
                if(res.sukses){
                    setResult(RESULT_OK, new Intent());
                    finish();
                    Toast.makeText(UserProfileActivity.this, res.message, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(UserProfileActivity.this, res.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError e) {
                if(requestDialog.isShowing()){
                    requestDialog.dismiss();
                }

                e.printStackTrace();
                // The generic toast shows for every failure, including a 401 or 403 that also logs
                // out below.
                Toast.makeText(UserProfileActivity.this, "Oops", Toast.LENGTH_SHORT).show();
                RequestTokenGuestIfTokenUserDeleted(e);
            }
        });
    }

    /**
     * Handles failures the same way ProfileActivity does: only HTTP 401 or 403 logs out and
     * restarts NavActivity with the task cleared, and a failure without a response does nothing.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError e){
        if (e.getResponse() != null) {
            int status = e.getResponse().getStatus();
            if (status != 0) {
                if (status == 401 || status == 403) {
                    SharedPreferenceCredentials pref = new SharedPreferenceCredentials(this);
                    pref.logoutUser();
                    Intent intent = new Intent(this, NavActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        }
    }
}
