/*
 * Collects one passenger's details for a flight booking and returns them to the calling activity
 * as Intent extras. onCreate reads the passenger type, index, saved data and the JSON for required
 * fields, flight details and titles from the extras. It hides every optional field, lets
 * initRequire show the ones the flags ask for, and then prefills them from earlier input or from
 * defaults. Taps on the date and country fields open pickers that store a code or a yyyy-MM-dd
 * date in fields that submit reads later. On submit, onClick checks the visible fields in order,
 * checks the birth date against an age window around the travel date, totals the baggage prices
 * and finishes with RESULT_OK.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.common.MinMaxFilter;
import com.nordeto.market.common.helper.StringUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click listener, so one onClick handles the submit button, the title
 * field, both passport date fields and both country fields by comparing view ids.
 */
public class DetailPenumpang extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "DetailPenumpang";

    /**
     * These views are found with findViewById in onCreate, and the annotated ones below are filled
     * by ButterKnife.bind. Neither set can be used before setContentView and bind have run.
     */
    EditText et_title, et_fullname, et_pasportNumber, et_pasportExpDate, et_pasportIssuDate, et_pasportIssuing, et_pasportNationality, et_lastname, et_firstname, et_id;
    LinearLayout containerFirstName, containerLastName;
    @BindView(R.id.containerFullName)
    LinearLayout mContainerFullName;
    @BindView(R.id.containerTanggal)
    ConstraintLayout mContainerTanggal;
    @BindView(R.id.spinnnerTanggal)
    AutoCompleteTextView mTanggal;
    @BindView(R.id.spinnerTahun)
    AutoCompleteTextView mTahun;
    @BindView(R.id.spinnerBulan)
    AutoCompleteTextView mBulan;
    @BindView(R.id.cont_bagasi_pergi)
    LinearLayout mContBagasiPergi;
    @BindView(R.id.cont_bagasi_pulang)
    LinearLayout mContBagasiPulang;
    @BindView(R.id.list_bagasi_pergi)
    RecyclerView mListBagasiPergi;
    @BindView(R.id.list_bagasi_pulang)
    RecyclerView mListBagasiPulang;
    @BindView(R.id.et_frequent_flyer)
    EditText mFrequentFlyer;
    @BindView(R.id.info_birth)
    TextView mInfoBirth;
    /**
     * Adapters for the departure and return baggage lists. Each one wraps the list object
     * mDeparture_baggage_as or mReturn_baggage_as, so initRequire refills those same lists in
     * place and then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private BaggageAdapter mBaggageAdapterA;
    private BaggageAdapter mBaggageAdapterB;
    Button submit;
    /**
     * Field flags, birth-date captions and baggage options for each passenger type, parsed from
     * the "requireds" extra. initRequire reads only the members whose suffix (_a, _c or _i)
     * matches tipe.
     */
    Requireds requireds;
    String data1;
    String[] value;
    /**
     * Flight details parsed from the "res" extra. They supply the country list for both search
     * dialogs and the supplier ids that decide which travel date the age check measures against.
     */
    FlightDetailResponse respon = new FlightDetailResponse();
    /**
     * now is set once when the activity is created and caps the issue-date picker. nowExp is reset
     * to the current time each time the expiry picker opens and is then moved five years ahead for
     * that picker's maximum.
     */
    Calendar now = Calendar.getInstance();
    Calendar nowExp = Calendar.getInstance();
    String selectedDate, selectedExpDate, formatedDate, formatedExpDate;
    Date date = null;
    /**
     * inputFormat is the yyyy-MM-dd form used for saved dates and for dates sent back.
     * outputFormat only renders dates for display, as weekday, two-digit day, full month name and
     * year.
     */
    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat outputFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy");
    /**
     * Values that submit copies into the result. passport_expired_date, passport_issuing and
     * passport_nationality hold the stored date or country code, not the text shown in their
     * fields, so they have to be set whenever a picker or the prefill changes those fields.
     */
    private String first_name, last_name, birth_date = "", no_passport = "", passport_expired_date = "", passport_issued_date = "", passport_issuing = "",
            passport_nationality = "";
    /**
     * ke is the zero-based passenger index as a string and tipe is the passenger type string
     * ("Dewasa", "Anak" or "Bayi"). Both are read from the extras and put back into the result
     * unchanged.
     */
    String ke, tipe;
    private String id, title, departure_baggage_code = "", return_baggage_code = "";
    /**
     * selected_passport_issued_date is filled by the issue-date picker or by the saved data. It is
     * copied into passport_issued_date only when submit runs.
     */
    String selected_birth_date = "", selected_passport_expired_date = "", selected_passport_issued_date = "";
    List<String> lables = new ArrayList<String>();
    List<String> code = new ArrayList<String>();
    List<String> lablesPulang = new ArrayList<String>();
    List<String> codePulang = new ArrayList<String>();
    List<String> nat_id = new ArrayList<String>();
    List<String> nat_country = new ArrayList<String>();
    List<String> tanggalList = new ArrayList<String>();
    List<String> tahunList = new ArrayList<String>();
    List<String> bulanList = new ArrayList<String>();
    List<Departure_baggage_a> mDeparture_baggage_as = new ArrayList<>();
    List<Departure_baggage_a> mReturn_baggage_as = new ArrayList<>();
    List<TitlePenumpang> titlePenumpangs = new ArrayList<>();
    ArrayList<Nationality> nationalityFlights = new ArrayList<>();
    /**
     * Values entered earlier for this passenger, parsed from the "data" extra. When that extra is
     * missing or empty, this stays a freshly constructed AdultData.
     */
    AdultData data = new AdultData();
    /**
     * Id of the chosen title, not its display name. It is set by the title dialog or by the
     * prefill, and submit sends it as "title".
     */
    private String titlePenumpang = "";
    /**
     * Lowest and highest year offered in the year dropdown. onCreate computes both from the
     * current year and tipe.
     */
    private int thisYear = 0;
    private int minusYear = 0;
    private String mTanggalB = "";
    private String mBulanB = "";
    private String mTahunB = "";
    private String mSelectedBulan = "";
    /**
     * Departure and return dates in yyyy-MM-dd form from the "date" and "retdate" extras. One of
     * them becomes the reference date for the birth-date age check.
     */
    private String depdate = "";
    private String retdate = "";

    /**
     * Builds the form in a fixed order: bind the views, hide every optional field, attach the
     * adapters and listeners, fill the day and month lists, and then, only when extras exist, set
     * the year range, parse the JSON payloads, run initRequire and prefill the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_penumpang);
        ButterKnife.bind(this);
        et_title = findViewById(R.id.et_title);
        et_fullname = findViewById(R.id.et_fullname);
        et_pasportNumber = findViewById(R.id.et_pasportNumber);
        et_pasportExpDate = findViewById(R.id.et_pasportExpDate);
        et_pasportIssuDate = findViewById(R.id.et_pasportIssuDate);
        et_pasportIssuing = findViewById(R.id.et_pasportIssuing);
        et_pasportNationality = findViewById(R.id.et_pasportNationality);
        et_lastname = findViewById(R.id.et_lastname);
        et_firstname = findViewById(R.id.et_firstname);
        et_id = findViewById(R.id.et_id);
        containerFirstName = findViewById(R.id.containerFirstName);
        containerLastName = findViewById(R.id.containerLastName);

        // Every optional field starts out hidden. initRequire only ever sets fields to VISIBLE, so
        // any field no flag asks for stays hidden, and submit skips its check.
        et_title.setVisibility(View.GONE);
        et_id.setVisibility(View.GONE);
        mContainerTanggal.setVisibility(View.GONE);
        et_pasportNumber.setVisibility(View.GONE);
        et_pasportExpDate.setVisibility(View.GONE);
        et_pasportIssuDate.setVisibility(View.GONE);
        et_pasportIssuing.setVisibility(View.GONE);
        et_pasportNationality.setVisibility(View.GONE);
        mContBagasiPergi.setVisibility(View.GONE);
        mContBagasiPulang.setVisibility(View.GONE);
        submit = findViewById(R.id.submit);
        mBaggageAdapterA = new BaggageAdapter(mDeparture_baggage_as, this);
        mBaggageAdapterB = new BaggageAdapter(mReturn_baggage_as, this);
        mListBagasiPergi.setAdapter(mBaggageAdapterA);
        mListBagasiPulang.setAdapter(mBaggageAdapterB);

        // These fields open a dialog or date picker when tapped. Their handlers write the chosen
        // code or date into the backing string field that submit validates.
        et_pasportNationality.setOnClickListener(this);
        et_title.setOnClickListener(this);
        et_pasportExpDate.setOnClickListener(this);
        et_pasportIssuDate.setOnClickListener(this);
        et_pasportIssuing.setOnClickListener(this);
        submit.setOnClickListener(this);
        value = new String[]{"Mr", "Mrs", "Ms",};

        Bundle extra = getIntent().getExtras();
        tanggalList.clear();
        // The day choices are the strings "1" to "31" for every month. Submit parses the three
        // dropdowns back into a single date.
        for (int i = 1; i <= 31; i++) {
            tanggalList.add(String.valueOf(i));
        }


        // Only the length of this array (twelve) is used. The loop below sets each month by its
        // index.
        int[] bulanInts = new int[]{Calendar.JANUARY, Calendar.FEBRUARY, Calendar.MARCH, Calendar.APRIL, Calendar.MAY, Calendar.JUNE,
                Calendar.JULY, Calendar.AUGUST, Calendar.SEPTEMBER, Calendar.OCTOBER,
                Calendar.NOVEMBER, Calendar.DECEMBER};
        bulanList.clear();

        String month_name;
        SimpleDateFormat month_date = new SimpleDateFormat("MM");
        // Sets the month by index on a fresh Calendar and formats it as MM, so index 0 gives "01"
        // and index 11 gives "12". These are the strings the month dropdown offers.
        for (int i = 0; i < bulanInts.length; i++) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, i);
            month_name = month_date.format(cal
                    .getTime());
            bulanList.add(month_name);
        }


        //SPINNER DATA
        ArrayAdapter<String> tanggalAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, tanggalList);
        // A threshold of 1 shows suggestions after one typed character. Gaining focus also opens
        // the dropdown, so a value can be picked without typing. Typed values are bounded with
        // MinMaxFilter(1, 31).
        mTanggal.setThreshold(1);
        mTanggal.setAdapter(tanggalAdapter);
        mTanggal.setFilters(new InputFilter[]{new MinMaxFilter(1, 31)});
        mTanggal.setOnFocusChangeListener((view, b) -> {
            if (b) {
                mTanggal.showDropDown();
            } else {
                mTanggal.dismissDropDown();
            }
        });

        ArrayAdapter<String> blnAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, bulanList);
        mBulan.setThreshold(1);
        mBulan.setAdapter(blnAdapter);
        mBulan.setFilters(new InputFilter[]{new MinMaxFilter(1, 12)});

        mBulan.setOnFocusChangeListener((view, b) -> {
            if (b) {
                mBulan.showDropDown();
            } else {
                mBulan.dismissDropDown();
            }
        });


        if (extra != null) {

            depdate = extra.getString("date");
            retdate = extra.getString("retdate");
            data1 = extra.getString("data");
            // data is parsed here, before initRequire runs, because initRequire reads
            // data.departure_baggages and data.return_baggages to restore earlier baggage choices.
            if (data1 != null && !data1.equals("")) {
                data = new Gson().fromJson(data1, AdultData.class);
            }
            ke = extra.getString("ke");
            tipe = extra.getString("tipe");

            // Year range by type, with Y as the current year: "Dewasa" Y-100 to Y-12, "Anak" Y-12
            // to Y-2, "Bayi" Y-2 to Y, and any other tipe Y-100 to Y. This only limits the
            // dropdown; the exact age rule is enforced on submit.
            thisYear = Calendar.getInstance().get(Calendar.YEAR);
            minusYear = thisYear - 100;
            switch (tipe) {
                case "Dewasa":
                    thisYear = thisYear - 12;
                    break;
                case "Anak":
                    minusYear = thisYear - 12;
                    thisYear = thisYear - 2;
                    break;
                case "Bayi":
                    minusYear = thisYear - 2;
                    break;
            }
            tahunList.clear();
            // Both ends are inclusive, so "Anak" offers eleven years, from Y-12 to Y-2.
            for (int i = minusYear; i <= thisYear; i++) {
                tahunList.add(String.valueOf(i));
            }
            final ArrayAdapter<String> tahunAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, tahunList);

            mTahun.setThreshold(1);
            mTahun.setAdapter(tahunAdapter);
            if (minusYear != 0 && thisYear != 0) {
                mTahun.setFilters(new InputFilter[]{new MinMaxFilter(1, thisYear)});
            }
            mTahun.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    mTahun.showDropDown();
                } else {
                    mTahun.dismissDropDown();
                }
            });


            String res = extra.getString("res");
            Gson gson = new Gson();

            //untuk mendapatkan json object
            requireds = new Gson().fromJson(extra.getString("requireds"), Requireds.class);
            StringUtils.longLog(extra.getString("requireds"));
            respon = gson.fromJson(res, FlightDetailResponse.class);
            // The TypeToken keeps the List<TitlePenumpang> element type, so Gson builds
            // TitlePenumpang objects rather than generic maps.
            Type type1 = new TypeToken<List<TitlePenumpang>>() {
            }.getType();
            titlePenumpangs = gson.fromJson(extra.getString("title"), type1);

            System.out.println("tipe= " + tipe);
            System.out.println("ke= " + ke);
            System.out.println("data1= " + data1);

            //method untuk menentukan field yang harus di tampilkan
            initRequire();

            // Copies the countries only when the response has a non-empty list. Otherwise
            // nationalityFlights stays empty and both search dialogs have nothing to offer.
            if (respon.nationalityList != null && respon.nationalityList.size() > 0) {
                nationalityFlights.clear();
                nationalityFlights.addAll(respon.nationalityList);
            }

            if (data1 != null && !data1.equals("")) {
                data = new Gson().fromJson(data1, AdultData.class);

                // Looks up the saved title id in the title list to show its name and to set
                // titlePenumpang again. If no entry matches, the title stays empty, and submit
                // rejects it when the title field is shown.
                if (!data.title.equals("") && data.title != null) {
                    if (titlePenumpangs != null) {
                        for (TitlePenumpang p : titlePenumpangs) {
                            if (p.id.equals(data.title)) {
                                et_title.setText(p.name);
                                titlePenumpang = p.id;
                            }
                        }
                    }
                }

                if (data.frequent_flyer != null && !data.frequent_flyer.isEmpty()) {
                    mFrequentFlyer.setText(data.frequent_flyer);
                }

                // In the full-name layout, the saved first and last names are joined with one
                // space. Submit splits the text back apart at the first space.
                if (mContainerFullName.getVisibility() == View.VISIBLE) {
                    if (data.first_name != null && !data.first_name.equals("")) {
                        et_fullname.setText(data.first_name + " " + data.last_name);
                    }
                } else {
                    if (!data.first_name.equals("") && data.first_name != null) {
                        et_firstname.setText(data.first_name);
                    }

                    if (!data.last_name.equals("") && data.last_name != null) {
                        et_lastname.setText(data.last_name);
                    }
                }


                if (!data.id.equals("") && data.id != null) {
                    et_id.setText(data.id);
                }
                // Splits a saved yyyy-MM-dd birth date across the three dropdowns. Calendar.MONTH
                // is zero-based, hence the +1, and checkDigit pads, so a date with month 3 and day
                // 5 shows "03" and "05".
                if (!data.birth_date.equals("") && data.birth_date != null) {
                    try {
                        Date mDate = inputFormat.parse(data.birth_date);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(mDate);
                        String mMonth = checkDigit(cal.get(Calendar.MONTH) + 1);
                        String mDay = checkDigit(cal.get(Calendar.DAY_OF_MONTH));
                        String mYear = checkDigit(cal.get(Calendar.YEAR));
                        mTanggal.setText(mDay);
                        mBulan.setText(mMonth);
                        mTahun.setText(mYear);
                    } catch (ParseException pex) {
                        pex.printStackTrace();
                    }
                }
                // The expiry date goes straight into passport_expired_date, which submit reads.
                // The issue date goes into selected_passport_issued_date, which submit copies. The
                // text fields only show the outputFormat form.
                if (!data.passport_expired_date.equals("") && data.passport_expired_date != null) {
                    et_pasportExpDate.setText(outputFormat.format(StringUtils.stringToDate("yyyy-MM-dd", data.passport_expired_date)));
                    passport_expired_date = data.passport_expired_date;
                }
                if (!data.passport_issued_date.equals("") && data.passport_issued_date != null) {
                    et_pasportIssuDate.setText(outputFormat.format(StringUtils.stringToDate("yyyy-MM-dd", data.passport_issued_date)));
                    selected_passport_issued_date = data.passport_issued_date;
                }
                // The saved country code is upper-cased before it is compared with the list ids.
                // On a match, the field shows the country name and the saved code is kept for
                // submit.
                if (data.passport_nationality != null && !data.passport_nationality.isEmpty()) {


                    for (Nationality n : respon.nationalityList) {
                        if (n.id.equals(data.passport_nationality.toUpperCase())) {
                            et_pasportNationality.setText(n.country);
                            passport_nationality = data.passport_nationality;
                        }
                    }
                }
                // Same lookup for the issuing country: the name goes into the field and the saved
                // code into passport_issuing.
                if (data.passport_issuing != "") {

                    for (Nationality n : respon.nationalityList) {
                        if (n.id.equals(data.passport_issuing.toUpperCase())) {
                            et_pasportIssuing.setText(n.country);
                            passport_issuing = data.passport_issuing;
                        }
                    }
                }

                if (!data.no_passport.equals("") && data.no_passport != null) {
                    et_pasportNumber.setText(data.no_passport);
                }
            } else {
                // Without saved data, the visible country fields default to the name "Indonesia"
                // with the code "id", so submit can pass without opening the dialogs.
                if (et_pasportNationality.getVisibility() == View.VISIBLE) {
                    et_pasportNationality.setText("Indonesia");
                    passport_nationality = "id";
                }
                if (et_pasportIssuing.getVisibility() == View.VISIBLE) {
                    et_pasportIssuing.setText("Indonesia");
                    passport_issuing = "id";
                }
            }


        }

        // The toolbar title adds one to the zero-based index, so tipe "Dewasa" with ke "0" gives
        // "Data Dewasa 1".
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Data " + tipe + " " + (Integer.parseInt(ke) + 1));
        }


    }

    /**
     * Left-pads values up to 9 with a zero, so 7 gives "07" and 12 gives "12". Four-digit years
     * pass through unchanged.
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Shows the fields that requireds flags for the current tipe, reading members ending in _a for
     * "Dewasa", _c for "Anak" and _i for "Bayi". For the first two types it also loads the baggage
     * options and restores earlier picks from data. A tipe outside these three leaves every
     * optional field hidden.
     */
    private void initRequire() {
        if (tipe.equals("Dewasa")) {
            if (requireds.frequent_flyer_a) {
                mFrequentFlyer.setVisibility(View.VISIBLE);
            }

            // A non-empty caption is shown in mInfoBirth. An empty one leaves that view in its
            // layout default state.
            if (!requireds.caption_birth_date_a.isEmpty()) {
                mInfoBirth.setVisibility(View.VISIBLE);
                mInfoBirth.setText(requireds.caption_birth_date_a);
            }

            if (requireds.title_a) {
                et_title.setVisibility(View.VISIBLE);
            }
            if (requireds.id_a) {
                et_id.setVisibility(View.VISIBLE);
            }
            // One flag shows both the first-name and last-name containers. Submit checks the two
            // names only when both containers are visible.
            if (requireds.first_name_a) {
                containerLastName.setVisibility(View.VISIBLE);
                containerFirstName.setVisibility(View.VISIBLE);
            }
            if (requireds.full_name_a) {
                mContainerFullName.setVisibility(View.VISIBLE);
            }
            if (requireds.birth_date_a) {
                mContainerTanggal.setVisibility(View.VISIBLE);
            }
            if (requireds.no_passport_a) {
                et_pasportNumber.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_expired_date_a) {
                et_pasportExpDate.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_issued_date_a) {
                et_pasportIssuDate.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_issuing_a) {
                et_pasportIssuing.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_nationality_a) {
                et_pasportNationality.setVisibility(View.VISIBLE);
            }
            // The options are copied into the list the adapter already holds. Earlier picks are
            // then restored: each option whose addons_baggage_id, parsed as an integer, equals a
            // saved ReqBaggage id takes that entry's baggage value as baggageSelected.
            if (requireds.departure_baggages_a.size() > 0) {
                mContBagasiPergi.setVisibility(View.VISIBLE);
                mDeparture_baggage_as.clear();
                mDeparture_baggage_as.addAll(requireds.departure_baggages_a);
                mBaggageAdapterA.notifyDataSetChanged();
                Log.d(TAG, "initRequire: masuk sini" + new Gson().toJson(data.departure_baggages));
                if (data != null) {
                    if (data.departure_baggages != null && data.departure_baggages.size() > 0) {
                        if (mDeparture_baggage_as.size() > 0) {
                            for (Departure_baggage_a d : mDeparture_baggage_as) {
                                for (ReqBaggage b : data.departure_baggages) {
                                    if (Integer.valueOf(d.addons_baggage_id) == b.id) {
                                        d.baggageSelected = b.baggage;
                                    }
                                }
                            }
                            mBaggageAdapterA.notifyDataSetChanged();
                        }
                    }
                }
            }
            // The same restore for the return flight, matching data.return_baggages against the
            // return options and refreshing mBaggageAdapterB.
            if (requireds.return_baggages_a.size() > 0) {
                mContBagasiPulang.setVisibility(View.VISIBLE);
                mReturn_baggage_as.clear();
                mReturn_baggage_as.addAll(requireds.return_baggages_a);
                mBaggageAdapterB.notifyDataSetChanged();
                if (data != null) {
                    if (data.return_baggages != null && !data.return_baggages.isEmpty() && mReturn_baggage_as.size() > 0) {
                        for (Departure_baggage_a d : mReturn_baggage_as) {
                            for (ReqBaggage b : data.return_baggages) {
                                if (Integer.valueOf(d.addons_baggage_id) == b.id) {
                                    d.baggageSelected = b.baggage;
                                }
                            }
                        }
                        mBaggageAdapterB.notifyDataSetChanged();
                    }
                }
            }

        }
        // Same visibility and baggage logic as the "Dewasa" block, driven by the _c members.
        if (tipe.equals("Anak")) {
            if (requireds.frequent_flyer_c) {
                mFrequentFlyer.setVisibility(View.VISIBLE);
            }

            if (!requireds.caption_birth_date_c.isEmpty()) {
                mInfoBirth.setVisibility(View.VISIBLE);
                mInfoBirth.setText(requireds.caption_birth_date_c);
            }

            if (requireds.title_c) {
                et_title.setVisibility(View.VISIBLE);
            }
            if (requireds.id_c) {
                et_id.setVisibility(View.VISIBLE);
            }
            if (requireds.first_name_c) {
                containerLastName.setVisibility(View.VISIBLE);
                containerFirstName.setVisibility(View.VISIBLE);
            }
            if (requireds.full_name_c) {
                mContainerFullName.setVisibility(View.VISIBLE);
            }
            if (requireds.birth_date_c) {
                mContainerTanggal.setVisibility(View.VISIBLE);
            }
            if (requireds.no_passport_c) {
                et_pasportNumber.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_expired_date_c) {
                et_pasportExpDate.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_issued_date_c) {
                et_pasportIssuDate.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_issuing_c) {
                et_pasportIssuing.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_nationality_c) {
                et_pasportNationality.setVisibility(View.VISIBLE);
            }
            if (requireds.departure_baggages_c.size() > 0) {

                mContBagasiPergi.setVisibility(View.VISIBLE);
                mDeparture_baggage_as.clear();
                mDeparture_baggage_as.addAll(requireds.departure_baggages_c);
                mBaggageAdapterA.notifyDataSetChanged();
                Log.d(TAG, "initRequire: masuk sini" + new Gson().toJson(data.departure_baggages));
                if (data != null) {
                    if (data.departure_baggages != null && data.departure_baggages.size() > 0) {
                        if (mDeparture_baggage_as.size() > 0) {
                            for (Departure_baggage_a d : mDeparture_baggage_as) {
                                for (ReqBaggage b : data.departure_baggages) {
                                    if (Integer.valueOf(d.addons_baggage_id) == b.id) {
                                        d.baggageSelected = b.baggage;
                                    }
                                }
                            }
                            mBaggageAdapterA.notifyDataSetChanged();
                        }
                    }
                }
            }
            if (requireds.return_baggages_c.size() > 0) {
                mContBagasiPulang.setVisibility(View.VISIBLE);
                mReturn_baggage_as.clear();
                mReturn_baggage_as.addAll(requireds.return_baggages_c);
                mBaggageAdapterB.notifyDataSetChanged();
                if (data != null) {
                    if (data.return_baggages != null && !data.return_baggages.isEmpty() && mReturn_baggage_as.size() > 0) {
                        for (Departure_baggage_a d : mReturn_baggage_as) {
                            for (ReqBaggage b : data.return_baggages) {
                                if (Integer.valueOf(d.addons_baggage_id) == b.id) {
                                    d.baggageSelected = b.baggage;
                                }
                            }
                        }
                        mBaggageAdapterB.notifyDataSetChanged();
                    }
                }
            }

        }

        // The _i members have no baggage lists here, so for "Bayi" both baggage sections stay
        // hidden and submit skips them.
        if (tipe.equals("Bayi")) {
            if (requireds.frequent_flyer_i) {
                mFrequentFlyer.setVisibility(View.VISIBLE);
            }

            if (!requireds.caption_birth_date_i.isEmpty()) {
                mInfoBirth.setVisibility(View.VISIBLE);
                mInfoBirth.setText(requireds.caption_birth_date_i);
            }

            if (requireds.title_i) {
                et_title.setVisibility(View.VISIBLE);
            }
            if (requireds.id_i) {
                et_id.setVisibility(View.VISIBLE);
            }
            if (requireds.first_name_i) {
                containerLastName.setVisibility(View.VISIBLE);
                containerFirstName.setVisibility(View.VISIBLE);
            }
            if (requireds.full_name_i) {
                mContainerFullName.setVisibility(View.VISIBLE);
            }
            if (requireds.birth_date_i) {
                mContainerTanggal.setVisibility(View.VISIBLE);
            }
            if (requireds.no_passport_i) {
                et_pasportNumber.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_expired_date_i) {
                et_pasportExpDate.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_issued_date_i) {
                et_pasportIssuDate.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_issuing_i) {
                et_pasportIssuing.setVisibility(View.VISIBLE);
            }
            if (requireds.passport_nationality_i) {
                et_pasportNationality.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checks the visible fields in screen order and returns at the first failure, with an
        // error on that field and focus moved to it. The result is set and the activity finished
        // only when every check passes.
        if(v.getId() == R.id.submit) {
            // hide virtual keyboard
            hideKeyboard();

            System.out.println("submit");
            Intent returner = new Intent();

            //reset error
            et_id.setError(null);
            et_title.setError(null);
            et_id.setError(null);
            et_firstname.setError(null);
            et_lastname.setError(null);
            mTanggal.setError(null);
            mBulan.setError(null);
            mTahun.setError(null);
            et_pasportNumber.setError(null);
            et_pasportExpDate.setError(null);
            et_pasportIssuDate.setError(null);
            et_pasportIssuing.setError(null);
            et_pasportNationality.setError(null);


            // The title check uses titlePenumpang, the id chosen in the dialog, rather than the
            // field text. It sends both the id and the displayed name.
            if (et_title.getVisibility() == View.VISIBLE) {
                title = titlePenumpang;
                if (title.length() <= 0) {
                    et_title.setError(getResources().getString(R.string.blank));
                    et_title.requestFocus();
                    return;
                }
                returner.putExtra("title", title);
                returner.putExtra("titlepenumpang", et_title.getText().toString());
                System.out.println("title=" + title);
            }
            if (et_id.getVisibility() == View.VISIBLE) {
                id = et_id.getText().toString().trim();
                if (id.length() <= 0) {
                    et_id.setError(getResources().getString(R.string.blank));
                    et_id.requestFocus();
                    return;
                }
                returner.putExtra("id", id);
                System.out.println("id=" + id);
            }


            // Both names are needed when the split layout is shown, and they are sent as typed,
            // without trimming.
            if (containerFirstName.getVisibility() == View.VISIBLE && containerLastName.getVisibility() == View.VISIBLE) {
                if (et_firstname.length() <= 0) {
                    et_firstname.setError(getResources().getString(R.string.blank));
                    et_firstname.requestFocus();
                    return;
                }
                if (et_lastname.length() <= 0) {
                    et_lastname.setError(getResources().getString(R.string.blank));
                    et_lastname.requestFocus();
                    return;
                }
                first_name = et_firstname.getText().toString();
                last_name = et_lastname.getText().toString();
                returner.putExtra("first_name", first_name);
                returner.putExtra("last_name", last_name);
            }

            if (mContainerFullName.getVisibility() == View.VISIBLE) {
                String nama = et_fullname.getText().toString().trim();
                if (nama.length() <= 0) {
                    et_fullname.setError(getResources().getString(R.string.blank));
                    et_fullname.requestFocus();
                    return;
                }
                // After trimming, the first space cannot be at index 0, so firstSpace < 1 means
                // there is no space: the whole text becomes first_name and last_name is empty.
                // Otherwise "A B C" gives first_name "A" and last_name "B C".
                int firstSpace = nama.indexOf(" ");
                if (firstSpace < 1) {

                    System.out.println("Space=" + firstSpace);
                    first_name = nama;
                    last_name = "";
                } else {
                    System.out.println("firstSpace=" + firstSpace);
                    first_name = nama.substring(0, firstSpace);
                    last_name = nama.substring(firstSpace).trim();
                }
                returner.putExtra("first_name", first_name);
                returner.putExtra("last_name", last_name);
                System.out.println("first_name=" + first_name);
                System.out.println("last_name=" + last_name);
            }

            // All three parts must be non-empty before any date arithmetic. Each empty part stops
            // the submit on its own.
            if (mContainerTanggal.getVisibility() == View.VISIBLE) {
                if (mTanggal.getText().toString().length() <= 0) {
                    mTanggal.setError(getResources().getString(R.string.blank));
                    mTanggal.requestFocus();
                    return;
                }
                if (mBulan.getText().toString().length() <= 0) {
                    mBulan.setError(getResources().getString(R.string.blank));
                    mBulan.requestFocus();
                    return;
                }
                if (mTahun.getText().toString().length() <= 0) {
                    mTahun.setError(getResources().getString(R.string.blank));
                    mTahun.requestFocus();
                    return;
                }

                // The reference date is the departure date, unless the response has return info
                // with a supplier id that differs from the departure supplier, in which case the
                // return date is used.
                Calendar depCal = Calendar.getInstance();
                if (respon.return_info != null && respon.return_info.supplier_id != null) {
                    if (respon.departure_info.supplier_id.equals(respon.return_info.supplier_id)) {
                        depCal.setTime(StringUtils.stringToDate("yyyy-MM-dd", depdate));
                    } else {
                        depCal.setTime(StringUtils.stringToDate("yyyy-MM-dd", retdate));
                    }
                } else {
                    depCal.setTime(StringUtils.stringToDate("yyyy-MM-dd", depdate));
                }

                Calendar birthCal = Calendar.getInstance();

                Log.d(TAG, "onClick: " + mTahun.getText() + " " + mBulan.getText() + " " + mTanggal.getText());

                // Integer.parseInt drops the zero padding, so "07" becomes 7, and the string
                // passed to stringToDate has unpadded month and day.
                String newBirth = Integer.parseInt(mTahun.getText().toString()) + "-" + Integer.parseInt(mBulan.getText().toString()) + "-" + Integer.parseInt(mTanggal.getText().toString());
                birthCal.setTime(StringUtils.stringToDate("yyyy-MM-dd", newBirth));

                // dif_tahun and dif_bulan are the year and month differences that StringUtils
                // computes between the birth date and the reference date. The checks below use
                // them to decide which bound to test.
                int dif_tahun = StringUtils.getAge(birthCal, depCal);
                int dif_bulan = StringUtils.monthsBetweenDates(birthCal, depCal);

                // Each case moves depCal in place to a bound and compares milliseconds. The toast
                // then shows that moved bound as dd-MM-yyyy.
                switch (tipe) {
                    case "Dewasa":

                        // The birth date must be on or before the reference date minus 12 years.
                        // Any later birth date is rejected.
                        depCal.add(Calendar.YEAR, -12); // minus 12 tahun
                        Log.d(TAG, "onClick: " + birthCal.getTimeInMillis() + " - " + depCal.getTimeInMillis());

                        if (birthCal.getTimeInMillis() > depCal.getTimeInMillis()) {
                            Toast.makeText(this, "Tanggal Lahir harus kurang dari atau sama dengan " + new SimpleDateFormat("dd-MM-yyyy").format(depCal.getTime()), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case "Anak":

                        Log.d(TAG, "onClick:  age" + dif_tahun);
                        // Under 2 years of age, the birth date must be on or before the reference
                        // date minus 2 years.
                        if (dif_tahun < 2) {
                            depCal.add(Calendar.YEAR, -2); // minus 2 tahun
                            Log.d(TAG, "onClick: " + birthCal.getTimeInMillis() + " - " + depCal.getTimeInMillis());
                            if (birthCal.getTimeInMillis() > depCal.getTimeInMillis()) {
                                Toast.makeText(this, "Tanggal Lahir harus kurang dari atau sama dengan " + new SimpleDateFormat("dd-MM-yyyy").format(depCal.getTime()), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // At 12 years or more, the earliest accepted birth date is the reference
                        // date minus 12 years plus one day. A birth exactly 12 years before the
                        // reference date falls below that bound and is rejected.
                        if (dif_tahun >= 12) {
                            depCal.add(Calendar.YEAR, -12); // minus 12 tahun
                            depCal.add(Calendar.DAY_OF_YEAR, 1);
                            Log.d(TAG, "onClick: 12" + birthCal.getTimeInMillis() + " - " + depCal.getTimeInMillis());
                            if (birthCal.getTimeInMillis() < depCal.getTimeInMillis()) {
                                Toast.makeText(this, "Tanggal Lahir harus lebih dari atau sama dengan " + new SimpleDateFormat("dd-MM-yyyy").format(depCal.getTime()), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        break;
                    case "Bayi":

                        // Under 3 months, the birth date must be at least 3 months before the
                        // reference date.
                        if (dif_bulan < 3) {
                            depCal.add(Calendar.MONTH, -3);
                            if (birthCal.getTimeInMillis() > depCal.getTimeInMillis()) {
                                Toast.makeText(this, "Tanggal Lahir harus kurang dari atau sama dengan " + new SimpleDateFormat("dd-MM-yyyy").format(depCal.getTime()), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // At 2 years or more, the earliest accepted birth date is the reference
                        // date minus 2 years plus one day, the same pattern as the 12-year bound
                        // for "Anak".
                        if (dif_tahun >= 2) {
                            depCal.add(Calendar.YEAR, -2); // minus 2 tahun
                            depCal.add(Calendar.DAY_OF_YEAR, 1);
                            if (birthCal.getTimeInMillis() < depCal.getTimeInMillis()) {
                                Toast.makeText(this, "Tanggal Lahir harus lebih dari atau sama dengan " + new SimpleDateFormat("dd-MM-yyyy").format(depCal.getTime()), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        break;
                }

                // Rebuilt from the raw dropdown texts and passed through inputFormat's parse and
                // format to get a padded yyyy-MM-dd string. If parsing fails, the unpadded text is
                // sent as it is.
                birth_date = mTahun.getText().toString() + "-" + mBulan.getText().toString() + "-" + mTanggal.getText().toString();

                try {
                    Date d = inputFormat.parse(birth_date);
                    birth_date = inputFormat.format(d);
                } catch (ParseException p) {
                    p.printStackTrace();
                }
                returner.putExtra("birth_date", birth_date);
                System.out.println("birth_date=" + birth_date);
            }

            // The passport number is trimmed before the emptiness check, so a value of only spaces
            // is rejected.
            if (et_pasportNumber.getVisibility() == View.VISIBLE) {
                no_passport = et_pasportNumber.getText().toString().trim();
                if (no_passport.length() <= 0) {
                    et_pasportNumber.setError(getResources().getString(R.string.blank));
                    et_pasportNumber.requestFocus();
                    return;
                }
                returner.putExtra("no_passport", no_passport);
                System.out.println("no_passport=" + no_passport);
            }
            // Checks passport_expired_date, which the picker or the prefill sets, rather than the
            // field's text.
            if (et_pasportExpDate.getVisibility() == View.VISIBLE) {
                if (passport_expired_date.length() <= 0) {
                    et_pasportExpDate.setError(getResources().getString(R.string.blank));
                    et_pasportExpDate.requestFocus();
                    System.out.println("pass_exp=" + passport_expired_date);
                    return;
                }
                returner.putExtra("passport_expired_date", passport_expired_date);
                System.out.println("passport_expired_date=" + passport_expired_date);
            }
            // The picked issue date is copied from selected_passport_issued_date at this point, so
            // a date restored by the prefill counts as filled.
            if (et_pasportIssuDate.getVisibility() == View.VISIBLE) {
                passport_issued_date = selected_passport_issued_date;
                if (passport_issued_date.length() <= 0) {
                    et_pasportIssuDate.setError(getResources().getString(R.string.blank));
                    et_pasportIssuDate.requestFocus();
                    System.out.println("pass_iss=" + passport_issued_date);
                    return;
                }
                returner.putExtra("passport_issued_date", passport_issued_date);
                System.out.println("passport_issued_date=" + passport_issued_date);
            }
            // Both country checks test the stored code, which the search dialog, the prefill or
            // the "Indonesia" default sets, not the visible country name.
            if (et_pasportIssuing.getVisibility() == View.VISIBLE) {
                if (passport_issuing.length() <= 0) {
                    et_pasportIssuing.setError(getResources().getString(R.string.blank));
                    et_pasportIssuing.requestFocus();
                    return;
                }
                returner.putExtra("passport_issuing", passport_issuing);
                System.out.println("passport_issuing=" + passport_issuing);
            }
            if (et_pasportNationality.getVisibility() == View.VISIBLE) {
                if (passport_nationality.length() <= 0) {
                    et_pasportNationality.setError(getResources().getString(R.string.blank));
                    et_pasportNationality.requestFocus();
                    return;
                }
                returner.putExtra("passport_nationality", passport_nationality);
                System.out.println("passport_nationality=" + passport_nationality);
            }

            // The adapter's checkValid result gates this step. When it fails, a toast replaces the
            // field error because the list has no single field to mark.
            if (mContBagasiPergi.getVisibility() == View.VISIBLE) {
                if (!mBaggageAdapterA.checkValid()) {
                    Toast.makeText(this, "Pilih Bagasi Penerbangan Pergi", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Adds up the price of the option whose id equals baggageSelected in each segment.
                // Prices are parsed as double, so picks priced "50000" and "75000" give "125000.0"
                // in harga_bagasipergi.
                double hargabagasi = 0;
                for (Departure_baggage_a a : mBaggageAdapterA.getAllData()) {
                    for (ResDepA d : a.baggages) {
                        if (a.baggageSelected == d.id) {
                            hargabagasi += Double.valueOf(d.price);
                        }
                    }
                }
                // The whole option list, with each segment's baggageSelected, is sent as JSON
                // under "departure_baggage".
                returner.putExtra("departure_baggage", new Gson().toJson(mBaggageAdapterA.getAllData()));

                returner.putExtra("harga_bagasipergi", "" + hargabagasi);
            }

            // The same validation, price sum and JSON export for the return flight, under
            // "return_baggage" and "harga_bagasipulang".
            if (mContBagasiPulang.getVisibility() == View.VISIBLE) {
                if (!mBaggageAdapterB.checkValid()) {
                    Toast.makeText(this, "Pilih Bagasi Penerbangan Pulang", Toast.LENGTH_SHORT).show();
                    return;
                }
                double hargabagasi = 0;
                for (Departure_baggage_a a : mBaggageAdapterB.getAllData()) {
                    for (ResDepA d : a.baggages) {
                        if (a.baggageSelected == d.id) {
                            hargabagasi += Double.valueOf(d.price);
                        }
                    }
                }
                returner.putExtra("return_baggage", new Gson().toJson(mBaggageAdapterB.getAllData()));
                returner.putExtra("harga_bagasipulang", "" + hargabagasi);
            }

            // Added on every successful submit. frequent_flyer is included even when its field is
            // hidden, in which case it carries whatever text the field holds.
            returner.putExtra("ke", ke);
            returner.putExtra("tipe", tipe);
            returner.putExtra("frequent_flyer", mFrequentFlyer.getText().toString());

            // RESULT_OK with these extras is what the starting activity receives. An early return
            // above skips it, and the user stays on the form.
            setResult(RESULT_OK, returner);

            finish();
        }
        else if (v.getId() == R.id.et_title) {

            // The title field opens a list dialog instead of taking typed input.
            displayDialogTitle();
        }
        else if (v.getId() == R.id.et_pasportExpDate) {
            // Opens the expiry picker and hides the keyboard that tapping the field may have
            // raised.
            initExpDate();
            hideKeyboard();
        }
        else if (v.getId() == R.id.et_pasportIssuDate) {
            initDate("et_pasportIssuDate");
            hideKeyboard();
        }
        else if (v.getId() == R.id.et_pasportIssuing) {
            // hide virtual keyboard
            hideKeyboard();

            // Searches nationalityFlights. Picking a country shows its name in the field and
            // stores its id in passport_issuing for submit.
            SimpleSearchDialogCompat<Nationality> searchDialogCompat = new SimpleSearchDialogCompat<>(DetailPenumpang.this,
                    "Negara Penerbit Passport", "Pilih Negara", null, nationalityFlights, (searchDialog, item, position) -> {
                et_pasportIssuing.setText(item.country);
                passport_issuing = item.id;

                searchDialog.dismiss();
            });
            searchDialogCompat.show();
            // The search box typeface is set after show() has been called.
            searchDialogCompat.getSearchBox().setTypeface(Typeface.SERIF);

        }
        else if (v.getId() == R.id.et_pasportNationality) {
            // hide virtual keyboard
            hideKeyboard();

            // Same search dialog over the same country list, but the pick is written to the
            // nationality field and to passport_nationality.
            SimpleSearchDialogCompat<Nationality> searchDialogCompat = new SimpleSearchDialogCompat<>(DetailPenumpang.this, "Kewarganegaraan", "Pilih Negara", null, nationalityFlights, (searchDialog, item, position) -> {
                et_pasportNationality.setText(item.country);
                passport_nationality = item.id;

                searchDialog.dismiss();
            });
            searchDialogCompat.show();
            searchDialogCompat.getSearchBox().setTypeface(Typeface.SERIF);
        }

    }

    /**
     * Lists titlePenumpangs by name. getView sets the row text explicitly because ArrayAdapter
     * would otherwise show each item's toString(). Choosing a row shows the name and keeps the id
     * in titlePenumpang for submit.
     */
    private void displayDialogTitle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Titel");
        ArrayAdapter<TitlePenumpang> adapter = new ArrayAdapter<TitlePenumpang>(this, R.layout.item_title_penumpang, R.id.title, titlePenumpangs) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text = view.findViewById(R.id.title);
                text.setText(titlePenumpangs.get(position).name);
                return view;
            }
        };
        builder.setAdapter(adapter, (dialog, which) -> {
            et_title.setText(titlePenumpangs.get(which).name);
            titlePenumpang = titlePenumpangs.get(which).id;
        });

        AlertDialog myDialog = builder.create();
        myDialog.show();
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token comes from
     * that view.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            View view = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The expiry picker opens at today's date taken from nowExp. nowExp is passed as the minimum,
     * then moved five years ahead and passed as the maximum.
     */
    private void initExpDate() {
        nowExp.setTime(new Date());
        DatePickerDialog expdp = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            System.out.println("tglb=" + dayOfMonth + " bulanb=" + monthOfYear + " thnb=" + year);
            // The picker's month is zero-based, so it is incremented before padding. Year Y, month
            // index 2 and day 4 give selectedDate "Y-03-04".
            monthOfYear = monthOfYear + 1;
            String string_month = "";
            if (String.valueOf(monthOfYear).length() < 2) {
                string_month = "0" + monthOfYear;
            } else {
                string_month = String.valueOf(monthOfYear);
            }

            String string_dayOfMonth = "";
            if (String.valueOf(dayOfMonth).length() < 2) {
                string_dayOfMonth = "0" + dayOfMonth;
            } else {
                string_dayOfMonth = String.valueOf(dayOfMonth);
            }

            System.out.println("string_month=" + string_month);
            System.out.println("string_dayOfMonth=" + string_dayOfMonth);
            selectedDate = year + "-" + string_month + "-" + string_dayOfMonth;
            System.out.println("expdateYear=" + year + "expdatemonth=" + string_month + "expdateDay=" + string_dayOfMonth);

            try {
                // Parses the unpadded parts for the display text only. The stored value is the
                // padded selectedDate.
                date = inputFormat.parse(year + "-" + monthOfYear + "-" + dayOfMonth);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            formatedDate = outputFormat.format(date);
            et_pasportExpDate.setText(formatedDate);
            // Storing the date here is what lets the submit check for the expiry field pass.
            passport_expired_date = selectedDate;
        }, nowExp.get(Calendar.YEAR), nowExp.get(Calendar.MONTH), nowExp.get(Calendar.DAY_OF_MONTH));
        expdp.setVersion(DatePickerDialog.Version.VERSION_2);
        expdp.setMinDate(nowExp);
        nowExp.add(Calendar.YEAR, 5);
        expdp.setMaxDate(nowExp);
        expdp.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Issue-date picker that opens at `now` and uses it as the maximum. The str key decides where
     * the result goes: only "et_pasportIssuDate" is handled, and any other key formats the date
     * but stores nothing.
     */
    private void initDate(String str) {
        DatePickerDialog dp = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            System.out.println("tglb=" + dayOfMonth + " bulanb=" + monthOfYear + " thnb=" + year);
            monthOfYear = monthOfYear + 1;
            String string_month = "";
            if (String.valueOf(monthOfYear).length() < 2) {
                string_month = "0" + monthOfYear;
            } else {
                string_month = String.valueOf(monthOfYear);
            }

            String string_dayOfMonth = "";
            if (String.valueOf(dayOfMonth).length() < 2) {
                string_dayOfMonth = "0" + dayOfMonth;
            } else {
                string_dayOfMonth = String.valueOf(dayOfMonth);
            }

            System.out.println("string_month=" + string_month);
            System.out.println("string_dayOfMonth=" + string_dayOfMonth);
            selectedDate = year + "-" + string_month + "-" + string_dayOfMonth;
            try {
                date = inputFormat.parse(year + "-" + monthOfYear + "-" + dayOfMonth);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            formatedDate = outputFormat.format(date);
            if (str.equals("et_pasportIssuDate")) {
                et_pasportIssuDate.setText(formatedDate);
                // The date reaches the result only through this field, which submit copies into
                // passport_issued_date.
                selected_passport_issued_date = selectedDate;
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dp.setVersion(DatePickerDialog.Version.VERSION_2);
        dp.setMaxDate(now);

        dp.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Same callback, starting date and maximum as initDate: the picked date is written to the
     * issue-date field only when str is "et_pasportIssuDate".
     */
    private void initBirthDate(String str) {
        DatePickerDialog dp = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            System.out.println("tglb=" + dayOfMonth + " bulanb=" + monthOfYear + " thnb=" + year);
            monthOfYear = monthOfYear + 1;
            String string_month = "";
            if (String.valueOf(monthOfYear).length() < 2) {
                string_month = "0" + monthOfYear;
            } else {
                string_month = String.valueOf(monthOfYear);
            }

            String string_dayOfMonth = "";
            if (String.valueOf(dayOfMonth).length() < 2) {
                string_dayOfMonth = "0" + dayOfMonth;
            } else {
                string_dayOfMonth = String.valueOf(dayOfMonth);
            }

            System.out.println("string_month=" + string_month);
            System.out.println("string_dayOfMonth=" + string_dayOfMonth);
            selectedDate = year + "-" + string_month + "-" + string_dayOfMonth;
            try {
                date = inputFormat.parse(year + "-" + monthOfYear + "-" + dayOfMonth);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            formatedDate = outputFormat.format(date);
            if (str.equals("et_pasportIssuDate")) {
                et_pasportIssuDate.setText(formatedDate);
                selected_passport_issued_date = selectedDate;
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dp.setVersion(DatePickerDialog.Version.VERSION_2);
        dp.setMaxDate(now);

        dp.show(getFragmentManager(), "Datepickerdialog");
    }
}
