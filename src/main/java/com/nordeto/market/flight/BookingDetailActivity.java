/*
 * Shows one flight booking, loaded from the server by the booking code in the launching intent,
 * and lets the user pay for it, delete it, request cancellation of a leg or the whole booking,
 * have e-tickets emailed, or download them. onCreate binds the views, hides the action buttons and
 * calls getHistBookingDetail, whose decrypted response is kept in res and decides which buttons,
 * lists and totals appear. Payment checks the wallet against the total, then may detour through a
 * PIN screen whose result in onActivityResult calls bayar. Every server call sends the request
 * JSON encrypted with a key cut from the access token and decrypts the reply the same way. A valid
 * payment, delete or cancel returns RESULT_OK and finishes the screen.
 */
package com.nordeto.market.flight;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class BookingDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The booking this screen shows. getHistBookingDetail replaces it with every decrypted detail
     * response, valid or not; until that response arrives it is a freshly built instance, so reads
     * made earlier see only its defaults.
     */
    HistBookingResponse res = new HistBookingResponse();
    ArrayList<Long> list = new ArrayList<>();
    /**
     * All three start hidden in onCreate and are shown only by flags in the detail response:
     * lanjut and delete by showbuttonbayar, batal by a smart round trip's ajukancancel.
     */
    Button lanjut, delete, batal;
    TextView info, tv_expired_payment, tv_statusBooking, tv_kodeBooking, tv_info, tv_totalharga, tv_totalsaldo, tv_statusPayment;
    TextView total_dewasa, total_anak, total_bayi, subtotal_dab, admin_fee, ticket_fee, total_baggage, total_tax_charge, tv_infoMetodBayar;
    RecyclerView rv_penerbanganPergi, rv_penerbanganPulang, rv_detailPenumpang;
    PesengerItemAdapter adapter;
    PergiItemAdapter adapterPergi;
    PulangItemAdapter adapterPulang;
    /**
     * One field holds the progress dialog of whichever request started last, and each callback
     * dismisses the dialog through this field. The dialogs are not cancelable, which keeps the
     * user from starting a second request while one is shown.
     */
    ProgressDialog requestDialog;
    AlertDialog.Builder dialogDelete;
    AlertDialog alertDelete;
    ImageView logo_pergi, logo_pulang;
    LinearLayout lay_pergi, lay_pulang;
    /**
     * These static fields are shared by every instance and hold values from the last booking
     * loaded. sendEmail, the cancel dialog and the e-ticket downloads read the current response,
     * not these fields.
     */
    public static String id_booking;
    public static String etiket_pergi;
    public static String etiket_pulang;
    public static String etiket_pergi_tiket;
    public static String etiket_pulang_tiket;
    public static String sendemail_pergi;
    public static String sendemail_pulang;
    Button downloadEtiketPergi;
    Button downloadEtiketPulang;
    /**
     * Taken from the "code" intent extra; it drives the detail load, the payment and delete
     * requests, the dialog messages and the names of downloaded e-ticket files.
     */
    String codebooking;

    /**
     * Shows the booking's earlier cancellation requests through mCancelLisAdapter, which is built
     * over mListRequestCancelList.
     */
    @BindView(R.id.listCancel)
    RecyclerView mListCancel;
    @BindView(R.id.bbatal_pergi)
    Button mBatalPegi;
    @BindView(R.id.bbatal_pulang)
    Button mBatalPulang;
    @BindView(R.id.status_pergi)
    TextView mStatusPergi;
    @BindView(R.id.status_pulang)
    TextView mStatusPulang;
    @BindView(R.id.cont_komisi)
    ConstraintLayout mConKo;
    @BindView(R.id.komisi)
    TextView mKomisi;
    @BindView(R.id.con_asuransi)
    LinearLayout mConTotalAsuransi;
    @BindView(R.id.total_asuransi)
    TextView mTotalAsuransi;
    @BindView(R.id.contPajak)
    LinearLayout mContPajak;

    @BindView(R.id.sendemailpergi)
    Button mSendEmailPergi;

    @BindView(R.id.sendemailpulang)
    Button mSendEmailPulang;


    @BindView(R.id.containerMetodeBayar)
    CardView mContainerMetodeBayar;

    @BindView(R.id.containerCancel)
    CardView mConCardView;

    @BindView(R.id.con_wallet)
    RelativeLayout mConWallet;

    @BindView(R.id.containerWallet)
    LinearLayout mContWallet;

    /**
     * The booking total as the server sent it, compared against mWallet when the pay button is
     * tapped.
     */
    private String mTotalHarga;
    /**
     * Set only when the departure leg reports ajukancancel, at the same moment its cancel button
     * is shown; otherwise it stays null.
     */
    private String mid_bookingdetail_pegi;
    private String mid_bookingdetail_pulang;


    /**
     * Starts from the response's isexitspin and is then overwritten by the result of the
     * create-PIN screen (request 212).
     */
    private boolean existPin;
    /**
     * When false, payment skips the PIN screens and sends an empty PIN.
     */
    private boolean mUsePin;


    /**
     * The user's wallet balance as a string from the response; shown only while the booking waits
     * for payment.
     */
    private String mWallet;

    /**
     * Time of the last accepted tap on the pay button, on the elapsedRealtime clock, which keeps
     * counting through sleep and is unaffected by wall-clock changes.
     */
    private long mLastClickTime = 0L;
    /**
     * The PIN entered for the next payment. It is cleared on pause, on destroy, when the PIN
     * screen is cancelled and after a failed or rejected payment, so a PIN is reused at most until
     * the next payment attempt ends badly.
     */
    private String myPin = "";


    private CancelListAdapter mCancelLisAdapter;
    /**
     * The e-ticket url and leg whose download waits for the storage permission.
     */
    private String[] mPendingEtiket;
    /**
     * Refilled in place by the detail load and then announced to mCancelLisAdapter through
     * notifyDataSetChanged.
     */
    private List<RequestCancel> mListRequestCancelList = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);
        // Must run before any @BindView field is touched; mListCancel is used two lines later and
        // would still be null without it.
        ButterKnife.bind(this);

        // Both download buttons stay hidden until the detail response allows a download for that
        // leg.
        downloadEtiketPergi = findViewById(R.id.downloadEtiketPergi);
        downloadEtiketPergi.setOnClickListener(this);
        downloadEtiketPergi.setVisibility(View.GONE);
        downloadEtiketPulang = findViewById(R.id.downloadEtiketPulang);
        downloadEtiketPulang.setOnClickListener(this);
        downloadEtiketPulang.setVisibility(View.GONE);

        mCancelLisAdapter = new CancelListAdapter(this, mListRequestCancelList);
        mListCancel.setAdapter(mCancelLisAdapter);

        batal = findViewById(R.id.batal);
        batal.setOnClickListener(this);
        batal.setVisibility(View.GONE);

        // Pay and delete start hidden so a booking that cannot be paid never shows them, even
        // while the load is running.
        lanjut = findViewById(R.id.lanjut);
        lanjut.setOnClickListener(this);
        lanjut.setVisibility(View.GONE);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        delete.setVisibility(View.GONE);

        rv_penerbanganPulang = findViewById(R.id.rv_penerbanganPulang);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rv_penerbanganPulang.setLayoutManager(lm);
        rv_penerbanganPulang.setNestedScrollingEnabled(false);
        rv_penerbanganPergi = findViewById(R.id.rv_penerbanganPergi);
        LinearLayoutManager lm1 = new LinearLayoutManager(this);
        rv_penerbanganPergi.setLayoutManager(lm1);
        rv_penerbanganPergi.setNestedScrollingEnabled(false);

        tv_expired_payment = findViewById(R.id.tv_expired_payment);
        tv_statusBooking = findViewById(R.id.tv_statusBooking);
        tv_statusPayment = findViewById(R.id.tv_statusPayment);
        info = findViewById(R.id.info);
        info.setVisibility(View.GONE);
        total_tax_charge = findViewById(R.id.total_tax_charge);
        total_baggage = findViewById(R.id.total_baggage);
        tv_infoMetodBayar = findViewById(R.id.tv_infoMetodBayar);
        tv_totalharga = findViewById(R.id.tv_totalharga);
        tv_kodeBooking = findViewById(R.id.tv_kodeBooking);
        tv_info = findViewById(R.id.tv_info);
        tv_totalsaldo = findViewById(R.id.tv_totalsaldo);
        total_dewasa = findViewById(R.id.total_dewasa);
        total_anak = findViewById(R.id.total_anak);
        total_bayi = findViewById(R.id.total_bayi);
        subtotal_dab = findViewById(R.id.subtotal_dab);
        lay_pergi = findViewById(R.id.lay_pergi);
        lay_pulang = findViewById(R.id.lay_pulang);
        // The return section is shown only for a round trip, after the detail response arrives.
        lay_pulang.setVisibility(View.GONE);
        rv_detailPenumpang = findViewById(R.id.rv_detailPenumpang);
        LinearLayoutManager lm2 = new LinearLayoutManager(this);
        rv_detailPenumpang.setLayoutManager(lm2);
        rv_detailPenumpang.setNestedScrollingEnabled(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Detail Transaksi");
        }

        // Without extras nothing is loaded: codebooking stays null and every action button stays
        // hidden.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            codebooking = extras.getString("code");
            System.out.println(" ");
            System.out.println("codebooking=" + codebooking);
            getHistBookingDetail(codebooking);
        }

        // The lambdas read the detail ids when tapped, not when created, so they see the values
        // set later by the detail load.
        mBatalPegi.setOnClickListener(view -> showDialogCancelRequest(mid_bookingdetail_pegi));
        mBatalPulang.setOnClickListener(view -> showDialogCancelRequest(mid_bookingdetail_pulang));

        // The literal type strings "departure" and "return" are passed through unchanged as the
        // request's type.
        mSendEmailPergi.setOnClickListener(view -> sendEmail("departure"));
        mSendEmailPulang.setOnClickListener(view -> sendEmail("return"));


    }


    /**
     * Asks the server to email the e-ticket for one leg. status is "departure" or "return",
     * matching the two buttons. It uses the booking id of this screen's response, which is only
     * set after a successful load.
     */
    private void sendEmail(String status) {

        final CryptoCustom crypt = new CryptoCustom();
        // The dialog cannot be cancelled by the user; both callbacks dismiss it.
        requestDialog = ProgressDialog.show(BookingDetailActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);

        SendEmailBooking req = new SendEmailBooking();
        // A local request object; only idbooking and type are set, the rest stay null.
        req.idbooking = res.idbooking;
        req.type = status;

        System.out.println("req= " + new Gson().toJson(req));

        MyApi api = RestGenerator.createServiceFlight(MyApi.class, token);
        // The JSON request has its backslashes stripped and is then encrypted with the first 16
        // characters of the access token as key. The token must be at least 16 characters, or
        // substring throws StringIndexOutOfBoundsException. Every request in this class uses the
        // same scheme, except that cancelRequest keeps its backslashes.
        api.sendEmailBookingPesawat(new TypedString(crypt.encrypt(new Gson().toJson(req).replace("\\", ""), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result2, Response response) {
                requestDialog.dismiss();

                // The reply body is read as raw bytes holding the encrypted text.
                TypedByteArray typedByteArray = (TypedByteArray) result2.getBody();

                // Converted with the platform default charset before the quotes are stripped.
                String value = new String(typedByteArray.getBytes());
                // Every double quote is removed from the reply before decrypting, with the same
                // 16-character key used for the request.
                System.out.println("output= " + crypt.decrypt(value.replace("\"", ""), token.access_token.substring(0, 16)));

                // This local res shadows the field, so emailing a ticket never replaces the loaded
                // booking.
                HistBooking res = new Gson().fromJson(crypt.decrypt(value.replace("\"", ""), token.access_token.substring(0, 16)), HistBooking.class);

                if (res.valid) {
                    Toast.makeText(BookingDetailActivity.this, res.msg, Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(BookingDetailActivity.this, res.msg, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                System.out.println("error=" + error);
                Toast.makeText(BookingDetailActivity.this, getString(R.string.alert_terjadi_kesalahan), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Fetches the booking by code and, when the reply is valid, sets nearly every view from it:
     * which cards and buttons show, the formatted totals, the passenger and flight lists, and the
     * ids and urls the buttons use later. An invalid reply only shows its message.
     */
    private void getHistBookingDetail(String codebooking) {

        final CryptoCustom crypt = new CryptoCustom();
        requestDialog = ProgressDialog.show(BookingDetailActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);

        HistBooking req = new HistBooking();
        req.codebooking = codebooking;

        System.out.println("req= " + new Gson().toJson(req));
        MyApi api = RestGenerator.createServiceFlight(MyApi.class, token);
        api.histDetBook(new TypedString(crypt.encrypt(new Gson().toJson(req).replace("\\", ""), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result2, Response response) {
                requestDialog.dismiss();

                TypedByteArray typedByteArray = (TypedByteArray) result2.getBody();

                String value = new String(typedByteArray.getBytes());
                StringUtils.longLog(crypt.decrypt(value.replace("\"", ""), token.access_token.substring(0, 16)));

                // The field is replaced before valid is checked, so even a rejected reply becomes
                // the booking that later taps read.
                res = new Gson().fromJson(crypt.decrypt(value.replace("\"", ""), token.access_token.substring(0, 16)), HistBookingResponse.class);

                if (res.valid) {

                    // A substring test, so any status containing "Expired" hides the payment card
                    // here; lines further down can hide it again but never re-show it once hidden.
                    if (res.status_payment.contains("Expired")) {
                        mContainerMetodeBayar.setVisibility(View.GONE);
                    } else {
                        mContainerMetodeBayar.setVisibility(View.VISIBLE);
                    }


                    // Compared as text, so only the exact string "0" means no commission; "0.00",
                    // for example, would still show the commission row with Rp 0.
                    if (res.komisi != null && !res.komisi.equals("0")) {
                        mConKo.setVisibility(View.VISIBLE);
                        mKomisi.setText(StringUtils.convertMoney(BookingDetailActivity.this, Double.valueOf(res.komisi)));
                    } else {
                        mConKo.setVisibility(View.GONE);
                    }

                    // The insurance row is only ever shown here, never hidden; a non-numeric
                    // non-empty value makes Double.valueOf throw NumberFormatException.
                    if (!res.total_insurance.isEmpty()) {
                        mConTotalAsuransi.setVisibility(View.VISIBLE);
                        mTotalAsuransi.setText(StringUtils.convertMoney(BookingDetailActivity.this, Double.valueOf(res.total_insurance)));
                    }

                    if (res.wallet_reduce_display) {
                        mConWallet.setVisibility(View.VISIBLE);
                        tv_infoMetodBayar.setText(StringUtils.convertMoney(BookingDetailActivity.this, Double.valueOf(res.total_wallet_reduce)));
                    } else if (res.komisi == null || res.komisi.equals("0")) {
                        mContainerMetodeBayar.setVisibility(View.GONE);
                    }

                    // The cancellation card shows only when at least one earlier request exists;
                    // the list is cleared before filling so a repeat load never duplicates rows.
                    if (res.request_cancel.size() > 0) {
                        mConCardView.setVisibility(View.VISIBLE);
                        mListRequestCancelList.clear();
                        mListRequestCancelList.addAll(res.request_cancel);
                        mCancelLisAdapter.notifyDataSetChanged();

                    } else {
                        mConCardView.setVisibility(View.GONE);
                    }

                    //set status pergi
                    if (res.flight_departure != null && res.flight_departure.status != null && !res.flight_departure.status.isEmpty()) {

                        mStatusPergi.setText(res.flight_departure.status);
                        mStatusPergi.setVisibility(View.VISIBLE);
                    } else {
                        mStatusPergi.setVisibility(View.GONE);
                    }

                    //set status pulang
                    if (res.flight_return != null && res.flight_return.status != null && !res.flight_return.status.isEmpty()) {

                        mStatusPulang.setText(res.flight_return.status);
                        mStatusPulang.setVisibility(View.VISIBLE);
                    } else {
                        mStatusPulang.setVisibility(View.GONE);
                    }

                    existPin = res.isexitspin;
                    mUsePin = res.use_pin;

                    // The email buttons are only ever made visible here; the response cannot hide
                    // a button that the layout already shows.
                    if (res.send_email_departure) {
                        mSendEmailPergi.setVisibility(View.VISIBLE);
                    }

                    if (res.send_email_return) {
                        mSendEmailPulang.setVisibility(View.VISIBLE);
                    }

                    tv_kodeBooking.setText(res.code);
                    tv_expired_payment.setText(StringUtils.formatDate(res.transdate));
                    tv_info.setText(res.note);
                    // Amounts are formatted with US grouping and no decimals, then commas become
                    // dots. For example, 1234567.0 gives "1,234,567" and then "1.234.567", which
                    // fills the price string; a fraction is rounded half up, so 1234567.5 shows
                    // "1.234.568".
                    total_dewasa.setText(getApplicationContext().getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(res.total_adult)).replace(",", ".")));
                    total_anak.setText(getApplicationContext().getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(res.total_child)).replace(",", ".")));
                    total_bayi.setText(getApplicationContext().getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(res.total_infant)).replace(",", ".")));
                    subtotal_dab.setText(getApplicationContext().getString(R.string.price, (String.format(Locale.US, "%,.0f", Double.valueOf(res.subtotal_passenger)).replace(",", "."))));
                    total_baggage.setText(getApplicationContext().getString(R.string.price, (String.format(Locale.US, "%,.0f", Double.valueOf(res.total_baggage)).replace(",", "."))));

                    if (res.request_cancel.size() > 0) {
                        for (RequestCancel cancel : res.request_cancel) {
                        }
                    }
                    tv_totalharga.setText(getApplicationContext().getString(R.string.price, (String.format(Locale.US, "%,.0f", Double.valueOf(res.subtotal)).replace(",", "."))));
                    tv_statusBooking.setText("Booking " + res.status_booking);
                    tv_statusPayment.setText(res.status_payment);

                    // Both values are kept as strings and parsed as numbers on payment. A null or
                    // empty string counts as zero.
                    mTotalHarga = res.subtotal;
                    mWallet = res.wallet_user;

                    // An exact match here, unlike the substring test for "Expired"; only this
                    // status shows the pay-before deadline and the wallet balance.
                    if (res.status_payment.equals("Waiting for Payment")) {
                        info.setVisibility(View.VISIBLE);
                        info.setText("Silahkan lakukan pembayaran sebelum " + res.expired_payment);

                        // With an empty or null wallet the wallet section keeps whatever
                        // visibility it had; a non-numeric wallet makes parseDouble throw.
                        if (mWallet != null && !mWallet.isEmpty()) {
                            mContWallet.setVisibility(View.VISIBLE);
                            tv_totalsaldo.setText(StringUtils.convertMoney(BookingDetailActivity.this, Double.valueOf(Double.parseDouble(mWallet))));
                        }

                    } else {
                        mContWallet.setVisibility(View.GONE);
                    }
                    adapter = new PesengerItemAdapter(getApplicationContext(), res.passenger);

                    rv_detailPenumpang.setAdapter(adapter);

                    // Pay and delete always appear together; the response can show them but never
                    // hides them again.
                    if (res.showbuttonbayar) {
                        lanjut.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                    }

                    // Each leg's cancel button and its detail id are set together, so the id a
                    // button sends is always the one that showed it.
                    if (res.flight_departure != null && res.flight_departure.ajukancancel) {
                        mBatalPegi.setVisibility(View.VISIBLE);
                        mid_bookingdetail_pegi = res.flight_departure.id_booking_detail;
                    }

                    if (res.flight_return != null && res.flight_return.ajukancancel) {
                        mBatalPulang.setVisibility(View.VISIBLE);
                        mid_bookingdetail_pulang = res.flight_return.id_booking_detail;
                    }

                    // The static fields copy values from this response for the last booking loaded
                    // in any instance.
                    id_booking = res.idbooking;
                    if (res.download_etiket_departure) {
                        downloadEtiketPergi.setVisibility(View.VISIBLE);
                        etiket_pergi = res.url_etiket_departure;
                    }
                    if (res.download_etiket_return) {
                        downloadEtiketPulang.setVisibility(View.VISIBLE);
                        etiket_pulang = res.url_etiket_return;
                    }

                    // A smart round trip takes both legs' flight lists from res.smartroundtrip;
                    // its batal button cancels with an empty detail id.
                    if (res.issmartroundtrip) {
                        adapterPergi = new PergiItemAdapter(getApplicationContext(), res.smartroundtrip.departure_flight_info);
                        rv_penerbanganPergi.setAdapter(adapterPergi);

                        if (res.smartroundtrip.ajukancancel) {
                            batal.setVisibility(View.VISIBLE);
                            System.out.println("req=" + res.idbooking);
                        }

                        if (res.isroundtrip) {
                            lay_pulang.setVisibility(View.VISIBLE);
                            adapterPulang = new PulangItemAdapter(getApplicationContext(), res.smartroundtrip.return_flight_info);
                            rv_penerbanganPulang.setAdapter(adapterPulang);
                        }
                    } else {
                        // In this branch flight_departure, and flight_return when isroundtrip is
                        // set, must be present, because they are read here without the null checks
                        // used above.
                        adapterPergi = new PergiItemAdapter(getApplicationContext(), res.flight_departure.flight_info);
                        rv_penerbanganPergi.setAdapter(adapterPergi);
                        if (res.isroundtrip) {
                            lay_pulang.setVisibility(View.VISIBLE);
                            adapterPulang = new PulangItemAdapter(getApplicationContext(), res.flight_return.flight_info);
                            rv_penerbanganPulang.setAdapter(adapterPulang);
                        }
                    }

                } else {
                    // On a rejected reply the screen keeps its initial state: action buttons
                    // hidden, lists empty.
                    Toast.makeText(BookingDetailActivity.this, res.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                System.out.println("error=" + error);
                Toast.makeText(BookingDetailActivity.this, getString(R.string.alert_terjadi_kesalahan), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.lanjut) {

            // Taps less than 1000 ms after the last accepted one are dropped. For example, taps at
            // 5000 and 5600 ms: the second is ignored and mLastClickTime stays 5000, so a third
            // tap at 6100 ms is accepted.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Compared as numbers. For example, wallet "150000" against total "150000" goes on to
            // the confirmation dialog, while wallet "149999" opens the top-up prompt.
            if (parseAmount(mWallet) >= parseAmount(mTotalHarga)) {
                // Enough balance leads to a confirmation dialog that cannot be dismissed except
                // through its two buttons.
                String message = "Transaksi dengan kode " + codebooking + " akan diproses.";

                AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogtheme).create();
                alertDialog.setCancelable(false);
                alertDialog.setMessage(message);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "LANJUTKAN", (dialog, which) -> {
                    // A PIN is needed only when use_pin is set and none has been entered yet. If
                    // the user has a PIN, the PIN screen returns it under request 121 and payment
                    // follows; otherwise the create screen under 212 only records that a PIN now
                    // exists, so the user must tap pay again.
                    if (myPin.isEmpty() && mUsePin) {
                        if (existPin) {
                            Intent intent = new Intent(BookingDetailActivity.this, PinInputActivity.class);
                            startActivityForResult(intent, 121);
                        } else {
                            Intent intent = new Intent(BookingDetailActivity.this, CreateEditPinActivity.class);
                            intent.putExtra("title", "Buat PIN Baru");
                            intent.putExtra("value", "create");
                            startActivityForResult(intent, 212);
                        }
                    } else {
                        // Pays directly when no PIN is required or one is already held from an
                        // earlier attempt.
                        bayar(codebooking);
                    }
                });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "BATAL", (dialog, which) -> dialog.dismiss());
                alertDialog.show();

            } else {
                showDialogHabis();
            }

        } else if (view.getId() == R.id.downloadEtiketPergi) {
            // Both download buttons use request code 95, so the tapped leg is kept for the
            // permission result, whose grant downloads it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPendingEtiket = new String[]{res.url_etiket_departure, "Pergi"};
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        95);
            } else {
                downloadEtiket(res.url_etiket_departure, "Pergi");
            }
        } else if (view.getId() == R.id.downloadEtiketPulang) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPendingEtiket = new String[]{res.url_etiket_return, "Pulang"};
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        95);
            } else {
                downloadEtiket(res.url_etiket_return, "Pulang");
            }
        } else if (view.getId() == R.id.batal) {
            // An empty detail id is sent when cancelling from the smart round trip button.
            showDialogCancelRequest("");
        } else if (view.getId() == R.id.delete) {
            // A fresh builder each time; only a "Ya" tap sends the delete request.
            dialogDelete = new AlertDialog.Builder(this);
            dialogDelete.setTitle("Hapus booking").setMessage("Apakah anda yakin hapus booking " + codebooking + " ?")
                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteBooking(codebooking);
                        }
                    }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            alertDelete = dialogDelete.create();
            alertDelete.show();
        }

    }

    /**
     * Asks for a cancellation reason in a dialog and sends the cancel request for the given leg
     * detail id. The OK button closes the dialog in either case, so an empty reason only shows a
     * toast and the user must open the dialog again.
     */
    private void showDialogCancelRequest(String id_booking_detail) {

        Log.d("cancel booking dev", id_booking + "     " + id_booking_detail);

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialog_alasan_pembatalan, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogtheme);

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView
                .findViewById(R.id.alasan_cancel);

        // ask for the cancellation reason before sending the request
        alertDialogBuilder
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String alasanCancel = userInput.getText().toString();
                                // Only a reason of length zero is refused; a reason made of spaces
                                // is sent as it is.
                                if (alasanCancel.equals("") || alasanCancel.length() == 0) {
                                    Toast.makeText(getApplicationContext(), "harap sertakan alasan pembatalan", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The booking id comes from this screen's loaded response.
                                    cancelRequest(res.idbooking, alasanCancel, id_booking_detail);
                                }
                            }
                        })
                .show();

    }

    /**
     * Blank or null becomes 0 so a missing amount never blocks the comparison; surrounding spaces
     * are trimmed first. For example, " 150000 " gives 150000.0, while "abc" throws
     * NumberFormatException.
     */
    private static double parseAmount(String value) {
        return value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
    }

    /**
     * Shown when the wallet is below the total; the dialog cannot be dismissed by touching
     * outside, and OK opens the top-up screen while leaving this screen in place.
     */
    void showDialogHabis() {
        AlertDialog alertDialog = new AlertDialog.Builder(BookingDetailActivity.this, R.style.AlertDialogtheme).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Saldo KLIK Wallet anda tidak mencukupi untuk transaksi, apakah anda ingin melanjutkan pengisian wallet?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
            startActivity(new Intent(BookingDetailActivity.this, TopUpWalletActivity.class));

        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "BATAL", (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Queues the download with the system DownloadManager, saving to the public Downloads folder
     * as "<codebooking>-<type>.pdf", one file per leg. The completion notification stays visible
     * after the download ends.
     */
    public void downloadEtiket(String url, String type) {
        // The download runs in the system service, so it continues even if this screen is closed.
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("E-ticket " + type);
        request.setDescription("Downloading File");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, codebooking + "-" + type + ".pdf");
        downloadManager.enqueue(request);
        Toast.makeText(this, "Mendownload e-ticket...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the payment with payment type "1" and the PIN held in myPin, an empty string when no
     * PIN is required. A valid reply returns RESULT_OK and closes the screen; a rejected or failed
     * call clears the PIN so the next attempt asks for it again.
     */
    private void bayar(String codebooking) {
        final CryptoCustom crypt = new CryptoCustom();
        requestDialog = ProgressDialog.show(BookingDetailActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);

        HistBooking req = new HistBooking();
        req.codebooking = codebooking;
        req.idtypepayment = "1";
        req.pin = myPin;

        MyApi api = RestGenerator.createServiceFlight(MyApi.class, token);
        api.paymentPesawat(new TypedString(crypt.encrypt(new Gson().toJson(req).replace("\\", ""), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result2, Response response) {
                requestDialog.dismiss();

                TypedByteArray typedByteArray = (TypedByteArray) result2.getBody();

                String value = new String(typedByteArray.getBytes());
                System.out.println("output= " + crypt.decrypt(value.replace("\"", ""), token.access_token.substring(0, 16)));

                // A local res again, so a payment reply never replaces the loaded booking.
                HistBooking res = new Gson().fromJson(crypt.decrypt(value.replace("\"", ""), token.access_token.substring(0, 16)), HistBooking.class);

                if (res.valid) {
                    Toast.makeText(BookingDetailActivity.this, res.msg, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("coba", "BookingDetailActivity");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    myPin = "";
                    Toast.makeText(BookingDetailActivity.this, res.msg, Toast.LENGTH_LONG).show();

                }
            }

            // A network failure only clears the PIN and closes the progress dialog; no message is
            // shown.
            @Override
            public void failure(RetrofitError error) {
                myPin = "";
                requestDialog.dismiss();
                error.printStackTrace();
                System.out.println("error=" + error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**return from input pin, when button payment clicked
         */
        if (requestCode == 121) {
            // The result arrives after this screen was paused for the PIN screen, so the PIN set
            // here is not wiped by onPause before bayar reads it synchronously.
            if (resultCode == Activity.RESULT_OK) {
                // An OK result without data does nothing and leaves myPin unchanged.
                if (data != null) {
                    myPin = data.getStringExtra("pin");
                    Log.d("dev", "pin received");
                    bayar(codebooking);
                }
            } else {
                myPin = "";
            }
        }
        // Creating a PIN never starts a payment; it only decides whether the next pay tap opens
        // the PIN entry or the create screen.
        if (requestCode == 212) {
            if (resultCode == Activity.RESULT_OK) {
                existPin = true;
            } else {
                existPin = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The PIN is held only while this screen is in front.
        myPin = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPin = "";
    }

    /**
     * Deletes the booking by code; a valid reply returns RESULT_OK with the same "coba" extra as
     * payment and closes the screen.
     */
    private void deleteBooking(String codebooking) {
        final CryptoCustom crypt = new CryptoCustom();
        requestDialog = ProgressDialog.show(BookingDetailActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);

        HistBooking req = new HistBooking();
        req.codebooking = codebooking;

        System.out.println("req= " + new Gson().toJson(req));

        MyApi api = RestGenerator.createServiceFlight(MyApi.class, token);
        api.deleteBooking(new TypedString(crypt.encrypt(new Gson().toJson(req).replace("\\", ""), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result2, Response response) {
                requestDialog.dismiss();

                TypedByteArray typedByteArray = (TypedByteArray) result2.getBody();

                String value = new String(typedByteArray.getBytes());
                System.out.println("output= " + crypt.decrypt(value.replace("\"", ""), token.access_token.substring(0, 16)));

                HistBooking res = new Gson().fromJson(crypt.decrypt(value.replace("\"", ""), token.access_token.substring(0, 16)), HistBooking.class);

                if (res.valid) {
                    Toast.makeText(BookingDetailActivity.this, res.msg, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    System.out.println("tesbaris1=");
                    intent.putExtra("coba", "BookingDetailActivity");
                    System.out.println("tesbaris2=");
                    setResult(Activity.RESULT_OK, intent);
                    System.out.println("tesbaris3=");
                    finish();
                } else {
                    Toast.makeText(BookingDetailActivity.this, res.msg, Toast.LENGTH_LONG).show();

                }
            }

            // Failure only logs and closes the progress dialog, leaving the screen as it was.
            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                System.out.println("error=" + error);
            }
        });
    }

    /**
     * The id_booking parameter shadows the static field of the same name; callers pass the id from
     * the loaded response.
     */
    private void cancelRequest(String id_booking, String reason, String id_booking_detail) {
        // Builds a request carrying only the booking id, detail id and reason.
        final CryptoCustom crypt = new CryptoCustom();
        requestDialog = ProgressDialog.show(BookingDetailActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);

        HistBooking req = new HistBooking();
        req.id_booking = id_booking;
        req.id_booking_detail = id_booking_detail;
        req.reason = reason;

        System.out.println("req= " + new Gson().toJson(req));

        MyApi api = RestGenerator.createServiceFlight(MyApi.class, token);
        // Keeping the backslashes lets Gson's escapes in the free-text reason, such as \" for a
        // quote or \n for a newline, reach the server intact.
        api.cancelRequest(new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result2, Response response) {
                requestDialog.dismiss();

                TypedByteArray typedByteArray = (TypedByteArray) result2.getBody();

                String value = new String(typedByteArray.getBytes());
                System.out.println("output= " + crypt.decrypt(value.replace("\"", ""), token.access_token.substring(0, 16)));

                HistBooking res = new Gson().fromJson(crypt.decrypt(value.replace("\"", ""), token.access_token.substring(0, 16)), HistBooking.class);

                // A valid reply closes the screen with RESULT_OK, so the caller sees the change
                // without this screen reloading.
                if (res.valid) {

                    Toast.makeText(BookingDetailActivity.this, res.msg, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("coba", "BookingDetailActivity");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(BookingDetailActivity.this, res.msg, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                System.out.println("error=" + error);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 95:
                // From API level 29 on the grant result is ignored and the pending leg downloads
                // anyway; below it the first result must be a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // mPendingEtiket is set by each download tap just before it asks for
                    // permission, so it names the leg that triggered this result.
                    downloadEtiket(mPendingEtiket[0], mPendingEtiket[1]);
                } else {
                    // On denial the dialog cannot be dismissed without pressing OK, and OK
                    // requests the permission again while the system may still ask for it.
                    AlertDialog alertDialog = new AlertDialog.Builder(BookingDetailActivity.this, R.style.AlertDialogtheme).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Mohon memberikan ijin Klik Market App mengakses Direktori File untuk mengunduh e-tiket");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                        dialog.dismiss();
                        // The permission is asked again only when the system still allows a
                        // rationale; if that returns false, as after the user chose not to be
                        // asked again, OK just closes the dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 95);
                        }
                    });
                    alertDialog.show();
                }
                break;
        }
    }

    /**
     * Shared request and reply shape for the simpler calls: requests set only the fields they
     * need. valid is a boxed Boolean, so a reply without it makes the if (res.valid) tests throw
     * NullPointerException when unboxed.
     */
    private class HistBooking {
        String codebooking, id_booking, idtypepayment, pin, msg, id_booking_detail, reason;
        Boolean valid;
    }

    public class RequestTiket {
        String code, type;
    }


}
