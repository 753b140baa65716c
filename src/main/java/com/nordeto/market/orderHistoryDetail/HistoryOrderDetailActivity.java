/*
 * Shows the detail of one past order, found by its cart number, and lets the user act on it.
 * onCreate binds the views, wires the buttons and starts getDetail, whose success callback fills
 * every section and builds the delivery-order list for DeliveryOrderAdapter. All three server
 * calls follow one pattern: serialize a request with Gson, encrypt it with the first 16 characters
 * of an access token, send it through RestGenerator and MyApi, then strip the quotes from the
 * reply and decrypt it with the same key before parsing. Card payment and the return form open
 * from here, and their successful results reload the detail through onActivityResult. Receipt
 * confirmation and tracking come back from the list rows through the listener methods. One
 * requestDialog field is shared by every request, so each callback dismisses whichever dialog was
 * shown last.
 */
package com.nordeto.market.orderHistoryDetail;

import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.CC.PaymentReq;
import com.nordeto.market.CC.PaymentResponse;
import com.nordeto.market.CC.WebViewCcActivity;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CartHelper;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.ShippingAddress;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.orderHistory.HistoryOrderActivity;
import com.nordeto.market.orderHistory.ReturExchangeAdapter;
import com.nordeto.market.orderHistory.ReturExchangeFormActivity;
import com.nordeto.market.orderHistoryDetail.itemHistoryOrder.ItemHistoryOrderFooter;
import com.nordeto.market.orderHistoryDetail.itemHistoryOrder.ItemHistoryOrderHeader;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Receives the confirm and tracking clicks from the delivery-order rows through
 * DeliveryOrderAdapter.DeliveryOrderListener, and reacts by opening a dialog or a bottom sheet.
 */
public class HistoryOrderDetailActivity extends BaseActivity implements DeliveryOrderAdapter.DeliveryOrderListener {
    /**
     * Line items of the loaded order, copied from the detail response. It stays null until the
     * first detail load succeeds, and the reorder button does nothing while it is null.
     */
    List<CartItem> cartDet;
    /**
     * Order-detail text views filled by getDetail. Most are plain setText targets, while the fee,
     * point, extra-price and second shipping-fee rows also have their visibility switched there.
     */
    TextView tipeOrderText, userText, phoneText, addressText, postText, provText, cityText, kecText, infoText, shippingFeeText, klikmarketShippingFeeText, labelTipeOrderText,
            subTotalText, labelSubTotalPoint, subTotalPointText, fixPointText, noteFreeText, feeText, labelFeeText, labelSubTotalAddPriceText, subTotalAddPriceText, fixPriceText, walletText, klikmarketShippingLabel;
    private Button buttonComplain;
    TextView paymentTypeText, paymentTypeDescText, statPayText, statSendText, mNoInvoice, mSalin2;
    Button reorderButton, rating;

    /**
     * Cart number that keys the detail request, the card payment and the return form. It stays
     * empty when the intent carries no extras.
     */
    String nocart = "";
    /**
     * Cart code read from the raw JSON at cart.codecart on each detail load and passed to
     * RatingActivity as "idcart". It is empty until a load succeeds.
     */
    String ratingcode = "";
    /**
     * Progress dialog shared by the detail, payment and confirm requests. Each new request
     * overwrites it, and the callbacks dismiss whatever it holds at that moment.
     */
    ProgressDialog requestDialog;
    @BindView(R.id.con_pembayaran_expired)
    LinearLayout mConPembayaranExpired;
    @BindView(R.id.expired_payment)
    TextView mExpiredPay;
    @BindView(R.id.bayar)
    Button mBayar;
    @BindView(R.id.con_sub_bv)
    ConstraintLayout mConSubBV;
    @BindView(R.id.subtotal_bv)
    TextView mSubBV;
    @BindView(R.id.con_lifetimeid)
    ConstraintLayout mConLifetimeid;
    @BindView(R.id.note)
    TextView mNote;
    @BindView(R.id.lifetimeid)
    TextView mLifetimeid;
    @BindView(R.id.totalasuransi)
    TextView mTotalAsuransi;
    @BindView(R.id.retur)
    Button mRetur;
    @BindView(R.id.klikreward)
    TextView mKlikReward;
    @BindView(R.id.listRetur)
    RecyclerView mListRetur;
    @BindView(R.id.containerRetur)
    LinearLayout mContainerRetur;
    @BindView(R.id.container_reward)
    ConstraintLayout mConReward;
    @BindView(R.id.conNote)
    LinearLayout mConNote;
    private static final String TAG = "HistoryOrderDetailActiv";
    private ConstraintLayout mContainerVA;
    private TextView mLabelBank;

