/*
 * Shows a sale offer for one lifetime-member transaction and then sends the sale confirmation,
 * both as JSON encrypted with the first 16 characters of an access token. onCreate reads the
 * transaction extras. It then either opens BankActivity to pick a payout account or, when the
 * default account applies, calls getSellProduct at once. A picked account comes back through
 * onActivityResult into addData, which also calls getSellProduct. Its response fills the views and
 * the shared fields rekening, sellOri, mUsePin, existPin and wallet. Tapping sell runs prosesSell,
 * which may go through PIN entry or PIN creation before konfirmasi posts the sale.
 */
package com.nordeto.market.memberlifetime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.bank.BankActivity;
import com.nordeto.market.bank.model.Bank;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.memberlifetime.model.KonfirmasiSell;
import com.nordeto.market.memberlifetime.model.Rekening;
import com.nordeto.market.memberlifetime.model.SellOri;
import com.nordeto.market.pin.PinInputActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedString;

public class SellOriActivity extends AppCompatActivity
{
    /**
     * Keys of the launching intent's extras, read in onCreate; the values of ARG_PARAM1 and
     * ARG_PARAM2 are also written as literals when DetailOriActivity is reopened.
     */
    private static final String ARG_PARAM1 = "title_tab";
    private static final String ARG_PARAM2 = "idtrans";
    private static final String ARG_PARAM3 = "bulan";
    private static final String ARG_PARAM4 = "lifetimeid";
    private static final String ARG_PARAM5 = "progress";
    private static final String TAG = "SellOri";
    ProgressDialog requestDialog;
    private String titleTab;
    private String idtrans;
    private String bulan;
    private String lifetimeid;
    private boolean isdefaultrekening;
    /**
     * Application context set in onCreate; the response handler of getSellProduct passes it to
     * Glide to load the product image.
     */
    public static Context context;
    private String progress;
    ImageView mImage;
    @BindView(R.id.tanggal) TextView mTanggal;
    @BindView(R.id.produk) TextView mProduk;
    @BindView(R.id.harga) TextView mHarga;
    @BindView(R.id.cash_value) TextView mCashValue;
    @BindView(R.id.bank) TextView mBank;
    @BindView(R.id.nama_rekening) TextView mNamaRekening;
    @BindView(R.id.no_rekening) TextView mNoRekening;
    @BindView(R.id.cabang) TextView mCabang;
    @BindView(R.id.kota) TextView mKota;
    @BindView(R.id.setdefault) CheckBox mSetDefault;

    private Button mButtonEditBank;

    //utk button proses sell
    private Button mSell;
    /**
     * Holds the last decoded getSellProduct response; konfirmasi reads product.harga_jual from it,
     * so it must be set before a sale is sent.
     */
    private SellOri sellOri;
    private SharedPreferenceCredentials pref;
    /**
     * Time of the last accepted sell tap, in SystemClock.elapsedRealtime milliseconds, used by
     * prosesSell to drop repeated taps.
     */
    private long mLastClickTime = 0;


