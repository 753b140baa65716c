/*
 * Lets a user buy Amaze register codes. It loads prices for a fixed company id from an encrypted
 * endpoint, shows the types that can be bought in one RecyclerView and bonus products in another,
 * and keeps the grand total and bonus count in step through callbacks from RegltAdapter2. Each
 * request body is Gson JSON encrypted with CryptoCustom, keyed by the first 16 characters of the
 * stored access token. Each response has its double quotes removed and is decrypted with the same
 * key before parsing. On purchase the code checks the total and the bonus picks, asks for
 * confirmation, and then either queries promos or opens the order confirmation screen. Both
 * adapters work on the shared bonus list, but the bonus adapter exists only after the price
 * request succeeds.
 */
package com.nordeto.market.amaze;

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
import com.nordeto.market.reglt.ConfirmOrderRegLtStep1Activity;
import com.nordeto.market.reglt.HistoryRegLTActivity;
import com.nordeto.market.reglt.ProductPromoActivity;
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
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Screen controller for the purchase and also the click handler for the buy and history buttons,
 * which onCreate registers on itself.
 */
public class RegisterAmazeActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRvLt, mRvBonus;
    private LinearLayout mContainerBonus, mContainerButton, mContainerGrand, mContainerLabel;
    private RegltAdapter2 mAdapter;
    private DataLtBonusAdapter mAdapterBonus;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private SharedPreferenceCredentials preferenceCredentials;
    ProgressDialog requestDialog;
    Button beli,histori;
    private RegLtResponse ltResponse;
    /**
     * Sent as id_company in every order and history request and never reassigned here. With the
     * value "2", onClick checks bonus picks by item count rather than by money subtotal.
     */
    private String id_tab = "2";
    private String title_tab = "Amaze Code";
    private RegltAdapter.RegisterListener mListener;
    String wallet, point, jenis;
    private String tipe;
    /**
     * Filled only when the buy button is pressed, by parsing the displayed total text. It is then
     * reused for the confirm dialog, the promo screen and the order JSON.
     */
    long grandTotal = 0;
    /**
     * Backing list of mAdapterBonus. It is changed in place with clear/addAll so the adapter keeps
     * its reference, and getDataLtBonuses also writes quantities into its items.
     */
    private List<DataLtBonus> mDataLtBonusesSecond = new ArrayList<>();
    /**
     * Rebuilt from the bonusTemp JSON on each quantity change, so it holds fresh objects, not the
     * ones shown by the bonus adapter.
     */
    private List<DataLtBonus> mDataLtBonuses2 = new ArrayList<>();
    /**
     * Backing list of mAdapter, filled from the price response.
     */
    private List<DataBeliLt> mListTipe = new ArrayList<>();

    @BindView(R.id.label_jumlah)
    TextView mlabelJumlah;
    @BindView(R.id.note)
    TextView mNote;
    TextView grand_total,jumlahBonus;

    private static final String TAG = "RegisterAmazeActivity";

    /**
     * JSON snapshot of the bonus list taken just before that list is cleared, so
     * getDataLtBonusesLifetime can rebuild the items from it.
     */
    private String bonusTemp="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_amaze);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The toolbar comes from ButterKnife binding, so the action bar is configured only when
        // the view was found; the up arrow acts like back.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Beli Register Code Amaze");
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            // When the caller passes id_company, the history screen is opened on top at once with
            // the forwarded id and title; this activity still finishes its setup and loads prices
            // underneath.
            if (b.getString("id_company")!=null) {
                String id = b.getString("id_company");
                String title = b.getString("title_tab");
                Intent i = new Intent(RegisterAmazeActivity.this, HistoryRegLTActivity.class);
                i.putExtra("id_company", id);
                i.putExtra("title_tab", title);
                startActivity(i);
            }
            // Missing extras default to an empty string; tipe is later sent as the order's menu
            // name.
            wallet = b.getString("wallet","");
            point = b.getString("point","");
            tipe = b.getString("tipe","");
            jenis = b.getString("jenis","");

        }
        // Resizes the window for the keyboard and asks for the keyboard to be shown on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        beli = findViewById(R.id.beli);
        histori = findViewById(R.id.histori);
        preferenceCredentials = new SharedPreferenceCredentials(RegisterAmazeActivity.this);
        mRvLt = findViewById(R.id.rv_lt);
        // Two managers are needed because one LayoutManager can be attached to only one
        // RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        mRvLt.setLayoutManager(manager);

        mRvBonus = findViewById(R.id.rv_bonus);
        mRvBonus.setLayoutManager(manager1);
        mContainerBonus = findViewById(R.id.container_bonus);
        mContainerButton = findViewById(R.id.container_button);
        mContainerGrand = findViewById(R.id.container_grand);
        mContainerLabel = findViewById(R.id.container_label);

        grand_total=findViewById(R.id.grand_total);
        jumlahBonus=findViewById(R.id.jumlahBonus);

        mAdapter = new RegltAdapter2(mListTipe, RegisterAmazeActivity.this, new RegltAdapter.RegisterListener() {
            @Override
            public void onJumlahChange(DataBeliLt dataBeliLt) {
                // The snapshot must be taken before the clear. getDataLtBonusesLifetime rebuilds
                // from this JSON, and clearing first would leave nothing to rebuild from.
                // mAdapterBonus is set in the price callback, so this relies on that request
                // having succeeded.
                bonusTemp=new Gson().toJson(mDataLtBonusesSecond);
                mDataLtBonusesSecond.clear();
                mDataLtBonusesSecond.addAll(getDataLtBonusesLifetime());
                mAdapterBonus.notifyDataSetChanged();
            }

            @Override
            public void onTotalChange() {

                    // onClick later turns this text back into a number by removing "Rp " and every
                    // ".", so the money format written here must stay parseable that way.
                    grand_total.setText(StringUtils.convertMoney(RegisterAmazeActivity.this,mAdapter.getTotal()));
                    jumlahBonus.setText(mAdapter.getJumlahBonus()+" Produk");


            }
            @Override
            public void onGetProdChange(boolean isGetBonus) {
                // The bonus product section is visible only while the type adapter reports that
                // the current selection earns a bonus.
                if(isGetBonus){
                    mContainerBonus.setVisibility(View.VISIBLE);
                }else{
                    mContainerBonus.setVisibility(View.GONE);
                }

            }
            @Override
            public void setStaterkitVolume(String volume) {

            }
        });
        mRvLt.setAdapter(mAdapter);

        getListLt();
        beli.setOnClickListener(this);
        histori.setOnClickListener(this);

    }

    /**
     * Shows a non-cancelable progress dialog and requests prices with a body that holds only
     * id_company. substring(0, 16) requires an access token of at least 16 characters.
     */
    private void getListLt() {
        requestDialog = ProgressDialog.show(RegisterAmazeActivity.this,
                "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
        buyRegisterlt.id_company = id_tab;
        final CryptoCustom crypt = new CryptoCustom();
        final MyApi mServiceApi = RestGenerator.createService(MyApi.class, preferenceCredentials.getToken());
        mServiceApi.getHarga(new TypedString(crypt.encrypt(new Gson().toJson(buyRegisterlt), preferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                // The body is read as raw bytes, all double quotes are removed, and the rest is
                // decrypted. The decrypted text is logged and then decrypted again for Gson
                // parsing.
                byte[] responseByte = ((TypedByteArray) result.getBody()).getBytes();
                String output = new String(responseByte);
                String output1 = crypt.decrypt(output.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16));
                StringUtils.longLog(output1);
                ltResponse = new Gson().fromJson(crypt.decrypt(output.replace("\"",""),preferenceCredentials.getToken().access_token.substring(0, 16)),RegLtResponse.class);

                // With no purchasable types, the label, grand total and buttons are hidden, but
                // the lists are still filled below.
                if (ltResponse.tipe.size()<=0){
                    hideDisplay();
                }

                // The note is shown only when the response carries non-empty text; otherwise the
                // view keeps its layout visibility.
                if (ltResponse.note!=null&&!ltResponse.note.isEmpty()) {
                    mNote.setVisibility(View.VISIBLE);
                    mNote.setText(ltResponse.note);
                }

                mListTipe.clear();
                // Copies the response's company id onto each type row before the rows reach the
                // adapter.
                for (DataBeliLt  b : ltResponse.tipe) {
                    b.id_company = ltResponse.id_company;
                }
                mListTipe.addAll(ltResponse.tipe);
                mAdapter.notifyDataSetChanged();

                // The bonus list is refilled from prod_bonus and the bonus adapter is created
                // here, so every later use of mAdapterBonus depends on this success path having
                // run.
                mDataLtBonusesSecond.clear();
                mDataLtBonusesSecond.addAll(ltResponse.prod_bonus);
                // The adapter gets id_tab and a listener whose custom PIN flag is false and whose
                // commission callback does nothing.
                mAdapterBonus = new DataLtBonusAdapter(mDataLtBonusesSecond, RegisterAmazeActivity.this, id_tab, false, new BonusListener() {
                    @Override
                    public void onTotalUpdate() {
                        for (int i=0; i<mDataLtBonusesSecond.size(); i++){
                            if(mDataLtBonusesSecond.get(i).jumlah!=0){
                                long subtotal = mDataLtBonusesSecond.get(i).sub_total;
                            }
                        }
                    }
                    @Override
                    public boolean getIsCUstomPin() {
                        return false;
                    }

                    @Override
                    public void onKomisiUpdate() {
                    }
                });
                // The adapter gets the base URL returned with the prices.
                mAdapterBonus.setBaseURL(ltResponse.baseurl);
                mAdapterBonus.notifyDataSetChanged();
                mRvBonus.setAdapter(mAdapterBonus);
            }


            @Override
            public void failure(RetrofitError error) {
                // On failure the purchase controls are hidden so no order can start without
                // prices, and the error is logged.
                hideDisplay();

                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                error.printStackTrace();
                Log.e("getHarga", String.valueOf(error));
            }
        });
    }

    /**
     * Sends the non-zero bonus items to the promo endpoint. The reply's valid flag decides between
     * the promo screen and the direct confirmation screen.
     */
    private void getPromoList() {
        requestDialog = ProgressDialog.show(this, "Loading...", "");
        requestDialog.setCancelable(false);
        requestDialog.show();

        ProductPromoActivity.PromoReq promoReq = new ProductPromoActivity.PromoReq();
        promoReq.data_bonus = new ArrayList<>();

        promoReq.data_bonus.clear();
        // getDataLtBonuses also rewrites quantities on the shared list, so the request carries the
        // quantities derived from the current type selection.
        promoReq.data_bonus.addAll(getDataLtBonuses());

        Log.d(TAG, "getPromoList: "+new Gson().toJson(promoReq));

        final CryptoCustom crypt = new CryptoCustom();
        final MyApi mServiceApi = RestGenerator.createService(MyApi.class, preferenceCredentials.getToken());
        mServiceApi.getListPromo(new TypedString(crypt.encrypt(new Gson().toJson(promoReq), preferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if (requestDialog.isShowing())
                    requestDialog.dismiss();

                byte[] responseByte = ((TypedByteArray) result.getBody()).getBytes();
                String output = new String(responseByte);
                String output1 = crypt.decrypt(output.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16));
                StringUtils.longLog(output1);

                ProductPromoActivity.PromoRes promoRes = new Gson().fromJson(
                        crypt.decrypt(output.replace("\"", ""),
                                preferenceCredentials.getToken().access_token.substring(0, 16)), ProductPromoActivity.PromoRes.class);
                // A valid promo reply opens ProductPromoActivity with the grand total, purchase
                // rows, bonus rows, promo data and base URL, each list as a JSON string.
                if (promoRes.valid) {
                    Intent intent = new Intent(RegisterAmazeActivity.this, ProductPromoActivity.class);
                    intent.putExtra("gt", grandTotal);
                    intent.putExtra("data_beli", new Gson().toJson(mAdapter.getRegItem()));
                    intent.putExtra("data_bonus", new Gson().toJson(getDataLtBonuses()));
                    intent.putExtra("data", new Gson().toJson(promoRes.data));
                    intent.putExtra("id_company", id_tab);
                    intent.putExtra("baseurl", promoRes.baseurl);
                    intent.putExtra("title_tab", title_tab);
                    intent.putExtra("nama_menu", tipe);
                    startActivity(intent);
                } else {

                    // Without a valid promo, the order is built with an empty address list and
                    // sent to the confirmation screen; unlike the no-bonus path in onClick, this
                    // path also passes the promo base URL.
                    BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
                    buyRegisterlt.data_beli = mAdapter.getRegItem();
                    buyRegisterlt.data_bonus = getDataLtBonuses();
                    buyRegisterlt.id_company = id_tab;
                    buyRegisterlt.grandtotal = String.valueOf(grandTotal);
                    buyRegisterlt.name_menu = tipe;
                    buyRegisterlt.data_alamat = new ArrayList<>();
                    Intent i = new Intent(RegisterAmazeActivity.this, ConfirmOrderRegLtStep1Activity.class);
                    i.putExtra("data_registerlt", new Gson().toJson(buyRegisterlt));
                    i.putExtra("title_tab", title_tab);
                    i.putExtra("baseurl", promoRes.baseurl);
                    startActivity(i);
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
     * Works in two passes over the shared bonus list. First it overwrites quantities: starter-kit
     * items get the adapter's starter count, otherwise paper-bag items get the paper count, and
     * any other item is zeroed when the selection earns no bonus; otherwise the item keeps its
     * user-picked quantity. Then it returns only items with a non-zero quantity. Example: starter
     * count 3, paper count 0, no bonus, and a plain item with 2 gives starter 3, paper 0, plain 0,
     * so only the starter item is returned.
     */
    public List<DataLtBonus> getDataLtBonuses() {

        List<DataLtBonus> subList = new ArrayList<>();


        for(DataLtBonus b: mDataLtBonusesSecond){
            if(b.cek_stater_kit){
                // The else-if chain means an item flagged as both starter kit and paper bag takes
                // the starter count.
                b.jumlah = mAdapter.getJumlahRegisterStartter();
            }else
            if(b.cek_paper_bag){
                b.jumlah = mAdapter.getJumlahRegisterPaper();
            }else
            if(!mAdapter.isGetBonus()){
                b.jumlah = 0;
            }
        }


        for(DataLtBonus b: mDataLtBonusesSecond){
            if(b.jumlah!=0)
                subList.add(b);
        }
        return subList;
    }

    /**
     * Deserializes bonusTemp into new objects and returns all of them, zero quantities included.
     * Starter-kit and paper-bag items get their quantity from the type adapter and a recomputed
     * subtotal.
     */
    public List<DataLtBonus> getDataLtBonusesLifetime() {
        List<DataLtBonus> subList = new ArrayList<>();
        mDataLtBonuses2 = new Gson().fromJson(bonusTemp, new TypeToken<List<DataLtBonus>>() {
        }.getType());
        for(DataLtBonus b: mDataLtBonuses2){
            if(b.cek_stater_kit){
                b.jumlah = mAdapter.getJumlahRegisterStartter();
                // harga is a string parsed as a double, and the product is truncated toward zero:
                // quantity 3 at "15000.5" gives 45001.5, stored as 45001. A non-numeric harga
                // throws NumberFormatException.
                b.sub_total = (long) (b.jumlah*Double.valueOf(b.harga));
            }
            // This check is not an else, so an item flagged both ways ends with the paper-bag
            // count and subtotal.
            if(b.cek_paper_bag){
                b.jumlah = mAdapter.getJumlahRegisterPaper();
                b.sub_total = (long) (b.jumlah*Double.valueOf(b.harga));
            }
            subList.add(b);
        }

        return subList;

    }

    /**
     * Hides the label, grand total and button containers; the two lists stay visible.
     */
    void hideDisplay() {
        mContainerLabel.setVisibility(View.GONE);
        mContainerGrand.setVisibility(View.GONE);
        mContainerButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.beli) {

            // An empty total text means nothing was chosen yet, so a toast is shown and no order
            // starts.
            if (grand_total.getText().toString().isEmpty()){
                Toast.makeText(RegisterAmazeActivity.this, "Maaf,Anda belum mengisi jumlah pembelian", Toast.LENGTH_LONG).show();
            }else{
                // Reverses the display format: "Rp 1.250.000" becomes "1250000" and then 1250000.
                // Any other leftover character makes Long.valueOf throw NumberFormatException.
                grandTotal=Long.valueOf(grand_total.getText().toString().replace("Rp ","").replace(".",""));
                if (grandTotal==0){
                    Toast.makeText(RegisterAmazeActivity.this, "Maaf,Anda belum mengisi jumlah pembelian", Toast.LENGTH_LONG).show();
                    return;
                }
                // Company "1" is checked by money. When a bonus applies, the picked bonus subtotal
                // must equal the purchase total exactly, and the toast shows the shortfall or
                // excess as money.
                if (id_tab.equals("1")) {
                    if (mAdapter.isGetBonus())
                        if(mAdapterBonus.getSubTotal()==0){
                            Toast.makeText(RegisterAmazeActivity.this, "Maaf,Anda belum mengisi produk", Toast.LENGTH_LONG).show();
                            return;
                        }else{
                            if(mAdapterBonus.getSubTotal()<mAdapter.getTotalPembelian()){
                                Toast.makeText(RegisterAmazeActivity.this, "Jumlah produk yang diambil kurang : " + StringUtils.convertMoney(RegisterAmazeActivity.this, Double.valueOf(mAdapter.getTotalPembelian() - mAdapterBonus.getSubTotal())), Toast.LENGTH_LONG).show();
                                return;
                            }
                            else if((mAdapterBonus.getSubTotal()>mAdapter.getTotalPembelian())){
                                Toast.makeText(RegisterAmazeActivity.this, "Jumlah produk yang diambil terlalu banyak : " +StringUtils.convertMoney(RegisterAmazeActivity.this,Double.valueOf(mAdapterBonus.getSubTotal() - mAdapter.getTotalPembelian())), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                } else {
                    // Other companies are checked by count. When bonuses are due, the picked count
                    // must match: 5 due and 3 picked gives "kurang : 2", and 6 picked gives
                    // "terlalu banyak : 1".
                    if (mAdapter.getJumlahBonus() > 0)
                        if (mAdapterBonus.getBonusAmbil() < mAdapter.getJumlahBonus()) {
                            Toast.makeText(RegisterAmazeActivity.this, "Jumlah produk yang diambil kurang : "+ (mAdapter.getJumlahBonus()-mAdapterBonus.getBonusAmbil()), Toast.LENGTH_LONG).show();
                            return;
                         }
                        else if(mAdapterBonus.getBonusAmbil() > mAdapter.getJumlahBonus()){
                            Toast.makeText(RegisterAmazeActivity.this, "Jumlah produk yang diambil terlalu banyak : "+(mAdapterBonus.getBonusAmbil()-mAdapter.getJumlahBonus()), Toast.LENGTH_LONG).show();
                            return;
                        }

                }

                // Formats the total with US grouping and then swaps separators: 1250000 becomes
                // "1,250,000" and then "1.250.000", inserted into the price string resource.
                AlertDialog alertDialogBuilder = new AlertDialog.Builder(RegisterAmazeActivity.this, R.style.AlertDialogtheme).setMessage("Apakah anda yakin ingin membeli Register "+title_tab+" sebesar " + getString(R.string.price, String.format(Locale.US, "%,.0f",(double)grandTotal).replace(",", "."))).setCancelable(true).setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any non-zero bonus item sends the order through the promo check first;
                        // otherwise the confirmation screen opens directly with an empty address
                        // list and no base URL.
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

                            Intent i = new Intent(RegisterAmazeActivity.this, ConfirmOrderRegLtStep1Activity.class);
                            i.putExtra("data_registerlt", new Gson().toJson(buyRegisterlt));
                            i.putExtra("title_tab", title_tab);
                            startActivity(i);
                        }
                    }
                }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }


        } else if(v.getId()==R.id.histori){
            // Opens the history screen for this screen's company id and title.
            Intent i = new Intent(RegisterAmazeActivity.this, HistoryRegLTActivity.class);
            i.putExtra("id_company", id_tab);
            i.putExtra("title_tab", title_tab);
            startActivity(i);
        }
    }
    /**
     * Fetches the saved addresses with an empty encrypted request. With at least one address, it
     * orders with the first one marked default, scanning in response order. With none, it opens
     * address registration for a result.
     */
    private void checkAlamat() {
        requestDialog = ProgressDialog.show(RegisterAmazeActivity.this,
                "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        AlamatResponse alamatRequest = new AlamatResponse();
        final CryptoCustom crypt = new CryptoCustom();
        final MyApi mServiceApi = RestGenerator.createService(MyApi.class, preferenceCredentials.getToken());
        mServiceApi.getAlamat(new TypedString(crypt.encrypt(new Gson().toJson(alamatRequest), preferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                    // The dialog is dismissed before parsing; the decrypted text is printed to
                    // standard output after parsing.
                    requestDialog.dismiss();
                    byte[] responseByte = ((TypedByteArray) result.getBody()).getBytes();
                    String input = new String(responseByte);
                    AlamatResponse alamatResponse = new Gson().fromJson(
                            crypt.decrypt(input.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16)),
                            AlamatResponse.class);
                    String output1 = crypt.decrypt(input.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16));
                    System.out.println("output1= " + output1);
                    if (alamatResponse.data.size() != 0) {
                        // continue with the first default address
                        for (AlamatItem item : alamatResponse.data) {
                            // Only isdefault == 1 counts, and break stops at the first match; if
                            // no address is marked default, the loop ends without opening any
                            // screen.
                            if (item.isdefault == 1) {
                                BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
                                buyRegisterlt.data_beli = mAdapter.getRegItem();
                                buyRegisterlt.data_bonus = getDataLtBonuses();
                                buyRegisterlt.id_company = id_tab;
                                buyRegisterlt.grandtotal = String.valueOf(grandTotal);
                                buyRegisterlt.name_menu = tipe;
                                buyRegisterlt.data_alamat = new ArrayList<>();
                                // The chosen address also carries the non-zero bonus products
                                // through addData.
                                buyRegisterlt.data_alamat.add(addData(item));
                                Intent i = new Intent(RegisterAmazeActivity.this, ConfirmOrderRegLtStep1Activity.class);
                                i.putExtra("data_registerlt", new Gson().toJson(buyRegisterlt));
                                i.putExtra("title_tab", title_tab);
                                startActivity(i);
                                break;
                            }
                        }
                    } else
                        startActivityForResult(new Intent(RegisterAmazeActivity.this, AlamatRegisterActivity.class).putExtra("fromRegister", true), 741);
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
        // Only a successful return from address registration that includes an "address" extra
        // repeats the address lookup, which can then find the new address and continue the order.
        if (requestCode == 741 && resultCode == RESULT_OK) {
            if (data.hasExtra("address")) {
                checkAlamat();
            }
        }
    }
    /**
     * Maps an address row to the order's shipping form. item.id is parsed with Integer.parseInt,
     * which throws on a non-numeric id, and kelurahan is sent empty.
     */
    ShippingAddressRegister addData(AlamatItem item) {
        ShippingAddressRegister sar = new ShippingAddressRegister();
        sar.id = Integer.parseInt(item.id);
        sar.alamat = item.alamat;
        sar.kodepos = item.kodepos;
        sar.city = item.city;
        sar.kecamatan = item.kecamatan;
        sar.namaalamat = item.namaalamat;
        sar.penerima = item.namapenerima;
        sar.no_telp = item.phone;
        sar.kelurahan = "";
        sar.info = item.info;
        sar.province = item.province;
        sar.data_product = new ArrayList<>();
        // getDataLtBonuses re-applies the derived quantities and keeps only non-zero bonus items,
        // the same list sent as data_bonus.
        sar.data_product.addAll(getDataLtBonuses());
        return sar;
    }
}
