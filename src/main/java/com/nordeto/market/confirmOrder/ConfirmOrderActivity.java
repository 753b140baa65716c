package com.nordeto.market.confirmOrder;

import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.nordeto.market.CC.PaymentReq;
import com.nordeto.market.CC.PaymentResponse;
import com.nordeto.market.CC.WebViewCcActivity;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Buy;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.ShippingAddress;
import com.nordeto.market.common.TypePay;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.confirmOrder.item.DeliveryOrderFooter;
import com.nordeto.market.confirmOrder.item.DeliveryOrderHeader;
import com.nordeto.market.orderHistory.HistoryOrderActivity;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Last checkout step. It asks the server to confirm the order (/confirmbuy), shows the delivery
 * orders, the totals and the payment options, and places the order (/buy) with the chosen
 * payment. Wallet and reward payments need the PIN; a card payment continues on the payment web
 * page. The bought items then leave the local cart and the order history opens.
 */
public class ConfirmOrderActivity extends AppCompatActivity implements PaymentInterface {
    private static final String TAG = "ConfirmOrderActivity";
    /**
     * Payment types paid from a balance: the wallet and the reward ("Klik Reward") balance.
     */
    private static final String TYPE_WALLET = "4";
    private static final String TYPE_REWARD = "21";

    /**
     * 1 while the dropship box is checked. PaymentOptionAdapter reads it, and clears it with the
     * box when COD is picked.
     */
    public static int isdropShip = 0;
    public static CheckBox dropshipCheckbox;
    /**
     * Reward balance from the confirm reply, as text.
     */
    public static String reward = "0";

    @BindView(R.id.con_lifetime)
    ConstraintLayout mConLifetime;
    @BindView(R.id.lifetimeid)
    TextView mLifetimeID;
    @BindView(R.id.con_total_bv)
    ConstraintLayout mConTotalBV;
    @BindView(R.id.total_bv)
    TextView mTotalBV;
    @BindView(R.id.info_bv)
    TextView mInfoBV;
    @BindView(R.id.metode)
    TextView mMetode;
    @BindView(R.id.walletBalanceText)
    TextView mCurrentBalance;
    @BindView(R.id.conTotalAsuransi)
    ConstraintLayout mConTotalAsuransi;
    @BindView(R.id.text_alamat_pengiriman)
    TextView text_alamat_pengiriman;
    @BindView(R.id.alamat_pengiriman)
    RelativeLayout alamat_pengiriman;

    private TextView subTotalText, shippingFeeText, insuranceText, feeLabelText, feeText, fixPriceText;
    private LinearLayout mConDropship;
    private EditText mDropshipName, mDropshipPhone;
    private Button mButtonConfirm;
    private RecyclerView rv_confirm, mListPay;

    private String sendto = "", user = "", typePrice = "", lifetimeID = "";
    private int price = 0;
    private List<CartItem> codedet = new ArrayList<>();

    private ConfirmBuyResponse mConfirm;
    private List<TypePay> typePays = new ArrayList<>();
    private PaymentOptionAdapter paymentOptionAdapter;
    private TypePay mTypePay;
    private double grandtotal = 0, fee = 0, insurance = 0, totalBV = 0;
    private boolean mUsePin, existPin;
    private String myPin = "";
    private long mLastClickTime = 0;

