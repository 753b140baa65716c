/*
 * Drives the confirmation step of a lifetime-registration order. The order arrives as JSON in the
 * launching Intent, and the user picks shipping addresses, couriers and a payment type. Each
 * address or courier change sends the whole order, encrypted with a key cut from the access token,
 * to confirmRegLt. The decrypted reply replaces mBuyRegisterltRespon and redraws totals, bonuses,
 * payment options and the address list. Shipping, insurance, admin fee and grand total are then
 * recomputed locally. Confirming posts that reply object through buyRegLt, after a PIN step for
 * wallet payment, and ends in NavActivity or a card-payment web page.
 */
package com.nordeto.market.reglt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.CC.PaymentReq;
import com.nordeto.market.CC.PaymentResponse;
import com.nordeto.market.CC.WebViewCcActivity;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.amaze.RegisterAmazeActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.NonScrollExpandableListView;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.TypePay;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.confirmOrder.KurirFragment;
import com.nordeto.market.confirmOrder.PaymentInterface;
import com.nordeto.market.confirmOrder.item.CourierItem;
import com.nordeto.market.memberlifetime.RegisterLifetimeActivity;
import com.nordeto.market.memberlifetime.adapter.PaymentOptionRegisterAdapter;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.shippingAddress.AlamatRegisterActivity;
import com.nordeto.market.shippingAddress.model.AlamatItem;
import com.nordeto.market.shippingAddress.model.CourierItemRegister;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Acts as its own listener for three sources: the address adapter (info, insurance check and
 * courier change clicks), KurirFragment's onUpdate after a courier is chosen, and PaymentInterface
 * for payment-type selection.
 */
public class ConfirmOrderRegLtStep1Activity extends AppCompatActivity implements ExpandAddressStep1Listener, KurirFragment.OnFragmentInteractionListener,  PaymentInterface {

    /**
     * Bonus list: first filled from the order in the Intent, then replaced from each confirm
     * reply.
     */
    @BindView(R.id.list_bonus)
    RecyclerView rv_bonus;
    @BindView(R.id.list_payment)
    RecyclerView mListPay;
    @BindView(R.id.fee)
    TextView mFeeT;
    @BindView(R.id.textView125)
    TextView mFeeLabel;
    @BindView(R.id.conFeePembayaran)
    ConstraintLayout mConFee;
    @BindView(R.id.con_bv)
    ConstraintLayout mConBV;
    @BindView(R.id.bv)
    TextView mTotal_bv;
    @BindView(R.id.diskonOngkirLabel)
    TextView mLabelDiskon2;
    @BindView(R.id.tv3)
    TextView mLabelDiskon1;
    @BindView(R.id.conPromo)
    ConstraintLayout mConPromo;
    @BindView(R.id.totalpromo)
    TextView mTotalPromo;
    /**
     * Purchased items, always drawn from the request order's data_beli, not from the server reply.
     */
    @BindView(R.id.rv_confirm_order)
    RecyclerView mListBeli;
    @BindView(R.id.container_bonus)
    ConstraintLayout mContainerBonus;

    /**
     * These plain view fields are looked up in init rather than bound by ButterKnife, so they are
     * null until init runs.
     */
    private TextView total;
    private TextView subtotal;
    private TextView shippingFeeText;
    private AccessToken token;
    private String TAG = "ConfirmOrderRegLtActivi";
    private SharedPreferenceCredentials pref;
    @BindView(R.id.containerWallet)
    ConstraintLayout mContainerWallet;
    @BindView(R.id.containerBawah)
    LinearLayout mContainerBawah;


    /**
     * Set to this in onCreate and handed to the address adapter, so adapter clicks come back to
     * the overrides below.
     */
    private ExpandAddressStep1Listener mListener;
    @BindView(R.id.set_default_stokis)
    TextView mDefaultStokis;
    /**
     * Message shown next to the set-stockist button; it takes its text from keteranganbtnstokis.
     */
    @BindView(R.id.default_stokis_msg)
    TextView VDefaultStockis;

    private ConstraintLayout mContainerAsuransi;
    private TextView mAsuransi,mGrandTotal;
    private Button mButtonConfirm;
    private TextView saldowallet,mDiskonOngkir,mLabelDiskonOngkir,diskon;
    @BindView(R.id.container_alamat)
    LinearLayout mContainerAlamat;
    @BindView(R.id.ganti_alamat)
    TextView mGantiAlamat;
    @BindView(R.id.list)
    NonScrollExpandableListView mListAddress;
    @BindView(R.id.multiaddress)
    TextView mMultiAddress;
    @BindView(R.id.frameKurir)
    FrameLayout mFrameKurir;


    /**
     * Built over listDataParent and listDataChild, which are refilled in place and followed by
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private ExpandableAddressStep1Adapter mExpandableAddressAdapter;
    /**
     * Time of the last accepted confirm tap, from elapsedRealtime; taps within 1000 ms of it are
     * ignored.
     */
    private long mLastClickTime = 0;

    /**
     * Shared by the three network calls; each call shows a new dialog here and its callback
     * dismisses whichever dialog the field holds at that moment.
     */
    private ProgressDialog requestDialog;
    private List<TypePay>typePays;
    private PaymentOptionRegisterAdapter paymentOptionAdapter;
    /**
     * Empty until a payment option is picked; "1" routes confirm through the wallet balance and
     * PIN checks. It is reset to empty whenever a confirm reply brings a new payment list.
     */
    private String typePay = "";
    private String title_tab;

    /**
     * Copied from use_pin in each confirm reply; when true, wallet payment needs a PIN first.
     */
    private boolean mUsePin;
    /**
     * Request side of the order, parsed from the Intent extra and edited as addresses change. It
     * is what getConfirmReg sends.
     */
    private BuyRegisterlt mBuyRegisterlt;
    private ListRegLtAdapter mAdapterItem;
    private com.nordeto.market.reglt.adapter.ListRegBonusAdapter mAdapterBonus;
    /**
     * Last confirm reply. buyRegLt fills it with pin, fee, pay type and addresses and sends it as
     * the purchase, so it must be non-null before confirm.
     */
    private BuyRegisterlt mBuyRegisterltRespon;
    /**
     * Admin fee as the text of a double, for example "2300.0"; "0.0" and empty both mean no fee
     * row.
     */
    private String mFee = "";

