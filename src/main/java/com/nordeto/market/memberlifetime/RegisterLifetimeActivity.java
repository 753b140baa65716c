/*
 * Runs the screen for buying lifetime register codes. On start, getListLt fetches the price list,
 * custom-pin options and bonus products in one encrypted request, then fills three RecyclerViews.
 * The user either sets quantities in the regular list or checks a custom pin, then picks bonus
 * products whose BV is checked against the purchase BV in onClick. A confirmed order goes to the
 * promo screen, to the first confirm-order step, or through checkAlamat to attach a default
 * address. ltResponse, the bonus list shared with DataLtBonusAdapter and the isCustomPin flag are
 * shared state, so the load must finish before any selection or purchase runs.
 */
package com.nordeto.market.memberlifetime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.BonusListener;
import com.nordeto.market.reglt.BuyRegisterlt;
import com.nordeto.market.reglt.BuyRegisterltCtPin;
import com.nordeto.market.reglt.ConfirmOrderRegLtStep1Activity;
import com.nordeto.market.reglt.HistoryRegLTActivity;
import com.nordeto.market.reglt.ProductPromoActivity;
import com.nordeto.market.reglt.RegLtCtPinAdapter;
import com.nordeto.market.reglt.RegLtResponse;
import com.nordeto.market.reglt.RegltAdapter;
import com.nordeto.market.reglt.ShippingAddressRegister;
import com.nordeto.market.reglt.adapter.DataLtBonusAdapter;
import com.nordeto.market.reglt.model.DataBeliLt;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.shippingAddress.AlamatRegisterActivity;
import com.nordeto.market.shippingAddress.model.AlamatItem;
import com.nordeto.market.shippingAddress.model.AlamatResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Listens for clicks on the buy and history buttons. The adapter and request callbacks are
 * anonymous classes that read and write this activity's fields directly.
 */
