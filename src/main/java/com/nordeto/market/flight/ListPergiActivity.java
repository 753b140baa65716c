/*
 * Lists outbound flights for a search passed in through intent extras, asking one flight vendor at
 * a time and merging the answers. onCreate reads the extras and calls getVendor, whose encrypted
 * reply fills the vendor list. callSearchLoop then starts getListPenerbangan, which requests one
 * vendor, rebuilds the shown list in price order, collects return flights and filter names, and
 * chains the next vendor from its success callback. update drives one progress bar across all
 * vendors. Bottom sheet selections come back through onTerapkanClick into static filter methods
 * that rewrite the static lists shared with the adapter.
 */
package com.nordeto.market.flight;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.Rx.ProgressResponseBody;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

public class ListPergiActivity extends BaseActivity implements View.OnClickListener, ProgressResponseBody.ProgressListenerKlik,FlightFilterInterface{
    private static final String TAG = "ListPergiActivity";
    /**
     * Last decoded search reply, overwritten by each vendor's answer.
     */
    private SearchPenerbanganResponse res = new SearchPenerbanganResponse();
    /**
     * listDepart is what the adapter shows and what the filters rewrite. listDepart2 keeps the
     * full price-sorted result so that every new filter starts from all flights. Both are static
     * so the static filter methods can reach them.
     */
    public static List<SearchPergiItem> listDepart,listDepart2;
    public static SearchItemAdapter adapter;
    ProgressDialog requestDialog;
    private String mToken = "";
    private List<VendorFlight> vendorFlightList = new ArrayList<>();
    /**
     * Number of vendors already requested, and so the index of the next vendor in
     * vendorFlightList; while a vendor downloads, its index is mCount - 1.
     */
    private int mCount = 0;
    View v2;
    RelativeLayout L1;
    LinearLayout L_notfound;
    Button bt_exit,bt_reload;
    static RecyclerView rvListFlight;
    ImageView iv_arah;
    TextView tv_bandaraAsal,tv_bandaraTujuan,tv_kotaAsal,tv_kotaTujuan,tv_kodeKotaAsal,tv_kodeKotaTujuan,tv_tgl;
    int ispulangpergi;
    public static String departure,arrival,departure_date,return_date,adult,child,infant,bandaraAsal,bandaraTujuan,kotaAsal,kotaTujuan,tglP,tglPP, tgl_full;
    private ProgressResponseBody.ProgressListenerKlik mProgressListenerKlik;
    @BindView(R.id.progressBar1)
    NumberProgressBar mProgressBar;
    @BindView(R.id.filter)
    Button mFilter;
    /**
     * Entries shown in the filter bottom sheet. The same list objects are handed to the sheet, so
     * checks made there stay on these entries between openings.
     */
    List<Sub2FilterFlight> filterFlights_maskapai = new ArrayList<>();
    List<Sub2FilterFlight> filterFlights_transit = new ArrayList<>();
    static ConstraintLayout mConNotfound;
    public static ListPergiActivity activityA;
    /**
     * Departures of every vendor answered so far; each reply appends to it, and the whole set is
     * re-sorted into the shown lists.
     */
    private List<SearchPergiItem> searchItemSorted = new ArrayList<>();
    /**
     * Set when a vendor reply completes, fails or shows the not-found panel; update hides the
     * progress bar only when this is set and mCount equals the vendor count.
     */
    private boolean mDone;

    /**
     * Main-looper handler behind runOnUI, used by the static filter methods, which have no
     * activity to call runOnUiThread on; null until onCreate runs.
     */
    public static Handler UIHandler;
    @BindView(R.id.masakapaiNotFound)
    TextView mMaskapaiNotFound;

    private List<SearchPulangItm> mReturnsData = new ArrayList<>();
    private List<SearchPulangItm> mReturnsDataSriwijaya = new ArrayList<>();

    // mengambil maskapai keberangkatan dari semua vendor
    private List<String> mListMaskapai = new ArrayList<>();
    private List<String> mListTransit = new ArrayList<>();

