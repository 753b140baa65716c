/*
 * Lets the user choose between a normal and a sale price for the cart before picking a shipping
 * address. onCreate copies Constants.cartItems into a local list, recomputes each subtotal,
 * serialises the list to JSON and sends an encrypted price request. The key is the first 16
 * characters of the access token. A valid reply fills in and reveals the price options, and the OK
 * button then writes the chosen price, type and note into Constants and opens AlamatActivity. An
 * invalid reply shows the server message; its OK button trims or updates cart quantities and
 * closes the screen. A 401 or 403 failure logs the user out.
 */
package com.nordeto.market.cart;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.PriceReq;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.shippingAddress.AlamatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class PaymentChooserActivity extends AppCompatActivity {

    private RadioGroup radioGroup;
    RadioButton salePriceChoice,normalPriceChoice;
    TextView normalpriceTextview,normalPriceNoteTextview, salePriceNoteTextview,salepriceTextview;
    /**
     * These stay 0 until a valid price reply arrives. If the user presses OK before then, 0 is
     * what gets passed on.
     */
    int saleprice=0,normalprice=0;
    /**
     * codedet holds the cart items as a JSON array string, built in onCreate and sent both in the
     * price request and to AlamatActivity.
     */
    String codedet="",promocode="";
    /**
     * Server notes for each price option, copied into Constants.note when the matching option is
     * confirmed.
     */
    String noteNormal="",noteSale="";
    String idtab="";
    private String mLifetimeID="";
    List<CartItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_chooser);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only promocode falls back to an empty string; idtab and lifetimeid can be null when
            // the extras lack them. This is why mLifetimeID is null-checked before every use.
            promocode = extras.getString("promocode","");
            idtab = extras.getString("idtab");
            mLifetimeID = extras.getString("lifetimeid");

        }
        normalpriceTextview = findViewById(R.id.normalpricesummary);
        normalPriceNoteTextview = findViewById(R.id.normalpricenote);
        salePriceNoteTextview = findViewById(R.id.salepricesummarynote);
        salepriceTextview = findViewById(R.id.salepricesummary);
        radioGroup = findViewById(R.id.radiolayout);
        salePriceChoice = findViewById(R.id.salepricechoice);
        normalPriceChoice = findViewById(R.id.normalpricechoice);
        final SharedPreferenceCredentials checkCred = new SharedPreferenceCredentials(this);

        Button cancelButton= findViewById(R.id.cancelbutton);
        cancelButton.setOnClickListener(v -> onBackPressed());

        Button okButton= findViewById(R.id.okbutton);
        // Constants.promocode is set on every press. If neither radio button is checked, nothing
        // else happens and the screen stays open.
        okButton.setOnClickListener(v -> {
            Constants.promocode = promocode;
            if(radioGroup.getCheckedRadioButtonId() == R.id.salepricechoice) {
                Constants.price = ""+saleprice;
                Constants.typeprice = "2";
                Intent intent = new Intent(PaymentChooserActivity.this,AlamatActivity.class);
                intent.putExtra("typeprice", "2");
                intent.putExtra("price",saleprice);
                intent.putExtra("username",checkCred.getUserName());
                intent.putExtra("codedet",codedet);
                intent.putExtra("codedet",codedet);
                // lifetimeid is forwarded only when it is non-empty, so AlamatActivity sees no
                // extra at all otherwise.
                if (mLifetimeID!=null && !mLifetimeID.isEmpty()){
                    intent.putExtra("lifetimeid",mLifetimeID);
                }
                Constants.note=noteSale;
                startActivity(intent);
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.normalpricechoice) {
                Constants.price = ""+normalprice;
                Constants.typeprice = "1";
                Intent intent = new Intent(PaymentChooserActivity.this,AlamatActivity.class);
                intent.putExtra("typeprice", "1");
                intent.putExtra("price",normalprice);
                intent.putExtra("username",checkCred.getUserName());
                intent.putExtra("codedet",codedet);
                if (mLifetimeID!=null && !mLifetimeID.isEmpty()){
                    intent.putExtra("lifetimeid",mLifetimeID);
                }
                Constants.note=noteNormal;
                startActivity(intent);
            }
        });

        // Each item is a new CartItem holding only seven copied fields, so the subtotal rewrite
        // below changes the request copies and leaves Constants.cartItems unchanged.
        items = new ArrayList<>();
        if (Constants.cartItems!=null) {
            for (CartItem item : Constants.cartItems) {
                CartItem cartItem = new CartItem();
                cartItem.id = item.id;
                cartItem.codedet = item.codedet;
                cartItem.qty = item.qty;
                cartItem.subtot = item.subtot;
                cartItem.normalprice = item.normalprice;
                cartItem.jadwal = item.jadwal;
                cartItem.tipeorder = item.tipeorder;
                items.add(cartItem);
            }
        }
        // Must run before the JSON is built on the next lines so that the recomputed subtotals are
        // included.
        calculatesubtot();
        Gson gson = new Gson();
        codedet = gson.toJson(items);
        // The dialog is stored in the requestDialog field so the success and failure callbacks can
        // dismiss it.
        requestDialog = ProgressDialog.show(PaymentChooserActivity.this, "", "Loading..");
        requestDialog.setCancelable(true);
        getPrice(checkCred.getUserName(), codedet,
                promocode, checkCred.getToken());
    }

    void calculatesubtot() {
        // onCreate already runs on the UI thread, so runOnUiThread executes this loop at once
        // rather than later. Example: normalprice "15000" and qty "2" give 15000.0 × 2, stored as
        // subtot "30000.0". A non-numeric qty or price throws NumberFormatException.
        runOnUiThread(() -> {
            for (int i = 0; i <items.size() ; i++) {
                items.get(i).subtot = String.valueOf(Double.valueOf(items.get(i).normalprice)*Integer.valueOf(items.get(i).qty));
            }
        });
    }

    void getPrice(String user, String codeproductdet, String promocode, final AccessToken tokenMan) {
        final PriceReq req = new PriceReq();
        req.user = user;
        req.codeproductdet = codeproductdet;
        req.promocode = promocode;
        req.idtab = idtab;
        if (mLifetimeID!=null && !mLifetimeID.isEmpty()){
            req.lifetimeid=mLifetimeID;
        }
        Gson gson = new Gson();
        // codeproductdet already holds JSON, so Gson writes it as an escaped string, for example
        // "codeproductdet":"[{\"id\":1}]".
        String jsonInString = gson.toJson(req);
        // unwrap the nested JSON strings so they are sent as raw arrays/objects
        String cleanJson = jsonInString.replace("\\", "");
        // After the backslashes are removed, these replacements turn that example into
        // "codeproductdet":[{"id":1}], an inline array.
        String cleanJson2 = cleanJson.replace("\"[", "[");
        String cleanJson3 = cleanJson2.replace("]\"", "]");
        cleanJson3 = cleanJson3.replace("\"{", "{");
        cleanJson3 = cleanJson3.replace("}\"", "}");
        StringUtils.longLog(cleanJson3);
        final CryptoCustom crypt = new CryptoCustom();

        RestGenerator.createService(MyApi.class, tokenMan)
                .getPrice(new TypedString(crypt.encrypt(cleanJson3, tokenMan.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        // If the activity is already destroyed, the reply is ignored entirely,
                        // including the dialog dismissal.
                        if (isDestroyed()) return;
                        requestDialog.dismiss();
                        TypedByteArray byt = (TypedByteArray) result.getBody();
                        String stream = new String(byt.getBytes());
                        Log.d("show", crypt.decrypt(stream.replace("\"", ""), tokenMan.access_token.substring(0, 16)));

                        Gson gson = new Gson();
                        // The reply body arrives wrapped in quotes, which are stripped before
                        // decrypting with the same key used for the request.
                        String resp = crypt.decrypt(stream.replace("\"", ""), tokenMan.access_token.substring(0, 16));
                        PriceResponse res = gson.fromJson(resp, PriceResponse.class);

                        if (res.valid) {
                            Constants.idtab = idtab;
                            // With more than one price type, index 0 of each array is the normal
                            // price and index 1 is the sale price.
                            if(res.jumtypeprice > 1){
                                // Example: totalprice[0] = 125000 is formatted in US style as
                                // "125,000", and the commas are then swapped for dots, giving
                                // "125.000" inside the price string.
                                normalpriceTextview.setText(getString(R.string.price,(String.format(Locale.US, "%,.0f", Double.valueOf(String.valueOf(res.totalprice[0]))).replace(",","."))));
                                normalPriceNoteTextview.setText(res.note[0]);
                                // The " + N Poin" suffix appears only when the sale option carries
                                // a positive point cost.
                                if (res.totalpoint[1] > 0) {
                                    salepriceTextview.setText(getString(R.string.price, (String.format(Locale.US, "%,.0f", Double.valueOf(String.valueOf(res.totalprice[1]))).replace(",", ".") +" + "+String.valueOf(res.totalpoint[1])+" Poin")));
                                } else {
                                    salepriceTextview.setText(getString(R.string.price, (String.format(Locale.US, "%,.0f", Double.valueOf(String.valueOf(res.totalprice[1]))).replace(",", "."))));
                                }
                                salePriceNoteTextview.setText(res.note[1]);
                                Constants.subtotalNormal = res.totalprice[0];
                                normalprice = res.totalprice[0];
                                Constants.subtotalpoint = res.totalpoint[1];
                                // Constants.subtotalSale keeps the bare sale total, while
                                // saleprice below may also include the added price.
                                Constants.subtotalSale = res.totalprice[1];
                                Constants.subtotaladdprice = res.totaladdprice[1];
                                // Example: totalprice[1] = 100000 and totaladdprice[1] = 5000 give
                                // saleprice 105000; an add price of 0 or less leaves it at 100000.
                                if (res.totaladdprice[1] <= 0) {
                                    saleprice = res.totalprice[1];
                                } else {
                                    saleprice = res.totalprice[1] + res.totaladdprice[1];
                                }
                                noteNormal = res.note[0];
                                noteSale = res.note[1];
                                // An option is shown only when its tampil flag is 1; this code
                                // never hides an option.
                                if (res.tampil[0] == 1) {
                                    normalPriceChoice.setVisibility(View.VISIBLE);
                                    normalpriceTextview.setVisibility(View.VISIBLE);
                                    normalPriceNoteTextview.setVisibility(View.VISIBLE);
                                }
                                if (res.tampil[1] == 1){
                                    salePriceChoice.setVisibility(View.VISIBLE);
                                    salepriceTextview.setVisibility(View.VISIBLE);
                                    salePriceNoteTextview.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // With a single price type, only the normal option is filled and
                                // shown, and saleprice keeps its earlier value.
                                normalpriceTextview.setText(getString(R.string.price,(String.format(Locale.US, "%,.0f", Double.valueOf(String.valueOf(res.totalprice[0]))).replace(",","."))));
                                normalprice = res.totalprice[0];
                                normalPriceNoteTextview.setText(res.note[0]);
                                Constants.subtotalNormal = res.totalprice[0];
                                noteNormal = res.note[0];
                                normalPriceChoice.setVisibility(View.VISIBLE);
                                normalpriceTextview.setVisibility(View.VISIBLE);
                                normalPriceNoteTextview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The dialog is shown only when the server reports the request as
                            // invalid; its OK button adjusts the cart and then always closes this
                            // screen.
                            AlertDialog alertDialog = new AlertDialog.Builder(PaymentChooserActivity.this).create();
                            alertDialog.setMessage(res.msg);
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                    (arg0, arg1) -> {
                                        // delete & update items
                                        if (res.proddet != null && !res.proddet.isEmpty()) {
                                            CartTransact cartTransact = new CartTransact(PaymentChooserActivity.this);
                                            // The loop walks backwards so that removing entry i
                                            // does not shift entries still to be visited. It
                                            // relies on res.proddet lining up by index with
                                            // Constants.cartItems.
                                            for (int i = res.proddet.size() -1; i >= 0; i--) {
                                                // A returned quantity below 1 removes the item from
                                                // both the database and memory; any other quantity
                                                // overwrites the stored one.
                                                if (Integer.valueOf(res.proddet.get(i).qty) < 1) {
                                                    cartTransact.delete(String.valueOf(Constants.cartItems.get(i).id)); // remove from DB
                                                    Constants.cartItems.remove(i); // remove from memory
                                                } else {
                                                    Constants.cartItems.get(i).qty = res.proddet.get(i).qty; // update qty from response
                                                    cartTransact.updateQty(Constants.cartItems.get(i)); // persist qty update into db
                                                }
                                            }
                                        }
                                        finish();
                                    });
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On any failure the dialog is dismissed, and only the HTTP status decides
                        // whether a logout follows.
                        requestDialog.dismiss();
                        error.printStackTrace();
                        RequestTokenGuestIfTokenUserDeleted(error);
                    }
                });
    }

    /**
     * Acts only when the error carries a response with status 401 or 403. It then clears the
     * stored credentials and restarts NavActivity in a fresh task with the back stack cleared.
     * Errors without a response leave the user on this screen.
     */
    void  RequestTokenGuestIfTokenUserDeleted(RetrofitError error){
        if (error.getResponse()!=null) {
            if (error.getResponse().getStatus() != 0) {
                int statusCode = error.getResponse().getStatus();
                if ( statusCode == 401  || statusCode == 403) {
                    SharedPreferenceCredentials checkCred = new SharedPreferenceCredentials(this);
                    checkCred.logoutUser();
                    Intent intent = new Intent(PaymentChooserActivity.this, NavActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        }
    }
    ProgressDialog requestDialog;
}
