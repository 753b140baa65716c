/*
 * Builds and shows the order-confirmation screen for the cart held in Constants.cartItems. It
 * sends the cart lines, price type, destination, user and price to the confirmCourier endpoint as
 * an encrypted JSON string, then fills the address card, totals and a flat list of delivery-order
 * headers, cart items and footers for DeliveryOrderConfirmAdapter2. Courier choices made in
 * KurirFragment and insurance toggles from the adapter write into both items and mCodeDet, and a
 * courier change sends the request again. mCodeDet, the list the server last returned, is what the
 * confirm button passes to ConfirmOrderActivity, and the button stays disabled until a valid
 * response has arrived.
 */
package com.nordeto.market.confirmOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.cart.CartActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.ShippingAddress;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.helper.ShowcaseViewHelper;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.confirmOrder.item.CourierItem;
import com.nordeto.market.confirmOrder.item.DeliveryOrderFooter;
import com.nordeto.market.confirmOrder.item.DeliveryOrderHeader;
import com.nordeto.market.reglt.ConfirmOrderRegLtActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Acts as its own KurirListener for the adapter and as the listener for KurirFragment, so courier
 * and insurance events come back to this activity and update the shared item lists.
 */
public class ConfirmOrderStep1Activity extends AppCompatActivity implements DeliveryOrderConfirmAdapter2.KurirListener, KurirFragment.OnFragmentInteractionListener {

    private static final String TAG = "ConfirmOrder";
    Button confirmButton;
    RecyclerView rv_confirm;
    TextView userText, phoneText, addressText, cityText,kecText, postText, infoText, subTotalText, labelSubTotalPoint, subTotalPointText,labelFeeText,feeText, labeltotaladdText, totalAddPrice;
    TextView fixPriceText, labelFixPoint, fixPointText, shippingFeeText, noteText, provText, totalWeight;
    /**
     * The empty defaults let onCreate tell a missing extra apart with isEmpty and fall back to
     * Constants or preferences.
     */
    String typePrice = "", sendto = "", user = "";
    /**
     * Zero means no price extra was received; onCreate then parses Constants.price instead.
     */
    int price = 0;
    /**
     * Set from the displayed final price after each successful response; onAsuransiCheck adds
     * insurance to this base, so toggling insurance never piles up on an already increased total.
     */
    double grandtotal = 0;
    /**
     * Sum of every delivery order's totalbvdo from the latest response, reset to zero before each
     * rebuild.
     */
    private double total_bv = 0;
    /**
     * Sent with the request and forwarded to the next screen only when non-null and non-empty.
     */
    private String lifetimeID = "";
    boolean confirm = false;
    /**
     * Part of the preference key "hasShot41" that decides whether the showcase hint still has to
     * be shown.
     */
    long shotId = 41;
    CardView alamatAll;
    /**
     * items is a copy of the global cart, and codedet is the request payload from the intent. When
     * the intent gives no lines, codedet becomes the same list object as items.
     */
    List<CartItem> items, codedet;

    private NestedScrollView scrollConfirmOrder;

    private AccessToken token;
    private SharedPreferenceCredentials pref;

    ProgressDialog requestDialog;


    DeliveryOrderConfirmAdapter2 adapter;
    /**
     * Mixed-type rows for the adapter. Each delivery order adds a DeliveryOrderHeader, its
     * matching CartItem objects, a DeliveryOrderFooter and a plain Object used as padding.
     */
    List<Object> dos;

    /**
     * Starts empty and is replaced only by a non-empty codeproductdet from a valid response.
     * Courier and insurance changes are written into it by list position.
     */
    private List<CartItem> mCodeDet;

    /**
     * Holds this activity so the lambda-free callback can pass it to the adapter built inside the
     * Retrofit callback.
     */
    private DeliveryOrderConfirmAdapter2.KurirListener mListener;

    /**
     * Container for KurirFragment. Its visibility decides whether back closes the courier picker
     * or leaves the screen.
     */
    @BindView(R.id.frameKurir)
    FrameLayout mFrameKurir;