    /**
     * Set to true only by addData; from then on getSellProduct sends the picked account and the
     * response handler keeps it instead of the server's default account.
     */
    private boolean fromBank = false;
    private boolean mUsePin;//untuk check apakan pin pakai atau tidak
    private boolean existPin;//untuk check apakan pin ksudah daftar atau belum
    /**
     * Empty means no PIN is held. It is filled from the PIN entry result (request 121) and emptied
     * after a rejected or failed sale, so the next tap asks for the PIN again.
     */
    private String myPin = "";
    private String wallet = "";
    /**
     * Payout account shown on screen and sent by konfirmasi. It comes either from the bank picker
     * via addData or from sellOri.default_rekening.
     */
    private Rekening rekening;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_ori);
        ButterKnife.bind(this);
        context = getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        pref = new SharedPreferenceCredentials(this);





        // Without extras, every string field stays null and isdefaultrekening stays false, so the
        // bank picker is opened below.
        if (bundle!=null)
        {
            idtrans = bundle.getString(ARG_PARAM2);
            titleTab = bundle.getString(ARG_PARAM1);
            bulan = bundle.getString(ARG_PARAM3);
            lifetimeid = bundle.getString(ARG_PARAM4);
            isdefaultrekening = bundle.getBoolean("isdefaultrekening");
            progress = bundle.getString(ARG_PARAM5);
        }

        mImage = findViewById(R.id.products_pic);
        // Temporary text until a valid response replaces it with label_info; a missing extra shows
        // up as the text null.
        mTanggal.setText(bulan + " " + progress+ " ");

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleTab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Request code 741 routes the picked bank back through onActivityResult to addData.
        mButtonEditBank = findViewById(R.id.editRekening);
        mButtonEditBank.setOnClickListener(view -> {
            Intent intent = new Intent(SellOriActivity.this, BankActivity.class);
            intent.putExtra("lifetimeid",lifetimeid);
            intent.putExtra("title_tab","Pilih Rekening Bank");
            startActivityForResult(intent,741);
        });
        mSell = findViewById(R.id.sell);
        mSell.setOnClickListener(view -> {
            prosesSell();
        });

        Log.e(TAG, "kontol "+ isdefaultrekening);

        // When the default account is not to be used, the product request waits until an account
        // has been picked; otherwise it starts now with the default.
        if (!isdefaultrekening){
            Intent intent = new Intent(SellOriActivity.this, BankActivity.class);
            intent.putExtra("lifetimeid",lifetimeid);
            intent.putExtra("title_tab","Pilih Rekening Bank");
            startActivityForResult(intent,741);
        }else {
            getSellProduct(pref.getToken());
        }


    }
    //untuk menampung hasil dari setelah kita memilih bank
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Bank picker result. A non-OK result, such as backing out of the picker, leaves this
        // screen and reopens DetailOriActivity for the same transaction. An OK result without a
        // bank extra does nothing.
        if (requestCode == 741) {
            if(resultCode == Activity.RESULT_OK){
                if(data != null && data.hasExtra("bank")){
                    Bank bank = new Gson().fromJson(data.getStringExtra("bank"), Bank.class );
                    this.addData(bank);
                }
            } else {
                Intent intent = new Intent(this, DetailOriActivity.class);
                intent.putExtra("title_tab","Info");
                intent.putExtra("idtrans",idtrans);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }

        // PIN entry result: the sale is sent as soon as a PIN arrives. A cancelled entry leaves
        // myPin empty, so the next sell tap asks again.
        if (requestCode == 121) {
            if(resultCode == Activity.RESULT_OK){
                if(data != null) {
                    myPin = data.getStringExtra("pin");
                    konfirmasi();


                }


            } else {
                myPin = "";
            }
        }

        // PIN creation result only records whether a PIN now exists. No sale is sent here, so
        // after an OK result the next sell tap opens PIN entry instead of creation.
        if (requestCode == 212) {
            if(resultCode == Activity.RESULT_OK){
                existPin = true;
            } else {
                existPin = false;
            }
        }
    }
    //untuk menampilkan hasil bank yang di pilih
    void addData(Bank bank){
        // Copies the picked bank's account fields into rekening, then reloads the offer with that
        // account.
        rekening = new Rekening();
        rekening.id = bank.id;
        rekening.nama_rekening = bank.nama_rekening;
        rekening.image_bank = bank.image_bank;
        rekening.cabang = bank.cabang;
        rekening.city = bank.city;
        rekening.no_rekening = bank.no_rekening;
        rekening.namabank = bank.namabank;
        fromBank=true;
        getSellProduct(new SharedPreferenceCredentials(this).getToken());
    }

    void getSellProduct(AccessToken token){

        // Builds the request body from the intent extras and the stored username.
        SellOri ori = new SellOri();
        ori.idtrans = idtrans;
        ori.bulan = bulan;
        ori.username = pref.getUserName();
        ori.isdefaultrekening = isdefaultrekening;
        // With a picked account, the request asks not to use the default and the set-default
        // checkbox starts unchecked. Without one, the checkbox starts checked.
        if (fromBank) {
            ori.isdefaultrekening = false;
            ori.rekening = rekening;
            mSetDefault.setChecked(false);
        }
        else {
            mSetDefault.setChecked(true);
        }

        // The dialog cannot be cancelled by the user and is dismissed first in both callbacks.
        requestDialog = ProgressDialog.show(SellOriActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        // Unquotes values that are arrays serialised as strings, e.g. "x":"[1,2]" becomes
        // "x":[1,2].
        String json = new Gson().toJson(ori);
        json = json.replace("\"[","[");
        json = json.replace("]\"","]");


        System.out.println("coba req2 " + titleTab);


        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createService(MyApi.class, token);
        // The key is the token's first 16 characters; for a token abcdefghijklmnopqrst the key is
        // abcdefghijklmnop. A token shorter than 16 characters makes substring throw
        // StringIndexOutOfBoundsException.
        TypedString input = new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16)));
        api.confirmSellProductOri(input, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                TypedInput in = result.getBody();
                // The body is read as raw bytes through a cast to TypedByteArray, then turned into
                // a string with the platform charset.
                byte[] responseData = ((TypedByteArray) in).getBytes();
                String responseString = new String(responseData);

                sellOri = new SellOri();
                // Every double quote is removed before decrypting, not only the outer pair; for
                // example a body "QUJD" becomes QUJD.
                sellOri = new Gson().fromJson(crypt.decrypt(responseString.replace("\"", ""), token.access_token.substring(0, 16)), SellOri.class);
                // An invalid offer shows the server's message and closes the screen with RESULT_OK
                // and an empty intent, the same as the failure callback.
                if (sellOri.valid == false) {
                    Toast.makeText(SellOriActivity.this, sellOri.msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else {

                    mProduk.setText(sellOri.product.qty+" "+sellOri.product.nama);
                    Glide.with(context)
                            .load(sellOri.baseurl + sellOri.product.image)
                            .apply(new RequestOptions()
                                    .fitCenter()
                                    .centerCrop())
                            .into(mImage);
                    mHarga.setText(StringUtils.convertMoney(SellOriActivity.this, Double.valueOf(sellOri.product.harga_normal)));
                    mCashValue.setText(StringUtils.convertMoney(SellOriActivity.this, Double.valueOf(sellOri.product.harga_jual)));
                    mTanggal.setText(sellOri.label_info);

                    // Without a picked account, the server's default account becomes rekening, so
                    // konfirmasi always has an account after a valid response.
                    if (!fromBank){
                        rekening = new Rekening();
                        rekening.id = sellOri.default_rekening.id;
                        rekening.namabank = sellOri.default_rekening.namabank;
                        rekening.no_rekening = sellOri.default_rekening.no_rekening;
                        rekening.city = sellOri.default_rekening.city;
                        rekening.cabang = sellOri.default_rekening.cabang;
                        rekening.image_bank = sellOri.default_rekening.image_bank;
                        rekening.nama_rekening = sellOri.default_rekening.nama_rekening;
                    }


                    mBank.setText(rekening.namabank);
                    mNamaRekening.setText(rekening.nama_rekening);
                        mNoRekening.setText(rekening.no_rekening);

                    mCabang.setText(rekening.cabang);
                    mKota.setText(rekening.city);

                    // These flags decide in prosesSell whether the sale needs a PIN and whether
                    // one must be created first.
                    mUsePin = sellOri.use_pin;

                    existPin = sellOri.isexitspin;

                    wallet = sellOri.walletuser;

                }

            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                Toast.makeText(SellOriActivity.this, "Internal Server Error.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * When no PIN is held and the server requires one, it opens PIN entry if a PIN exists, or PIN
     * creation if none does. Otherwise the sale is sent at once.
     */
    private void prosesSell(){

        // Drops taps less than 1000 ms after the last accepted one: with taps at 5000 ms and 5600
        // ms, the second is ignored because 600 is less than 1000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();




        // A PIN is only requested when the server asked for one and none is held yet. Otherwise
        // konfirmasi runs directly, with myPin possibly empty.
        if (myPin.isEmpty() && mUsePin) {
            if (existPin) {
                Intent intent = new Intent(this, PinInputActivity.class);
                startActivityForResult(intent, 121);
            } else {
                Intent intent = new Intent(this, CreateEditPinActivity.class);
                intent.putExtra("title", "Buat PIN Baru");
                intent.putExtra("value", "create");
                startActivityForResult(intent, 212);
            }
        } else {
            konfirmasi();
        }

    }


    /**
     * Needs rekening and sellOri from a valid getSellProduct response. Every outcome of the
     * request closes this screen.
     */
    private void konfirmasi() {
        KonfirmasiSell konfirmasiSell = new KonfirmasiSell();
        konfirmasiSell.idtrans = idtrans;
        konfirmasiSell.bulan = bulan;
        konfirmasiSell.username = pref.getUserName();
        konfirmasiSell.pin = myPin;
        // Reflects the checkbox as currently shown.
        konfirmasiSell.setdefaultrekening = mSetDefault.isChecked();

        // The account fields go into the body one by one, taken from whichever account rekening
        // currently holds.
        konfirmasiSell.bank_id = rekening.id;
        konfirmasiSell.bank_nama = rekening.namabank;
        konfirmasiSell.bank_namarekening = rekening.nama_rekening;
        konfirmasiSell.bank_cabang = rekening.cabang;
        konfirmasiSell.bank_city = rekening.city;
        konfirmasiSell.bank_norekening = rekening.no_rekening;
        // The amount sold is the cash value shown in mCashValue.
        konfirmasiSell.nominal_sell = sellOri.product.harga_jual;

        String json = new Gson().toJson(konfirmasiSell);
        json = json.replace("\"[","[");
        json = json.replace("]\"","]");


        // request body carries the PIN, so it is not printed
        System.out.println("coba req2 " + titleTab);


        final CryptoCustom crypt = new CryptoCustom();
        requestDialog = ProgressDialog.show(SellOriActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        // Unlike getSellProduct, this request uses Constants.token for both the service and the
        // 16-character key.
        TypedString input = new TypedString(crypt.encrypt(json, Constants.token.access_token.substring(0, 16)));
        RestGenerator.createService(MyApi.class, Constants.token)
                .sellProductOri(input, new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        requestDialog.dismiss();
                        TypedInput in = result.getBody();
                        byte[] responseData = ((TypedByteArray) in).getBytes();
                        String responseString = new String(responseData);


                        KonfirmasiSell konfirmasiSell = new Gson().fromJson(crypt.decrypt(responseString.replace("\"", ""), Constants.token.access_token.substring(0, 16)), KonfirmasiSell.class);
                        System.out.println("output= " + crypt.decrypt(responseString.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                        StringUtils.longLog(crypt.decrypt(responseString.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                        // A rejected sale clears the PIN and closes the screen with RESULT_OK,
                        // just like the failure callback.
                        if (konfirmasiSell.valid == false){
                            myPin = "";
                            Toast.makeText(SellOriActivity.this, konfirmasiSell.msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }else {
                            Toast.makeText(getApplicationContext(), konfirmasiSell.msg, Toast.LENGTH_LONG).show();
                            // On success, the detail screen for the transaction is brought back
                            // with FLAG_ACTIVITY_CLEAR_TOP and this screen finishes.
                            Intent intent = new Intent(SellOriActivity.this, DetailOriActivity.class);
                            intent.putExtra("title_tab","Info");
                            intent.putExtra("idtrans",idtrans);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        requestDialog.dismiss();
                        // The PIN is cleared on failure too, so a retry asks for it again.
                        myPin = "";
                        error.printStackTrace();
                        System.out.println("error= "+error);
                        Toast.makeText(SellOriActivity.this, "Internal Server Error.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Copies the checkbox's checked state into isdefaultrekening.
     */
    public void itemClicked(View view) {

        // The new value only reaches the server as ori.isdefaultrekening on a later getSellProduct
        // call; konfirmasi reads the checkbox itself.
        boolean checked = ((CheckBox) view).isChecked();
        if (checked){
            isdefaultrekening = true;
        } else {
            isdefaultrekening = false;
        }
    }
}
