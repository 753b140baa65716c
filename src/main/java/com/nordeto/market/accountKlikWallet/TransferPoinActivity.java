/*
 * Screen that sends Klik Poin from the signed-in user's balance to another user, with the balance
 * passed in through the "poin" extra. When the recipient field loses focus, checktarget asks the
 * server whether the id exists. The button validates the input, then checkPin asks the server
 * whether the user has a PIN and either offers to create one or opens PinInputActivity.
 * onActivityResult takes the entered PIN and calls transferpoin, which uses the recipient and
 * amount held in mTarget and mNominal across that round trip. Every request body is Gson JSON
 * encrypted by CryptoCustom, keyed with the first 16 characters of the access token, and replies
 * are decrypted the same way.
 */
package com.nordeto.market.accountKlikWallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.model.CheckSenderTransWalletResponse;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.pin.PinInputActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class TransferPoinActivity extends AppCompatActivity {
    EditText et_userTarget, et_nominal;
    TextView balanceUserText,minimal,tv1;
    Button bt_transfer;
    /**
     * pointext is only set when the intent has extras (default "0"). It is later read with
     * Integer.parseInt, so it must hold a whole-number string. latitude and longitude stay empty
     * when nothing was stored.
     */
    String pointext,latitude="",longitude="";
    ProgressDialog requestDialog;
    /**
     * pinUser, mTarget and mNominal carry one transfer across the PIN screen: checkPin fills the
     * last two, and onActivityResult adds the PIN.
     */
    private String pinUser = "";
    private String mTarget = "";
    private String mNominal = "";
    ProgressBar pb1;
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_wallet);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Isi Poin User");
            toolbar.setNavigationOnClickListener((view) -> onBackPressed());
        }
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            pointext = bundle.getString("poin", "0");
        }
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Location comes from the "mypref" preferences rather than a live fix, and is sent with
        // the transfer as location_x (longitude) and location_y (latitude).
        latitude= sharedpreferences.getString("latitude","");
        longitude=sharedpreferences.getString("longitude","");

        minimal = findViewById(R.id.minimal);
        minimal.setVisibility(View.VISIBLE);

        tv1 = findViewById(R.id.tv1);
        tv1.setText("Saldo Klik Poin");

        balanceUserText = findViewById(R.id.balanceUserText);
        balanceUserText.setText(pointext + " Klik Poin");

        pb1= findViewById(R.id.pb1);
        pb1.setVisibility(View.GONE);

        et_userTarget = findViewById(R.id.et_userTarget);
        et_userTarget.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The recipient is checked only when focus leaves the field, not on each
                // keystroke. Here the name is trimmed but not lowercased, unlike on the button
                // path.
                if(!hasFocus){
                    String username = et_userTarget.getText().toString().trim();
                    if(username.equals("")){
                        et_userTarget.setError("Tidak boleh kosong");
                    }else{
                        checktarget(username);
                    }
                }
            }
        });
        et_nominal = findViewById(R.id.et_nominal);
        et_nominal.setHint("Poin yang dikirim");
        bt_transfer = findViewById(R.id.bt_transfer);
        bt_transfer.setText("Isi Poin User");

        bt_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recipient is lowercased before it is sent, so "Budi" and "budi" name the
                // same target.
                String username_target = et_userTarget.getText().toString().trim().toLowerCase();
                String nominal = et_nominal.getText().toString().trim();

                et_userTarget.setError(null);
                et_nominal.setError(null);

                if (username_target.length() <= 0) {
                    et_userTarget.setError(getResources().getString(R.string.blank));
                    et_userTarget.requestFocus();
                } else if (nominal.length() <= 0) {
                    et_nominal.setError(getResources().getString(R.string.blank));
                    et_nominal.requestFocus();
                }
                else if (Double.parseDouble(nominal)<50) {
                    Toast.makeText(getApplicationContext(),"Maaf, Minimal isi poin 50", Toast.LENGTH_LONG).show();
                }
                else if (Double.parseDouble(nominal)>Integer.parseInt(pointext)) {
                    Toast.makeText(getApplicationContext(), "Maaf, Poin anda tidak mencukupi", Toast.LENGTH_LONG).show();
                } else{
                    checkPin(username_target,nominal);

                }

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // onPause also runs when PinInputActivity opens, so pinUser is cleared then.
        // onActivityResult sets it again on return, and mTarget and mNominal are left alone so the
        // transfer can still use them.
        if (requestDialog != null) {
            if (requestDialog.isShowing())
                requestDialog.dismiss();
        }
        pinUser = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed so its window is not left attached to a destroyed activity.
        if (requestDialog != null) {
            if (requestDialog.isShowing())
                requestDialog.dismiss();
        }
        pinUser = "";
    }

    /**
     * The validated target and amount are stored in fields because the transfer continues in
     * onActivityResult, after the PIN screen returns, not inside this call.
     */
    private void checkPin(final String username_target, final String nominal) {
        mTarget = username_target;
        mNominal = nominal;

        // The dialog cannot be cancelled by the user. Both callbacks below dismiss it.
        requestDialog = ProgressDialog.show(TransferPoinActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);

        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        // This request carries no data of its own: Gson turns null into the text "null", which is
        // encrypted with the same token-derived key as the other requests.
        api.checkPin(new TypedString( crypt.encrypt( new Gson().toJson(null), Constants.token.access_token.substring(0, 16) )), new Callback<Response>() {
            @Override
            public void success(Response serverResponse, Response response) {
                // The raw body bytes are read as a string, and every double-quote character is
                // removed before decrypting, such as quotes wrapping a JSON string.
                String output = new String(((TypedByteArray) serverResponse.getBody()).getBytes());

                // The reply is read into TransferPoin only for its pinuser field.
                TransferPoin result = new Gson().fromJson(crypt.decrypt(output.replace("\"",""), Constants.token.access_token.substring(0, 16) ), TransferPoin.class);
                requestDialog.dismiss();

                // Only the exact string "false" leads to the create-PIN dialog. Any other value
                // opens PIN entry.
                if (result.pinuser.equals("false")) {
                    //alert CreatePin
                    new AlertDialog.Builder(TransferPoinActivity.this, R.style.AlertDialogtheme)
                        .setMessage("Anda Belum Mempunyai PIN Silahkan membuat PIN terlebih dahulu")
                        .setCancelable(true)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // This screen is not finished, so the user returns here after
                                // creating a PIN and must press the button again.
                                Intent intent1 = new Intent(getApplicationContext(), CreateEditPinActivity.class);
                                intent1.putExtra("title", "Buat Pin Baru");
                                intent1.putExtra("value", "create");
                                startActivity(intent1);
                            }
                        })
                        .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
                } else {
                    //open pin
                    Intent i = new Intent(TransferPoinActivity.this, PinInputActivity.class);
                    // Request code 121 is the value onActivityResult matches to start the
                    // transfer.
                    startActivityForResult(i, 121);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog is closed and the error is only logged. No message is
                // shown, and mTarget and mNominal keep their values until the next checkPin
                // overwrites them.
                requestDialog.dismiss();
                error.printStackTrace();
                System.out.println("eror checkPin= "+ error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The transfer runs only for request 121 with RESULT_OK and non-null data. Any other
        // result code clears pinUser, so nothing is sent.
        if(requestCode == 121) {
            if(resultCode == RESULT_OK){
                //get data from the intent.
                if (data!=null){
                    pinUser = data.getStringExtra("pin");
                    // transfer poin
                    transferpoin(mTarget,mNominal,pinUser);
                }
            } else {
                pinUser = "";

            }
        }
    }

    /**
     * This builds the transfer payload from the arguments plus the stored location and device id,
     * then sends it encrypted.
     */
    private void transferpoin(final String username_target, final String nominal, final String pin) {
        requestDialog = ProgressDialog.show(TransferPoinActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);

        TransferPoin tpo = new TransferPoin();
        tpo.pin = pin;
        tpo.usernameto = username_target;
        tpo.point = nominal;
        tpo.location_x = longitude;
        tpo.location_y = latitude;
        // noph carries the device's Settings.Secure ANDROID_ID.
        tpo.noph = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        api.transferPoin(new TypedString( crypt.encrypt( new Gson().toJson(tpo), Constants.token.access_token.substring(0, 16) )), new Callback<Response>() {
            @Override
            public void success(Response serverResponse, Response response) {
                // Saved state is cleared as soon as any server reply arrives, so a retry goes
                // through validation and PIN entry again.
                mNominal ="";
                mTarget ="";
                pinUser = "";

                requestDialog.dismiss();
                String output = new String(((TypedByteArray) serverResponse.getBody()).getBytes());

                crypt.decrypt(output.replace("\"",""), Constants.token.access_token.substring(0, 16) );
                CheckSenderTransWalletResponse result = new Gson().fromJson(crypt.decrypt(output.replace("\"",""), Constants.token.access_token.substring(0, 16) ), CheckSenderTransWalletResponse.class);
                // When sukses is "true", the server's msg is shown in a dialog that can't be
                // dismissed by tapping outside, and OK closes the screen. Otherwise msg is toasted
                // and the form stays open for corrections.
                if (result.sukses.equals("true")) {
                    new AlertDialog.Builder(TransferPoinActivity.this, R.style.AlertDialogtheme)
                            .setMessage(result.msg)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            }).show();
                }else{
                    Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void failure(RetrofitError error) {
                // On a network or HTTP failure, all three saved values are cleared and a generic
                // failure toast is shown.
                error.printStackTrace();
                pinUser = "";
                requestDialog.dismiss();
                System.out.println("error= "+ error);
                Toast.makeText(getApplicationContext(), "Gagal Transfer", Toast.LENGTH_LONG).show();
                mNominal ="";
                mTarget ="";

            }
        });
    }

    /**
     * The spinner pb1 shows while this lookup is pending and is hidden in both callbacks.
     */
    private void checktarget(final String username_target) {
        CheckTarget cto = new CheckTarget();
        pb1.setVisibility(View.VISIBLE);
        cto.username = username_target;

        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        api.checkRecipient(new TypedString( crypt.encrypt( new Gson().toJson(cto), Constants.token.access_token.substring(0, 16) )), new Callback<Response>() {
            @Override
            public void success(Response serverResponse, Response response) {
                pb1.setVisibility(View.GONE);

                String output = new String(((TypedByteArray) serverResponse.getBody()).getBytes());

                crypt.decrypt(output.replace("\"",""), Constants.token.access_token.substring(0, 16) );

                CheckSenderTransWalletResponse result = new Gson().fromJson(crypt.decrypt(output.replace("\"",""), Constants.token.access_token.substring(0, 16) ), CheckSenderTransWalletResponse.class);
                // Only a negative answer changes the UI, by marking the field. The next button
                // press clears that error before validating again.
                if (result.userrecipient.equals("true")) {

                }else{

                    et_userTarget.setError("ID tidak terdaftar");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                pb1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * CheckTarget is serialized as a JSON object with a single username field.
     */
    private class CheckTarget {
        String username;
    }

    /**
     * TransferPoin serves both as the transfer request and as the type the checkPin reply is
     * parsed into. Gson leaves null fields out by default, so fields that are never set (such as
     * msg and pinuser) are not sent.
     */
    private class TransferPoin {
        String msg;
        String pinuser;
        String usernameto;
        String pin;
        String point;
        String location_x;
        String location_y;
        String noph;

    }
}
