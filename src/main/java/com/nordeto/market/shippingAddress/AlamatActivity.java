/*
 * Manages the user's shipping addresses and hands the chosen one to the order flow. getAlamat
 * loads the saved addresses into rv_alamat and picks one of three modes: the default-address card
 * (cv1), the list (LL_2) or the entry form (LL_1). The form fills its spinners as a chain:
 * province, then city, then kecamatan, then postal code, each list fetched after the level above
 * is picked. Every request is Gson JSON encrypted with CryptoCustom, keyed by the first 16
 * characters of token.access_token, and each reply is decrypted with that key. Failed calls open
 * dialogGagal, which retries by name using the values kept in fields.
 */
package com.nordeto.market.shippingAddress;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.ShippingAddress;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.helper.ShowcaseViewHelper;
import com.nordeto.market.confirmOrder.ConfirmOrderStep1Activity;
import com.nordeto.market.reglt.ShippingAddressRegister;
import com.nordeto.market.shippingAddress.adapter.AlamatItemAdapter;
import com.nordeto.market.shippingAddress.model.AlamatItem;
import com.nordeto.market.shippingAddress.model.AlamatResponse;
import com.nordeto.market.shippingAddress.model.CityResponse;
import com.nordeto.market.shippingAddress.model.CreateAlamatResponse;
import com.nordeto.market.shippingAddress.model.DefaultResponse;
import com.nordeto.market.shippingAddress.model.EditAlamatResponse;
import com.nordeto.market.shippingAddress.model.KecamatanResponse;
import com.nordeto.market.shippingAddress.model.PostalResponse;
import com.nordeto.market.shippingAddress.model.ProvinceResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Two listener roles meet here, so there are two onClick overloads: onClick(View) handles this
 * screen's buttons, and onClick(AlamatItem), onEdit and onDelete serve the AlamatListener contract
 * that AlamatItemAdapter calls back through mListener.
 */
public class AlamatActivity extends BaseActivity implements View.OnClickListener, AlamatListener {
    private static final String TAG = "AlamatActivity";
    /**
     * Read from the launching extras and passed on unchanged to ConfirmOrderStep1Activity by
     * lanjutkan. With no extras they keep the empty string.
     */
    String typeprice = "", codedet = "", user = "";
    Button ShippingNext;
    /**
     * Read with extra.getInt("price") and forwarded as an int to ConfirmOrderStep1Activity.
     */
    int price = 0;
    /**
     * Current spinner choices in the form. Choosing a placeholder entry resets the matching value,
     * and every value below it, to "".
     */
    String prov = "", city = "", kec = "", kPos = "", kelurahan = "";
    private String title_tab;
    private boolean setDef;
    /**
     * Appended to the preference key checked by showShowcase, so this screen looks up "hasShot39"
     * in "showcase_internal". It is also passed to ShowcaseViewHelper.
     */
    long shotId = 39;
    /**
     * When true, tapping a saved address returns it as the activity result and finishes. Cancel
     * and back leave the screen instead of going back to the card.
     */
    private boolean fromRegister;
    TextInputEditText textInputEditTextName;
    TextInputEditText textInputEditTextUserPhone;
    TextInputEditText textInputEditTextAlamat;
    Spinner spinnerProv;
    Spinner spinnerCity;
    Spinner spinnerKec;
    Spinner userPostalCode;
    ArrayAdapter adapterProv;
    ArrayAdapter adapterCity;
    ArrayAdapter adapterKec;
    ArrayAdapter adapterPost;
    TextInputEditText textInputEditTextTitle;
    /**
     * Preselection targets stored by setSpinner when an address is edited. The province and city
     * listeners pass them to getCity, getKecamatan and getPostal, so each spinner picks the stored
     * value again once its list has loaded.
     */
    private String et_kota = "";
    private String et_kec = "";
    private String et_post = "";
    /**
     * Taken from the "gt" extra, default 0. At 0 the toolbar shows "Alamat Pengiriman" and
     * ShippingNext in card mode calls lanjutkan. Any other value changes the title, and card mode
     * then never moves on.
     */
    long gt = 0;
    /**
     * Kept so that the "setdefault" and "setDelete" retries in dialogGagal can send the same id
     * again.
     */
    static String id_default, id_delete;
    /**
     * "0" means the form creates a new address. Any other value is the id of the address being
     * edited, and ShippingNext then calls editAlamat. The field is static, so its value is shared
     * by every instance of this activity in the process. getProvince compares it with
     * mAlamatItem.id.
     */
    static String id_editAlamat = "0";
    private String namaMenu;
    private AlamatItemAdapter adapter;
    /**
     * Set only by getAlamat. It is true when the server returned no addresses, which makes back
     * leave the activity from the form.
     */
    private boolean tidakAdaAlamat;
    RecyclerView rv_alamat;

