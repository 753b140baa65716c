/*
 * Shows one tab's cart as delivery orders (CartDO) holding CartItem lines, and passes the ticked
 * lines on to payment. Each resume reads the stored rows matching the intent's tabtitle and idtab,
 * sends them encrypted through checkProduct, and rebuilds cartDOS from the reply after dropping
 * zero-quantity lines and copying local row ids onto it. CartDoAdapter draws one card per order
 * with a nested CartItemAdapter over the same CartItem objects, so checkbox, quantity and schedule
 * edits reach the totals, getCartItems and the saving in onStop. Checkout runs through login and
 * checkNumber's phone check before PaymentChooserActivity opens.
 */
package com.nordeto.market.cart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.HistoryVoucher;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.NumberVerif;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.helper.ShowcaseViewHelper;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.login.LoginActivity;
import com.nordeto.market.toko.TokoActivity;
import com.nordeto.market.userprofile.InputMobileNumberActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class CartActivity extends BaseActivity {
    private static final String TAG = "CartActivity";
    /**
     * Outer adapter over cartDOS; its getCartItems() yields only the ticked lines, which checkout
     * passes on and onStop and checkNumber write back to the local store.
     */
    private CartDoAdapter adapter;
    ProgressDialog requestDialog;
    CartTransact transact;
    ImageView cartEmptyImage;
    RecyclerView rv_carts;
    /**
     * Running sum filled by the activity's calculateSubtotal from the server reply; onResume sets
     * it back to 0 so each reload starts a fresh sum before it is shown and copied to
     * Constants.subtotalNormal.
     */
    double price = 0;
    Button nextButton;

    @BindView(R.id.lifetimeid)
    TextView mLifetimeID;
    CardView total;
    TextView subTotalText;
    TextView voucherBannerText;
    EditText kodePromoText;
    ConstraintLayout promoCodeLayout;

    /**
     * JSON array of this tab's stored rows, sent as codeproductdet by checkProduct; it keeps its
     * previous value when CartTransact returns null.
     */
    String codedet = "";
    String tipeOrder = "";
    /**
     * Filter keys read from the intent extras in onResume; only stored rows with equal tabtitle
     * and idtab belong to this cart.
     */
    String tabtitle = "", idtab = "";
    /**
     * Stored rows of this tab as loaded in onResume; the lines in checkProduct's reply are matched
     * against it by codedet and jadwal, both to delete zero-quantity rows and to copy row ids.
     */
    List<CartItem> cartItemList;
    @BindView(R.id.select_all)
    CheckBox mSelectAll;
    @BindView(R.id.total_bv)
    TextView mTotalBV;
    @BindView(R.id.con_total_bv)
    ConstraintLayout mConTotalBV;
    /**
     * Handed to CartDoAdapter by reference, so checkProduct refills it in place with clear and
     * addAll and removeAt edits it directly; assigning a new list object here would leave the
     * adapter showing the old one.
     */
    private List<CartDO> cartDOS = new ArrayList<>();
    private String mBaseUrl = "";
    /**
     * Suffix of the preference key that records whether the checkout hint was shown, giving the
     * key hasShot37.
     */
    long shotId = 37;
    /**
     * Last non-empty lifetimeid among this tab's stored rows; it goes out with checkProduct and is
     * passed on to PaymentChooserActivity.
     */
    private String lifetimeID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Must follow setContentView, because binding looks the @BindView fields up in the
        // inflated layout.
        ButterKnife.bind(this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
            getSupportActionBar().setTitle("Keranjang Belanja");
        }

        cartEmptyImage = findViewById(R.id.cart_empty);
        total = findViewById(R.id.total);

        subTotalText = findViewById(R.id.cart_prod_subtotal);
        voucherBannerText = findViewById(R.id.cart_banner);
        promoCodeLayout = findViewById(R.id.promoCartLayout);
        // Hidden from the start; only ticking the checkbox routed to itemClicked shows it.
        promoCodeLayout.setVisibility(View.GONE);
        kodePromoText = findViewById(R.id.cart_kode_promo);

        nextButton = findViewById(R.id.nextButton);
        // Checkout refuses an empty selection or any line with qty "0", publishes the ticked
        // lines, then needs a login and the phone check before payment opens.
        nextButton.setOnClickListener(view -> {

            StringUtils.longLog(new Gson().toJson(adapter.getCartItems()));
            if (adapter != null) {
                // getCartItems returns only ticked lines, so this message also appears when lines
                // exist but none is ticked.
                if (adapter.getCartItems().isEmpty()) {
                    Toast.makeText(CartActivity.this, "keranjang kosong 14", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                for (CartItem item :
                        adapter.getCartItems()) {
                    // Quantities are strings; a line can hold exactly "0" because the quantity
                    // watcher writes "0" into an emptied field, while the minus button stops at 1.
                    if (item.qty.equals("0")) {
                        Toast.makeText(CartActivity.this, "Terdapat produk dengan jumlah 0",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // The ticked lines are handed to later screens through this static field, not
                // through the intent.
                Constants.cartItems = adapter.getCartItems();
                SharedPreferenceCredentials sharedPreferenceCredentials =
                        new SharedPreferenceCredentials(CartActivity.this);
                // A guest is sent to log in first; onActivityResult picks up request code 1 and
                // then continues with checkNumber.
                if (!sharedPreferenceCredentials.isLoggedIn()) {
                    Intent i = new Intent(CartActivity.this, LoginActivity.class);
                    startActivityForResult(i, 1);
                } else {
                    checkNumber(sharedPreferenceCredentials.getUserName(), getToken());
                }
            }
        });
        showShowcase();

        rv_carts = findViewById(R.id.rv_carts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rv_carts.setLayoutManager(layoutManager);
        rv_carts.setNestedScrollingEnabled(false);
        // cartDOS is still empty here; the list fills when checkProduct's reply arrives.
        adapter = new CartDoAdapter(cartDOS, this);
        rv_carts.setAdapter(adapter);
        // The click has already toggled the box, so its new state decides: ticked marks every line
        // of every order, unticked clears them all.
        mSelectAll.setOnClickListener(view -> {
            if (mSelectAll.isChecked()) {
                checkAllItem();
            } else {
                uncheckAllItem();
            }
        });

    }

    /**
     * Marks every line of every order as ticked, then notifyDataSetChanged rebinds each order
     * card, whose bind also refreshes its nested line list and checkboxes.
     */
    private void checkAllItem() {
        for (CartDO cartDO : cartDOS) {
            if (cartDO.proddet.size() > 0) {
                for (CartItem cartItem : cartDO.proddet) {
                    cartItem.isChecked = true;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Counterpart of checkAllItem; clears isChecked on every item and rebinds.
     */
    private void uncheckAllItem() {
        for (CartDO cartDO : cartDOS) {
            if (cartDO.proddet.size() > 0) {
                for (CartItem cartItem : cartDO.proddet) {
                    cartItem.isChecked = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The hint around the checkout button appears only while the flag for shotId is false or
     * absent in the showcase_internal preferences; this method only reads that flag.
     */
    private void showShowcase() {
        SharedPreferences preferences = getSharedPreferences("showcase_internal", Context.MODE_PRIVATE);
        boolean hasShot = preferences.getBoolean("hasShot" + shotId, false);
        Log.d("SHOWCASE", "showShowcase: " + hasShot);
        if (!hasShot) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // 16 dp converted to pixels for the current screen density, used as the margin on all
            // four sides of the hint text.
            int margin = DensityUtils.dpToPx(16);
            params.setMargins(margin, margin, margin, margin);

            // Asks the button's parent to bring the button into view before the hint is anchored
            // on it.
            nextButton.getParent().requestChildFocus(nextButton, nextButton);
            ShowcaseViewHelper.setShowcaseView(this, new ViewTarget(nextButton),
                    DensityUtils.dpToPx(400), DensityUtils.dpToPx(150), null,
                    "Klik tombol \"Selesaikan Belanja\" untuk menyelesaikan belanja\n" +
                            "\n" +
                            "atau\n" +
                            "\n" +
                            "klik tombol \"Kembali\" untuk kembali berbelanja",
                    getString(R.string.oke), params, view -> ShowcaseViewHelper.hideShowcase(), shotId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so values from an earlier intent never linger; a missing extra leaves
        // null, which equals no stored row's tabtitle or idtab.
        tipeOrder = "";
        idtab = "";
        tabtitle = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tipeOrder = extras.getString("tipe");
            idtab = extras.getString("idtab");
            tabtitle = extras.getString("tabtitle");
        }
        transact = new CartTransact(this);
        List<CartItem> items = transact.all();
        cartItemList = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Keeps only the rows of this tab, in stored order.
                if (items.get(i).tabtitle.equals(tabtitle) && items.get(i).idtab.equals(idtab)) {
                    cartItemList.add(items.get(i));
                    // The last matching row with a non-empty lifetimeid wins; when none has one,
                    // the value from an earlier resume stays.
                    if (items.get(i).lifetimeid != null && !items.get(i).lifetimeid.isEmpty()) {
                        lifetimeID = items.get(i).lifetimeid;
                    }
                }
            }
            // HTML escaping is off so characters such as < > & = stay literal in the JSON instead
            // of being written as unicode escapes.
            codedet = new GsonBuilder().disableHtmlEscaping().create().toJson(cartItemList);
        }
        // The Callback form of the request returns at once; the reply arrives later and ends the
        // dialog shown below, either through getHistVoucher or directly.
        checkProduct(codedet, getToken());
        requestDialog = ProgressDialog.show(CartActivity.this, "", "Loading..");
        // Cleared before the reply's calculateSubtotal adds to it, so a second resume does not add
        // onto the previous total.
        price = 0;
        requestDialog.setCancelable(true);
        // Published for later screens through a static field.
        Constants.tipeorder = tipeOrder;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Writes each ticked line back to the local store so edited quantities and schedules
        // survive leaving the screen; unticked lines are not written.
        if (adapter != null && adapter.getCartItems() != null)
            this.runOnUiThread(() -> {
                for (int i = 0; i < adapter.getCartItems().size(); i++)
                    transact.update(adapter.getCartItems().get(i));
            });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the code used when LoginActivity is launched from the checkout button; any other
        // result, such as a cancelled login, leaves the cart as it is.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                checkNumber(new SharedPreferenceCredentials(CartActivity.this).getUserName(),
                        getToken());
            }
        }
    }

    /**
     * Acts only on an HTTP 401 or 403 reply: it logs the user out and restarts at NavActivity in a
     * fresh task. Errors with no response, a status of 0, and every other status are ignored.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError error) {
        if (error.getResponse() != null)
            if (error.getResponse().getStatus() != 0) {
                int statusCode = error.getResponse().getStatus();
                if (statusCode == 401 || statusCode == 403) {
                    // user token rejected: clear the session and restart as guest
                    new SharedPreferenceCredentials(CartActivity.this).logoutUser();
                    Intent i = new Intent(CartActivity.this, NavActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            }
    }

    /**
     * Sends the user name encrypted with the first 16 characters of at.access_token, so the token
     * must be at least 16 characters long or substring throws. The reply's ver field decides the
     * next screen: empty opens the mobile number entry, anything else saves the ticked lines and
     * opens payment.
     */
    void checkNumber(String user, final AccessToken at) {
        final NumberVerif nver = new NumberVerif();
        nver.username = user;
        final CryptoCustom c = new CryptoCustom();
        Log.d(TAG, "checkNumber: " + new Gson().toJson(nver));
        RestGenerator.createServiceUser(MyApi.class, at).verifPhone(new TypedString(c.encrypt(new Gson().toJson(nver),
                at.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                // The body is read as raw bytes and every double quote is stripped, leaving the
                // bare encrypted text that decrypt takes before Gson parses the result.
                TypedByteArray res = (TypedByteArray) response.getBody();
                String body = new String(res.getBytes());
                NumberVerif ver = new Gson().fromJson(c.decrypt(body.replace("\"", ""),
                        at.access_token.substring(0, 16)), NumberVerif.class);
                Intent i;
                if (ver.ver.isEmpty()) {
                    i = new Intent(CartActivity.this, InputMobileNumberActivity.class);
                    startActivity(i);
                } else {
                    // Saves the ticked lines first, so PaymentChooserActivity finds current
                    // quantities and schedules in the store.
                    for (int j = 0; j < adapter.getCartItems().size(); j++) {
                        transact.update(adapter.getCartItems().get(j));
                    }
                    i = new Intent(CartActivity.this, PaymentChooserActivity.class);
                    // The promo text is passed even while its entry layout is hidden, so it can be
                    // an empty string.
                    i.putExtra("promocode", kodePromoText.getText().toString());
                    i.putExtra("idtab", idtab);
                    i.putExtra("lifetimeid", lifetimeID);
                    startActivity(i);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                // Every failure keeps the user on this screen; only a 401 or 403 reply also logs
                // out.
                error.printStackTrace();
                RequestTokenGuestIfTokenUserDeleted(error);
            }
        });
    }

    /**
     * Sends the stored rows and lifetimeID to the server and rebuilds the cart from the reply:
     * empty-state visibility, zero-quantity cleanup, row-id matching, totals and BV. On success
     * the loading dialog is closed by getHistVoucher for a named user, or at the end of this
     * callback for a guest.
     */
    void checkProduct(String codeproductdet, final AccessToken at) {
        CartItems ci = new CartItems();
        ci.codeproductdet = codeproductdet;
        ci.lifetimeid = lifetimeID;
        final CryptoCustom c = new CryptoCustom();
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(ci);
        // Gson stores codeproductdet as a quoted string, so three replaces turn it into a nested
        // array: {"codeproductdet":"[{\"a\":1}]"} loses its backslashes, then the quote before [
        // and the quote after ] go, giving {"codeproductdet":[{"a":1}]}.
        String data = json.replace("\\", "");
        String j = data.replace("\"[", "[");
        String allData = j.replace("]\"", "]");
        Log.d("showw", allData);
        System.out.println("checkProduct=" + allData);
        RestGenerator.createService(MyApi.class, at).
                checkProd(new TypedString(c.encrypt(allData, at.access_token.substring(0, 16))),
                        new Callback<Response>() {
                            @Override
                            public void success(Response response, Response response2) {
                                TypedByteArray res = (TypedByteArray) response.getBody();
                                String body = new String(res.getBytes());
                                Log.d("showw", c.decrypt(body.replace("\"", ""),
                                        getToken().access_token.substring(0, 16)));
                                final CartResNew crn = new Gson().fromJson(c.decrypt(body.replace(
                                        "\"", ""),
                                        getToken().access_token.substring(0, 16)),
                                        CartResNew.class);

                                // Setting the base URL rebinds every card, so logos and pictures
                                // load from the root the server names.
                                adapter.setmBaseUrl(crn.baseurl);
                                // An empty reply shows the empty-cart image and hides the list,
                                // totals, select-all box and a visible greeting.
                                if (crn.listdo.isEmpty()) {
                                    cartEmptyImage.setVisibility(View.VISIBLE);
                                    total.setVisibility(View.GONE);
                                    rv_carts.setVisibility(View.GONE);
                                    total.setVisibility(View.GONE);
                                    mSelectAll.setVisibility(View.GONE);
                                    if (mLifetimeID != null) if (mLifetimeID.getVisibility() ==
                                            View.VISIBLE)
                                        mLifetimeID.setVisibility(View.GONE);
                                } else {
                                    cartEmptyImage.setVisibility(View.GONE);
                                    total.setVisibility(View.VISIBLE);
                                    rv_carts.setVisibility(View.VISIBLE);
                                    mSelectAll.setVisibility(View.VISIBLE);
                                }
                                // Copies the reply's lifetimeid onto each order; getCartItems
                                // later copies a non-empty one onto every line of that order.
                                for (CartDO item : crn.listdo) {
                                    item.lifetimeid = crn.lifetimeid;
                                }
                                // Queued through runOnUiThread before the block below, so price is
                                // already summed when that block formats it.
                                calculateSubtotal(crn.listdo);
                                runOnUiThread(() -> {
                                    if (crn.listdo.size() > 0) {
                                        // For each stored row, removes every reply line with qty
                                        // below 1 that has the same codedet and jadwal and deletes
                                        // that stored row, then drops orders left without lines.
                                        // Example: stored row id 7 with codedet A and jadwal X,
                                        // and a reply line A/X with qty "0", leads to
                                        // transact.delete("7") and removal of that line.
                                        for (int i = 0; i < cartItemList.size(); i++) {
                                            // remove qty = 0
                                            for (int j = 0; j < crn.listdo.size(); j++) {
                                                for (int k = 0; k < crn.listdo.get(j).proddet.size(); k++) {
                                                    if (crn.listdo.get(j).proddet.size() > 0 &&
                                                            Integer.valueOf(crn.listdo.get(j).proddet.get(k).qty) < 1) {
                                                        if (crn.listdo.get(j).proddet.get(k).codedet.equals(cartItemList.get(i).codedet)) {
                                                            if (crn.listdo.get(j).proddet.get(k).jadwal.equals(cartItemList.get(i).jadwal)) {
                                                                transact.delete(String.valueOf(cartItemList.get(i).id));
                                                                // k-- keeps the index on the element that slid into
                                                                // the removed slot, so the next line is not skipped;
                                                                // j-- below does the same for removed orders.
                                                                crn.listdo.get(j).proddet.remove(k--);
                                                            }
                                                        }
                                                    }
                                                }
                                                if (crn.listdo.get(j).proddet.size() <= 0)
                                                    crn.listdo.remove(j--);
                                            }
                                        }
                                        // set id sqlite to retrofit, for update qty global db
                                        for (int i = 0; i < cartItemList.size(); i++) {
                                            // Each reply line gets the id of the stored row with
                                            // equal codedet and jadwal; lines with no match keep
                                            // whatever id the reply gave, and when several rows
                                            // match, the last one wins.
                                            for (int j = 0; j < crn.listdo.size(); j++) {
                                                for (int k = 0; k < crn.listdo.get(j).proddet.size(); k++) {
                                                    if (crn.listdo.get(j).proddet.get(k).codedet.equals(cartItemList.get(i).codedet)) {
                                                        if (crn.listdo.get(j).proddet.get(k).jadwal.equals(cartItemList.get(i).jadwal)) {
                                                            crn.listdo.get(j).proddet.get(k).id = cartItemList.get(i).id;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        StringUtils.longLog(new Gson().toJson(crn.listdo));
                                        // The reply replaces cartDOS in place and every line
                                        // starts ticked, matching the select-all box set just
                                        // before.
                                        mSelectAll.setChecked(true);
                                        cartDOS.clear();
                                        cartDOS.addAll(crn.listdo);
                                        checkAllItem();

                                        mBaseUrl = crn.baseurl;
                                        // Stored for later screens; the nested calculateSubtotal
                                        // overwrites it with the sum of ticked lines whenever a
                                        // tick, quantity or deletion changes.
                                        Constants.subtotalNormal = price;
                                        // Format example: price 1234567.0 gives "1,234,567" in
                                        // Locale.US, the commas then become dots, "1.234.567", and
                                        // that fills the price string resource.
                                        subTotalText.setText(getString(R.string.price,
                                                String.format(Locale.US, "%,.0f", price).replace(",", ".")));

                                        // Only a non-null, non-empty grandtotalbv other than the
                                        // exact text "0" shows the BV row.
                                        if (crn.grandtotalbv != null && !crn.grandtotalbv.isEmpty() &&
                                                !crn.grandtotalbv.equals("0")) {
                                            mTotalBV.setText(StringUtils.convertMoneyWithoutRp(CartActivity.this,
                                                    Double.valueOf(crn.grandtotalbv)));
                                            mConTotalBV.setVisibility(View.VISIBLE);
                                        } else {
                                            mConTotalBV.setVisibility(View.GONE);
                                        }

                                        // A non-empty lifetimeid in the reply shows a greeting
                                        // with it; otherwise the label is hidden.
                                        if (crn.lifetimeid != null && !crn.lifetimeid.isEmpty()) {
                                            mLifetimeID.setText("Hi, " + crn.lifetimeid);
                                            mLifetimeID.setVisibility(View.VISIBLE);
                                        } else {
                                            mLifetimeID.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // The reply had no orders, so every stored row of this tab
                                        // is deleted.
                                        CartTransact ct = new CartTransact(CartActivity.this);
                                        if (cartItemList.size() > 0)
                                            for (int j = 0; j < cartItemList.size(); j++) {
                                                ct.delete("" + cartItemList.get(j).id);
                                            }
                                    }
                                });
                                SharedPreferenceCredentials sp = new SharedPreferenceCredentials(
                                        CartActivity.this);
                                // An empty user name means a guest; the voucher lookup is then
                                // skipped and the dialog closes here.
                                if (!sp.getUserName().isEmpty()) {
                                    getHistVoucher(sp.getUserName());
                                } else {
                                    requestDialog.dismiss();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On any failure the screen falls back to the empty-cart state,
                                // after a logout for a 401 or 403 reply.
                                error.printStackTrace();
                                requestDialog.dismiss();
                                RequestTokenGuestIfTokenUserDeleted(error);
                                cartEmptyImage.setVisibility(View.VISIBLE);
                                rv_carts.setVisibility(View.GONE);
                                total.setVisibility(View.GONE);
                                mSelectAll.setVisibility(View.GONE);
                                mLifetimeID.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * Tells whether any item in items has the given id; it scans the whole list without stopping
     * early and returns false for an empty list.
     */
    boolean checkExist(List<CartItem> items, int id) {
        boolean isKey = false;
        for (CartItem item : items) {
            if (item.id == id) {
                isKey = true;
            }
        }
        return isKey;
    }

    //    get history voucher transaction
    void getHistVoucher(String user) {
        // Asks the server for the user's voucher history, encrypted with the token's first 16
        // characters like the other requests, and closes the loading dialog on both success and
        // failure.
        HistoryVoucher histVoc = new HistoryVoucher();
        histVoc.user = user;
        final CryptoCustom crypt = new CryptoCustom();
        System.out.println("getHistVoucher=" + new Gson().toJson(histVoc));
        RestGenerator.createService(MyApi.class, getToken()).
                getHistVoucher(new TypedString(crypt.encrypt(new Gson().toJson(histVoc),
                                getToken().access_token.substring(0, 16))),
                        new Callback<Response>() {
                            @Override
                            public void success(Response response, Response response2) {
                                requestDialog.dismiss();
                                TypedByteArray res = (TypedByteArray) response.getBody();
                                String body = new String(res.getBytes());
                                StringUtils.longLog(crypt.decrypt(body.replace("\"", ""),
                                        getToken().access_token.substring(0, 16)));
                                HistoryVoucher hv = new Gson().fromJson(crypt.decrypt(
                                        body.replace("\"", ""),
                                        getToken().access_token.substring(0, 16)),
                                        HistoryVoucher.class);
                                // The banner shows only when the returned voucher value is
                                // non-empty; the text is set either way.
                                if (!hv.voucher.isEmpty()) {
                                    voucherBannerText.setText("Anda memiliki promo yang sedang " +
                                            "aktif");
                                    voucherBannerText.setVisibility(View.VISIBLE);
                                } else {
                                    voucherBannerText.setText("Anda memiliki promo yang sedang " +
                                            "aktif");
                                    voucherBannerText.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                requestDialog.dismiss();
                                error.printStackTrace();
                            }
                        });
    }

    /**
     * Fills in normal price, special price, point and add price of each item and adds
     * the item totals to the running price.
     *
     * @param data delivery orders returned by the server
     */
    private void calculateSubtotal(List<CartDO> data) {
        // Runs through the UI thread queue. For each line, the last saleprice entry with point
        // below 1 supplies the normal price and the last with point 1 or more supplies special
        // price, point and add price. Example: entries {point "0", price "10000"} and {point "5",
        // price "8000"} give normalprice "10000.0", specialprice "8000", point "5".
        runOnUiThread(() -> {
            for (int i = 0; i < data.size(); i++) {
                double newprice = 0;
                String price_special = "";
                String newpoint = "";
                String newaddprice = "";
                for (int j = 0; j < data.get(i).proddet.size(); j++) {
                    // check each condition sale
                    for (int l = 0; l < data.get(i).proddet.get(j).saleprice.size(); l++) {
                        if (Integer.valueOf(data.get(i).proddet.get(j).saleprice.get(l).point) < 1) {
                            // when price list
                            newprice = Double.valueOf(data.get(i).proddet.get(j).saleprice.get(l).price);
                        } else {
                            // when special price
                            price_special = data.get(i).proddet.get(j).saleprice.get(l).price;
                            newpoint = data.get(i).proddet.get(j).saleprice.get(l).point;
                            newaddprice = data.get(i).proddet.get(j).saleprice.get(l).addprice;
                        }
                    }
                    // String.valueOf of a double always carries a decimal part, such as "10000.0";
                    // later Double.valueOf calls read it back unchanged.
                    data.get(i).proddet.get(j).normalprice = String.valueOf(newprice);
                    data.get(i).proddet.get(j).specialprice = price_special;
                    data.get(i).proddet.get(j).point = newpoint;
                    data.get(i).proddet.get(j).addprice = newaddprice;
                    // modesaleprice 1 totals normal price times qty, any other value special price
                    // times qty; with qty "3" and normalprice "10000.0", 30000 is added to price.
                    if (data.get(i).proddet.get(j).modesaleprice == 1) {
                        price += Double.valueOf(data.get(i).proddet.get(j).normalprice) *
                                Integer.valueOf(data.get(i).proddet.get(j).qty);
                    } else {
                        price += Double.valueOf(data.get(i).proddet.get(j).specialprice) *
                                Integer.valueOf(data.get(i).proddet.get(j).qty);
                    }
                }
            }
        });
    }

    /**
     * Click handler for the promo checkbox: the promo code entry shows while the box is ticked and
     * hides when it is unticked.
     */
    public void itemClicked(View view) {
        //code to check if this checkbox is checked!
        CheckBox checkbox = (CheckBox) view;
        if (checkbox.isChecked()) promoCodeLayout.setVisibility(View.VISIBLE);
        else promoCodeLayout.setVisibility(View.GONE);
    }

    /**
     * One row per delivery order; its list is the activity's cartDOS object itself, so edits made
     * elsewhere only need a notify call here.
     */
    class CartDoAdapter extends RecyclerView.Adapter<CartDoAdapter.CartDoViewHolder> {
        private List<CartDO> doList;
        private Context context;
        /**
         * This field, not the activity's field of the same name, is the base URL that both this
         * adapter and the nested line adapter prepend to image paths.
         */
        private String mBaseUrl = "";

        public void setmBaseUrl(String mBaseUrl) {
            this.mBaseUrl = mBaseUrl;
            notifyDataSetChanged();
        }

        public CartDoAdapter(List<CartDO> doList, Context context) {
            this.doList = doList;
            this.context = context;
        }

        @NonNull
        @Override
        public CartDoAdapter.CartDoViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                 int viewType) {
            View vh = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.do_item_cart, parent, false);
            return new CartDoViewHolder(vh);
        }

        @Override
        public void onBindViewHolder(@NonNull CartDoViewHolder holder, final int position) {
            // Each bind refills the holder's shared line list and refreshes the nested adapter, so
            // a recycled card shows the new order's lines without building a new adapter.
            final CartDO eachDO = doList.get(position);
            holder.mTitle.setText(eachDO.labeldo);
            // Starts from the server's total for the order; the nested calculateSubtotal later
            // overwrites this view with the sum of the order's ticked lines.
            holder.mSubTotal.setText(StringUtils.convertMoney(context,
                    Double.valueOf(eachDO.totalpricedo)));

            // Same rule as the cart-wide BV: only a value that is non-null, non-empty and not the
            // exact text "0" shows the row.
            if (eachDO.totalbvdo != null && !eachDO.totalbvdo.isEmpty() && !eachDO.totalbvdo.equals(
                    "0")) {
                holder.mConBV.setVisibility(View.VISIBLE);
                holder.mTotalBV.setText(StringUtils.convertMoneyWithoutRp(context,
                        Double.valueOf(eachDO.totalbvdo)));
            } else {
                holder.mConBV.setVisibility(View.GONE);
            }
            // listProddet is the very list the nested adapter holds, so it is cleared and refilled
            // rather than replaced; afterwards it holds the same CartItem objects as
            // eachDO.proddet in the same order, which removeAt relies on.
            holder.listProddet.clear();
            holder.listProddet.addAll(eachDO.proddet);

            if (eachDO.labeldo2 != null && !eachDO.labeldo2.isEmpty()) {
                holder.mLabelDo2.setText(eachDO.labeldo2);
                holder.mLabelDo2.setVisibility(View.VISIBLE);
            } else {
                holder.mLabelDo2.setVisibility(View.GONE);
            }

            if (eachDO.logotoko != null && !eachDO.logotoko.isEmpty()) {
                holder.mLogoToko.setVisibility(View.VISIBLE);
                Glide.with(context).load(mBaseUrl + eachDO.logotoko).apply(new RequestOptions().fitCenter().centerCrop()).into(holder.mLogoToko);
            } else {
                holder.mLogoToko.setVisibility(View.GONE);
            }

            // Opens the store page only for orders with linktopage set; for other orders the click
            // does nothing.
            holder.mConToko.setOnClickListener(view -> {
                if (eachDO.linktopage) {
                    Intent intent = new Intent(context, TokoActivity.class);
                    intent.putExtra("code", eachDO.codesupp);
                    intent.putExtra("title", eachDO.labeldo);
                    intent.putExtra("image", eachDO.logotoko);
                    intent.putExtra("city", eachDO.city);
                    intent.putExtra("idtab", eachDO.idtab);
                    intent.putExtra("baseurl", mBaseUrl);
                    context.startActivity(intent);
                }
            });
            holder.adapter.notifyDataSetChanged();
        }

        /**
         * Collects the ticked lines of every order in display order. As a side effect it copies a
         * non-empty order lifetimeid onto each of that order's lines, ticked or not.
         */
        public List<CartItem> getCartItems() {
            List<CartItem> cartItems = new ArrayList<>();
            for (CartDO eachDo :
                    doList) {
                if (eachDo.proddet.size() > 0)
                    for (CartItem i :
                            eachDo.proddet) {
                        if (eachDo.lifetimeid != null && !eachDo.lifetimeid.isEmpty())
                            i.lifetimeid = eachDo.lifetimeid;
                        if (i.isChecked) {
                            cartItems.add(i);
                        }
                    }
            }
            return cartItems;
        }

        @Override
        public int getItemCount() {
            return doList.size();
        }

        /**
         * Lists one order's lines inside its card; _sub and _sub_bv are that card's subtotal and
         * BV views, and _parentVH locates the order in cartDOS through its adapter position.
         */
        class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder> {
            private List<CartItem> cartItems;
            private Context _context;
            CartDoViewHolder _parentVH;
            TextView _sub, _sub_bv;

            public CartItemAdapter(List<CartItem> cartItems, Context context,
                                   CartDoViewHolder parentVH, TextView sub, TextView sub_bv) {
                this.cartItems = cartItems;
                _context = context;
                this._parentVH = parentVH;
                _sub = sub;
                _sub_bv = sub_bv;
            }

            @Override
            public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View vh = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_cart, parent, false);
                return new CartItemViewHolder(vh);
            }

            @Override
            public void onBindViewHolder(final CartItemAdapter.CartItemViewHolder holder,
                                         final int position) {
                CartItem item = cartItems.get(position);
                // The stored flag is applied before this bind's listener is attached, so the box
                // shows the line's isChecked.
                holder.mCbPilih.setChecked(item.isChecked);
                // A change of checked state recomputes all totals; the click listener in the
                // holder is what writes isChecked on the line.
                holder.mCbPilih.setOnCheckedChangeListener((compoundButton, b) -> calculateSubtotal());

                // The BV badge reads the first saleprice entry, so every line needs at least one
                // entry.
                if (item.saleprice.get(0).bv != null && !item.saleprice.get(0).bv.isEmpty() && !item.saleprice.get(0).bv.equals("0")) {
                    holder.mBV.setVisibility(View.VISIBLE);
                    holder.mBV.setText("BV " + StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(item.saleprice.get(0).bv)));
                } else {
                    holder.mBV.setVisibility(View.GONE);
                }

                // The store header inside the line appears only for lines with linktopage; its
                // logo loads only when logotoko is non-empty.
                if (item.linktopage) {
                    holder.mContainerToko.setVisibility(View.VISIBLE);
                    holder.mToko.setText(item.supp);
                    if (!item.logotoko.isEmpty())
                        Glide.with(_context).load(mBaseUrl + item.logotoko).apply(new RequestOptions().fitCenter().centerCrop()).into(holder.mLogoToko);
                } else {
                    holder.mContainerToko.setVisibility(View.GONE);
                }

                holder.itemTitleText.setText(cartItems.get(position).title);
                // Price line: modesaleprice 1 shows normal price times qty; otherwise special
                // price times qty, plus point times qty in poin when modesalepoint2 is not 0.
                // Example: specialprice "8000", point "5", qty "2" gives 16000 shown as "16.000"
                // followed by " + 10 poin".
                if (cartItems.get(position).modesaleprice == 1) {
                    holder.itemPriceText.setText(_context.getString(R.string.price,
                            String.format(Locale.US, "%,.0f",
                                    Double.valueOf(cartItems.get(position).normalprice) *
                                            Integer.valueOf(cartItems.get(position).qty))
                                    .replace(",", ".")));
                } else {
                    if (cartItems.get(position).modesalepoint2 == 0) {
                        holder.itemPriceText.setText(_context.getString(R.string.price,
                                String.format(Locale.US, "%,.0f",
                                        Double.valueOf(cartItems.get(position).specialprice) *
                                                Integer.valueOf(cartItems.get(position).qty))
                                        .replace(",", ".")));
                    } else {
                        String newAddPrice;
                        newAddPrice = _context.getString(R.string.price,
                                String.format(Locale.US, "%,.0f",
                                        Double.valueOf(cartItems.get(position).specialprice) *
                                                Integer.valueOf(cartItems.get(position).qty))
                                        .replace(",", ".")) + " + " + (Integer.valueOf(cartItems.get(position).point) *
                                Integer.valueOf(cartItems.get(position).qty)) + " poin";
                        holder.itemPriceText.setText(newAddPrice);
                    }
                }
                // The second line shows special price plus points when both modesaleprice2 and
                // modesalepoint2 are 1 and modekomisi is 0. It shows commission times qty when
                // modekomisi is 1 and is hidden otherwise.
                if (cartItems.get(position).modesaleprice2 == 1 && cartItems.get(position).modesalepoint2 == 1 && cartItems.get(position).modekomisi == 0) {
                    holder.itemSpecialPriceText.setText(_context.getString(R.string.price,
                            String.format(Locale.US, "%,.0f",
                                    Double.valueOf(cartItems.get(position).specialprice) *
                                            Integer.valueOf(cartItems.get(position).qty))
                                    .replace(",", ".")) + " + " + (Integer.valueOf(cartItems.get(position).point) *
                            Integer.valueOf(cartItems.get(position).qty)) + " poin");
                    holder.itemSpecialPriceText.setVisibility(View.VISIBLE);
                } else if (cartItems.get(position).modekomisi == 1) {
                    holder.itemSpecialPriceText.setText("Komisi " + _context.getString(R.string.price,
                            String.format(Locale.US, "%,.0f",
                                    Double.valueOf(cartItems.get(position).komisi) *
                                            Integer.valueOf(cartItems.get(position).qty))
                                    .replace(",", ".")));
                    holder.itemSpecialPriceText.setVisibility(View.VISIBLE);
                } else {
                    holder.itemSpecialPriceText.setText("");
                    holder.itemSpecialPriceText.setVisibility(View.GONE);
                }
                // Only preorder lines get the schedule picker, which initSpinner fills from
                // jadwalkirim.
                if (cartItems.get(position).tipeorder.equals("preorder")) {
                    holder.scheduleSpinner.setVisibility(View.VISIBLE);
                    holder.scheduleLabel.setVisibility(View.VISIBLE);
                    initSpinner(holder.scheduleSpinner, position);
                } else {
                    holder.scheduleSpinner.setVisibility(View.GONE);
                    holder.scheduleLabel.setVisibility(View.GONE);
                }
                // Focus is dropped before setText so the quantity watcher, which acts only on a
                // focused field, skips this change.
                holder.cartItemQty.clearFocus();
                holder.cartItemQty.setText(cartItems.get(position).qty);
                holder.itemVariantText.setText(cartItems.get(position).variant);
                // The picture path is appended straight onto the base URL with no separator added.
                Glide.with(_context).load(mBaseUrl + cartItems.get(position).pic).apply(new RequestOptions().fitCenter().centerCrop()).into(holder.cartItempic);

                // Opens the product detail page; position is the one captured at bind time.
                holder.cartItempic.setOnClickListener(view -> {
                    Intent intent = new Intent(_context, DetailProductActivity.class);
                    intent.putExtra("code", cartItems.get(position).codeprod);
                    intent.putExtra("tipeorder", cartItems.get(position).tipeorder);
                    if (cartItems.get(position).idtab != null && !cartItems.get(position).idtab.isEmpty()) {
                        intent.putExtra("idtab", cartItems.get(position).idtab);
                    }
                    // The order is found in cartDOS through the parent card's current adapter
                    // position, and its lifetimeid is passed only when non-empty.
                    if (cartDOS.get(_parentVH.getAdapterPosition()).lifetimeid != null && !cartDOS.get(_parentVH.getAdapterPosition()).lifetimeid.isEmpty()) {
                        intent.putExtra("lifetimeid", cartDOS.get(_parentVH.getAdapterPosition()).lifetimeid);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(intent);
                });
                holder.itemTitleText.setOnClickListener(view -> {
                    Intent intent = new Intent(_context, DetailProductActivity.class);
                    intent.putExtra("code", cartItems.get(position).codeprod);
                    intent.putExtra("tipeorder", cartItems.get(position).tipeorder);
                    if (cartItems.get(position).idtab != null && !cartItems.get(position).idtab.isEmpty()) {
                        intent.putExtra("idtab", cartItems.get(position).idtab);
                    }
                    if (cartDOS.get(_parentVH.getAdapterPosition()).lifetimeid != null && !cartDOS.get(_parentVH.getAdapterPosition()).lifetimeid.isEmpty()) {
                        intent.putExtra("lifetimeid", cartDOS.get(_parentVH.getAdapterPosition()).lifetimeid);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(intent);
                });
                // Opens the line's store page with the same extras the order header sends, taken
                // from this line instead.
                holder.mContainerToko.setOnClickListener(view -> {
                    Intent intent = new Intent(_context, TokoActivity.class);
                    intent.putExtra("code", item.codesupp);
                    intent.putExtra("title", item.supp);
                    intent.putExtra("image", item.logotoko);
                    intent.putExtra("city", item.city);
                    intent.putExtra("idtab", item.idtab);
                    intent.putExtra("baseurl", mBaseUrl);
                    _context.startActivity(intent);
                });
                // Deletes the stored row by id, removes the line from this card and from its
                // order, and recomputes every total.
                holder.cartActionDeleteButton.setOnClickListener(view -> {
                    CartTransact transact = new CartTransact(_context);
                    transact.delete(String.valueOf(item.id));
                    removeAt(position);
                    calculateSubtotal();
                });
            }

            /**
             * Fills the picker only when jadwalkirim has entries. A saved jadwal is selected by
             * its text; without one, the picker's current selection after setAdapter is written
             * back to jadwal.
             */
            private void initSpinner(Spinner scheduleSpinner, int position) {
                if (cartItems.get(position).jadwalkirim != null && cartItems.get(position).jadwalkirim.length > 0) {
                    ArrayList<String> list = new ArrayList<>(Arrays.asList(cartItems.get(position).jadwalkirim));
                    ArrayAdapter<String> aa = new ArrayAdapter<String>(_context, R.layout.list_schedule, R.id.schedule, list);
                    scheduleSpinner.setAdapter(aa);
                    if (cartItems.get(position).jadwal != null) {
                        int spinnerPosition = aa.getPosition(cartItems.get(position).jadwal);
                        scheduleSpinner.setSelection(spinnerPosition);
                    } else {
                        cartItems.get(position).jadwal = scheduleSpinner.getSelectedItem().toString();
                    }
                }
            }

            /**
             * Removes the line at position from this card and from the order's proddet, which
             * works because both lists hold the same lines in the same order. An order left empty
             * is removed from cartDOS and the outer adapter notified; when no orders remain, the
             * empty-cart image shows and select-all and the greeting hide.
             */
            private void removeAt(int position) {
                cartItems.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, cartItems.size());
                cartDOS.get(_parentVH.getAdapterPosition()).proddet.remove(position);
                if (cartDOS.get(_parentVH.getAdapterPosition()).proddet.size() < 1) {
                    cartDOS.remove(_parentVH.getAdapterPosition());
                    CartActivity.this.adapter.notifyItemRemoved(_parentVH.getAdapterPosition());
                    CartActivity.this.adapter.notifyItemRangeChanged(_parentVH.getAdapterPosition(),
                            cartDOS.size());
                }

                if (CartActivity.this.adapter.getItemCount() < 1) {
                    cartEmptyImage.setVisibility(View.VISIBLE);
                    mSelectAll.setVisibility(View.GONE);
                    mLifetimeID.setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemCount() {
                return cartItems.size();
            }

            public List<CartItem> getCartItems() {
                return cartItems;
            }

            /**
             * Scans every order, not just this card, so the select-all box reflects the whole
             * cart.
             */
            private List<CartItem> getItemUnChecked() {
                List<CartItem> items = new ArrayList<>();
                items.clear();
                for (int i = 0; i < cartDOS.size(); i++) {
                    for (int j = 0; j < cartDOS.get(i).proddet.size(); j++) {
                        if (!cartDOS.get(i).proddet.get(j).isChecked) {
                            items.add(cartDOS.get(i).proddet.get(j));
                        }
                    }
                }
                return items;
            }

            /**
             * Posts four updates to the UI queue, so they run after the current click or text
             * change has finished: this card's subtotal and BV from its lines, then the cart's
             * subtotal and BV over cartDOS. Only ticked lines count; modesaleprice 1 uses
             * normalprice, any other value specialprice.
             */
            private void calculateSubtotal() {
                _sub.post(() -> {
                    double sub = 0;
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (cartItems.get(i).isChecked) {
                            if (cartItems.get(i).modesaleprice == 1)
                                sub += Double.valueOf(cartItems.get(i).normalprice) * Double.valueOf(cartItems.get(i).qty);
                            else sub += Double.valueOf(cartItems.get(i).specialprice) * Double.valueOf(cartItems.get(i).qty);
                        }
                    }
                    _sub.setText(_context.getString(R.string.price, String.format(Locale.US, "%,.0f", sub)).replace(",", "."));
                });
                _sub_bv.post(() -> {
                    double sub_bv = 0;
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (cartItems.get(i).isChecked) {
                            // A line whose first saleprice entry has no BV adds nothing.
                            if (cartItems.get(i).saleprice.get(0).bv != null && !cartItems.get(i).saleprice.get(0).bv.isEmpty())
                                sub_bv += Double.valueOf(cartItems.get(i).saleprice.get(0).bv) * Double.valueOf(cartItems.get(i).qty);
                        }
                    }
                    _sub_bv.setText(StringUtils.convertMoneyWithoutRp(_context, sub_bv));
                });
                subTotalText.post(() -> {
                    double g = 0;
                    for (int i = 0; i < cartDOS.size(); i++) {
                        for (int j = 0; j < cartDOS.get(i).proddet.size(); j++) {
                            if (cartDOS.get(i).proddet.get(j).isChecked) {
                                if (cartDOS.get(i).proddet.get(j).modesaleprice == 1)
                                    g += Double.valueOf(cartDOS.get(i).proddet.get(j).normalprice) * Double.valueOf(cartDOS.get(i).proddet.get(j).qty);
                                else g += Double.valueOf(cartDOS.get(i).proddet.get(j).specialprice) * Double.valueOf(cartDOS.get(i).proddet.get(j).qty);
                            }
                        }
                    }
                    // Overwrites the value checkProduct stored, so later screens see the current
                    // ticked-line total.
                    Constants.subtotalNormal = g;
                    subTotalText.setText(_context.getString(R.string.price, String.format(Locale.US, "%,.0f", g)).replace(",", "."));
                });
                // Writes the activity's cart-wide BV view, summing bv times qty over ticked lines,
                // using each line's first saleprice entry.
                mTotalBV.post(() -> {
                    double g = 0;
                    for (int i = 0; i < cartDOS.size(); i++) {
                        for (int j = 0; j < cartDOS.get(i).proddet.size(); j++) {
                            if (cartDOS.get(i).proddet.get(j).isChecked && cartDOS.get(i).proddet.get(j).saleprice.get(0).bv != null && !cartDOS.get(i).proddet.get(j).saleprice.get(0).bv.isEmpty())
                                g += Double.valueOf(cartDOS.get(i).proddet.get(j).saleprice.get(0).bv) * Double.valueOf(cartDOS.get(i).proddet.get(j).qty);
                        }
                    }
                    mTotalBV.setText(StringUtils.convertMoneyWithoutRp(_context, g));
                });
            }

            /**
             * Row of one cart line. Its listeners edit cartItems at getAdapterPosition(), the
             * position at event time, and after each quantity change rebuild the price lines and
             * recompute all totals.
             */
            class CartItemViewHolder extends RecyclerView.ViewHolder {
                TextView itemTitleText, itemPriceText, itemSpecialPriceText, itemVariantText;
                EditText cartItemQty;
                ImageView cartItempic;
                TextView plusButton, minButton;
                ImageButton cartActionDeleteButton;
                /**
                 * Lowest quantity the minus button steps down to.
                 */
                int min = 1;

                TextView scheduleLabel;
                Spinner scheduleSpinner;
                @BindView(R.id.containerToko)
                ConstraintLayout mContainerToko;
                @BindView(R.id.logoToko)
                CircleImageView mLogoToko;
                @BindView(R.id.toko)
                TextView mToko;
                @BindView(R.id.cb_pilih)
                CheckBox mCbPilih;
                @BindView(R.id.bv)
                TextView mBV;


                public CartItemViewHolder(View itemView) {
                    super(itemView);
                    // Fills the @BindView fields; the remaining views are found with findViewById
                    // below.
                    ButterKnife.bind(this, itemView);
                    itemTitleText = itemView.findViewById(R.id.confirm_prod_title);
                    itemPriceText = itemView.findViewById(R.id.confirm_prod_price);
                    itemSpecialPriceText = itemView.findViewById(R.id.confirm_prod_specialprice);
                    itemVariantText = itemView.findViewById(R.id.confirm_prod_variant);
                    cartItemQty = itemView.findViewById(R.id.confirm_prod_qty);
                    cartItempic = itemView.findViewById(R.id.confirm_prod_pic);
                    plusButton = itemView.findViewById(R.id.plusButton);
                    minButton = itemView.findViewById(R.id.minButton);
                    cartActionDeleteButton = itemView.findViewById(R.id.cart_button_clear);
                    scheduleLabel = itemView.findViewById(R.id.scheduleLabel);
                    scheduleSpinner = itemView.findViewById(R.id.scheduleSpinner);
                    cartItemQty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Only changes made while the field has focus are handled;
                            // onBindViewHolder clears focus before setting text, so its change is
                            // skipped.
                            if (cartItemQty.isFocused()) {
                                if (s.length() > 0) {
                                    if (s.length() > 1) {
                                        if (s.toString().startsWith("0")) {
                                            // Removes leading zeros but keeps the last digit:
                                            // "007" becomes "7" and "00" becomes "0". The setText
                                            // re-enters this watcher with the shorter text.
                                            cartItemQty.setText(s.toString().replaceFirst("^0+(?=.)", ""));
                                            cartItemQty.setSelection(cartItemQty.getText().length());
                                        }
                                    }

                                    //enable button
                                    minButton.setEnabled(true);
                                    minButton.setAlpha(1f);
                                    // The typed text becomes the line's qty, and the price lines
                                    // below are rebuilt from it.
                                    cartItems.get(getAdapterPosition()).qty =
                                            cartItemQty.getText().toString();
                                    String price;
                                    if (cartItems.get(getAdapterPosition()).modesaleprice == 1) {
                                        double normalPrice = Double.valueOf(cartItems.get(getAdapterPosition()).normalprice);
                                        price = _context.getString(R.string.price,
                                                String.format(Locale.US, "%,.0f",
                                                        normalPrice * Double.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                        .replace(",", "."));
                                    } else {
                                        if (cartItems.get(getAdapterPosition()).modesalepoint2 == 0) {
                                            double specialPrice = Double.valueOf(cartItems.get(getAdapterPosition()).specialprice);
                                            price = _context.getString(R.string.price,
                                                    String.format(Locale.US, "%,.0f",
                                                            specialPrice * Double.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                            .replace(",", "."));
                                        } else {
                                            price = _context.getString(R.string.price,
                                                    String.format(Locale.US, "%,.0f",
                                                            Double.valueOf(cartItems.get(getAdapterPosition()).specialprice) *
                                                                    Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                            .replace(",", ".")) + " + "
                                                    + (Integer.valueOf(cartItems.get(getAdapterPosition()).point) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty)) + " poin";
                                        }
                                    }
                                    itemPriceText.setText(price);
                                    // The second line is rewritten only in the two cases below;
                                    // otherwise it keeps the text onBindViewHolder gave it.
                                    if (cartItems.get(getAdapterPosition()).modesaleprice2 == 1 && cartItems.get(getAdapterPosition()).modesalepoint2 == 1) {
                                        String spesial1 = _context.getString(R.string.price,
                                                String.format(Locale.US, "%,.0f",
                                                        Double.valueOf(cartItems.get(getAdapterPosition()).specialprice) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                        .replace(",", ".")) + " + "
                                                + (Integer.valueOf(cartItems.get(getAdapterPosition()).point) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty)) + " poin";

                                        itemSpecialPriceText.setText(spesial1);
                                    }
                                    if (cartItems.get(getAdapterPosition()).modekomisi == 1) {
                                        String spesial2 = "Komisi " + _context.getString(R.string.price,
                                                String.format(Locale.US, "%,.0f",
                                                        Double.valueOf(cartItems.get(getAdapterPosition()).komisi) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                        .replace(",", "."));
                                        itemSpecialPriceText.setText(spesial2);
                                    }
                                    // Totals follow every accepted change of the typed quantity.
                                    calculateSubtotal();
                                } else if (s.toString().isEmpty()) {
                                    // An emptied field becomes "0", with qty "0" and the minus
                                    // button disabled; checkout refuses lines whose qty is "0".
                                    cartItemQty.setText("0");
                                    cartItemQty.setSelection(cartItemQty.getText().length());
                                    //disable button
                                    minButton.setEnabled(false);
                                    minButton.setAlpha(0.5f);
                                    cartItems.get(getAdapterPosition()).qty = "0";

                                    String price = "";
                                    if (cartItems.get(getAdapterPosition()).modesaleprice == 1) {
                                        double normalPrice = Double.valueOf(cartItems.get(getAdapterPosition()).normalprice);
                                        price = _context.getString(R.string.price,
                                                String.format(Locale.US, "%,.0f",
                                                        normalPrice * Double.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                        .replace(",", "."));
                                    } else {
                                        if (cartItems.get(getAdapterPosition()).modesalepoint2 == 0) {
                                            double specialPrice = Double.valueOf(cartItems.get(getAdapterPosition()).specialprice);
                                            price = _context.getString(R.string.price,
                                                    String.format(Locale.US, "%,.0f",
                                                            specialPrice * Double.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                            .replace(",", "."));
                                        } else {
                                            price = _context.getString(R.string.price,
                                                    String.format(Locale.US, "%,.0f",
                                                            Double.valueOf(cartItems.get(getAdapterPosition()).specialprice) *
                                                                    Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                            .replace(",", ".")) + " + "
                                                    + (Integer.valueOf(cartItems.get(getAdapterPosition()).point) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty)) + " poin";
                                        }
                                    }
                                    itemPriceText.setText(price);
                                    if (cartItems.get(getAdapterPosition()).modesaleprice2 == 1 && cartItems.get(getAdapterPosition()).modesalepoint2 == 1) {
                                        String spesial1 = _context.getString(R.string.price,
                                                String.format(Locale.US, "%,.0f",
                                                        Double.valueOf(cartItems.get(getAdapterPosition()).specialprice) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                        .replace(",", ".")) + " + "
                                                + (Integer.valueOf(cartItems.get(getAdapterPosition()).point) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty)) + " poin";

                                        itemSpecialPriceText.setText(spesial1);
                                    }
                                    if (cartItems.get(getAdapterPosition()).modekomisi == 1) {
                                        String spesial2 = "Komisi " + _context.getString(R.string.price,
                                                String.format(Locale.US, "%,.0f",
                                                        Double.valueOf(cartItems.get(getAdapterPosition()).komisi) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                        .replace(",", "."));
                                        itemSpecialPriceText.setText(spesial2);
                                    }
                                    calculateSubtotal();
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    // Adds one to the shown quantity, stores it as qty and refreshes the price
                    // lines and totals; there is no upper bound here.
                    plusButton.setOnClickListener(view -> {
                        //enable button
                        minButton.setEnabled(true);
                        minButton.setAlpha(1f);
                        // The field text must parse as an integer here, or Integer.valueOf throws.
                        cartItemQty.setText(String.valueOf(Integer.valueOf(cartItemQty.getText().toString()) + 1));
                        cartItemQty.setSelection(cartItemQty.getText().length());
                        cartItems.get(getAdapterPosition()).qty =
                                cartItemQty.getText().toString();
                        String price = "";
                        if (cartItems.get(getAdapterPosition()).modesaleprice == 1) {
                            double normalPrice = Double.valueOf(cartItems.get(getAdapterPosition()).normalprice);
                            price = _context.getString(R.string.price,
                                    String.format(Locale.US, "%,.0f",
                                            normalPrice * Double.valueOf(cartItems.get(getAdapterPosition()).qty))
                                            .replace(",", "."));
                        } else {
                            if (cartItems.get(getAdapterPosition()).modesalepoint2 == 0) {
                                double specialPrice = Double.valueOf(cartItems.get(getAdapterPosition()).specialprice);
                                price = _context.getString(R.string.price,
                                        String.format(Locale.US, "%,.0f",
                                                specialPrice * Double.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                .replace(",", "."));
                            } else {
                                price = _context.getString(R.string.price,
                                        String.format(Locale.US, "%,.0f",
                                                Double.valueOf(cartItems.get(getAdapterPosition()).specialprice) *
                                                        Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                .replace(",", ".")) + " + "
                                        + (Integer.valueOf(cartItems.get(getAdapterPosition()).point) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty)) + " poin";
                            }
                        }
                        itemPriceText.setText(price);
                        if (cartItems.get(getAdapterPosition()).modesaleprice2 == 1 && cartItems.get(getAdapterPosition()).modesalepoint2 == 1) {
                            String spesial1 = _context.getString(R.string.price,
                                    String.format(Locale.US, "%,.0f",
                                            Double.valueOf(cartItems.get(getAdapterPosition()).specialprice) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                            .replace(",", ".")) + " + "
                                    + (Integer.valueOf(cartItems.get(getAdapterPosition()).point) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty)) + " poin";

                            itemSpecialPriceText.setText(spesial1);
                        }
                        if (cartItems.get(getAdapterPosition()).modekomisi == 1) {
                            String spesial2 = "Komisi " + _context.getString(R.string.price,
                                    String.format(Locale.US, "%,.0f",
                                            Double.valueOf(cartItems.get(getAdapterPosition()).komisi) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                            .replace(",", "."));
                            itemSpecialPriceText.setText(spesial2);
                        }

                        calculateSubtotal();
                    });

                    minButton.setOnClickListener(view -> {
                        // Steps down only while the quantity is above min, so this button never
                        // takes it below 1.
                        if (Integer.valueOf(cartItemQty.getText().toString()) > min) {
                            //enable button
                            plusButton.setEnabled(true);
                            plusButton.setAlpha(1f);
                            cartItemQty.setText(String.valueOf(Integer.valueOf(cartItemQty.getText().toString()) - 1));
                            cartItemQty.setSelection(cartItemQty.getText().length());
                            cartItems.get(getAdapterPosition()).qty =
                                    cartItemQty.getText().toString();

                            String price = "";
                            if (cartItems.get(getAdapterPosition()).modesaleprice == 1) {
                                double normalPrice = Double.valueOf(cartItems.get(getAdapterPosition()).normalprice);
                                price = _context.getString(R.string.price,
                                        String.format(Locale.US, "%,.0f",
                                                normalPrice * Double.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                .replace(",", "."));
                            } else {
                                if (cartItems.get(getAdapterPosition()).modesalepoint2 == 0) {
                                    double specialPrice = Double.valueOf(cartItems.get(getAdapterPosition()).specialprice);
                                    price = _context.getString(R.string.price,
                                            String.format(Locale.US, "%,.0f",
                                                    specialPrice * Double.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                    .replace(",", "."));
                                } else {
                                    price = _context.getString(R.string.price,
                                            String.format(Locale.US, "%,.0f",
                                                    Double.valueOf(cartItems.get(getAdapterPosition()).specialprice) *
                                                            Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                    .replace(",", ".")) + " + "
                                            + (Integer.valueOf(cartItems.get(getAdapterPosition()).point) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty)) + " poin";
                                }
                            }
                            itemPriceText.setText(price);
                            if (cartItems.get(getAdapterPosition()).modesaleprice2 == 1 && cartItems.get(getAdapterPosition()).modesalepoint2 == 1) {
                                String spesial1 = _context.getString(R.string.price,
                                        String.format(Locale.US, "%,.0f",
                                                Double.valueOf(cartItems.get(getAdapterPosition()).specialprice) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                .replace(",", ".")) + " + "
                                        + (Integer.valueOf(cartItems.get(getAdapterPosition()).point) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty)) + " poin";

                                itemSpecialPriceText.setText(spesial1);
                            }
                            if (cartItems.get(getAdapterPosition()).modekomisi == 1) {
                                String spesial2 = "Komisi " + _context.getString(R.string.price,
                                        String.format(Locale.US, "%,.0f",
                                                Double.valueOf(cartItems.get(getAdapterPosition()).komisi) * Integer.valueOf(cartItems.get(getAdapterPosition()).qty))
                                                .replace(",", "."));
                                itemSpecialPriceText.setText(spesial2);
                            }

                            calculateSubtotal();
                            // On reaching min the button is greyed and disabled until the plus
                            // button or typing enables it again.
                            if (Integer.valueOf(cartItemQty.getText().toString()) == min) {
                                minButton.setAlpha(0.5f);
                                minButton.setEnabled(false);
                            }
                        }
                    });

                    // The chosen schedule text is written to jadwal, which saving and
                    // checkProduct's row matching use.
                    scheduleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            cartItems.get(getAdapterPosition()).jadwal =
                                    parent.getItemAtPosition(position).toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // Stores the tick on the line, then syncs select-all: ticked when no line in
                    // any order is unticked, unticked otherwise.
                    mCbPilih.setOnClickListener(view -> {
                        cartItems.get(getAdapterPosition()).isChecked = mCbPilih.isChecked();
                        if (getItemUnChecked().size() == 0) {
                            mSelectAll.setChecked(true);
                        } else if (getItemUnChecked().size() > 0) {
                            mSelectAll.setChecked(false);
                        }
                        calculateSubtotal();
                    });
                }
            }
        }

        /**
         * Card of one delivery order, holding a nested list of the order's lines.
         */
        public class CartDoViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.nameDO)
            TextView mTitle;
            @BindView(R.id.subtotal)
            TextView mSubTotal;
            @BindView(R.id.listItem)
            RecyclerView mList;
            CartItemAdapter adapter;
            /**
             * Created once per holder and handed to the nested adapter, which keeps this same
             * list; onBindViewHolder only clears and refills it.
             */
            List<CartItem> listProddet = new ArrayList<>();
            @BindView(R.id.containerToko)
            ConstraintLayout mConToko;
            @BindView(R.id.logoToko)
            CircleImageView mLogoToko;
            @BindView(R.id.labeldo2)
            TextView mLabelDo2;
            @BindView(R.id.con_total_bv)
            ConstraintLayout mConBV;
            @BindView(R.id.total_bv)
            TextView mTotalBV;

            public CartDoViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // context is the outer adapter's, set in its constructor before any holder is
                // created.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                mList.setLayoutManager(mLayoutManager);
                DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(context
                        , mLayoutManager.getOrientation());
                mList.addItemDecoration(mDividerItemDecoration);
                // The nested adapter receives this holder and its subtotal and BV views, which its
                // calculateSubtotal writes.
                adapter = new CartItemAdapter(listProddet, context, this, mSubTotal, mTotalBV);
                mList.setAdapter(adapter);
            }
        }
    }
}
