/*
 * Shows the return flights for a round trip whose outbound flight was picked earlier, above a
 * summary card of that outbound flight. onCreate reads the outbound FlightDetail, the outbound
 * SearchPergiItem and a JSON search response from the intent extras. It also reads route and date
 * strings from static fields of ListPergiActivity, then fills a RecyclerView through a static list
 * and adapter. The filter button opens a bottom sheet, and onTerapkanClick runs the static airline
 * filter and then, if given, the transit filter; both rewrite the shared static list on the main
 * thread. Tapping a return item merges both legs into one FlightDetail and opens
 * FlightDetailActivity.
 */
package com.nordeto.market.flight;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

public class ListPulangActivity extends AppCompatActivity implements FlightFilterInterface {

    private static final String TAG = "ListPulangActivity";
    /**
     * Static main-thread Handler, assigned in onCreate. runOnUI and every filter callback post
     * through it, so the static filters must not run before an instance has been created.
     */
    public static Handler UIHandler;
    /**
     * The list the adapter displays. Filters clear and refill it in place so the adapter keeps the
     * same list reference; onDestroy sets it to null.
     */
    private static List<SearchPulangItm> mPulangItmList;
    private static SearchItemPulangAdapter adapter;
    private static ConstraintLayout mConNotfound;
    /**
     * Checkbox entries for the filter sheet, filled by initFilter and handed to the sheet by
     * reference.
     */
    List<Sub2FilterFlight> filterFlights_maskapai = new ArrayList<>();
    List<Sub2FilterFlight> filterFlights_transit = new ArrayList<>();
    /**
     * Full unfiltered copy of the response's return flights. The airline filter always starts from
     * this copy, so each apply starts over instead of narrowing the previous result.
     */
    public static List<SearchPulangItm> listReturn2;
    static RecyclerView rvListFlight;
    ProgressDialog requestDialog;
    public String date;
    public String ret_date;
    public String returns;
    public String flight_id;
    /**
     * Replaced by the parsed search response in onCreate and again in getListPenerbangan.
     */
    SearchPenerbanganResponse res = new SearchPenerbanganResponse();
    int ispulangpergi;
    LinearLayoutManager layoutManager;
    ImageView iv_logo, iv_arah;
    LinearLayout L_notfound;
    ConstraintLayout L_pergi;
    RelativeLayout L1;
    View v2;
    TextView tv_namamaskapai, tv_kodemaskapai,
            tv_tglpergi, tv_jam, tv_bandaraAsal,
            tv_bandaraTujuan, tv_tgl,
            tv_kotaAsal, tv_kotaTujuan, tv_kodeKotaAsal,
            tv_kodeKotaTujuan, tv_harga, tv_bagasi, tv_makanan;
    String tglP, tglPP, kotaAsal, kotaTujuan, kodePenerbangan,
            namamaskapai, logo, jam, arrival, departure, departure_date, return_date;
    String durasi, bandaraAsal, bandaraTujuan;
    @BindView(R.id.exit)
    Button bt_exit;
    @BindView(R.id.reload)
    Button bt_reload;
    private FlightDetail mFlightDetail;
    private SearchPergiItem searchPergiItem;
    public String adult, child, infant;
    @BindView(R.id.masakapaiNotFound)
    TextView mMaskapaiNotFound;
    @BindView(R.id.cont_bagasi)
    ConstraintLayout mContBagasi;
    @BindView(R.id.filter)
    Button mFilter;
    private List<SearchPulangItm> searchItemSorted = new ArrayList<>();

    private List<String> mListMaskapai = new ArrayList<>();
    private List<String> mListTransit = new ArrayList<>();

