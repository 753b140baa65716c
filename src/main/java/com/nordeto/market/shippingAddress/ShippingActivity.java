/*
 * Collects a delivery address for the current cart and passes it to the order confirmation screen.
 * On creation it reads checkout extras, makes each text field hide the keyboard when it loses
 * focus, and starts a chain of encrypted requests. The province list loads first; choosing a
 * province loads cities, a city loads kecamatan, and a kecamatan loads postal codes. Each list
 * fills the next spinner behind a placeholder first entry. A saved address from ShippingTransact
 * can fill the form, and the prov, kota, kecamatan and kodepos fields let each request's callback
 * reselect the stored value while the switch is checked. The next button checks the form, cart and
 * spinners, lists items that can't ship to the chosen city, and otherwise saves the address and
 * opens ConfirmOrderActivity.
 */
package com.nordeto.market.shippingAddress;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.ShippingAddress;
import com.nordeto.market.common.ShippingTransact;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.helper.ShowcaseViewHelper;
import com.nordeto.market.confirmOrder.ConfirmOrderActivity;
import com.nordeto.market.shippingAddress.model.CityResponse;
import com.nordeto.market.shippingAddress.model.KecamatanResponse;
import com.nordeto.market.shippingAddress.model.PostalResponse;
import com.nordeto.market.shippingAddress.model.ProvinceResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class ShippingActivity extends BaseActivity{
    /**
     * Variable
     */
    List<ShippingAddress> addresses;
    /**
     * Storage for the saved shipping address, used both to prefill the form and to persist the
     * address on submit.
     */
    ShippingTransact transact;
    SwitchCompat prevAddrChoice;
    Button addressDone;
    ScrollView scrollShipping;

    /**
     * Checkout values copied from the launching intent and forwarded unchanged to
     * ConfirmOrderActivity. Bundle.getString returns null for a missing key, so an absent extra
     * replaces the empty default with null.
     */
    String typeprice="",codedet="",user="";
    /**
     * Bundle.getInt returns 0 when the key is absent, so price stays 0 without that extra.
     */
    int price=0;

    Spinner spinnerProv,spinnerCity,spinnerKec,spinnerUserPostal;
    ArrayAdapter adapterProv, adapterCity, adapterPost, adapterKec;
    /**
     * Current cascade choices shared by the spinner listeners and the request callbacks. With the
     * saved-address switch on, each callback reselects the matching stored value after its list
     * arrives.
     */
    String prov,kota="",kecamatan,kodepos;

    /**
     * Shown at the end of onCreate and dismissed by the province callback and by any request
     * failure.
     */
    ProgressDialog requestDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Alamat Pengiriman");
        }

        // Extras are optional; without a bundle the checkout fields keep their defaults.
        Bundle bData = getIntent().getExtras();
        if(bData !=null){
            typeprice=bData.getString("typeprice");
            codedet=bData.getString("codedet");
            user=bData.getString("username");
            price=bData.getInt("price");
        }
        scrollShipping = findViewById(R.id.scroll_shipping);

        // This listener and the matching ones on the phone, address and info fields close the soft
        // keyboard whenever the field loses focus.
        final TextInputEditText userText = findViewById(R.id.textInputEditTextName);
        userText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(view);
                }
            }
        });

        final TextInputEditText userPhoneText = findViewById(R.id.textInputEditTextUserPhone);
        userPhoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(view);
                }
            }
        });

        final TextInputEditText userAddressText = findViewById(R.id.textInputEditTextAlamat);
        userAddressText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(view);
                }
            }
        });

        spinnerUserPostal = findViewById(R.id.userPostalCode);
        // Stays disabled until getPostal succeeds and installs a list of codes.
        spinnerUserPostal.setEnabled(false);

        spinnerProv = findViewById(R.id.spinnerProv);
        spinnerProv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item text is read rather than the position, so selecting the placeholder
                // entry sends the text "Pilih Provinsi" to getCity as a province name.
                prov = parent.getItemAtPosition(position).toString();
                getCity(prov);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerCity = findViewById(R.id.spinnerCity);
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                kota = parent.getItemAtPosition(position).toString();
                // Passes prov as it stands at this moment, so the city request always pairs with
                // the last province selected.
                getKecamatan(prov,kota);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerCity.setEnabled(false);

        spinnerKec=findViewById(R.id.spinnerKec);
        spinnerKec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String kec=parent.getItemAtPosition(position).toString();
                // The free-text address is sent along with the three region names, so the postal
                // lookup uses whatever is typed at the moment the kecamatan is picked.
                getPostal(userAddressText.getText().toString(),prov,kota,kec);

                // Clears the previous postal entries right away, while the new request is still
                // running; getPostal's success callback then installs a fresh adapter.
                if (adapterPost != null){
                    adapterPost.clear();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerKec.setEnabled(false);

        final EditText infoText = findViewById(R.id.userShippingInfo);
        infoText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(view);
                }
            }
        });

        CardView prevAddrCard = findViewById(R.id.cv_shipping_prevAddr);
        prevAddrChoice = findViewById(R.id.shippingPrevChoice);
        transact = new ShippingTransact(this);

        // The saved-address card and switch appear only when at least one address is stored.
        if (transact.countAll()>0){
            prevAddrCard.setVisibility(View.VISIBLE);

            prevAddrChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked){
                        addresses=transact.all();
                        userText.setText(addresses.get(0).name);
                        userPhoneText.setText(addresses.get(0).ph);
                        userAddressText.setText(addresses.get(0).addr);

                        if (adapterProv != null) {
                            // adapterProv is null until initSpinnerProv succeeds. In that case its
                            // callback applies prov itself once the list arrives.
                            spinnerProv.setSelection(adapterProv.getPosition(addresses.get(0).prov));
                        }
                        prov = addresses.get(0).prov;
                        kota = addresses.get(0).city;
                        kecamatan=addresses.get(0).kecamatan;
                        kodepos = addresses.get(0).post;
                        infoText.setText(addresses.get(0).info);
                    }else{
                        userText.setText("");
                        userPhoneText.setText("");
                        userAddressText.setText("");
                        spinnerProv.setSelection(0);
                        prov = "";
                        kota = "";
                        kecamatan = "";
                        kodepos = "";
                        infoText.setText("");
                    }
                }
            });
        }

        // The request is queued before requestDialog is assigned below. Retrofit delivers
        // callbacks on the main thread, so they run only after onCreate returns and the dialog
        // exists.
        initSpinnerProv();

        addressDone = findViewById(R.id.ShippingNext);
        addressDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText[] form = {userText, userPhoneText, userAddressText, infoText};
                // Only the four text fields are checked here. The spinners are checked separately
                // after the cart checks pass.
                boolean validation = validate(form);
                CartTransact transactCart =new CartTransact(ShippingActivity.this);
                // Three conditions block submission. Only a failed validation gets field errors;
                // an empty in-memory cart and an empty stored cart share one toast.
                if (!validation || Constants.cartItems.isEmpty() || transactCart.countAll() < 1){
                    if(!validation){
                        showError(form);
                    }else {
                        Toast.makeText(ShippingActivity.this, "keranjang kosong atau transaksi berhasil",
                                Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    // A spinner with no selection, for example one whose list never loaded, is
                    // treated as if its placeholder were chosen.
                    String spnProv = spinnerProv.getSelectedItem() == null ? "Pilih Provinsi" : spinnerProv.getSelectedItem().toString();
                    String spnCity = spinnerCity.getSelectedItem() == null ? "Pilih Kota" : spinnerCity.getSelectedItem().toString();
                    String spnKec = spinnerKec.getSelectedItem() == null ? "Pilih Kecamatan" : spinnerKec.getSelectedItem().toString();
                    String spnPostal = spinnerUserPostal.getSelectedItem() == null ? "Pilih Kode Pos" : spinnerUserPostal.getSelectedItem().toString();
                    if (spnProv.equals("Pilih Provinsi") || spnCity.equals("Pilih Kota") || spnKec.equals("Pilih Kecamatan") || spnPostal.equals("Pilih Kode Pos")){
                        Toast.makeText(ShippingActivity.this, "pilih provinsi, kota, kecamatan dan kode pos", Toast.LENGTH_LONG).show();
                    } else {
                        /**
                         * Cek daftar barang yg tidak melayani pengiriman ke kota/kab tujuan
                         */
                        Set<String> daftarBarang = new HashSet<>(Constants.cartItems.size());
                        // The selected city name is matched exactly against each item's tujuan
                        // array.
                        String tujuan = spinnerCity.getSelectedItem().toString();
                        // Collects items that cannot ship to the chosen city. For example, item
                        // "Kopi" variant "250g" with tujuan {"Bandung"} and city "Jakarta" adds "-
                        // Kopi varian 250g". The set removes duplicate lines.
                        for (int i = 0; i < Constants.cartItems.size(); i++) {
                            // An item with an empty tujuan array has no restriction and is never
                            // listed.
                            if (Constants.cartItems.get(i).tujuan.length > 0) {
                                if (!Arrays.asList(Constants.cartItems.get(i).tujuan).contains(tujuan)) {
                                    String itemName = "- " + Constants.cartItems.get(i).title + " varian " + Constants.cartItems.get(i).variant;
                                    daftarBarang.add(itemName);
                                }
                            }
                        }
                        // When any item is listed, only the dialog is shown and nothing is saved
                        // or sent. The user must change the city or the cart and press the button
                        // again.
                        if (daftarBarang.size() > 0) {
                            final String title = "Barang di bawah ini tidak melayani pengiriman ke " + tujuan;
                            StringBuilder sb = new StringBuilder();
                            for (String itemName: daftarBarang) {
                                // Uses the platform line separator so each item appears on its own
                                // line in the dialog message.
                                sb.append(itemName).append(System.getProperty("line.separator"));
                            }
                            final String message = sb.toString();

                            View dialogView = getLayoutInflater().inflate(R.layout.dialog_content, null);
                            final AlertDialog dialog = new AlertDialog.Builder(ShippingActivity.this, R.style.AlertDialogtheme)
                                    .setView(dialogView)
                                    .create();
                            TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
                            dialog_title.setText(title);
                            TextView dialog_message = dialogView.findViewById(R.id.dialog_message);
                            dialog_message.setText(message);

                            Button okButton = dialogView.findViewById(R.id.okbutton);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        } else {
                            ShippingAddress address = new ShippingAddress();

                            address.name = userText.getText().toString();
                            address.ph = userPhoneText.getText().toString();
                            address.addr = userAddressText.getText().toString();
                            // Postal entries may carry extra text after a comma; only the part
                            // before the first comma is stored. For example, "40111, Something"
                            // becomes "40111".
                            address.post = spinnerUserPostal.getSelectedItem().toString().split(",")[0];
                            address.prov = spinnerProv.getSelectedItem().toString();
                            address.city = spinnerCity.getSelectedItem().toString();
                            address.kecamatan = spinnerKec.getSelectedItem().toString();
                            address.info = infoText.getText().toString();
                            // The id is fixed at 1, so every submission writes the same saved
                            // address record.
                            address.id = 1;

                            // Inserts when nothing is stored and updates otherwise. The next
                            // visit's prefill then reads this address.
                            if (transact.countAll() < 1) {
                                transact.insert(address);
                            } else if (transact.countAll() > 0) {
                                transact.update(address);
                            }
                            Intent intent = new Intent(ShippingActivity.this, ConfirmOrderActivity.class);
                            // The address travels as a JSON string under "sendto", alongside the
                            // unchanged checkout extras.
                            intent.putExtra("sendto", new Gson().toJson(address));
                            intent.putExtra("user", user);
                            intent.putExtra("typeprice", typeprice);
                            intent.putExtra("price", price);
                            intent.putExtra("codedet", codedet);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // The dialog can be cancelled by the user. Otherwise it stays up until the province
        // request finishes or fails.
        requestDialog = ProgressDialog.show(this, "",
                "Loading..");
        requestDialog.setCancelable(true);
    }

    /**
     * Showcase
     * */
    long shotId=39; //change always if want to show showcase again

    /**
     * Shows a one-time hint on the next button. It is called from getCity's success callback, so
     * the check runs after every city list load. The flag key includes shotId, so a new shotId
     * value reads a key that was never set and shows the hint again.
     */
    private void showShowcase() {
        SharedPreferences preferences = getSharedPreferences("showcase_internal", MODE_PRIVATE);
        // For the current shotId the key is "hasShot39" in the private "showcase_internal"
        // preferences. A missing key counts as not shown.
        boolean hasShot = preferences.getBoolean("hasShot"+shotId, false);
        Log.d("SHOWCASE", "showShowcase: "+hasShot);
        if (!hasShot){
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int margin = DensityUtils.dpToPx(16);
            lps.setMargins(margin, margin, margin, margin);
            int width = DensityUtils.dpToPx(400);
            int height =DensityUtils.dpToPx(150);
            // Asks the parent to bring the button into view so the showcase target is on screen.
            addressDone.getParent().requestChildFocus(addressDone,addressDone);
            ShowcaseViewHelper.setShowcaseView(this,new ViewTarget(addressDone),width,height,null, "Isi data diri untuk pengiriman barang.\n\nSetelah semua data diri terisi, tekan tombol \"Lanjut\"", getString(R.string.oke), lps, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowcaseViewHelper.hideShowcase();
                    // After the hint is dismissed, the form scrolls back to the top so the first
                    // field is visible.
                    scrollShipping.smoothScrollTo(0,0);
                }
            },shotId);
        }
    }

    /**
     * Hide keyboard method
     */
    public void hideKeyboard(View view){
        // Uses the token of the view's window. It works for any view still attached, including one
        // that has just lost focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Dropdown
     * */
    void initSpinnerProv(){
        // Loads the province list and fills the first spinner. This list is the start of the
        // cascade.
        final CryptoCustom crypt = new CryptoCustom();

        // The province request needs no parameters, so it sends an empty plain body rather than an
        // encrypted one.
        RestGenerator.createService(MyApi.class, token).getProvince(new TypedString(""), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // The body holds a quoted ciphertext string. All double quotes are removed, then
                // it is decrypted with the first 16 characters of the access token as key and
                // parsed as JSON. Every request in this class follows this pattern.
                String plainJsonProv = new String(((TypedByteArray) (result.getBody())).getBytes());
                String decryptResvProv = crypt.decrypt(plainJsonProv.replace("\"",""), token.access_token.substring(0,16));
                ProvinceResponse provinceResponse = new Gson().fromJson(decryptResvProv, ProvinceResponse.class);
                requestDialog.dismiss();

                List<String> provList = new ArrayList<>(Arrays.asList(provinceResponse.province));
                // The placeholder sits at index 0, so real provinces start at index 1 and the
                // validity check on submit can recognise an unchosen province.
                provList.add(0, "Pilih Provinsi");

                adapterProv =new ArrayAdapter<>(ShippingActivity.this,R.layout.list_city,R.id.city,provList);
                spinnerProv.setAdapter(adapterProv);
                // A saved address chosen before this list arrived is applied here, because the
                // switch listener could not select it without an adapter.
                if(prevAddrChoice.isChecked()){
                    spinnerProv.setSelection(adapterProv.getPosition(prov));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                // A 401 or 403 here logs the user out and restarts navigation before the failure
                // dialog is shown.
                RequestTokenGuestIfTokenUserDeleted(error);
                dialogGagal();
            }
        });
    }

    /**
     * A blocking failure notice: it can't be dismissed by tapping outside, and its OK button only
     * closes it.
     */
    private void dialogGagal() {
        new AlertDialog.Builder(this).
                setMessage("Gagal mendapatkan data dari PT Pos Indonesia").
                        setCancelable(false).
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
    }

    /**
     * Sends the province name as encrypted JSON and replaces the city list. The access token must
     * have at least 16 characters, because substring(0, 16) takes its first 16 characters as the
     * key.
     */
    void getCity(final String provinceCity){
        CityResponse provinceRequest = new CityResponse();
        provinceRequest.province=provinceCity;
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getCity(new TypedString(crypt.encrypt(new Gson().toJson(provinceRequest), token.access_token.substring(0, 16))), new retrofit.Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                String plainJsonProv = new String(((TypedByteArray) (s.getBody())).getBytes());
                String decryptResvProv = crypt.decrypt(plainJsonProv.replace("\"", ""), token.access_token.substring(0, 16));
                CityResponse cityResponse = new Gson().fromJson(decryptResvProv, CityResponse.class);
                // The city spinner is enabled only after a list arrives, and it stays enabled for
                // later province changes.
                spinnerCity.setEnabled(true);

                List<String> cityList = new ArrayList<String>(Arrays.asList(cityResponse.city));
                cityList.add(0, "Pilih Kota");

                adapterCity =new ArrayAdapter<String>(ShippingActivity.this,R.layout.list_city,R.id.city,cityList);

                spinnerCity.setAdapter(adapterCity);

                // Restores the saved city. That selection fires the city listener, which continues
                // the cascade to getKecamatan.
                if(prevAddrChoice.isChecked()){
                    spinnerCity.setSelection(adapterCity.getPosition(kota));
                }
                // Called after every successful city load; showShowcase's flag keeps the hint from
                // reappearing.
                showShowcase();
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                RequestTokenGuestIfTokenUserDeleted(error);
                dialogGagal();
            }
        });
    }

    /**
     * Sends both the province and city names, since kecamatan lists are looked up per province and
     * city pair.
     */
    void getKecamatan(final String provinceKec,final String cityKec){
        KecamatanResponse kecamatanRequest = new KecamatanResponse();
        kecamatanRequest.city=cityKec;
        kecamatanRequest.province=provinceKec;
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getKecamatan(new TypedString(crypt.encrypt(new Gson().toJson(kecamatanRequest), token.access_token.substring(0, 16))), new retrofit.Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                String plainJsonKec = new String(((TypedByteArray)(s.getBody())).getBytes());
                String decryptKec = crypt.decrypt(plainJsonKec.replace("\"",""),token.access_token.substring(0,16));
                KecamatanResponse kecamatanResponse = new Gson().fromJson(decryptKec,KecamatanResponse.class);

                spinnerKec.setEnabled(true);
                List<String> kecamatanList = new ArrayList<String>(Arrays.asList(kecamatanResponse.kecamatan));
                kecamatanList.add(0, "Pilih Kecamatan");
                adapterKec = new ArrayAdapter<String>(ShippingActivity.this, R.layout.list_city, R.id.city, kecamatanList);
                spinnerKec.setAdapter(adapterKec);

                // Reselecting the saved kecamatan triggers its listener, which in turn requests
                // the postal codes for the saved address.
                if (prevAddrChoice.isChecked()){
                    spinnerKec.setSelection(adapterKec.getPosition(kecamatan));
                }
            }

            // Unlike the province and city requests, this failure path does not check for 401 or
            // 403; it only closes the progress dialog and shows the notice.
            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                dialogGagal();
            }
        });
    }

    /**
     * Posts the typed address and the three region names and rebuilds the postal spinner from the
     * name of each returned kodepos entry.
     */
    void getPostal(final String alamat,final String provinceKodePos,final String cityKodePos,final String kecamatanKodePos){
        PostalResponse postalRequest = new PostalResponse();
        postalRequest.address=alamat;
        postalRequest.province=provinceKodePos;
        postalRequest.city=cityKodePos;
        postalRequest.kecamatan=kecamatanKodePos;
        Log.d("show",new Gson().toJson(postalRequest));
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getKodePos(new TypedString(crypt.encrypt(new Gson().toJson(postalRequest),token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                String plainJsonPos = new String(((TypedByteArray)(s.getBody())).getBytes());
                String decryptPos = crypt.decrypt(plainJsonPos.replace("\"",""),token.access_token.substring(0,16));
                PostalResponse postalResponse = new Gson().fromJson(decryptPos,PostalResponse.class);
                Log.d("show",decryptPos);

                spinnerUserPostal.setEnabled(true);

                List<String> postalList = new ArrayList<>();
                postalList.add("Pilih Kode Pos");
                // Each entry's full name is shown. The part before its first comma is what the
                // submit handler stores.
                for (int i = 0; i<postalResponse.kodepos.size(); i++){
                    postalList.add(postalResponse.kodepos.get(i).name);
                }

                adapterPost = new ArrayAdapter<>(ShippingActivity.this, R.layout.list_city, R.id.city, postalList);
                spinnerUserPostal.setAdapter(adapterPost);

                if(prevAddrChoice.isChecked()){
                    // Compares the stored code with the part before the comma of each entry. For
                    // kodepos "40111", an entry "40111, Something" matches. If several entries
                    // match, the last one is selected.
                    for (int i = 0; i< postalResponse.kodepos.size(); i++){
                        if (kodepos.equals(postalResponse.kodepos.get(i).name.split(",")[0])){
                            spinnerUserPostal.setSelection(adapterPost.getPosition(postalResponse.kodepos.get(i).name));
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                dialogGagal();
            }
        });
    }

    /**
     * Ignores errors without an HTTP response or with status 0, such as network failures. On 401
     * or 403 it clears the stored credentials and opens NavActivity as the root of a new task,
     * dropping this screen.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError error){
        if (error.getResponse() != null && error.getResponse().getStatus() != 0){
            int statusError = error.getResponse().getStatus();
            if(statusError == 401 || statusError == 403){
                SharedPreferenceCredentials spc =new SharedPreferenceCredentials(this);
                spc.logoutUser();
                Intent passParam2 = new Intent(this, NavActivity.class);
                passParam2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(passParam2);
            }
        }
    }

    /**
     * Returns false at the first field that breaks a rule. A field with the postal-code id needs
     * at least 5 characters. Every other field must be non-empty, except the shipping info field,
     * which may be blank.
     */
    boolean validate(EditText[] fields){
        for(int i = 0; i < fields.length; i++){
            EditText currentField = fields[i];
            if(currentField.getId()==R.id.userPostalCode){
                if(currentField.getText().toString().length() < 5) {
                    return false;
                }
            }else if((currentField.getText().toString().length() <= 0)&&currentField.getId()!=R.id.userShippingInfo) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks every failing field at once, not just the first, so the user sees all problems
     * together.
     */
    void showError(final EditText[] fields){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < fields.length; i++){
                    EditText currentField = fields[i];
                    // Empty required fields get "Harus diisi". The postal length check is reached
                    // only when that field is not empty.
                    if ((currentField.getText().toString().length() <= 0)&&currentField.getId()!=R.id.userShippingInfo){
                        currentField.setError("Harus diisi");
                    }else if(currentField.getId()==R.id.userPostalCode){
                        if (currentField.getText().toString().length()<5){
                            currentField.setError("Tidak valid");
                        }
                    }
                }
            }
        });
    }
}