    @BindView(R.id.total_bv)
    TextView mTotalBV;

    @BindView(R.id.con_total_bv)
    ConstraintLayout mConTotalBV;

    @BindView(R.id.totalasuransi)
    TextView mTotalAsuransi;

    @BindView(R.id.conTotalAsuransi)
    ConstraintLayout mConAsuransi;

    @BindView(R.id.lifetimeid)
    TextView mLifetimeID;

    @BindView(R.id.con_lifetime)
    ConstraintLayout mConLifetime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: call");
        setContentView(R.layout.activity_confirm_order_step1);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // getSupportActionBar is used only when the layout provides a toolbar, which avoids a null
        // action bar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Atur Pesanan");
        }

        pref = new SharedPreferenceCredentials(this);
        // The access token supplies both the auth for RestGenerator and, through its first 16
        // characters, the key for CryptoCustom.
        token = pref.getToken();

        // Keeps codedet as an empty list when there are no extras, so the isEmpty check below
        // picks the fallback path.
        codedet = new ArrayList<>();


        Bundle bundle = getIntent().getExtras();

        Log.d(TAG, "onCreate:  Masuk confirm step 1");

        // Values from the previous screen override the defaults. price uses getInt, so a missing
        // key gives 0.
        if (bundle != null) {
            typePrice = bundle.getString("typeprice");
            user = bundle.getString("user");
            sendto = bundle.getString("sendto");
            codedet = new Gson()
                    .fromJson(bundle.getString("codedet"), new TypeToken<List<CartItem>>() {
                    }.getType());
            lifetimeID = bundle.getString("lifetimeid");
            price = bundle.getInt("price");
        }

        // Kept empty until the server answers, so the insurance and courier handlers skip writing
        // to it by the size guard.
        mCodeDet = new ArrayList<>();

        mListener = this;

        scrollConfirmOrder = findViewById(R.id.scroll_confirm_order);

        userText = findViewById(R.id.userName);
        phoneText = findViewById(R.id.userPhone);
        addressText = findViewById(R.id.userAddress);
        postText = findViewById(R.id.userPost);
        provText = findViewById(R.id.userProv);
        cityText = findViewById(R.id.userCity);
        infoText = findViewById(R.id.userInfo);
        kecText = findViewById(R.id.userKec);

        shippingFeeText = findViewById(R.id.ongkir);

        subTotalText = findViewById(R.id.totalprice);

        labelSubTotalPoint = findViewById(R.id.totalpointlabel);
        subTotalPointText = findViewById(R.id.totalpoint);

        fixPriceText = findViewById(R.id.fixprice);
        labelFixPoint = findViewById(R.id.fixpointlabel);
        fixPointText = findViewById(R.id.fixpoint);

        noteText = findViewById(R.id.confirm_note);

        labelFeeText = findViewById(R.id.confirmOrder_feeLabel);
        feeText = findViewById(R.id.confirmOrder_fee);


        labeltotaladdText = findViewById(R.id.totaladdlabel);
        totalWeight = findViewById(R.id.totalweightitem);
        totalAddPrice = findViewById(R.id.totaladdprice);
        shippingFeeText = findViewById(R.id.ongkir);

        alamatAll = findViewById(R.id.alamat_all);
        rv_confirm = findViewById(R.id.rv_confirm_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_confirm.setLayoutManager(layoutManager);
        rv_confirm.setNestedScrollingEnabled(false);
        items=new ArrayList<>();

        // Works on a snapshot of the global cart. Later edits to the CartItem objects still change
        // the shared instances, because only the list is new.
        items.addAll(Constants.cartItems);

        // With an empty cart no request is sent, and the screen stays with the confirm button
        // disabled.
        if (!items.isEmpty()) {
            if (user.isEmpty()) {
                pref = new SharedPreferenceCredentials(this);
                user = pref.getUserName();
            }

            // Subtotals are computed before codedet takes over items, so the request carries
            // subtot for every line. Because onCreate runs on the UI thread, runOnUiThread
            // executes the loop right away, before getConfirmBuy.
            if (codedet.isEmpty()) {
                calculatesubtot();
                codedet = items;
            }

            if (typePrice.isEmpty()) {
                typePrice = Constants.typeprice;
            }

            // Integer.parseInt throws NumberFormatException if Constants.price is not a plain
            // integer string.
            if (price == 0) {
                price = Integer.parseInt(Constants.price);
            }

            getConfirmBuy(codedet, typePrice, sendto, user, price);
        }

        confirmButton = findViewById(R.id.buttonConfirm);
        // Enabled only in the success path of getConfirmBuy, so the next screen is never started
        // without a server-validated mCodeDet.
        confirmButton.setEnabled(

                false);

        confirmButton.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // confirm works as a busy flag. While it is true, a tap shows a toast and does
                // nothing else.
                if (confirm) {
                    Toast.makeText(ConfirmOrderStep1Activity.this, "Proses sedang berjalan", Toast.LENGTH_SHORT).show();
                } else {
                    CartTransact cartTransact = new CartTransact(ConfirmOrderStep1Activity.this);
                    // Re-reads the stored cart through CartTransact at tap time instead of
                    // trusting items, so a cart emptied meanwhile blocks navigation.
                    int count = cartTransact.countAll();
                    if (count < 1) {
                        Toast.makeText(ConfirmOrderStep1Activity.this, "keranjang kosong", Toast.LENGTH_SHORT).show();
                    } else {
                            // Recomputes subtot on items before leaving. The extras below,
                            // however, carry mCodeDet, the server's copy of the lines.
                            calculatesubtot();

                            Intent intent = new Intent(ConfirmOrderStep1Activity.this, ConfirmOrderActivity.class);
                            intent.putExtra("sendto", sendto);
                            intent.putExtra("user", user);
                            intent.putExtra("typeprice", typePrice);
                            intent.putExtra("price", price);
                            // ConfirmOrderActivity receives the lines as a JSON string, just as
                            // this screen reads codedet from its own extras.
                            intent.putExtra("codedet", new Gson().toJson(mCodeDet));
                            if (lifetimeID != null && !lifetimeID.isEmpty()) {
                                intent.putExtra("lifetimeid", lifetimeID);
                            }
                            startActivity(intent);
                    }
                }
            }
        });


    }



    /**
     * Shows a one-time hint pointing at the confirm button, pinned top-right with 16 dp margins in
     * a 400×150 dp box. It is skipped once the "hasShot41" preference is true, and the helper
     * receives shotId to tie the hint to that key.
     */
    private void showShowcaseView() {
        SharedPreferences prefShowcase = getSharedPreferences(
                "showcase_internal", Context.MODE_PRIVATE);
        if (!prefShowcase.getBoolean("hasShot" + shotId, false)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            int margin = DensityUtils.dpToPx(16);
            layoutParams.setMargins(margin, margin, margin, margin);

            int width = DensityUtils.dpToPx(400);
            int height = DensityUtils.dpToPx(150);

            // Asks the button's parent to bring the button into view, so the hint has a visible
            // target inside the scroll view.
            confirmButton.getParent().requestChildFocus(confirmButton, confirmButton);
            ShowcaseViewHelper.setShowcaseView(this, new ViewTarget(confirmButton),
                    width, height,
                    null,
                    "Pilih metode pembayaran, lalu tekan tombol \"Konfirmasi\" maka barang akan segera dikirm", getString(R.string.oke), layoutParams,
                    v -> {
                        ShowcaseViewHelper.hideShowcase();
                        // After the hint is dismissed, the page scrolls back to the top so the
                        // address card is visible again.
                        scrollConfirmOrder.smoothScrollTo(0, 0);
                    }, shotId);
        }
    }

    /**
     * Sets each item's subtot to normalprice times qty, stored as a String. For example,
     * normalprice "15000" and qty "3" give "45000.0". A non-numeric field throws
     * NumberFormatException.
     */
    void calculatesubtot() {
        runOnUiThread(() -> {
            for (int i = 0; i < items.size(); i++) {
                double subTotal = Double.valueOf(items.get(i).normalprice) * Integer.valueOf(items.get(i).qty);
                items.get(i).subtot = String.valueOf(subTotal);
            }
        });


    }

    /**
     * Request code 1 with RESULT_OK sends the user to CartActivity and clears the task, so back
     * does not return to this confirmation flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, CartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }

    }

    /**
     * For each item, sale-price entries with point below 1 set normalprice, and any other entry
     * sets specialprice, point and addprice. When several entries fall into a group, the last one
     * wins. An item with no point-free entry gets normalprice "0.0".
     */
    void calculatePrice() {
        runOnUiThread(() -> {
            for (int i = 0; i < items.size(); i++) {
                String price = "", point = "";
                double normalprice = 0;
                String addprice = "";
                for (int j = 0; j < items.get(i).saleprice.size(); j++) {
                    if (Integer.valueOf(items.get(i).saleprice.get(j).point) < 1) {
                        normalprice = Double.valueOf(items.get(i).saleprice.get(j).price);
                    } else {
                        price = items.get(i).saleprice.get(j).price;
                        point = items.get(i).saleprice.get(j).point;
                        addprice = items.get(i).saleprice.get(j).addprice;
                    }
                }

                items.get(i).normalprice = String.valueOf(normalprice);
                items.get(i).specialprice = price;
                items.get(i).point = point;
                items.get(i).addprice = addprice;
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sends the order lines to confirmCourier and rebuilds the whole screen from the answer. It is
     * called once from onCreate and again after each courier choice. While it runs, a
     * non-cancelable progress dialog blocks input.
     */
    void getConfirmBuy(final List<CartItem> codeproductdet, final String typeprice, final String dest, String user, final int price) {
        requestDialog= ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        ConfirmReq conf = new ConfirmReq();
        conf.codeproductdet = codeproductdet;
        conf.typeprice = typeprice;
        conf.sendto = dest;
        conf.user = user;
        conf.price = price;
        // idtab always comes from global Constants, not from the caller.
        conf.idtab = Constants.idtab;
        if (lifetimeID != null && !lifetimeID.isEmpty()) {
            conf.lifetimeid = lifetimeID;
        }
        // unquote nested JSON values so the server receives plain arrays/objects
        // Gson writes string fields that hold JSON as quoted and escaped text. For example
        // "sendto":"{\"name\":\"A\"}" loses its backslashes and then its outer quotes, giving
        // "sendto":{"name":"A"}. Every backslash in the payload is removed, including any inside
        // ordinary text values, after Gson's HTML escapes are turned back into their characters.
        String pjsn = ConfirmOrderActivity.unquote(new Gson().toJson(conf));
        System.out.println("confirm tester " + pjsn);
        CryptoCustom crypt = new CryptoCustom();
        // The JSON payload is encrypted with the first 16 characters of the access token and sent
        // as a TypedString. A token shorter than 16 characters makes substring throw before any
        // request is made.
        RestGenerator.createService(MyApi.class,token).confirmCourier(new TypedString(crypt.encrypt(pjsn, token.access_token.substring(0, 16))),new Callback<Response>()
                {
                    @Override
                    public void success(Response result, Response response){
                        // The body is read as raw bytes. Every double quote is stripped before
                        // decryption, because the ciphertext arrives as a quoted JSON string, and
                        // the same key decrypts it.
                        String r = new String(((TypedByteArray) result.getBody()).getBytes());
                        Log.d("show output confirmCourier", crypt.decrypt(r.replace("\"", ""), token.access_token.substring(0, 16)));
                        ConfirmBuyResponse output =new Gson().fromJson(crypt.decrypt(r.replace("\"", ""), token.access_token.substring(0, 16)), ConfirmBuyResponse.class);
                        // When validdata is false, nothing on screen is updated. An alert shows
                        // the server message, and OK closes the activity.
                        if(output.validdata){
                            if (output.codeproductdet != null && !output.codeproductdet.isEmpty()) {
                                // Only a non-empty list replaces mCodeDet, so an empty
                                // codeproductdet keeps the previous lines for the confirm button.
                                mCodeDet = output.codeproductdet;
                            }

                            if (output.lifetimeid != null && !output.lifetimeid.isEmpty()) {
                                mLifetimeID.setText(output.lifetimeid);
                                mConLifetime.setVisibility(View.VISIBLE);
                            } else {
                                mConLifetime.setVisibility(View.GONE);
                            }

                            // The address card is filled from the sendto JSON that was sent, not
                            // from the response, so it always matches the request destination.
                            ShippingAddress item = new Gson().fromJson(dest, ShippingAddress.class);
                            userText.setText(item.name);
                            phoneText.setText(item.ph);
                            addressText.setText(item.addr);
                            postText.setText(item.post);
                            provText.setText(item.prov);
                            cityText.setText(item.city);
                            kecText.setText(item.kecamatan);

                            // An empty info hides the row. A non-empty info sets the text but does
                            // not undo an earlier GONE.
                            if (item.info.isEmpty()) {
                                infoText.setVisibility(View.GONE);
                            } else {
                                infoText.setText(item.info);
                            }


                            // Thousands separators are switched to dots. For example, an ongkir of
                            // 15000 formats as "15,000" and is shown as "15.000" inside the price
                            // string.
                            shippingFeeText.setText(getString(R.string.price, String.format(Locale.US, "%,d", output.ongkir).replace(",", ".")));
                            // Price type "1" adds only the normal subtotal and ongkir. For
                            // example, 200000 plus 15000 gives "215.000".
                            if (typeprice.equals("1")) {
                                subTotalText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Constants.subtotalNormal).replace(",",".")));

                                fixPriceText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", (Constants.subtotalNormal + output.ongkir)).replace(",",".")));


                            } else if (typeprice.equals("2")) {
                                // Price type "2" reveals the point labels and shows
                                // Constants.subtotalpoint as both subtotal and final points.
                                labelSubTotalPoint.setVisibility(View.VISIBLE);
                                labelFixPoint.setVisibility(View.VISIBLE);
                                subTotalPointText.setVisibility(View.VISIBLE);
                                subTotalPointText.setText(String.valueOf(Constants.subtotalpoint));
                                // The add-price row appears only for a positive add-on total. It
                                // is still included in the final sum below, where a zero adds
                                // nothing.
                                if (Constants.subtotaladdprice > 0) {
                                    labeltotaladdText.setVisibility(View.VISIBLE);
                                    totalAddPrice.setVisibility(View.VISIBLE);
                                    totalAddPrice.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Constants.subtotaladdprice).replace(",",".")));
                                }
                                subTotalText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Constants.subtotalSale).replace(",",".")));
                                // The final price is sale subtotal plus add price plus ongkir. For
                                // example, 100000 plus 5000 plus 15000 gives "120.000".
                                fixPriceText.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", (Constants.subtotalSale + Constants.subtotaladdprice + output.ongkir)).replace(",",".")));
                                fixPointText.setVisibility(View.VISIBLE);
                                String point = String.valueOf(Constants.subtotalpoint) + " poin";
                                fixPointText.setText(point);
                            }


                            // Recovers the number from the displayed text by removing "Rp " and
                            // every dot. For example, "Rp 120.000" becomes 120000.0. This works
                            // only while the price string starts with "Rp " and uses dots solely
                            // as separators.
                            grandtotal = Double.valueOf(fixPriceText.getText().toString().replace("Rp ", "").replace(".", ""));

                            noteText.setText(Constants.note);
                            String weight = output.weight + " Kg";
                            totalWeight.setText(weight);

                            // Either branch sets the visibility explicitly, so the card returns
                            // after a later response reshows it.
                            if (!output.show_alamat_pengiriman) {
                                alamatAll.setVisibility(View.GONE);
                            } else if (output.show_alamat_pengiriman) {
                                alamatAll.setVisibility(View.VISIBLE);
                            }

                            // The dialog is dismissed and the button enabled before the list is
                            // built, so the user can confirm while the rows are still being set
                            // up.
                            requestDialog.dismiss();
                            confirmButton.setEnabled(true);

                            showShowcaseView();

                            // The row list and the bonus total are rebuilt from scratch on every
                            // response, so a repeated request after a courier change replaces old
                            // rows instead of adding to them.
                            dos = new ArrayList<>();
                            total_bv = 0;
                            // Each delivery order yields header, items, footer and padding, in
                            // that order. The adapter receives them as one flat list.
                            for (DeliveryOrderConfirm deliveryOrderConfirm : output.listdo) {

                                // Null or empty totalbvdo values are skipped, and a non-numeric
                                // one throws NumberFormatException.
                                if (deliveryOrderConfirm.totalbvdo != null && !deliveryOrderConfirm.totalbvdo.isEmpty()) {
                                    total_bv += Double.valueOf(deliveryOrderConfirm.totalbvdo);
                                }

                                DeliveryOrderHeader deliveryOrderHeader = new DeliveryOrderHeader();
                                deliveryOrderHeader.labeldo1 = deliveryOrderConfirm.labeldo1;
                                deliveryOrderHeader.labeldo2 = deliveryOrderConfirm.labeldo2;
                                deliveryOrderHeader.kurir = deliveryOrderConfirm.kurir;
                                deliveryOrderHeader.cod = deliveryOrderConfirm.keterangancod;
                                deliveryOrderHeader.pic = deliveryOrderConfirm.logotoko;
                                deliveryOrderHeader.linktopage = deliveryOrderConfirm.linktopage;
                                deliveryOrderHeader.city = deliveryOrderConfirm.city;
                                deliveryOrderHeader.codesupp = deliveryOrderConfirm.codesupp;
                                deliveryOrderHeader.supp = deliveryOrderConfirm.supp;
                                deliveryOrderHeader.idtab = deliveryOrderConfirm.idtab;
                                deliveryOrderHeader.listcourier = deliveryOrderConfirm.listcourier;
                                deliveryOrderHeader.listidproduct = deliveryOrderConfirm.listidproduct;
                                dos.add(deliveryOrderHeader);

                                // Items are matched by comparing each listidproduct entry with the
                                // item id as a string. Order follows listidproduct, and an id with
                                // no cart item adds no row.
                                for (int i = 0; i < deliveryOrderConfirm.listidproduct.size(); i++) {
                                    for (int a = 0; a < items.size(); a++) {
                                        if (deliveryOrderConfirm.listidproduct.get(i).equals(String.valueOf(items.get(a).id))) {
                                            // The server's courier and warehouse are copied onto
                                            // the item only when present, so a blank
                                            // courierchoosen keeps a choice made locally.
                                            if (deliveryOrderConfirm.courierchoosen!=null && !deliveryOrderConfirm.courierchoosen.isEmpty() ){
                                                items.get(a).courierchoosen=deliveryOrderConfirm.courierchoosen;
                                            }
                                            if (deliveryOrderConfirm.id_warehouse!=null) {
                                                items.get(a).idwarehouse=deliveryOrderConfirm.id_warehouse;
                                            }
                                            // The same CartItem object goes into the rows, so
                                            // later edits to items show in the adapter.
                                            dos.add(items.get(a));
                                        }
                                    }
                                }
                                DeliveryOrderFooter deliveryOrderFooter = new DeliveryOrderFooter();
                                deliveryOrderFooter.ongkir = deliveryOrderConfirm.ongkirmentahdo;
                                deliveryOrderFooter.weightkgdo = deliveryOrderConfirm.weightkgdo;
                                deliveryOrderFooter.discOngkir = deliveryOrderConfirm.ongkirdiscdo;
                                deliveryOrderFooter.totalPrice = deliveryOrderConfirm.totalpricedo;
                                deliveryOrderFooter.insurance = deliveryOrderConfirm.insurance;
                                deliveryOrderFooter.listidproduct = deliveryOrderConfirm.listidproduct;
                                deliveryOrderFooter.labelongkir = deliveryOrderConfirm.keteranganongkir;
                                deliveryOrderFooter.totalbvdo = deliveryOrderConfirm.totalbvdo;

                                deliveryOrderFooter.show_keterangan_pickup = deliveryOrderConfirm.show_keterangan_pickup;
                                deliveryOrderFooter.show_keterangan_kirim = deliveryOrderConfirm.show_keterangan_kirim;
                                deliveryOrderFooter.keterangan_kirim = deliveryOrderConfirm.keterangan_kirim;
                                deliveryOrderFooter.keterangan_pickup = deliveryOrderConfirm.keterangan_pickup;

                                dos.add(deliveryOrderFooter);
                                // A bare Object serves as the spacer row after each delivery
                                // order.
                                Object padding = new Object();
                                dos.add(padding);
                            }

                            // The bonus total row shows only when the summed value is non-zero,
                            // formatted without the currency prefix.
                            if (total_bv != 0) {
                                mTotalBV.setText(StringUtils.convertMoneyWithoutRp(ConfirmOrderStep1Activity.this,total_bv));
                                mConTotalBV.setVisibility(View.VISIBLE);
                            } else {
                                mConTotalBV.setVisibility(View.GONE);
                            }

                            // A new adapter replaces the old one on each valid response, and it
                            // receives the typeprice used for this request along with the server's
                            // baseurl.
                            adapter = new DeliveryOrderConfirmAdapter2(dos, typeprice, mListener, output.baseurl);
                            rv_confirm.setAdapter(adapter);
                        }else{
                            // The progress dialog must be dismissed here too, because it is
                            // non-cancelable and would otherwise block the screen.
                            requestDialog.dismiss();
                            AlertDialog alertDialog = new AlertDialog.Builder(
                                    ConfirmOrderStep1Activity.this, R.style.AlertDialogtheme).create();
                            alertDialog.setTitle("Terjadi Kesalahan");
                            alertDialog.setMessage(output.message);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK", (dialog, which) -> {
                                alertDialog.dismiss();
                                ConfirmOrderStep1Activity.this.finish();
                            });
                            alertDialog.show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        requestDialog.dismiss();
                        error.printStackTrace();
                        // Any failure closes the screen with a message; the 401/403 check below still runs.
                        Toast.makeText(ConfirmOrderStep1Activity.this,"Terjadi Kesalahan",Toast.LENGTH_SHORT).show();
                        ConfirmOrderStep1Activity.this.finish();
                     RequestTokenGuestIfTokenUserDeleted(error);
                    }
                }

        );
    }

    /**
     * A 401 or 403 response logs the user out and opens NavActivity as a fresh task. Other
     * failures and errors without a response do nothing here.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError error){
        if (error.getResponse() != null) {
            // A status of 0 is skipped, so only real HTTP codes can trigger a logout.
            if (error.getResponse().getStatus() != 0) {
                int res = error.getResponse().getStatus();
                if (res == 401 || res == 403) {
                    SharedPreferenceCredentials pref = new SharedPreferenceCredentials(ConfirmOrderStep1Activity.this);
                    pref.logoutUser();

                    Intent intent = new Intent(this, NavActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onKurirClick(DeliveryOrderHeader deliveryOrderHeader, List<String> codeproduct) {
        mFrameKurir.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(
                R.id.frameKurir,
                KurirFragment.newInstance(new Gson().toJson(deliveryOrderHeader.listcourier),
                        new Gson().toJson(codeproduct), "", "", "")
        );
        transaction.commit();
    }

    @Override
    public void onAsuransiCheck(boolean isAsuransiCheck, List<String> codeproduct) {
        // The flags are changed only when codedet has lines, but the total below is recomputed
        // either way.
        if (!codedet.isEmpty()) {
            for (int i = 0; i < codeproduct.size(); i++) {
                for (int a = 0; a < items.size(); a++) {
                    if (codeproduct.get(i).equals(String.valueOf(items.get(a).id))) {
                        items.get(a).is_insurance = isAsuransiCheck;
                        if (a < mCodeDet.size()) mCodeDet.get(a).is_insurance = isAsuransiCheck;
                    }
                }
            }
        }

        // Sums insurancedo over all footers in dos. Null values count as zero, and a non-numeric
        // string throws.
        double insur = 0;
        for (Object object : dos) {
            if (object instanceof DeliveryOrderFooter) {
                Log.d(TAG, "onAsuransiCheck: " + new Gson().toJson(object));
                if (((DeliveryOrderFooter) object).insurancedo != null) {
                    insur += Double.valueOf(((DeliveryOrderFooter) object).insurancedo);
                }
            }
        }
        // With no positive insurance the row is hidden, and the final price falls back to
        // grandtotal.
        if (insur > 0) {
            mConAsuransi.setVisibility(View.VISIBLE);
            mTotalAsuransi.setText(StringUtils.convertMoney(this, insur));
        } else {
            mConAsuransi.setVisibility(View.GONE);
        }

        // Always shows grandtotal plus insurance, so repeated toggles never add up on the
        // displayed value.
        fixPriceText.setText(StringUtils.convertMoney(this, (grandtotal + insur)));
    }

    @Override
    public void onNoteClick(String note, String url) {
        // Shows the note and URL in a bottom dialog under the tag "Note Asuransi".
        ConfirmOrderRegLtActivity.BottomDialogConfirm.newInstance(note, url).show(getSupportFragmentManager(), "Note Asuransi");
    }

    @Override
    public void onBackPressed() {
        // When the courier picker is open, back only hides the frame and removes the fragment, and
        // the activity stays.
        if (mFrameKurir.getVisibility()==View.VISIBLE) {
            mFrameKurir.setVisibility(View.GONE);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameKurir);
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUpdate(String listIsiKeranjang, CourierItem detailKurir, String pos, String shippingID) {
        mFrameKurir.setVisibility(View.GONE);
        // An empty product list or a null courier only closes the picker, with no data change and
        // no new request.
        if (!listIsiKeranjang.isEmpty() && detailKurir != null) {

            List<String> isiKeranjang = new ArrayList<>();
            isiKeranjang.clear();
            // The product codes come back as a JSON array of strings and are matched with item ids
            // by string comparison.
            List<String> isiKeranjangSementara = new Gson().fromJson(listIsiKeranjang, new TypeToken<List<String>>() {
            }.getType());
            isiKeranjang.addAll(isiKeranjangSementara);
            Log.d(TAG, "onUpdate: " + new Gson().toJson(isiKeranjang) + "  " + isiKeranjang.size());
            for (int i = 0; i < isiKeranjang.size(); i++) {
                for (int a = 0; a < items.size(); a++) {
                    // Every mCodeDet position within range has is_insurance reset on each pass,
                    // not only the matched ones, so a courier change drops insurance for all
                    // lines.
                    if (a < mCodeDet.size()) mCodeDet.get(a).is_insurance = false;
                    if (isiKeranjang.get(i).equals(String.valueOf(items.get(a).id))) {
                        items.get(a).courierchoosen = detailKurir.id;
                        // A blank warehouse id keeps the item's current warehouse. The courier id
                        // is always replaced.
                        if (detailKurir.id_warehouse!=null && !detailKurir.id_warehouse.isEmpty()) {
                            items.get(a).idwarehouse = detailKurir.id_warehouse;
                            if (a < mCodeDet.size()) mCodeDet.get(a).idwarehouse=detailKurir.id_warehouse;
                        }
                       if (a < mCodeDet.size()) mCodeDet.get(a).courierchoosen = detailKurir.id;
                    }
                }
            }
            // The insurance row is hidden at once, since the new response rebuilds footers and
            // totals.
            mConAsuransi.setVisibility(View.GONE);
            // Resends mCodeDet, which holds the new courier choices, so the server recalculates
            // shipping. If mCodeDet is still empty, an empty line list is sent.
            getConfirmBuy(mCodeDet, typePrice, sendto, user, price);
        }
    }
}
