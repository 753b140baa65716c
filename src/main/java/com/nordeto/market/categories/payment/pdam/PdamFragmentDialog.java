/*
 * Shows a full-width confirmation dialog for a bill payment and, once the user confirms, sends an
 * encrypted payment request. Callers fill a DialogBuilder, and its build() packs every value into
 * the fragment arguments. onCreate reads those arguments back into fields, and onCreateView shows
 * them, with the amounts formatted. Tapping pay checks login first, then the wallet balance, then
 * whether a PIN is needed. The PIN comes back through onActivityResult, which then calls payPdam.
 * payPdam posts to one of two endpoints and, depending on the reply, opens order history, allows a
 * retry or finishes the host activity.
 */
package com.nordeto.market.categories.payment.pdam;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.categories.payment.PaymentDetailActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.login.LoginActivity;
import com.nordeto.market.orderHistory.HistoryOrderActivity;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.net.SocketTimeoutException;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class PdamFragmentDialog extends DialogFragment {
    /** TAG for debugging */
    private static final String TAG = "PdamFragmentDialog";
    /**
     * Keys for the argument Bundle that newInstance writes and onCreate reads. A key read with no
     * matching write gives null for a string and false for a boolean.
     */
    private static final String USEPIN = "usepin";
    private static final String EXISTPIN = "existpin";
    private static final String TIPE = "tipe";
    private static final String NAMA_PELANGGAN = "namapelanggan";
    private static final String ID_PELANGGAN = "idpelanggan";
    private static final String NOMINAL = "nominal";
    private static final String BIAYA_ADMIN = "biayaadmin";
    private static final String PERIODE_TAGIHAN = "periodetagihan";
    private static final String NAMAMENU = "namamenu";
    private static final String REF = "ref";
    private static final String CODE = "code";
    private static final String TOTAL = "total";
    private static final String KOMISI = "komisi";
    private static final String TAGIHAN = "tagihan";
    private static final String CHOICE = "choice";
    private String namaPelanggan;
    private String namamenu;
    /**
     * An empty string means no PIN has been entered for the current attempt, and the pay button
     * uses that to decide whether to ask for one. It is reset to empty on pause, on destroy, on a
     * failed request and on an invalid reply.
     */
    private String myPin = "";
    private String idPelanggan;
    private String nominal;
    private String biayaAdmin;
    private String bulan;
    private String ref;
    private String tipe;
    private String code;
    private String total;
    private String komisi;
    private String tagihan;
    private String choice;
    /**
     * mUsePin says whether this payment needs a PIN at all. existPin says whether the user already
     * has one, and so picks between entering a PIN and creating one.
     */
    private boolean mUsePin;
    private boolean existPin;



    TextView komisiLabel;
    TextView komisiText;
    /**
     * Shown while a payment request is in flight. Both Retrofit callbacks dismiss it.
     */
    ProgressDialog requestDialog;
    /**
     * Copies the builder values into the argument Bundle, so the fields can be rebuilt in onCreate
     * when the system recreates the fragment.
     */
    public static PdamFragmentDialog newInstance(
                                                 @NonNull DialogBuilder builder) {
        PdamFragmentDialog fragment = new PdamFragmentDialog();
        Bundle args = new Bundle();
        args.putString(NAMA_PELANGGAN, builder.namaPelanggan);
        args.putString(ID_PELANGGAN, builder.idPelanggan);
        args.putString(NOMINAL, builder.nominal);
        args.putString(BIAYA_ADMIN, builder.biayaAdmin);
        args.putString(PERIODE_TAGIHAN, builder.bulan);
        args.putString(REF, builder.ref);
        args.putString(CODE, builder.code);
        args.putString(TOTAL, builder.total);
        args.putString(KOMISI, builder.komisi);
        args.putString(TIPE, builder.tipe);
        args.putString(TAGIHAN, builder.tagihan);
        args.putString(CHOICE, builder.choice);
        args.putString(KOMISI, builder.komisi);
        args.putString(NAMAMENU, builder.namamenu);
        args.putBoolean(USEPIN, builder.usePin);
        args.putBoolean(EXISTPIN, builder.existPin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A fluent holder for the dialog's values. Each setter returns the builder so calls can be
     * chained before build().
     */
    public static class DialogBuilder {
        private String pin;
        private boolean usePin;
        private boolean existPin;
        private String namamenu;
        private String namaPelanggan;
        private String tipe;
        private String idPelanggan;
        private String nominal;
        private String biayaAdmin;
        private String bulan;
        private String ref;
        private String code;
        private String total;
        private String komisi;
        private String tagihan;
        private String choice;

        public DialogBuilder setNamaMenu(String namamenu) {
            this.namamenu = namamenu;
            return this;
        }

        public DialogBuilder setPin(String pin) {
            this.pin = pin;
            return this;
        }

        public DialogBuilder setExistPin(boolean isExistIn) {
            this.existPin = isExistIn;
            return this;
        }

        public DialogBuilder setUsePin(boolean usePin) {
            this.usePin = usePin;
            return this;
        }

        public DialogBuilder setTipe(String tipe) {
            this.tipe = tipe;
            return this;
        }
        public DialogBuilder setNamaPelanggan(String namaPelanggan) {
            this.namaPelanggan = namaPelanggan;
            return this;
        }

        public DialogBuilder setIdPelanggan(String idPelanggan) {
            this.idPelanggan = idPelanggan;
            return this;
        }

        public DialogBuilder setNominal(String nominal) {
            this.nominal = nominal;
            return this;
        }

        public DialogBuilder setBiayaAdmin(String biayaAdmin) {
            this.biayaAdmin = biayaAdmin;
            return this;
        }

        public DialogBuilder setPeriodeTagihan(String bulan) {
            this.bulan = bulan;
            return this;
        }

        public DialogBuilder setRef(String ref) {
            this.ref = ref;
            return this;
        }

        public DialogBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public DialogBuilder setTotal(String total) {
            this.total = total;
            return this;
        }

        public DialogBuilder setKomisi(String komisi) {
            this.komisi = komisi;
            return this;
        }

        public DialogBuilder setTagihan(String tagihan){
            this.tagihan = tagihan;
            return this;
        }
        public DialogBuilder setChoice(String choice){
            this.choice = choice;
            return this;
        }
        /**
         * Same as calling newInstance with this builder.
         */
        public PdamFragmentDialog build() {
            return newInstance(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The amount values must be numeric strings, because onCreateView parses them with
        // Double.valueOf.
        if (getArguments() != null) {
            namaPelanggan = getArguments().getString(NAMA_PELANGGAN);
            idPelanggan = getArguments().getString(ID_PELANGGAN);
            nominal = getArguments().getString(NOMINAL);
            biayaAdmin = getArguments().getString(BIAYA_ADMIN);
            bulan = getArguments().getString(PERIODE_TAGIHAN);
            ref = getArguments().getString(REF);
            code = getArguments().getString(CODE);
            total = getArguments().getString(TOTAL);
            komisi = getArguments().getString(KOMISI);
            tipe = getArguments().getString(TIPE);
            tagihan= getArguments().getString(TAGIHAN);
            choice = getArguments().getString(CHOICE);
            namamenu = getArguments().getString(NAMAMENU);
            mUsePin = getArguments().getBoolean(USEPIN);
            existPin = getArguments().getBoolean(EXISTPIN);
            Log.d(TAG, "onCreate: "+existPin);

        }
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the PIN here keeps it from outliving the screen. The PIN screen's result still
        // arrives after this, through onActivityResult, which sets myPin again.
        myPin = "";
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        myPin = "";

    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to full width with content height; this is done at start,
        // once the dialog's window exists.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each amount is grouped with a US-locale pattern and the commas are swapped for dots. For
        // example, nominal "25000" becomes 25000.0, then "25,000", then "25.000", which is passed
        // into the price string resource.
        View v = inflater.inflate(R.layout.fragment_pdam_fragment_dialog, container, false);
        ((TextView) v.findViewById(R.id.Bulan)).setText(bulan);
        ((TextView) v.findViewById(R.id.produkPay)).setText(choice);
        ((TextView) v.findViewById(R.id.nopel)).setText(idPelanggan);
        ((TextView) v.findViewById(R.id.napel)).setText(namaPelanggan);
        ((TextView) v.findViewById(R.id.nominalpdam)).setText(getContext().getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(nominal)).replace(",", ".")));
        ((TextView) v.findViewById(R.id.adminpdam)).setText(getContext().getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(biayaAdmin)).replace(",", ".")));
        ((TextView) v.findViewById(R.id.total)).setText(getContext().getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(total)).replace(",", ".")));
        // komisiText is looked up before the branch so the else branch can fill it. An empty
        // komisi hides both the label and the value.
        komisiText = v.findViewById(R.id.komisiText);

        // check if there is komisiValue, if not then komisi layout will be hidden
        if (komisi.isEmpty()){
            komisiLabel = v.findViewById(R.id.komisilabel);
            komisiText = v.findViewById(R.id.komisiText);
            komisiLabel.setVisibility(View.GONE);
            komisiText.setVisibility(View.GONE);
        } else {
            komisiText.setText(getContext().getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(komisi)).replace(",", ".")));
        }

        Button batalBtn = v.findViewById(R.id.batalpdam);
        // Cancel closes the dialog without sending any request.
        batalBtn.setOnClickListener(v14 -> dismiss());

        /**
         * button bayarpdam onClickListener
         *
         */
        Button bayarBtn = v.findViewById(R.id.bayarpdam);
        // The pay button checks, in order, login, wallet balance, and then the PIN.
        SharedPreferenceCredentials preferenceCredentials = new SharedPreferenceCredentials(getContext());
        bayarBtn.setOnClickListener((View v1) -> {
            if (preferenceCredentials.isLoggedIn()){
                // The balance check applies only when a wallet value is known. For example, a
                // wallet of "10000" against a total of "25000" gives 10000 < 25000, so the top-up
                // prompt appears. A null or empty wallet skips the check and goes on to the PIN
                // step.
                if (PaymentDetailActivity.wallet != null &&  !PaymentDetailActivity.wallet.isEmpty() && Double.valueOf(PaymentDetailActivity.wallet) < Double.valueOf(total)){
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Saldo KLIK Wallet anda tidak mencukupi untuk transaksi, apakah anda ingin melanjutkan pengisian wallet?");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // if user click 'OK', user will forwarded to TopUpWallet
                            Intent intent = new Intent(getContext(), TopUpWalletActivity.class);
                            // OK opens the top-up screen. The confirmation fragment is not
                            // dismissed.
                            startActivity(intent);
                        }
                    });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "BATAL", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else {
                    // if a pin is required but not entered yet, ask for it, or create a new one when the user has none
                    if (myPin.isEmpty() && mUsePin) {

                        // A user who already has a PIN enters it (request 121). A user without one
                        // is sent to create a PIN (request 212).
                        if (existPin) {
                            Intent intent = new Intent(getContext(), PinInputActivity.class);
                            startActivityForResult(intent, 121);
                        } else {


                            Intent createPinIntent = new Intent(getContext(), CreateEditPinActivity.class);
                            createPinIntent.putExtra("title", "Buat PIN Baru");
                            createPinIntent.putExtra("value", "create");
                            startActivityForResult(createPinIntent, 212);
                        }
                        // Payment resumes only from onActivityResult for request 121. After
                        // creating a PIN, the user taps pay again, now with existPin true, and is
                        // asked to enter it.
                        return;
                    }
                    payPdam();
                }
            } else {
                // When not logged in, the dialog closes before the login screen opens.
                dismiss();
                Intent intent =  new Intent(getContext(), LoginActivity.class); // use the default one, no transaction detail arguments.
                startActivityForResult(intent, 1);
            }
        });
        return v;
    }



    /**
     * Shows a non-cancelable progress dialog and builds a PayPdam request from the fields and
     * myPin. It serializes the request to JSON, encrypts it and posts it. The callbacks then
     * decide where the user goes next.
     */
    void payPdam() {
        requestDialog = ProgressDialog.show(getContext(),
                "",
                "Loading..");

        requestDialog.setCancelable(false);
        requestDialog.show();

        final PayPdam myData = new PayPdam();
        myData.pin = myPin;
        myData.code = code;
        myData.idpelanggan = idPelanggan;
        myData.ref = ref;
        myData.nominal = nominal;
        // noph carries the device's ANDROID_ID.
        myData.noph = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        myData.biayaadmin = biayaAdmin;
        myData.total = total;
        myData.type = tipe;
        myData.tagihan = tagihan;
        myData.komisi = komisi;
        myData.name_menu = namamenu;

        String json = new Gson().toJson(myData);
        // The request is encrypted, and the reply decrypted, with the first 16 characters of the
        // access token. The token must therefore have at least 16 characters, or substring throws.
        final CryptoCustom crypt = new CryptoCustom();

        MyApi myApiService = RestGenerator.createServicePulsa(MyApi.class, Constants.token);

        Callback<retrofit.client.Response> callback = new Callback<retrofit.client.Response>() {
            @Override
            public void success(retrofit.client.Response result, retrofit.client.Response response) {
                requestDialog.dismiss();

                // The raw reply bytes are turned into a string and all quote characters are
                // removed, so only the encrypted text is passed to decrypt. The decrypted JSON is
                // then parsed into a PayPdam.
                String string = new String(((TypedByteArray) result.getBody()).getBytes());
                String res = string.replace("\"", "");
                System.out.println("output payPdam" + crypt.decrypt(res, Constants.token.access_token.substring(0, 16)));
                final PayPdam resp = new Gson().fromJson(crypt.decrypt(res, Constants.token.access_token.substring(0, 16)), PayPdam.class);

                AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).create();
                alertDialog.setMessage(resp.msg);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialogInterface, i) -> {
                    // A valid reply opens order history on tab 1. The dismiss is skipped when this
                    // dialog is no longer visible.
                    if (resp.valid) {
                        Intent intent = new Intent(getContext(), HistoryOrderActivity.class);
                        intent.putExtra("tab", 1);
                        startActivity(intent);
                        if (isVisible())
                            dismiss();
                    } else {
                        // On an invalid reply the PIN is cleared, so the next tap asks for it
                        // again. If isActive is also false, the host activity is finished.
                        myPin = "";
                        alertDialog.dismiss();
                        if (!resp.isActive) {
                            closefragment();
                        }
                    }
                    alertDialog.dismiss();
                });
                alertDialog.show();
            }

            @Override
            public void failure(RetrofitError error) {
                myPin = "";
                System.out.println("payPdam error= " + error);
                // A timeout sends the user straight to order history without a dialog. Any other
                // error shows a dialog whose OK also leads to order history on tab 1.
                if (error.getCause() instanceof SocketTimeoutException) {
                    Intent intent = new Intent(getContext(), HistoryOrderActivity.class);
                    intent.putExtra("tab", 1);
                    startActivity(intent);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).create();
                    alertDialog.setTitle("Koneksi Tidak Stabil");
                    alertDialog.setMessage("Silahkan cek status transaksi di histori belanja Anda");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialogInterface, i) -> {
                        Intent intent = new Intent(getContext(), HistoryOrderActivity.class);
                        intent.putExtra("tab", 1);
                        startActivity(intent);
                        alertDialog.dismiss();
                    });
                    alertDialog.show();
                }
                requestDialog.dismiss();
            }
        };
        TypedString body = new TypedString(crypt.encrypt(json, Constants.token.access_token.substring(0, 16)));
        // A credit-card bill is paid through its own route.
        if ("tagihancc".equals(namamenu)) {
            myApiService.tagihanccpayment(body, callback);
        } else {
            myApiService.ppobPayment(body, callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // filter request code
        if (requestCode == 121) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    myPin = data.getStringExtra("pin");
                    payPdam();
                }
            } else {
                // pin is not available clear the entered pin
                myPin = "";
            }
        }

        // result of creating a new pin: remember whether the user now has one
        if (requestCode == 212) {
            if (resultCode == Activity.RESULT_OK) {
                existPin = true;
            } else {
                // A cancelled or failed creation leaves existPin false, so the next tap offers PIN
                // creation again.
                existPin = false;
            }
        }
    }

    /**
     * Finishing the host activity also removes this dialog with it.
     */
    private void closefragment() {
        getActivity().finish();
    }
}
