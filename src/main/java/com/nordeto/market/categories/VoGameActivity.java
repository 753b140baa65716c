/*
 * Runs the game voucher flow with two server calls. Each call sends a JSON payload encrypted with
 * the first 16 characters of the access token and decrypts the reply with the same key. onCreate
 * clears the shared nominal statics and loads the game list, and every successful load refills the
 * spinner, the PIN flags and the nominal grid. The buy button walks a fixed chain of checks and
 * only then calls buyVoucher. Login, PIN entry and PIN creation return through onActivityResult as
 * request codes 1, 121 and 212, which reload the list, resume the purchase or update the PIN flag.
 */
package com.nordeto.market.categories;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.categories.payment.common.BuyPulsaResponse;
import com.nordeto.market.categories.payment.common.ProviderBalance;
import com.nordeto.market.categories.payment.common.ProviderResponse;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.widget.GridSpacingItemDecoration;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.login.LoginActivity;
import com.nordeto.market.orderHistory.HistoryOrderActivity;
import com.nordeto.market.pin.PinInputActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Game voucher purchase: pick a game, type the game ID, pick a nominal and pay from the wallet,
 * with the PIN when the server asks for one. NominalAdapter writes the chosen nominal into the
 * statics below.
 */
public class VoGameActivity extends AppCompatActivity {

    /**
     * These are static, so a value can outlive this screen. onCreate and every successful game
     * load clear them, so the nominal check on buy fails until a nominal is picked from the
     * current grid.
     */
    public static String codepulsa = "";
    public static String nominal = "";
    public static String price = "";

    /**
     * Both come from the launching intent and are sent unchanged: tipe as name_menu in the
     * purchase, and jenis in both payloads. Without extras they stay empty.
     */
    private String tipe = "";
    private String jenis = "";
    /**
     * Holds the code of the game the server last reported as chosen. The spinner listener compares
     * against it to skip reloads, and buyVoucher sends it as the provider.
     */
    private String chooseprovider = "";
    /**
     * Holds the PIN from PinInputActivity only until the next buyVoucher call clears it, so each
     * purchase on a PIN account asks for it again.
     */
    private String myPin = "";
    /**
     * Both are set by each successful game load, and existPin is also overwritten by the PIN
     * creation result.
     */
    private boolean usePin;
    private boolean existPin;
    /**
     * Kept in the same order as the spinner entries, so a spinner position indexes this list
     * directly.
     */
    private List<ProviderBalance> providers = new ArrayList<>();