    private AccessToken token;
    private SharedPreferenceCredentials pref;
    private ProgressDialog requestDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pembayaran");
        }

        pref = new SharedPreferenceCredentials(this);
        token = pref.getToken();

        subTotalText = findViewById(R.id.totalprice);
        shippingFeeText = findViewById(R.id.ongkir);
        insuranceText = findViewById(R.id.totalasuransi);
        feeLabelText = findViewById(R.id.fee_label);
        feeText = findViewById(R.id.fee);
        fixPriceText = findViewById(R.id.fixprice);
        mConDropship = findViewById(R.id.con_dropship);
        mDropshipName = findViewById(R.id.dropship_name);
        mDropshipPhone = findViewById(R.id.dropship_phone);
        mButtonConfirm = findViewById(R.id.buttonConfirm);

        rv_confirm = findViewById(R.id.rv_confirm_order);
        rv_confirm.setLayoutManager(new LinearLayoutManager(this));
        rv_confirm.setNestedScrollingEnabled(false);

        mListPay = findViewById(R.id.list_payment);
        mListPay.setNestedScrollingEnabled(false);
        paymentOptionAdapter = new PaymentOptionAdapter(typePays, this, this);
        mListPay.setAdapter(paymentOptionAdapter);

        isdropShip = 0;
        dropshipCheckbox = findViewById(R.id.dropship);
        dropshipCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            isdropShip = isChecked ? 1 : 0;
            mConDropship.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // The same rule PaymentOptionAdapter applies when COD is picked after the box.
            if (isChecked && mTypePay != null && "COD".equals(mTypePay.namepay)) {
                new AlertDialog.Builder(this, R.style.AlertDialogtheme)
                        .setMessage("Dropship tidak berlaku untuk tipe pembayaran ini")
                        .setCancelable(false)
                        .setPositiveButton("Ya", (dialog, which) -> dropshipCheckbox.setChecked(false))
                        .show();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sendto = bundle.getString("sendto", "");
            user = bundle.getString("user", "");
            typePrice = bundle.getString("typeprice", "");
            price = bundle.getInt("price");
            lifetimeID = bundle.getString("lifetimeid", "");
            String json = bundle.getString("codedet");
            if (json != null && !json.isEmpty()) {
                List<CartItem> list = new Gson().fromJson(json, new TypeToken<List<CartItem>>() {
                }.getType());
                if (list != null) {
                    codedet = list;
                }
            }
        }
        // The same fallbacks as the first step: the picked cart items, the logged-in user and the
        // price type chosen earlier.
        if (codedet.isEmpty() && Constants.cartItems != null) {
            codedet = new ArrayList<>(Constants.cartItems);
        }
        if (user == null || user.isEmpty()) {
            user = pref.getUserName();
        }
        if (typePrice == null || typePrice.isEmpty()) {
            typePrice = Constants.typeprice;
        }

        mButtonConfirm.setOnClickListener(view -> onConfirmClick());

        getConfirmBuy();
    }

    /**
     * Checks the chosen payment, then asks for the PIN where a balance pays, or places the order.
     */
    private void onConfirmClick() {
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        if (mTypePay == null) {
            Toast.makeText(this, "Pilih Metode Pembayaran", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isdropShip == 1) {
            if (mDropshipName.getText().toString().trim().isEmpty()) {
                mDropshipName.setError("Harus diisi");
                return;
            }
            if (mDropshipPhone.getText().toString().trim().isEmpty()) {
                mDropshipPhone.setError("Harus diisi");
                return;
            }
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (mTypePay.type.equals(TYPE_WALLET) && parse(mConfirm.walletuser) < grandtotal + fee) {
            new AlertDialog.Builder(this, R.style.AlertDialogtheme)
                    .setMessage("Maaf, Saldo wallet anda tidak mencukupi,apakah anda ingin mengisi saldo?")
                    .setCancelable(true)
                    .setPositiveButton("Ya", (dialog, id) -> startActivity(new Intent(this, TopUpWalletActivity.class)))
                    .setNegativeButton("Batal", (dialog, id) -> dialog.dismiss())
                    .show();
            return;
        }
        if (mTypePay.type.equals(TYPE_REWARD) && parse(reward) < grandtotal + fee) {
            Toast.makeText(this, "Saldo Klik Reward Anda tidak mencukupi", Toast.LENGTH_SHORT).show();
            return;
        }

        // A PIN is asked for only when the server set use_pin and a balance pays. An existing PIN
        // is entered through request 121, which places the order; otherwise one is created
        // through request 212 and the user taps again.
        if (myPin.isEmpty() && mUsePin && isBalancePayment(mTypePay)) {
            if (existPin) {
                startActivityForResult(new Intent(this, PinInputActivity.class), 121);
            } else {
                Intent in_pin = new Intent(this, CreateEditPinActivity.class);
                in_pin.putExtra("title", "Buat PIN Baru");
                in_pin.putExtra("value", "create");
                startActivityForResult(in_pin, 212);
            }
        } else {
            buy();
        }
    }

    private boolean isBalancePayment(TypePay typePay) {
        return typePay.type.equals(TYPE_WALLET) || typePay.type.equals(TYPE_REWARD);
    }

    /**
     * A virtual account, COD or balance payment is settled outside the app or already done; any
     * other type is paid on the payment web page.
     */
    private boolean needsPaymentPage(TypePay typePay) {
        boolean va = typePay.no_va != null && !typePay.no_va.isEmpty();
        return !va && !isBalancePayment(typePay) && !"COD".equals(typePay.namepay);
    }

    private double parse(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Removes backslashes and the quotes around nested JSON held in string fields, so the server
     * gets raw arrays and objects, as the first step sends them. Gson's HTML escapes are turned
     * back into their characters first.
     */
    static String unquote(String json) {
        return json.replace("\\u003c", "<")
                .replace("\\u003e", ">")
                .replace("\\u0026", "&")
                .replace("\\u003d", "=")
                .replace("\\u0027", "'")
                .replace("\\", "")
                .replace("\"[", "[")
                .replace("]\"", "]")
                .replace("\"{", "{")
                .replace("}\"", "}");
    }

    /**
     * Sends the order to /confirmbuy and fills the screen from the reply. validdata false shows
     * the message and closes the screen.
     */
    private void getConfirmBuy() {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);

        ConfirmReq conf = new ConfirmReq();
        conf.codeproductdet = codedet;
        conf.typeprice = typePrice;
        conf.sendto = sendto;
        conf.user = user;
        conf.price = price;
        conf.idtab = Constants.idtab;
        if (lifetimeID != null && !lifetimeID.isEmpty()) {
            conf.lifetimeid = lifetimeID;
        }
        String json = unquote(new Gson().toJson(conf));
        largeLog(TAG, "confirmbuy " + json);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getOngkir(
                new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        requestDialog.dismiss();
                        String body = new String(((TypedByteArray) result.getBody()).getBytes());
                        String output = crypt.decrypt(body.replace("\"", ""), token.access_token.substring(0, 16));
                        largeLog(TAG, output);
                        mConfirm = new Gson().fromJson(output, ConfirmBuyResponse.class);
                        if (mConfirm != null && mConfirm.validdata) {
                            showConfirm();
                        } else {
                            new AlertDialog.Builder(ConfirmOrderActivity.this, R.style.AlertDialogtheme)
                                    .setTitle("Terjadi Kesalahan")
                                    .setMessage(mConfirm != null ? mConfirm.message : getString(R.string.no_respon))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", (dialog, which) -> finish())
                                    .show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        requestDialog.dismiss();
                        error.printStackTrace();
                        // Any failure closes the screen with a message; the 401/403 check below still runs.
                        Toast.makeText(ConfirmOrderActivity.this, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
                        finish();
                        RequestTokenGuestIfTokenUserDeleted(error);
                    }
                });
    }

    /**
     * Fills the address, the delivery orders, the totals and the payment options from mConfirm.
     */
    private void showConfirm() {
        if (mConfirm.codeproductdet != null && !mConfirm.codeproductdet.isEmpty()) {
            codedet = mConfirm.codeproductdet;
        }
        if (mConfirm.price > 0) {
            price = mConfirm.price;
        }
        mUsePin = mConfirm.use_pin;
        existPin = mConfirm.isexitspin;
        reward = mConfirm.walletuser_coin != null && !mConfirm.walletuser_coin.isEmpty() ? mConfirm.walletuser_coin : "0";

        if (mConfirm.show_alamat_pengiriman) {
            ShippingAddress address = new Gson().fromJson(sendto, ShippingAddress.class);
            if (address != null) {
                String text = address.name + "\n" + address.ph + "\n" + address.addr + "\n"
                        + address.kecamatan + ", " + address.city + "\n" + address.prov + " " + address.post;
                if (address.info != null && !address.info.isEmpty()) {
                    text = text + "\n" + address.info;
                }
                text_alamat_pengiriman.setText(text);
            }
            alamat_pengiriman.setVisibility(View.VISIBLE);
        } else {
            alamat_pengiriman.setVisibility(View.GONE);
        }

        String lifetime = mConfirm.lifetimeid != null && !mConfirm.lifetimeid.isEmpty() ? mConfirm.lifetimeid : lifetimeID;
        if (lifetime != null && !lifetime.isEmpty()) {
            mLifetimeID.setText(lifetime);
            mConLifetime.setVisibility(View.VISIBLE);
        } else {
            mConLifetime.setVisibility(View.GONE);
        }

        // The rows are built as in the first step: a header, the order's items, a footer and a
        // plain Object as the divider, for each delivery order. Items are matched by id.
        List<Object> dos = new ArrayList<>();
        List<CartItem> items = Constants.cartItems != null && !Constants.cartItems.isEmpty() ? Constants.cartItems : codedet;
        totalBV = 0;
        if (mConfirm.listdo != null) {
            for (DeliveryOrderConfirm deliveryOrderConfirm : mConfirm.listdo) {
                totalBV += parse(deliveryOrderConfirm.totalbvdo);

                DeliveryOrderHeader header = new DeliveryOrderHeader();
                header.labeldo1 = deliveryOrderConfirm.labeldo1;
                header.labeldo2 = deliveryOrderConfirm.labeldo2;
                header.kurir = deliveryOrderConfirm.kurir;
                header.cod = deliveryOrderConfirm.keterangancod;
                header.pic = deliveryOrderConfirm.logotoko;
                header.linktopage = deliveryOrderConfirm.linktopage;
                header.city = deliveryOrderConfirm.city;
                header.codesupp = deliveryOrderConfirm.codesupp;
                header.supp = deliveryOrderConfirm.supp;
                header.idtab = deliveryOrderConfirm.idtab;
                header.listcourier = deliveryOrderConfirm.listcourier;
                header.listidproduct = deliveryOrderConfirm.listidproduct;
                dos.add(header);

                if (deliveryOrderConfirm.listidproduct != null) {
                    for (String id : deliveryOrderConfirm.listidproduct) {
                        for (CartItem item : items) {
                            if (id.equals(String.valueOf(item.id))) {
                                dos.add(item);
                            }
                        }
                    }
                }

                DeliveryOrderFooter footer = new DeliveryOrderFooter();
                footer.ongkir = deliveryOrderConfirm.ongkirmentahdo;
                footer.weightkgdo = deliveryOrderConfirm.weightkgdo;
                footer.discOngkir = deliveryOrderConfirm.ongkirdiscdo;
                footer.totalPrice = deliveryOrderConfirm.totalpricedo;
                footer.insurance = deliveryOrderConfirm.insurance;
                footer.insurancedo = deliveryOrderConfirm.insurancedo;
                footer.listidproduct = deliveryOrderConfirm.listidproduct;
                footer.labelongkir = deliveryOrderConfirm.keteranganongkir;
                footer.totalbvdo = deliveryOrderConfirm.totalbvdo;
                dos.add(footer);
                dos.add(new Object());
            }
        }
        rv_confirm.setAdapter(new DeliveryOrderConfirmAdapter(dos, typePrice, mConfirm.baseurl));

        if (totalBV != 0) {
            mTotalBV.setText(StringUtils.convertMoneyWithoutRp(this, totalBV));
            mConTotalBV.setVisibility(View.VISIBLE);
            mInfoBV.setVisibility(View.VISIBLE);
        } else {
            mConTotalBV.setVisibility(View.GONE);
            mInfoBV.setVisibility(View.GONE);
        }

        insurance = parse(mConfirm.totalinsurance);
        if (insurance > 0) {
            insuranceText.setText(StringUtils.convertMoney(this, insurance));
            mConTotalAsuransi.setVisibility(View.VISIBLE);
        } else {
            mConTotalAsuransi.setVisibility(View.GONE);
        }

        subTotalText.setText(StringUtils.convertMoney(this, price));
        shippingFeeText.setText(StringUtils.convertMoney(this, mConfirm.ongkir));
        grandtotal = price + mConfirm.ongkir + insurance;
        showTotal();

        mCurrentBalance.setText("Saldo Wallet " + StringUtils.convertMoney(this, parse(mConfirm.walletuser)));

        typePays.clear();
        if (mConfirm.listtypepay != null) {
            typePays.addAll(mConfirm.listtypepay);
        }
        paymentOptionAdapter.notifyDataSetChanged();
        mButtonConfirm.setEnabled(true);
    }

    /**
     * Grand total plus the chosen payment's fee. With the sale price type the points are added to
     * the text, e.g. "Rp 152.500 + 20 poin".
     */
    private void showTotal() {
        String total = StringUtils.convertMoney(this, grandtotal + fee);
        if ("2".equals(typePrice) && Constants.subtotalpoint > 0) {
            total = total + " + " + Constants.subtotalpoint + " poin";
        }
        fixPriceText.setText(total);
    }

    /**
     * Places the order with the chosen payment. A valid reply empties the bought items from the
     * local cart and goes on to the payment page or the order history.
     */
    private void buy() {
        Buy buy = new Buy();
        buy.user = user;
        buy.typeprice = typePrice;
        buy.sendto = sendto;
        buy.codeproductdet = codedet;
        buy.idtab = Constants.idtab;
        buy.promocode = Constants.promocode;
        if (lifetimeID != null && !lifetimeID.isEmpty()) {
            buy.lifetimeid = lifetimeID;
        }
        buy.typepay = mTypePay.type;
        buy.adminfee = String.valueOf((long) fee);
        buy.pin = myPin;
        buy.usewallet = mTypePay.type.equals(TYPE_WALLET);
        buy.ongkir = mConfirm.ongkir;
        buy.insurance = String.valueOf((long) insurance);
        buy.totprice = String.valueOf(price);
        buy.fixprice = String.valueOf((long) (grandtotal + fee));
        buy.totaladdprice = String.valueOf((long) Constants.subtotaladdprice);
        buy.totpoint = "2".equals(typePrice) ? String.valueOf(Constants.subtotalpoint) : "0";
        buy.fixpoint = buy.totpoint;
        buy.grandtotalbv = String.valueOf((long) totalBV);
        if (isdropShip == 1) {
            // The sender shown on the package instead of the shop, as a name and phone object.
            ShippingAddress sender = new ShippingAddress();
            sender.name = mDropshipName.getText().toString().trim();
            sender.ph = mDropshipPhone.getText().toString().trim();
            buy.dropship = new Gson().toJson(sender);
        } else {
            buy.dropship = "";
        }
        String json = unquote(new Gson().toJson(buy));
        buy.pin = "";
        largeLog(TAG, "buy " + unquote(new Gson().toJson(buy)));

        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).buy(
                new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        requestDialog.dismiss();
                        String body = new String(((TypedByteArray) result.getBody()).getBytes());
                        String output = crypt.decrypt(body.replace("\"", ""), token.access_token.substring(0, 16));
                        largeLog(TAG, output);
                        BuyResponse res = new Gson().fromJson(output, BuyResponse.class);
                        if (res != null && res.validbuy) {
                            clearBoughtItems();
                            if (res.msg != null && !res.msg.isEmpty()) {
                                Toast.makeText(ConfirmOrderActivity.this, res.msg, Toast.LENGTH_LONG).show();
                            }
                            if (needsPaymentPage(mTypePay)) {
                                paymentCC(res.nocart);
                            } else {
                                openHistory();
                            }
                        } else {
                            // Cleared so the next tap asks for the PIN again.
                            myPin = "";
                            new AlertDialog.Builder(ConfirmOrderActivity.this, R.style.AlertDialogtheme)
                                    .setMessage(res != null ? res.msg : getString(R.string.no_respon))
                                    .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                    .show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        requestDialog.dismiss();
                        myPin = "";
                        error.printStackTrace();
                        // After a timeout the order may have been placed anyway, so the user is
                        // sent to the history to check it rather than asked to pay again.
                        if (error.getCause() instanceof SocketTimeoutException) {
                            Toast.makeText(ConfirmOrderActivity.this, "Silahkan cek status transaksi di histori belanja Anda", Toast.LENGTH_LONG).show();
                            openHistory();
                        } else {
                            Toast.makeText(ConfirmOrderActivity.this, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
                        }
                        RequestTokenGuestIfTokenUserDeleted(error);
                    }
                });
    }

    /**
     * The picked cart items carry their local row ids, so exactly those rows are deleted.
     */
    private void clearBoughtItems() {
        CartTransact cartTransact = new CartTransact(this);
        if (Constants.cartItems != null) {
            for (CartItem item : Constants.cartItems) {
                cartTransact.delete(String.valueOf(item.id));
            }
        }
        Constants.cartItems = new ArrayList<>();
    }

    /**
     * Asks for the card payment page of the new order (transaction type "cart") and opens it. With
     * no page the order history opens.
     */
    private void paymentCC(String code) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);

        PaymentReq paymentReq = new PaymentReq();
        paymentReq.codecart = code;
        paymentReq.typetrans = "cart";
        paymentReq.username = pref.getUserName();
        String json = unquote(new Gson().toJson(paymentReq));
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).paymentCC(
                new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        requestDialog.dismiss();
                        String body = new String(((TypedByteArray) result.getBody()).getBytes());
                        PaymentResponse paymentResponse = new Gson().fromJson(
                                crypt.decrypt(body.replace("\"", ""), token.access_token.substring(0, 16)), PaymentResponse.class);
                        if (paymentResponse != null && paymentResponse.valid) {
                            // Request code 222 opens the history when the page returns.
                            startActivityForResult(new Intent(ConfirmOrderActivity.this, WebViewCcActivity.class)
                                    .putExtra("url", paymentResponse.url)
                                    .putExtra("code", code), 222);
                        } else {
                            openHistory();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        requestDialog.dismiss();
                        error.printStackTrace();
                        openHistory();
                    }
                });
    }

    /**
     * Restarts the task as NavActivity with the shop order history (tab 0) on top, so back does
     * not return to the finished checkout.
     */
    private void openHistory() {
        TaskStackBuilder.create(this)
                .addNextIntent(new Intent(this, NavActivity.class))
                .addNextIntent(new Intent(this, HistoryOrderActivity.class).putExtra("tab", 0))
                .startActivities();
        finish();
    }

    /**
     * A 401 or 403 logs the user out and restarts at NavActivity with the task cleared.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError error) {
        if (error.getResponse() != null && error.getResponse().getStatus() != 0) {
            int code = error.getResponse().getStatus();
            if (code == 401 || code == 403) {
                new SharedPreferenceCredentials(this).logoutUser();
                Intent i = new Intent(this, NavActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }
    }

    @Override
    public void updateTotalPrice(TypePay typePay) {
        // The chosen type and its admin fee are kept for buy; the total shows the fee added.
        mTypePay = typePay;
        mMetode.setText(typePay.namepay);
        fee = parse(typePay.fee);
        if (fee > 0) {
            feeLabelText.setText("Biaya Admin " + typePay.namepay);
            feeText.setText(StringUtils.convertMoney(this, fee));
            feeLabelText.setVisibility(View.VISIBLE);
            feeText.setVisibility(View.VISIBLE);
        } else {
            feeLabelText.setVisibility(View.GONE);
            feeText.setVisibility(View.GONE);
        }
        showTotal();
    }

    @Override
    public void update(TypePay typePay, String pricecod) {

    }

    @Override
    public void updatePaymentButton(TypePay typePay) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PinInputActivity: RESULT_OK with the PIN places the order at once.
        if (requestCode == 121) {
            if (resultCode == RESULT_OK && data != null) {
                myPin = data.getStringExtra("pin");
                buy();
            } else {
                myPin = "";
            }
        }
        // CreateEditPinActivity: after a new PIN the next tap asks for it.
        if (requestCode == 212) {
            existPin = resultCode == RESULT_OK;
        }
        // The payment page has closed; the order is in the history whether paid or not.
        if (requestCode == 222) {
            openHistory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPin = "";
        isdropShip = 0;
        dropshipCheckbox = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Logs text in 4000-character chunks, since Logcat cuts off longer entries.
     */
    public static void largeLog(String tag, String content) {
        if (content.length() > 4000) {
            Log.d(tag, content.substring(0, 4000));
            largeLog(tag, content.substring(4000));
        } else {
            Log.d(tag, content);
        }
    }
}
