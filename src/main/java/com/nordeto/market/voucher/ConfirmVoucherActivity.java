/*
 * Shows a voucher purchase for confirmation and then submits it. On creation it sends the "data"
 * extra to the confirm endpoint, encrypted with a key cut from the access token. It fills the
 * list, wallet balance and total from the decrypted VoucherReq reply. That reply, kept in res,
 * also says whether a PIN is used and already exists, and the buy path reads it. Tapping buy does
 * one of three things: offers a wallet top-up when the total exceeds the balance, asks for or
 * creates a PIN through requests 121 and 212, or calls buyVcouher directly. The OK button on the
 * buy reply's message can finish the screen with RESULT_OK for the host.
 */
package com.nordeto.market.voucher;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;
import com.nordeto.market.voucher.adapter.VoucherAdapter;
import com.nordeto.market.voucher.model.VoucherReq;
import com.nordeto.market.voucher.model.WallerVoucher;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class ConfirmVoucherActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.beli)
    Button mBeli;
    @BindView(R.id.total)
    TextView mTotal;
    @BindView(R.id.wallet)
    TextView mWallet;
    /**
     * Backing list shared with mAdapter; rows are appended to this same instance, so the adapter
     * shows them after notifyDataSetChanged.
     */
    private List<WallerVoucher> wallerVoucherList;
    private VoucherAdapter mAdapter;
    /**
     * Decrypted confirm reply; null until that call succeeds, and the source of the vouchers, menu
     * name and total that buyVcouher sends.
     */
    private VoucherReq res;
    /**
     * Replaced by each request; a callback dismisses whichever dialog this field holds when it
     * runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Set from the confirm reply and overwritten by the create-PIN result (212); decides whether a
     * tap opens PIN entry or PIN creation.
     */
    private boolean existPin;
    /**
     * When false, a tap buys at once with an empty PIN.
     */
    private boolean mUsePin;
    /**
     * Body of the confirm request, taken from the "data" extra; stays empty when the extra is
     * absent.
     */
    private String data = "";
    /**
     * PIN returned by the PIN screen, held only until the next buy reply or failure, or until the
     * activity pauses or is destroyed.
     */
    private String myPin = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_voucher);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        //get data from intent extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data = extras.getString("data", "");
        }
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Konfirmasi Pembelian");
        }

        //removing all item for recylerview
        wallerVoucherList = new ArrayList<>();
        wallerVoucherList.clear();
        mAdapter = new VoucherAdapter(wallerVoucherList, this);
        //give a vertical space between items
        mList.addItemDecoration(new VerticalSpaceItemDecoration(48));
        mList.setAdapter(mAdapter);

        // Starts the asynchronous confirm call; the button listener below is attached before its
        // reply arrives, which is why the listener checks res first.
        getConfirmData();

        //buy voucher
        mBeli.setOnClickListener(v -> {
            // Both amounts arrive as strings in the confirm response and must parse as numbers
            // here. res is only assigned once getConfirmData has succeeded; until then, or while
            // it holds no total, a tap does nothing.
            if (res == null || res.grandtotal == null || res.grandtotal.isEmpty()) {
                return;
            }
            // Example: a grandtotal of "50000" and a wallet of "30000" parse to 50000.0 > 30000.0,
            // so the top-up dialog opens instead of a purchase.
            Double grandtotal = Double.valueOf(res.grandtotal);
            Double wallet = Double.valueOf(res.wallet);
            if (grandtotal > wallet) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmVoucherActivity.this, R.style.AlertDialogtheme);
                AlertDialog alertDialog = builder.create();
                // Not cancelable, so the dialog closes only through one of its two buttons.
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Saldo KLIK Wallet anda tidak mencukupi untuk transaksi, apakah anda ingin melanjutkan pengisian wallet?");
                // OK opens the top-up screen without requesting a result, so the balance shown
                // here is not reloaded on return.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) ->
                        startActivity(new Intent(ConfirmVoucherActivity.this, TopUpWalletActivity.class)));
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "BATAL", (dialog, which) ->
                        dialog.dismiss());
                alertDialog.show();
            } else {
                // A PIN is asked for only when the server requires one and none is held yet; with
                // a held PIN, or with mUsePin false, the purchase goes out directly.
                if (myPin.isEmpty() && mUsePin) {
                    if (existPin) {
                        // Request 121: onActivityResult stores the returned PIN and then buys.
                        startActivityForResult(new Intent(ConfirmVoucherActivity.this, PinInputActivity.class), 121);

                    } else {
                        Intent intent1 = new Intent(ConfirmVoucherActivity.this, CreateEditPinActivity.class);
                        intent1.putExtra("title", "Buat PIN Baru");
                        intent1.putExtra("value", "create");
                        // Request 212: a successful creation only sets existPin, so the user taps
                        // buy again to enter the new PIN.
                        startActivityForResult(intent1, 212);
                    }
                } else {
                    buyVcouher();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so the menu event is always reported as handled.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PIN entry: RESULT_OK with data starts the purchase, RESULT_OK without data does nothing,
        // and any other result clears the held PIN.
        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    myPin = data.getStringExtra("pin");
                    buyVcouher();
                }
            } else {
                myPin = "";
            }
        }

        if (requestCode == 212) {
            if (resultCode == RESULT_OK) {
                // existPin is overwritten either way, so cancelling creation marks the PIN as
                // missing even if the confirm reply said it existed.
                existPin = true;
            } else {
                existPin = false;
            }
        }
    }


    /**
     * Method untuk get list detailvoucher
     */
    private void getConfirmData() {
        progressDialog = ProgressDialog.show(ConfirmVoucherActivity.this, "", "Loading..");
        // The user cannot dismiss it; only the request callbacks do.
        progressDialog.setCancelable(false);
        progressDialog.show();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        CryptoCustom cryptoCustom = new CryptoCustom();
        // The key is the first 16 characters of the access token; a token shorter than 16
        // characters makes substring throw before any request is sent.
        TypedString params = new TypedString(cryptoCustom.encrypt(data, Constants.token.access_token.substring(0, 16)));
        api.getConfirmVoucher(params, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                CryptoCustom cryptoCustom = new CryptoCustom();
                // The body is read as raw bytes through a cast to TypedByteArray.
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                // Quote characters are stripped so that a body sent as a JSON string decrypts as
                // bare ciphertext; the plaintext is then parsed into VoucherReq.
                res = new Gson().fromJson(cryptoCustom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)), VoucherReq.class);
                // Decrypts the body a second time only to log the plaintext.
                StringUtils.longLog(cryptoCustom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                // When valid is false the views keep their layout values, but res stays assigned
                // and the buy button still reads it.
                if (res.valid) {
                    mWallet.setText(StringUtils.convertMoney(ConfirmVoucherActivity.this, Double.valueOf(res.wallet)));
                    existPin = res.isexitspin;
                    mUsePin = res.use_pin;
                    // Rows are added only when the reply has at least one voucher; the base URL is
                    // set first so the adapter has it before redrawing.
                    if (res.data_voucher != null && res.data_voucher.size() > 0) {
                        mAdapter.setBaseUrl(res.baseurl);
                        wallerVoucherList.addAll(res.data_voucher);
                        mAdapter.notifyDataSetChanged();
                    }
                    // An empty total leaves the total view as it was.
                    if (!res.grandtotal.isEmpty()) {
                        mTotal.setText(StringUtils.convertMoney(ConfirmVoucherActivity.this, Double.valueOf(res.grandtotal)));
                    }
                }
                // The dialog is hidden only after the views are filled.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed confirm call leaves res null, so the buy button keeps returning early.
                error.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here means a PIN survives only for the purchase started right after it was
        // entered.
        myPin = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPin = "";
    }

    /**
     * Method untuk buy voucher
     */
    private void buyVcouher() {
        // Relies on res being set; every caller is reached only after the click listener's res
        // check has passed.
        progressDialog = ProgressDialog.show(ConfirmVoucherActivity.this, "", "Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        // Only fields marked with Gson's Expose annotation are serialized, so the request carries
        // just the members VoucherReq exposes.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // A fresh request copies the vouchers, menu name and total from the confirm reply and adds
        // the held PIN, which is empty when no PIN is used.
        VoucherReq voucherReq = new VoucherReq();
        voucherReq.data_voucher = res.data_voucher;
        voucherReq.name_menu = res.name_menu;
        voucherReq.grandtotal = res.grandtotal;
        voucherReq.pin = myPin;

        CryptoCustom cryptoCustom = new CryptoCustom();
        TypedString params = new TypedString(cryptoCustom.encrypt(gson.toJson(voucherReq), Constants.token.access_token.substring(0, 16)));
        api.buyvoucher(params, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                CryptoCustom cryptoCustom = new CryptoCustom();
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                // The buy reply is parsed into a new VoucherReq that shadows the outer request;
                // msg, valid and validstock come from it.
                VoucherReq voucherReq = new Gson().fromJson(cryptoCustom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)), VoucherReq.class);
                StringUtils.longLog(cryptoCustom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmVoucherActivity.this, R.style.AlertDialogtheme);
                // The message dialog opens before the progress dialog is dismissed.
                builder.setMessage(voucherReq.msg)
                        .setPositiveButton("Ok", (dialog1, id) -> {
                            // The screen closes with RESULT_OK when the purchase is valid (no data:
                            // the host opens its History tab) or when stock is invalid (data: the
                            // host reloads the list). Otherwise the dialog closes and the screen
                            // stays open.
                            if (voucherReq.valid){
                                setResult(RESULT_OK);
                                finish();
                            }
                            // If valid is true and validstock is false, both branches run and the
                            // later setResult, the one with the extra, is the one the host
                            // receives.
                            if (!voucherReq.validstock){
                                Intent intent = new Intent();
                                intent.putExtra("validstock",false);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        })
                        .show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The PIN is cleared after every reply, so a retry goes through PIN entry again.
                myPin = "";
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                // A failed purchase also drops the PIN, for the same reason.
                myPin = "";
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
