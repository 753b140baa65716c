/*
 * Shows the products tied to one lifetime ID and buys the selected one from the wallet balance.
 * onCreate reads the intent extras and starts requests for the wallet balance, the reward balance
 * and the product list. Each request is a Gson-serialized object encrypted with CryptoCustom,
 * keyed by the first 16 characters of the access token. Each response is stripped of quote
 * characters, decrypted with the same key and parsed. Checking a row stores id_product and
 * grand_total. From there the buy button, the terms dialog and prosesBuy lead to buyOri, either
 * directly or after a PIN round trip through onActivityResult. A successful buyOri restarts
 * LifetimeOri with the same extras.
 */
package com.nordeto.market.memberlifetime;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.accountKlikWallet.HistoryKlikRewardActivity;
import com.nordeto.market.categories.main.GetWalletResponse;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.AutoResizeTextView;
import com.nordeto.market.common.helper.Slidr;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.memberlifetime.adapter.LifetimeIDAdapter;
import com.nordeto.market.memberlifetime.adapter.OriProdAdapter;
import com.nordeto.market.memberlifetime.listen.OriProdListener;
import com.nordeto.market.memberlifetime.model.BuyOri;
import com.nordeto.market.memberlifetime.model.DetailOriProd;
import com.nordeto.market.memberlifetime.model.LifetimeIDItem;
import com.nordeto.market.memberlifetime.model.LifetimeOriProdList;
import com.nordeto.market.memberlifetime.model.TermAndCondition;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class LifetimeOriProdActivity extends AppCompatActivity {

    /**
     * Extra keys read in onCreate and written again when buyOri restarts LifetimeOri, so both
     * screens must agree on these strings.
     */
    private static final String ARG_PARAM1 = "tipe_order";
    private static final String ARG_PARAM2 = "id";
    private static final String ARG_PARAM3 = "title_tab";
    private static final String TAG = "ProductOri";
    private TextView buyButton;
    ImageView productEmptyImage;
    ProgressDialog requestDialog;
    RecyclerView rv_oriprod;
    private String tipeOrder;
    private String idTab;
    private String titleTab;
    private OriProdAdapter adapter;
    /**
     * Backing list for the product adapter, cleared and refilled on every successful getOriProd
     * response.
     */
    private List<DetailOriProd> items = new ArrayList<>();
    String jsonSort;
    private String filterSame = "";
    /**
     * Lifetime ID sent to the server by getOriProd and buyOri and shown after "Hi, ". It starts as
     * the "name" extra and is replaced when an ID is picked in showDialog.
     */
    private String mName = "";
    private String idpaket = "";
    /**
     * Empty until a product row is checked through OriProdListener; the buy button refuses to
     * continue while it is empty.
     */
    private String id_product = "";
    /**
     * Mirrors the terms checkbox in the buy dialog. It is reset to false on buy and on close, so
     * every new dialog has to be checked again.
     */
    private Boolean tncChecked = false;
    private OriProdListener mListener;
    private AlertDialog tncDialog;
    private AlertDialog dialogBuilders;
    /**
     * elapsedRealtime of the last prosesBuy call that got past the one-second guard.
     */
    private long mLastClickTime = 0;
    /**
     * Total of the checked product as a string from the adapter. It is parsed with
     * Double.parseDouble in prosesBuy and sent unchanged in buyOri.
     */
    private String grand_total = "";
    private SharedPreferenceCredentials pref;
    /**
     * Balance compared against grand_total in prosesBuy. It is set from the getOriProd response,
     * not from getWallet, which only fills the displayed text.
     */
    private String wallet = "";
    /**
     * Server flags saved on every getOriProd response. existPin is also overwritten by the result
     * of PIN creation (request 212).
     */
    private boolean mUsePin, existPin;

    /**
     * PIN for the next purchase; empty means none is held and prosesBuy may ask for one. It is
     * cleared on low balance, a cancelled PIN entry and any failed purchase.
     */
    private String myPin = "";

    @BindView(R.id.nested)
    NestedScrollView mNested;

    @BindView(R.id.con_reward)
    ConstraintLayout mConSaldoKR;

    @BindView(R.id.span_count)
    ConstraintLayout mCon;

    @BindView(R.id.con_isisaldo)
    ConstraintLayout mConIsiSaldo;

    @BindView(R.id.con_money)
    ConstraintLayout mConMoney;

    @BindView(R.id.lifetimeid)
    TextView mLifetimeID;

    @BindView(R.id.level)
    TextView mLevel;

    @BindView(R.id.total_bv)
    TextView mTotalBV;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.klikwallet)
    AutoResizeTextView mKW;

    @BindView(R.id.klikreward)
    AutoResizeTextView mKR;

    @BindView(R.id.labelbv)
    TextView mLabelBV;

    @BindView(R.id.line2)
    View mLine;

    @BindView(R.id.constraint_klikwallet)
    ConstraintLayout mConSaldoKW;

    @BindView(R.id.button_plus_wallet)
    ImageView mButton;

    @BindView(R.id.slidr)
    Slidr mProgress;

    /**
     * IDs parsed from the "data_lifetime" JSON extra. showDialog lists them, and buyOri serializes
     * them back when restarting LifetimeOri.
     */
    private List<LifetimeIDItem> lifetimeIDs;

    /**
     * The balance requests and the greeting depend on the extras. The product request, toolbar,
     * list and click handlers are set up either way. The three network calls run concurrently and
     * each fills only its own views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_lifetime_ori_prod);
        ButterKnife.bind(this);
        Bundle arguments = getIntent().getExtras();

        pref = new SharedPreferenceCredentials(LifetimeOriProdActivity.this);

        // Without extras, mName and idpaket keep their empty defaults, so getOriProd sends empty
        // values.
        if (arguments != null) {
            tipeOrder = arguments.getString(ARG_PARAM1);
            idTab = arguments.getString(ARG_PARAM2);
            titleTab = arguments.getString(ARG_PARAM3);
            Type typeList = new TypeToken<List<LifetimeIDItem>>() {
            }.getType();
            lifetimeIDs = new ArrayList<>();
            lifetimeIDs = new Gson().fromJson(arguments.getString("data_lifetime"), typeList);
            mName = arguments.getString("name");
            idpaket = arguments.getString("idpaket");
            name.setText("Hi, " + mName);
            getWallet(pref.getUserName(), pref.getToken());
            getReward(pref.getUserName(), pref.getToken());
        }

        Toolbar toolbar = findViewById(R.id.toolbar_lifetime);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleTab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        productEmptyImage = findViewById(R.id.product_empty);

        rv_oriprod = findViewById(R.id.rv_oriprod);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_oriprod.setLayoutManager(layoutManager);
        rv_oriprod.setNestedScrollingEnabled(false);
        // The adapter reports the checked row here. The two fields are only read later, when the
        // user presses buy.
        adapter = new OriProdAdapter(new OriProdListener() {
            @Override
            public void onCheck(String id_product, String grand_total) {
                LifetimeOriProdActivity.this.id_product = id_product;
                LifetimeOriProdActivity.this.grand_total = grand_total;
                Log.e(TAG, "onCheck: enggar" + LifetimeOriProdActivity.this.id_product);
            }

        });
        rv_oriprod.setAdapter(adapter);

        mConIsiSaldo.setOnClickListener(view -> startActivity(new Intent(this, TopUpWalletActivity.class)));

        // The wallet tile opens top-up only when idTab is "15". The separate top-up tile above
        // always does.
        mConSaldoKW.setOnClickListener(view -> {
            if (idTab.equals("15")) {
                startActivity(new Intent(this, TopUpWalletActivity.class));
            }
        });

        mConSaldoKR.setOnClickListener(view -> {
            startActivity(new Intent(this, HistoryKlikRewardActivity.class));
        });

        // the progress bar is display-only
        mProgress.setOnTouchListener((view, motionEvent) -> true);

        // Loads the product list for the current mName and idpaket with the stored token. The
        // response also sets wallet and the PIN flags that prosesBuy relies on.
        getOriProd(pref.getToken());
        buyButton = findViewById(R.id.buyButton);
        buyButton.setOnClickListener(view -> {
            // A purchase needs a checked product first; otherwise a toast asks the user to pick
            // one.
            if (id_product == "") {
                Toast.makeText(LifetimeOriProdActivity.this, "Silahkan pilih salah satu item terlebih dahulu.", Toast.LENGTH_SHORT).show();
            } else {
                dialogBuy();
            }
        });

    }

    /**
     * Shows a searchable list of lifetimeIDs in a dialog. Picking one dismisses it, switches mName
     * and reloads the products for that ID.
     */
    void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_idlifetime, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setView(view);

        AlertDialog dialog = alertDialog.show();

        List<LifetimeIDItem> itemList = new ArrayList<>();

        // The adapter keeps a reference to itemList, which is filled only further down. That is
        // why notifyDataSetChanged is called after addAll.
        LifetimeIDAdapter adapter = new LifetimeIDAdapter(itemList, this, item -> {
            dialog.dismiss();
            mName = item.lifetimeid;
            name.setText("Hi, " + mName);
            getOriProd(pref.getToken());
        });

        RecyclerView resultList = view.findViewById(R.id.result);
        EditText searchInput = view.findViewById(R.id.search_id);
        ImageView cancel = view.findViewById(R.id.cancel);
        TextView mNotFound = view.findViewById(R.id.notfound);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        resultList.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        resultList.setAdapter(adapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The not-found label is updated in the filter's completion callback, after the
                // adapter holds the filtered rows, so getItemCount reflects the current query.
                adapter.getFilter().filter(editable.toString(), count -> {
                    if (adapter.getItemCount() == 0) {
                        mNotFound.setVisibility(View.VISIBLE);
                    } else {
                        mNotFound.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Initial fill: the not-found label shows immediately when there are no IDs; otherwise the
        // whole list appears before any search text is typed.
        if (lifetimeIDs.size() > 0) {
            mNotFound.setVisibility(View.GONE);
            itemList.clear();
            itemList.addAll(lifetimeIDs);
            adapter.notifyDataSetChanged();
        } else {
            mNotFound.setVisibility(View.VISIBLE);
        }

        cancel.setOnClickListener(view1 -> {
            dialog.dismiss();
        });
    }

    /**
     * The three request codes are checked independently, and the superclass is called last for all
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returning OK stores filterSame and reloads the product list with a freshly
        // read token.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle arguments = data.getExtras();
                filterSame = arguments.getString("filterSame");
                getOriProd(new SharedPreferenceCredentials(this).getToken());
            }
        }

        // A PIN that comes back under request 121 sends the purchase. Any other outcome clears the
        // PIN, so the next attempt asks again.
        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    myPin = data.getStringExtra("pin");
                    buyOri();
                }
            } else {
                myPin = "";
            }
        }

        // The result of PIN creation only updates existPin and does not buy. myPin is still empty,
        // so the next buy tap goes through prosesBuy to PIN entry (121) when creation succeeded.
        if (requestCode == 212) {
            if (resultCode == RESULT_OK) {
                existPin = true;
            } else {
                existPin = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the product list and lifetime details for mName and idpaket, then updates the list,
     * the header, the balance tiles and the level slider. It also refreshes wallet, mUsePin and
     * existPin.
     */
    void getOriProd(AccessToken token) {
        LifetimeOriProdList list = new LifetimeOriProdList();
        list.lifetimeid = mName;
        list.id_paket = idpaket;


        final String requeststring = new Gson().toJson(list);
        // Removes every backslash and unquotes bracketed values so array-valued strings go out as
        // raw JSON arrays. For example, a field serialized as "x":"[\"a\"]" becomes "x":["a"].
        String reqwithesc = requeststring.replace("\\", "");
        String reqwithoutBegin = reqwithesc.replace("\"[", "[");
        String reqwithoutEnd = reqwithoutBegin.replace("]\"", "]");
        System.out.println("coba req2 " + titleTab + " " + reqwithoutEnd);
        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createService(MyApi.class, token);
        // The encryption key is the first 16 characters of the access token. The same slice
        // decrypts the reply.
        api.getDetailProdOri(new TypedString(crypt.encrypt(reqwithoutEnd, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String userStringRes = new String(((TypedByteArray) response.getBody()).getBytes());
                // The body arrives as a quoted string, so all quote characters are removed before
                // decrypting and parsing into LifetimeOriProdList.
                LifetimeOriProdList list = new Gson().fromJson(crypt.decrypt(userStringRes.replace("\"", ""), token.access_token.substring(0, 16)), LifetimeOriProdList.class);

                System.out.println("output= " + crypt.decrypt(userStringRes.replace("\"", ""), token.access_token.substring(0, 16)));
                StringUtils.longLog(crypt.decrypt(userStringRes.replace("\"", ""), token.access_token.substring(0, 16)));

                // An invalid reply with a message shows the message and closes this screen with
                // RESULT_OK. An invalid reply with an empty message falls through to the list
                // branches instead.
                if (!list.valid && !list.msg.isEmpty()) {
                    Toast.makeText(LifetimeOriProdActivity.this, list.msg, Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else if (list.detailprodori.size() > 0) {
                    rv_oriprod.setVisibility(View.VISIBLE);
                    items.clear();
                    items.addAll(list.detailprodori);
                    adapter.setOriprod(items);
                } else {
                    rv_oriprod.setVisibility(View.GONE);
                    productEmptyImage.setVisibility(View.VISIBLE);
                    items.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // These three values are saved whichever list branch ran above, including the one
                // that just called finish.
                wallet = list.wallet;
                mUsePin = list.use_pin;
                existPin = list.isexitspin;

                if (list.info_lifetime != null) {
                    mCon.setVisibility(View.VISIBLE);
                    mLifetimeID.setText(": " + list.info_lifetime.lifetimeid);
                    mLevel.setText(": " + list.info_lifetime.status);
                    mTitle.setText(": " + list.info_lifetime.peringkat);
                    mTotalBV.setText(": " + StringUtils.convertMoneyWithoutRp(LifetimeOriProdActivity.this, Double.valueOf(list.info_lifetime.bv_sekarang)));
                    // idTab "15" relabels the BV row and shows both the wallet and reward tiles
                    // while hiding the top-up tile. Other tabs hide the reward tile and the plus
                    // button.
                    if (idTab.equals("15")) {
                        mLabelBV.setText("BV MAINTENANCE");
                        mConSaldoKW.setVisibility(View.VISIBLE);
                        mConSaldoKR.setVisibility(View.VISIBLE);
                        mLine.setVisibility(View.GONE);
                        mConIsiSaldo.setVisibility(View.GONE);
                    } else {
                        mConSaldoKW.setVisibility(View.VISIBLE);
                        mConSaldoKR.setVisibility(View.GONE);
                        mLine.setVisibility(View.GONE);
                        mButton.setVisibility(View.GONE);
                    }

                    // The slider range always starts at 0, whatever the first entry's bv is. The
                    // maximum is the last entry's bv, and the end labels are the first and last
                    // status names.
                    if (list.info_lifetime.next_status.size() > 0) {
                        mProgress.setVisibility(View.VISIBLE);

                        // With more than two statuses, the middle ones become steps. For four
                        // entries, indices 1 and 2 are added at their bv values. With one entry,
                        // both end labels show the same status.
                        if (list.info_lifetime.next_status.size() > 2) {
                            mProgress.setMin(0);
                            mProgress.setTextMin(list.info_lifetime.next_status.get(0).status_lifetime);
                            mProgress.setMax(Float.parseFloat(list.info_lifetime.next_status.get(list.info_lifetime.next_status.size() - 1).bv));
                            mProgress.setTextMax(list.info_lifetime.next_status.get(list.info_lifetime.next_status.size() - 1).status_lifetime);

                            // first and last status are the slider's ends; the rest become steps
                            for (int i = 0; i < list.info_lifetime.next_status.size(); i++) {
                                if (i != 0 && i != list.info_lifetime.next_status.size() - 1) {
                                    mProgress.addStep(new Slidr.Step(list.info_lifetime.next_status.get(i).status_lifetime, Float.parseFloat(list.info_lifetime.next_status.get(i).bv), Color.WHITE, Color.RED));
                                }
                            }
                        } else {
                            mProgress.setMin(0);
                            mProgress.setTextMin(list.info_lifetime.next_status.get(0).status_lifetime);
                            mProgress.setMax(Float.parseFloat(list.info_lifetime.next_status.get(list.info_lifetime.next_status.size() - 1).bv));
                            mProgress.setTextMax(list.info_lifetime.next_status.get(list.info_lifetime.next_status.size() - 1).status_lifetime);
                        }

                        // The current BV places the marker; like the bv values above, it is parsed
                        // as a float from a string.
                        mProgress.setCurrentValue(Float.parseFloat(list.info_lifetime.bv_sekarang));
                    } else {
                        mProgress.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Sends the user name and shows the returned wallet as currency in mKW, then reveals the money
     * row. This display value is not the wallet that prosesBuy compares.
     */
    void getWallet(String user, AccessToken token) {
        GetWalletResponse request = new GetWalletResponse();

        request.user = user;

        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createService(MyApi.class, token);
        api.getWallet(new TypedString(crypt.encrypt(new Gson().toJson(request), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String userStringRes = new String(((TypedByteArray) response.getBody()).getBytes());
                GetWalletResponse result = new Gson().fromJson(crypt.decrypt(userStringRes.replace("\"", ""), token.access_token.substring(0, 16)), GetWalletResponse.class);

                mKW.setText(StringUtils.convertMoney(LifetimeOriProdActivity.this, Double.valueOf(result.wallet)));
                mConMoney.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Uses the same request and response type as getWallet, with company set to "LT". The
     * response's wallet field is shown as the reward balance in mKR.
     */
    void getReward(String user, AccessToken token) {
        GetWalletResponse request = new GetWalletResponse();

        request.user = user;
        request.company = "LT";

        final CryptoCustom crypt = new CryptoCustom();

        MyApi api = RestGenerator.createService(MyApi.class, token);
        api.getReward(new TypedString(crypt.encrypt(new Gson().toJson(request), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String userStringRes = new String(((TypedByteArray) response.getBody()).getBytes());
                GetWalletResponse result = new Gson().fromJson(crypt.decrypt(userStringRes.replace("\"", ""), token.access_token.substring(0, 16)), GetWalletResponse.class);

                mKR.setText(StringUtils.convertMoney(LifetimeOriProdActivity.this, Double.valueOf(result.wallet)));

            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Confirmation dialog for the checked product. Its text opens the terms, and the buy button
     * only proceeds when the checkbox is ticked.
     */
    private void dialogBuy() {
        dialogBuilders = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_buy_ori, null);
        Button buttonBuy = dialogView.findViewById(R.id.buttonBuy);
        ImageView tutup = dialogView.findViewById(R.id.tutup);
        CheckBox checkBox = dialogView.findViewById(R.id.tnc);
        TextView textView = dialogView.findViewById(R.id.textView34);
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            tncChecked = b;
        });

        textView.setOnClickListener(view -> {
            showDialogTnc();
        });

        buttonBuy.setOnClickListener(view -> {
            Log.e(TAG, "dialogBuy: enggar " + tncChecked);
            // tncChecked is reset before prosesBuy, so a later dialog needs a fresh tick even if
            // this purchase stops at the balance or PIN step.
            if (tncChecked) {
                tncChecked = false;
                prosesBuy();
                dialogBuilders.dismiss();
            } else {
                Toast.makeText(LifetimeOriProdActivity.this, "Silahkan checked term and condition sebelum melanjutkan proses.", Toast.LENGTH_SHORT).show();
            }
        });

        tutup.setOnClickListener(view -> {
            tncChecked = false;
            dialogBuilders.dismiss();
        });

        dialogBuilders.setView(dialogView);
        dialogBuilders.show();

    }

    /**
     * Checks the balance against the total, then either asks for a top-up, detours through PIN
     * entry or creation, or calls buyOri directly.
     */
    private void prosesBuy() {

        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The string balance and total are compared as doubles. For example, wallet "50000"
        // against grand_total "75000" shows the top-up prompt instead of buying.
        if (Double.parseDouble(wallet) < Double.parseDouble(grand_total)) {
            // Clearing the PIN here means a later attempt, after topping up, will ask for it
            // again.
            myPin = "";
            new AlertDialog.Builder(this, R.style.AlertDialogtheme)
                    .setMessage("Maaf, Saldo wallet anda tidak mencukupi,apakah anda ingin mengisi saldo?").setCancelable(true)
                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent i = new Intent(LifetimeOriProdActivity.this, TopUpWalletActivity.class);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();
        } else {
            // A PIN is requested only when none is held and the server asked for one. An existing
            // PIN goes to entry (121); otherwise the user creates one (212). Without that the
            // purchase goes out at once.
            if (myPin.isEmpty() && mUsePin) {
                if (existPin) {
                    Intent i = new Intent(this, PinInputActivity.class);
                    startActivityForResult(i, 121);
                } else {
                    Intent i = new Intent(this, CreateEditPinActivity.class);
                    i.putExtra("title", "Buat PIN Baru");
                    i.putExtra("value", "create");
                    startActivityForResult(i, 212);
                }
            } else {
                buyOri();
            }
        }
    }

    /**
     * Sends the purchase for the checked product with the held PIN and total. idtypepayment is
     * fixed at "1". Unlike getOriProd, this call uses Constants.token rather than the token from
     * preferences.
     */
    private void buyOri() {
        BuyOri list = new BuyOri();
        list.username = pref.getUserName();
        list.lifetimeid = mName;
        list.idproduct = id_product;
        list.pin = myPin;
        list.grandtotal = grand_total;
        list.idtypepayment = "1";

        // Same backslash and bracket rewriting as in getOriProd, so array-valued strings are sent
        // as raw arrays.
        String reqwithesc = new Gson().toJson(list).replace("\\", "");
        String reqwithoutBegin = reqwithesc.replace("\"[", "[");
        String reqwithoutEnd = reqwithoutBegin.replace("]\"", "]");
        final CryptoCustom crypt = new CryptoCustom();

        // The dialog blocks the screen until success or failure dismisses it, which keeps further
        // taps from reaching the activity during the request.
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        api.buyOri(new TypedString(crypt.encrypt(reqwithoutEnd, Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                String userStringRes = new String(((TypedByteArray) response.getBody()).getBytes());
                BuyOri list = new Gson().fromJson(crypt.decrypt(userStringRes.replace("\"", ""), Constants.token.access_token.substring(0, 16)), BuyOri.class);

                System.out.println("output= " + crypt.decrypt(userStringRes.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                StringUtils.longLog(crypt.decrypt(userStringRes.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                // A rejected purchase with a message clears the PIN, shows the message and closes
                // with RESULT_OK, the same exit used by getOriProd.
                if (!list.valid && !list.msg.isEmpty()) {
                    myPin = "";
                    Toast.makeText(LifetimeOriProdActivity.this, list.msg, Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), list.msg, Toast.LENGTH_LONG).show();
                    Intent returnIntent = new Intent(LifetimeOriProdActivity.this, LifetimeOri.class);
                    returnIntent.putExtra(ARG_PARAM1, tipeOrder);
                    returnIntent.putExtra("data_lifetime", new Gson().toJson(lifetimeIDs));
                    returnIntent.putExtra("name", mName);
                    returnIntent.putExtra(ARG_PARAM2, idTab);
                    returnIntent.putExtra(ARG_PARAM3, titleTab);
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(returnIntent);
                    finish();
                }
            }

            // A network failure only dismisses the progress dialog and clears the PIN. The screen
            // stays open, so the user can try again and be asked for the PIN again.
            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                myPin = "";
                error.printStackTrace();
                System.out.println("error= " + error);
                Log.e("beliOri", String.valueOf(error));
            }
        });
    }

    /**
     * Opens the terms dialog right away. The text is fetched with an empty request body and fills
     * tv_tnc from the decrypted note when the reply arrives.
     */
    private void showDialogTnc() {
        tncDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.term_and_condition, null);
        ImageView buttonCancel = dialogView.findViewById(R.id.close);
        TextView linktnc = dialogView.findViewById(R.id.tv_tnc);

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        api.getTermCondition(new TypedString(""), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

                String userStringRes = new String(((TypedByteArray) response.getBody()).getBytes());
                System.out.println("tnc= " + crypt.decrypt(userStringRes.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                TermAndCondition result = new Gson().fromJson(crypt.decrypt(userStringRes.replace("\"", ""), Constants.token.access_token.substring(0, 16)), TermAndCondition.class);

                linktnc.setText(result.note);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });

        buttonCancel.setOnClickListener(view -> {
            tncDialog.dismiss();
        });

        tncDialog.setView(dialogView);
        tncDialog.show();
    }
}