    private SharedPreferenceCredentials pref;
    private ProgressDialog requestDialog;
    private Spinner providerSpinner;
    private EditText numberText;
    private RecyclerView rvNominal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vo_game);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Voucher Game");
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        Bundle b = getIntent().getExtras();
        numberText = findViewById(R.id.number);
        if (b != null) {
            tipe = b.getString("tipe", "");
            jenis = b.getString("jenis", "");
            numberText.setText(b.getString("number", ""));
        }
        codepulsa = "";
        nominal = "";
        price = "";
        pref = new SharedPreferenceCredentials(this);

        rvNominal = findViewById(R.id.rv_nominal);
        rvNominal.setLayoutManager(new GridLayoutManager(this, 2));
        rvNominal.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dpToPx(8), true));

        providerSpinner = findViewById(R.id.providerSpinner);
        providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the adapter and selection after a load also reaches this callback, and
                // because chooseprovider already holds that code, no second request follows. If
                // the server's code matches no entry, the selection falls back to index 0, whose
                // code differs, so the first game gets loaded.
                String code = providers.get(position).codeprovider;
                if (!code.equals(chooseprovider)) {
                    getProviderGame(code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button buy = findViewById(R.id.buy);
        buy.setOnClickListener(v -> {
            // Only the first failing check acts. Login comes before the PIN check because a login
            // reloads the list and so refreshes usePin and existPin.
            if (numberText.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "ID game harus diisi", Toast.LENGTH_SHORT).show();
            } else if (nominal.isEmpty()) {
                Toast.makeText(this, "Nominal harus dipilih", Toast.LENGTH_SHORT).show();
            } else if (!pref.isLoggedIn()) {
                startActivityForResult(new Intent(this, LoginActivity.class), 1);
            } else if (usePin && myPin.isEmpty()) {
                // With a PIN on record, the user enters it. Otherwise a PIN is created first, but
                // creation only updates existPin, so the user presses buy again and then gets the
                // entry screen.
                if (existPin) {
                    startActivityForResult(new Intent(this, PinInputActivity.class), 121);
                } else {
                    Intent intent = new Intent(this, CreateEditPinActivity.class);
                    intent.putExtra("title", "Buat PIN Baru");
                    intent.putExtra("value", "create");
                    startActivityForResult(intent, 212);
                }
            } else {
                buyVoucher();
            }
        });

        getProviderGame("");
    }

    /**
     * Loads the games and the nominals of the chosen one; an empty code lets the server choose.
     */
    private void getProviderGame(String provider) {
        // The progress dialog sits in a field shared with buyVoucher, and each callback dismisses
        // whichever dialog was shown last.
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        ProviderResponse payload = new ProviderResponse();
        payload.user = pref.getUserName();
        payload.jenis = jenis;
        payload.provider = provider;
        final CryptoCustom crypt = new CryptoCustom();
        // This needs an access_token of at least 16 characters; a shorter one makes substring
        // throw before any request is sent.
        final String key = Constants.token.access_token.substring(0, 16);
        RestGenerator.createServicePulsa(MyApi.class, Constants.token).listprovidergame(new TypedString(crypt.encrypt(new Gson().toJson(payload), key)), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if (requestDialog.isShowing()) requestDialog.dismiss();
                // The raw body is read as bytes and every double quote is stripped. The rest is
                // decrypted with the same key before Gson parses it.
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                ProvGame res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), key), ProvGame.class);
                // On a rejected load only the message shows, and the flags, grid and chosen
                // nominal keep their earlier values.
                if (!res.sukses) {
                    Toast.makeText(VoGameActivity.this, res.msg, Toast.LENGTH_LONG).show();
                    return;
                }
                usePin = res.use_pin;
                existPin = res.isexitspin;
                chooseprovider = res.chooseprovider;
                providers = res.providerlist;
                List<String> names = new ArrayList<>();
                int selected = 0;
                // selected ends at the last entry whose code matches chooseprovider, or stays 0.
                // For example, codes [A, B, C] with chooseprovider B give selected 1.
                for (int i = 0; i < providers.size(); i++) {
                    names.add(providers.get(i).namaprovider);
                    if (providers.get(i).codeprovider.equals(chooseprovider)) selected = i;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(VoGameActivity.this, android.R.layout.simple_spinner_dropdown_item, names);
                providerSpinner.setAdapter(adapter);
                providerSpinner.setSelection(selected);

                codepulsa = "";
                nominal = "";
                price = "";
                rvNominal.setAdapter(new NominalAdapter(res.nominal, VoGameActivity.this));
            }

            @Override
            public void failure(RetrofitError error) {
                if (requestDialog.isShowing()) requestDialog.dismiss();
                error.printStackTrace();
                Toast.makeText(VoGameActivity.this, getString(R.string.no_respon), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void buyVoucher() {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        BuyPulsaResponse payload = new BuyPulsaResponse();
        payload.user = pref.getUserName();
        payload.provider = chooseprovider;
        payload.number = numberText.getText().toString().trim();
        // The device's ANDROID_ID goes out as noph alongside the typed game ID.
        payload.noph = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        payload.codepulsa = codepulsa;
        payload.nominal = nominal;
        payload.price = price;
        payload.jenis = jenis;
        payload.name_menu = tipe;
        payload.pin = myPin;
        // Cleared as soon as it is copied into the payload, so a retry after any outcome asks for
        // the PIN again.
        myPin = "";
        final CryptoCustom crypt = new CryptoCustom();
        final String key = Constants.token.access_token.substring(0, 16);
        RestGenerator.createServicePulsa(MyApi.class, Constants.token).buyvouchergame(new TypedString(crypt.encrypt(new Gson().toJson(payload), key)), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if (requestDialog.isShowing()) requestDialog.dismiss();
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                BuyPulsaResponse res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), key), BuyPulsaResponse.class);

                View view = getLayoutInflater().inflate(R.layout.popup_response, null);
                Glide.with(VoGameActivity.this).load(res.sukses ? R.mipmap.berhasil : R.mipmap.gagal)
                        .into((ImageView) view.findViewById(R.id.imageRegister));
                TextView msg = view.findViewById(R.id.msg);
                msg.setText(res.msg);
                msg.setVisibility(View.VISIBLE);
                Button ok = view.findViewById(R.id.goToButton);
                ok.setText("Ok");
                final AlertDialog dialog = new AlertDialog.Builder(VoGameActivity.this, R.style.AlertDialogtheme).setView(view).create();
                // A failed purchase only closes the popup, leaving the typed ID and chosen nominal
                // in place for another try.
                ok.setOnClickListener(v -> {
                    dialog.dismiss();
                    // A successful purchase shows up in the order history.
                    if (res.sukses) {
                        startActivity(new Intent(VoGameActivity.this, HistoryOrderActivity.class).putExtra("tab", 1));
                        finish();
                    }
                });
                dialog.show();
            }

            @Override
            public void failure(RetrofitError error) {
                if (requestDialog.isShowing()) requestDialog.dismiss();
                error.printStackTrace();
                AlertDialog dialog = new AlertDialog.Builder(VoGameActivity.this, R.style.AlertDialogtheme).create();
                dialog.setTitle("Koneksi Tidak Stabil");
                dialog.setMessage("Silahkan cek status transaksi di histori belanja Anda");
                // A transport failure leaves the outcome unknown here, so OK opens the history tab
                // instead of retrying, and this screen stays open underneath.
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (d, which) ->
                        startActivity(new Intent(VoGameActivity.this, HistoryOrderActivity.class).putExtra("tab", 1)));
                dialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading with the current game also clears the chosen nominal, so after login the user
        // picks it again before buying.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The PIN state belongs to the user who just logged in.
            Constants.token = pref.getToken();
            getProviderGame(chooseprovider);
        } else if (requestCode == 121 && resultCode == Activity.RESULT_OK && data != null) {
            // Only an OK result carrying data gets here, and the PIN is used at once for the
            // purchase, which then clears it.
            myPin = data.getStringExtra("pin");
            buyVoucher();
        } else if (requestCode == 212) {
            // Any non-OK result, including a cancelled creation, marks the PIN as missing, so the
            // next buy opens creation again.
            existPin = resultCode == Activity.RESULT_OK;
        }
    }
}
