/*
 * Screen that sends wallet balance (shown as a price) to another user, following the same flow as
 * the point transfer. The balance comes from the "wallet" extra and is parsed to a Double. The
 * recipient is checked on focus loss, input is validated on the button, the server is asked
 * whether a PIN exists, PinInputActivity collects it, and onActivityResult sends the transfer
 * using the saved mTarget and mNominal. Request bodies and replies are encrypted and decrypted by
 * CryptoCustom with the first 16 characters of the access token as key. The transfer request uses
 * RestGenerator.createServiceTimeOut, and the success callbacks of checkPin and the transfer skip
 * their work once the activity is destroyed.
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

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class TransferWalletActivity extends AppCompatActivity {
    EditText et_userTarget, et_nominal;
    TextView balanceUserText;
    Button bt_transfer;
    /**
     * wallet holds the parsed balance and is used both for the display and for the balance check
     * on the button.
     */
    Double wallet;
    String wallettext,latitude="",longitude="";
    ProgressDialog requestDialog;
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
            getSupportActionBar().setTitle("Isi Saldo User");
            toolbar.setNavigationOnClickListener((view) -> onBackPressed());
        }
        Bundle bundle = getIntent().getExtras();
        //Extract the data…
        if(bundle!=null) {
            wallettext = bundle.getString("wallet", "0");
            // Double.valueOf accepts decimal text, so a balance such as "15000.50" is kept with
            // its fraction for the comparison below.
            wallet = Double.valueOf(wallettext);
        }
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The location is read from shared preferences and is empty if nothing was stored. It is
        // sent as location_x (longitude) and location_y (latitude).
        latitude= sharedpreferences.getString("latitude","");
        longitude=sharedpreferences.getString("longitude","");

        balanceUserText = findViewById(R.id.balanceUserText);
        // This line requires the launching intent to carry extras, since wallet is only assigned
        // in that branch. Locale.US with "%,.0f" groups thousands with commas and drops the
        // fraction, then commas become dots: 1234567.0 gives "1,234,567" and then "1.234.567". The
        // result is inserted into R.string.price. Rounding means 1500.6 shows as "1.501".
        balanceUserText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", wallet.doubleValue()).replace(",",".")));

        pb1= findViewById(R.id.pb1);
        pb1.setVisibility(View.GONE);

        et_userTarget = findViewById(R.id.et_userTarget);
        et_userTarget.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The check fires only when focus leaves the field. The name is trimmed here but
                // lowercased only on the button path.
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
        bt_transfer = findViewById(R.id.bt_transfer);

        bt_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username_target = et_userTarget.getText().toString().trim().toLowerCase();
                String nominal = et_nominal.getText().toString().trim();

                et_userTarget.setError(null);
                et_nominal.setError(null);

                // Checks run in order and only the first failure is reported. The amount is read
                // as a double to compare with the balance: with 15000.0, "12000" passes and
                // "20000" is refused.
                if (username_target.length() <= 0) {
                    et_userTarget.setError(getResources().getString(R.string.blank));
                    et_userTarget.requestFocus();
                } else if (nominal.length() <= 0) {
                    et_nominal.setError(getResources().getString(R.string.blank));
                    et_nominal.requestFocus();
                }
                else if (Double.parseDouble(nominal)<10000) {
                    Toast.makeText(getApplicationContext(),"Maaf, Minimal isi saldo Rp 10.000", Toast.LENGTH_LONG).show();
                }
                else if (Double.parseDouble(nominal)>wallet) {
                    Toast.makeText(getApplicationContext(), "Maaf, Saldo anda tidak mencukupi", Toast.LENGTH_LONG).show();
                } else{
                    checkPin(username_target,nominal);

                }

            }
        });

    }

    /**
     * The validated recipient and amount are kept in fields because the transfer is sent later,
     * from onActivityResult.
     */
    private void checkPin(final String username_target, final String nominal) {
        mTarget = username_target;
        mNominal = nominal;

        requestDialog = ProgressDialog.show(TransferWalletActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);

        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        // The body is the encryption of Gson's "null", so the request carries no data of its own.
        api.checkPin(new TypedString( crypt.encrypt( new Gson().toJson(null), Constants.token.access_token.substring(0, 16) )), new Callback<Response>() {
            @Override
            public void success(Response serverResponse, Response response) {
                // A reply that arrives after the screen is destroyed is ignored before any dialog
                // is touched.
                if (isDestroyed()) return;
                String output = new String(((TypedByteArray) serverResponse.getBody()).getBytes());

                // Every double-quote character is stripped from the body before decrypting. The
                // reply is read into TransferWallet only for pinuser.
                TransferWallet result = new Gson().fromJson(crypt.decrypt(output.replace("\"",""), Constants.token.access_token.substring(0, 16) ), TransferWallet.class);
                requestDialog.dismiss();

                // Only the exact string "false" offers PIN creation. Any other value opens PIN
                // entry.
                if (result.pinuser.equals("false")) {
                    //alert CreatePin
                    new AlertDialog.Builder(TransferWalletActivity.this, R.style.AlertDialogtheme)
                            .setMessage("Anda Belum Mempunyai PIN Silahkan membuat PIN terlebih dahulu")
                            .setCancelable(true)
                            .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The create-PIN screen is opened on top of this one, so after
                                    // it the user returns here and presses the button again.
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
                    Intent i = new Intent(TransferWalletActivity.this, PinInputActivity.class);
                    // Request code 121 ties this launch to the check in onActivityResult.
                    startActivityForResult(i, 121);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog is closed and the error is only logged. The saved
                // recipient and amount stay until checkPin runs again.
                requestDialog.dismiss();
                error.printStackTrace();
                System.out.println("eror checkPin= "+ error);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onPause also runs while PinInputActivity is in front, so pinUser is cleared then and set
        // again in onActivityResult. mTarget and mNominal survive for the transfer.
        if (requestDialog != null) {
            if (requestDialog.isShowing())
                requestDialog.dismiss();
        }
        pinUser = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (requestDialog != null) {
            if (requestDialog.isShowing())
                requestDialog.dismiss();
        }
        pinUser = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 121 with RESULT_OK and non-null data starts the transfer. Any other result
        // code clears pinUser and sends nothing.
        if(requestCode == 121) {
            if(resultCode == RESULT_OK){
                //get data from the intent.
                if (data!=null){
                    pinUser = data.getStringExtra("pin");
                    // transfer wallet
                    transferwallet(mTarget,mNominal,pinUser);
                }
            } else {
                pinUser = "";

            }
        }
    }

    /**
     * The lookup shows pb1 until either callback hides it. A positive answer leaves the field
     * unchanged.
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
                // Any userrecipient other than "true" marks the field. The next button press
                // clears that mark before validating.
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
     * CheckTarget is serialized as a JSON object with only a username field.
     */
    private class CheckTarget {
        String username;
    }

    /**
     * This builds and sends the transfer from the saved recipient and amount, the PIN, the stored
     * location and the device's ANDROID_ID.
     */
    private void transferwallet(final String username_target, final String nominal, final String pin) {
        requestDialog = ProgressDialog.show(TransferWalletActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);

        TransferWallet tw = new TransferWallet();
        tw.pin = pin;
        tw.usernameto = username_target;
        tw.nominal = nominal;
        tw.location_x = longitude;
        tw.location_y = latitude;
        tw.noph = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        final CryptoCustom crypt = new CryptoCustom();

        // The transfer uses createServiceTimeOut, while the PIN and recipient checks use
        // createService.
        MyApi api = RestGenerator.createServiceTimeOut(MyApi.class, Constants.token);
        api.transferWallet(new TypedString( crypt.encrypt( new Gson().toJson(tw), Constants.token.access_token.substring(0, 16) )), new Callback<Response>() {
            @Override
            public void success(Response serverResponse, Response response) {
                // A reply to a closed screen is dropped. Otherwise saved state is cleared on any
                // server reply, before the result is read.
                if (isDestroyed()) return;
                requestDialog.dismiss();
                mTarget = "";
                mNominal = "";
                pinUser = "";
                String output = new String(((TypedByteArray) serverResponse.getBody()).getBytes());

                // The decrypted reply is printed to standard output, then decrypted again for
                // parsing.
                String tesdecrypt = crypt.decrypt(output.replace("\"",""), Constants.token.access_token.substring(0, 16) );
                System.out.println("output1= " + tesdecrypt);
                CheckSenderTransWalletResponse result = new Gson().fromJson(crypt.decrypt(output.replace("\"",""), Constants.token.access_token.substring(0, 16) ), CheckSenderTransWalletResponse.class);
                // When sukses is "true", the server's msg is shown in a dialog that can't be
                // dismissed by tapping outside, and OK closes the screen. Otherwise msg is toasted
                // and the form stays open.
                if (result.sukses.equals("true")) {
                    new AlertDialog.Builder(TransferWalletActivity.this, R.style.AlertDialogtheme)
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
                // On failure only pinUser is cleared. mTarget and mNominal keep their values until
                // the next checkPin replaces them.
                pinUser = "";
                error.printStackTrace();
                requestDialog.dismiss();
                System.out.println("error= "+ error);
                Toast.makeText(getApplicationContext(), "Gagal Transfer", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * TransferWallet is both the transfer request, which sends the amount as "nominal", and the
     * type the checkPin reply is parsed into for pinuser. Gson omits null fields by default, so
     * unset fields are not sent.
     */
    private class TransferWallet {
        String msg;
        String pinuser;
        String usernameto;
        String pin;
        String nominal;
        String location_x;
        String location_y;
        String noph;

    }
}
