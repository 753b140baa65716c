/*
 * Shows the user's wallet balance, points and optional reward balance, and opens the top-up,
 * transfer and history screens. On creation, and again on each restart, checkTransPermit sends an
 * encrypted JSON null to checkUserSender. The decrypted reply sets wallet, poin, mUsePin and
 * existPin, and decides which reward and transfer views are visible. Voucher redemption runs as a
 * chain: showDialogRedeem stores the code in mKode, and masukkanPin either redeems directly or
 * gets a PIN from another activity. onActivityResult stores that PIN in myPin and calls
 * redeemVoucher, which sends both values and then clears them. Network failures open a retry
 * dialog through dialogGagal.
 */
package com.nordeto.market.accountKlikWallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.model.CheckSenderTransWalletResponse;
import com.nordeto.market.buyPoint.BuyPoinActivity;
import com.nordeto.market.buyPointHistory.HistoryBuyPoinActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.historyWallet.HistoryWalletActivity;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;
import com.nordeto.market.topupWalletHistory.TopUpWalletHistoryActivity;
import com.nordeto.market.voucher.fragment.HistoryVoucherFragment;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class AccountTopupActivity extends AppCompatActivity {

    Button bt_mutasisaldo, bt_transferwallet, bt_historitransferwallet, bt_transferpoin, bt_historitransferpoin;
    /**
     * Wallet balance as a numeric string from the server. It is passed to the transfer screen and
     * parsed with Double.valueOf for display, and it stays null until checkTransPermit succeeds.
     */
    String wallet;
    /**
     * Point balance. It is first taken from the "point" extra, default "0", and is then replaced
     * by the server reply.
     */
    String poin = "";
    TextView balanceUserText, poinUserText;
    private SharedPreferenceCredentials pref;
    // request code for entering an existing PIN
    private final static int REQUEST_CHECK_SETTINGS = 121;
    // request code for creating a new PIN
    private final static int CREATE_PIN = 212;
    private String note1 = "";
    /**
     * The redeem input dialog, kept in a field so the cancel icon and a valid redemption reply can
     * close it.
     */
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    /**
     * PIN returned by PinInputActivity. It is cleared on pause, on destroy, on a cancelled entry
     * and after every redeem reply, so it lasts for one request at most.
     */
    private String myPin = "";
    /**
     * Voucher code typed in the redeem dialog; redeemVoucher sends it and clears it once the reply
     * or failure arrives.
     */
    private String mKode = "";

    @BindView(R.id.redeem)
    Button mRedeem;
    @BindView(R.id.hello)
    TextView mHello;
    @BindView(R.id.history_reward)
    Button mHistoryReward;
    @BindView(R.id.conReward)
    ConstraintLayout mConReward;
    @BindView(R.id.view12)
    View mDevider;
    @BindView(R.id.reward_user)
    TextView mRewardUser;

    /**
     * Server flag use_pin: when false, masukkanPin redeems without asking for a PIN.
     */
    private boolean mUsePin;
    /**
     * Whether the user already has a PIN. It is set from the server reply and overwritten by the
     * result of the create-PIN screen.
     */
    private boolean existPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_topup);
        ButterKnife.bind(this);
        pref = new SharedPreferenceCredentials(this);

        // Retrofit delivers the callback on the main thread after onCreate returns, so the views
        // assigned further down in this method are in place when the reply handler uses them.
        checkTransPermit(false);

        Toolbar toolbar = findViewById(R.id.account_topup_toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("KLIK Wallet");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener((v) -> onBackPressed());
        }
        Bundle bundle = getIntent().getExtras();
        mHello.setText("Hi, " + pref.getUserName());
        if (bundle != null) {
            // The extra only seeds the value sent to TransferPoinActivity until the status reply
            // replaces it.
            poin = bundle.getString("point", "0");
        }
        bt_mutasisaldo = findViewById(R.id.historiMutasiSaldo);
        bt_mutasisaldo.setOnClickListener(view -> {

            startActivity(new Intent(AccountTopupActivity.this, HistoryWalletActivity.class));
        });

        mRedeem.setOnClickListener(v -> showDialogRedeem());

        bt_transferwallet = findViewById(R.id.bt_transferwallet);
        bt_transferwallet.setOnClickListener(view -> {
            Intent i = new Intent(AccountTopupActivity.this, TransferWalletActivity.class);
            // Passes the balance as last loaded, which is null if no status reply has arrived yet.
            i.putExtra("wallet", wallet);
            startActivity(i);
        });

        bt_historitransferwallet = findViewById(R.id.bt_historitransferwallet);
        bt_historitransferwallet.setOnClickListener(view -> {
            startActivity(new Intent(AccountTopupActivity.this, HistoryTransferWalletActivity.class));
        });
        bt_historitransferpoin = findViewById(R.id.bt_historitransferpoin);
        bt_historitransferpoin.setOnClickListener(view -> {
            startActivity(new Intent(AccountTopupActivity.this, HistoryTransferPoinActivity.class));
        });

        bt_transferpoin = findViewById(R.id.bt_transferpoin);
        bt_transferpoin.setOnClickListener(view -> {
            Intent i = new Intent(AccountTopupActivity.this, TransferPoinActivity.class);
            i.putExtra("poin", poin);
            startActivity(i);
        });

        mHistoryReward.setOnClickListener(v -> startActivity(new Intent(this, HistoryKlikRewardActivity.class)));

        poinUserText = findViewById(R.id.buy_pointUserText);
        ((Button) this.findViewById(R.id.historiWallet)).setOnClickListener((View v) -> {
            Intent intent = new Intent(AccountTopupActivity.this, TopUpWalletHistoryActivity.class);
            startActivity(intent);
        });

        ((Button) this.findViewById(R.id.isiWallet)).setOnClickListener((View v) -> {
            Intent intent = new Intent(AccountTopupActivity.this, TopUpWalletActivity.class);
            startActivity(intent);
        });

        ((Button) this.findViewById(R.id.historiPoin)).setOnClickListener((View v) -> {
            Intent intent = new Intent(AccountTopupActivity.this, HistoryBuyPoinActivity.class);
            startActivity(intent);
        });

        ((Button) this.findViewById(R.id.isiPoin)).setOnClickListener((View v) -> {
            Intent intent = new Intent(AccountTopupActivity.this, BuyPoinActivity.class);
            startActivity(intent);
        });
    }

    private void showDialogRedeem() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_redeem, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialogView);

        EditText voucher = dialogView.findViewById(R.id.kode);
        TextView tvSubmit = dialogView.findViewById(R.id.submit);
        ImageView tvCancel = dialogView.findViewById(R.id.cancel);

        tvSubmit.setOnClickListener(v -> {
            // An empty code shows a toast and leaves the dialog open. A non-empty code is stored
            // and must be confirmed before the PIN step.
            if (voucher.getText().toString().isEmpty()) {
                Toast.makeText(this, "Kode tidak boleh kosong!", Toast.LENGTH_SHORT).show();
            } else {
                mKode = voucher.getText().toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogtheme);
                builder.setTitle("Konfirmasi")
                        .setMessage("Apakah anda yakin akan menukar voucher Klik Wallet anda?")
                        .setPositiveButton("Konfirmasi", (dialog12, which) -> masukkanPin())
                        .setNegativeButton("Nanti Saja", null)
                        .show();
            }
        });

        // show() returns the dialog instance; it is stored so that the cancel icon and a
        // successful redemption can dismiss it.
        alertDialog = dialog.show();
        tvCancel.setOnClickListener(v -> alertDialog.dismiss());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the PIN when the screen is left means a later redemption must ask for it again.
        myPin = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPin = "";
        mKode = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // A successful PIN entry starts the redemption at once. A cancelled entry discards any
            // PIN.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    myPin = data.getStringExtra("pin");
                    redeemVoucher();
                }
            } else {
                myPin = "";
            }
        }
        // Returning from PIN creation only updates existPin. The user has to press Konfirmasi
        // again to reach PIN entry and redeem.
        if (requestCode == CREATE_PIN) {
            if (resultCode == RESULT_OK) {
                existPin = true;
            } else {
                existPin = false;
            }
        }
    }

    private void redeemVoucher() {
        // The dialog cannot be cancelled, which blocks input until the success or failure callback
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // Example payload before encryption: {"voucher":"ABC","pin":"123456"}. When use_pin is
        // false the pin is the empty string, because masukkanPin only runs while myPin is empty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("voucher", mKode);
        jsonObject.addProperty("pin", myPin);

        final CryptoCustom crypt = new CryptoCustom();
        MyApi mApi = RestGenerator.createService(MyApi.class, Constants.token);
        // The JSON is encrypted with the first 16 characters of the access token as the key, and
        // the same prefix decrypts the reply.
        mApi.usevoucherwallet(new TypedString(crypt.encrypt(new Gson().toJson(jsonObject), Constants.token.access_token.substring(0, 16))),  new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // Code and PIN are cleared whatever the outcome, so a resubmission goes through
                // masukkanPin again.
                myPin = "";
                mKode = "";
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                final CryptoCustom crypt = new CryptoCustom();
                TypedByteArray typedByte = (TypedByteArray) response.getBody();
                // The body arrives as a quoted string. The quotes are removed before decrypting,
                // and the result is parsed into a response carrying msg and valid.
                String body = new String(typedByte.getBytes());
                HistoryVoucherFragment.ShareVoucherRes res = new Gson()
                        .fromJson(crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)), HistoryVoucherFragment.ShareVoucherRes.class);

                String respon = crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16));
                System.out.println("respon " + respon);

                Toast.makeText(AccountTopupActivity.this, res.msg, Toast.LENGTH_SHORT).show();
                // Only a valid redemption closes the input dialog, so an invalid code can be
                // corrected and submitted again. The server message is shown either way.
                if (res.valid) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                myPin = "";
                mKode = "";
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The retry button in dialogGagal only reruns checkTransPermit for this tag, so a
                // failed redemption has to be submitted again by hand.
                dialogGagal("redeemVoucher");
            }
        });
    }

    private void masukkanPin() {
        // Acts only while no PIN is held. myPin is non-empty only between PIN entry and the redeem
        // reply, so a second confirmation in that window does nothing.
        if (myPin.isEmpty()) {
            // When the server reports use_pin false, the code is redeemed without a PIN.
            if(mUsePin) {
                // Users without a PIN go to the create screen first, under request code
                // CREATE_PIN.
                if(existPin) {
                    startActivityForResult(new Intent(this, PinInputActivity.class), REQUEST_CHECK_SETTINGS);
                } else {
                    Intent intent = new Intent(this, CreateEditPinActivity.class);
                    intent.putExtra("title", "Buat PIN Baru");
                    intent.putExtra("value", "create");
                    startActivityForResult(intent, CREATE_PIN);
                }
            } else {
                redeemVoucher();
            }
        }
    }

    ProgressDialog requestDialog;

    /**
     * silent is true for a silent refresh without the blocking dialog. success() and failure() call
     * requestDialog.isShowing(), so an earlier call with false must have created requestDialog.
     */
    public void checkTransPermit(boolean silent) {
        if(!silent) {
            requestDialog = ProgressDialog.show(AccountTopupActivity.this, "", "Loading..");
            requestDialog.setCancelable(false);
        }

        final CryptoCustom crypt = new CryptoCustom();
        MyApi mApi = RestGenerator.createService(MyApi.class, pref.getToken());
        // The token comes from pref here, but the reply is decrypted with the prefix of
        // Constants.token.access_token.
        mApi.checkUserSender(new TypedString(crypt.encrypt(new Gson().toJson(null), pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }

                TypedByteArray typedByte = (TypedByteArray) response.getBody();
                String body = new String(typedByte.getBytes());
                CheckSenderTransWalletResponse res = new Gson()
                        .fromJson(crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)), CheckSenderTransWalletResponse.class);

                String respone = crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16));
                System.out.println("account top up check amel " + respone);

                // Stored for the transfer buttons and for the PIN decision in masukkanPin.
                wallet = res.wallet;
                poin = res.point;

                mUsePin = res.use_pin;
                existPin = res.isexitspin;

                balanceUserText = findViewById(R.id.buy_balanceUserText);
                // Example: wallet "1234567" is formatted with Locale.US as "1,234,567". The commas
                // then become dots, giving "1.234.567", which is placed into the R.string.price
                // template.
                balanceUserText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(wallet)).replace(",", ".")));
                poinUserText.setText(poin);

                // The reward history button, its divider and the reward container are always shown
                // or hidden together. The amount is set only when they are shown.
                if (res.displayhistwalletcoin) {
                    mHistoryReward.setVisibility(View.VISIBLE);
                    mDevider.setVisibility(View.VISIBLE);
                    mConReward.setVisibility(View.VISIBLE);
                    mRewardUser.setText(StringUtils.convertMoney(AccountTopupActivity.this, Double.valueOf(res.wallet_coin)));
                } else {
                    mHistoryReward.setVisibility(View.GONE);
                    mDevider.setVisibility(View.GONE);
                    mConReward.setVisibility(View.GONE);
                }

                // transferpermissions is compared as the text "true", so any other value,
                // including "TRUE", hides both transfer buttons.
                if (res.transferpermissions.equals("true")) {
                    bt_transferwallet.setVisibility(View.VISIBLE);
                    bt_historitransferwallet.setVisibility(View.VISIBLE);
                } else {
                    bt_transferwallet.setVisibility(View.GONE);
                    bt_historitransferwallet.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                error.printStackTrace();
                dialogGagal("checkTransPermit");
            }
        });
    }

    /**
     * Non-cancellable dialog whose one button is the only way out. err tells it which request to
     * repeat.
     */
    private void dialogGagal(final String err) {
        new AlertDialog.Builder(this)
                .setMessage("Maaf, koneksi sedang bermasalah")
                .setCancelable(false)
                .setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the status check is repeated. For any other tag the button just
                        // closes the dialog.
                        if (err.equals("checkTransPermit"))
                            checkTransPermit(false);
                    }
                }).show();
    }

    @Override
    protected void onRestart() {
        Log.d("amel", "masuk restart");
        // Silent refresh when the user comes back from another screen, so balances changed there
        // are shown without the blocking dialog.
        checkTransPermit(true);
        super.onRestart();
    }

}
