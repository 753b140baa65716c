/*
 * Shows a member's lifetime account screen: a greeting, wallet and reward balances, lifetime
 * status details with a progress slider toward further statuses, and two product lists split into
 * active and available. onCreate reads the tab values and a JSON list of lifetime ids from the
 * launching intent, then starts the wallet and reward requests. It also wires both RecyclerViews
 * to shared item lists and loads the products. Each request encrypts its JSON body with
 * CryptoCustom, keyed by the first 16 characters of the access token, and decrypts the reply with
 * the same key before Gson parses it. getListOri reloads the lists at start-up, after a lifetime
 * id is picked in showDialog, and after a successful result for request code 1, each time sending
 * the current mName.
 */
package com.nordeto.market.memberlifetime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.HistoryKlikRewardActivity;
import com.nordeto.market.categories.main.GetWalletResponse;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.AutoResizeTextView;
import com.nordeto.market.common.helper.Slidr;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.memberlifetime.adapter.LifetimeIDAdapter;
import com.nordeto.market.memberlifetime.adapter.OriActiveAdapter;
import com.nordeto.market.memberlifetime.adapter.OriAvailableAdapter;
import com.nordeto.market.memberlifetime.model.LifetimeIDItem;
import com.nordeto.market.memberlifetime.model.LifetimeOriList;
import com.nordeto.market.memberlifetime.model.OriProduct;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class LifetimeOri extends AppCompatActivity {
    private static final String TAG = "LifetimeOri";
    /**
     * ButterKnife fills these views in onCreate; nothing may read them before ButterKnife.bind
     * runs.
     */
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.total_bv)
    TextView mTotalBV;
    @BindView(R.id.lifetimeid)
    TextView mLifetimeID;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.level)
    TextView mLevel;
    @BindView(R.id.slidr)
    Slidr mProgress;
    @BindView(R.id.cons)
    ConstraintLayout mCon;
    @BindView(R.id.labelbv)
    TextView mLabelBV;
    @BindView(R.id.con_reward)
    ConstraintLayout mConSaldoKR;
    @BindView(R.id.cons_wallet)
    ConstraintLayout mConSaldoKW;
    @BindView(R.id.con_isisaldo)
    ConstraintLayout mConIsiSaldo;
    @BindView(R.id.klikreward)
    AutoResizeTextView mKR;
    @BindView(R.id.klikwallet)
    AutoResizeTextView mKW;
    @BindView(R.id.line2)
    View mLine;
    @BindView(R.id.con_money)
    ConstraintLayout mConMoney;
    @BindView(R.id.nested)
    NestedScrollView mNested;
    @BindView(R.id.button_plus_wallet)
    ImageView mButton;


    /**
     * Keys for the intent extras read in onCreate; the "data_lifetime" and "name" extras are read
     * by literal keys instead.
     */
    private static final String ARG_PARAM1 = "tipe_order";
    private static final String ARG_PARAM2 = "id";
    private static final String ARG_PARAM3 = "title_tab";
    /**
     * These stay null when the activity starts without extras; idTab is compared with "15" to
     * choose between the two balance layouts.
     */
    private String tipeOrder;
    private String idTab;
    private String titleTab;
    private RecyclerView rv_oriactive, rv_oriavailable;
    private OriActiveAdapter adapterOriActive;
    private OriAvailableAdapter adapterOriAvailable;
    /**
     * Backing lists given to the two adapters; getListOri clears and refills these same objects in
     * place and then notifies the adapters, so the fields are never reassigned.
     */
    private List<OriProduct> itemsOriActive = new ArrayList<>();
    private List<OriProduct> itemsOriAvailable = new ArrayList<>();
    String jsonSort;
    /**
     * Set from the result extras in onActivityResult just before the lists are reloaded.
     */
    private String filterSame = "";
    ProgressDialog requestDialog;
    /**
     * Lifetime id that getListOri sends and the greeting shows; it starts as the "name" extra,
     * stays empty without extras, and is replaced when an id is picked in showDialog.
     */
    private String mName = "";
    /**
     * Parsed from the "data_lifetime" JSON extra; showDialog fills its picker from this list.
     */
    private List<LifetimeIDItem> lifetimeIDs;
    private SharedPreferenceCredentials pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lifetime_ori);
        // Binding has to follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // Created before the extras check because the list request at the end of onCreate needs
        // the token in either case.
        pref = new SharedPreferenceCredentials(this);
        if (extras != null) {
            tipeOrder = extras.getString(ARG_PARAM1);
            idTab = extras.getString(ARG_PARAM2);
            titleTab = extras.getString(ARG_PARAM3);
            // The anonymous TypeToken subclass keeps the generic List<LifetimeIDItem> type, so
            // Gson builds LifetimeIDItem elements rather than untyped maps.
            Type type = new TypeToken<List<LifetimeIDItem>>() {
            }.getType();
            lifetimeIDs = new ArrayList<>();
            lifetimeIDs = new Gson().fromJson(extras.getString("data_lifetime"), type);
            mName = extras.getString("name");
            name.setText("Hi, " + mName);
            // The wallet and reward requests start only when extras exist; their callbacks fill
            // mKW and mKR when the replies arrive.
            getWallet(pref.getUserName(), pref.getToken());
            getReward(pref.getUserName(), pref.getToken());
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // titleTab is still null here if the intent carried no extras.
        getSupportActionBar().setTitle(titleTab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        rv_oriactive = findViewById(R.id.rv_oriactive);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_oriactive.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so that both lists move with the enclosing scroll view
        // instead of scrolling on their own.
        rv_oriactive.setNestedScrollingEnabled(false);
        adapterOriActive = new OriActiveAdapter(itemsOriActive, this, mName);
        rv_oriactive.setAdapter(adapterOriActive);

        rv_oriavailable = findViewById(R.id.rv_oriavailable);
        LinearLayoutManager layoutManagerOrder = new LinearLayoutManager(this);
        rv_oriavailable.setLayoutManager(layoutManagerOrder);
        rv_oriavailable.setNestedScrollingEnabled(false);
        adapterOriAvailable = new OriAvailableAdapter(itemsOriAvailable, this, mName, tipeOrder, idTab, titleTab, lifetimeIDs);
        rv_oriavailable.setAdapter(adapterOriAvailable);

        mConIsiSaldo.setOnClickListener(v -> {
            Intent go = new Intent(this, TopUpWalletActivity.class);
            startActivity(go);
        });

        mConSaldoKW.setOnClickListener(v -> {
            // The wallet panel opens the top-up screen only on tab "15"; on any other tab a click
            // does nothing.
            if (idTab.equals("15")) {
                Intent go = new Intent(this, TopUpWalletActivity.class);
                startActivity(go);
            }
        });

        mConSaldoKR.setOnClickListener(v -> {
            Intent go = new Intent(this, HistoryKlikRewardActivity.class);
            startActivity(go);
        });

        // The progress slider is display-only, so all touches are consumed
        mProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The product lists load even without extras, in which case the request carries an empty
        // lifetime id.
        getListOri(pref.getToken());
    }

    /**
     * Shows a searchable picker of the ids in lifetimeIDs. The selection callback captures the
     * already shown dialog and dismisses it, then makes the chosen id the new mName and greeting
     * and reloads the product lists for that id.
     */
    void showDialog() {
        View parent = LayoutInflater.from(this)
                .inflate(R.layout.dialog_input_idlifetime, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(parent);
        AlertDialog dialog = builder.show();
        // Starts empty and is filled from lifetimeIDs further down, after the adapter has been
        // created around it.
        List<LifetimeIDItem> items = new ArrayList<>();

        LifetimeIDAdapter adapter = new LifetimeIDAdapter(items, this, lifetimeIDItem -> {
            dialog.dismiss();
            mName = lifetimeIDItem.lifetimeid;
            name.setText("Hi, " + mName);
            getListOri(pref.getToken());
        });

        RecyclerView rvListId = parent.findViewById(R.id.rv_id);
        EditText search_id = parent.findViewById(R.id.search_id);
        ImageView cancel = parent.findViewById(R.id.cancel);
        TextView notfound = parent.findViewById(R.id.notfound);
        LinearLayoutManager layoutManagerId = new LinearLayoutManager(this);
        rvListId.setLayoutManager(layoutManagerId);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManagerId.getOrientation());
        rvListId.addItemDecoration(dividerItemDecoration);
        rvListId.setAdapter(adapter);

        search_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count callback runs after filtering finishes, so the not-found label follows
                // the filtered adapter size; a query that matches nothing leaves 0 items and shows
                // the label.
                adapter.getFilter().filter(editable.toString(), count -> {
                    if (adapter.getItemCount() == 0) {
                        notfound.setVisibility(View.VISIBLE);
                    } else {
                        notfound.setVisibility(View.GONE);
                    }
                });
            }
        });

        // With no ids at all, the label shows at once and the list stays empty.
        if (lifetimeIDs.size()>0){
            notfound.setVisibility(View.GONE);
            items.clear();
            items.addAll(lifetimeIDs);
            adapter.notifyDataSetChanged();
        }else{
            notfound.setVisibility(View.VISIBLE);
        }
        // Cancel only closes the dialog; mName and the lists are left unchanged.
        cancel.setOnClickListener(v -> dialog.dismiss());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK triggers a reload, and in that case data and its
        // extras must be non-null; every result is still passed on to super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            filterSame = data.getExtras().getString("filterSame");

            getListOri(new SharedPreferenceCredentials(this).getToken());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the active and available product lists for mName, and from the same reply fills the
     * lifetime info panel and the progress slider. The token's access_token must have at least 16
     * characters, because substring(0, 16) provides the key and throws on a shorter string.
     */
    void getListOri(AccessToken token) {
        LifetimeOriList listOri = new LifetimeOriList();
        listOri.lifetimeid = mName;

        String paramsStringList = new Gson().toJson(listOri);
        // These replacements turn list fields that Gson wrote as quoted strings into raw JSON
        // arrays. A string field holding ["a"] is written as "[\"a\"]", becomes "["a"]" without
        // its backslashes, and then both quote-bracket pairs collapse to ["a"]. Every other
        // backslash in the body is removed as well.
        paramsStringList = paramsStringList.replace("\\", "");
        paramsStringList = paramsStringList.replace("\"[", "[");
        paramsStringList = paramsStringList.replace("]\"", "]");

        System.out.println("coba req2 " + titleTab + " " + paramsStringList);

        CryptoCustom crypto = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getListProdOri(new
                        TypedString(crypto.encrypt(paramsStringList, token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        // The body is decoded with the platform default charset, and all double
                        // quotes are stripped so that only the ciphertext reaches decrypt.
                        TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                        String responseString = new String(typedByteArray.getBytes());
                        LifetimeOriList resp;
                        resp = new Gson().fromJson(crypto.decrypt(responseString.replace("\"", ""), token.access_token.substring(0, 16)), LifetimeOriList.class);

                        // Both logging lines decrypt the reply again, so each success decrypts the
                        // same text three times.
                        System.out.println("getListOri output= " + crypto.decrypt(responseString.replace("\"", ""), token.access_token.substring(0, 16)));
                        StringUtils.longLog(crypto.decrypt(responseString.replace("\"", ""), token.access_token.substring(0, 16)));
                        // An empty list in the reply clears the items already shown.
                        itemsOriActive.clear();
                        if (resp.ori_active.size() > 0) {
                            itemsOriActive.addAll(resp.ori_active);
                        }
                        adapterOriActive.notifyDataSetChanged();

                        itemsOriAvailable.clear();
                        if (resp.ori_available.size() > 0) {
                            itemsOriAvailable.addAll(resp.ori_available);
                        }
                        adapterOriAvailable.notifyDataSetChanged();

                        // Without info_lifetime, the info panel, the balance panels and the slider
                        // keep whatever state they had before.
                        if (resp.info_lifetime != null) {
                            mCon.setVisibility(View.VISIBLE);
                            mLifetimeID.setText(": " + resp.info_lifetime.lifetimeid);
                            mLevel.setText(": " + resp.info_lifetime.status);
                            mTitle.setText(": " + resp.info_lifetime.peringkat);
                            // bv_sekarang is parsed with Double.valueOf for this text and with
                            // Float.parseFloat for the slider below; a non-numeric value throws in
                            // both places.
                            mTotalBV.setText(": " + StringUtils.convertMoneyWithoutRp(LifetimeOri.this, Double.valueOf(resp.info_lifetime.bv_sekarang)));

                            // Tab "15" shows the maintenance label and both balance panels and
                            // hides the top-up panel. Any other tab shows only the wallet panel
                            // and hides its plus button, leaving the label and the top-up panel as
                            // they were.
                            if (idTab.equals("15")){
                                mLabelBV.setText("BV MAINTENANCE");
                                mConSaldoKW.setVisibility(View.VISIBLE);
                                mConSaldoKR.setVisibility(View.VISIBLE);
                                mLine.setVisibility(View.GONE);
                                mConIsiSaldo.setVisibility(View.GONE);
                            }

                            else{
                                mConSaldoKW.setVisibility(View.VISIBLE);
                                mConSaldoKR.setVisibility(View.GONE);
                                mLine.setVisibility(View.GONE);
                                mButton.setVisibility(View.GONE);
                            }

                            // The slider always starts at 0, not at the first entry's bv; the
                            // first entry supplies only the left label, while the last entry
                            // supplies both the right label and the maximum.
                            if (resp.info_lifetime.next_status.size() > 0) {
                                mProgress.setVisibility(View.VISIBLE);
                                // With more than two entries the middle ones become steps; with
                                // one or two, only the ends are set, and a single entry puts the
                                // same text on both ends.
                                if (resp.info_lifetime.next_status.size()>2){
                                    mProgress.setMin(0);
                                    mProgress.setTextMin(resp.info_lifetime.next_status.get(0).status_lifetime);

                                    mProgress.setMax(Float.parseFloat(resp.info_lifetime.next_status.get(resp.info_lifetime.next_status.size() - 1).bv));
                                    mProgress.setTextMax(resp.info_lifetime.next_status.get(resp.info_lifetime.next_status.size() - 1).status_lifetime);

                                    // Intermediate statuses become steps between the first and last entry
                                    for (int i = 0; i < resp.info_lifetime.next_status.size(); i++) {
                                        // For example, with four entries i = 1 and i = 2 become
                                        // steps at their bv values, while i = 0 and i = 3 are
                                        // already used as the ends.
                                        if (i != 0 && i != resp.info_lifetime.next_status.size() - 1) {
                                            mProgress.addStep(new Slidr.Step(resp.info_lifetime.next_status.get(i).status_lifetime, Float.parseFloat(resp.info_lifetime.next_status.get(i).bv), Color.WHITE, Color.RED));
                                        }
                                    }
                                }else{
                                    mProgress.setMin(0);
                                    mProgress.setTextMin(resp.info_lifetime.next_status.get(0).status_lifetime);

                                    mProgress.setMax(Float.parseFloat(resp.info_lifetime.next_status.get(resp.info_lifetime.next_status.size() - 1).bv));
                                    mProgress.setTextMax(resp.info_lifetime.next_status.get(resp.info_lifetime.next_status.size() - 1).status_lifetime);
                                }

                                // The member's own bv is placed on the scale that runs from 0 to
                                // the last entry's bv.
                                mProgress.setCurrentValue(Float.parseFloat(resp.info_lifetime.bv_sekarang));
                            }
                            else {
                                mProgress.setVisibility(View.GONE);}
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failures are only logged, so the lists and panels keep what they showed
                        // before.
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Sends the user id, encrypted the same way as in getListOri, and shows the returned wallet
     * balance formatted as money; mConMoney becomes visible only after a successful reply.
     */
    void getWallet(String id, AccessToken token) {
        GetWalletResponse inputWallet = new GetWalletResponse();
        inputWallet.user = id;

        CryptoCustom crypto = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getWallet(new TypedString(crypto.encrypt(new Gson().toJson(inputWallet), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                String json = new String(typedByteArray.getBytes());
                GetWalletResponse getWallet =
                        new Gson().fromJson(crypto.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)), GetWalletResponse.class);
                mKW.setText(StringUtils.convertMoney(LifetimeOri.this, Double.valueOf(getWallet.wallet)));
                mConMoney.setVisibility(View.VISIBLE);

            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Uses the same request shape as getWallet with company set to "LT", sent to the reward
     * endpoint; the reply's wallet field fills mKR without changing any visibility.
     */
    void getReward(String id, AccessToken token) {
        GetWalletResponse inputWallet = new GetWalletResponse();
        inputWallet.user = id;
        inputWallet.company = "LT";

        CryptoCustom crypto = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getReward(new TypedString(crypto.encrypt(new Gson().toJson(inputWallet), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                String json = new String(typedByteArray.getBytes());
                GetWalletResponse getWallet =
                        new Gson().fromJson(crypto.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)), GetWalletResponse.class);
                mKR.setText(StringUtils.convertMoney(LifetimeOri.this, Double.valueOf(getWallet.wallet)));
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }
}