    private TextView mNomorVA;
    private TextView mSalin;
    /**
     * Gives the user name and token for requests. It is assigned in onCreate before getDetail is
     * first called; the payment click and the reloads read it later.
     */
    private SharedPreferenceCredentials pref;
    RecyclerView rv_historydetail;
    @BindView(R.id.alamat_pengiriman)
    CardView alamat_pengiriman;

    @BindView(R.id.text_alamat_pengiriman)
    TextView text_alamat_pengiriman;

    /**
     * Rebuilt on each detail load that returns a non-empty return history.
     */
    private ReturExchangeAdapter mReturAdapter;
    @BindView(R.id.con_wallet)
    ConstraintLayout mConWallet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order_detail);
        // ButterKnife must bind before the @BindView fields such as mBayar and mRetur are used
        // below. A few of the same views are looked up again with findViewById, which yields the
        // same view objects.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up button and title are set only when the layout provides a toolbar to install as
        // the action bar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Detil Histori");
        }

        // getExtras returns null when the intent has no extras, and nocart then keeps its empty
        // default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            nocart = bundle.getString("nocart");
            System.out.println("HistoryOrderDetailActivity codecart=" + nocart);
        }

        userText = findViewById(R.id.orderhistorydetail_userName);
        phoneText = findViewById(R.id.orderhistorydetail_userPhone);
        addressText = findViewById(R.id.orderhistorydetail_userAddress);
        postText = findViewById(R.id.orderhistorydetail_userPost);
        provText = findViewById(R.id.orderhistorydetail_userProv);
        cityText = findViewById(R.id.orderhistorydetail_userCity);
        kecText = findViewById(R.id.orderhistorydetail_userKec);
        infoText = findViewById(R.id.orderhistorydetail_userInfo);
        shippingFeeText = findViewById(R.id.orderhistorydetail_ongkir);
        klikmarketShippingFeeText = findViewById(R.id.ongkirklikmarket);
        klikmarketShippingLabel = findViewById(R.id.klikmarketShippinglabel);
        subTotalText = findViewById(R.id.orderhistorydetail_totalprice);

        labelSubTotalPoint = findViewById(R.id.orderhistorydetail_totalpointlabel);
        subTotalPointText = findViewById(R.id.orderhistorydetail_totalpoint);
        fixPriceText = findViewById(R.id.orderhistorydetail_fixprice);
        fixPointText = findViewById(R.id.orderhistorydetail_fixpoint);
        noteFreeText = findViewById(R.id.orderhistorydetail_notefree);
        feeText = findViewById(R.id.orderhistorydetail_fee);
        labelFeeText = findViewById(R.id.orderhistorydetail_feeLabel);
        labelSubTotalAddPriceText = findViewById(R.id.orderhistorydetail_totaladdlabel);
        subTotalAddPriceText = findViewById(R.id.orderhistorydetail_totaladdprice);
        walletText = findViewById(R.id.orderhistorydetail_wallet);
        labelTipeOrderText = findViewById(R.id.orderhistorydetail_tipe_label);
        tipeOrderText = findViewById(R.id.orderhistorydetail_tipe);


        buttonComplain = findViewById(R.id.buttonComplain);

        mContainerVA = findViewById(R.id.containerVA);
        mLabelBank = findViewById(R.id.namaBank);
        mNomorVA = findViewById(R.id.nomorVA);
        mSalin = findViewById(R.id.salin);
        mNoInvoice = findViewById(R.id.no_invoice);
        mSalin2 = findViewById(R.id.salin2);


        paymentTypeText = findViewById(R.id.orderhistorydetail_paymentchoice);
        paymentTypeDescText = findViewById(R.id.orderhistorydetail_paymentdesc);
        statPayText = findViewById(R.id.orderhistorydetail_statpay);
        statSendText = findViewById(R.id.orderhistorydetail_statsend);
        text_alamat_pengiriman = findViewById(R.id.text_alamat_pengiriman);
        alamat_pengiriman = findViewById(R.id.alamat_pengiriman);


        rv_historydetail = findViewById(R.id.rv_historydetail_order);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_historydetail.setLayoutManager(linearLayoutManager);
        // Turning off nested scrolling keeps this list from scrolling on its own inside its
        // parent.
        rv_historydetail.setNestedScrollingEnabled(false);

        rating = findViewById(R.id.rating);
        // Opens the rating screen with ratingcode. Before the first successful detail load this is
        // still an empty string.
        rating.setOnClickListener(v -> {

            Intent rate = new Intent(this, RatingActivity.class);
            rate.putExtra("idcart", ratingcode);
            startActivity(rate);
        });

        reorderButton = findViewById(R.id.reorderButton);
        // Puts every loaded item back into the local cart through CartTransact, then opens the
        // cart. The idtab and tabtitle that getDetail set on each item go along with it.
        reorderButton.setOnClickListener(v -> {
            if (cartDet == null) {
                return;
            }
            CartTransact cartTransact = new CartTransact(HistoryOrderDetailActivity.this);

            for (CartItem cart : cartDet) {
                cartTransact.insertOrUpdate(cart);
            }

            CartHelper cartHelper = new CartHelper(HistoryOrderDetailActivity.this);
            cartHelper.goToCart();
        });
        // Asks for confirmation before paying this order by credit card. Only OK starts the
        // request, and the dialog cannot be dismissed by tapping outside it.
        mBayar.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogtheme);
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setMessage("Anda akan membayar pesanan menggunakan Kartu Kredit?");
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialogInterface, i) -> {
                // Unlike the detail loader, this progress dialog is not cancelable, so the user
                // waits until a payment callback dismisses it.
                requestDialog = ProgressDialog.show(HistoryOrderDetailActivity.this, "", "Loading..");
                requestDialog.setCancelable(false);
                PaymentReq paymentReq = new PaymentReq();
                paymentReq.codecart = nocart;
                paymentReq.typetrans = "cart";
                paymentReq.username = pref.getUserName();
                // Gson writes any field holding JSON text as an escaped, quoted string. These
                // replacements drop every backslash and the quotes around brackets and braces, so
                // such text goes out as nested JSON: a field holding {"a":1} is serialized as
                // "{\"a\":1}" and comes out as {"a":1} again. Backslashes inside ordinary string
                // values are removed as well.
                String message = new Gson().toJson(paymentReq).
                        replace("\\", "").
                        replace("\"[", "[").
                        replace("]\"", "]").
                        replace("\"{", "{")
                        .replace("}\"", "}");
                System.out.println("confirm devuser " + message);
                final CryptoCustom crypt = new CryptoCustom();
                // Encrypts the adjusted JSON with the first 16 characters of the inherited access
                // token. The same key is used to decrypt the reply below.
                RestGenerator.createService(MyApi.class, token).paymentCC(new TypedString(crypt.encrypt(message, token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        requestDialog.dismiss();
                        TypedByteArray res = ((TypedByteArray) response.getBody());
                        // The body arrives as a quoted encrypted string. Removing every double
                        // quote leaves only the cipher text, which is decrypted once for the log
                        // and again for parsing.
                        String test = new String(res.getBytes());
                        Log.d("show output", crypt.decrypt(test.replace("\"", ""), token.access_token.substring(0, 16)));
                        PaymentResponse paymentResponse = new Gson().fromJson(crypt.decrypt(test.replace("\"", ""), token.access_token.substring(0, 16)), PaymentResponse.class);
                        // Only a valid reply opens the card payment page in WebViewCcActivity,
                        // under request code 222, which onActivityResult watches. An invalid reply
                        // only closes the progress dialog.
                        if (paymentResponse.valid) {
                            startActivityForResult(new Intent(HistoryOrderDetailActivity.this, WebViewCcActivity.class).
                                    putExtra("url", paymentResponse.url), 222);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        requestDialog.dismiss();
                        error.printStackTrace();
                        // Because && binds tighter than ||, this reads as: a response with status
                        // 500, or a socket timeout. Only those cases show the error toast and
                        // close the screen. Any other failure just dismisses the dialog and leaves
                        // the detail in place.
                        if (error.getResponse() != null && error.getResponse().getStatus() == 500
                                || error.getCause() instanceof SocketTimeoutException) {
                            Toast.makeText(HistoryOrderDetailActivity.this, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "BATAL", (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });

            dialog.show();

        });
        // pref is created after the click listeners above that read it. They only use it when
        // clicked, by which time it is set, but getDetail below needs it at once.
        pref = new SharedPreferenceCredentials(HistoryOrderDetailActivity.this);
        // This loader is cancelable, unlike the payment one, so back can dismiss it before the
        // detail arrives. Both getDetail callbacks dismiss it.
        requestDialog = ProgressDialog.show(HistoryOrderDetailActivity.this, "", "Loading..");
        requestDialog.setCancelable(true);
        getDetail(pref.getUserName(), nocart, pref.getToken());
        // Both copy buttons put the current text of their field on the clipboard: here the
        // virtual-account number that getDetail filled in, and below the invoice number.
        mSalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mNomorVA.getText().toString());
                Toast.makeText(HistoryOrderDetailActivity.this, "Berhasil disalin", Toast.LENGTH_SHORT).show();
            }
        });
        mSalin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mNoInvoice.getText().toString());
                Toast.makeText(HistoryOrderDetailActivity.this, "Berhasil disalin", Toast.LENGTH_SHORT).show();
            }
        });
        buttonComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("cs://klikchat?ref="+"company_cs_kz19Z9zugfBlVSKIU");
                    Intent chat = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(chat);
                } catch (ActivityNotFoundException ex) {
                    // Chat app missing: open its store page instead
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    // NEW_TASK starts the store page in its own task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse("market://details?id=com.nordeto.chat"));
                    startActivity(i);
                }
            }
        });

        // Opens the return/exchange form for this cart under request code 231, so a completed form
        // reloads the detail.
        mRetur.setOnClickListener(v -> {
            Intent i = new Intent(this, ReturExchangeFormActivity.class);
            i.putExtra("nocart", nocart);
            startActivityForResult(i, 231);
        });
    }

    /**
     * Reloads the detail after a successful return form (231) or card payment (222). Other codes
     * and cancelled results leave the screen as it is. No new progress dialog is shown for a
     * reload; the callback dismisses the last one again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 231 && resultCode == RESULT_OK) {
            getDetail(pref.getUserName(), nocart, pref.getToken());
        }
        if (requestCode == 222 && resultCode == RESULT_OK) {
            getDetail(pref.getUserName(), nocart, pref.getToken());
        }
    }

    /**
     * Fetches and renders one order. The request object carries only user and nocart, is
     * serialized, is encrypted with the first 16 characters of the given token, and is sent
     * through getHistCartDet. On success the decrypted body is parsed twice: once with Gson into
     * HistoryOrderDetailResponse for the whole screen, and once as a JSONObject to read
     * cart.codecart for rating. The caller must already have shown requestDialog, since both
     * callbacks dismiss it.
     */
    void getDetail(String username, String code, AccessToken token) {
        HistoryOrderDetailResponse requestform = new HistoryOrderDetailResponse();
        requestform.user = username;
        requestform.nocart = code;
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getHistCartDet(new TypedString(crypt.encrypt(new Gson().toJson(requestform), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                TypedByteArray res = ((TypedByteArray) response.getBody());
                String body = new String(res.getBytes());
                largeLog("show", crypt.decrypt(body.replace("\"", ""), token.access_token.substring(0, 16)));
                HistoryOrderDetailResponse hor = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), token.access_token.substring(0, 16)), HistoryOrderDetailResponse.class);

                requestDialog.dismiss();

                // Most optional sections follow one rule: a non-empty server string shows its
                // container with the value, and anything else hides it. totalbv is parsed as a
                // double and formatted without the currency prefix.
                if (hor.cart.totalbv != null && !hor.cart.totalbv.isEmpty()) {
                    mConSubBV.setVisibility(View.VISIBLE);
                    mSubBV.setText(StringUtils.convertMoneyWithoutRp(HistoryOrderDetailActivity.this, Double.valueOf(hor.cart.totalbv)));
                }else {
                    mConSubBV.setVisibility(View.GONE);
                }

                if (hor.lifetimeid != null && !hor.lifetimeid.isEmpty()) {
                    mLifetimeid.setText(hor.lifetimeid);
                    mConLifetimeid.setVisibility(View.VISIBLE);
                }else {
                    mConLifetimeid.setVisibility(View.GONE);
                }

                if (!hor.note.isEmpty()) {
                    mNote.setText(hor.note);
                    mConNote.setVisibility(View.VISIBLE);
                } else {
                    mConNote.setVisibility(View.GONE);
                }

                if (hor.cart != null && hor.cart.expired != null && !hor.cart.expired.isEmpty()) {
                    mConPembayaranExpired.setVisibility(View.VISIBLE);
                    mExpiredPay.setText(hor.cart.expired);
                } else {
                    mConPembayaranExpired.setVisibility(View.GONE);
                }
                // The buy-again button is only switched one way here. A reload therefore never
                // shows it again once hidden.
                if (hor.buttonbayar) {
                    mBayar.setVisibility(View.VISIBLE);
                } else {
                    mBayar.setVisibility(View.GONE);
                }

                if (!hor.buttonbuyagain) {
                    reorderButton.setVisibility(View.GONE);
                }

                // The insurance total is set only when present. Otherwise the field keeps its
                // earlier text.
                if (hor.cart.ongkirinsurance != null && !hor.cart.ongkirinsurance.isEmpty()) {
                    mTotalAsuransi.setText(StringUtils.convertMoney(HistoryOrderDetailActivity.this, Double.valueOf(hor.cart.ongkirinsurance)));
                }
                if (hor.buttonretur) {
                    mRetur.setVisibility(View.VISIBLE);
                } else {
                    mRetur.setVisibility(View.GONE);
                }
                // Return history is shown, and its adapter rebuilt, only when the list is
                // non-empty. This branch only ever makes the container visible.
                if (hor.histretur.size() > 0) {
                    Log.d(TAG, "success: " + new Gson().toJson(hor.histretur));
                    mContainerRetur.setVisibility(View.VISIBLE);
                    mReturAdapter = new ReturExchangeAdapter(hor.histretur, HistoryOrderDetailActivity.this);
                    mListRetur.setAdapter(mReturAdapter);
                }
                // The virtual-account box uses the payment type as its bank label.
                if (hor.noVA != null && !hor.noVA.isEmpty()) {
                    mContainerVA.setVisibility(View.VISIBLE);
                    mNomorVA.setText(hor.noVA);
                    mLabelBank.setText(hor.cart.typepay);
                }
                // ratingcode is read from the raw JSON rather than from the Gson object. If cart
                // or codecart is absent, the JSONException is caught and ratingcode keeps its
                // previous value.
                try {
                    JSONObject jsonParent = new JSONObject(crypt.decrypt(body.replace("\"", ""), token.access_token.substring(0, 16)));
                    JSONObject jsonObject = jsonParent.getJSONObject("cart");
                    ratingcode = jsonObject.getString("codecart");
                    System.out.println("ratingcode= " + ratingcode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (hor.cart.nocart != null && !hor.cart.nocart.isEmpty()) {
                    mNoInvoice.setText(hor.cart.nocart);
                }

                if (hor.buttonrating) {
                    rating.setVisibility(View.VISIBLE);
                } else {
                    rating.setVisibility(View.GONE);
                }

                // Each copied item gets the order's idtab and a tab title. When the order's
                // tabtitle, in any case, is not "umum", its first character is kept and the rest
                // is lowercased, so "ELEKTRONIK" becomes "Elektronik". Otherwise the item's own
                // tipeorder is used with its first letter uppercased, so "reguler" becomes
                // "Reguler".
                cartDet = new ArrayList<>(hor.cartdet);
                for (CartItem cart : cartDet) {
                    cart.idtab = hor.cart.idtab;
                    if (!hor.cart.tabtitle.toLowerCase().equals("umum")) {
                        cart.tabtitle = hor.cart.tabtitle.substring(0, 1) + hor.cart.tabtitle.substring(1).toLowerCase();
                    } else {
                        cart.tabtitle = cart.tipeorder.substring(0, 1).toUpperCase() + cart.tipeorder.substring(1);
                    }
                }

                // Flat row list for DeliveryOrderAdapter. Each delivery order adds a header, then
                // its dodet rows, then a footer, then a plain Object separator. Two orders with 3
                // and 1 items give 1+3+1+1 + 1+1+1+1 = 10 entries.
                List<Object> itemHistoryOrderAll = new ArrayList<>();

                ItemHistoryOrderHeader historyOrderHeader;
                ItemHistoryOrderFooter itemHistoryOrderFooter;

                for (HistoryDeliveryOrder deliveryOrder : hor.DO) {
                    historyOrderHeader = new ItemHistoryOrderHeader();
                    // labeldo1 joins dowh and dojk with ": ", and statusOrder below joins
                    // statuskonfirm and statusdo with " - ".
                    historyOrderHeader.labeldo1 = deliveryOrder.dowh + ": " + deliveryOrder.dojk;
                    historyOrderHeader.labeldo2 = deliveryOrder.asaltujuankrm;
                    historyOrderHeader.kurir = deliveryOrder.kurir;
                    historyOrderHeader.city = deliveryOrder.city;
                    historyOrderHeader.codesupp = deliveryOrder.codesupp;
                    historyOrderHeader.supp = deliveryOrder.dowh;
                    historyOrderHeader.idtab = deliveryOrder.idtab;
                    historyOrderHeader.linktopage = deliveryOrder.linktopage;
                    historyOrderHeader.pic = deliveryOrder.logotoko;
                    historyOrderHeader.statusOrder = deliveryOrder.statuskonfirm + " - " + deliveryOrder.statusdo;
                    itemHistoryOrderAll.add(historyOrderHeader);
                    itemHistoryOrderAll.addAll(deliveryOrder.dodet);

                    itemHistoryOrderFooter = new ItemHistoryOrderFooter();
                    // The footer amounts arrive as strings and are parsed here with
                    // Double.valueOf. The footer also carries the button flags and the idcart and
                    // idshipp values copied from the delivery order.
                    itemHistoryOrderFooter.ongkir = Double.valueOf(deliveryOrder.ongkirmentahdo);
                    itemHistoryOrderFooter.discOngkir = Double.valueOf(deliveryOrder.ongkirdiscdo);
                    itemHistoryOrderFooter.subtotal = Double.valueOf(deliveryOrder.totalpricedo);
                    itemHistoryOrderFooter.statusKirim = deliveryOrder.statkrm;
                    itemHistoryOrderFooter.resi = deliveryOrder.resido;
                    itemHistoryOrderFooter.btnkonfirmasi = deliveryOrder.btnkonfirmasi;
                    itemHistoryOrderFooter.codecart = deliveryOrder.idcart;
                    itemHistoryOrderFooter.idshipp = deliveryOrder.idshipp;
                    itemHistoryOrderFooter.btn_tracking = deliveryOrder.btn_tracking;
                    itemHistoryOrderFooter.insurancedo = deliveryOrder.insurancedo;
                    itemHistoryOrderFooter.totalbvdo = deliveryOrder.totalbvdo;

                    itemHistoryOrderFooter.show_keterangan_pickup = deliveryOrder.show_keterangan_pickup;
                    itemHistoryOrderFooter.show_keterangan_kirim = deliveryOrder.show_keterangan_kirim;
                    itemHistoryOrderFooter.keterangan_kirim = deliveryOrder.keterangan_kirim;
                    itemHistoryOrderFooter.keterangan_pickup = deliveryOrder.keterangan_pickup;


                    itemHistoryOrderAll.add(itemHistoryOrderFooter);
                    // Empty item used as separator between delivery orders
                    itemHistoryOrderAll.add(new Object());
                }

                // The adapter gets the row list, the base URL and this activity, which implements
                // DeliveryOrderAdapter.DeliveryOrderListener.
                DeliveryOrderAdapter adapter = new DeliveryOrderAdapter(itemHistoryOrderAll, HistoryOrderDetailActivity.this, hor.baseurl);
                rv_historydetail.setAdapter(adapter);


                paymentTypeText.setText(hor.cart.typepay);

                paymentTypeDescText.setText(hor.infopay);
                // Bold is applied when the flag is set. No branch here resets the typeface.
                if (hor.isboldinfopay) {
                    paymentTypeDescText.setTypeface(null, Typeface.BOLD);
                }
                statPayText.setText(hor.cart.statpay);

                // The fee row appears only for a positive fee and is labelled "Fee " plus the
                // payment type. Money uses one pattern throughout: format with US grouping and no
                // decimals, then swap commas for dots. So 1234567.5 rounds half-up to "1,234,568",
                // becomes "1.234.568", and is then placed into the R.string.price template.
                if (Double.valueOf(hor.cart.fee) > 0) {
                    feeText.setVisibility(View.VISIBLE);
                    labelFeeText.setVisibility(View.VISIBLE);
                    feeText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(hor.cart.fee)).replace(",", ".")));
                    String fee = "Fee " + hor.cart.typepay;
                    labelFeeText.setText(fee);
                } else {
                    feeText.setVisibility(View.GONE);
                    labelFeeText.setVisibility(View.GONE);
                }


                // Recipient fields are copied as they come from cartsend.
                ShippingAddress userAddress = hor.cartsend;
                userText.setText(userAddress.name);
                phoneText.setText(userAddress.ph);
                addressText.setText(userAddress.addr);
                postText.setText(userAddress.post);
                provText.setText(userAddress.prov);
                cityText.setText(userAddress.city);
                kecText.setText(userAddress.kecamatan);
                infoText.setText(userAddress.info);
                //harus integer
                shippingFeeText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(hor.cart.ongkir)).replace(",", ".")));
                klikmarketShippingFeeText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(hor.cart.ongkirkm)).replace(",", ".")));
                // Below 1 the row is hidden.
                if (Double.valueOf(hor.cart.ongkirkm) < 1) {
                    klikmarketShippingFeeText.setVisibility(View.GONE);
                    klikmarketShippingLabel.setVisibility(View.GONE);
                }
                //harus integer
                subTotalText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(hor.cart.totalprice)).replace(",", ".")));
                // totalpoint must be a whole-number string for Integer.valueOf. The point rows,
                // and the fixed-point row when fixpoint is non-empty, are only made visible here
                // and never hidden, so they keep the layout's starting state when there are no
                // points.
                if (Integer.valueOf(hor.cart.totalpoint) > 0) {
                    labelSubTotalPoint.setVisibility(View.VISIBLE);
                    subTotalPointText.setVisibility(View.VISIBLE);
                    String point = hor.cart.totalpoint + " Poin";
                    subTotalPointText.setText(point);
                    if (!hor.cart.fixpoint.isEmpty()) {
                        fixPointText.setVisibility(View.VISIBLE);
                        String pointText = hor.cart.fixpoint + " Poin";
                        fixPointText.setText(pointText);
                    }

                }
                // The extra-price rows are likewise only made visible, and only for a positive
                // totaladdprice.
                if (Double.valueOf(hor.cart.totaladdprice) > 0) {
                    labelSubTotalAddPriceText.setVisibility(View.VISIBLE);
                    subTotalAddPriceText.setVisibility(View.VISIBLE);
                    subTotalAddPriceText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(hor.cart.totaladdprice)).replace(",", ".")));
                }
                //harus integer
                fixPriceText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(hor.cart.fixprice)).replace(",", ".")));
                if (!hor.cart.notefree.isEmpty()) {
                    noteFreeText.setVisibility(View.VISIBLE);
                    noteFreeText.setText(hor.cart.notefree);
                } else {
                    noteFreeText.setVisibility(View.GONE);
                }
                // The wallet and reward rows show only when the value is non-empty and not exactly
                // "0". A value such as "0.00" passes this check and shows a zero amount.
                if (!hor.cart.wallet.isEmpty() && !hor.cart.wallet.equals("0")){
                    mConWallet.setVisibility(View.VISIBLE);
                    walletText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(hor.cart.wallet)).replace(",", ".")));
                } else {
                    mConWallet.setVisibility(View.GONE);
                }
                if (!hor.cart.wallet_coin.isEmpty() && !hor.cart.wallet_coin.equals("0")){
                    mConReward.setVisibility(View.VISIBLE);
                    mKlikReward.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(hor.cart.wallet_coin)).replace(",", ".")));
                } else {
                    mConReward.setVisibility(View.GONE);
                }
                // A non-null order type shows the type row, with " - Dropshipping" appended when
                // the dropshipper flag is set.
                if(hor.cart.tipeorder != null){
                    tipeOrderText.setVisibility(View.VISIBLE);
                    if(hor.cart.dropshipper){
                        tipeOrderText.setText(hor.cart.tipeorder + " - Dropshipping");
                    } else {
                        tipeOrderText.setText(hor.cart.tipeorder);
                    }
                    labelTipeOrderText.setVisibility(View.VISIBLE);
                }
                if(hor.show_alamat_pengiriman){
                    text_alamat_pengiriman.setVisibility(View.VISIBLE);
                    alamat_pengiriman.setVisibility(View.VISIBLE);
                }else{
                    text_alamat_pengiriman.setVisibility(View.GONE);
                    alamat_pengiriman.setVisibility(View.GONE);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();

                // Only 401 or 403 logs the user out and restarts NavActivity on a cleared task.
                // Other statuses, and network errors with no response, only dismiss the dialog,
                // leaving the views unfilled.
                if (error.getResponse() != null && error.getResponse().getStatus() != 0) {
                    int resCode = error.getResponse().getStatus();
                    if (resCode == 401 || resCode == 403) {
                        SharedPreferenceCredentials pref = new SharedPreferenceCredentials(HistoryOrderDetailActivity.this);
                        pref.logoutUser();
                        Intent intent = new Intent(HistoryOrderDetailActivity.this, NavActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Logs content in 4000-character pieces, because Logcat truncates long messages. Each call
     * logs one piece and recurses on the rest, so 9000 characters log as 4000, 4000 and 1000.
     */
    void largeLog(String tag, String content) {
        if (content.length() > 4000) {
            Log.d(tag, content.substring(0, 4000));
            largeLog(tag, content.substring(4000));
        } else {
            Log.d(tag, content);
        }
    }





    /**
     * Called by a delivery row's confirm button. It only shows the receipt confirmation dialog;
     * nothing is sent until the user agrees.
     */
    @Override
    public void onBConfirmClick(String codeCart, String idShipp) {
        Log.d("devuser", codeCart + " " + idShipp + "   " );
        showDialogConfirm(codeCart, idShipp);
    }

    /**
     * Shows tracking for one shipment, identified by cart code and shipment id, in a bottom sheet
     * tagged "Lacak".
     */
    @Override
    public void onLacakClick(String codeCart, String idShipp) {
        BottomSheetTrackingFragment.newInstance(codeCart, idShipp).show(getSupportFragmentManager(), "Lacak");
    }

    /**
     * Only the positive button goes on to confirmOrder. The negative button has no listener and
     * just closes the dialog.
     */
    private void showDialogConfirm(String codeCart, String idShipp) {
        new AlertDialog.Builder(this, R.style.AlertDialogtheme)
                .setTitle("Konfirmasi Barang")
                .setMessage("Saya telah memastikan bahwa produk telah saya terima dan tidak ada masalah. Saya tidak akan mengajukan pengembalian barang atau dana setelah ini")
                .setPositiveButton("Konfirmasi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        confirmOrder(codeCart, idShipp);
                    }
                })
                .setNegativeButton("Nanti Saja", null)
                .show();
    }

    /**
     * Confirms receipt of one shipment. It sends codecart and idshipp, encrypted like the other
     * requests, under a non-cancelable progress dialog.
     */
    private void confirmOrder(String codeCart, String idShipp) {
        requestDialog = ProgressDialog.show(HistoryOrderDetailActivity.this, "", "Loading..");
        requestDialog.setCancelable(false);
        Log.d("devuser", codeCart + idShipp + "   " );
        ConfirmOrderRequest orderRequest = new ConfirmOrderRequest();
        orderRequest.codecart =  codeCart;
        orderRequest.idshipp =  idShipp;
        Log.d("devuser", new Gson().toJson(orderRequest));

        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).confirmOrder(new TypedString(crypt.encrypt(new Gson().toJson(orderRequest), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                TypedByteArray res = ((TypedByteArray) response.getBody());
                String body = new String(res.getBytes());
                largeLog("show", crypt.decrypt(body.replace("\"", ""), token.access_token.substring(0, 16)));
                ResponseGeneral responseGeneral = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), token.access_token.substring(0, 16)), ResponseGeneral.class);
                // The server's msg is shown whether or not the reply is valid.
                Toast.makeText(HistoryOrderDetailActivity.this, responseGeneral.msg, Toast.LENGTH_SHORT).show();
                // After a valid confirmation this screen closes and the order list opens over a
                // rebuilt back stack with NavActivity as its parent. CLEAR_TASK clears the
                // existing task first, so back does not return to the old detail.
                if(responseGeneral.valid){
                    finish();
                    TaskStackBuilder.create(HistoryOrderDetailActivity.this).addParentStack(NavActivity.class).addNextIntent(new Intent(HistoryOrderDetailActivity.this, HistoryOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK)).startActivities();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Failures close the dialog and show a general error message.
                requestDialog.dismiss();
                Toast.makeText(HistoryOrderDetailActivity.this, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