    /**
     * Posts the runnable to the main looper through UIHandler, which must already be set.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Keeps items whose lower-cased airline name occurs inside the lower-cased maskapai string, so
     * one string holding several names matches any of them. For example, "abc,xyz" keeps an item
     * named "Xyz". Filtering runs on a computation thread, and the result list is applied on the
     * main thread.
     */
    public static void filterByMaskapai(String maskapai, String transit) {

        Observable.from(listReturn2)

                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .filter(itm -> maskapai.toLowerCase().contains(itm.airlines_name.toLowerCase()))
                .doOnNext(o -> {

                })
                .toList()
                .subscribe(filter -> runOnUI(() -> {
                    // adapter is null after onDestroy, so a result that arrives after the screen
                    // is gone is dropped.
                    if (adapter == null) return;

                    // When nothing matches, the full list is shown again rather than an empty one.
                    // An empty maskapai string therefore shows every flight, and the not-found
                    // view appears on this path only if listReturn2 itself is empty.
                    if (filter != null && filter.size() > 0) {
                        mPulangItmList.clear();

                        mPulangItmList.addAll(filter);
                        adapter.notifyDataSetChanged();
                    } else {
                        mPulangItmList.clear();

                        mPulangItmList.addAll(listReturn2);
                        adapter.notifyDataSetChanged();
                    }
                    // The transit filter reads mPulangItmList after the airline result has been
                    // written to it, so it narrows that result.
                    if (transit != null && !transit.isEmpty()) {
                        filterByTransit(transit);
                    } else {
                        if (mPulangItmList.size() == 0) {

                            // Already on the main thread; posting again delays showing the view to
                            // a later loop pass.
                            runOnUI(() -> mConNotfound.setVisibility(View.VISIBLE));

                        } else {
                            rvListFlight.smoothScrollToPosition(0);
                        }
                    }
                }));

    }