    /**
     * Address groups for the expandable list, in the order of the last reply.
     */
    private List<ShippingAddressRegister> listDataParent = new ArrayList<>();
    /**
     * Maps each address object from the last reply to its products, keeping only entries with
     * jumlah not zero; getAllShippingAddressRegisters rebuilds the outgoing address list from
     * here.
     */
    private HashMap<ShippingAddressRegister, List<DataLtBonus>> listDataChild = new HashMap<>();
    /**
     * Raw JSON of the order extra, kept as received.
     */
    private String buyRegLt = "";
    private boolean existPin;
    /**
     * PIN entered for the current attempt. It is cleared on pause, on destroy, after every confirm
     * reply and after a failed purchase, so each purchase needs fresh entry.
     */
    private String myPin = "";
    /**
     * Fee rate of the selected payment type; hitungFeeTotal multiplies the order amount by it.
     */
    private double mPersen = 0;
    private String baseurl = "";
    /**
     * Whether a stockist address exists. It is returned to the caller in onBackPressed and updated
     * from the 742 result.
     */
    private boolean isAddressStockisIsAlreadyRegistered = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_reg_lt_step1);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is configured only when the layout provides a toolbar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Konfirmasi Pesanan");
        }
        pref = new SharedPreferenceCredentials(this);
        token = new SharedPreferenceCredentials(this).getToken();

        mListener = this;
        mListAddress.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // baseurl is still empty here; init passes the real value to the adapter through
        // setMbaseurl, so init must run after this line.
        mExpandableAddressAdapter = new ExpandableAddressStep1Adapter(this, listDataParent, listDataChild,  mListener,baseurl);
        mListAddress.setAdapter(mExpandableAddressAdapter);

        // The activity owns this list; getConfirmReg refills it in place and the payment adapter
        // is only notified.
        typePays = new ArrayList<>();
        typePays.clear();
        paymentOptionAdapter = new PaymentOptionRegisterAdapter(typePays, this,this,false);
        mListPay.setAdapter(paymentOptionAdapter);

        // Reads the Intent and wires the confirm button; it needs the address adapter created
        // above.
        init();


        // Opens multi-address editing with request code 222. It passes the addresses from the last
        // reply when there are any, and bonuses from the reply, else from the original order.
        mMultiAddress.setOnClickListener(view -> {
            Intent  intent = new Intent(ConfirmOrderRegLtStep1Activity.this, MultiAddressActivity.class);
            if (mBuyRegisterltRespon!=null&&mBuyRegisterltRespon.data_alamat.size()>0)
                intent.putExtra("data",new Gson().toJson(mBuyRegisterltRespon.data_alamat));
            if (mBuyRegisterltRespon!=null)
                intent.putExtra("data_bonus",new Gson().toJson(mBuyRegisterltRespon.data_bonus));
            else if (mBuyRegisterlt!=null){
                intent.putExtra("data_bonus",new Gson().toJson(mBuyRegisterlt.data_bonus));
            }
            intent.putExtra("baseurl",baseurl);
            startActivityForResult(intent,222);
        });

        // Picks a single address (request 741); the result goes through addData and reprices the
        // order.
        mGantiAlamat.setOnClickListener(view -> startActivityForResult(new Intent(ConfirmOrderRegLtStep1Activity.this, AlamatRegisterActivity.class).putExtra("fromRegister",true).putExtra("setdef",true),741));

        // Sets a default stockist address (request 742); the result updates the stockist flags and
        // reprices if the order already has addresses.
        mDefaultStokis.setOnClickListener(view -> startActivityForResult(new Intent(ConfirmOrderRegLtStep1Activity.this, AlamatRegisterActivity.class).putExtra("frmRegisterStokist",true).putExtra("gt",1L).putExtra("setdef",true),742));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the PIN here means returning to the screen asks for it again.
        myPin = "";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPin = "";
    }

    private void init() {
        mButtonConfirm = findViewById(R.id.buttonConfirm2);
        mDiskonOngkir = findViewById(R.id.diskonOngkir);
        mLabelDiskonOngkir = findViewById(R.id.labelDiskon);
        subtotal = findViewById(R.id.subtotal);
        diskon = findViewById(R.id.diskon);
        shippingFeeText = findViewById(R.id.ongkir);
        total = findViewById(R.id.total);
        mContainerAsuransi = findViewById(R.id.containerAsuransi);
        mAsuransi = findViewById(R.id.totalasuransi);
        mGrandTotal = findViewById(R.id.fixprice);
        saldowallet = findViewById(R.id.saldoWallet);



        // With no extras, or no data_registerlt extra, mBuyRegisterlt stays null because Gson
        // returns null for null input, and all order-specific setup is skipped.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().hasExtra("title_tab")) {
                title_tab = extras.getString("title_tab");
            }

            if (getIntent().hasExtra("baseurl")) {
                baseurl = extras.getString("baseurl");
                mExpandableAddressAdapter.setMbaseurl(baseurl);
            }


            if (extras.getString("data_registerlt") != null) {
                buyRegLt = extras.getString("data_registerlt");
            }
            mBuyRegisterlt = new Gson().fromJson(extras.getString("data_registerlt"), BuyRegisterlt.class);
            if (mBuyRegisterlt != null) {
                mGantiAlamat.setText("Kirim ke Satu Alamat");
                // The payment section stays hidden until the first valid confirm reply shows it.
                mContainerBawah.setVisibility(View.GONE);
                if (mBuyRegisterlt.data_bonus != null && mBuyRegisterlt.data_bonus.size() > 0) {
                    mContainerBonus.setVisibility(View.VISIBLE);
                    mAdapterBonus = new com.nordeto.market.reglt.adapter.ListRegBonusAdapter(mBuyRegisterlt.data_bonus, ConfirmOrderRegLtStep1Activity.this,baseurl,true);
                    mAdapterBonus.notifyDataSetChanged();
                    rv_bonus.setAdapter(mAdapterBonus);
                } else
                    mContainerBonus.setVisibility(View.GONE);

                if (mBuyRegisterlt.data_beli != null) {
                    mAdapterItem = new ListRegLtAdapter(ConfirmOrderRegLtStep1Activity.this, mBuyRegisterlt.data_beli);
                    mAdapterItem.notifyDataSetChanged();
                    mListBeli.setAdapter(mAdapterItem);
                }

                // Both stockist views start hidden; the check below reveals them.
                mDefaultStokis.setVisibility(View.GONE);
                VDefaultStockis.setVisibility(View.GONE);
                VDefaultStockis.setText(mBuyRegisterlt.keteranganbtnstokis);


                // The flag is copied from the order first, so the two-part condition below reduces
                // to the order having no stockist address.
                isAddressStockisIsAlreadyRegistered = mBuyRegisterlt.isAddressStockistExist;
                if (!mBuyRegisterlt.isAddressStockistExist && !isAddressStockisIsAlreadyRegistered) {
                    mDefaultStokis.setVisibility(View.VISIBLE);
                    VDefaultStockis.setVisibility(View.VISIBLE);


                }
            }
        }

        // The typePay check runs before mLastClickTime is stored, so a tap with no payment chosen
        // shows the toast without starting the one-second lockout.
        mButtonConfirm.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            if (typePay.isEmpty()) {
                Toast.makeText(ConfirmOrderRegLtStep1Activity.this, "Pilih Metode Pembayaran", Toast.LENGTH_SHORT).show();
                return;
            }

            mLastClickTime = SystemClock.elapsedRealtime();

            if (typePay.equals("1")) {
                // Compares the wallet balance with the displayed grand total after stripping "Rp "
                // and dot separators; for example "Rp 150.000" becomes 150000.0. A short balance
                // offers a top-up and does not buy.
                if (Double.parseDouble(mBuyRegisterltRespon.wallet) < Double.parseDouble(mGrandTotal.getText().toString().replace("Rp ", "").replace(".", ""))) {
                    myPin = "";
                    new AlertDialog.Builder(ConfirmOrderRegLtStep1Activity.this, R.style.AlertDialogtheme)
                            .setMessage("Maaf, Saldo wallet anda tidak mencukupi,apakah anda ingin mengisi saldo?")
                            .setCancelable(true)
                            .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(ConfirmOrderRegLtStep1Activity.this, TopUpWalletActivity.class);
                                    startActivity(intent);

                                }
                            })
                            .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).show();



                } else {
                    // With PIN required and none held, an existing PIN is requested through
                    // request 121, which buys on success. Otherwise PIN creation runs through
                    // request 212, which only records that a PIN now exists, so the user must tap
                    // confirm again.
                    if (myPin.isEmpty()&&mUsePin){
                        if (existPin){
                            startActivityForResult(new Intent(ConfirmOrderRegLtStep1Activity.this, PinInputActivity.class), 121);
                        }else {
                            Intent pin = new Intent(ConfirmOrderRegLtStep1Activity.this, CreateEditPinActivity.class);
                            pin.putExtra("title","Buat PIN Baru");
                            pin.putExtra("value","create");
                            startActivityForResult(pin, 212);
                        }

                    }else
                        buyRegLt();
                }
            } else {
                // Payment types other than "1" skip the balance and PIN checks entirely.
                buyRegLt();
            }
        });
    }

    private void buyRegLt() {
        // The lifetime id is the one the caller sent, else the one in its own preferences file. It
        // is sent as null when neither exists.
        SharedPreferences above = getApplicationContext().getSharedPreferences("lifetimeid", Context.MODE_PRIVATE);
        String lifetimeId = getIntent().hasExtra("lifetimeid") ? getIntent().getStringExtra("lifetimeid") : above.getString("lifetimeid", null);
        // These fields go into the reply object, which is then posted as the purchase body.
        mBuyRegisterltRespon.lifetimeid = lifetimeId;
        mBuyRegisterltRespon.pin = myPin;
        mBuyRegisterltRespon.adminfee = mFee;
        mBuyRegisterltRespon.typepay = typePay;
        // Addresses are replaced with the current list from listDataChild, each holding only
        // products with non-zero jumlah.
        mBuyRegisterltRespon.data_alamat.clear();
        mBuyRegisterltRespon.data_alamat.addAll(getAllShippingAddressRegisters());

        // Only fields marked @Expose are written, and HTML characters are left unescaped.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().disableHtmlEscaping().create();
        // Unwraps nested JSON that was stored as strings: backslashes go, then quotes touching
        // brackets or braces. For example "x":"[{\"a\":1}]" becomes "x":[{"a":1}]. Any ordinary
        // string value that starts with [ or { or holds a backslash is changed the same way.
        final String json = gson.toJson(mBuyRegisterltRespon)
                .replace("\\","")
                .replace("\"[","[")
                .replace("]\"","]")
                .replace("\"{", "{")
                .replace("}\"", "}");

        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        final CryptoCustom crypt = new CryptoCustom();
        // The body is encrypted with the first 16 characters of the access token; the reply below
        // is decrypted with the first 16 characters of Constants.token instead.
        RestGenerator.createService(MyApi.class, token).buyRegLT(new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                String string = new String(((TypedByteArray) response.getBody()).getBytes());
                System.out.println("output tono = " + string);
                try {
                    System.out.println("try= " + string);
                    // Keeps only the text after the last '>' when the body splits into 2 to 4
                    // pieces. For example "<a>xyz" gives ["<a", "xyz"] and becomes "xyz"; one
                    // piece or more than four leaves the body as it is.
                    int leng = string.split(">").length;
                    if (leng == 4) {
                        string = string.split(">")[3];
                    }
                    if (leng == 3) {
                        string = string.split(">")[2];
                    }
                    if (leng == 2) {
                        string = string.split(">")[1];
                    }
                    System.out.println("try1= " + string);

                } catch (IndexOutOfBoundsException e) {
                    System.out.println("catch= " + string);
                }

                String output = crypt.decrypt(string.replace("\"",""), Constants.token.access_token.substring(0, 16));

                System.out.println("output1= " + output);

                // An empty decryption closes this screen and reopens the registration screen
                // chosen by id_company: "1" opens RegisterLifetimeActivity, any other value
                // RegisterAmazeActivity. Execution still continues into the JSON parse below.
                if (output.length() < 1) {
                    finish();
                    System.out.println("respon null0");
                    if (mBuyRegisterltRespon.id_company.equals("1")){
                        Intent intent = new Intent(getApplicationContext(), RegisterLifetimeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getApplicationContext(),RegisterAmazeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }

                try {

                    // code and typepay are optional, while a missing msg or valid throws
                    // JSONException, which is only printed.
                    final JSONObject jsonObject = new JSONObject(crypt.decrypt(string.replace("\"",""), Constants.token.access_token.substring(0, 16)));
                    String code = "";
                    if (jsonObject.has("code")){
                        code = jsonObject.getString("code");
                    }
                    String typepay = "";
                    if (jsonObject.has("typepay")){
                        typepay = jsonObject.getString("typepay");
                    }
                    final String msg = jsonObject.getString("msg");
                    final boolean valid = jsonObject.getBoolean("valid");
                    System.out.println("msg= " + msg);
                    if (valid) {
                        // Wallet payment ("1") is complete: show msg and return to NavActivity.
                        // Any other type continues to card payment with the returned cart code.
                        if (typepay.equals("1")) {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG)
                                    .show();
                            Intent intent = new Intent(ConfirmOrderRegLtStep1Activity.this, NavActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("id_company", mBuyRegisterlt.id_company);
                            intent.putExtra("title_tab", title_tab);
                            startActivity(intent);
                            finish();
                        }else {
                            paymentCC(code);
                        }
                    } else {
                        // After a rejection the PIN is cleared. A message containing "Pin" keeps
                        // this screen open for another attempt; any other message leaves to the
                        // registration screen.
                        myPin = "";
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmOrderRegLtStep1Activity.this, R.style.AlertDialogtheme);
                        builder.setMessage(msg);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (msg.contains("Pin")) {
                                    dialog.dismiss();
                                } else {
                                    finish();
                                    if (mBuyRegisterltRespon.id_company.equals("1")){
                                        Intent intent = new Intent(getApplicationContext(), RegisterLifetimeActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(getApplicationContext(),RegisterAmazeActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }

                                }
                            }
                        });
                        builder.create().show();
                    }

                    // An empty object or empty msg also closes the screen and returns to
                    // NavActivity, even after the branches above ran.
                    if (jsonObject.equals("") || jsonObject.length() == 0 || msg.equals("")) {
                        finish();
                        System.out.println("respon null1");
                        Intent intent = new Intent(ConfirmOrderRegLtStep1Activity.this, NavActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("id_company", mBuyRegisterlt.id_company);
                        intent.putExtra("title_tab", title_tab);
                        startActivity(intent);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }



            @Override
            public void failure(RetrofitError e) {
                requestDialog.dismiss();
                myPin = "";
                e.printStackTrace();
                System.out.println("error= " + e);
                Log.e("beliRegisterLifetime",String.valueOf(e));
            }
        });
    }

    /**
     * Requests a card-payment page for cart code. Unlike buyRegLt it serializes every field of
     * PaymentReq with default Gson, then applies the same bracket unwrapping and token-keyed
     * encryption. A valid reply opens WebViewCcActivity with the page url and ends this screen; an
     * invalid one shows msg and stays.
     */
    private void paymentCC(String code) {
        requestDialog = ProgressDialog.show(this,"","Loading..");
        requestDialog.setCancelable(false);

        PaymentReq paymentReq = new PaymentReq();
        paymentReq.codecart = code;
        paymentReq.typetrans = "registercode";
        paymentReq.username = pref.getUserName();

        Gson gson = new Gson();
        final String json = gson.toJson(paymentReq)
                .replace("\\","")
                .replace("\"[","[")
                .replace("]\"","]")
                .replace("\"{", "{")
                .replace("}\"", "}");
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).paymentCC(new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();

                String string = new String(((TypedByteArray) response.getBody()).getBytes());
                Log.d("show output", crypt.decrypt(string.replace("\"", ""), token.access_token.substring(0, 16)));

                Gson gson = new Gson();
                PaymentResponse data = gson.fromJson(
                        crypt.decrypt(string.replace("\"", ""), token.access_token.substring(0, 16)),
                        PaymentResponse.class);
                if (data.valid){
                    startActivity(new Intent(ConfirmOrderRegLtStep1Activity.this, WebViewCcActivity.class)
                            .putExtra("url", data.url)
                            .putExtra("code", code)
                            .putExtra("id_company", mBuyRegisterlt.id_company)
                            .putExtra("title_tab", title_tab)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                }else {
                    Toast.makeText(ConfirmOrderRegLtStep1Activity.this, data.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError e) {
                requestDialog.dismiss();
                e.printStackTrace();
                // HTTP 500 or a socket timeout shows an error toast and closes the screen. Every
                // failure is then checked for an expired session below.
                if ((e.getResponse() != null && e.getResponse().getStatus()==500)
                        || e.getCause() instanceof SocketTimeoutException) {
                    Toast.makeText(ConfirmOrderRegLtStep1Activity.this, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
                    finish();
                }
                RequestTokenGuestIfTokenUserDeleted(e);
            }
        });
    }

    /**
     * Status 401 or 403 logs the user out and restarts NavActivity in a new, cleared task. A
     * missing response, status 0 or any other status does nothing.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError e){
        if (e.getResponse() != null) {
            if (e.getResponse().getStatus()==0)
                return;
            int status = e.getResponse().getStatus();
            if (status == 401 || status == 403) {
                new SharedPreferenceCredentials(this).logoutUser();

                //direct to main
                Intent a = new Intent(this, NavActivity.class);
                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(a);

            }
        }
    }

    /**
     * Rebuilds the outgoing address list from listDataChild, setting each address's data_product
     * to its mapped products with non-zero jumlah. It changes the key objects themselves, so
     * listDataParent, which holds the same objects, sees the new product lists. Result order
     * follows HashMap iteration, not the on-screen group order.
     */
    List<ShippingAddressRegister> getAllShippingAddressRegisters(){
        List<ShippingAddressRegister> result = new ArrayList<>();
        result.clear();

        Log.d("getAllShippingAddressRegisters listDataChild",new Gson().toJson(listDataChild));
        Log.d("getAllShippingAddressRegisters listDataChild.entrySet() ",new Gson().toJson(listDataChild.entrySet()));

        for (Map.Entry<ShippingAddressRegister, List<DataLtBonus>> entry : listDataChild.entrySet()) {
            entry.getKey().data_product = new ArrayList<>();
            entry.getKey().data_product.clear();

            for (DataLtBonus dataLtBonus:entry.getValue()){
                Log.d("dataLtBonus", new Gson().toJson(dataLtBonus));
              if (dataLtBonus.jumlah != 0) entry.getKey().data_product.add(dataLtBonus);
            }
            Log.d("getAllShippingAddressRegisters entry.getKey()  ", new Gson().toJson(entry.getKey()));
            result.add(entry.getKey());
        }

        Log.d("getAllShippingAddressRegisters result entry.getKey() luar", new Gson().toJson(result));
        return result;
    }

    @Override
    public void onBackPressed() {
        System.out.println("onBackPressed listDataParent.size() "+listDataParent.size());


        // While the courier picker is open, back only closes it; otherwise the stockist flag is
        // returned to the caller.
        if (mFrameKurir.getVisibility() == View.VISIBLE) {
            mFrameKurir.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.frameKurir)).commit();
        } else {
            System.out.println("onBackPressed isAddressStockisIsAlreadyRegistered "+isAddressStockisIsAlreadyRegistered);
            System.out.println("onBackPressed mBuyRegisterlt.isAddressStockistExist "+mBuyRegisterlt.isAddressStockistExist);

            final Intent intent = new Intent();
            intent.putExtra("isAddressStockistExist",isAddressStockisIsAlreadyRegistered);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back, and every menu item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult requestCode :"+requestCode+ " resultCode:"+resultCode);
        // A PIN from PinInputActivity starts the purchase at once; a cancelled entry clears any
        // held PIN.
        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                if (data!=null){
                    myPin = data.getStringExtra("pin");
                    buyRegLt();
                }
            }else
                myPin = "";
        }
        // PIN creation only records whether a PIN now exists; it does not start a purchase.
        if (requestCode == 212) {
            if (resultCode == RESULT_OK) {
                existPin = true;
            }else
                existPin = false;
        }

        // Replaces the order's addresses with those chosen on the multi-address screen. It hides
        // the single-address button when more than one is chosen, then reprices.
        if (requestCode == 222) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.hasExtra("data_alamat")){
                    Type listType = new TypeToken<List<ShippingAddressRegister>>() {}.getType();
                    List<ShippingAddressRegister> dataAlamat = new Gson().fromJson(data.getStringExtra("data_alamat"), listType);

                    mBuyRegisterlt.data_alamat.clear();
                    mBuyRegisterlt.data_alamat.addAll(dataAlamat);

                    if (mBuyRegisterlt.data_alamat.size() > 1) {
                        mGantiAlamat.setVisibility(View.GONE);
                    }
                    getConfirmReg();
                }

            }
        }

        if (requestCode == 741) {
            if (resultCode == RESULT_OK && data != null && data.hasExtra("address")) {
                AlamatItem item = new Gson().fromJson(data.getStringExtra("address"), AlamatItem.class);
                addData(item);
            }
        }

        // Both flags take the returned value, which then decides whether the set-stockist prompt
        // stays visible. Repricing happens only if the order already has addresses.
        if (requestCode == 742) {
            if (resultCode == RESULT_OK) {
                System.out.println("isAddressStockisIsAlreadyRegistered "+data.hasExtra("isAddressStockisIsAlreadyRegistered"));
                System.out.println("data.getBooleanExtra(\"isAddressStockisIsAlreadyRegistered\", false) "+data.getBooleanExtra("isAddressStockisIsAlreadyRegistered", false));
                if (data.hasExtra("isAddressStockisIsAlreadyRegistered")) {
                    isAddressStockisIsAlreadyRegistered = data.getBooleanExtra("isAddressStockisIsAlreadyRegistered", false);
                    mBuyRegisterlt.isAddressStockistExist = data.getBooleanExtra("isAddressStockisIsAlreadyRegistered", false);

                    if (!mBuyRegisterlt.isAddressStockistExist && !isAddressStockisIsAlreadyRegistered) {
                        mDefaultStokis.setVisibility(View.VISIBLE);
                        VDefaultStockis.setText(mBuyRegisterlt.keteranganbtnstokis);
                        VDefaultStockis.setVisibility(View.VISIBLE);

                    }else {
                        mDefaultStokis.setVisibility(View.GONE);
                        VDefaultStockis.setText(mBuyRegisterlt.keteranganbtnstokis);
                        VDefaultStockis.setVisibility(View.GONE);
                    }


                    if (mBuyRegisterlt.data_alamat.size() > 0) {
                        getConfirmReg();
                    }
                }
            }
        }


    }

    /**
     * Turns the picked address into the order's only shipping address. Its products come from the
     * first current address if there is one, else from the bonus list. So in multi-address mode
     * only the first address's products are kept. Integer.parseInt throws on a non-numeric id.
     */
    void addData(AlamatItem item) {
        ShippingAddressRegister dataAlamat = new ShippingAddressRegister();
        dataAlamat.id = Integer.parseInt(item.id);
        dataAlamat.alamat = item.alamat;
        dataAlamat.kodepos = item.kodepos;
        dataAlamat.city = item.city;
        dataAlamat.kecamatan = item.kecamatan;
        dataAlamat.namaalamat = item.namaalamat;
        dataAlamat.penerima = item.namapenerima;
        dataAlamat.no_telp = item.phone;
        // The picked address carries no kelurahan, so it is sent blank.
        dataAlamat.kelurahan = "";
        dataAlamat.info = item.info;
        dataAlamat.province = item.province;
        dataAlamat.data_product = new ArrayList<>();

        if (mBuyRegisterlt.data_alamat != null&&mBuyRegisterlt.data_alamat.size()>0) {
            dataAlamat.data_product.addAll(mBuyRegisterlt.data_alamat.get(0).data_product);
        } else {
            dataAlamat.data_product.addAll(mBuyRegisterlt.data_bonus);
        }

        mBuyRegisterlt.data_alamat.clear();
        mBuyRegisterlt.data_alamat.add(dataAlamat);
        getConfirmReg();
    }

    private void getConfirmReg() {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        StringUtils.longLog(gson.toJson(mBuyRegisterlt));
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).confirmRegLt(new TypedString(crypt.encrypt(gson.toJson(mBuyRegisterlt), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                // Any held PIN is dropped after repricing, so a purchase after a price change asks
                // for it again.
                myPin = "";
                byte[] responseByte = ((TypedByteArray) response.getBody()).getBytes();
                String responseString = new String(responseByte);
                Log.d("confirmRegLt output", responseString);
                StringUtils.longLog(crypt.decrypt(responseString.replace("\"", ""), token.access_token.substring(0, 16)));
                mBuyRegisterltRespon = new Gson().fromJson(crypt.decrypt(responseString.replace("\"", ""), token.access_token.substring(0, 16)), BuyRegisterlt.class);
                if (mBuyRegisterltRespon.valid) {

                    // The BV row appears only for a non-empty value other than "0", and nothing
                    // here hides it again.
                    if(mBuyRegisterltRespon.totalbv !=null && !mBuyRegisterltRespon.totalbv.isEmpty() && !mBuyRegisterltRespon.totalbv.equals("0")){
                        mConBV.setVisibility(View.VISIBLE);
                        mTotal_bv.setText(StringUtils.convertMoneyWithoutRp(ConfirmOrderRegLtStep1Activity.this, Double.valueOf(mBuyRegisterltRespon.totalbv)));

                    }
                    mContainerBawah.setVisibility(View.VISIBLE);
                    mGantiAlamat.setText("Ubah Alamat");

                    mUsePin = mBuyRegisterltRespon.use_pin;
                    existPin = mBuyRegisterltRespon.isexitspin;

                    // A new payment list clears the chosen type, the fee and the adapter selection
                    // (-1), so the user must pick a payment again after every reprice.
                    if (mBuyRegisterltRespon.listtypepay.size() > 0) {
                        typePay = "";
                        mFee = "";
                        mConFee.setVisibility(View.GONE);
                        if (paymentOptionAdapter != null)
                            paymentOptionAdapter.setmSelectedItem(-1);
                        typePays.clear();
                        typePays.addAll(mBuyRegisterltRespon.listtypepay);
                        paymentOptionAdapter.setWallet(mBuyRegisterltRespon.wallet);
                        paymentOptionAdapter.notifyDataSetChanged();
                    }


                    mAdapterItem = new ListRegLtAdapter(ConfirmOrderRegLtStep1Activity.this, mBuyRegisterlt.data_beli);
                    mAdapterItem.notifyDataSetChanged();
                    mListBeli.setAdapter(mAdapterItem);


                    // A shipping discount other than empty or "0" is shown in brackets with a
                    // minus sign, such as "(-Rp 5.000)".
                    if (!mBuyRegisterltRespon.diskonongkir.isEmpty() && !mBuyRegisterltRespon.diskonongkir.equals("0")) {
                        mDiskonOngkir.setVisibility(View.VISIBLE);
                        mLabelDiskon2.setVisibility(View.VISIBLE);
                        mDiskonOngkir.setText("(-" + StringUtils.convertMoney(ConfirmOrderRegLtStep1Activity.this, Double.valueOf(mBuyRegisterltRespon.diskonongkir)) + ")");
                    } else {
                        mLabelDiskon2.setVisibility(View.GONE);
                        mDiskonOngkir.setVisibility(View.GONE);
                    }

                    // The discount label is only shown here, never hidden; an empty label leaves
                    // its earlier state.
                    if (!mBuyRegisterltRespon.lbldiskonongkir.isEmpty()) {
                        mLabelDiskonOngkir.setVisibility(View.VISIBLE);
                        mLabelDiskonOngkir.setText(mBuyRegisterltRespon.lbldiskonongkir);
                    }


                    if (mBuyRegisterltRespon.data_bonus != null && mBuyRegisterltRespon.data_bonus.size() > 0) {
                        mContainerBonus.setVisibility(View.VISIBLE);
                        // The bonus adapter now takes the reply's baseurl rather than the one from
                        // the Intent.
                        mAdapterBonus = new com.nordeto.market.reglt.adapter.ListRegBonusAdapter(mBuyRegisterltRespon.data_bonus, ConfirmOrderRegLtStep1Activity.this,mBuyRegisterltRespon.baseurl,true);
                        mAdapterBonus.notifyDataSetChanged();
                        rv_bonus.setAdapter(mAdapterBonus);
                    } else
                        mContainerBonus.setVisibility(View.GONE);


                    if((!mBuyRegisterltRespon.totalprodpromo.isEmpty() && !mBuyRegisterltRespon.totalprodpromo.equals("0"))){

                        mConPromo.setVisibility(View.VISIBLE);
                        mTotalPromo.setText(StringUtils.convertMoney(ConfirmOrderRegLtStep1Activity.this, Double.valueOf(mBuyRegisterltRespon.totalprodpromo)));

                    }

                    else{
                        mConPromo.setVisibility(View.GONE);
                    }

                    saldowallet.setText(StringUtils.convertMoney(ConfirmOrderRegLtStep1Activity.this, Double.valueOf(mBuyRegisterltRespon.wallet)));
                    // This server grand total is shown first; when the reply has addresses,
                    // hitungUlangOngkir soon overwrites it with the locally computed total.
                    mGrandTotal.setText(StringUtils.convertMoney(ConfirmOrderRegLtStep1Activity.this, Double.valueOf(mBuyRegisterltRespon.grandtotal)));

                    if (!mBuyRegisterltRespon.diskon.isEmpty() && !mBuyRegisterltRespon.diskon.equals("0")) {

                        mLabelDiskon1.setVisibility(View.VISIBLE);
                        diskon.setVisibility(View.VISIBLE);
                        diskon.setText("(-" + StringUtils.convertMoney(ConfirmOrderRegLtStep1Activity.this, Double.valueOf(mBuyRegisterltRespon.diskon)) + ")");
                    } else {
                        mLabelDiskon1.setVisibility(View.GONE);
                        diskon.setVisibility(View.GONE);
                    }
                    subtotal.setText(StringUtils.convertMoney(ConfirmOrderRegLtStep1Activity.this, Double.valueOf(mBuyRegisterltRespon.subtotal)));
                    total.setText(StringUtils.convertMoney(ConfirmOrderRegLtStep1Activity.this, Double.valueOf(mBuyRegisterltRespon.total)));


                    // The single-address button is shown only for fewer than two addresses. The
                    // groups and the product map are rebuilt from the reply's addresses.
                    if (mBuyRegisterltRespon.data_alamat.size() > 0) {
                        if (mBuyRegisterltRespon.data_alamat.size() < 2)
                            mGantiAlamat.setVisibility(View.VISIBLE);
                        mContainerAlamat.setVisibility(View.VISIBLE);
                        listDataParent.clear();
                        listDataChild.clear();
                        listDataParent.addAll(mBuyRegisterltRespon.data_alamat);

                        Log.d("mBuyRegisterltRespon.data_alamat",new Gson().toJson(mBuyRegisterltRespon.data_alamat));

                        for (ShippingAddressRegister shippingAddressRegister : mBuyRegisterltRespon.data_alamat) {
                            Log.d("register", new Gson().toJson(shippingAddressRegister));

                            // The reply's id_warehouse is copied into idwarehouse, which the next
                            // request carries.
                            shippingAddressRegister.idwarehouse = shippingAddressRegister.id_warehouse;

                            List<DataLtBonus> tempDataLT = new ArrayList<>();
                            for (DataLtBonus dataLtBonus : shippingAddressRegister.data_product) {
                                if (dataLtBonus.jumlah != 0) {
                                    tempDataLT.add(dataLtBonus);
                                }
                                Log.d(TAG, "success: " + new Gson().toJson(shippingAddressRegister));
                            }
                            listDataChild.put(shippingAddressRegister, tempDataLT);
                        }


                        mExpandableAddressAdapter.notifyDataSetChanged();
                        // Expands the groups before measuring, so setListViewHeight counts their
                        // children too, and then recomputes shipping from the new couriers.
                        mListAddress.setExpanded(true);
                        setListViewHeight(mListAddress);
                        hitungUlangOngkir();
                    } else {
                        mContainerAlamat.setVisibility(View.GONE);
                    }
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmOrderRegLtStep1Activity.this, R.style.AlertDialogtheme);
                    builder.setMessage(mBuyRegisterltRespon.msg);
                    // The dialog cannot be dismissed without OK, which leaves this screen for the
                    // registration screen chosen by id_company.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                            if (mBuyRegisterltRespon.id_company.equals("1")){
                                Intent intent = new Intent(getApplicationContext(), RegisterLifetimeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }else {
                               Intent intent = new Intent(getApplicationContext(),RegisterAmazeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        }
                    });
                    final AlertDialog b = builder.create();
                    b.show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
            }
        });
    }

    /**
     * Gives the list a fixed height equal to its full contents. This is padding plus each group
     * row plus the children of expanded groups plus (groupCount − 1) dividers. For example,
     * padding 16, two 60-px groups, three 40-px children and 1-px dividers give 16 + 120 + 120 + 1
     * = 257. With no groups and no padding the sum is −divider, so any result under 10 becomes
     * 100.
     */
    private void setListViewHeight(ExpandableListView listView) {
        ExpandableAddressStep1Adapter listAdapter = (ExpandableAddressStep1Adapter) listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(0, 0);
            totalHeight += groupItem.getMeasuredHeight();
            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    // Children are measured with UNSPECIFIED specs so each reports its natural
                    // height.
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        if (height < 10) {
            height = 100;
        }
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Sums shipping over each address's default courier, and insurance where the address wants it
     * and the courier offers it. Every default courier in an address is counted. For example,
     * defaults of 10000 and 15000, with 500 insurance on the first only, give ongkir 25000 and
     * asuransi 500. Both are shown, stored in the reply, then the fee and grand total follow.
     */
    private void hitungUlangOngkir() {
        long ongkir = 0, asuransi = 0;
        for (ShippingAddressRegister dataAlamat : getAllShippingAddressRegisters()) {
            // Insurance settings are written onto the address objects, which are the same ones
            // later sent by buyRegLt.
            for (CourierItemRegister courierItem : dataAlamat.listcourier) {

                if (courierItem.defaultcourier) {
                    if (courierItem.ongkir != null) {
                        // Courier amounts must be integer strings; Long.valueOf throws on anything
                        // else.
                        ongkir = ongkir + Long.valueOf(courierItem.ongkir);
                    }
                    if (dataAlamat.is_insurance && courierItem.statusinsurance) {
                        dataAlamat.nominalinsurance = courierItem.nominalinsurance;
                        dataAlamat.is_insurance = true;
                        if (courierItem.nominalinsurance != null)
                            asuransi = asuransi + Long.valueOf(courierItem.nominalinsurance);
                    } else {
                        dataAlamat.is_insurance = false;
                        dataAlamat.nominalinsurance = "0";
                    }
                }
            }
        }
        if (asuransi != 0) {
            mAsuransi.setText(StringUtils.convertMoney(this, Double.valueOf(asuransi)));
            mContainerAsuransi.setVisibility(View.VISIBLE);
        } else {
            mContainerAsuransi.setVisibility(View.GONE);
        }
        shippingFeeText.setText(StringUtils.convertMoney(this, Double.valueOf(ongkir)));

        mBuyRegisterltRespon.nominalasuransi = asuransi + "";
        mBuyRegisterltRespon.ongkir = ongkir + "";
        hitungFeeTotal();
    }

    @Override
    public void onInfoClick(CourierItemRegister item) {
        // Shows the courier's label and note in the bottom sheet defined by
        // ConfirmOrderRegLtActivity.
        ConfirmOrderRegLtActivity.BottomDialogConfirm bottomSheetDialogFragment = ConfirmOrderRegLtActivity.BottomDialogConfirm.newInstance(item.label, item.note);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), "Note Asuransi");
    }

    @Override
    public void onCheckClick() {
        hitungUlangOngkir();
    }

    @Override
    public void onUbahKurirClick(int groupIndex, int shippingId, List<CourierItemRegister> listCourierItem, ShippingAddressRegister dataAlamat) {
        mFrameKurir.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        KurirFragment kurirFragment1 = KurirFragment.newInstance(new Gson().toJson(listCourierItem), "",new Gson().toJson(dataAlamat), String.valueOf(groupIndex), String.valueOf(shippingId));
        fragmentTransaction.replace(R.id.frameKurir, kurirFragment1);
        fragmentTransaction.commit();
    }


    @Override
    public void onUpdate(String dataAlamat, CourierItem courierItem, String groupIndex, String shippingId) {
        Log.d(TAG, "onUpdate: "+new Gson().toJson(courierItem));
        mFrameKurir.setVisibility(View.GONE);
        if (!dataAlamat.isEmpty() && courierItem != null && !groupIndex.isEmpty() && !shippingId.isEmpty()) {
            int gIndex = Integer.parseInt(groupIndex);
            int shippingIdValue = Integer.parseInt(shippingId);
            ShippingAddressRegister shippingAddressRegister = new Gson().fromJson(dataAlamat, ShippingAddressRegister.class);
            shippingAddressRegister.idcourier_select = courierItem.id;
            listDataParent.set(gIndex, shippingAddressRegister);

            List<DataLtBonus> tempDataLt = new ArrayList<>();

            Iterator<Map.Entry<ShippingAddressRegister, List<DataLtBonus>>>
                    iter = listDataChild.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<ShippingAddressRegister, List<DataLtBonus>> entry = iter.next();
                // Map entries whose address id equals shippingIdValue are removed, and their product list
                // moves to the updated address. If nothing matches, the updated address gets an
                // empty product list.
                if (entry.getKey().id == shippingIdValue) {
                    tempDataLt.clear();
                    tempDataLt.addAll(entry.getValue());
                    System.out.println("Key : " + entry.getKey() + " Removed.");
                    iter.remove();
                }
            }
            listDataChild.put(shippingAddressRegister, tempDataLt);

            mExpandableAddressAdapter.notifyDataSetChanged();

            // The order's addresses are rebuilt from the map, with the chosen courier, before the
            // server reprices them; getConfirmReg then refills both lists from the reply.
            mBuyRegisterlt.data_alamat.clear();
            mBuyRegisterlt.data_alamat.addAll(getAllShippingAddressRegisters());

            getConfirmReg();


        }
    }

    @Override
    public void update(TypePay item, String fee) {
    }

    @Override
    public void updateTotalPrice(TypePay item) {
        typePay = item.type;
        mPersen = item.persen;
        hitungFeeTotal();
        if (mFee != null && !mFee.isEmpty() && !mFee.equals("0.0")){
            mConFee.setVisibility(View.VISIBLE);
        }else
            mConFee.setVisibility(View.GONE);


        String label = "Biaya Admin " + item.namepay;
        if (item.type.equals("2")){
            label = "Biaya Layanan";
        }

        mFeeLabel.setText(label);
    }

    /**
     * base = request grandtotal + insurance + shipping + totalprodpromo − diskonongkir − diskon;
     * fee = ceil(base × mPersen); grand total = base + fee. For example 100000 + 0 + 20000 + 0 −
     * 5000 − 0 = 115000, rate 0.02 gives fee 2300 and total 117300. Every server amount used must
     * be an integer string, or Long.valueOf throws.
     */
    void hitungFeeTotal(){
        long asuransi = 0l;
        if (mContainerAsuransi.getVisibility() == View.VISIBLE) {
            // Insurance and shipping are read back from their displayed text, for example "Rp
            // 12.500" becomes 12500, so this relies on hitungUlangOngkir having filled those
            // views.
            asuransi = Long.valueOf(mAsuransi.getText().toString().replace("Rp", "").replace(".", "").replace(" ", ""));
        }

        long ongkir = Long.valueOf(shippingFeeText.getText().toString().replace("Rp", "").replace(".", "").replace(" ", ""));

        double value = (Long.valueOf(mBuyRegisterlt.grandtotal)  + asuransi+ ongkir + Long.valueOf(mBuyRegisterltRespon.totalprodpromo) - Long.valueOf(mBuyRegisterltRespon.diskonongkir) - Long.valueOf(mBuyRegisterltRespon.diskon))* mPersen;
        double total = Math.ceil(value);
        mFee = total + "";
        long grandTotal = (long) (Long.valueOf(mBuyRegisterlt.grandtotal) + asuransi + ongkir + Long.valueOf(mBuyRegisterltRespon.totalprodpromo)+total- Long.valueOf(mBuyRegisterltRespon.diskonongkir) - Long.valueOf(mBuyRegisterltRespon.diskon));
        mGrandTotal.setText(StringUtils.convertMoney(ConfirmOrderRegLtStep1Activity.this, Double.valueOf(grandTotal)));
        // The reply's grandtotal is overwritten, so the wallet check and the purchase use this
        // locally computed total.
        mBuyRegisterltRespon.grandtotal = grandTotal + "";
        mFeeT.setText(StringUtils.convertMoney(this, Double.valueOf(mFee)));
    }


    @Override
    public void updatePaymentButton(TypePay item) {

    }
}
