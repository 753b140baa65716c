/*
 * Hosts one payment screen, chosen by the "tipe" extra, and shows the user's point and rupiah
 * balances above it. onCreate reads the extras and wires the toolbar and the top-up button.
 * onResume then does one of two things: for a logged-out user it places the matching fragment
 * straight away, and for a logged-in user it chains getPoin into getWallet and places the fragment
 * only after both balances arrive. Both network calls send encrypted JSON keyed on the access
 * token, and a failure opens a retry dialog that reruns the failed step. One progress dialog field
 * is shared by all these steps.
 */
package com.nordeto.market.categories.payment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NavUtils;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.AccountTopupActivity;
import com.nordeto.market.categories.main.GetPoinResponse;
import com.nordeto.market.categories.main.GetWalletResponse;
import com.nordeto.market.categories.payment.listrik.ListrikFragment;
import com.nordeto.market.categories.payment.pdam.PdamFragment;
import com.nordeto.market.categories.payment.tagihan_cc.TagihanCCFragment;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class PaymentDetailActivity extends AppCompatActivity {

    public String user = "";
    /**
     * Static, so every instance of this activity shares it. It is set from the intent extras and
     * then overwritten by a successful getWallet response.
     */
    public static String wallet = "";

    /**
     * Filled from the extras and replaced by the getPoin response. The top-up button passes it on.
     */
    String point = "";
    /**
     * Selects which fragment onResume places, and doubles as that fragment's tag. An empty value
     * matches no case.
     */
    String type = "";
    private String title = "";
    private String jenis = "";
    private String mNumber = "";
    ConstraintLayout userBalanceLayout;
    TextView saldoRupiahText;
    TextView saldoPointText;
    Button fillBalanceButton;
    /**
     * Shared by onResume and both network callbacks. Each path dismisses it once a fragment is
     * placed or a call fails.
     */
    ProgressDialog requestDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);

        // Without extras every field keeps its empty default, so no fragment case matches later.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("tipe", "");
            wallet = extras.getString("wallet", "");
            point = extras.getString("point", "");
            extras.getString("user", "");
            title = extras.getString("title", "");
            jenis = extras.getString("jenis", "");
            mNumber = extras.getString("number", "");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pembayaran");
            toolbar.setNavigationOnClickListener(view -> NavUtils.navigateUpFromSameTask(PaymentDetailActivity.this));
            // Replaces the "Pembayaran" title set above, so the "title" extra is what shows. It is
            // empty if the extra is absent.
            getSupportActionBar().setTitle(title);
        }

        userBalanceLayout = findViewById(R.id.includewallet);
        saldoRupiahText = findViewById(R.id.saldoRupiah);
        saldoPointText = findViewById(R.id.saldoPoint);
        fillBalanceButton = findViewById(R.id.isiSaldo);

        // Passes the current wallet and point values. After the balance calls succeed, these are
        // the fetched values rather than the original extras.
        fillBalanceButton.setOnClickListener(view -> {

            Intent intent = new Intent(PaymentDetailActivity.this, AccountTopupActivity.class);

            intent.putExtra("wallet", wallet);
            intent.putExtra("point", point);

            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferenceCredentials sp = new SharedPreferenceCredentials(PaymentDetailActivity.this);

        // Clears a dialog left over from an earlier resume, so a new one is not stacked on top of
        // it.
        if (requestDialog != null && requestDialog.isShowing()) requestDialog.dismiss();
        if (!sp.isLoggedIn()) {

            // A logged-out user gets no balance panel and no network calls. The fragment is placed
            // directly with the wallet value from the extras.
            userBalanceLayout.setVisibility(View.GONE);

            requestDialog = ProgressDialog.show(this,
                    "",
                    "Loading..");

            requestDialog.setCancelable(false);

            // If the type matches no case, no fragment is added and the non-cancelable dialog
            // stays up.
            switch (type) {
                case "pulsa":
                case "data":
                    // The tag lookup stops a second copy being added on each resume. replace
                    // stores the type as the tag so the next lookup finds it.
                    // commitAllowingStateLoss lets the commit go through even after state has been
                    // saved.
                    if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentcontainer, PulsaFragment.newInstance(type, wallet, user, jenis, mNumber), type)
                                .commitAllowingStateLoss();
                    }
                    if(requestDialog.isShowing()) requestDialog.dismiss();
                    break;

                case "pdam":
                case "bpjs":
                case "pulsapasca":
                case "tv":
                    if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentcontainer, PdamFragment.newInstance(type, jenis, mNumber), type)
                                .commitAllowingStateLoss();
                    }
                    if(requestDialog.isShowing()) requestDialog.dismiss();
                    break;

                case "listrikprabayar":
                    if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentcontainer, ListrikFragment.newInstance(user, wallet, type, jenis, mNumber), type)
                                .commitAllowingStateLoss();
                    }
                    if(requestDialog.isShowing()) requestDialog.dismiss();
                    break;
                case "telkom":
                    if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentcontainer, TelkomFragment.newInstance(type, jenis, mNumber), type)
                                .commitAllowingStateLoss();
                    }
                    if(requestDialog.isShowing()) requestDialog.dismiss();
                    break;

                case "listrikpascabayar":
                    if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentcontainer, ListrikPascaBayarFragment.newInstance(type, jenis, mNumber), type)
                                .commitAllowingStateLoss();
                    }
                    if(requestDialog.isShowing()) requestDialog.dismiss();
                    break;

                case "tagihancc":
                    if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentcontainer, TagihanCCFragment.newInstance(type, jenis, mNumber), type)
                                .commitAllowingStateLoss();
                    }
                    if(requestDialog.isShowing()) requestDialog.dismiss();
                    break;
            }

        } else {
            requestDialog = ProgressDialog.show(this,
                    "",
                    "Loading..");
            requestDialog.setCancelable(false);

            // Starts the chain getPoin → getWallet. The fragment is placed only when getWallet
            // succeeds.
            getPoin(sp.getUserName(), sp.getToken());
        }
    }

    /**
     * Fetches the point balance, writes it into the point field and the bold-formatted label, then
     * calls getWallet with the same user and token.
     */
    void getPoin(final String user, final AccessToken token) {
        Log.d("Tomas", "getPoin");
        GetPoinResponse req = new GetPoinResponse();
        req.user = user;

        final CryptoCustom crypt = new CryptoCustom();

        RestGenerator.createService(MyApi.class, token)
                .getPoin(new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        // Reads the raw body bytes. The cast assumes Retrofit delivered a
                        // TypedByteArray body.
                        String res = new String(((TypedByteArray) result.getBody()).getBytes());
                        // Quote characters are stripped from the body before it is decrypted with
                        // the same 16-character key and parsed into the response type.
                        GetPoinResponse resLogin = new Gson().fromJson(crypt.decrypt(res.replace("\"", ""), token.access_token.substring(0, 16)), GetPoinResponse.class);
                        point = resLogin.point;
                        String saldo = "Saldo Point " + resLogin.point;
                        Spannable spannable = new SpannableStringBuilder(saldo);
                        // 12 is the length of "Saldo Point ", so only the value is bold; for
                        // example, "Saldo Point 250" bolds just "250".
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), 12, saldo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        saldoPointText.setText(spannable);
                        // The wallet request runs only after the point request succeeds, so a
                        // point failure stops the chain before any fragment is placed.
                        getWallet(user, token);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing())
                            requestDialog.dismiss();

                        // Hands the retry dialog the step name so a retry reruns getPoin, and with
                        // it the rest of the chain.
                        dialogGagal("getPoin", user, token);
                    }
                });
    }

    /**
     * Fetches the rupiah balance, shows it, reveals the balance panel and then places the fragment
     * for the current type. It uses the same encryption scheme as getPoin.
     */
    void getWallet(String user, final AccessToken token) {
        GetWalletResponse req = new GetWalletResponse();
        req.user = user;

        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token)
                .getWallet(new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        String res = new String(((TypedByteArray) result.getBody()).getBytes());
                        GetWalletResponse resLogin = new Gson().fromJson(crypt.decrypt(res.replace("\"", ""), token.access_token.substring(0, 16)), GetWalletResponse.class);
                        wallet = resLogin.wallet;
                        // Groups thousands with a US pattern, then swaps commas for dots. For
                        // example, "1234567" becomes "1,234,567" and then "1.234.567" before it is
                        // inserted into the price string resource.
                        String saldo = "Saldo Rupiah " + getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(resLogin.wallet)).replace(",", "."));
                        Spannable spannable = new SpannableStringBuilder(saldo);
                        // 13 is the length of "Saldo Rupiah ", so the bold span starts at the
                        // formatted amount.
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), 13, saldo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        saldoRupiahText.setText(spannable);

                        // The balance panel is made visible only here, after both balances are
                        // known.
                        userBalanceLayout.setVisibility(View.VISIBLE);

                        // Uses the same type-to-fragment mapping as the logged-out branch, but
                        // PulsaFragment and ListrikFragment now receive the fetched wallet value.
                        switch (type) {
                            case "pulsa":
                            case "data":

                                if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragmentcontainer, PulsaFragment.newInstance(type, wallet, user, jenis, mNumber), type)
                                            .commitAllowingStateLoss();
                                }
                                if(requestDialog.isShowing()) requestDialog.dismiss();
                                break;

                            case "pdam":
                            case "bpjs":
                            case "pulsapasca":
                            case "tv":
                                Log.d("tomas", "success: Masuk PDAM");
                                if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragmentcontainer, PdamFragment.newInstance(type, jenis, mNumber), type)
                                            .commitAllowingStateLoss();
                                }
                                if(requestDialog.isShowing()) requestDialog.dismiss();
                                break;
                            case "telkom":
                                if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragmentcontainer, TelkomFragment.newInstance(type, jenis, mNumber), type)
                                            .commitAllowingStateLoss();
                                }
                                if(requestDialog.isShowing()) requestDialog.dismiss();
                                break;
                            case "listrikprabayar":
                                if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragmentcontainer, ListrikFragment.newInstance(user, wallet, type, jenis, mNumber), type)
                                            .commitAllowingStateLoss();
                                }
                                if(requestDialog.isShowing()) requestDialog.dismiss();
                                break;
                            case "listrikpascabayar":
                                if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragmentcontainer, ListrikPascaBayarFragment.newInstance(type, jenis, mNumber), type)
                                            .commitAllowingStateLoss();
                                }
                                if(requestDialog.isShowing()) requestDialog.dismiss();
                                break;
                            case "tagihancc":
                                if (getSupportFragmentManager().findFragmentByTag(type) == null) {
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fragmentcontainer, TagihanCCFragment.newInstance(type, jenis, mNumber), type)
                                            .commitAllowingStateLoss();
                                }
                                if(requestDialog.isShowing()) requestDialog.dismiss();
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        if (requestDialog.isShowing())
                            requestDialog.dismiss();

                        // Only getWallet is rerun on retry, because the point balance has already
                        // been applied.
                        dialogGagal("getWallet", user, token);

                    }
                });
    }

    /**
     * Shows a non-cancelable dialog whose single button reruns the network step named by err. The
     * user and token are captured so the retry sends the same request.
     */
    private void dialogGagal(final String err, final String user, final AccessToken token) {
        new AlertDialog.Builder(PaymentDetailActivity.this)
                .setMessage("Maaf, koneksi sedang bermasalah")
                .setCancelable(false)
                .setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only "getWallet" and "getPoin" trigger a call. Any other value just
                        // closes the dialog.
                        if(err.equals("getWallet")) {
                            getWallet(user, token);
                        } else if(err.equals("getPoin")) {
                            getPoin(user, token);
                        }

                    }
                }).show();
    }
}