    /**
     * Keeps items from the current displayed list whose lower-cased transit value occurs inside
     * the lower-cased transit string. Unlike the airline filter, an empty result stays empty and
     * shows the not-found view.
     */
    public static void filterByTransit(String transit) {
        Observable.from(mPulangItmList)

                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .filter(itm -> transit.toLowerCase().contains(itm.transit.toLowerCase()))
                .doOnNext(o -> {

                })
                .toList()
                .subscribe(filter -> runOnUI(() -> {
                    if (adapter == null) return;

                    mPulangItmList.clear();

                    mPulangItmList.addAll(filter);
                    adapter.notifyDataSetChanged();
                    if (mPulangItmList.size() == 0) {

                        runOnUI(() -> mConNotfound.setVisibility(View.VISIBLE));
                    } else {
                        rvListFlight.smoothScrollToPosition(0);

                    }

                }));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_flight);
        ButterKnife.bind(this);
        // Created before the adapter and before any filter can post to it.
        UIHandler = new Handler(Looper.getMainLooper());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Penerbangan Pulang");
        }
        L_pergi = findViewById(R.id.L_pergi);
        mConNotfound = findViewById(R.id.con_notfound);
        L1 = findViewById(R.id.L1);
        L1.setVisibility(View.VISIBLE);

        L_notfound = findViewById(R.id.notfound);
        L_notfound.setVisibility(View.GONE);
        rvListFlight = findViewById(R.id.rvListFlight);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        rvListFlight.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list scrolls together with its parent layout.
        rvListFlight.setNestedScrollingEnabled(false);
        iv_logo = findViewById(R.id.iv_logo);
        tv_namamaskapai = findViewById(R.id.tv_namamaskapai);
        tv_kodemaskapai = findViewById(R.id.tv_kodemaskapai);
        tv_tglpergi = findViewById(R.id.tv_tglpergi);
        tv_jam = findViewById(R.id.tv_jam);
        v2 = findViewById(R.id.v2);
        tv_bandaraAsal = findViewById(R.id.tv_bandaraAsal);
        tv_bandaraTujuan = findViewById(R.id.tv_bandaraTujuan);
        iv_arah = findViewById(R.id.iv_arah);
        tv_kotaAsal = findViewById(R.id.tv_kotaAsal);
        tv_kotaTujuan = findViewById(R.id.tv_kotaTujuan);
        tv_kodeKotaAsal = findViewById(R.id.tv_kodeKotaAsal);
        tv_kodeKotaTujuan = findViewById(R.id.tv_kodeKotaTujuan);
        tv_tgl = findViewById(R.id.tv_tgl);
        tv_harga = findViewById(R.id.tv_harga);
        tv_bagasi = findViewById(R.id.tv_bagasi);
        tv_makanan = findViewById(R.id.tv_makanan);


        mPulangItmList = new ArrayList<>();
        listReturn2 = new ArrayList<>();
        // The click handler merges the outbound fields from mFlightDetail with the tapped return
        // item, so the screen needs the FlightDetail extra before any item is tapped.
        adapter = new SearchItemPulangAdapter(mPulangItmList, ListPulangActivity.this, itm -> {
            Intent intent = new Intent(ListPulangActivity.this, FlightDetailActivity.class);

            FlightDetail flightDetail = new FlightDetail();

            flightDetail.dep_flight_id = flight_id;
            flightDetail.token = itm.token;
            flightDetail.vendor = itm.vendor;

            flightDetail.dep_date = mFlightDetail.dep_date;
            flightDetail.dep_total_price = mFlightDetail.dep_total_price;
            flightDetail.dep_supplier_id = mFlightDetail.dep_supplier_id;


            flightDetail.ret_supplier_id = itm.supplier_id;
            flightDetail.ret_total_price = itm.price_total;
            flightDetail.ret_flight_id = itm.flight_id;
            flightDetail.ret_date = mFlightDetail.ret_date;

            flightDetail.adult = adult;
            flightDetail.infant = infant;
            flightDetail.child = child;

            flightDetail.flight_detail_departure_help = mFlightDetail.flight_detail_departure_help;
            flightDetail.flight_detail_return_help = itm.flight_detail_return;

            // Both objects travel as JSON strings. The receiving screen gets ispulangpergi as the
            // int 1.
            intent.putExtra("FlightDetail", new Gson().toJson(flightDetail));
            intent.putExtra("ispulangpergi", 1);
            intent.putExtra("pergiitem", new Gson().toJson(searchPergiItem));

            startActivity(intent);

        });
        rvListFlight.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // This extra carries the outbound flight id, both dates and the passenger counts
            // reused in the click handler.
            if (getIntent().hasExtra("FlightDetail")) {

                mFlightDetail = new Gson().fromJson(bundle.getString("FlightDetail"), FlightDetail.class);
                flight_id = mFlightDetail.dep_flight_id;
                date = mFlightDetail.dep_date;
                ret_date = mFlightDetail.ret_date;
                adult = mFlightDetail.adult;
                child = mFlightDetail.child;
                infant = mFlightDetail.infant;

                iv_arah.setVisibility(View.VISIBLE);
            }

            if (getIntent().hasExtra("departure_flight")) {
                searchPergiItem = new Gson().fromJson(bundle.getString("departure_flight"), SearchPergiItem.class);
            }

            // The "returns" extra holds the JSON of a whole SearchPenerbanganResponse, including
            // its filter lists, not just the flights.
            returns = bundle.getString("returns");
            res = new Gson().fromJson(returns, SearchPenerbanganResponse.class);

            // Origin and destination are swapped from the outbound screen's static fields, because
            // the return leg starts where the outbound leg ends. ListPergiActivity must have set
            // these fields earlier in the same process.
            bandaraAsal = ListPergiActivity.bandaraTujuan;
            bandaraTujuan = ListPergiActivity.bandaraAsal;
            kotaAsal = ListPergiActivity.kotaAsal;
            kotaTujuan = ListPergiActivity.kotaTujuan;

            tglP = ListPergiActivity.tglP;
            tglPP = ListPergiActivity.tglPP;
            departure = ListPergiActivity.departure;
            arrival = ListPergiActivity.arrival;

            // The codes are swapped the same way: the outbound arrival code is shown as this leg's
            // origin.
            tv_kodeKotaAsal.setText(arrival);
            tv_kodeKotaTujuan.setText(departure);

            // The filter button appears only when there is at least one return flight; otherwise
            // the not-found layout replaces the list.
            if (res != null && res.returns != null && res.returns.size() > 0) {
                mFilter.setVisibility(View.VISIBLE);
                L_notfound.setVisibility(View.GONE);
                L1.setVisibility(View.VISIBLE);

                if (res.filter != null && res.filter.maskapai != null &&
                        res.filter.maskapai.returns != null && res.filter.maskapai.returns.size() > 0) {
                    mListMaskapai.addAll(res.filter.maskapai.returns);
                }
                if (res.filter != null && res.filter.transit != null &&
                        res.filter.transit.returns != null && res.filter.transit.returns.size() > 0) {
                    mListTransit.addAll(res.filter.transit.returns);
                }

                // Both lists are filled from the same response, so listReturn2 keeps the full set
                // that the airline filter resets to later.
                mPulangItmList.clear();
                listReturn2.clear();

                mPulangItmList.addAll(res.returns);
                listReturn2.addAll(res.returns);

                adapter.notifyDataSetChanged();

                Log.d(TAG, "onCreate: " + mPulangItmList.size());
                // Runs after the filter title lists have been copied from res.filter.
                initFilter();

            } else {
                L_notfound.setVisibility(View.VISIBLE);
                L1.setVisibility(View.GONE);
            }
        }

        tv_kotaAsal.setVisibility(View.GONE);
        tv_kotaTujuan.setVisibility(View.GONE);
        tv_bandaraAsal.setText(bandaraAsal);
        tv_bandaraTujuan.setText(bandaraTujuan);
        if (ListPergiActivity.tgl_full != null)
            tv_tgl.setText(ListPergiActivity.tgl_full);

        L_pergi.setVisibility(View.VISIBLE);
        v2.setVisibility(View.VISIBLE);

        // searchPergiItem is dereferenced without a check, so the "departure_flight" extra is
        // required to open this screen.
        Glide.with(this).load(searchPergiItem.logo).apply(new RequestOptions().fitCenter()).into(iv_logo);
        tv_namamaskapai.setText(searchPergiItem.airlines_name);
        tv_tglpergi.setText(searchPergiItem.departure_date);
        tv_jam.setText(searchPergiItem.departure_time);
        // The price is formatted with US grouping and no decimals, then commas become dots. For
        // example, "1500000" becomes "1,500,000" and then "1.500.000", which is passed into the
        // price string resource.
        tv_harga.setText(getString(R.string.price, String.format(Locale.US, "%,.0f",
                Double.valueOf(searchPergiItem.price))
                .replace(",", ".")));
        // The check against "0 Kg" is exact and case-sensitive; any other non-empty value shows
        // the baggage row.
        if (searchPergiItem.baggage.isEmpty() || searchPergiItem.baggage.equals("0 Kg")) {
            mContBagasi.setVisibility(View.GONE);
        } else {
            mContBagasi.setVisibility(View.VISIBLE);
            tv_bagasi.setText(searchPergiItem.baggage);
        }
        if (searchPergiItem.has_food) {
            tv_makanan.setVisibility(View.VISIBLE);
        } else {
            tv_makanan.setVisibility(View.GONE);
        }
        bt_exit.setOnClickListener(v -> {
            finish();
        });
        bt_reload.setOnClickListener(v -> {
        });
        // Reuses the bottom sheet from ListPergiActivity and gives it the checkbox lists built by
        // initFilter.
        mFilter.setOnClickListener(view ->
                ListPergiActivity.BottomSheetFilterFlight.newInstance(filterFlights_transit, filterFlights_maskapai)
                        .show(getSupportFragmentManager(), "Filter"));

    }

    /**
     * Adds one unchecked entry per transit and airline title. It is called once from onCreate;
     * another call would append the same titles again.
     */
    private void initFilter() {
        if (mListTransit.size() > 0) {
            for (String s : mListTransit) {
                Sub2FilterFlight item = new Sub2FilterFlight();
                item.title = s;
                item.check = false;

                filterFlights_transit.add(item);
            }
        }
        if (mListMaskapai.size() > 0) {
            for (String maskapai : mListMaskapai) {
                Sub2FilterFlight item = new Sub2FilterFlight();
                item.title = maskapai;
                item.check = false;

                filterFlights_maskapai.add(item);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields are cleared only if the RecyclerView belongs to this instance, so a
        // newer instance that has already replaced them keeps its own.
        if (rvListFlight != null && rvListFlight.getContext() == this) {
            rvListFlight = null;
            adapter = null;
            mConNotfound = null;
            mPulangItmList = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a search request, encrypts its JSON with CryptoCustom, and uses the first 16
     * characters of the access token as the key. It posts the request as a TypedString, and the
     * same key decrypts the reply. A progress dialog blocks the screen until success or failure
     * dismisses it.
     */
    private void getListPenerbangan(final int isPulangPergi,
                                    String departure,
                                    String arrival,
                                    String departure_date,
                                    String return_date,
                                    String adult,
                                    String child,
                                    String infant) {
        this.requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        RequestSearchPenerbangan requestSearchPenerbangan = new RequestSearchPenerbangan();

        requestSearchPenerbangan.departure = departure;
        requestSearchPenerbangan.arrival = arrival;
        requestSearchPenerbangan.departure_date = departure_date;
        requestSearchPenerbangan.return_date = return_date;
        requestSearchPenerbangan.adult = adult;
        requestSearchPenerbangan.child = child;
        requestSearchPenerbangan.infant = infant;

        // The vendor comes from mFlightDetail, so this needs the FlightDetail extra to have been
        // read.
        requestSearchPenerbangan.vendor = mFlightDetail.vendor;
        Log.d("tester", new Gson().toJson(requestSearchPenerbangan));

        final CryptoCustom c = new CryptoCustom();
        RestGenerator.createServiceFlight(MyApi.class, Constants.token).
                getListPenerbangan(new TypedString(c.encrypt(new Gson().toJson(requestSearchPenerbangan), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {

                    @Override
                    public void success(Response response, Response response2) {
                        if (requestDialog.isShowing()) {
                            requestDialog.dismiss();
                        }

                        // The body is read as raw bytes and turned into a String with the
                        // platform's default charset.
                        TypedByteArray byteArray = (TypedByteArray) response.getBody();
                        String value = new String(byteArray.getBytes());

                        System.out.println("output= " + c.decrypt(value.replace("\"", ""), Constants.token.access_token.substring(0, 16)));

                        // Quote characters are stripped before decrypting, because the body
                        // arrives as a JSON string literal.
                        res = new Gson().fromJson(c.decrypt(value.replace("\"", ""),
                                Constants.token.access_token.substring(0, 16)), SearchPenerbanganResponse.class);


                        // A reply marked not valid, or one with no return flights, shows the
                        // not-found layout instead of the list.
                        if (res.valid) {
                            if (res.returns.size() > 0) {
                                L_notfound.setVisibility(View.GONE);
                                L1.setVisibility(View.VISIBLE);

                                mPulangItmList.clear();

                                // Items whose airline name contains either of two fixed names go
                                // into searchItemSorted only while that list is still empty; all
                                // other items are always added. The displayed list is built
                                // separately below from all of res.returns.
                                for (SearchPulangItm itm : res.returns) {
                                    if (itm.airlines_name.toLowerCase().contains("citilink")
                                            || itm.airlines_name.toLowerCase().contains("sriwijaya")
                                            ) {
                                        if (searchItemSorted.size() == 0) {

                                            searchItemSorted.add(itm);
                                        }
                                    } else {
                                        searchItemSorted.add(itm);
                                    }
                                }
                                // The price strings are parsed with Double.valueOf on every
                                // comparison. For example, "900000" and "750000" are listed as
                                // 750000 first.
                                mPulangItmList.clear();
                                // show the return flights sorted by price, cheapest first
                                Observable.from(res.returns)
                                        .sorted((itm1, itm2) -> Double.valueOf(itm1.price).compareTo(Double.valueOf(itm2.price)))
                                        .subscribe(new Observer<SearchPulangItm>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onNext(SearchPulangItm itm) {
                                                // The adapter is notified once per item, inside the
                                                // same call that emits the sorted items.
                                                mPulangItmList.add(itm);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });

                            } else {
                                L_notfound.setVisibility(View.VISIBLE);
                                L1.setVisibility(View.GONE);
                            }
                        } else {
                            L_notfound.setVisibility(View.VISIBLE);
                            L1.setVisibility(View.GONE);
                        }
                    }

                    // Dismisses the progress dialog and then shows the non-cancelable connection
                    // message.
                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing()) {
                            requestDialog.dismiss();
                        }
                        error.printStackTrace();
                        dialogGagal("getListPenerbangan");
                    }
                });
    }

    /**
     * Shows a non-cancelable message dialog with a single positive button.
     */
    private void dialogGagal(final String err) {
        new AlertDialog.Builder(this)
                .setMessage("Maaf, koneksi sedang bermasalah")
                .setCancelable(false)
                .setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        err.equals("getListPenerbangan");
                    }
                }).show();
    }

    /**
     * Hides a not-found view left over from an earlier apply before filtering, because the filters
     * show it again only for an empty result.
     */
    @Override
    public void onTerapkanClick(String maskapai, String transit) {
        mConNotfound.setVisibility(View.GONE);
        ListPulangActivity.filterByMaskapai(maskapai, transit);
    }

}
