/*
 * Runs the flight booking screen: it fetches an encrypted flight detail for the chosen departure
 * and optional return leg, shows the segments, per-type fare rows, optional insurance and baggage,
 * collects the contact details and one entry per passenger, then sends an encrypted booking and
 * moves to order history. onCreate reads the chosen flight from the intent extras, starts
 * getflightdetail and builds one clickable row per passenger. Each row opens DetailPenumpang for a
 * result, and onActivityResult stores the returned passenger in the adult, child or infant list,
 * keyed by its overall row position. Baggage and insurance changes go through totalUlangHarga and
 * totalUlangTotalHarga, which rebuild the shown total from mTotalPrice. The booking button checks
 * the contact fields and the passenger counts before bookflight reads res, the passenger lists and
 * those fields.
 */
package com.nordeto.market.flight;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.confirmOrder.ConfirmOrderActivity;
import com.nordeto.market.login.LoginActivity;
import com.nordeto.market.orderHistory.HistoryOrderActivity;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Serves as the click listener for the exit, reload and booking buttons and for the contact title
 * field; onClick dispatches on the view id.
 */
public class FlightDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Insurance views. totalUlangTotalHarga parses mTotalAsuransi back from its text, so whatever
     * is written there, "0" or a convertMoney string, has to survive that parsing.
     */
    @BindView(R.id.asuransi)
    TextView mTotalAsuransi;
    @BindView(R.id.hargaAsuransi)
    TextView mHargaAsuransi;
    @BindView(R.id.noteAsuransi)
    TextView mNoteAsuransi;
    @BindView(R.id.checkAsuransi)
    CheckBox mCheckAsuransi;
    /**
     * Baggage row. Its amount text in mHargaBagasi is also parsed back by totalUlangTotalHarga, so
     * it follows the same text rule as the insurance amount.
     */
    @BindView(R.id.containerBagasi)
    ConstraintLayout mConBagasi;
    @BindView(R.id.bagasi)
    TextView mHargaBagasi;
    @BindView(R.id.containerAsuransi)
    ConstraintLayout mConsAsuransi;
    @BindView(R.id.con_asuransi)
    CardView mConAsuransi;
    /**
     * Copies the contact into the first adult row when turned on and clears that row when turned
     * off; the listener is set in onCreate.
     */
    @BindView(R.id.switchData)
    Switch mSwitch;

    PenerbanganPergiItemAdapter adapterPergi;
    PenerbanganPulangItemAdapter adapterPulang;
    /**
     * Passenger counts parsed from the FlightDetail extra. They decide how many rows are built,
     * and each passenger list must reach exactly its count before booking is allowed.
     */
    int adult, child, infant;

    /**
     * Long-form display strings of the departure and return dates, filled in onCreate when parsing
     * succeeds.
     */
    String date1, date2;
    LinearLayout containerDewasa, containerAnak, containerBayi;
    TextView subDewasa, subAnak, subBayi;

    String android_id;

    EditText et_title, et_fullname, et_mail, et_kodeNegara, et_phone, mEt_Alamat, mEt_Kota;
    Button exit, booking, reload;
    SharedPreferenceCredentials pref;
    TextView tv_airlines_name, tv_airlines_name_p, dep_arr_airport, dep_arr_airport_p, dep_arr_time, dep_arr_time_p, dep_arr_city, dep_arr_city_p, tv_totalharga;
    TextView total_dewasa, total_anak, total_bayi;
    ProgressDialog requestDialog;
    private CardView lay_pergi, lay_pulang;
    ImageView logo_pergi, logo_pulang;
    LinearLayout lay_utama, notfound, myLayoutName;
    RecyclerView rv_penerbanganPergi, rv_penerbanganPulang;

    /**
     * Request parameters taken from the FlightDetail extra. Reload reuses them, so a retry sends
     * the same ids, dates, token, vendor and supplier.
     */
    String flight_id = "";
    String mToken1 = "";
    String date = "";
    String ret_flight_id = "";
    String ret_date = "";
    String mToken2 = "";
    String mToken3 = "";
    String mVendor = "";
    /**
     * Stays true unless the return flight id arrives as an empty string; a null return id leaves
     * it true.
     */
    boolean roundtrip = true;

    Date kalender = null;
    Date kalender1 = null;
    private static final String TAG = "FlightDetailActivity";

    /**
     * inputFormat reads the yyyy-MM-dd strings from the extras, and outputFormat renders them as
     * weekday, day, month name and year. Neither gets a Locale, so both use the device default.
     */
    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat outputFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy");

    /**
     * Parallel lists: name.get(i) is the label of row i and name_type.get(i) is its type, Dewasa,
     * Anak or Bayi. Row i matches passenger entries whose posisi is i + 1.
     */
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> name_type = new ArrayList<>();
    String[] value;

    /**
     * Holds the id of the chosen contact title, not its label. While it is empty, both the contact
     * check and the booking check stop at the title field.
     */
    String title_pemesan = "";
    /**
     * Title choices from the last valid detail response. Each list stays null until a response
     * carries a non-empty list for that type, and a later empty list does not replace it.
     */
    private List<TitlePenumpang> title_contact;
    private List<TitlePenumpang> title_adult;
    private List<TitlePenumpang> title_child;
    private List<TitlePenumpang> title_infant;

    /**
     * Holders for the passenger just returned by the form, rebuilt on each result before being
     * stored in the matching list.
     */
    AdultData pass_a;
    ChildData pass_c;
    InfantData pass_i;

    /**
     * Collected passengers. An entry's posisi is its overall row number, not its index in the
     * list. Booking requires each list's size to equal its count.
     */
    List<AdultData> pass_adult = new ArrayList<>();
    List<ChildData> pass_child = new ArrayList<>();
    List<InfantData> pass_infant = new ArrayList<>();

    /**
     * Last decoded detail response. It starts as an empty object and is replaced on each
     * successful fetch. The passenger forms receive it serialized together with its requireds.
     */
    FlightDetailResponse res = new FlightDetailResponse();
    private FlightDetailResponse detailResponse;

    /**
     * Taken from the ispulangpergi extra; the value 1 doubles the insurance total when the
     * insurance box is checked.
     */
    private int isPP = 0;
    /**
     * elapsedRealtime of the last accepted booking tap, used for the one-second guard in onClick.
     */
    private long mLastClickTime = 0;
    private String mSuppPergi = "";

    private DepartureInfo flightDepartureRes;
    private FlightDetail mFlightDetail;
    private double hargaBagasi = 0;
    /**
     * totalBagasi is the summed adult baggage price and totalBagasi1 the summed child baggage
     * price. Both are recomputed from the full lists after each form result.
     */
    private double totalBagasi = 0;
    private double totalBagasi1 = 0;


    private Double mTotal = Double.valueOf(0);
    /**
     * Server total kept as a string. It is the base for every later recomputation of the shown
     * total and stays empty until a valid response arrives.
     */
    private String mTotalPrice = "";
    /**
     * Fare family from the pergiitem extra. Its keys are sent as key_departure when present.
     */
    private SearchPergiItem searchPergiItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_detail);
        ButterKnife.bind(this);

        rv_penerbanganPergi = findViewById(R.id.rv_penerbanganPergi);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_penerbanganPergi.setLayoutManager(mLayoutManager);
        // Nested scrolling is disabled on both lists so they move with the enclosing page rather
        // than scrolling on their own.
        rv_penerbanganPergi.setNestedScrollingEnabled(false);

        rv_penerbanganPulang = findViewById(R.id.rv_penerbanganPulang);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        rv_penerbanganPulang.setLayoutManager(mLayoutManager2);
        rv_penerbanganPulang.setNestedScrollingEnabled(false);

        pref = new SharedPreferenceCredentials(this);

        booking = findViewById(R.id.booking);
        booking.setOnClickListener(this);

        et_title = findViewById(R.id.et_title);
        et_title.setOnClickListener(this);
        // A null key listener stops typing into the field, so the title can be set only through
        // the dialog in onClick.
        et_title.setKeyListener(null);

        et_fullname = findViewById(R.id.et_fullname);
        et_mail = findViewById(R.id.et_mail);
        et_kodeNegara = findViewById(R.id.et_kodeNegara);
        et_phone = findViewById(R.id.et_phone);

        exit = findViewById(R.id.exit);
        exit.setOnClickListener(this);

        reload = findViewById(R.id.reload);
        reload.setOnClickListener(this);

        lay_utama = findViewById(R.id.lay_utama);

        myLayoutName = findViewById(R.id.myLayout);

        // Both the content and the not-found panel start hidden. The first fetch callback shows
        // one of them.
        lay_utama.setVisibility(View.GONE);
        notfound = findViewById(R.id.notfound);
        notfound.setVisibility(View.GONE);
        tv_airlines_name = findViewById(R.id.tv_airlines_name);
        dep_arr_airport = findViewById(R.id.dep_arr_airport);
        tv_totalharga = findViewById(R.id.tv_totalharga);

        mEt_Alamat = findViewById(R.id.et_address);
        mEt_Kota = findViewById(R.id.et_city);


        total_anak = findViewById(R.id.total_anak);
        total_bayi = findViewById(R.id.total_bayi);
        total_dewasa = findViewById(R.id.total_dewasa);
        containerDewasa = findViewById(R.id.containerDewasa);
        containerAnak = findViewById(R.id.containerAnak);
        containerBayi = findViewById(R.id.containerBayi);
        subDewasa = findViewById(R.id.subDewasa);
        subAnak = findViewById(R.id.subAnak);
        subBayi = findViewById(R.id.subBayi);

        lay_pulang = findViewById(R.id.lay_pulang);
        // The return card stays hidden until a response carries return flight data.
        lay_pulang.setVisibility(View.GONE);

        /**
         * titlename
         */
        value = new String[]{"Mr", "Mrs", "Ms"};

        // The listener is removed before setChecked(false), so this initial reset does not run the
        // copy logic.
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(false);
        // copies the contact person into the first adult passenger
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The copy needs valid contact data first; dataPemesanValid marks and focuses the
                // first bad field.
                if (dataPemesanValid()) {
                    String fullname = et_fullname.getText().toString().trim();
                    // The last word becomes the last name and the rest the first name. For
                    // example, "A B C" gives first "A B" and last "C", and a single word "A" gives
                    // first "A" with an empty last name.
                    String[] bits = fullname.split("\\s+");
                    String lastword = "", firstword = fullname;
                    if (bits.length > 1) {
                        lastword = fullname.substring(fullname.lastIndexOf(" ") + 1);
                        firstword = fullname.substring(0, fullname.lastIndexOf(' '));
                    }
                    AdultData adl = new AdultData();
                    adl.posisi = 1;
                    adl.first_name = firstword;
                    adl.last_name = lastword;
                    adl.title = title_pemesan;

                    // The copied contact gets "id" as both passport nationality and issuing
                    // country.
                    adl.passport_nationality = "id";
                    adl.passport_issuing = "id";

                    // For each leg that offers baggage, the copied adult starts with the first
                    // option of the first baggage group. The baggage price fields are not set
                    // here, so nothing is added to the baggage total until the form returns a
                    // price.
                    if (res.requireds.departure_baggages_a.size() > 0) {
                        ReqBaggage reqBaggage = new ReqBaggage();
                        reqBaggage.id = Integer.parseInt(res.requireds.departure_baggages_a.get(0).addons_baggage_id);
                        reqBaggage.baggage = res.requireds.departure_baggages_a.get(0).baggages.get(0).id;
                        adl.departure_baggages.add(reqBaggage);
                    }
                    if (res.requireds.return_baggages_a.size() > 0) {
                        ReqBaggage reqBaggage = new ReqBaggage();
                        reqBaggage.id = Integer.parseInt(res.requireds.return_baggages_a.get(0).addons_baggage_id);
                        reqBaggage.baggage = res.requireds.return_baggages_a.get(0).baggages.get(0).id;
                        adl.return_baggages.add(reqBaggage);
                    }

                    // The copied contact takes slot 0 of pass_adult with posisi 1, replacing the
                    // entry of the first row wherever it sits.
                    for (int i = pass_adult.size() - 1; i >= 0; i--) {
                        if (pass_adult.get(i).posisi == 1) {
                            pass_adult.remove(i);
                        }
                    }
                    pass_adult.add(0, adl);
                    // The first row label becomes the title text and both names. With an empty
                    // last name, the label ends in a space.
                    name.set(0, et_title.getText().toString() + " " + firstword + " " + lastword);


                    // Rows are rebuilt before the form opens, so the first row already carries the
                    // copied entry.
                    setLayoutPenumpang();
                    // Opens the form prefilled with the copied adult so the remaining fields can
                    // be completed. Its result comes back with ke 0 and replaces this entry by
                    // posisi 1.
                    Intent intent = new Intent(this, DetailPenumpang.class);
                    intent.putExtra("date", date);
                    intent.putExtra("retdate", ret_date);
                    intent.putExtra("res", new Gson().toJson(res));
                    intent.putExtra("ke", String.valueOf(0));
                    intent.putExtra("tipe", "Dewasa");
                    intent.putExtra("title", new Gson().toJson(title_adult));
                    intent.putExtra("data", new Gson().toJson(pass_adult.get(0)));
                    intent.putExtra("requireds", new Gson().toJson(res.requireds));
                    startActivityForResult(intent, 1);
                } else {
                    // A setChecked made inside this listener does not call it again, so the
                    // branch below does not run.
                    mSwitch.setChecked(false);
                }
            } else {
                // Turning the switch off puts back the default label of the first row and drops
                // that row's adult entry, then reopens an empty form for that row.
                name.set(0, "Dewasa 1");
                for (int i = pass_adult.size() - 1; i >= 0; i--) {
                    if (pass_adult.get(i).posisi == 1) {
                        pass_adult.remove(i);
                    }
                }
                Intent intent = new Intent(this, DetailPenumpang.class);
                setLayoutPenumpang();
                intent.putExtra("date", date);
                intent.putExtra("retdate", ret_date);
                intent.putExtra("res", new Gson().toJson(res));
                intent.putExtra("ke", String.valueOf(0));
                intent.putExtra("tipe", "Dewasa");
                intent.putExtra("title", new Gson().toJson(title_adult));
                // Empty data makes the form open blank for the first adult row.
                intent.putExtra("data", "");
                intent.putExtra("requireds", new Gson().toJson(res.requireds));
                startActivityForResult(intent, 1);
            }
        });

        // Checking the box shows the insurance row with price_total, doubled when isPP is 1; for
        // example, 50000 becomes 100000. Unchecking writes "0" so the total parses a zero. In both
        // cases the grand total is recomputed.
        mCheckAsuransi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mConsAsuransi.setVisibility(View.VISIBLE);
                if (isPP == 1) {
                    mTotalAsuransi.setText(StringUtils.convertMoney(this,Double.valueOf(res.insurance.price_total)*2));
                }else {
                    mTotalAsuransi.setText(StringUtils.convertMoney(this,Double.valueOf(res.insurance.price_total)));
                }
            } else {
                mTotalAsuransi.setText("0");
                mConsAsuransi.setVisibility(View.GONE);
            }
            totalUlangTotalHarga();
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Booking Penerbangan");
        }

        // Nothing in this block runs without extras, so the counts stay zero and no fetch starts.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mToken1 = extras.getString("token1");
            mToken2 = extras.getString("token2");
            mToken3 = extras.getString("token3");

            // Each optional extra is a JSON string decoded with Gson; a missing key leaves its
            // field null.
            if (getIntent().hasExtra("departure_info")) {
                flightDepartureRes = new Gson().fromJson(extras.getString("departure_info"), DepartureInfo.class);
            }

            if (getIntent().hasExtra("detail_flight")) {
                detailResponse = new Gson().fromJson(extras.getString("detail_flight"), FlightDetailResponse.class);
            }

            if (getIntent().hasExtra("ispulangpergi")) {
                isPP = extras.getInt("ispulangpergi");
            }

            if (getIntent().hasExtra("pergiitem")) {
                searchPergiItem = new Gson().fromJson(extras.getString("pergiitem"), SearchPergiItem.class);
            }

            // The FlightDetail extra replaces token1 with its own token and supplies the counts,
            // dates, vendor and ids. The counts go through Integer.parseInt, so they have to be
            // numeric strings.
            if (getIntent().hasExtra("FlightDetail")) {
                mFlightDetail = new Gson().fromJson(extras.getString("FlightDetail"), FlightDetail.class);
                flight_id = mFlightDetail.dep_flight_id;
                adult = Integer.parseInt(mFlightDetail.adult);
                child = Integer.parseInt(mFlightDetail.child);
                infant = Integer.parseInt(mFlightDetail.infant);
                date = mFlightDetail.dep_date;
                ret_date = mFlightDetail.ret_date;
                mToken1 = mFlightDetail.token;
                mVendor = mFlightDetail.vendor;
                ret_flight_id = mFlightDetail.ret_flight_id;
                mSuppPergi = mFlightDetail.dep_supplier_id;
            }
            if (ret_flight_id != null && ret_flight_id.length() < 1) {
                roundtrip = false;
                ret_flight_id = "";
            }

            // Both dates are parsed in one try, so a bad departure date also leaves date2 unset.
            try {
                kalender = inputFormat.parse(date);
                date1 = outputFormat.format(kalender);

                kalender1 = inputFormat.parse(ret_date);
                date2 = outputFormat.format(kalender1);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.d("amel", mVendor + "   ini vendor");
            // getflightdetail reads mFlightDetail directly, so it relies on the FlightDetail extra
            // parsed above.
            getflightdetail(flight_id, mToken1, date, ret_flight_id, ret_date);
        }

        // Rows are added in the order adults, children, infants. For example, 2 adults, 1 child
        // and 1 infant give "Dewasa 1", "Dewasa 2", "Anak 3", "Bayi 4".
        if (adult > 0) {
            for (int i = 0; i < adult; i++) {
                name.add("Dewasa " + (i + 1));
                name_type.add("Dewasa");
            }
        }
        // The loop starts at the current row count, so child and infant labels continue the
        // overall numbering. This matches the posisi values onActivityResult assigns.
        int total_child = name.size() + child;
        if (child > 0) {
            for (int i = name.size(); i < total_child; i++) {
                name.add("Anak " + (i + 1));
                name_type.add("Anak");
            }
        }

        int total_infant = name.size() + infant;
        if (infant > 0) {
            for (int i = name.size(); i < total_infant; i++) {
                name.add("Bayi " + (i + 1));
                name_type.add("Bayi");
            }
        }

        setLayoutPenumpang();
    }

    /**
     * Checks the contact fields in a fixed order and stops at the first failure, setting that
     * field's error and focusing it. A title must be chosen, the name must be non-empty, the
     * trimmed mail must be longer than four characters and pass StringUtils.isEmailValid, and the
     * trimmed phone must be 9 to 12 characters. The booking branch of onClick applies the same
     * rules.
     */
    private boolean dataPemesanValid() {
        et_title.setError(null);
        et_fullname.setError(null);
        et_mail.setError(null);
        et_phone.setError(null);
        String fullname = et_fullname.getText().toString().trim();
        String mail = et_mail.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();

        if (title_pemesan.length() <= 0) {
            et_title.setError(getResources().getString(R.string.blank));
            et_title.requestFocus();
            Toast.makeText(this, "Title tidak boleh kosong", Toast.LENGTH_LONG).show();
            return false;
        }
        if (fullname.length() <= 0) {
            et_fullname.setError(getResources().getString(R.string.blank));
            et_fullname.requestFocus();
            return false;
        }

        if (mail.length() <= 4) {
            et_mail.setError(getResources().getString(R.string.blank4));
            et_mail.requestFocus();
            return false;
        }

        // The format check runs on the untrimmed mail text, while the length check above uses the
        // trimmed text.
        if (et_mail.getText().toString() != null && !StringUtils.isEmailValid(et_mail.getText().toString())) {
            et_mail.setError(getResources().getString(R.string.wrong_email));
            et_mail.requestFocus();
            return false;
        }

        // Phone length bounds: 8 characters fails here, and 13 fails the next check.
        if (phone.length() < 9) {
            et_phone.setError(getResources().getString(R.string.blank9));
            et_phone.requestFocus();
            return false;
        }

        if (phone.length() >= 13) {
            et_phone.setError("Max 12 angka");
            et_phone.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Requests a detail using the sell keys of both legs. The JSON request is encrypted with the
     * first 16 characters of the access token. On success it fills the contact fields, shows the
     * return list when an airline name is present, and sets the total and the departure list.
     */
    private void getDetailCitylink(String tokenLogin, String child,
                                   String infant, String adult,
                                   String departureFlightId, String departureToken,
                                   String returnFlightId, String returnToken) {
        // A blocking dialog that back cannot cancel; both callbacks close it.
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);

        FlightDetail citylink = new FlightDetail();
        citylink.DepartureJourneySellKey = departureFlightId;
        citylink.DepartureFareSellKey = departureToken;
        citylink.ReturnJourneySellKey = returnFlightId;
        citylink.ReturnFareSellKey = returnToken;
        citylink.Token = tokenLogin;
        citylink.adult = adult;
        citylink.infant = infant;
        citylink.child = child;

        System.out.println("req detail citylink " + new Gson().toJson(citylink));

        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceFlight(MyApi.class, pref.getToken()).getFlightDetailCitylink(
                new TypedString(crypt.encrypt(new Gson().toJson(citylink),
                        pref.getToken().access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        if (requestDialog.isShowing())
                            requestDialog.dismiss();
                        notfound.setVisibility(View.GONE);
                        lay_utama.setVisibility(View.VISIBLE);

                        // The raw body bytes become a string, and every double quote is removed
                        // before decrypting, so the cipher text may arrive wrapped as a JSON
                        // string.
                        TypedByteArray responseBody = (TypedByteArray) result.getBody();
                        String resFinal = new String(responseBody.getBytes());
                        StringUtils.longLog(crypt.decrypt(resFinal.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        res = new Gson().fromJson(crypt.decrypt(resFinal.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), FlightDetailResponse.class);


                        et_fullname.setText(res.contactList.fullname);
                        et_mail.setText(res.contactList.email);
                        et_kodeNegara.setText(res.contactList.area_code);
                        et_phone.setText(res.contactList.mobile);

                        if (res.return_info.airlines_name != null) {
                            lay_pulang.setVisibility(View.VISIBLE);
                            adapterPulang = new PenerbanganPulangItemAdapter(FlightDetailActivity.this, res.return_info.flight_info);
                            rv_penerbanganPulang.setAdapter(adapterPulang);
                        }

                        // The total is formatted with US grouping and the commas are then swapped
                        // for dots. For example, 1234567 becomes "1.234.567" inside the price
                        // string.
                        tv_totalharga.setText(FlightDetailActivity.this.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(res.total_price)).replace(",", ".")));

                        adapterPergi = new PenerbanganPergiItemAdapter(FlightDetailActivity.this, res.departure_info.flight_info);
                        rv_penerbanganPergi.setAdapter(adapterPergi);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing())
                            requestDialog.dismiss();
                        notfound.setVisibility(View.VISIBLE);
                        lay_utama.setVisibility(View.GONE);
                        error.printStackTrace();
                        System.out.println("error=" + error);
                    }
                });
    }

    /**
     * Rebuilds every passenger row from name and name_type. Each row captures its form data when
     * it is built, so this must run again after any change to the passenger lists or labels, or a
     * row would reopen old data.
     */
    private void setLayoutPenumpang() {
        myLayoutName.removeAllViews();

        int no = 0;
        for (int i = 0; i < name.size(); i++) {
            // no is the 1-based row number matched against posisi. If two entries share a posisi,
            // the later one in the list wins.
            no = no + 1;

            TextInputEditText tv = new TextInputEditText(this);
            // The row is not focusable, so a tap reaches the click listener instead of opening a
            // keyboard.
            tv.setFocusable(false);
            tv.setCursorVisible(false);
            tv.setText(name.get(i));
            tv.setBackground(getResources().getDrawable(R.drawable.edittext_background_line));
            tv.setTextColor(getResources().getColor(R.color.colorDefault));
            tv.setTextSize(16);
            tv.setPadding(8, 8, 0, 4);

            // Stays empty when no entry has this row's posisi, which makes the form open blank.
            String passengerData = "";

            System.out.println("name_type.get(" + i + ")= " + name_type.get(i));

            if (name_type.get(i).equals("Dewasa")) {
                Log.d(TAG, "setLayoutPenumpang: " + new Gson().toJson(pass_adult));
                for (int j = 0; j < pass_adult.size(); j++) {
                    System.out.println("pass_adult.get(j).posisi= " + pass_adult.get(j).posisi);
                    if (pass_adult.get(j).posisi == no) {
                        passengerData = new Gson().toJson(pass_adult.get(j));
                    }
                }
            }
            if (name_type.get(i).equals("Anak")) {
                for (int j = 0; j < pass_child.size(); j++) {
                    if (pass_child.get(j).posisi == no) {
                        passengerData = new Gson().toJson(pass_child.get(j));
                    }
                }
            }
            if (name_type.get(i).equals("Bayi")) {
                for (int j = 0; j < pass_infant.size(); j++) {
                    if (pass_infant.get(j).posisi == no) {
                        passengerData = new Gson().toJson(pass_infant.get(j));
                    }
                }
            }

            String finalPassengerData = passengerData;
            int index = i;

            // The click sends the row's overall index as ke and its type as tipe; onActivityResult
            // turns ke back into posisi ke + 1. The title list matches the row type and is null if
            // no response supplied one.
            tv.setOnClickListener(v -> {

                Intent intent = new Intent(this, DetailPenumpang.class);
                intent.putExtra("date", date);
                intent.putExtra("retdate", ret_date);
                intent.putExtra("res", new Gson().toJson(res));
                intent.putExtra("ke", String.valueOf(index));
                intent.putExtra("tipe", name_type.get(index));
                List<TitlePenumpang> titlePenumpang = new ArrayList<>();
                if (name_type.get(index).equals("Dewasa")) {
                    titlePenumpang = this.title_adult;
                } else if (name_type.get(index).equals("Anak")) {
                    titlePenumpang = this.title_child;
                } else if (name_type.get(index).equals("Bayi")) {
                    titlePenumpang = this.title_infant;
                }
                intent.putExtra("title", new Gson().toJson(titlePenumpang));
                intent.putExtra("data", finalPassengerData);
                Log.d(TAG, "setLayoutPenumpang: " + finalPassengerData);
                intent.putExtra("requireds", new Gson().toJson(res.requireds));
                startActivityForResult(intent, 1);

            });

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(8, 4, 8, 4);
            tv.setLayoutParams(llp);

            myLayoutName.addView(tv);
        }
    }

    /**
     * Posts the chosen flight, with supplier and price helpers copied from mFlightDetail and
     * encrypted like the other requests. It then either fills the screen from a valid response or
     * shows the response message and closes. Reload calls it again with the same fields.
     */
    private void getflightdetail(String flight_id, String token1, String date
            , String ret_flight_id, String ret_date) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);

        FlightDetail fdt = new FlightDetail();
        fdt.dep_flight_id = flight_id;
        fdt.token = token1;
        fdt.dep_date = date;
        fdt.ret_flight_id = ret_flight_id;
        fdt.ret_date = ret_date;
        fdt.vendor = mVendor;
        fdt.dep_supplier_id = mSuppPergi;
        // Prices and helper fields are copied from the intent's FlightDetail as they are; this
        // method only sets the ids, token, dates, vendor and supplier from its arguments and
        // fields.
        fdt.dep_total_price = mFlightDetail.dep_total_price;
        fdt.ret_supplier_id = mFlightDetail.ret_supplier_id;
        fdt.ret_total_price = mFlightDetail.ret_total_price;
        fdt.flight_detail_return_help = mFlightDetail.flight_detail_return_help;
        fdt.flight_detail_departure_help = mFlightDetail.flight_detail_departure_help;

        StringUtils.longLog(new Gson().toJson(fdt));
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceFlight(MyApi.class, pref.getToken())
                .getFlightDetail(
                        new TypedString(crypt.encrypt(new Gson().toJson(fdt), pref.getToken().access_token.substring(0, 16))),
                        new Callback<Response>() {
                            @Override
                            public void success(Response result, Response response) {
                                // Dismissed before the body is handled, so a parse failure below
                                // cannot leave the blocking dialog open.
                                requestDialog.dismiss();
                                notfound.setVisibility(View.GONE);
                                lay_utama.setVisibility(View.VISIBLE);

                                TypedByteArray responseBody = (TypedByteArray) result.getBody();
                                byte[] bodyBytes = responseBody.getBytes();
                                String resFinal = new String(bodyBytes);
                                StringUtils.longLog(crypt.decrypt(resFinal.replace("\"", ""),
                                        pref.getToken().access_token.substring(0, 16)));

                                // res is replaced before the valid check, so an invalid answer
                                // also becomes the current response that the forms and booking
                                // read.
                                res = new Gson().fromJson(crypt.decrypt(resFinal.replace("\"", ""),
                                        pref.getToken().access_token.substring(0, 16)), FlightDetailResponse.class);

                                if (res.valid) {
                                    // The insurance card appears only when the response offers
                                    // insurance; its per-pax price is shown as money with a /pax
                                    // suffix.
                                    if (res.insurance.is_insurance) {
                                        mNoteAsuransi.setText(res.insurance.note);
                                        mHargaAsuransi.setText(StringUtils.convertMoney(FlightDetailActivity.this,
                                                Double.valueOf(res.insurance.price_per_pax)) + "/pax");
                                        mConAsuransi.setVisibility(View.VISIBLE);
                                    } else {
                                        mConAsuransi.setVisibility(View.GONE);
                                    }

                                    // The contact fields are overwritten with the server's contact
                                    // data on each valid fetch, including a reload.
                                    et_fullname.setText(res.contactList.fullname);
                                    et_mail.setText(res.contactList.email);
                                    et_kodeNegara.setText(res.contactList.area_code);
                                    et_phone.setText(res.contactList.mobile);

                                    // A title list is taken only when present and non-empty, so a
                                    // later response with an empty list keeps the earlier choices.
                                    if (res.title_adult != null) {
                                        if (res.title_adult.size() > 0) {
                                            title_adult = res.title_adult;
                                        }
                                    }
                                    if (res.title_contact != null) {
                                        if (res.title_contact.size() > 0) {
                                            title_contact = res.title_contact;
                                        }
                                    }
                                    if (res.title_child != null) {
                                        if (res.title_child.size() > 0) {
                                            title_child = res.title_child;
                                        }
                                    }
                                    if (res.title_infant != null) {
                                        if (res.title_infant.size() > 0) {
                                            title_infant = res.title_infant;
                                        }
                                    }

                                    // The return card and list appear when the response has return
                                    // info with a flight id; otherwise the card keeps its earlier
                                    // visibility.
                                    if (res.return_info != null) {
                                        if (res.return_info.flight_id != null) {
                                            lay_pulang.setVisibility(View.VISIBLE);
                                            List<ReturnFlightInfo> returnFlightInfos = res.return_info.flight_info;
                                            adapterPulang = new PenerbanganPulangItemAdapter(FlightDetailActivity.this,
                                                    returnFlightInfos);
                                            rv_penerbanganPulang.setAdapter(adapterPulang);
                                        }
                                    }

                                    // Each fare row is made visible when its price string is
                                    // non-empty and not "0". The row shows the passenger count as
                                    // its label and the departure price as sent, without
                                    // multiplying it here.
                                    if (res.departure_info.price_detail != null) {
                                        if (!res.departure_info.price_detail.price_adult.isEmpty()
                                                && !res.departure_info.price_detail.price_adult.equals("0")) {
                                            containerDewasa.setVisibility(View.VISIBLE);
                                            subDewasa.setText(adult + " x Dewasa");
                                            total_dewasa.setText(StringUtils.convertMoney(FlightDetailActivity.this,
                                                    Double.valueOf(res.departure_info.price_detail.price_adult)));
                                        }
                                        if (!res.departure_info.price_detail.price_child.isEmpty()
                                                && !res.departure_info.price_detail.price_child.equals("0")) {
                                            containerAnak.setVisibility(View.VISIBLE);
                                            subAnak.setText(child + " x Anak");
                                            total_anak.setText(StringUtils.convertMoney(FlightDetailActivity.this,
                                                    Double.valueOf(res.departure_info.price_detail.price_child)));
                                        }
                                        if (!res.departure_info.price_detail.price_infant.isEmpty()
                                                && !res.departure_info.price_detail.price_infant.equals("0")) {
                                            containerBayi.setVisibility(View.VISIBLE);
                                            subBayi.setText(infant + " x Bayi");
                                            total_bayi.setText(StringUtils.convertMoney(FlightDetailActivity.this,
                                                    Double.valueOf(res.departure_info.price_detail.price_infant)));
                                        }
                                    }

                                    // mTotalPrice becomes the base for later recomputations.
                                    // tv_totalharga is set here with dot grouping, and
                                    // totalUlangTotalHarga later rewrites it through convertMoney.
                                    mTotalPrice = res.total_price;

                                    tv_totalharga.setText(FlightDetailActivity.this.getString(R.string.price,
                                            String.format(Locale.US, "%,.0f", Double.valueOf(res.total_price)).replace(",", ".")));

                                    mTotal = Double.valueOf(res.total_price);
                                    List<DepartureFlightInfo> departureFlightInfos = res.departure_info.flight_info;
                                    adapterPergi = new PenerbanganPergiItemAdapter(FlightDetailActivity.this,
                                            departureFlightInfos);
                                    rv_penerbanganPergi.setAdapter(adapterPergi);
                                } else {
                                    // An invalid answer shows res.msg. Its Ya button closes this
                                    // screen and also the flight list screen when that screen's
                                    // instance is still held.
                                    new AlertDialog.Builder(FlightDetailActivity.this,
                                            R.style.AlertDialogtheme)
                                            .setMessage(res.msg)
                                            .setPositiveButton("Ya", (dialog, which) -> {
                                                finish();
                                                if (ListPergiActivity.getInstance() != null)
                                                    ListPergiActivity.getInstance().finish();
                                            }).show();
                                }

                            }

                            // Failure shows the not-found panel, whose reload button runs this
                            // request again.
                            @Override
                            public void failure(RetrofitError error) {
                                requestDialog.dismiss();
                                notfound.setVisibility(View.VISIBLE);
                                lay_utama.setVisibility(View.GONE);
                                error.printStackTrace();
                                System.out.println("error=" + error);

                            }
                        });
    }

    /**
     * Builds a FlightBooking from the contact arguments, the three passenger lists, the insurance
     * box and values from res, sends it encrypted and handles the answer. It reads res.id_cart,
     * the totals and the return info, so it needs a completed detail fetch.
     */
    private void bookflight(String token, String id_flight, String id_ret_flight, String title_flight, String fullname,
                            String et_kodeNegara, String phone, String et_mail, SearchPergiItem fareFamily
            , String et_city, String et_address, List<DepartureFlightInfo> departure_flight_info
            , Requireds requireds) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);

        FlightBooking service = new FlightBooking();
        service.insurance = mCheckAsuransi.isChecked();
        // id_cart and the totals come from the last fetched response, not from the intent.
        service.id_cart = res.id_cart;

        service.id_flight = id_flight;
        // The vendor is sent in lower case.
        service.vendor = mVendor.toLowerCase();
        service.id_ret_flight = id_ret_flight;
        service.roundtrip = roundtrip;
        service.adult = String.valueOf(adult);
        service.child = String.valueOf(child);
        service.token = token;
        service.infant = String.valueOf(infant);
        service.cont_salutation = title_flight;
        service.cont_fullname = fullname;
        service.cont_areacode = et_kodeNegara;
        service.cont_phone = phone;
        service.cont_email = et_mail;
        service.requireds = requireds;
        // The lists are assigned by reference; the booking body is serialized from them further
        // down in this method.
        service.passenger_adult = pass_adult;
        service.passenger_child = pass_child;
        service.passenger_infant = pass_infant;
        Log.d(TAG, "bookflight: " + new Gson().toJson(pass_adult));
        Log.d(TAG, "bookflight: " + new Gson().toJson(pass_child));
        Log.d(TAG, "bookflight: " + new Gson().toJson(pass_infant));
        service.departure_flight_info = departure_flight_info;
        if (res.return_info != null) {
            service.return_flight_info = res.return_info.flight_info;
        }

        // extracover is set to NO and key_return to an empty list. key_departure is assigned only
        // when the fare family has keys.
        service.extracover = "NO";
        if (fareFamily != null && fareFamily.keys != null)
            service.key_departure = fareFamily.keys;
        service.key_return = new ArrayList<>();
        service.cont_city = et_city;
        service.cont_address = et_address;
        // android_id is read in onClick just before this call.
        service.device = android_id;
        service.total_price = res.total_price;
        service.total_price_normal = res.total_price_normal;
        service.detail_price = res.detail_price_help;
        CryptoCustom crypt = new CryptoCustom();

        // HTML escaping is turned off so characters such as = and & stay literal in the JSON.
        // Every backslash is then removed from the text before it is logged and encrypted.
        String reqJson = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(service);

        StringUtils.longLog(reqJson.replace("\\", ""));
        RestGenerator.createServiceFlight(MyApi.class, pref.getToken()).flightBooking(
                new TypedString(crypt.encrypt(reqJson.replace("\\", ""), pref.getToken().access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response arg1) {
                        requestDialog.dismiss();

                        TypedByteArray responseBody = (TypedByteArray) result.getBody();
                        String resFinal = new String(responseBody.getBytes());
                        Log.d(TAG, "success: " + resFinal);
                        Log.d(TAG, "success: " + crypt.decrypt(resFinal.replace("\"", "")
                                , pref.getToken().access_token.substring(0, 16)));
                        ConfirmOrderActivity.largeLog("show req", crypt.decrypt(resFinal.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        // The booking answer is read into the FlightDetail shape for valid, msg
                        // and code. A null result shows no dialog and leaves the screen as it is.
                        FlightDetail response = new Gson().fromJson(crypt.decrypt(resFinal.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), FlightDetail.class);

                        if (response != null) {
                            if (response.valid) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(FlightDetailActivity.this, R.style.AlertDialogtheme).create();
                                alertDialog.setMessage(response.msg);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                        (dialog, which) -> {
                                            Intent intent = new Intent(FlightDetailActivity.this, HistoryOrderActivity.class);
                                            intent.putExtra("code", response.code);
                                            // These flags clear the task, so back from history
                                            // does not return to the booking flow.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            dialog.dismiss();
                                            finish();
                                        });
                                alertDialog.show();
                            } else {
                                // A rejected booking shows the message and keeps the screen, so
                                // the user can correct data and tap again.
                                final AlertDialog alertDialog = new AlertDialog.Builder(FlightDetailActivity.this, R.style.AlertDialogtheme).create();
                                alertDialog.setMessage(response.msg);
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> dialog.dismiss());
                                alertDialog.show();
                            }
                        }
                    }

                    // The failure dialog sends the user to order history tab 2 to check the
                    // transaction. It is made non-cancelable, so its button is the way out, and it
                    // also closes this screen.
                    @Override
                    public void failure(RetrofitError error) {
                        requestDialog.dismiss();
                        error.printStackTrace();
                        System.out.println("error=" + error);
                        LayoutInflater li = getLayoutInflater();
                        View mView = li.inflate(R.layout.dialog_content, null);
                        final AlertDialog Dialog = new AlertDialog.Builder(FlightDetailActivity.this, R.style.AlertDialogtheme)
                                .setView(mView).create();
                        TextView mTitle = mView.findViewById(R.id.dialog_title);
                        mTitle.setText("Koneksi Tidak Stabil");
                        TextView mMsg = mView.findViewById(R.id.dialog_message);
                        mMsg.setText("Silahkan cek status transaksi di histori belanja Anda");
                        Button close = mView.findViewById(R.id.okbutton);
                        close.setOnClickListener(v -> {
                            Intent intent = new Intent(FlightDetailActivity.this, HistoryOrderActivity.class);
                            intent.putExtra("tab", 2);
                            startActivity(intent);
                            Dialog.dismiss();
                            finish();
                        });
                        Dialog.show();
                        Dialog.setCancelable(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exit) {
            finish();
        } else if (v.getId() == R.id.et_title) {
            et_title.setError(null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Titel");

            // Adapter over title_contact, which stays null until a valid response supplies contact
            // titles. getView replaces each row's text with the title name.
            final ArrayAdapter<TitlePenumpang> arrayAdapter = new ArrayAdapter<TitlePenumpang>(
                    this,
                    R.layout.item_title_penumpang,
                    R.id.title,
                    title_contact) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv_title = view.findViewById(R.id.title);
                    tv_title.setText(title_contact.get(position).name);
                    return view;
                }
            };

            // Shows the chosen label in the field and keeps its id in title_pemesan for validation
            // and booking.
            builder.setAdapter(arrayAdapter, (dialogInterface, i) -> {
                et_title.setText(title_contact.get(i).name);
                title_pemesan = title_contact.get(i).id;
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (v.getId() == R.id.reload) {
            getflightdetail(flight_id, mToken1, date, ret_flight_id, ret_date);
        } else if (v.getId() == R.id.booking) {
            // Taps within 1000 ms of the last accepted one are ignored. For example, a second tap
            // 400 ms later returns without booking.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            SharedPreferenceCredentials pref = new SharedPreferenceCredentials(this);
            // When not logged in, the login screen opens with request code 1, the same code the
            // passenger forms use in onActivityResult.
            if (!pref.isLoggedIn()) {
                Intent mLogin = new Intent(FlightDetailActivity.this, LoginActivity.class);
                startActivityForResult(mLogin, 1);
            } else {
                // Contact checks repeat the rules of dataPemesanValid, with the same order,
                // messages and bounds.
                et_title.setError(null);
                et_fullname.setError(null);
                et_mail.setError(null);
                et_phone.setError(null);
                String fullname = et_fullname.getText().toString().trim();
                String mail = et_mail.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String kodeNegara = et_kodeNegara.getText().toString().trim();
                String city = mEt_Kota.getText().toString().trim();
                String address = mEt_Alamat.getText().toString().trim();

                if (title_pemesan.length() <= 0) {
                    et_title.setError(getResources().getString(R.string.blank));
                    et_title.requestFocus();
                    Toast.makeText(this, "Title tidak boleh kosong", Toast.LENGTH_LONG).show();
                    return;
                }
                if (fullname.length() <= 0) {
                    et_fullname.setError(getResources().getString(R.string.blank));
                    et_fullname.requestFocus();
                    return;
                }

                if (mail.length() <= 4) {
                    et_mail.setError(getResources().getString(R.string.blank4));
                    et_mail.requestFocus();
                    return;
                }

                if (et_mail.getText().toString() != null && !StringUtils.isEmailValid(et_mail.getText().toString())) {
                    et_mail.setError(getResources().getString(R.string.wrong_email));
                    et_mail.requestFocus();
                    return;
                }

                if (phone.length() < 9) {
                    et_phone.setError(getResources().getString(R.string.blank9));
                    et_phone.requestFocus();
                    return;
                }

                if (phone.length() >= 13) {
                    et_phone.setError("Max 12 angka");
                    et_phone.requestFocus();
                    return;
                }

                // Every passenger slot must be filled: each list size must equal its count. For
                // example, 2 adults with one saved entry shows the dewasa message.
                if (pass_adult.size() != adult) {
                    showDialogArraySize(" dewasa ");
                    return;
                }
                if (pass_child.size() != child) {
                    showDialogArraySize(" anak ");
                    return;
                }

                Log.d("rijal", pass_child.size() + " harusnya anak " + infant);
                if (pass_infant.size() != infant) {
                    showDialogArraySize(" bayi ");
                    return;
                }

                // The device's ANDROID_ID is read into a field right before booking, and
                // bookflight sends it as device.
                android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // The token sent is mToken1, which the FlightDetail extra may have replaced in
                // onCreate.
                bookflight(mToken1, flight_id, ret_flight_id, title_pemesan, fullname, kodeNegara, phone, mail,
                        searchPergiItem, city, address, res.departure_info.flight_info, res.requireds);
            }
        }
    }

    /**
     * Shows a dismiss-only dialog naming the passenger type that has missing details; the caller
     * returns without booking.
     */
    private void showDialogArraySize(String nama) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogtheme);
        dialog.setMessage("Maaf, Detail penumpang" + nama + " tidak boleh kosong");
        dialog.setPositiveButton("Mengerti", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // New lists are made on each call. When the form sends no baggage, the new passenger
        // object keeps its own default baggage lists.
        List<ReqBaggage> departure_baggages = new ArrayList<>();
        List<ReqBaggage> return_baggages = new ArrayList<>();

        switch (requestCode) {
            case 1:
                // Cancelled results leave every list unchanged.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String ke = extras.getString("ke");
                        String tipe = extras.getString("tipe");

                        String title = extras.getString("title");
                        String titlepenumpang = extras.getString("titlepenumpang");
                        String id = extras.getString("id");
                        String first_name = extras.getString("first_name");
                        String last_name = extras.getString("last_name");
                        String birth_date = extras.getString("birth_date");
                        String no_passport = extras.getString("no_passport");
                        String passport_expired_date = extras.getString("passport_expired_date");
                        String passport_issued_date = extras.getString("passport_issued_date");
                        String passport_issuing = extras.getString("passport_issuing");
                        String passport_nationality = extras.getString("passport_nationality");
                        String harga_bagasipergi = extras.getString("harga_bagasipergi");
                        String harga_bagasipulang = extras.getString("harga_bagasipulang");

                        if (extras.containsKey("departure_baggage")) {
                            if (!extras.getString("departure_baggage").isEmpty()) {
                                // Both baggage extras are decoded as Departure_baggage_a lists.
                                // Each item becomes a ReqBaggage holding the parsed addons id and
                                // the selected option.
                                Type listType = new TypeToken<List<Departure_baggage_a>>() {
                                }.getType();

                                List<Departure_baggage_a> departure_baggage2 = new Gson().fromJson(extras.getString("departure_baggage"), listType);


                                if (departure_baggage2 != null && departure_baggage2.size() > 0) {

                                    departure_baggages.clear();

                                    for (Departure_baggage_a db : departure_baggage2) {
                                        ReqBaggage req = new ReqBaggage();
                                        req.id = Integer.parseInt(db.addons_baggage_id);
                                        req.baggage = db.baggageSelected;
                                        departure_baggages.add(req);
                                    }
                                    Log.d(TAG, "onActivityResult: "  + hargaBagasi);
                                }
                            }
                        }

                        if (extras.containsKey("return_baggage")) {
                            if (!extras.getString("return_baggage").isEmpty()) {
                                Type listType = new TypeToken<List<Departure_baggage_a>>() {
                                }.getType();

                                List<Departure_baggage_a> return_baggage2 = new Gson().fromJson(extras.getString("return_baggage"), listType);

                                if (return_baggage2 != null && return_baggage2.size() > 0) {

                                    return_baggages.clear();

                                    for (Departure_baggage_a db : return_baggage2) {
                                        ReqBaggage req = new ReqBaggage();
                                        req.id = Integer.parseInt(db.addons_baggage_id);
                                        req.baggage = db.baggageSelected;
                                        return_baggages.add(req);
                                    }
                                }
                            }
                        }

                        String frequent_flyer = extras.getString("frequent_flyer");

                        // ke is the overall 0-based row index. For example, ke "2" relabels row 2
                        // and stores posisi 3.
                        int index = Integer.parseInt(ke) + 1;
                        name.set(Integer.parseInt(ke), titlepenumpang + " " + first_name + " " + last_name);

                        // Adult branch: the baggage prices are parsed only when non-empty, and
                        // each text field is copied only when the form sent it.
                        if (tipe.equals("Dewasa")) {
                            pass_a = new AdultData();
                            pass_a.posisi = index;
                            pass_a.frequent_flyer = frequent_flyer;
                            if (harga_bagasipergi != null && !harga_bagasipergi.isEmpty()) {
                                pass_a.hargaBagasiPergi = Double.valueOf(harga_bagasipergi);
                            }
                            if (harga_bagasipulang != null && !harga_bagasipulang.isEmpty()) {
                                pass_a.hargaBagasiPulang = Double.valueOf(harga_bagasipulang);
                            }
                            if (title != null)
                                pass_a.title = title;
                            if (id != null)
                                pass_a.id = id;
                            if (first_name != null)
                                pass_a.first_name = first_name;
                            if (last_name != null)
                                pass_a.last_name = last_name;
                            if (birth_date != null)
                                pass_a.birth_date = birth_date;
                            if (no_passport != null)
                                pass_a.no_passport = no_passport;
                            if (passport_expired_date != null)
                                pass_a.passport_expired_date = passport_expired_date;
                            if (passport_issued_date != null)
                                pass_a.passport_issued_date = passport_issued_date;
                            if (passport_issuing != null)
                                pass_a.passport_issuing = passport_issuing;
                            if (passport_nationality != null)
                                pass_a.passport_nationality = passport_nationality;

                            if (departure_baggages.size() > 0) {
                                pass_a.departure_baggages = departure_baggages;
                            }
                            if (return_baggages.size() > 0) {
                                pass_a.return_baggages = return_baggages;
                            }


                            // Replaces each entry with the same posisi, or appends when none
                            // matches, so saving a row twice does not add a second entry for it.
                            if (pass_adult.size() > 0) {
                                boolean changed = false;
                                for (int i = 0; i < pass_adult.size(); i++) {
                                    if (pass_adult.get(i).posisi == index) {
                                        pass_adult.set(i, pass_a);
                                        changed = true;
                                    }
                                }
                                if (!changed) {
                                    pass_adult.add(pass_a);
                                }
                            } else {
                                pass_adult.add(pass_a);
                            }

                            // The adult baggage total is rebuilt from all adults. For example, two
                            // adults with 100000 outbound and 50000 return each give 300000. The
                            // child total kept in this.totalBagasi1 is added in totalUlangHarga.
                            double totalBagasi = 0;
                            for (AdultData d : pass_adult) {
                                totalBagasi += d.hargaBagasiPulang + d.hargaBagasiPergi;
                            }

                            this.totalBagasi = totalBagasi;
                            totalUlangHarga(this.totalBagasi, this.totalBagasi1);
                            Log.d(TAG, "onActivityResult: " + totalBagasi);
                            System.out.println("json pass_adult=" + new Gson().toJson(pass_adult));
                            System.out.println("\n");
                        }

                        if (tipe.equals("Anak")) {
                            // Child branch: it mirrors the adult branch, keeps its total in
                            // totalBagasi1 and leaves the adult total untouched.
                            totalBagasi1 = 0;
                            pass_c = new ChildData();
                            pass_c.posisi = index;
                            pass_c.frequent_flyer = frequent_flyer;
                            if (harga_bagasipergi != null && !harga_bagasipergi.isEmpty()) {
                                pass_c.hargaBagasiPergi = Double.valueOf(harga_bagasipergi);
                            }
                            if (harga_bagasipulang != null && !harga_bagasipulang.isEmpty()) {
                                pass_c.hargaBagasiPulang = Double.valueOf(harga_bagasipulang);
                            }
                            if (title != null)
                                pass_c.title = title;
                            if (id != null)
                                pass_c.id = id;
                            if (first_name != null)
                                pass_c.first_name = first_name;
                            if (last_name != null)
                                pass_c.last_name = last_name;
                            if (birth_date != null)
                                pass_c.birth_date = birth_date;
                            if (no_passport != null)
                                pass_c.no_passport = no_passport;
                            if (passport_expired_date != null)
                                pass_c.passport_expired_date = passport_expired_date;
                            if (passport_issued_date != null)
                                pass_c.passport_issued_date = passport_issued_date;
                            if (passport_issuing != null)
                                pass_c.passport_issuing = passport_issuing;
                            if (passport_nationality != null)
                                pass_c.passport_nationality = passport_nationality;

                            if (departure_baggages.size() > 0) {
                                pass_c.departure_baggages = departure_baggages;
                            }
                            if (return_baggages.size() > 0) {
                                pass_c.return_baggages = return_baggages;
                            }

                            if (pass_child.size() > 0) {
                                boolean changed = false;
                                for (int i = 0; i < pass_child.size(); i++) {
                                    if (pass_child.get(i).posisi == index) {
                                        pass_child.set(i, pass_c);
                                        changed = true;
                                    }
                                }
                                if (!changed) {
                                    pass_child.add(pass_c);
                                }
                            } else {
                                pass_child.add(pass_c);
                            }

                            double totalBagasi1 = 0;
                            for (ChildData d : pass_child) {
                                totalBagasi1 += d.hargaBagasiPulang + d.hargaBagasiPergi;
                            }
                            this.totalBagasi1 = totalBagasi1;
                            totalUlangHarga(this.totalBagasi, this.totalBagasi1);
                            System.out.println("json pass_child=" + new Gson().toJson(pass_child));
                        }

                        // Infant branch: no baggage or baggage price is read, so infants never
                        // change the baggage total.
                        if (tipe.equals("Bayi")) {
                            pass_i = new InfantData();
                            pass_i.posisi = index;
                            pass_i.frequent_flyer = frequent_flyer;
                            if (title != null)
                                pass_i.title = title;
                            if (id != null)
                                pass_i.id = id;
                            if (first_name != null)
                                pass_i.first_name = first_name;
                            if (last_name != null)
                                pass_i.last_name = last_name;
                            if (birth_date != null)
                                pass_i.birth_date = birth_date;
                            if (no_passport != null)
                                pass_i.no_passport = no_passport;
                            if (passport_expired_date != null)
                                pass_i.passport_expired_date = passport_expired_date;
                            if (passport_issued_date != null)
                                pass_i.passport_issued_date = passport_issued_date;
                            if (passport_issuing != null)
                                pass_i.passport_issuing = passport_issuing;
                            if (passport_nationality != null)
                                pass_i.passport_nationality = passport_nationality;

                            if (pass_infant.size() > 0) {
                                boolean changed = false;
                                for (int i = 0; i < pass_infant.size(); i++) {
                                    if (pass_infant.get(i).posisi == index) {
                                        pass_infant.set(i, pass_i);
                                        changed = true;
                                    }
                                }
                                if (!changed) {
                                    pass_infant.add(pass_i);
                                }
                            } else {
                                pass_infant.add(pass_i);
                            }

                            System.out.println("json pass_infant=" + new Gson().toJson(pass_infant));
                        }

                        // Rows are rebuilt so the new label and the stored data show on the next
                        // tap.
                        setLayoutPenumpang();
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the grand total from mTotalPrice plus the insurance and baggage amounts read back
     * from their TextViews, after stripping "Rp", spaces and dots from each text. For example, a
     * base of 1000000, insurance "0" and baggage parsed as 150000 give 1150000, passed to
     * convertMoney. An empty mTotalPrice counts as zero.
     */
    private void totalUlangTotalHarga() {
        FlightDetailActivity.this.runOnUiThread(
                () -> {
                    double asuransi = 0d;
                    if (!mTotalAsuransi.getText().toString().isEmpty()) {
                        asuransi = Double.valueOf(mTotalAsuransi.getText().toString().replace("Rp", "")
                                .replace(" ", "")
                                .replace(".", ""));
                    }

                    double bagasi = 0d;
                    if (!mHargaBagasi.getText().toString().isEmpty()) {
                        bagasi = Double.valueOf(mHargaBagasi.getText().toString().replace("Rp", "")
                                .replace(" ", "")
                                .replace(".", ""));
                    }

                    double  total = 0d;
                    if (!mTotalPrice.isEmpty()){
                        total = Double.valueOf(mTotalPrice);
                    }
                    double finale = total + asuransi + bagasi;
                    tv_totalharga.setText(StringUtils.convertMoney(this, finale));
                }
        );
    }

    /**
     * Adds the adult and child baggage totals. A non-zero sum shows the baggage row with the
     * amount as money; zero writes "0" and hides the row. The grand total is then recomputed.
     */
    private void totalUlangHarga(Double totalBagasi, Double totalBagasi1) {
        FlightDetailActivity.this.runOnUiThread(
                () -> {
                    double bagasi = totalBagasi1 + totalBagasi;
                    if (bagasi != 0) {
                        mConBagasi.setVisibility(View.VISIBLE);
                        mHargaBagasi.setText(StringUtils.convertMoney(this, bagasi));
                    } else {
                        mHargaBagasi.setText("0");
                        mConBagasi.setVisibility(View.GONE);
                    }
                    totalUlangTotalHarga();
                }
        );
    }
}