    //mengambil hanya maskapai Sriwijaya
    private List<String> mListMaskapaiRS = new ArrayList<>();
    private List<String> mListTransitRS = new ArrayList<>();

    //mengambil hanya maskapai bukan dari Sriwijaya
    private List<String> mListMaskapaiR = new ArrayList<>();
    private List<String> mListTransitR = new ArrayList<>();

    /**
     * Returns the instance set in onCreate, or null once onDestroy has cleared it.
     */
    public static ListPergiActivity getInstance() {
        return activityA;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_flight);
        ButterKnife.bind(this);

        // The static filter methods and the static view fields depend on these being set here;
        // onDestroy clears them only for this same instance.
        activityA= this;
        UIHandler = new Handler(Looper.getMainLooper());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Penerbangan Pergi");
        }

        mConNotfound = findViewById(R.id.con_notfound);

        Bundle extras = getIntent().getExtras();

        mProgressListenerKlik = this;

        listDepart = new ArrayList<>();
        listDepart2 = new ArrayList<>();

        // Without extras no vendor or flight request is made, and the screen keeps its initial
        // layout.
        if(extras != null){
            ispulangpergi = extras.getInt("ispulangpergi");
            departure = extras.getString("flightDeparture");
            arrival = extras.getString("arrival");
            departure_date = extras.getString("departure_date");
            return_date = extras.getString("return_date");
            adult = extras.getString("adult");
            child = extras.getString("child");
            infant = extras.getString("infant");
            bandaraAsal = extras.getString("tv_bandaraAsal");
            bandaraTujuan = extras.getString("tv_bandaraTujuan");
            kotaAsal = extras.getString("tv_kotaAsal");
            kotaTujuan = extras.getString("tv_kotaTujuan");
            tglP = extras.getString("tv_tglP");
            tglPP = extras.getString("tv_tglPP");
            getVendor();
        }
        L1 = findViewById(R.id.L1);
        L1.setVisibility(View.VISIBLE);

        //untuk not found
        L_notfound = findViewById(R.id.notfound);
        L_notfound.setVisibility(View.GONE);

        bt_exit = findViewById(R.id.exit);
        bt_reload = findViewById(R.id.reload);

        bt_exit.setOnClickListener(this);
        bt_reload.setOnClickListener(this);

        rvListFlight = findViewById(R.id.rvListFlight);
        iv_arah = findViewById(R.id.iv_arah);
        tv_bandaraAsal = findViewById(R.id.tv_bandaraAsal);
        tv_bandaraTujuan = findViewById(R.id.tv_bandaraTujuan);
        tv_kotaAsal = findViewById(R.id.tv_kotaAsal);
        tv_kotaTujuan = findViewById(R.id.tv_kotaTujuan);
        tv_kodeKotaAsal = findViewById(R.id.tv_kodeKotaAsal);
        tv_kodeKotaTujuan = findViewById(R.id.tv_kodeKotaTujuan);
        tv_tgl = findViewById(R.id.tv_tgl);
        v2 = findViewById(R.id.v2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvListFlight.setLayoutManager(linearLayoutManager);
        rvListFlight.setNestedScrollingEnabled(false);

        listDepart2.clear();
        listDepart.clear();
        // ispulangpergi 0 means one way, so the chosen flight goes straight to
        // FlightDetailActivity with the return fields blank. Any other value passes the departure
        // to ListPulangActivity along with the return flights and return filters collected during
        // the search.
        adapter = new SearchItemAdapter(listDepart, ListPergiActivity.this, item ->{
            if(ispulangpergi==0){
                Intent intent = new Intent(ListPergiActivity.this, FlightDetailActivity.class);
                FlightDetail detail= new FlightDetail();
                detail.dep_flight_id = item.flight_id;
                detail.token = item.token;
                detail.vendor = item.vendor;
                detail.dep_date = departure_date;
                detail.dep_total_price = item.price_total;
                detail.dep_supplier_id = item.supplier_id;
                detail.ret_supplier_id = "";
                detail.ret_total_price = "";
                detail.ret_flight_id = "";
                detail.ret_date = "";
                detail.adult = adult;
                detail.flight_detail_departure_help = item.flight_detail_departure;
                detail.infant = infant;
                detail.child = child;

                Gson gson = new Gson();
                intent.putExtra("FlightDetail",gson.toJson(detail));
                intent.putExtra("pergiitem", gson.toJson(item));

                startActivity(intent);

            }else {
                Intent intent = new Intent(ListPergiActivity.this, ListPulangActivity.class);
                FlightDetail detail= new FlightDetail();
                detail.dep_flight_id = item.flight_id;
                detail.token = item.token;
                detail.vendor = item.vendor;
                detail.dep_date = departure_date;
                detail.dep_total_price = item.price_total;
                detail.dep_supplier_id = item.supplier_id;
                detail.ret_supplier_id = "";
                detail.ret_total_price = "";
                detail.ret_flight_id = "";
                detail.ret_date = return_date;
                detail.adult = adult;
                detail.infant = infant;
                detail.child = child;
                detail.flight_detail_departure_help = item.flight_detail_departure;

                SearchPenerbanganResponse response = new SearchPenerbanganResponse();
                Log.d(TAG, "onCreate: " + mReturnsDataSriwijaya.size());
                // A departure from the vendor named "sriwijaya" (any case) is paired only with
                // that vendor's returns and return filters. Any other departure gets the pooled
                // returns of all other vendors.
                if(item.vendor.toLowerCase().equals("sriwijaya")){
                    response.returns = mReturnsDataSriwijaya;
                    response.filter = new FilterFlight();
                    response.filter.transit = new SubFilterFlight();
                    response.filter.transit.returns = mListTransitRS;
                    response.filter.maskapai = new SubFilterFlight();
                    response.filter.maskapai.returns = mListMaskapaiRS;
                }else{
                    response.returns = mReturnsData;
                    response.filter = new FilterFlight();
                    response.filter.transit = new SubFilterFlight();
                    response.filter.maskapai = new SubFilterFlight();
                    response.filter.transit.returns = mListTransitR;
                    response.filter.maskapai.returns = mListMaskapaiR;
                }

                Gson gson = new Gson();
                // Everything goes out as Gson JSON strings, so the receiving screen must parse
                // them back into the same classes.
                intent.putExtra("returns",gson.toJson(response));
                intent.putExtra("FlightDetail",gson.toJson(detail));
                intent.putExtra("departure_flight",gson.toJson(item));

                StringUtils.longLog2(gson.toJson(response),"amelia");
                startActivity(intent);
            }
        });

        rvListFlight.setAdapter(adapter);

        // The transit entries are passed first and the airline entries second, and the sheet keeps
        // that order when it reads the checks.
        mFilter.setOnClickListener(v -> BottomSheetFilterFlight.newInstance(filterFlights_transit, filterFlights_maskapai).show(getSupportFragmentManager(), "Filter"));
    }

    /**
     * Posts to the main looper; requires onCreate to have run, as UIHandler is null before that.
     */
    public static void runOnUI(Runnable runnable){
        UIHandler.post(runnable);
    }

    void getVendor(){
        JsonObject params = new JsonObject();
        // The roundtrip flag is sent as the string "true" or "false", not as a JSON boolean.
        params.addProperty("roundtrip", "" + (ispulangpergi == 1));
        CryptoCustom cek = new CryptoCustom();
        // The JSON body is encrypted by CryptoCustom, keyed with the first 16 characters of the
        // access token, and the reply is decrypted with the same key. substring throws if the
        // token is shorter than 16 characters.
        RestGenerator.createServiceFlight(MyApi.class, token).getVendor(new TypedString(cek.encrypt(new Gson().toJson(params), token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String res = new String(((TypedByteArray) result.getBody()).getBytes());
                System.out.println("output= "+cek.decrypt(res.replace("\"",""),token.access_token.substring(0,16)));

                // The reply body is a quoted string; every double quote is removed before it is
                // decrypted.
                String result2 = cek.decrypt(res.replace("\"",""),token.access_token.substring(0,16));

                try {
                    JSONObject json = new JSONObject(result2);
                    JSONArray dataArray = json.getJSONArray("data");
                    // The vendor list is cleared before it is refilled, so a repeated reply does
                    // not duplicate vendors. The search chain starts only after the whole list is
                    // known, because the progress maximum and the stop condition both use its
                    // size.
                    vendorFlightList.clear();
                    for(int i=0;i<dataArray.length();i++){
                        vendorFlightList.add(new Gson().fromJson(dataArray.getJSONObject(i).toString(), VendorFlight.class));
                    }
                    callSearchLoop();
                } catch (JSONException e) {
                    e.printStackTrace();
                    L_notfound.setVisibility(View.VISIBLE);
                    L1.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                L_notfound.setVisibility(View.VISIBLE);
                L1.setVisibility(View.GONE);
            }
        });
    }

    private void callSearchLoop() {
        // Each vendor owns 100 progress units; for example, three vendors give a maximum of 300,
        // which matches the arithmetic in update.
        mProgressBar.setMax(vendorFlightList.size()*100);
        mProgressBar.setVisibility(View.VISIBLE);
        getListPenerbangan(ispulangpergi, departure,arrival, departure_date, return_date, adult, child, infant);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics only if they still point to this instance, so a newer instance that
        // has already set them keeps its references.
        if (activityA == this) {
            activityA = null;
            adapter = null;
            rvListFlight = null;
            mConNotfound = null;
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
     * Sends one search request for vendor mCount and calls itself again from the success callback
     * until every vendor has been asked. Requests therefore run strictly one after another.
     */
    private void getListPenerbangan(int ispulangpergi, String departure, String arrival, String departure_date,
                                    String return_date, String adult, String child, String infant) {
        final RequestSearchPenerbangan search = new RequestSearchPenerbangan();
        search.departure = departure;
        search.arrival = arrival;
        search.departure_date = departure_date;
        search.return_date = return_date;
        search.adult = adult;
        search.child = child;
        search.infant = infant;
        // Ends the chain once every vendor has been requested; with an empty vendor list the call
        // does nothing.
        if (mCount >= vendorFlightList.size()) {
            return;
        }
        search.vendor = vendorFlightList.get(mCount).name_vendor.toLowerCase();
        // mCount moves past this vendor before the request is sent, so update sees this vendor as
        // mCount - 1 while it downloads.
        if(mCount < vendorFlightList.size()) {
            mCount++;
        }

        System.out.println("search= " + new Gson().toJson(search));

        CryptoCustom cek = new CryptoCustom();
        RestGenerator.createServiceFlight1(MyApi.class, token, mProgressListenerKlik).getListPenerbangan(new TypedString(cek.encrypt(new Gson().toJson(search), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String res = new String(((TypedByteArray) result.getBody()).getBytes());
                StringUtils.longLog(cek.decrypt(res.replace("\"", ""), token.access_token.substring(0, 16)));
                res = cek.decrypt(res.replace("\"", ""), token.access_token.substring(0, 16));

                // When valid is false, only msg is used, as the text of the not-found panel.
                ListPergiActivity.this.res = new Gson().fromJson(res, SearchPenerbanganResponse.class);
                if (ListPergiActivity.this.res.valid) {
                    L_notfound.setVisibility(View.GONE);
                    iv_arah.setVisibility(View.VISIBLE);
                    tv_bandaraAsal.setText(bandaraAsal);
                    tv_bandaraTujuan.setText(bandaraTujuan);
                    tv_kotaAsal.setText(kotaAsal);
                    tv_kotaTujuan.setText(kotaTujuan);
                    // child and infant must be numeric strings here, because parseInt throws on
                    // null or other text. For adult "2", child "1" and infant "0", the header
                    // reads "<tglP> | 2 Dewasa,1 Anak". tgl_full uses the same format with tglPP.
                    String child1 = "";
                    if (Integer.parseInt(child) > 0) {
                        child1 = "," + child + " Anak";
                    }

                    String infant1 = "";
                    if (Integer.parseInt(infant) > 0) {
                        infant1 = "," + infant + " Bayi";
                    }

                    tv_kodeKotaAsal.setText(departure);
                    tv_kodeKotaTujuan.setText(arrival);
                    tv_tgl.setText(tglP + " | " + adult + " Dewasa" + child1 + infant1);
                    tgl_full = tglPP + " | " + adult + " Dewasa" + child1 + infant1;

                    // simpan semua return sesuai dengan vendornya
                    if (ListPergiActivity.this.res.returns != null && ListPergiActivity.this.res.returns.size() > 0) {
                        if (search.vendor.toLowerCase().equals("sriwijaya")) {
                            mReturnsDataSriwijaya.addAll(ListPergiActivity.this.res.returns);
                        } else {
                            mReturnsData.addAll(ListPergiActivity.this.res.returns);
                        }
                    }

                    // filter return dipisah antara vendor sriwijaya dan vendor lainnya
                    if (search.vendor.toLowerCase().equals("sriwijaya")) {
                        if (ListPergiActivity.this.res.filter != null && ListPergiActivity.this.res.filter.maskapai != null && ListPergiActivity.this.res.filter.maskapai.returns != null && ListPergiActivity.this.res.filter.maskapai.returns.size() > 0) {
                            mListMaskapaiRS.addAll(ListPergiActivity.this.res.filter.maskapai.returns);
                        }

                        if (ListPergiActivity.this.res.filter != null && ListPergiActivity.this.res.filter.transit != null && ListPergiActivity.this.res.filter.transit.returns != null && ListPergiActivity.this.res.filter.transit.returns.size() > 0) {
                            mListTransitRS.addAll(ListPergiActivity.this.res.filter.transit.returns);
                        }
                    } else {
                        if (ListPergiActivity.this.res.filter != null && ListPergiActivity.this.res.filter.maskapai != null && ListPergiActivity.this.res.filter.maskapai.returns != null && ListPergiActivity.this.res.filter.maskapai.returns.size() > 0) {
                            mListMaskapaiR.addAll(ListPergiActivity.this.res.filter.maskapai.returns);
                        }

                        if (ListPergiActivity.this.res.filter != null && ListPergiActivity.this.res.filter.transit != null && ListPergiActivity.this.res.filter.transit.returns != null && ListPergiActivity.this.res.filter.transit.returns.size() > 0) {
                            mListTransitR.addAll(ListPergiActivity.this.res.filter.transit.returns);
                        }
                    }

                    // Departure airline and transit names accumulate across vendors, with repeats;
                    // initFilter drops names already present when it builds the entries.
                    if ( ListPergiActivity.this.res.filter!=null && ListPergiActivity.this.res.filter.maskapai!=null && ListPergiActivity.this.res.filter.maskapai.departure!=null && ListPergiActivity.this.res.filter.maskapai.departure.size()>0 )
                    {
                        mListMaskapai.addAll(ListPergiActivity.this.res.filter.maskapai.departure);
                    }
                    if ( ListPergiActivity.this.res.filter!=null && ListPergiActivity.this.res.filter.transit!=null && ListPergiActivity.this.res.filter.transit.departure!=null && ListPergiActivity.this.res.filter.transit.departure.size()>0 )
                    {
                        mListTransit.addAll(ListPergiActivity.this.res.filter.transit.departure);
                    }

                    // departures is read without a null check, so a valid reply must contain it.
                    if (ListPergiActivity.this.res.departures.size() > 0) {
                        L1.setVisibility(View.VISIBLE);
                        mFilter.setVisibility(View.VISIBLE);
                        // Both shown lists are cleared and rebuilt from all vendors' departures in
                        // ascending price, which replaces any filter applied earlier. Every price
                        // must parse as a double.
                        searchItemSorted.addAll(ListPergiActivity.this.res.departures);
                        listDepart.clear();
                        listDepart2.clear();
                        // No scheduler is set, so the sort and all observer callbacks run on this
                        // thread before the call returns. onCompleted therefore already sees
                        // mCount advanced for this vendor.
                        Observable.from(searchItemSorted).sorted((searchPergiItem, searchPergiItem2) -> Double.valueOf(searchPergiItem.price).compareTo(Double.valueOf(searchPergiItem2.price))).subscribe(new Observer<SearchPergiItem>() {

                            @Override
                            public void onCompleted() {
                                mDone = true;
                                // Only the last vendor's reply pushes the bar to its maximum; with
                                // mDone set, update then hides it.
                                if( vendorFlightList.size()==mCount){
                                    update(-1, 100, true);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(SearchPergiItem searchPergiItem) {
                                listDepart.add(searchPergiItem);
                                listDepart2.add(searchPergiItem);
                                adapter.notifyDataSetChanged();
                            }

                        });
                    } else {
                        // An empty departure list shows the not-found panel only if nothing was
                        // listed before. A later vendor with results hides the panel again and
                        // shows L1 at the top of the valid branch.
                        if(listDepart.size()==0){
                            L_notfound.setVisibility(View.VISIBLE);
                            L1.setVisibility(View.GONE);
                            mMaskapaiNotFound.setText(ListPergiActivity.this.res.msg);
                            mDone = true;
                        }
                    }

                    initFilter();
                } else {
                    // An invalid reply shows the not-found panel only after the last vendor has
                    // been requested, and only if no flight is listed.
                    if( listDepart.size()==0 && vendorFlightList.size() == mCount ){
                        L_notfound.setVisibility(View.VISIBLE);
                        L1.setVisibility(View.GONE);
                        mMaskapaiNotFound.setText(ListPergiActivity.this.res.msg);
                        mDone = true;
                    }
                }
                // The next vendor is requested only here, so a failed request leaves the remaining
                // vendors unasked.
                if (vendorFlightList.size() > mCount) {
                    getListPenerbangan(ispulangpergi, departure, arrival, departure_date, return_date, adult, child, infant);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                // Marks the pass as finished, so update can hide the bar once the counts match.
                mDone = true;
            }
        });
    }

    /**
     * Compares titles case-insensitively, so "LION" matches an entry "Lion". An empty list gives
     * false.
     */
    boolean checkExist(List<Sub2FilterFlight> filterFlights, String title) {

        boolean check = false;
        if (filterFlights.size() > 0) {
            for (Sub2FilterFlight item : filterFlights) {
                if (title.toLowerCase().equals(item.title.toLowerCase())) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

    /**
     * Appends each collected airline and transit name not yet present, unchecked. Entries already
     * there keep their check state, so the calls made after every vendor only add new names.
     */
    private void initFilter() {
        if (mListMaskapai.size() > 0) {
            for (String item : mListMaskapai) {
                if (!checkExist(filterFlights_maskapai, item)) {
                    Sub2FilterFlight sub2FilterFlight = new Sub2FilterFlight();
                    sub2FilterFlight.title = item;
                    sub2FilterFlight.check = false;
                    filterFlights_maskapai.add(sub2FilterFlight);
                }
            }
        }

        if (mListTransit.size() > 0) {
            for (String item : mListTransit) {
                if (!checkExist(filterFlights_transit, item)) {
                    Sub2FilterFlight sub2FilterFlight = new Sub2FilterFlight();
                    sub2FilterFlight.title = item;
                    sub2FilterFlight.check = false;
                    filterFlights_transit.add(sub2FilterFlight);
                }
            }
        }
    }

    /**
     * Works on a copy of listDepart2 on the computation scheduler. It keeps items whose
     * lower-cased airlines_name occurs inside the lower-cased airline text: with " lion garuda",
     * an item named "Garuda" stays. Matching is by substring, so a name contained in another
     * selected name also passes. The result is applied on the main looper through runOnUI.
     */
    public static void filterByMaskapai(String airline, String transit) {
        Observable.from(new ArrayList<SearchPergiItem>(listDepart2)).observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).sorted((sourceItemA, sourceItemB) -> Double.valueOf(sourceItemA.price).compareTo(Double.valueOf(sourceItemB.price))).filter(sourceItem -> airline.toLowerCase().contains(sourceItem.airlines_name.toLowerCase())).doOnNext(sourceItem -> {
        }).toList().subscribe(filtered -> runOnUI(() -> {
            // onDestroy nulls adapter, so a result arriving after the screen is gone changes
            // nothing.
            if (adapter == null) return;
            // When no airline matches, including when no airline was checked and the text is
            // empty, the full list is restored instead of showing nothing.
            if(filtered != null && filtered.size() > 0){
                listDepart.clear();
                listDepart.addAll(filtered);
                adapter.notifyDataSetChanged();
            }else{
                listDepart.clear();
                listDepart.addAll(listDepart2);
                adapter.notifyDataSetChanged();
            }
            // The transit step runs second because filterByTransit reads listDepart, which now
            // holds the airline result. Without a transit filter, an empty list shows the
            // not-found view and any other list scrolls back to the top.
            if (transit != null && !transit.isEmpty()) {
                filterByTransit(transit);
            } else {
                if (listDepart.size() == 0) {
                    runOnUI(()->{
                        mConNotfound.setVisibility(View.VISIBLE);
                    });
                } else {
                    rvListFlight.smoothScrollToPosition(0);
                }
            }
        }));
    }

    /**
     * Narrows the current listDepart by transit text, using the same substring rule as the airline
     * step. There is no fallback to the full list, so when nothing matches the list is emptied and
     * mConNotfound is shown.
     */
    public static void filterByTransit(String transit) {
        Observable.from(new ArrayList<SearchPergiItem>(listDepart))
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .sorted((sourceItemA, sourceItemB) -> Double.valueOf(sourceItemA.price).compareTo(Double.valueOf(sourceItemB.price)))
                .filter(sourceItem -> transit.toLowerCase().contains(sourceItem.transit.toLowerCase()))
                .doOnNext(sourceItem -> {
                })
                .toList()
                .subscribe(filtered -> runOnUI(() -> {
                    if (adapter == null) return;
                    listDepart.clear();
                    listDepart.addAll(filtered);
                    adapter.notifyDataSetChanged();
                    if (listDepart.size() == 0) {
                        runOnUI(()->{
                            mConNotfound.setVisibility(View.VISIBLE);
                        });
                    }else{
                        rvListFlight.smoothScrollToPosition(0);
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.exit) {
            this.finish();
        }else if(view.getId() == R.id.reload){
            // Reload starts again from the first vendor and resets progress and the results kept
            // from the last pass, so nothing is listed twice.
            mCount = 0;
            mProgressBar.setProgress(0);
            searchItemSorted.clear();
            mReturnsData.clear();
            mReturnsDataSriwijaya.clear();
            mListMaskapai.clear();
            mListTransit.clear();
            mListMaskapaiRS.clear();
            mListTransitRS.clear();
            mListMaskapaiR.clear();
            mListTransitR.clear();
            L_notfound.setVisibility(View.GONE);
            callSearchLoop();
        }
    }

    /**
     * A bytesRead of -1 marks a finished vendor, and progress jumps to mCount * 100. Any other
     * call adds the download percent of the vendor being read (mCount - 1) to the vendors before
     * it.
     */
    @Override
    public void update(long bytesRead, float percent, boolean done) {
        // Example: with three vendors, the second vendor (mCount 2) at 40 percent gives 100 + 40 =
        // 140 of 300. The work is posted with runOnUiThread, so the progress listener can call
        // this from another thread.
        runOnUiThread(() -> {
            if (bytesRead == -1) {
                if (done) {
                    mProgressBar.setProgress(mCount * 100);
                    if (mCount == vendorFlightList.size() && mDone) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }else{
                mProgressBar.setProgress((mCount - 1) * 100 + (int) percent);
            }
            // mDone is also set when an earlier vendor finishes, so the count check is what makes
            // the bar wait for the last vendor.
            if (mCount == vendorFlightList.size() && mDone) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onTerapkanClick(String maskapai, String transits) {
        // Hides any earlier not-found view first, because the filter methods only ever show it.
        mConNotfound.setVisibility(View.GONE);
        filterByMaskapai(maskapai, transits);
    }

    /**
     * Shows the airline and transit entries as checkable lists and reports the checked titles to
     * the host activity. Its lists are the activity's own filter entries, so check changes are
     * written straight into them.
     */
    public static class BottomSheetFilterFlight extends BottomSheetDialogFragment {

        private FilterFlightAdapter adapter;
        private FlightFilterInterface mListener;
        private FilterFlightAdapter adapter2;

        @BindView(R.id.list1)
        RecyclerView mList;
        @BindView(R.id.list2)
        RecyclerView mList2;
        @BindView(R.id.terapkan)
        Button mTerapkan;
        @BindView(R.id.reset)
        TextView mReset;

        private static List<Sub2FilterFlight> _flightList = new ArrayList<>();
        private static List<Sub2FilterFlight> _flightList2 = new ArrayList<>();

        public BottomSheetFilterFlight() {
        }

        /**
         * The lists are kept in statics, not fragment arguments, so a sheet the system recreates
         * reuses whatever lists were set last.
         */
        public static BottomSheetFilterFlight newInstance(List<Sub2FilterFlight> flightList, List<Sub2FilterFlight> flightList2) {
            _flightList = flightList;
            _flightList2 = flightList2;
            return new BottomSheetFilterFlight();
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The host must implement FlightFilterInterface; otherwise this cast throws
            // ClassCastException.
            mListener = (FlightFilterInterface) context;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            // Once shown, the peek height is set to the sheet's full height, so the whole sheet
            // opens at once instead of partly collapsed.
            dialog.setOnShowListener(dialog1 -> {
                BottomSheetDialog d = (BottomSheetDialog) dialog1;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight(bottomSheet.getHeight());
            });
            return dialog;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.bottom_sheet_filter_flight, container, false);
            ButterKnife.bind(this, v);

            // Toggling a row writes the state directly into its Sub2FilterFlight entry, which the
            // activity shares.
            adapter = new FilterFlightAdapter(_flightList, getContext(), (flight, check) -> flight.check = check);

            adapter2 = new FilterFlightAdapter(_flightList2, getContext(), (flight, check) -> flight.check = check);

            mList.setAdapter(adapter);
            mList2.setAdapter(adapter2);

            mTerapkan.setOnClickListener(view -> {
                String maskapai = "";
                String transit = "";

                // adapter holds the first list given to newInstance, the transit entries; adapter2
                // holds the airline entries.
                List<Sub2FilterFlight> checkedTransit = adapter.getCheckedList();
                List<Sub2FilterFlight> checkedMaskapai = adapter2.getCheckedList();

                // Each checked title is prefixed with a space, so "Lion" and "Garuda" give " Lion
                // Garuda". Nothing checked gives an empty string: the activity skips the transit
                // step, and the airline step falls back to the full list.
                for (Sub2FilterFlight item : checkedTransit) {
                    transit += " " + item.title;
                }

                for (Sub2FilterFlight item : checkedMaskapai) {
                    maskapai += " " + item.title;
                }
                if (mListener != null) {
                    mListener.onTerapkanClick(maskapai, transit);
                }

                dismiss();
            });

            // Reset only unchecks and redraws; the shown flights change only when Terapkan is
            // tapped.
            mReset.setOnClickListener(view -> {
                adapter.uncheckedList();
                adapter2.uncheckedList();
                adapter2.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            });

            return v;
        }
    }
}