public class RegisterLifetimeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RegisterLifetimeActivit";
    /**
     * Company id sent in every request and extra. It is assigned only here, so it stays "1" for
     * this screen.
     */
    private String id_tab = "1";
    /**
     * onCreate reads a local variable of the same name from the extras, so this field keeps its
     * initial value and is what gets passed on as title_tab.
     */
    private String title_tab = "Lifetime Code";
    /**
     * Menu name from the launching intent's "tipe" extra, forwarded as name_menu or nama_menu in
     * order data.
     */
    private String tipe;
    ProgressDialog requestDialog;
    Bundle extras;
    String wallet,point;
    private RegltAdapter mAdapter;
    private DataLtBonusAdapter mAdapterBonus;
    private RecyclerView mRvLt;
    private RecyclerView mRvBonus;
    private RecyclerView mRvCtpin;
    private LinearLayout mContainerButton;
    private LinearLayout mContainerLabel;
    private LinearLayout mContainerBonus;
    private RegLtResponse ltResponse;
    private SharedPreferenceCredentials preferenceCredentials;
    Button beli;
    Button histori;
    String jenis;
    /**
     * Order total in whole currency units, parsed from the price subtotal text each time the buy
     * button passes its first checks.
     */
    long grandTotal=0;
    String ongkir;
    /**
     * Backing list of the bonus adapter. It is refilled in place with clear and addAll so the
     * adapter keeps the same list instance.
     */
    private List<DataLtBonus> mDataLtBonusesSecond = new ArrayList<>();
    /**
     * Rebuilt from the bonusTemp JSON on each call of getDataLtBonusesLifetime, so its elements
     * are fresh objects and not the adapter's current ones.
     */
    private List<DataLtBonus> mDataLtBonuses2 = new ArrayList<>();
    /**
     * Backing list of the regular product adapter, refilled in place from ltResponse.tipe.
     */
    private List<DataBeliLt> mListTipe = new ArrayList<>();

    private List<RegltAdapter.RegltViewHolder> mListHolderAccessed = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.subtotal)
    TextView mSub;
    @BindView(R.id.subtotalbv)
    TextView mSubBV;
    @BindView(R.id.conSub)
    ConstraintLayout mConSub;
    @BindView(R.id.note)
    TextView mNote;
    @BindView(R.id.label_jumlah)
    TextView mlabelJumlah;
    @BindView(R.id.tvBonus)
    TextView tvBonus;
    /**
     * Not bound by ButterKnife; onCreate looks it up by id before the adapter listener that writes
     * to it is created.
     */
    TextView jumlahBonus;

    private RegLtCtPinAdapter ctPinAdapter;
    private List<RegLtResponse.CustomPin> mListCtPin = new ArrayList<>();

    /**
     * Overwrites jumlah on starter-kit and paper-bag rows with the counts from the regular
     * adapter, changing the shared list's objects, then returns only rows whose jumlah is nonzero.
     * sub_total is left as is. A row with both flags gets the paper-bag count because that check
     * runs second. Example: 3 starter kits and 0 paper bags gives a starter-kit row jumlah 3,
     * which is kept, and a paper-bag row jumlah 0, which is dropped.
     */
    public List<DataLtBonus> getDataLtBonuses() {
        List<DataLtBonus> dataLtBonuses = new ArrayList<>();
        for (DataLtBonus dataLtBonus : mDataLtBonusesSecond) {
            if (dataLtBonus.cek_stater_kit) {
                dataLtBonus.jumlah = mAdapter.getJumlahRegisterStartter();
            }
            if (dataLtBonus.cek_paper_bag) {
                dataLtBonus.jumlah = mAdapter.getJumlahRegisterPaper();
            }
        }
        for (DataLtBonus dataLtBonus : mDataLtBonusesSecond) {
            if (dataLtBonus.jumlah != 0) {
                dataLtBonuses.add(dataLtBonus);
            }
        }

        return dataLtBonuses;
    }

    /**
     * Needs bonusTemp to hold the current bonus list as JSON, which onJumlahChange sets just
     * before calling. Flagged rows get their count from the regular adapter and sub_total = jumlah
     * × bv, truncated to long. Example: bv "25000" and jumlah 2 gives 50000. Unlike
     * getDataLtBonuses, every row is returned, including rows with zero.
     */
    public List<DataLtBonus> getDataLtBonusesLifetime() {
        mDataLtBonuses2 = new Gson().fromJson(bonusTemp,new TypeToken<List<DataLtBonus>>(){}.getType());
        List<DataLtBonus> dataLtBonuses = new ArrayList<>();
        for (DataLtBonus dataLtBonus : mDataLtBonuses2) {
            if (dataLtBonus.cek_stater_kit) {
                dataLtBonus.jumlah = mAdapter.getJumlahRegisterStartter();
                dataLtBonus.sub_total = (long)(dataLtBonus.jumlah * Double.valueOf(dataLtBonus.bv));
            }
            if (dataLtBonus.cek_paper_bag) {
                dataLtBonus.jumlah = mAdapter.getJumlahRegisterPaper();
                dataLtBonus.sub_total = (long)(dataLtBonus.jumlah * Double.valueOf(dataLtBonus.bv));
            }
            dataLtBonuses.add(dataLtBonus);
        }

        return dataLtBonuses;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_lifetime);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Beli Register Code Lifetime");
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        extras = getIntent().getExtras();
        if(extras!=null){
            // When the launching intent carries id_company, the history screen opens at once on
            // top of this one. Setup here still continues.
            if(extras.getString("id_company")!=null){
                String id_company = extras.getString("id_company");
                String title_tab = extras.getString("title_tab");
                Intent i = new Intent(RegisterLifetimeActivity.this, HistoryRegLTActivity.class);
                i.putExtra("id_company", id_company);
                i.putExtra("title_tab", title_tab);
                startActivity(i);
            }
            // Missing keys default to empty strings. If there are no extras at all, these fields
            // stay null.
            wallet= extras.getString("wallet","");
            point= extras.getString("point","");
            tipe= extras.getString("tipe","");
            jenis= extras.getString("jenis","");
        }

        // Resizes the layout for the soft keyboard and asks for it to be shown when the window
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        beli = findViewById(R.id.beli);
        histori = findViewById(R.id.histori);
        preferenceCredentials = new SharedPreferenceCredentials(this);


        mRvLt = findViewById(R.id.rv_lt);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRvLt.setLayoutManager(mLayoutManager);

        mRvCtpin = findViewById(R.id.rv_ctpin);
        RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(this);
        mRvCtpin.setLayoutManager(mLayoutManager3);

        mRvBonus = findViewById(R.id.rv_bonus);
        mRvBonus.setLayoutManager(mLayoutManager1);

        mContainerBonus = findViewById(R.id.container_bonus);
        mContainerButton = findViewById(R.id.container_button);
        mContainerLabel = findViewById(R.id.container_label);

        jumlahBonus=findViewById(R.id.jumlahBonus);
        mAdapter = new RegltAdapter(mListTipe, this, new RegltAdapter.RegisterListener() {
            @Override
            public void onTotalChange() {
                // Shows the regular purchase's total BV, which is the amount the bonus picks must
                // match in onClick.
                jumlahBonus.setText("BV " + StringUtils.convertMoneyWithoutRp(RegisterLifetimeActivity.this, Double.valueOf(mAdapter.getTotalPembelian())));
            }

            @Override
            public void onJumlahChange(DataBeliLt dataBeliLt) {
                    // Snapshots the bonus list to JSON before clearing it.
                    // getDataLtBonusesLifetime rebuilds the rows from this snapshot, so clearing
                    // first would leave nothing to rebuild. Relies on mAdapterBonus, which exists
                    // only after the price list has loaded.
                    bonusTemp = new Gson().toJson(mDataLtBonusesSecond);
                    mDataLtBonusesSecond.clear();
                    mDataLtBonusesSecond.addAll(getDataLtBonusesLifetime());
                    mAdapterBonus.notifyDataSetChanged();
            }

            @Override
            public void onGetProdChange(boolean isGetProd) {
                // Shows the bonus picker and subtotal row only while the adapter reports that the
                // purchase earns products.
                if (isGetProd) {
                    mContainerBonus.setVisibility(View.VISIBLE);
                    mConSub.setVisibility(View.VISIBLE);
                } else {
                    mConSub.setVisibility(View.GONE);
                    mContainerBonus.setVisibility(View.GONE);
                }
            }

            @Override
            public void setStaterkitVolume(String bv_starterkit) {

            }

        });
        mRvLt.setAdapter(mAdapter);

        // Checking or unchecking a custom pin switches the whole screen between regular and
        // custom-pin mode and resets every quantity.
        ctPinAdapter = new RegLtCtPinAdapter(mListCtPin,RegisterLifetimeActivity.this,new RegLtCtPinAdapter.RegisterListener() {
            @Override
            public  void onCustomPinCheckChange(boolean isChecked){
                System.out.println("onCustomPinCheckChange "+ isChecked);
                // Set before the bonus list is refreshed, because the bonus adapter reads this
                // flag through getIsCUstomPin while it rebinds.
                isCustomPin = isChecked;
                mAdapter.isAlready = !isChecked;
                mAdapter.mListenerShare.onGetProdChange(isChecked);
                mListTipe.clear();
                // Uses ltResponse, so this listener needs the price list to have loaded. Every
                // type's quantity goes back to zero before the list is shown again.
                for(int i =0;i<ltResponse.tipe.size();i++){
                    ltResponse.tipe.get(i).jumlah = 0;
                }
                mListTipe.addAll(ltResponse.tipe);
                mAdapter.notifyDataSetChanged();

                // set item product jumlah and total sub 0 again
                for(int i=0;i<ltResponse.prod_bonus.size();i++){
                    // These are the same objects as in the bonus list, so resetting them here also
                    // clears the selection the bonus adapter was showing.
                    ltResponse.prod_bonus.get(i).sub_total = 0;
                    ltResponse.prod_bonus.get(i).jumlah = 0;
                }
                mDataLtBonusesSecond.clear();
                mDataLtBonusesSecond.addAll(ltResponse.prod_bonus);
                mAdapterBonus.notifyDataSetChanged();

                // In custom-pin mode the regular list is hidden, the label shows the minimum BV
                // and both subtotals read zero. Unchecking only restores the list and label; the
                // totals keep their last text until the next update.
                if(isChecked){
                    tvBonus.setText("Jumlah produk yang didapat minimal");
                    jumlahBonus.setText("BV " + StringUtils.convertMoneyWithoutRp(RegisterLifetimeActivity.this, minBVCustomPin));
                    mSubBV.setText(StringUtils.convertMoneyWithoutRp(RegisterLifetimeActivity.this, 0.0));
                    mSub.setText(StringUtils.convertMoney(RegisterLifetimeActivity.this, 0.0));
                    mRvLt.setVisibility(View.GONE);
                }
                else{
                    tvBonus.setText("Jumlah produk yang didapat");
                    mRvLt.setVisibility(View.VISIBLE);
                }

            }

        });

        mRvCtpin.setAdapter(ctPinAdapter);
        // The progress dialog this opens blocks the screen until the request ends.
        getListLt();
        beli.setOnClickListener(this);
        histori.setOnClickListener(this);

    }

    /**
     * JSON copy of the bonus list, written by onJumlahChange and read by getDataLtBonusesLifetime.
     */
    private String bonusTemp = "";
    /**
     * Chooses which adapter supplies data_beli and which checks onClick runs.
     */
    private boolean isCustomPin = false;
    /**
     * Minimum bonus BV for custom-pin mode. It is taken from the first custom pin option only, and
     * stays 0 if there are none.
     */
    private double minBVCustomPin = 0;

    /**
     * Posts the company id as JSON encrypted with the first 16 characters of the access token as
     * key, and decrypts the reply with the same key. The token must therefore have at least 16
     * characters.
     */
    private void getListLt() {

        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
        buyRegisterlt.id_company = id_tab;

        final CryptoCustom crypt = new CryptoCustom();

        MyApi service = RestGenerator.createService(MyApi.class, preferenceCredentials.getToken());
        // The request is sent asynchronously. Retrofit 1 runs success and failure on the main
        // thread, which is why they can touch views directly.
        service.getHarga(new TypedString(crypt.encrypt(new Gson().toJson(buyRegisterlt), preferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(final Response result, Response response) {
                if (requestDialog.isShowing())
                    requestDialog.dismiss();

                TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                byte[] bytes = typedByteArray.getBytes();
                // The reply comes as a quoted JSON string. Every double quote is removed before
                // the text is decrypted.
                String encrypted = new String(bytes);

                String output = crypt.decrypt(encrypted.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16));
                StringUtils.longLog(output);
                ltResponse = new Gson().fromJson(output, RegLtResponse.class);
                // With no product types, labels and buttons are hidden, but the lists below are
                // still filled.
                if (ltResponse.tipe.size() <= 0) {
                    hideDisplay();
                }

                if(ltResponse.note!=null && !ltResponse.note.isEmpty()){
                    mNote.setVisibility(View.VISIBLE);
                    mNote.setText(ltResponse.note);
                }

                mListTipe.clear();
                // Each type row gets the response's company id before it reaches the adapter.
                for (DataBeliLt beliLt : ltResponse.tipe
                ) {
                    beliLt.id_company = ltResponse.id_company;
                }
                mListTipe.addAll(ltResponse.tipe);
                mAdapter.notifyDataSetChanged();

                mListCtPin.clear();
                mListCtPin.addAll(ltResponse.tipe_custom_pin);
                ctPinAdapter.notifyDataSetChanged();

                if(mListCtPin.size()>0){
                    minBVCustomPin = Double.valueOf(mListCtPin.get(0).minimal_bv);
                }


                mDataLtBonusesSecond.clear();
                mDataLtBonusesSecond.addAll(ltResponse.prod_bonus);
                // The bonus adapter is created here and not in onCreate, so code that touches
                // mAdapterBonus before the first successful load has no adapter to use.
                mAdapterBonus = new DataLtBonusAdapter(mDataLtBonusesSecond, RegisterLifetimeActivity.this, id_tab, false, new BonusListener() {
                    @Override
                    public boolean getIsCUstomPin() {
                        return  isCustomPin;
                    }
                    @Override
                    public void onTotalUpdate() {

                        // cek total bv
                        double subtotal = 0;
                        for(int i=0;i<mDataLtBonusesSecond.size();i++){
                            if(mDataLtBonusesSecond.get(i).jumlah!= 0)
                                subtotal += mDataLtBonusesSecond.get(i).sub_total;
                        }

                        double hargaTotal = 0;
                        for(int i=0;i<mDataLtBonusesSecond.size();i++){
                            if(mDataLtBonusesSecond.get(i).jumlah!= 0)
                                hargaTotal += Double.valueOf(mDataLtBonusesSecond.get(i).harga) * mDataLtBonusesSecond.get(i).jumlah;
                        }

                        mSubBV.setText(StringUtils.convertMoneyWithoutRp(RegisterLifetimeActivity.this, subtotal));
                        mSub.setText(StringUtils.convertMoney(RegisterLifetimeActivity.this, hargaTotal));
                        // Stores the BV total on the first custom pin item so its data_beli
                        // carries it. This expects at least one custom pin item to be present.
                        ctPinAdapter.histItems.get(0).bv = (int)subtotal;
                    }
                    @Override
                    public void onKomisiUpdate() {

                    }
                });
                mAdapterBonus.setBaseURL(ltResponse.baseurl);
                mAdapterBonus.notifyDataSetChanged();

                mRvBonus.setAdapter(mAdapterBonus);

                // id_tab is "1" on this screen, so the quantity label is hidden after each load.
                if (id_tab.equals("1")) {
                    mlabelJumlah.setVisibility(View.GONE);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Without price data, the buy and history buttons and the labels are hidden.
                hideDisplay();
                if (requestDialog.isShowing())
                    requestDialog.dismiss();
                error.printStackTrace();
                Log.e("getHarga", String.valueOf(error));
            }
        });

    }

    /**
     * Sends the chosen bonus rows, those with nonzero quantity, to the promo endpoint. If the
     * reply is valid, the promo screen opens with request code 801. Otherwise the order goes
     * straight to the first confirm step with request code 800.
     */
    private void getPromoList() {
        requestDialog = ProgressDialog.show(RegisterLifetimeActivity.this, "Loading...", "");
        requestDialog.setCancelable(false);
        requestDialog.show();

        ProductPromoActivity.PromoReq promoReq = new ProductPromoActivity.PromoReq();
        promoReq.data_bonus = new ArrayList<>();
        promoReq.data_bonus.clear();
        promoReq.data_bonus.addAll(getDataLtBonuses());

        Log.d(TAG, "getPromoList: " + new Gson().toJson(promoReq));

        final CryptoCustom crypt = new CryptoCustom();

        MyApi service = RestGenerator.createService(MyApi.class, preferenceCredentials.getToken());
        service.getListPromo(
                new TypedString(crypt.encrypt(new Gson().toJson(promoReq),
                        preferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(final Response result, Response response) {
                        if (requestDialog.isShowing())
                            requestDialog.dismiss();

                        TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                        byte[] bytes = typedByteArray.getBytes();
                        String encrypted = new String(bytes);

                        String output = crypt.decrypt(encrypted.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16));
                        StringUtils.longLog(output);
                        ProductPromoActivity.PromoRes mRes = new Gson().fromJson(output, ProductPromoActivity.PromoRes.class);

                        // check if res.valid = true -> tampilin promo
                        if (mRes.valid) {
                            Intent i = new Intent(RegisterLifetimeActivity.this, ProductPromoActivity.class);
                            i.putExtra("gt", grandTotal);
                            // data_beli comes from the custom pin adapter or the regular adapter,
                            // depending on the current mode.
                            i.putExtra("data_beli", new Gson().toJson(isCustomPin ? ctPinAdapter.getRegItem() : mAdapter.getRegItem()));
                            i.putExtra("data_bonus", new Gson().toJson(getDataLtBonuses()));
                            i.putExtra("data", new Gson().toJson(mRes.data));
                            i.putExtra("id_company", id_tab);
                            i.putExtra("baseurl", mRes.baseurl);
                            i.putExtra("title_tab", title_tab);
                            i.putExtra("nama_menu",tipe);

                            //Stokist Pickup
                            i.putExtra("isAddressStockistExist",ltResponse.isAddressStockistExist);
                            i.putExtra("keteranganbtnstokis",ltResponse.keteranganbtnstokis);


                            startActivityForResult(i, 801);
                        } else {

                                // Both order shapes are built, and only the one matching
                                // isCustomPin is serialized below. getDataLtBonuses may run more
                                // than once here because it gives the same result for the same
                                // quantities.
                                BuyRegisterltCtPin buyRegisterltCtPin = new BuyRegisterltCtPin();
                                buyRegisterltCtPin.data_beli = ctPinAdapter.getRegItem();
                                buyRegisterltCtPin.data_bonus = getDataLtBonuses();
                                buyRegisterltCtPin.id_company = id_tab;
                                buyRegisterltCtPin.grandtotal = String.valueOf(grandTotal);
                                buyRegisterltCtPin.name_menu = tipe;
                                buyRegisterltCtPin.data_alamat = new ArrayList<>();

                                buyRegisterltCtPin.isAddressStockistExist = ltResponse.isAddressStockistExist;
                                buyRegisterltCtPin.keteranganbtnstokis = ltResponse.keteranganbtnstokis;

                                BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
                                buyRegisterlt.data_beli = mAdapter.getRegItem();
                                buyRegisterlt.data_bonus = getDataLtBonuses();
                                buyRegisterlt.id_company = id_tab;
                                buyRegisterlt.grandtotal = String.valueOf(grandTotal);
                                buyRegisterlt.name_menu = tipe;
                                buyRegisterlt.data_alamat = new ArrayList<>();
                                buyRegisterlt.isAddressStockistExist = ltResponse.isAddressStockistExist;
                                buyRegisterlt.keteranganbtnstokis = ltResponse.keteranganbtnstokis;

                                // lifetimeid is passed through from the intent that launched this
                                // screen.
                                String lifetimeid = extras.getString("lifetimeid");
                                Intent intent = new Intent(RegisterLifetimeActivity.this, ConfirmOrderRegLtStep1Activity.class);
                                System.out.println("getListPromo new Gson().toJson(req) "+ new Gson().toJson(buyRegisterltCtPin));
                                intent.putExtra("data_registerlt",new Gson().toJson(isCustomPin ?buyRegisterltCtPin : buyRegisterlt) );
                                intent.putExtra("title_tab", title_tab);
                                intent.putExtra("lifetimeid",lifetimeid);
                                intent.putExtra("baseurl", mRes.baseurl);
                                startActivityForResult(intent,800);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing())
                            requestDialog.dismiss();
                        error.printStackTrace();
                        Log.e("getHarga", String.valueOf(error));
                    }
                });
    }

    /**
     * Hides the label and button containers so nothing can be ordered. Nothing in this class shows
     * them again.
     */
    void hideDisplay() {
        mContainerLabel.setVisibility(View.GONE);
        mContainerButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Runs the mode-specific checks first. Any failing check shows a toast and returns before
        // the confirmation dialog.
        if (view.getId() == R.id.beli) {
            System.out.println( "isCustomPin : "+isCustomPin);
            if(isCustomPin){

                System.out.println( "mAdapterBonus.getSubTotal(): "+mAdapterBonus.getSubTotal());
                System.out.println( "minBVCustomPin: "+minBVCustomPin);
                // Strips the "Rp " prefix and the dot thousand separators from the price subtotal.
                // Example: "Rp 1.250.000" becomes 1250000. Any other text in the view makes
                // Long.valueOf throw.
                grandTotal = Long.valueOf(mSub.getText().toString().replace("Rp ", "").replace(".", ""));
                System.out.println( "grandTotal: "+grandTotal);

                // In custom-pin mode the bonus BV only has to reach the minimum. Example: minimum
                // 500000 and 350000 chosen shows a shortfall of 150000.
                if(mAdapterBonus.getSubTotal() < minBVCustomPin){
                    Toast.makeText(RegisterLifetimeActivity.this,"Jumlah produk yang diambil kurang : "+StringUtils.convertMoneyWithoutRp(RegisterLifetimeActivity.this, (minBVCustomPin - mAdapterBonus.getSubTotal())), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            else{
                // In regular mode at least one product type must have a quantity.
                if (mAdapter.getRegItem().size() == 0) {
                    Toast.makeText(RegisterLifetimeActivity.this, "Maaf,Anda belum memilih produk", Toast.LENGTH_LONG).show();
                    return;
                }

                grandTotal = Long.valueOf(mSub.getText().toString().replace("Rp ", "").replace(".", ""));
                // When the purchase earns bonus products, their BV must equal the purchase BV
                // exactly. Example: with a purchase BV of 100, picks worth 80 report 20 short and
                // picks worth 120 report 20 too many. A zero pick against a positive purchase gets
                // its own message.
                if (mAdapter.isGetBonus()) {
                    if (mAdapter.getTotalPembelian() > 0 && mAdapterBonus.getSubTotal() == 0) {
                        Toast.makeText(RegisterLifetimeActivity.this, "Maaf,Anda belum mengisi produk", Toast.LENGTH_LONG).show();
                        return;
                    } else if (mAdapterBonus.getSubTotal() < mAdapter.getTotalPembelian()) {
                        Toast.makeText(RegisterLifetimeActivity.this, "Jumlah produk yang diambil kurang : " + StringUtils.convertMoneyWithoutRp(RegisterLifetimeActivity.this, Double.valueOf(mAdapter.getTotalPembelian() - mAdapterBonus.getSubTotal())), Toast.LENGTH_LONG).show();
                        return;
                    } else if (mAdapterBonus.getSubTotal() > mAdapter.getTotalPembelian()) {
                        Toast.makeText(RegisterLifetimeActivity.this, "Jumlah produk yang diambil terlalu banyak : " + StringUtils.convertMoneyWithoutRp(RegisterLifetimeActivity.this, Double.valueOf(mAdapterBonus.getSubTotal() - mAdapter.getTotalPembelian())), Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (mAdapterBonus.getSubTotal() != mAdapter.getTotalPembelian()) {
                    Toast.makeText(RegisterLifetimeActivity.this, "Maaf, Anda tidak mendapat bonus", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // The total is formatted with US grouping and its commas are then swapped for dots.
            // Example: 1250000 becomes "1,250,000", then "1.250.000".
            new AlertDialog.Builder(this, R.style.AlertDialogtheme)
                    .setMessage("Apakah anda yakin ingin membeli Register " + title_tab + " sebesar "
                            + getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(grandTotal)).replace(",", ".")))
                    .setCancelable(true)
                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // With any bonus row chosen, the promo check decides the next screen.
                            // Otherwise the confirm step is opened with startActivity, so no
                            // result comes back here.
                            if (getDataLtBonuses().size() > 0) {
                                getPromoList();
                            } else {
                                BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
                                buyRegisterlt.data_beli = mAdapter.getRegItem();
                                buyRegisterlt.data_bonus = getDataLtBonuses();
                                buyRegisterlt.id_company = id_tab;
                                buyRegisterlt.grandtotal = String.valueOf(grandTotal);
                                buyRegisterlt.name_menu = tipe;
                                buyRegisterlt.data_alamat = new ArrayList<>();

                                //Stokist Pickup
                                buyRegisterlt.isAddressStockistExist = ltResponse.isAddressStockistExist;
                                buyRegisterlt.keteranganbtnstokis = ltResponse.keteranganbtnstokis;

                                Intent intent = new Intent(RegisterLifetimeActivity.this, ConfirmOrderRegLtStep1Activity.class);
                                intent.putExtra("data_registerlt",new Gson().toJson(buyRegisterlt) );
                                intent.putExtra("title_tab", title_tab);
                                startActivity(intent);
                            }
                        }
                    }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {

                }
            }).show();
        } else if (view.getId() == R.id.histori) {
            Intent i = new Intent(RegisterLifetimeActivity.this, HistoryRegLTActivity.class);
            i.putExtra("id_company", id_tab);
            i.putExtra("title_tab", title_tab);
            startActivity(i);
        }
    }

    /**
     * Loads the saved addresses. The first one marked default is attached to the order and the
     * confirm step opens. An empty list opens address registration with request code 741. If
     * addresses exist but none has isdefault 1, no screen opens.
     */
    private void checkAlamat() {
        requestDialog = ProgressDialog.show(RegisterLifetimeActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        // An empty response object is serialized as the request body, so the request carries no
        // filter fields.
        AlamatResponse register = new AlamatResponse();

        final CryptoCustom crypt = new CryptoCustom();

        MyApi service = RestGenerator.createService(MyApi.class, preferenceCredentials.getToken());
        service.getAlamat(new TypedString(crypt.encrypt(new Gson().toJson(register), preferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // Dismissed without checking isShowing, unlike the other callbacks.
                requestDialog.dismiss();

                TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                byte[] bytes = typedByteArray.getBytes();
                String encrypted = new String(bytes);

                AlamatResponse res = new Gson().fromJson(crypt.decrypt(encrypted.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16)), AlamatResponse.class);

                String output1 = crypt.decrypt(encrypted.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16));
                System.out.println("output1= " + output1);

                if (res.data.size() != 0) {
                    for (AlamatItem ai : res.data) {
                        if (ai.isdefault == 1) {

                            BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
                            buyRegisterlt.data_beli = mAdapter.getRegItem();
                            buyRegisterlt.data_bonus = getDataLtBonuses();
                            buyRegisterlt.id_company = id_tab;
                            buyRegisterlt.grandtotal = String.valueOf(grandTotal);
                            buyRegisterlt.name_menu = tipe;
                            buyRegisterlt.data_alamat = new ArrayList<>();
                            // The same address is added to both order shapes, and only the one
                            // matching isCustomPin is sent.
                            buyRegisterlt.data_alamat.add(addData(ai));

                            //Stokist Pickup
                            buyRegisterlt.isAddressStockistExist = ltResponse.isAddressStockistExist;
                            buyRegisterlt.keteranganbtnstokis = ltResponse.keteranganbtnstokis;

                            BuyRegisterltCtPin buyRegisterltCtPin = new BuyRegisterltCtPin();
                            buyRegisterltCtPin.data_beli = ctPinAdapter.getRegItem();
                            buyRegisterltCtPin.data_bonus = getDataLtBonuses();
                            buyRegisterltCtPin.id_company = id_tab;
                            buyRegisterltCtPin.grandtotal = String.valueOf(grandTotal);
                            buyRegisterltCtPin.name_menu = tipe;
                            buyRegisterltCtPin.data_alamat = new ArrayList<>();
                            buyRegisterltCtPin.data_alamat.add(addData(ai));
                            buyRegisterltCtPin.isAddressStockistExist = ltResponse.isAddressStockistExist;
                            buyRegisterltCtPin.keteranganbtnstokis = ltResponse.keteranganbtnstokis;

                            Intent intent = new Intent(RegisterLifetimeActivity.this, ConfirmOrderRegLtStep1Activity.class);
                            intent.putExtra("data_registerlt",new Gson().toJson(isCustomPin ? buyRegisterltCtPin : buyRegisterlt) );
                            intent.putExtra("title_tab", title_tab);
                            startActivity(intent);
                            // Stops at the first default address, so later entries are never used.
                            break;
                        }
                    }
                } else {
                    // The registration screen is told it was opened from this flow, and its result
                    // is handled under 741 in onActivityResult.
                    startActivityForResult(new Intent(RegisterLifetimeActivity.this, AlamatRegisterActivity.class)
                            .putExtra("fromRegister", true), 741);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.print("produk promo requestCode, resultCode, data :" + requestCode + ", " + resultCode + ", " + data);
        // A new address re-runs checkAlamat, which can then find it.
        if (requestCode == 741) {
            if(resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("address")) {
                    checkAlamat();
                }
            }
        }
        else if (requestCode == 800 || requestCode == 801) {
            if (resultCode == Activity.RESULT_OK) {
                System.out.print(" Activity.RESULT_OK : "+Activity.RESULT_OK);
                if (data.hasExtra("address")) {
                    checkAlamat();
                }

                if (data.hasExtra("isAddressStockistExist")) {
                    System.out.print("data.getBooleanExtra(\"isAddressStockistExist\", false)"+data.getBooleanExtra("isAddressStockistExist",false));
                    ltResponse.isAddressStockistExist =data.getBooleanExtra("isAddressStockistExist",false);
                }
            }
        }
    }

    /**
     * Copies a saved address into the order's shipping form. The id must parse as an int or
     * Integer.parseInt throws. kelurahan is always sent empty. The product list is the current
     * bonus selection, taken when the address is added.
     */
    ShippingAddressRegister addData(AlamatItem ai) {
        ShippingAddressRegister sar = new ShippingAddressRegister();
        sar.id = Integer.parseInt(ai.id);
        sar.alamat = ai.alamat;
        sar.kodepos = ai.kodepos;
        sar.city = ai.city;
        sar.kecamatan = ai.kecamatan;
        sar.namaalamat = ai.namaalamat;
        sar.penerima = ai.namapenerima;
        sar.no_telp = ai.phone;
        sar.kelurahan = "";
        sar.info = ai.info;
        sar.province = ai.province;
        sar.data_product = new ArrayList<>();
        sar.data_product.addAll(getDataLtBonuses());

        return sar;
    }
}
