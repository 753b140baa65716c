/*
 * Shows an insurance registration summary and submits the registration. On creation it encrypts
 * the payload from the "data" extra, sends it to the confirm endpoint, decrypts the reply into the
 * field res, fills the summary views and copies the reply into registerAsuransi. The confirm
 * button checks that a payment method was chosen. When a wallet check was requested, it compares
 * the wallet balance with the total, then gets a PIN through PinInputActivity or
 * CreateEditPinActivity before doRegister sends the encrypted registration. The confirm reply must
 * have arrived before doRegister runs, and myPin is cleared whenever the screen pauses or a
 * register reply comes back.
 */
package com.nordeto.market.asuransi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.asuransi.model.RegAsuransiReq;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class ConfirmRegisterAsuransiActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.con_name)
    TextView mNama;
    @BindView(R.id.con_email)
    TextView mEmail;
    @BindView(R.id.namapremi)
    TextView mNamaPremi;
    @BindView(R.id.gender)
    TextView mGender;
    @BindView(R.id.kota)
    TextView mKota;
    @BindView(R.id.periodepremi)
    TextView mPeriodePremi;
    @BindView(R.id.birthdate)
    TextView mTanggalLahir;
    @BindView(R.id.nomorhp)
    TextView mHp;
    @BindView(R.id.total)
    TextView mTotal;
    @BindView(R.id.button_confirm)
    Button mButtonDaftar;
    @BindView(R.id.listPay)
    ListView mListPay;
    @BindView(R.id.statusBayar)
    TextView mStatusBayar;
    @BindView(R.id.textView26)
    TextView mKeterangan;
    @BindView(R.id.containerWallet)
    ConstraintLayout mContainerWallet;
    @BindView(R.id.saldo)
    TextView mSaldo;
    @BindView(R.id.textView50)
    TextView mLabelMetode;

    /**
     * Its mSelected field is the index into tipePaymentAsuransis that dataValid checks and
     * doRegister reads.
     */
    private PayArrayAdapter mPayArrayAdapter;
    /**
     * Built by dataRegister from a valid confirm reply and null until then; doRegister fills in
     * its pin and type_payment before serializing it.
     */
    private RequestRegisterAsuransi registerAsuransi;
    private ProgressDialog progressDialog;
    /**
     * Sent encrypted but otherwise unchanged to the confirm endpoint; it stays empty when the
     * intent has no extras.
     */
    private String kirimReq = "";
    /**
     * Holds the confirm reply; doRegister reads its status_bayar to decide whether a payment row
     * must be attached.
     */
    private RegAsuransiReq res;
    /**
     * saldo and total are parsed from the reply's wallet and total_bayar strings and stay 0 until
     * it arrives.
     */
    private double saldo = 0;
    private double total = 0;
    /**
     * mUsePin comes from use_pin and existPin from isexitspin; existPin is also updated by the
     * CreateEditPinActivity result.
     */
    private boolean mUsePin, existPin;
    /**
     * The same list instance is handed to the adapter, so addAll followed by notifyDataSetChanged
     * is enough to show the rows.
     */
    private List<RegAsuransiReq.TipePaymentAsuransi> tipePaymentAsuransis = new ArrayList<>();
    private String nametab = "";
    /**
     * Copied from the reply's status_bayar; the value "apps" makes a payment method mandatory in
     * dataValid.
     */
    private String statusbayar = "";
    /**
     * Read from the "cekwallet" extra; when true, the balance is shown and checked against the
     * total before registering.
     */
    private boolean cekWallet;
    /**
     * PIN returned by PinInputActivity; an empty string means no PIN is held.
     */
    private String myPin = "";
    private String mGenderS ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_register_asuransi);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // When there are no extras, cekWallet stays false and the balance check is skipped
        // entirely.
        if (getIntent().getExtras() != null) {
            kirimReq = getIntent().getExtras().getString("data");
            cekWallet = getIntent().getExtras().getBoolean("cekwallet");
            nametab = getIntent().getExtras().getString("nametab");
        }

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Konfirmasi Pendaftaran");
        }
        mPayArrayAdapter = new PayArrayAdapter(this, tipePaymentAsuransis);
        mListPay.setAdapter(mPayArrayAdapter);
        // Example with cekWallet true and total 75000: a saldo of 50000 opens the top-up prompt,
        // while a saldo of 100000 continues to the PIN step or straight to doRegister.
        mButtonDaftar.setOnClickListener(view -> {
            if (dataValid()) {
                if (cekWallet) {
                    if (saldo < total) {
                        AlertDialog alertbox = new AlertDialog.Builder(this, R.style.AlertDialogtheme).create();
                        alertbox.setCancelable(false);
                        alertbox.setMessage("Saldo KLIK Wallet anda tidak mencukupi untuk transaksi, apakah anda ingin melanjutkan pengisian wallet?");
                        alertbox.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, id) -> {
                            Intent intent = new Intent(this, TopUpWalletActivity.class);
                            startActivity(intent);
                        });
                        alertbox.setButton(DialogInterface.BUTTON_NEGATIVE, "BATAL", (dialog, id) -> dialog.dismiss());
                        alertbox.show();
                    } else {
                        // A PIN is asked for only when the server requires one and none is held.
                        // Otherwise doRegister sends whatever myPin holds.
                        if (myPin.isEmpty() && mUsePin) {
                            if (existPin) {
                                // Request code 121 is handled in onActivityResult, which stores
                                // the PIN and calls doRegister itself.
                                startActivityForResult(new Intent(ConfirmRegisterAsuransiActivity.this, PinInputActivity.class), 121);
                            } else {
                                // Creating a PIN only sets existPin on return. The user has to
                                // press the button again and will then be sent to
                                // PinInputActivity.
                                Intent intent = new Intent(ConfirmRegisterAsuransiActivity.this, CreateEditPinActivity.class);
                                intent.putExtra("title", "Buat PIN Baru");
                                intent.putExtra("value", "create");
                                startActivityForResult(intent, 212);
                            }
                        } else {
                            doRegister();
                        }
                    }
                } else {
                    doRegister();
                }
            }
        });
        // The confirm request starts as soon as the views are bound; it fills res and
        // registerAsuransi, which the button path depends on.
        confirmRegistrasi();
    }

    /**
     * Passes when no payment list applies. For "apps" it fails while mSelected is still -1,
     * meaning no row has been picked.
     */
    private boolean dataValid() {
        if (statusbayar.equals("apps")) {
            if (mPayArrayAdapter.mSelected < 0) {
                Toast.makeText(this, "Pilih Metode Pembayaran", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Android delivers onActivityResult before onResume, so clearing here on launching
     * PinInputActivity does not erase the PIN it returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        myPin = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPin = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with data stores the PIN and registers at once. An OK result without data
        // does nothing, and any other result clears the PIN.
        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    myPin = data.getStringExtra("pin");
                    doRegister();
                }
            } else {
                myPin = "";
            }
        }
        // Any result other than OK, including the user backing out, marks the PIN as not existing,
        // so the next press opens the create screen again.
        if (requestCode == 212) {
            if (resultCode == RESULT_OK) {
                existPin = true;
            } else {
                existPin = false;
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, attaches the chosen payment id and the PIN,
     * serializes registerAsuransi with Gson, encrypts it and posts it to the register endpoint.
     */
    private void doRegister() {
        progressDialog = new ProgressDialog(ConfirmRegisterAsuransiActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Reads the field res from the confirm reply; the selected index is valid here because
        // dataValid already rejected -1 for "apps".
        if (res.status_bayar.equals("apps")) {
            registerAsuransi.type_payment = tipePaymentAsuransis.get(mPayArrayAdapter.mSelected).id;
        }
        registerAsuransi.pin = myPin;
        CryptoCustom cryptoCustom = new CryptoCustom();
        // The key is the first 16 characters of the access token; the reply is decrypted with the
        // same key.
        TypedString typedString = new TypedString(cryptoCustom.encrypt(new Gson().toJson(registerAsuransi),
                Constants.token.access_token.substring(0, 16)));


        RestGenerator.createServiceAsuransi(MyApi.class, Constants.token)
                .registerAsuransi(typedString, new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        // The PIN is discarded as soon as any reply arrives, so a retry after a
                        // failure asks for it again when one is required.
                        myPin = "";
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        CryptoCustom cryptoCustom1 = new CryptoCustom();
                        // The body is read as raw bytes, and every double-quote character is
                        // removed before decrypting.
                        String temp = new String(((TypedByteArray) response.getBody()).getBytes());

                        Gson gson = new Gson();
                        // This local res shadows the field, so the confirm reply held in the field
                        // stays unchanged.
                        RegAsuransiReq res = gson.fromJson(cryptoCustom1.decrypt(temp.replace("\"", ""),
                                Constants.token.access_token.substring(0, 16)), RegAsuransiReq.class);


                        // On success the user confirms the message and is taken to the history
                        // screen for the returned id_company.
                        if (res.valid) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmRegisterAsuransiActivity.this, R.style.AlertDialogtheme);
                            builder.setMessage(res.msg);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    finish();
                                    startActivity(new Intent(getApplicationContext(), HistoryAsuransiActivity.class).putExtra("id_company", res.id_company));


                                }
                            });
                            builder.create().show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmRegisterAsuransiActivity.this, R.style.AlertDialogtheme);
                            builder.setMessage(res.msg);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A message containing "Pin" leaves this screen open so the
                                    // user can try again. Other failures close it and return to
                                    // the registration form if isActive is true, or to NavActivity
                                    // otherwise.
                                    if (!res.msg.contains("Pin")) {
                                        finish();
                                        if (res.isActive) {
                                            Intent intent = new Intent(ConfirmRegisterAsuransiActivity.this, RegisterAsuransiActivity.class).putExtra("id_tab", registerAsuransi.id_asuransi_tab)
                                                    .putExtra("namamenu", registerAsuransi.name_menu).putExtra("nametab", registerAsuransi.tab_name);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(ConfirmRegisterAsuransiActivity.this, NavActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            builder.create().show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a network or HTTP error the screen stays open with the entered data,
                        // so pressing the button retries; the PIN has already been cleared.
                        error.printStackTrace();
                        myPin = "";
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(ConfirmRegisterAsuransiActivity.this, "Pendaftaran gagal diproses, periksa koneksi dan riwayat asuransi Anda", Toast.LENGTH_LONG).show();


                    }
                });
    }

    /**
     * Every item reports itself handled; only the home arrow acts, by going back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
    }

    /**
     * Encrypts kirimReq with the same token-derived key and posts it. A valid reply fills the
     * screen, an invalid one shows its message and closes on Ok, and a transport failure shows a
     * toast and closes at once.
     */
    private void confirmRegistrasi() {
        progressDialog = new ProgressDialog(ConfirmRegisterAsuransiActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        CryptoCustom cryptoCustom = new CryptoCustom();
        TypedString typedString = new TypedString(cryptoCustom.encrypt(kirimReq,
                Constants.token.access_token.substring(0, 16)));
        RestGenerator.createServiceAsuransi(MyApi.class, Constants.token
        ).confirmRegisterAsuransi(typedString, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CryptoCustom cryptoCustom = new CryptoCustom();

                byte[] currentBytes = ((TypedByteArray) response.getBody()).getBytes();
                String temp = new String(currentBytes);

                Gson gson = new Gson();
                res = gson.fromJson(cryptoCustom.decrypt(temp.replace("\"", ""),
                        Constants.token.access_token.substring(0, 16)), RegAsuransiReq.class);


                if (res.valid) {
                    // These flags drive the PIN branch of the confirm button, and dataRegister
                    // prepares the request that doRegister will send.
                    mUsePin = res.use_pin;
                    existPin = res.isexitspin;
                    dataRegister(res);
                    String html = "<b>" + res.fullname + "</b> , Anda akan mendaftar <b>" + res.nama_premi +
                            "</b> Periode <b>" + res.periode + "</b> dengan detail sebagai berikut :";
                    mKeterangan.setText(Html.fromHtml(html));

                    // The code "L" maps to Laki-laki and "P" to Perempuan. Any other non-empty
                    // code leaves mGenderS unchanged, which is an empty string on first load.
                    if (!res.gender.isEmpty()){
                        switch (res.gender){
                            case "L":
                                mGenderS = "Laki-laki";
                                break;
                            case "P":
                                mGenderS = "Perempuan";
                                break;
                        }
                        mGender.setText(mGenderS);
                    }
                    mKota.setText(res.city);
                    mNama.setText(res.fullname);
                    mEmail.setText(res.email);
                    mHp.setText(res.phone);
                    mTanggalLahir.setText(res.birthdate);
                    mNamaPremi.setText(res.nama_premi);
                    mPeriodePremi.setText(res.periode);
                    mTotal.setText(StringUtils.convertMoney(ConfirmRegisterAsuransiActivity.this,
                            Double.valueOf(res.total_bayar)));
                    // The amounts arrive as strings; for example, "150000" parses to 150000.0 for
                    // the balance comparison.
                    saldo = Double.valueOf(res.wallet);
                    total = Double.valueOf(res.total_bayar);
                    statusbayar = res.status_bayar;
                    // There are three payment modes: "apps" shows the selectable list, "bo" hides
                    // every payment view including its label, and any other value is shown as
                    // plain text.
                    if (res.status_bayar.equals("apps")) {
                        mStatusBayar.setVisibility(View.GONE);
                        mListPay.setVisibility(View.VISIBLE);
                        // Rows are added only when the reply has a non-empty type_payment list;
                        // otherwise the list stays empty and dataValid will keep rejecting.
                        if (res.type_payment != null) {
                            if (res.type_payment.size() > 0) {
                                tipePaymentAsuransis.addAll(res.type_payment);
                                mPayArrayAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (res.status_bayar.equals("bo")) {
                        mListPay.setVisibility(View.GONE);
                        mStatusBayar.setVisibility(View.GONE);
                        mLabelMetode.setVisibility(View.GONE);
                    } else {
                        mStatusBayar.setVisibility(View.VISIBLE);
                        mListPay.setVisibility(View.GONE);
                        mStatusBayar.setText(res.status_bayar);
                    }

                    // The balance is shown only when the wallet check is on, matching the
                    // comparison made in the button handler.
                    if (cekWallet) {
                        mContainerWallet.setVisibility(View.VISIBLE);
                        mSaldo.setText(StringUtils.convertMoney(ConfirmRegisterAsuransiActivity.this,
                                Double.valueOf(res.wallet)));
                    }

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmRegisterAsuransiActivity.this, R.style.AlertDialogtheme);
                    builder.setMessage(res.msg);
                    builder.setPositiveButton("Ok", (dialog, which) -> finish());
                    builder.create().show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(ConfirmRegisterAsuransiActivity.this, "Gagal memuat data, silakan coba lagi", Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }

    /**
     * Copies the reply into the outgoing request. tab_name comes from the intent's "nametab" extra
     * instead of the reply, and pin and type_payment are left for doRegister.
     */
    private void dataRegister(RegAsuransiReq res) {
        registerAsuransi = new RequestRegisterAsuransi();
        registerAsuransi.username = res.username;
        registerAsuransi.fullname = res.fullname;
        registerAsuransi.birthdate = res.birthdate;
        registerAsuransi.email = res.email;
        registerAsuransi.phone = res.phone;
        registerAsuransi.gender = res.gender;
        registerAsuransi.city = res.city;
        registerAsuransi.id_asuransi_tab = res.id_asuransi_tab;
        registerAsuransi.id_jenis_premi = res.id_jenis_premi;
        registerAsuransi.id_periode_jenis = res.id_periode_jenis;
        registerAsuransi.nama_premi = res.nama_premi;
        registerAsuransi.name_menu = res.name_menu;
        registerAsuransi.nominal_premi = res.nominal_premi;
        registerAsuransi.tab_name = nametab;
        registerAsuransi.periode = res.periode;
        registerAsuransi.total_bayar = res.total_bayar;
        registerAsuransi.status_bayar = res.status_bayar;
    }

    /**
     * Shows payment methods as single-choice radio rows, with the chosen position held in
     * mSelected and -1 meaning none.
     */
    class PayArrayAdapter extends ArrayAdapter<RegAsuransiReq.TipePaymentAsuransi> {
        private Context _context;
        private List<RegAsuransiReq.TipePaymentAsuransi> mList;
        public int mSelected = -1;

        public PayArrayAdapter(@NonNull Context context, @NonNull List<RegAsuransiReq.TipePaymentAsuransi> list) {
            // The resource id 0 is never used because getView inflates tipe_payment_item itself.
            super(context, 0, list);
            _context = context;
            mList = list;
        }


        @Nullable
        @Override
        public RegAsuransiReq.TipePaymentAsuransi getItem(int position) {
            if (mList != null) {
                return mList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(_context).inflate(R.layout.tipe_payment_item, parent, false);
            }
            // Recycled views are reused across positions, so the text, checked state and listeners
            // are reset on every call.
            RegAsuransiReq.TipePaymentAsuransi tipePayment = mList.get(position);
            RadioButton mRadioButton = convertView.findViewById(R.id.radioB);
            mRadioButton.setText(tipePayment.name);
            // The rows act as one group: only the chosen row is checked, and a new choice redraws
            // the others unchecked.
            mRadioButton.setOnCheckedChangeListener(null);
            mRadioButton.setChecked(position == mSelected);
            // The new listener captures this row's position. Clearing the old one first stops
            // setChecked from running a listener left from another position. Example: checking row
            // 2 sets mSelected to 2, and the redraw unchecks row 0.
            mRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        mSelected = position;
                        Log.d("amel", "masuk selected" + mSelected);
                        notifyDataSetChanged();
                    }
                }
            });
            // Tapping anywhere on the row selects it the same way as tapping the radio button.
            convertView.setOnClickListener(view -> {
                mSelected = position;
                Log.d("amel", "masuk selected" + mSelected);
                notifyDataSetChanged();
            });
            return convertView;
        }
    }

    /**
     * Body of the register request. Gson turns each field name into a JSON key, and msg and wallet
     * are never assigned in this class.
     */
    class RequestRegisterAsuransi {

        public String status_bayar;
        public String id_jenis_premi;
        public String id_periode_jenis;
        public String nama_premi;
        public String periode;
        public String id_asuransi_tab;
        public String nominal_premi;
        public String name_menu;
        public String tab_name;
        public String total_bayar;
        public String gender;
        public String msg;
        public String type_payment;
        public String fullname;
        public String birthdate;
        public String email;
        public String username;
        public String wallet;
        public String city;
        public String phone;
        public String pin;
    }
}