    @BindView(R.id.tambahAlamat)
    Button mTambahAlamat;
    @BindView(R.id.cvinfo)
    CardView mCvInfo;
    /**
     * Created by getAlamat and editAlamat. The failure callbacks of the lookup, create, delete and
     * default requests also dismiss it, so they depend on getAlamat having created it in onCreate.
     */
    private ProgressDialog requestDialog;
    /**
     * position and mShippingid come from the extras and are sent back, as strings, in the result
     * editAlamat returns in edit mode.
     */
    private int position = 0;
    private boolean mEdit;
    private int mShippingid = 0;
    @BindView(R.id.userShippingInfo)
    TextInputEditText mShippingInfo;
    /**
     * Always this activity. It is given to AlamatItemAdapter so row actions come back to
     * onClick(AlamatItem), onEdit and onDelete.
     */
    private AlamatListener mListener;
    /**
     * Parsed with Gson from the "alamat" extra JSON. In edit mode getAlamat passes it to onEdit,
     * and getProvince uses it to select the province.
     */
    private AlamatItem mAlamatItem;
    /**
     * Passed back unchanged under "data_bonus" when a tapped address is returned as the result.
     */
    private String databonus = "";
    /**
     * Forwarded to ConfirmOrderStep1Activity only when it is non-null and non-empty.
     */
    private String mLifetimeID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alamat);
        ButterKnife.bind(this);
        // Every extra is optional. Without a bundle, every field keeps its declared default, so gt
        // stays 0 and every mode flag is false.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            typeprice = extra.getString("typeprice");
            codedet = extra.getString("codedet");
            user = extra.getString("username");
            price = extra.getInt("price");
            // The 0 default matters because gt == 0 enables the normal title and the lanjutkan
            // path.
            gt = extra.getLong("gt", 0);
            // The hasExtra checks keep the false and 0 defaults when a key is absent, instead of
            // storing whatever the bundle returns for a missing key.
            if (getIntent().hasExtra("fromRegister")) {
                fromRegister = extra.getBoolean("fromRegister");
            }
            if (getIntent().hasExtra("setdef")) {
                setDef = extra.getBoolean("setdef");
            }
            if (getIntent().hasExtra("title_tab")) {
                title_tab = extra.getString("title_tab");
            }
            if (getIntent().hasExtra("nama_menu")) {
                namaMenu = extra.getString("nama_menu");
            }
            if (getIntent().hasExtra("edit")) {
                mEdit = extra.getBoolean("edit");
            }
            if (getIntent().hasExtra("position")) {
                position = extra.getInt("position");
            }
            if (getIntent().hasExtra("shipping_id")) {
                mShippingid = extra.getInt("shipping_id");
            }
            if (getIntent().hasExtra("alamat")) {
                // The "alamat" extra is expected to be AlamatItem JSON. mAlamatItem stays null
                // without it, and getProvince checks for that null.
                String s = extra.getString("alamat");
                mAlamatItem = new Gson().fromJson(s, AlamatItem.class);
            }
            if (getIntent().hasExtra("data_bonus")) {
                databonus = extra.getString("data_bonus");
            }
            if (getIntent().hasExtra("lifetimeid")) {
                mLifetimeID = extra.getString("lifetimeid");
            }

        }

        Toolbar mToolbarAlamat = findViewById(R.id.toolbar_alamat);
        setSupportActionBar(mToolbarAlamat);
        if (mToolbarAlamat != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (gt == 0) {
                getSupportActionBar().setTitle("Alamat Pengiriman");
            } else {
                getSupportActionBar().setTitle("Pengiriman Starter Kit");
            }
        }

        // Kept in a field because the province listener and ShippingNext both use it to hide the
        // keyboard.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        scrollShipping = findViewById(R.id.scroll_shipping);
        mListener = this;
        lay_spinner = findViewById(R.id.lay_spinner);
        // The panel stays hidden until the address text watcher sees more than 10 characters.
        lay_spinner.setVisibility(View.GONE);
        bt_lain = findViewById(R.id.bt_lain);
        bt_tambah = findViewById(R.id.bt_tambah);
        LL_1 = findViewById(R.id.LL_1);
        LL_2 = findViewById(R.id.LL_2);
        cv1 = findViewById(R.id.cv1);
        tv_title = findViewById(R.id.tv_title);
        tv_nama = findViewById(R.id.tv_nama);
        tv_alamat = findViewById(R.id.tv_alamat);
        tv_kec_City_kdPos = findViewById(R.id.tv_kec_City_kdPos);
        tv_prov = findViewById(R.id.tv_prov);
        tv_notelp = findViewById(R.id.tv_notelp);
        rv_alamat = findViewById(R.id.rv_alamat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_alamat.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list does not scroll on its own and moves with the
        // screen.
        rv_alamat.setNestedScrollingEnabled(false);
        // The request is asynchronous, so its callback runs after onCreate has returned. By then
        // the buttons and spinners found below are assigned, even though they are looked up after
        // this call.
        getAlamat(false);
        ShippingCancel = findViewById(R.id.ShippingCancel);
        ShippingCancel.setOnClickListener(this);
        ShippingNext = findViewById(R.id.ShippingNext);
        ShippingNext.setOnClickListener(this);
        bt_lain.setOnClickListener(this);
        bt_tambah.setOnClickListener(this);
        textInputEditTextTitle = findViewById(R.id.textInputEditTextTitle);
        textInputEditTextName = findViewById(R.id.textInputEditTextName);
        textInputEditTextUserPhone = findViewById(R.id.textInputEditTextUserPhone);
        textInputEditTextAlamat = findViewById(R.id.textInputEditTextAlamat);
        textInputEditTextAlamat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The threshold matches ShippingNext's rule that a trimmed address must be longer
                // than 10 characters. "Jl Mawar 12" has 11 characters and shows the spinner panel;
                // 10 characters keep it hidden.
                place = String.valueOf(s);
                if (place.length() > 10) {
                    lay_spinner.setVisibility(View.VISIBLE);

                } else {
                    lay_spinner.setVisibility(View.GONE);
                }
            }
        });

        // Only the callback uses spinnerProv, and it runs later, so this call can come before the
        // spinner is found below. getProvince never touches pb.
        getProvince();

        pb = findViewById(R.id.pb);
        L1 = findViewById(R.id.L1);
        L2 = findViewById(R.id.L2);
        L3 = findViewById(R.id.L3);
        L4 = findViewById(R.id.L4);

        // Hidden at start; the city, kecamatan, postal, create, delete and default calls each show
        // it while they run.
        pb.setVisibility(View.GONE);

        spinnerProv = findViewById(R.id.spinnerProv);
        // Position 0 of every spinner list is a placeholder inserted by the loader. Picking it
        // hides the lower levels and clears their values, so no stale city or kecamatan from an
        // earlier province can be submitted.
        spinnerProv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The province is picked after typing the address, so the keyboard is closed
                // before the city list appears.
                imm.hideSoftInputFromWindow(textInputEditTextAlamat.getWindowToken(), 0);
                prov = adapterView.getItemAtPosition(i).toString();

                if (prov.equals("Pilih Provinsi")) {
                    L2.setVisibility(View.GONE);
                    L3.setVisibility(View.GONE);
                    L4.setVisibility(View.GONE);
                    prov = "";
                    city = "";
                    kec = "";
                } else
                    getCity(prov, et_kota);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                L2.setVisibility(View.GONE);
                L3.setVisibility(View.GONE);
                L4.setVisibility(View.GONE);
            }
        });

        spinnerCity = findViewById(R.id.spinnerCity);
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                city = adapterView.getItemAtPosition(i).toString();

                // Choosing the city placeholder clears city and kec and hides L3 and L4, but keeps
                // the province.
                if (city.equals("Pilih Kota")) {
                    L3.setVisibility(View.GONE);
                    L4.setVisibility(View.GONE);
                    city = "";
                    kec = "";
                } else
                    getKecamatan(prov, city, et_kec.toUpperCase());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Jika tidak ada Spinner item yang Dipilih
            }
        });
        spinnerKec = findViewById(R.id.spinnerKec);
        spinnerKec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kec = adapterView.getItemAtPosition(i).toString();
                if (kec.equals("Pilih Kecamatan")) {
                    L4.setVisibility(View.GONE);
                    kec = "";
                } else {
                    // The postal lookup sends the street address with the region, so an empty
                    // address stops the chain here with a field error, and L4 stays hidden.
                    alamat = textInputEditTextAlamat.getText().toString().trim();
                    if (alamat.equals("")) {
                        textInputEditTextAlamat.requestFocus();
                        textInputEditTextAlamat.setError("Maaf anda belum mengisi alamat");
                    } else {
                        getPostal(alamat, prov, city, kec, et_post);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Jika tidak ada Spinner item yang Dipilih
            }
        });
        userPostalCode = findViewById(R.id.userPostalCode);
        userPostalCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapterView.getItemAtPosition(i).toString().equals("Pilih Kode Pos")) {
                    kPos = "";
                } else {
                    // Postal entries hold the code before the first comma. For an entry
                    // "12345,ABC" the code kept is "12345". The placeholder, which has no comma,
                    // sets kPos to "" instead.
                    String[] postCode = adapterView.getItemAtPosition(i).toString().split(",");
                    kPos = postCode[0];
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Jika tidak ada Spinner item yang Dipilih
            }
        });

        // Opens the empty form from the list shown in the fromRegister flow. Resetting
        // id_editAlamat to "0" makes Submit call createAlamat rather than editAlamat.
        mTambahAlamat.setOnClickListener(v -> {
            cv1.setVisibility(View.GONE);
            mCvInfo.setVisibility(View.GONE);
            LL_1.setVisibility(View.VISIBLE);
            LL_2.setVisibility(View.GONE);
            ShippingNext.setText("Submit");
            ShippingCancel.setVisibility(View.GONE);
            mTambahAlamat.setVisibility(View.GONE);
            ShippingNext.setVisibility(View.VISIBLE);
            id_editAlamat = "0";
        });

    }

    /**
     * Fetches the postal codes for the chosen region and the typed address, fills userPostalCode,
     * and reselects postcode when one is given. It runs only from the kecamatan listener and from
     * the "getPostal" retry.
     */
    void getPostal(String alamat, String prov, String city, String kec, String postcode) {
        pb.setVisibility(View.VISIBLE);
        PostalResponse req = new PostalResponse();
        req.address = alamat;
        req.province = prov;
        req.city = city;
        req.kecamatan = kec;
        Log.d("show", new Gson().toJson(req));
        final CryptoCustom crypt = new CryptoCustom();
        // The JSON request is encrypted with the first 16 characters of the access token.
        // substring(0, 16) throws if the token is shorter than 16 characters.
        RestGenerator.createService(MyApi.class, token).getKodePos(
                new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        pb.setVisibility(View.GONE);
                        L4.setVisibility(View.VISIBLE);
                        // The reply body is read as raw bytes and turned into text with the
                        // platform default charset.
                        byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                        String mBody = new String(bytes);
                        // The body arrives as a quoted string. All double quotes are removed
                        // before decryption with the same 16-character key, and Gson then parses
                        // the plaintext JSON.
                        String obj = crypt.decrypt(mBody.replace("\"", ""), token.access_token.substring(0, 16));
                        final PostalResponse result = new Gson().fromJson(obj, PostalResponse.class);
                        // The placeholder goes in first, so the server's codes start at position
                        // 1, the same layout every spinner list has.
                        List<String> list = new ArrayList<String>();
                        list.add("Pilih Kode Pos");
                        for (int i = 0; i < result.kodepos.size(); i++) {
                            list.add(result.kodepos.get(i).name);
                        }
                        adapterPost = new ArrayAdapter(AlamatActivity.this, R.layout.list_city, R.id.city, list);
                        userPostalCode.setAdapter(adapterPost);
                        // An empty postcode, as in the "getPostal" retry, or a one-character one
                        // skips preselection. Otherwise each entry's part before the comma is
                        // compared. With postcode "12345" and entries ["Pilih Kode Pos",
                        // "12340,A", "12345,B"], index 2 is selected.
                        if (postcode.length() > 1) {
                            for (int i = 0; i < adapterPost.getCount(); i++) {
                                Object item = adapterPost.getItem(i);
                                String postCode = String.valueOf(item);
                                String[] post = postCode.split(",");
                                kPos = post[0];
                                if (postcode.equals(kPos)) {
                                    userPostalCode.setSelection(i);
                                }
                            }
                        }


                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // On failure the postal panel is hidden, so no code list from an earlier
                        // region stays on screen, and a "getPostal" retry is offered.
                        pb.setVisibility(View.GONE);
                        requestDialog.dismiss();
                        retrofitError.printStackTrace();
                        L4.setVisibility(View.GONE);
                        dialogGagal("getPostal");
                    }
                });
    }

    /**
     * Closes the soft keyboard for the window that holds v. It does nothing when the system
     * service is unavailable.
     */
    public void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * Fetches the kecamatan names for a province and city, fills spinnerKec, and shows L3. m is
     * the name to reselect; the city listener and the "getKecamatan" retry both pass the
     * upper-cased et_kec.
     */
    void getKecamatan(String prov, String city, String m) {
        pb.setVisibility(View.VISIBLE);
        KecamatanResponse req = new KecamatanResponse();
        req.city = city;
        req.province = prov;
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getKecamatan(
                new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        pb.setVisibility(View.GONE);
                        byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                        String mBody = new String(bytes);
                        String obj = crypt.decrypt(mBody.replace("\"", ""), token.access_token.substring(0, 16));
                        KecamatanResponse result = new Gson().fromJson(obj, KecamatanResponse.class);
                        spinnerKec.setEnabled(true);
                        // Arrays.asList returns a fixed-size list, so it is copied into an
                        // ArrayList before add(0, …) inserts the placeholder.
                        List<String> list = new ArrayList<String>(Arrays.asList(result.kecamatan));
                        list.add(0, "Pilih Kecamatan");
                        adapterKec = new ArrayAdapter(AlamatActivity.this, R.layout.list_city, R.id.city, list);
                        spinnerKec.setAdapter(adapterKec);
                        L3.setVisibility(View.VISIBLE);
                        // getPosition gives -1 when the name is absent and 0 for the placeholder,
                        // so only a position above 0 is selected. If m is absent, the spinner
                        // stays on "Pilih Kecamatan".
                        if (m.length() > 1) {
                            int spinnerPosition = adapterKec.getPosition(m);
                            if (spinnerPosition > 0) {
                                spinnerKec.setSelection(spinnerPosition);
                            }
                        }


                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        requestDialog.dismiss();
                        pb.setVisibility(View.GONE);
                        retrofitError.printStackTrace();
                        dialogGagal("getKecamatan");
                    }
                });
    }

    /**
     * Fetches the cities of one province and fills spinnerCity. city is the name to reselect, and
     * it follows the same -1 and 0 rule as getKecamatan.
     */
    void getCity(String prov, String city) {
        pb.setVisibility(View.VISIBLE);
        CityResponse req = new CityResponse();
        req.province = prov;
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getCity(
                new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        // L2 is shown as soon as any reply arrives, before the body is parsed.
                        L2.setVisibility(View.VISIBLE);
                        byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                        String mBody = new String(bytes);
                        String obj = crypt.decrypt(mBody.replace("\"", ""), token.access_token.substring(0, 16));
                        CityResponse result = new Gson().fromJson(obj, CityResponse.class);
                        pb.setVisibility(View.GONE);
                        List<String> list = new ArrayList<String>(Arrays.asList(result.city));
                        list.add(0, "Pilih Kota");
                        adapterCity = new ArrayAdapter(AlamatActivity.this, R.layout.list_city, R.id.city, list);
                        spinnerCity.setAdapter(adapterCity);
                        if (city.length() > 1) {
                            int spinnerPosition = adapterCity.getPosition(city);
                            if (spinnerPosition > 0) {
                                spinnerCity.setSelection(spinnerPosition);
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A failed city lookup hides L2, L3 and L4 together, so no lower-level
                        // list is left that depends on the failed level.
                        pb.setVisibility(View.GONE);
                        L2.setVisibility(View.GONE);
                        L3.setVisibility(View.GONE);
                        L4.setVisibility(View.GONE);
                        retrofitError.printStackTrace();
                        dialogGagal("getCity");
                    }
                });
    }


    /**
     * Loads the province list once per onCreate, and again only through the "getProvince" retry.
     * The request body is an empty, unencrypted string, but the reply is decrypted like every
     * other reply.
     */
    void getProvince() {
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getProvince(
                new TypedString(""),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                        String mBody = new String(bytes);
                        String obj = crypt.decrypt(mBody.replace("\"", ""), token.access_token.substring(0, 16));
                        ProvinceResponse result = new Gson().fromJson(obj, ProvinceResponse.class);
                        List<String> list = new ArrayList<String>(Arrays.asList(result.province));
                        list.add(0, "Pilih Provinsi");
                        adapterProv = new ArrayAdapter(AlamatActivity.this, R.layout.list_city, R.id.city, list);
                        spinnerProv.setAdapter(adapterProv);
                        // getAlamat and this call race each other. If getAlamat has already run
                        // onEdit, id_editAlamat equals mAlamatItem.id and the province is selected
                        // here. If not, onEdit selects it itself because adapterProv is then
                        // non-null.
                        if (mEdit && mAlamatItem != null && id_editAlamat.equals(mAlamatItem.id)) {
                            spinnerProv.setSelection(adapterProv.getPosition(mAlamatItem.province));
                        }
                        // Called only after the province list has arrived, so the guide appears
                        // over a filled form.
                        showShowcase();
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        retrofitError.printStackTrace();
                        dialogGagal("getProvince");
                    }
                });
    }


    /**
     * Show showcase view
     */
    private void showShowcase(){
        // The guide appears only while "hasShot"+shotId is absent or false. This method never
        // writes that flag; only ShowcaseViewHelper is given shotId.
        SharedPreferences showInternal = getSharedPreferences("showcase_internal", MODE_PRIVATE);
        boolean hasShown = showInternal.getBoolean("hasShot"+shotId, false);
        Log.d("SHOWCASE","showShowcase: "+hasShown);
        if(!hasShown){
            // The guide text sits in the top right corner with 16dp margins in a 400dp by 150dp
            // box. DensityUtils.dpToPx converts each size to pixels.
            RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int margin = DensityUtils.dpToPx(16);
            lParam.setMargins(margin, margin, margin, margin);
            int width = DensityUtils.dpToPx(400);
            int height = DensityUtils.dpToPx(150);
            ViewParent rootGroup = ShippingNext.getParent();
            // Asks the parent to bring ShippingNext into view, so the highlighted button is on
            // screen when the guide opens.
            rootGroup.requestChildFocus(ShippingNext, ShippingNext);
            ShowcaseViewHelper.setShowcaseView(this, new ViewTarget(ShippingNext), width, height, null, "Isi data diri untuk pengiriman barang.\n\nSetelah semua data diri terisi, tekan tombol \"Lanjut\"",
                    getString(R.string.oke), lParam,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowcaseViewHelper.hideShowcase();
                            // After the guide is dismissed, the form scrolls back to the top where
                            // input starts.
                            scrollShipping.smoothScrollTo(0,0);

                        }
                    }, shotId);
        }
    }

    LinearLayout LL_1;
    LinearLayout LL_2;
    CardView cv1;
    /**
     * Shown by the address text watcher once the address is longer than 10 characters.
     */
    CardView lay_spinner;
    CardView lay_spinner1;
    Button ShippingCancel;
    LinearLayout L1, L2, L3, L4, L11, L22, L33, L44;
    ScrollView scrollShipping;
    Button bt_lain, bt_tambah;
    TextView tv, tv_title, tv_nama, tv_alamat, tv_kec_City_kdPos, tv_prov, tv_notelp;
    ProgressBar pb;

    /**
     * Built by ShippingNext from the form or from the card, and sent as JSON under "sendto" by
     * lanjutkan.
     */
    ShippingAddress address;
    InputMethodManager imm;
    String alamat, alamat1, k1, c1, kec_City_kdPos, place;
    /**
     * City, kecamatan and postal code of the address shown on the card or last tapped. In card
     * mode ShippingNext copies them into c1, k1 and kPos. They are static, so they outlive one
     * instance of the activity.
     */
    static String a_kec, a_city, a_kpos;
    /**
     * Last values read by ShippingNext. They stay in fields so the "createAlamat" and "editAlamat"
     * retries can send the same data again.
     */
    String judul1, penerima1, phone1, p1, kp1;
    String namaalamat, namapenerima, phone, province;
    int isdefault;
    int lt1, lt2, lt3, lt4;

    /**
     * Reloads the saved addresses under a non-cancelable progress dialog and picks the screen
     * mode. pos is true after an edit or delete and opens the list. False shows the
     * default-address card, or the form when the list is empty.
     */
    private void getAlamat(boolean pos) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        final AlamatResponse req = new AlamatResponse();
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getAlamat(
                new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        requestDialog.dismiss();
                        byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                        String mBody = new String(bytes);
                        AlamatResponse result = new Gson().fromJson(
                                crypt.decrypt(mBody.replace("\"", ""), getToken().access_token.substring(0, 16)), AlamatResponse.class);
                        String obj = crypt.decrypt(mBody.replace("\"", ""), getToken().access_token.substring(0, 16));
                        System.out.println("output1= " + obj);
                        // A new adapter is built on each reload, so the list always shows the
                        // latest server copy.
                        adapter = new AlamatItemAdapter(result.data, AlamatActivity.this, mListener);
                        adapter.notifyDataSetChanged();
                        rv_alamat.setAdapter(adapter);
                        // In the registration flow with at least one address, the list opens with
                        // only mTambahAlamat for adding. With no address, the flow falls through
                        // to the checks below and opens the form.
                        if (fromRegister && result.data.size() > 0) {
                            cv1.setVisibility(View.GONE);
                            mCvInfo.setVisibility(View.GONE);
                            LL_1.setVisibility(View.GONE);
                            LL_2.setVisibility(View.VISIBLE);
                            ShippingNext.setVisibility(View.GONE);
                            mTambahAlamat.setVisibility(View.VISIBLE);
                            ShippingCancel.setVisibility(View.GONE);
                        } else {
                            if (mEdit) {
                                // In edit mode the form opens directly with the address passed in
                                // the extras. The server list is only shown in rv_alamat.
                                onEdit(mAlamatItem);
                            } else {
                                // With no saved addresses the form opens directly. tidakAdaAlamat is
                                // set true only in this case, and onBackPressed then leaves the
                                // activity instead of returning to the card.
                                if (result.data.size() == 0) {
                                    tidakAdaAlamat = true;
                                    cv1.setVisibility(View.GONE);
                                    mCvInfo.setVisibility(View.GONE);
                                    LL_1.setVisibility(View.VISIBLE);
                                    ShippingNext.setText("Tambah Alamat");
                                    ShippingCancel.setVisibility(View.GONE);
                                    ShippingNext.setVisibility(View.VISIBLE);
                                    id_editAlamat = "0";
                                } else {
                                    tidakAdaAlamat = false;
                                    // pos is true after edit and delete reloads, so the user
                                    // returns to the list they were working in, with Cancel
                                    // visible.
                                    if (pos) {
                                        Log.d("dev", "masuk true");
                                        cv1.setVisibility(View.GONE);
                                        mCvInfo.setVisibility(View.GONE);
                                        LL_1.setVisibility(View.GONE);
                                        LL_2.setVisibility(View.VISIBLE);
                                        ShippingNext.setVisibility(View.GONE);
                                        mTambahAlamat.setVisibility(View.GONE);
                                        ShippingCancel.setVisibility(View.VISIBLE);

                                    } else {
                                        cv1.setVisibility(View.VISIBLE);
                                        mCvInfo.setVisibility(View.VISIBLE);
                                        LL_1.setVisibility(View.GONE);
                                        LL_2.setVisibility(View.GONE);
                                        ShippingNext.setText("Lanjutkan");
                                        ShippingNext.setVisibility(View.VISIBLE);
                                        ShippingCancel.setVisibility(View.GONE);
                                    }
                                    // Only entries with isdefault == 1 fill the card. If several
                                    // are marked, the last one wins. If none is, the card and
                                    // a_city, a_kec and a_kpos keep their earlier values.
                                    for (int i = 0; i < result.data.size(); i++) {
                                        if (result.data.get(i).isdefault == 1) {
                                            namaalamat = result.data.get(i).namaalamat;
                                            namapenerima = result.data.get(i).namapenerima;
                                            place = result.data.get(i).alamat;
                                            kec = result.data.get(i).kecamatan;
                                            city = result.data.get(i).city;
                                            kPos = result.data.get(i).kodepos;
                                            a_kec = kec;
                                            a_city = city;
                                            a_kpos = kPos;
                                            province = result.data.get(i).province;
                                            phone = result.data.get(i).phone;

                                            isdefault = result.data.get(i).isdefault;
                                            tv_title.setText(namaalamat);
                                            tv_nama.setText(namapenerima);
                                            tv_alamat.setText(place);
                                            // Built as "kecamatan, city code". kec "A", city "B"
                                            // and kPos "12345" give "A, B 12345".
                                            tv_kec_City_kdPos.setText(kec + ", " + city + " " + kPos);
                                            tv_prov.setText(province);
                                            tv_notelp.setText(phone);
                                        }
                                    }
                                }
                            }
                        }


                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        requestDialog.dismiss();
                        retrofitError.printStackTrace();
                        dialogGagal("getAlamat");
                    }
                });
    }

    /**
     * Shows a retry dialog that cannot be dismissed. Ulangi re-runs the call named by err with
     * values saved in fields, so each caller must store what the retry needs before its request
     * starts.
     */
    private void dialogGagal(final String err) {
        new AlertDialog.Builder(this)
                .setMessage("Maaf, koneksi sedang bermasalah")
                .setCancelable(false)
                .setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (err.equals("getAlamat"))
                            getAlamat(false);

                        if (err.equals("getProvince"))
                            getProvince();

                        if (err.equals("getCity"))
                            getCity(prov, et_kota);

                        if (err.equals("getKecamatan"))
                            getKecamatan(prov, city, et_kec.toUpperCase());

                        // The postal retry passes an empty postcode, so nothing is preselected. It
                        // also reuses the field alamat saved by the kecamatan listener.
                        if (err.equals("getPostal"))
                            getPostal(alamat, prov, city, kec, "");

                        if (err.equals("setdefault"))
                            setDefault(id_default);

                        // Retries reuse the last values read by ShippingNext. kPos may have
                        // changed since then if the postal spinner was touched.
                        if (err.equals("createAlamat"))
                            createAlamat(judul1, penerima1, phone1, alamat1, p1, c1, k1, kPos);

                        if (err.equals("setDelete"))
                            setDelete(id_delete);

                        if (err.equals("editAlamat"))
                            editAlamat(id_editAlamat, judul1, penerima1, phone1, alamat1, kPos, p1, c1, k1);
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {

        // Switches from the card to the list of saved addresses, showing Cancel and hiding
        // ShippingNext.
        if (v.getId() == R.id.bt_lain) {
            cv1.setVisibility(View.GONE);
            mCvInfo.setVisibility(View.GONE);
            LL_1.setVisibility(View.GONE);
            ShippingNext.setVisibility(View.GONE);
            LL_2.setVisibility(View.VISIBLE);
            ShippingCancel.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ShippingCancel) {
            // Any cancel discards edit state, so the next form submit creates a new address.
            id_editAlamat = "0";
            // In the registration and edit flows Cancel goes through onBackPressed. There a
            // visible panel still leads to leaving the activity.
            if (fromRegister) {
                onBackPressed();
            } else if (mEdit) {
                onBackPressed();
            } else {
                // Both panels are checked in turn, so Cancel returns to the card from either the
                // list or the form.
                if (LL_2.getVisibility() == View.VISIBLE) {
                    LL_2.setVisibility(View.GONE);
                    cv1.setVisibility(View.VISIBLE);
                    mCvInfo.setVisibility(View.VISIBLE);
                    ShippingCancel.setVisibility(View.GONE);
                    ShippingNext.setVisibility(View.VISIBLE);
                    ShippingNext.setText("Lanjutkan");
                }
                if (LL_1.getVisibility() == View.VISIBLE) {
                    LL_1.setVisibility(View.GONE);
                    cv1.setVisibility(View.VISIBLE);
                    mCvInfo.setVisibility(View.VISIBLE);
                    ShippingCancel.setVisibility(View.GONE);
                    ShippingNext.setText("Lanjutkan");
                }
            }
        } else if (v.getId() == R.id.bt_tambah) {
            // Opens a blank create form. The text fields are cleared and every spinner goes back
            // to its placeholder at position 0.
            id_editAlamat = "0";
            cv1.setVisibility(View.GONE);
            mCvInfo.setVisibility(View.GONE);
            LL_1.setVisibility(View.VISIBLE);
            ShippingNext.setText("Tambah Alamat");
            ShippingNext.setVisibility(View.VISIBLE);
            ShippingCancel.setVisibility(View.VISIBLE);
            textInputEditTextTitle.setText("");
            textInputEditTextName.setText("");
            textInputEditTextUserPhone.setText("");
            textInputEditTextAlamat.setText("");
            spinnerProv.setSelection(0);
            spinnerCity.setSelection(0);
            spinnerKec.setSelection(0);
            userPostalCode.setSelection(0);
        } else if (v.getId() == R.id.ShippingNext) {
            // The keyboard may belong to any of the four fields, so all are closed before
            // validation and any Toast.
            imm.hideSoftInputFromWindow(textInputEditTextUserPhone.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(textInputEditTextAlamat.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(textInputEditTextName.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(textInputEditTextTitle.getWindowToken(), 0);
            // A visible form means submit. Otherwise ShippingNext continues with the address on
            // the card.
            if (LL_1.getVisibility() == View.VISIBLE) {
                // Old errors are cleared first, so after this press only the first failing field
                // shows an error.
                textInputEditTextTitle.setError(null);
                textInputEditTextName.setError(null);
                textInputEditTextUserPhone.setError(null);
                textInputEditTextAlamat.setError(null);
                judul1 = textInputEditTextTitle.getText().toString().trim();
                penerima1 = textInputEditTextName.getText().toString().trim();
                phone1 = textInputEditTextUserPhone.getText().toString().trim();
                alamat1 = textInputEditTextAlamat.getText().toString().trim();
                p1 = spinnerProv.getSelectedItem().toString();

                // Checks stop at the first failure, in this order: title, recipient, phone,
                // address, then each spinner from province down to postal code.
                if (judul1.length() <= 0) {
                    textInputEditTextTitle.setError(getResources().getString(R.string.blank));
                    textInputEditTextTitle.requestFocus();

                } else if (penerima1.length() <= 0) {
                    textInputEditTextName.setError(getResources().getString(R.string.blank));
                    textInputEditTextName.requestFocus();

                } else if (phone1.length() <= 0) {
                    textInputEditTextUserPhone.setError(getResources().getString(R.string.blank));
                    textInputEditTextUserPhone.requestFocus();

                } else if (alamat1.length() <= 10) {
                    textInputEditTextAlamat.setError("Minimal 10 Character");
                    textInputEditTextAlamat.requestFocus();

                } else if (p1.equals("Pilih Provinsi")) {
                    Toast.makeText(getApplicationContext(), "Anda belum memilih Provinsi", Toast.LENGTH_LONG).show();
                    spinnerProv.requestFocus();

                } else {
                    c1 = spinnerCity.getSelectedItem().toString();
                    if (c1.equals("Pilih Kota")) {
                        Toast.makeText(getApplicationContext(), "Anda belum memilih Kota", Toast.LENGTH_LONG).show();
                        spinnerCity.requestFocus();
                    } else {

                        k1 = spinnerKec.getSelectedItem().toString();
                        if (k1.equals("Pilih Kecamatan")) {
                            Toast.makeText(getApplicationContext(), "Anda belum memilih Kecamatan", Toast.LENGTH_LONG).show();
                            spinnerKec.requestFocus();

                        } else {

                            // The placeholder has no comma, so split leaves it whole, and the
                            // comparison below sees "Pilih Kode Pos".
                            String[] postCode = userPostalCode.getSelectedItem().toString().split(",");
                            kPos = postCode[0];
                            if (kPos.equals("Pilih Kode Pos") || kPos.equals("Pilih")) {
                                Toast.makeText(getApplicationContext(), "Anda belum memilih Kode Pos", Toast.LENGTH_LONG).show();
                                userPostalCode.requestFocus();
                            } else {
                                address = new ShippingAddress();
                                // Single and double quotes are removed from the free-text fields.
                                // The phone number is sent as typed.
                                address.namaalamat = judul1.replace("'", "").replace("\"", "");
                                address.name = penerima1.replace("'", "").replace("\"", "");
                                address.ph = phone1;
                                address.addr = alamat1.replace("'", "").replace("\"", "");
                                address.post = kPos;
                                address.prov = p1;
                                address.city = c1;
                                address.kecamatan = k1;
                                address.info = mShippingInfo.getText().toString().replace("'", "")
                                        .replace("\"", "");
                                address.id = 1;
                                address.isdefault = "1";
                                // id_editAlamat decides between create and update. Each path
                                // reloads the list, or in edit mode finishes, when its request
                                // succeeds.
                                if (id_editAlamat.equals("0")) {
                                    createAlamat(judul1, penerima1, phone1, alamat1, p1, c1, k1, kPos);
                                } else {
                                    editAlamat(id_editAlamat, judul1, penerima1, phone1, alamat1, kPos, p1, c1, k1);
                                }
                            }
                        }
                    }
                }

            } else {
                // Card mode: the name, recipient, phone, address and province come from the card's
                // text views. City, kecamatan and code come from the static fields set by
                // getAlamat or by a tapped address.
                judul1 = tv_title.getText().toString().trim();
                penerima1 = tv_nama.getText().toString().trim();
                phone1 = tv_notelp.getText().toString().trim();
                alamat1 = tv_alamat.getText().toString().trim();
                p1 = tv_prov.getText().toString();
                c1 = a_city;
                k1 = a_kec;
                kPos = a_kpos;

                address = new ShippingAddress();
                address.namaalamat = judul1.replace("'", "").replace("\"", "");
                address.name = penerima1.replace("'", "").replace("\"", "");
                address.ph = phone1;
                address.addr = alamat1.replace("'", "").replace("\"", "");
                address.prov = p1;
                address.city = c1;
                address.kecamatan = k1;
                address.post = kPos;
                address.info = mShippingInfo.getText().toString().replace("'", "")
                        .replace("\"", "");
                address.id = 1;
                address.isdefault = "1";
                // Only when gt is 0 does the flow continue to the cart check and order
                // confirmation. Otherwise this press builds address and stops.
                if (gt == 0)
                    lanjutkan();
            }

        }
    }

    /**
     * Sends an update for the address in the static id_editAlamat; the parameter with the same
     * name is not used for the request. In edit mode it returns the updated address to the caller,
     * otherwise it reloads the list.
     */
    private void editAlamat(String id_editAlamat, String namaalamat, String namapenerima,
                            String phone, String alamat, String kodepos, String province,
                            String city, String kecamatan) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        final EditAlamatResponse req = new EditAlamatResponse();
        req.id = AlamatActivity.id_editAlamat;
        req.namaalamat = namaalamat.replace("'", "").replace("\"", "");
        req.namapenerima = namapenerima.replace("'", "").replace("\"", "");
        req.phone = phone;
        req.alamat = alamat.replace("'", "").replace("\"", "");
        req.province = province;
        req.city = city;
        req.kecamatan = kecamatan;
        req.kodepos = kodepos;
        System.out.println("editAlamat=" + new Gson().toJson(req));
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).editAlamat(
                new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        if (requestDialog.isShowing()) {
                            requestDialog.dismiss();
                        }
                        byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                        String mBody = new String(bytes);
                        final DefaultResponse result = new Gson().fromJson(
                                crypt.decrypt(mBody.replace("\"", ""), token.access_token.substring(0, 16)),
                                DefaultResponse.class);
                        Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_LONG).show();
                        // The result is built before kosong(), because kosong() resets
                        // id_editAlamat to "0", and parseInt reads the id from it.
                        // Integer.parseInt needs a decimal integer id; "17" becomes 17.
                        if (mEdit) {
                            Intent intent = new Intent();
                            // position and shipping_id come back as strings, not ints, so the
                            // receiver must read them with getString.
                            intent.putExtra("position", "" + position);
                            intent.putExtra("shipping_id", "" + mShippingid);
                            ShippingAddressRegister shippingAddressRegister = new ShippingAddressRegister();
                            shippingAddressRegister.id = Integer.parseInt(AlamatActivity.id_editAlamat);
                            shippingAddressRegister.namaalamat = namaalamat.replace("'", "").replace("\"", "");
                            shippingAddressRegister.penerima = namapenerima.replace("'", "").replace("\"", "");
                            shippingAddressRegister.no_telp = phone;
                            shippingAddressRegister.alamat = alamat.replace("'", "").replace("\"", "");
                            shippingAddressRegister.province = province;
                            shippingAddressRegister.city = city;
                            shippingAddressRegister.kecamatan = kecamatan;
                            shippingAddressRegister.kodepos = kodepos;
                            intent.putExtra("alamat", new Gson().toJson(shippingAddressRegister));
                            setResult(RESULT_OK, intent);
                            kosong();
                            finish();
                        } else {
                            kosong();
                            // Outside edit mode, a successful update returns to the list with pos
                            // true.
                            getAlamat(true);
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (requestDialog.isShowing()) {
                            requestDialog.dismiss();
                        }
                        requestDialog.dismiss();
                        retrofitError.printStackTrace();
                        dialogGagal("editAlamat");
                    }
                });
    }

    /**
     * Returns the form to create mode: id reset, text cleared and province back to its
     * placeholder. Cancel is hidden.
     */
    private void kosong() {
        id_editAlamat = "0";
        textInputEditTextTitle.setText("");
        textInputEditTextName.setText("");
        textInputEditTextUserPhone.setText("");
        textInputEditTextAlamat.setText("");
        spinnerProv.setSelection(0);
        ShippingCancel.setVisibility(View.GONE);
    }

    /**
     * Checks every cart item against the chosen city c1 before opening order confirmation. Any
     * item that cannot be shipped there blocks navigation and is listed in a dialog.
     */
    private void lanjutkan() {
        HashSet<String> cart = new HashSet<>(Constants.cartItems.size());
        for (int i = 0; i < Constants.cartItems.size(); i++) {
            // An empty tujuan array means the item ships anywhere. Otherwise c1 must match an
            // entry exactly. tujuan ["X", "Y"] with c1 "Z" is not sendable; with c1 "Y" it is.
            boolean isSend = Constants.cartItems.get(i).tujuan.length > 0
                    && !Arrays.asList(Constants.cartItems.get(i).tujuan).contains(c1) ? false : true;
            if (!isSend)
                cart.add("- " + Constants.cartItems.get(i).title + " varian " + Constants.cartItems.get(i).variant);
        }
        if (cart.size() > 0) {
            String toastText = "Barang di bawah ini tidak melayani pengiriman ke " + c1;
            StringBuilder dbMessage = new StringBuilder();
            for (String str : cart) {
                dbMessage.append(str).append(System.getProperty("line.separator"));
            }
            View root = getLayoutInflater().inflate(R.layout.dialog_content, null);
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogtheme)
                    .setView(root).create();
            TextView title = root.findViewById(R.id.dialog_title);
            title.setText(toastText);
            TextView message = root.findViewById(R.id.dialog_message);
            message.setText(dbMessage);
            Button ok = root.findViewById(R.id.okbutton);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Only a fully shippable cart reaches confirmation, with the address JSON and the
            // pricing extras from the launching intent.
            Intent intent = new Intent(this, ConfirmOrderStep1Activity.class);
            intent.putExtra("sendto", new Gson().toJson(address));
            intent.putExtra("user", user);
            intent.putExtra("typeprice", typeprice);
            intent.putExtra("price", price);
            intent.putExtra("codedet", codedet);
            if (mLifetimeID != null && !mLifetimeID.isEmpty()) {
                intent.putExtra("lifetimeid", mLifetimeID);
            }
            startActivity(intent);
        }

    }

    /**
     * Saves a new address and always marks it as the default. On success the server message is
     * shown and getAlamat(false) reloads, so the card shows the new default.
     */
    private void createAlamat(String namaalamat, String namapenerima, String phone,
                              String alamat, String province, String city,
                              String kecamatan, String kodepos) {
        pb.setVisibility(View.VISIBLE);
        CreateAlamatResponse req = new CreateAlamatResponse();
        req.namaalamat = namaalamat.replace("'", "").replace("\"", "");
        req.namapenerima = namapenerima.replace("'", "").replace("\"", "");
        req.phone = phone;
        req.alamat = alamat.replace("'", "").replace("\"", "");
        req.province = province;
        req.city = city;
        req.kecamatan = kecamatan;
        req.kodepos = kodepos;
        req.isdefault = "1";
        Log.d("show", new Gson().toJson(req));
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).createAlamat(
                new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        pb.setVisibility(View.GONE);
                        byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                        String mBody = new String(bytes);
                        final DefaultResponse result = new Gson().fromJson(
                                crypt.decrypt(mBody.replace("\"", ""), token.access_token.substring(0, 16)),
                                DefaultResponse.class);
                        Log.d(TAG, "success: " + new Gson().toJson(result));
                        Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_LONG).show();
                        getAlamat(false);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        pb.setVisibility(View.GONE);
                        // The dialog dismissed here is the one left by the last getAlamat or
                        // editAlamat; this request shows only pb.
                        requestDialog.dismiss();
                        retrofitError.printStackTrace();
                        dialogGagal("createAlamat");
                    }
                });
    }

    /**
     * Deletes the address with this id after onDelete confirms it. On success the list reloads in
     * list mode. The id is stored first so the "setDelete" retry can repeat it.
     */
    public void setDelete(String id) {
        id_delete = id;
        pb.setVisibility(View.VISIBLE);
        DefaultResponse req = new DefaultResponse();
        req.id = id;
        Log.d("show", new Gson().toJson(req));

        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).setDelete(
                new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        pb.setVisibility(View.GONE);
                        byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                        String mBody = new String(bytes);
                        final DefaultResponse result = new Gson().fromJson(
                                crypt.decrypt(mBody.replace("\"", ""), token.access_token.substring(0, 16)),
                                DefaultResponse.class);

                        getAlamat(true);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        pb.setVisibility(View.GONE);
                        requestDialog.dismiss();
                        retrofitError.printStackTrace();
                        dialogGagal("setDelete");
                    }
                });
    }


    /**
     * Marks an address as the default on the server. The id is stored for the "setdefault" retry.
     */
    public void setDefault(String id) {
        id_default = id;
        pb.setVisibility(View.VISIBLE);
        DefaultResponse req = new DefaultResponse();
        req.id = id;
        Log.d("show", new Gson().toJson(req));

        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).setDefaultAlamat(
                new TypedString(crypt.encrypt(new Gson().toJson(req), token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        pb.setVisibility(View.GONE);
                        byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                        String mBody = new String(bytes);
                        final DefaultResponse result = new Gson().fromJson(
                                crypt.decrypt(mBody.replace("\"", ""), token.access_token.substring(0, 16)),
                                DefaultResponse.class);
                        // With setDef set there is no reload. In the fromRegister flow,
                        // onClick(AlamatItem) finishes the activity right after starting this
                        // request. Otherwise getAlamat(false) refreshes the card with the new
                        // default.
                        if (!setDef) {
                            getAlamat(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        pb.setVisibility(View.GONE);
                        requestDialog.dismiss();
                        retrofitError.printStackTrace();
                        dialogGagal("setdefault");
                    }
                });
    }

    @Override
    public boolean setHideCheckAlamat() {
        // Always answers false to this AlamatListener query.
        return false;
    }

    @Override
    public void onBackPressed() {
        // When a panel is open in the normal flow, back returns to the card. With no saved
        // addresses, or in the registration or edit flow, back leaves the activity.
        if (LL_1.getVisibility() == View.VISIBLE || LL_2.getVisibility() == View.VISIBLE) {
            if (tidakAdaAlamat || fromRegister || mEdit) {
                super.onBackPressed();
            } else {
                LL_2.setVisibility(View.GONE);
                LL_1.setVisibility(View.GONE);
                cv1.setVisibility(View.VISIBLE);
                mCvInfo.setVisibility(View.VISIBLE);
                ShippingNext.setText("Lanjutkan");
                ShippingNext.setVisibility(View.VISIBLE);
                ShippingCancel.setVisibility(View.GONE);
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores only the city, kecamatan and code targets. The province is selected directly by
     * onEdit or getProvince, and its listener then passes these targets down the chain.
     */
    public void setSpinner(String alamat, String province, String city, String kecamatan, String kodepos) {
        et_kota = city;
        et_kec = kecamatan;
        et_post = kodepos;
    }

    @Override
    public void onDelete(final AlamatItem alamat) {
        // Deletion needs a confirming tap. "Tidak" has an empty handler, so the dialog just closes
        // and nothing is sent.
        new AlertDialog.Builder(this, R.style.AlertDialogtheme)
                .setMessage("Yakin menghapus " + alamat.namaalamat + "?")
                .setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDelete(alamat.id);
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onClick(AlamatItem alamat) {
        if (fromRegister) {
            if (setDef) {
                setDefault(alamat.id);
            }
            // The launching intent is reused as the result, so its extras go back to the caller
            // along with "address" and "data_bonus". The tapped item is returned as AlamatItem
            // JSON.
            Intent data = getIntent();
            data.putExtra("address", new Gson().toJson(alamat));
            data.putExtra("data_bonus", databonus);
            setResult(RESULT_OK, data);
            Log.d(TAG, "onClick: " + RESULT_OK);
            finish();
        } else {
            // Outside registration, a tap stores this address's city, kecamatan and code for
            // card-mode ShippingNext, then makes it the default. The reload that follows redraws
            // the card.
            a_city = alamat.city;
            a_kec = alamat.kecamatan;
            a_kpos = alamat.kodepos;

            ShippingNext.setVisibility(View.VISIBLE);
            ShippingNext.setText("Lanjutkan");
            ShippingCancel.setVisibility(View.GONE);
            setDefault(alamat.id);
        }

    }

    @Override
    public void onEdit(AlamatItem alamat) {
        // Opens the form filled with the chosen address and switches to update mode. ShippingNext
        // reads "Simpan".
        cv1.setVisibility(View.GONE);
        LL_2.setVisibility(View.GONE);
        mTambahAlamat.setVisibility(View.GONE);
        LL_1.setVisibility(View.VISIBLE);

        textInputEditTextTitle.setText(alamat.namaalamat);
        textInputEditTextName.setText(alamat.namapenerima);
        textInputEditTextUserPhone.setText(alamat.phone);
        textInputEditTextAlamat.setText(alamat.alamat);
        id_editAlamat = alamat.id;
        ShippingNext.setVisibility(View.VISIBLE);
        ShippingCancel.setVisibility(View.VISIBLE);
        ShippingNext.setText("Simpan");
        // Until the provinces have loaded, adapterProv is null and no selection can be made.
        // getProvince then selects the province itself, but only in edit mode.
        if (adapterProv != null) {
            int iProv = adapterProv.getPosition(alamat.province);
            spinnerProv.setSelection(iProv);
        }
        // The spinner reports the province selection on a later pass, after this method returns,
        // so the province listener reads the city and kecamatan targets stored here.
        setSpinner(alamat.alamat, alamat.province, alamat.city, alamat.kecamatan, alamat.kodepos);
    }

    private class ResBuyRegLifetime {
        String errorcode, msg, valid, wallet;
    }
}
