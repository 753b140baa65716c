/*
 * Lets a signed-in user pick, add, edit, delete or set as default a shipping address, then either
 * hands the chosen address back to the caller or forwards it to order confirmation. onCreate reads
 * mode flags from the intent extras and starts getAlamat and getProvince; their replies decide
 * which panel shows and fill the province spinner. The province, city, kecamatan and postal
 * spinners form a cascade in which each selection fetches the next list, with et_kota, et_kec and
 * et_post preselecting values while editing. Request bodies are Gson JSON encrypted by
 * CryptoCustom with the first 16 characters of the access token, except getProvince's empty body,
 * and every reply is decrypted with the same key. A failed call opens dialogGagal, whose retry
 * button runs it again from the fields it left behind.
 */
package com.nordeto.market.shippingAddress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.appcompat.app.AppCompatActivity;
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
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.ShippingAddress;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.helper.ShowcaseViewHelper;
import com.nordeto.market.confirmOrder.ConfirmOrderStep1Activity;
import com.nordeto.market.reglt.ShippingAddressRegister;
import com.nordeto.market.shippingAddress.adapter.AlamatItemRegisterAdapter;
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

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Shipping address picker and editor. The panels are cv1 with mCvInfo (the default address
 * summary), LL_1 (the entry form) and LL_2 (the address list). ShippingNext's label and the click
 * and back handlers depend on which panel is visible. The id and a_* fields are static, so every
 * instance of this activity shares them.
 */
public class AlamatRegisterActivity extends AppCompatActivity implements View.OnClickListener, AlamatListener {
    private static final String TAG = "AlamatRegisterActivity";
    TextView tv_title, tv_nama, tv_alamat, tv_kec_City_kdPos, tv_prov, tv_notelp;
    LinearLayout LL_1, LL_2;
    CardView cv1, lay_spinner, lay_spinner1;
    Button bt_lain, bt_tambah;
    TextInputEditText textInputEditTextTitle, textInputEditTextName, textInputEditTextUserPhone, textInputEditTextAlamat;
    Spinner spinnerProv, spinnerCity, spinnerKec, userPostalCode;
    RecyclerView rv_alamat;
    ArrayAdapter adapterProv, adapterCity, adapterKec, adapterPost;
    /**
     * id_default and id_delete keep the last id passed to setDefault and setDelete so dialogGagal
     * can retry them. a_kec, a_city and a_kpos hold the region of the address on the summary card;
     * the summary branch of ShippingNext reads them instead of parsing tv_kec_City_kdPos.
     */
    static String id_default, id_delete, a_kec, a_city, a_kpos;
    /**
     * "0" means the form creates a new address; any other value is the server id of the address
     * being edited, and ShippingNext then calls editAlamat. Because the field is static it
     * outlives this instance, which is why every path that opens a fresh form sets it back to "0".
     */
    static String id_editAlamat = "0";
    Button ShippingCancel, ShippingNext;
    TextView tv;
    /**
     * judul1, penerima1, phone1, alamat1, p1, c1 and k1 hold the values last read by ShippingNext;
     * dialogGagal reuses them to retry createAlamat and editAlamat, and lanjutkan checks c1
     * against each cart item.
     */
    String p1, c1, k1, alamat1, phone1, penerima1, judul1, namapenerima, phone, namaalamat, place, kp1, province, alamat, kec_City_kdPos, kelurahan;
    int lt1, lt2, lt3, lt4;
    InputMethodManager imm;
    /**
     * Checkout extras read in onCreate and passed on unchanged by lanjutkan to
     * ConfirmOrderStep1Activity.
     */
    String typeprice = "", codedet = "", user = "";
    int price = 0;
    /**
     * Current cascade selections. Each is "" while its spinner shows the placeholder entry; kPos
     * keeps only the part of the postal entry before the first comma.
     */
    String prov = "", city = "", kec = "", kPos = "";
    private SharedPreferenceCredentials pref;
    private AlamatItemRegisterAdapter adapter;
    private ProgressDialog requestDialog;
    private boolean fromRegister;
    public boolean frmRegisterStokist;
    /**
     * setDef comes from the "setdef" extra: in the register flow a tapped row also becomes the
     * default, and setDefault then skips its reload because the activity is finishing.
     */
    private boolean tidakAdaAlamat, setDef;
    private AlamatListener mListener;
    /**
     * Id of the one-time showcase; showShowcase looks up the flag "hasShot" + shotId.
     */
    long shotId = 39;
    private boolean mEdit;
    private String title_tab, namaMenu;
    ScrollView scrollShipping;
    /**
     * Values to preselect once the city, kecamatan and postal lists arrive. setSpinner fills them
     * from an edited address, and otherwise they stay "", which turns preselection off because
     * each check needs a length above 1.
     */
    private String et_kota = "", et_kec = "", et_post = "";
    /**
     * Mode from the "gt" extra. Besides the toolbar title, it matters only in the summary path of
     * ShippingNext, which opens checkout only when gt is 0.
     */
    long gt = 0;
    private String id_company;
    private AlamatItem mAlamatItem;
    /**
     * position and mShippingid come from the caller and go back to it as strings in the result of
     * an intent-driven edit.
     */
    private int position = 0;
    private int mShippingid = 0;
    private String databonus = "";
    private String idhistdet = "";
    LinearLayout L1, L11, L22, L33, L44, cityLayout, kecamatanLayout, postalLayout;
    @BindView(R.id.tambahAlamat)
    Button mTambahAlamat;
    ProgressBar pb;
    @BindView(R.id.cvinfo)
    CardView mCvInfo;
    ShippingAddress address;
    int isdefault;
    @BindView(R.id.userShippingInfo)
    TextInputEditText mShippingInfo;
    /**
     * Set from the stockist reply's status and returned by onBackPressed as the
     * "isAddressStockisIsAlreadyRegistered" result extra.
     */
    private boolean isAddressStockisIsAlreadyRegistered = false;

    /**
     * Binds the views, reads the mode extras, starts the address and province loads and wires the
     * cascade listeners and buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alamat);

        ButterKnife.bind(this);

        pref = new SharedPreferenceCredentials(this);
        // Every extra is optional. The ones read after a hasExtra check keep their field defaults
        // when absent; getString returns null for a missing key, so typeprice, codedet and user
        // become null when the intent has extras but not those keys.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            typeprice = extras.getString("typeprice");
            codedet = extras.getString("codedet");
            user = extras.getString("username");
            price = extras.getInt("price");
            gt = extras.getLong("gt", 0);
            if (getIntent().hasExtra("fromRegister")) {
                fromRegister = extras.getBoolean("fromRegister");
            }
            if (getIntent().hasExtra("frmRegisterStokist")) {
                frmRegisterStokist = extras.getBoolean("frmRegisterStokist");
            }
            if (getIntent().hasExtra("setdef")) {
                setDef = extras.getBoolean("setdef");
            }

            if (getIntent().hasExtra("title_tab")) {
                title_tab = extras.getString("title_tab");
            }
            if (getIntent().hasExtra("nama_menu")) {
                namaMenu = extras.getString("nama_menu");
            }
            if (getIntent().hasExtra("edit")) {
                mEdit = extras.getBoolean("edit");
            }
            if (getIntent().hasExtra("position")) {
                position = extras.getInt("position");
            }
            if (getIntent().hasExtra("shipping_id")) {
                mShippingid = extras.getInt("shipping_id");
            }
            // The caller passes the address to edit as Gson JSON; getAlamat hands mAlamatItem to
            // onEdit, and getProvince uses it to preselect the province when mEdit is set.
            if (getIntent().hasExtra("alamat")) {
                Gson gson = new Gson();
                String mydata = extras.getString("alamat");
                mAlamatItem = gson.fromJson(mydata, AlamatItem.class);
            }
            if (getIntent().hasExtra("data_bonus")) {
                databonus = extras.getString("data_bonus");
            }
            if (getIntent().hasExtra("idhistdet")) {
                idhistdet = extras.getString("idhistdet");
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar_normal);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title depends only on gt: one text for 0, one for 1 and one for every other
            // value.
            if (gt == 0) {
                getSupportActionBar().setTitle("Pilih Alamat Pengiriman");
            } else if (gt == 1) {
                getSupportActionBar().setTitle("Set Default Alamat Stokist");
            } else {
                getSupportActionBar().setTitle("Pengiriman Starter Kit");
            }
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        scrollShipping = findViewById(R.id.scroll_shipping);
        // The list adapter gets this activity as its AlamatListener, so row actions call back into
        // onClick(AlamatItem), onEdit, onDelete and setHideCheckAlamat here.
        mListener = this;
        lay_spinner = findViewById(R.id.lay_spinner);
        // The region card stays hidden until the address text is longer than 10 characters; the
        // watcher below toggles it.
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
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv_alamat.setLayoutManager(llm);
        rv_alamat.setNestedScrollingEnabled(false);

        // getAlamat only starts the request. Its callback uses ShippingNext, mTambahAlamat and the
        // form fields assigned further down, and all of them are set before the callback runs on
        // the main thread.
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
                // Example: an 11-character address shows the region card and a 10-character one
                // hides it again. This matches ShippingNext, which rejects addresses of 10
                // characters or fewer.
                AlamatRegisterActivity.this.place = String.valueOf(s);
                if (AlamatRegisterActivity.this.place.length() > 10) {
                    lay_spinner.setVisibility(View.VISIBLE);
                } else {
                    lay_spinner.setVisibility(View.GONE);
                }
            }

        });

        // Runs alongside getAlamat. A successful province reply also triggers showShowcase.
        getProvince();
        pb = findViewById(R.id.pb);
        L1 = findViewById(R.id.L1);
        cityLayout = findViewById(R.id.L2);
        kecamatanLayout = findViewById(R.id.L3);
        postalLayout = findViewById(R.id.L4);
        pb.setVisibility(View.GONE);

        spinnerProv = findViewById(R.id.spinnerProv);
        spinnerProv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Closes the keyboard left open by the address field before the city list loads.
                imm.hideSoftInputFromWindow(textInputEditTextAlamat.getWindowToken(), 0);
                prov = parent.getItemAtPosition(position).toString();
                // Choosing the placeholder collapses every lower row and clears prov, city and
                // kec; kPos keeps its value. A real province fetches its city list, with et_kota
                // as the preselect when editing.
                if (prov.equals("Pilih Provinsi")) {
                    cityLayout.setVisibility(View.GONE);
                    kecamatanLayout.setVisibility(View.GONE);
                    postalLayout.setVisibility(View.GONE);
                    prov = "";
                    city = "";
                    kec = "";
                } else {
                    getCity(prov, et_kota);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Unlike the placeholder case, nothing selected hides the lower rows but leaves
                // prov, city and kec unchanged.
                cityLayout.setVisibility(View.GONE);
                kecamatanLayout.setVisibility(View.GONE);
                postalLayout.setVisibility(View.GONE);
            }
        });
        spinnerCity = findViewById(R.id.spinnerCity);
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder clears city and kec and hides the lower rows. A real city
                // fetches the kecamatan list for prov and city, with et_kec uppercased for the
                // preselect lookup.
                city = parent.getItemAtPosition(position).toString();
                if (city.equals("Pilih Kota")) {
                    kecamatanLayout.setVisibility(View.GONE);
                    postalLayout.setVisibility(View.GONE);
                    city = "";
                    kec = "";
                } else {
                    getKecamatan(prov, city, et_kec.toUpperCase());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerKec = findViewById(R.id.spinnerKec);
        spinnerKec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                kec = parent.getItemAtPosition(position).toString();
                if (kec.equals("Pilih Kecamatan")) {
                    postalLayout.setVisibility(View.GONE);
                    kec = "";
                } else {
                    // The postal lookup also sends the street address. When the address field is
                    // empty, the error is shown on it and no postal list is requested.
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
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        userPostalCode = findViewById(R.id.userPostalCode);
        userPostalCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the text before the first comma of an entry is kept: an entry "A, B" gives
                // kPos "A". The placeholder has no comma, so it is matched whole and maps to "".
                if (parent.getItemAtPosition(position).toString().equals("Pilih Kode Pos")) {
                    kPos = "";
                } else {
                    kPos = parent.getItemAtPosition(position).toString().split(",")[0];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Opens the form in create mode from the list panel. Unlike bt_tambah it does not clear
        // the fields or spinners, and it leaves ShippingCancel hidden.
        mTambahAlamat.setOnClickListener(view -> {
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
     * Requests postal entries for the chosen region and street address and fills userPostalCode
     * with the placeholder first. k_Pos is the code to preselect. It applies only when longer than
     * one character, and it is compared with the part of each entry before its first comma.
     */
    void getPostal(String alamat, String prov, String city, String kec, String k_Pos) {
        pb.setVisibility(View.VISIBLE);

        PostalResponse input = new PostalResponse();
        input.address = alamat;
        input.province = prov;
        input.city = city;
        input.kecamatan = kec;

        Log.d("show", (new Gson()).toJson(input));

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.getKodePos(new TypedString(crypt.encrypt(new Gson().toJson(input), pref.getToken().access_token.substring(0, 16))), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                pb.setVisibility(View.GONE);
                postalLayout.setVisibility(View.VISIBLE);
                byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
                String jsonResponse = new String(bytes);
                // Every double quote is stripped from the raw body before decryption. The
                // decrypted text is the JSON that Gson maps onto PostalResponse.
                PostalResponse postalRes = new Gson().fromJson(crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), PostalResponse.class);
                List<String> postal = new ArrayList<String>();
                postal.add("Pilih Kode Pos");
                // Index 0 is always the placeholder, so server entry i sits at spinner position i
                // + 1.
                for (int i = 0; i < postalRes.kodepos.size(); i++) {
                    postal.add(postalRes.kodepos.get(i).name);
                }
                adapterPost = new ArrayAdapter<String>(AlamatRegisterActivity.this, R.layout.list_city, R.id.city, postal);
                userPostalCode.setAdapter(adapterPost);
                // While comparing, the loop writes each entry's prefix into the kPos field, so
                // after it kPos holds the prefix of the last entry. If several entries share
                // k_Pos, the last one stays selected.
                if (k_Pos.length() > 1) {
                    for (int i = 0; i < adapterPost.getCount(); i++) {
                        String postCode = String.valueOf(adapterPost.getItem(i));
                        kPos = postCode.split(",")[0];
                        if (k_Pos.equals(kPos)) {
                            userPostalCode.setSelection(i);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pb.setVisibility(View.GONE);
                requestDialog.dismiss();
                error.printStackTrace();
                postalLayout.setVisibility(View.GONE);
                dialogGagal("getPostal");
            }
        });
    }

    /**
     * Hides the soft keyboard attached to view's window; a null InputMethodManager is skipped.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Loads kecamatan names for prov and city, shows them after the placeholder and reveals the
     * kecamatan row. m_Kec is preselected only when longer than one character and found above
     * position 0. getPosition returns -1 for a missing name and matches exactly, case included,
     * against the names as received.
     */
    void getKecamatan(String prov, String city, String m_Kec) {
        pb.setVisibility(View.VISIBLE);
        KecamatanResponse input = new KecamatanResponse();
        input.city = city;
        input.province = prov;

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.getKecamatan(new TypedString(crypt.encrypt(new Gson().toJson(input), pref.getToken().access_token.substring(0, 16))), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                pb.setVisibility(View.GONE);
                byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
                String jsonResponse = new String(bytes);

                KecamatanResponse kecRes = new Gson().fromJson(crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), KecamatanResponse.class);
                spinnerKec.setEnabled(true);
                // The array is copied into a new ArrayList so the placeholder can be inserted at
                // index 0; the fixed-size list from Arrays.asList would throw on add.
                List<String> kec = new ArrayList<>(Arrays.asList(kecRes.kecamatan));
                kec.add(0, "Pilih Kecamatan");
                adapterKec = new ArrayAdapter<String>(AlamatRegisterActivity.this, R.layout.list_city, R.id.city, kec);
                spinnerKec.setAdapter(adapterKec);
                kecamatanLayout.setVisibility(View.VISIBLE);
                if (m_Kec.length() > 1) {
                    int spinnerPosition = adapterKec.getPosition(m_Kec);
                    if (spinnerPosition > 0) {
                        spinnerKec.setSelection(spinnerPosition);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                pb.setVisibility(View.GONE);
                error.printStackTrace();
                dialogGagal("getKecamatan");
            }
        });
    }

    /**
     * Loads the city names of prov into spinnerCity behind the placeholder and shows the city row.
     * kota is preselected under the same rules as getKecamatan's m_Kec, and a changed selection
     * runs the city listener, which continues the cascade.
     */
    void getCity(String prov, String kota) {
        pb.setVisibility(View.VISIBLE);
        CityResponse input = new CityResponse();
        input.province = prov;

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.getCity(new TypedString(crypt.encrypt(new Gson().toJson(input), pref.getToken().access_token.substring(0, 16))), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                cityLayout.setVisibility(View.VISIBLE);
                byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
                String jsonResponse = new String(bytes);

                CityResponse cityRes = new Gson().fromJson(crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), CityResponse.class);
                pb.setVisibility(View.GONE);
                List<String> city = new ArrayList<>(Arrays.asList(cityRes.city));
                city.add(0, "Pilih Kota");

                adapterCity = new ArrayAdapter<String>(AlamatRegisterActivity.this, R.layout.list_city, R.id.city, city);
                spinnerCity.setAdapter(adapterCity);
                if (kota.length() > 1) {
                    int spinnerPosition = adapterCity.getPosition(kota);
                    if (spinnerPosition > 0) {
                        spinnerCity.setSelection(spinnerPosition);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pb.setVisibility(View.GONE);
                // On failure every lower row is hidden, so no list loaded for an earlier province
                // stays visible.
                cityLayout.setVisibility(View.GONE);
                kecamatanLayout.setVisibility(View.GONE);
                postalLayout.setVisibility(View.GONE);
                error.printStackTrace();
                dialogGagal("getCity");
            }
        });
    }

    /**
     * Loads the province list. Unlike the other lookups it sends an empty plain body, but its
     * reply is still decrypted with the token key.
     */
    void getProvince() {
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.getProvince(new TypedString(""), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
                String jsonResponse = new String(bytes);
                ProvinceResponse provRes = new Gson().fromJson(crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ProvinceResponse.class);

                List<String> prov = new ArrayList<>(Arrays.asList(provRes.province));
                prov.add(0, "Pilih Provinsi");
                adapterProv = new ArrayAdapter<String>(AlamatRegisterActivity.this, R.layout.list_city, R.id.city, prov);
                spinnerProv.setAdapter(adapterProv);
                // onCreate starts getAlamat and getProvince together, so either reply can come
                // first. If onEdit has already set id_editAlamat, the province is selected here.
                // If the province list arrived first, onEdit selects it itself through
                // adapterProv.
                if (mEdit && !id_editAlamat.equals("0")) {
                    spinnerProv.setSelection(adapterProv.getPosition(mAlamatItem.province));
                }

                // The showcase is offered only after a successful province load; after a failure
                // it waits for the retry.
                showShowcase();
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                dialogGagal("getProvince");
            }
        });
    }

    /**
     * Shows a one-time hint on ShippingNext unless the "showcase_internal" preferences hold true
     * for "hasShot" + shotId. This method only reads that flag and never writes it.
     */
    private void showShowcase() {
        boolean hasShown = getSharedPreferences("showcase_internal", MODE_PRIVATE).getBoolean("hasShot" + shotId, false);
        Log.d("SHOWCASE", "showShowcase: " + hasShown);
        if (!hasShown) {
            // position of the showcase view
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            int margin = DensityUtils.dpToPx(16);
            lps.setMargins(margin, margin, margin, margin);

            // max size of the showcase view
            int w = DensityUtils.dpToPx(400);
            int h = DensityUtils.dpToPx(150);

            // Asks the parent to bring ShippingNext into view before the hint is drawn over it;
            // dismissing the hint scrolls the form back to the top.
            ViewParent parent = ShippingNext.getParent();
            parent.requestChildFocus(ShippingNext, ShippingNext);

            ShowcaseViewHelper.setShowcaseView(
                    this,
                    new ViewTarget(ShippingNext),
                    w,
                    h,
                    null,
                    "Isi data diri untuk pengiriman barang.\n\nSetelah semua data diri terisi, tekan tombol \"Lanjut\"",
                    getString(R.string.oke),
                    lps,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowcaseViewHelper.hideShowcase();
                            scrollShipping.smoothScrollTo(0, 0);
                        }
                    },
                    shotId
            );
        }
    }

    /**
     * Fetches the user's addresses, rebuilds the list adapter and picks the panel. add_alamat true
     * means the caller has just changed the list and wants the list panel with ShippingCancel
     * rather than the summary card. A non-cancelable progress dialog covers the screen until the
     * reply arrives.
     */
    private void getAlamat(boolean add_alamat) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        AlamatResponse req = new AlamatResponse();
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.getAlamat(new TypedString(crypt.encrypt(new Gson().toJson(req), pref.getToken().access_token.substring(0, 16))), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
                String jsonResponse = new String(bytes);

                AlamatResponse alamatRes = new Gson().fromJson(crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), AlamatResponse.class);
                String output = crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16));
                System.out.println("getAlamat output1= " + output);

                // Each reply replaces the adapter, so the list always mirrors the latest server
                // data.
                adapter = new AlamatItemRegisterAdapter(alamatRes.data, AlamatRegisterActivity.this, mListener);

                adapter.notifyDataSetChanged();
                rv_alamat.setAdapter(adapter);

                // Register flows with at least one address go straight to the list so the user can
                // tap an address to return it. They skip the summary and the default-address loop
                // below, so tv_* and a_* keep their earlier values.
                if ((fromRegister == true || frmRegisterStokist) && (alamatRes.data.size() > 0)) {
                    cv1.setVisibility(View.GONE);
                    mCvInfo.setVisibility(View.GONE);
                    LL_1.setVisibility(View.GONE);
                    LL_2.setVisibility(View.VISIBLE);
                    ShippingNext.setVisibility(View.GONE);
                    mTambahAlamat.setVisibility(View.VISIBLE);
                    ShippingCancel.setVisibility(View.GONE);
                } else {
                    // mEdit opens the form on the address passed in the intent, whatever the list
                    // holds.
                    if (mEdit) {
                        onEdit(mAlamatItem);
                    } else {
                        if (alamatRes.data.size() == 0) {
                            // tidakAdaAlamat is true only when the user has no addresses. onBackPressed
                            // then leaves the activity instead of falling back to an empty summary
                            // card.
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
                            // After an edit or delete the list stays in front with ShippingCancel
                            // to go back; otherwise the summary card and "Lanjutkan" are shown.
                            if (add_alamat) {
                                Log.d("rina", "masuk true");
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

                            // Copies the address with isdefault == 1 into the summary card and
                            // into the a_* statics read by ShippingNext. If several are flagged
                            // the last one wins; if none is, the card keeps its earlier text. The
                            // loop runs for both panels, so the card is current when the user
                            // returns to it.
                            for (int i = 0; i < alamatRes.data.size(); i++) {
                                if (alamatRes.data.get(i).isdefault == 1) {
                                    AlamatRegisterActivity.this.namaalamat = alamatRes.data.get(i).namaalamat;
                                    namapenerima = alamatRes.data.get(i).namapenerima;
                                    place = alamatRes.data.get(i).alamat;
                                    kec = alamatRes.data.get(i).kecamatan;
                                    city = alamatRes.data.get(i).city;
                                    kPos = alamatRes.data.get(i).kodepos;
                                    a_kec = kec;
                                    a_city = city;
                                    a_kpos = kPos;
                                    province = alamatRes.data.get(i).province;
                                    phone = alamatRes.data.get(i).phone;
                                    isdefault = alamatRes.data.get(i).isdefault;

                                    tv_title.setText(namaalamat);
                                    tv_nama.setText(namapenerima);
                                    tv_alamat.setText(place);
                                    // Example: kecamatan "K", city "C" and postal code "12345"
                                    // show as "K, C 12345".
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
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                dialogGagal("getAlamat");
            }
        });

    }

    /**
     * Shows a non-cancelable retry dialog. hlm names the failed call, and the button runs that
     * call again with the current field values rather than the failed call's arguments. The keys
     * are case-sensitive: setDefault passes "setdefault", while setDelete passes "setDelete". A
     * getAlamat retry always uses add_alamat false.
     */
    private void dialogGagal(String hlm) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(AlamatRegisterActivity.this)
                .setMessage("Maaf, koneksi sedang bermasalah").setCancelable(false).setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (hlm.equals("getAlamat")) AlamatRegisterActivity.this.getAlamat(false);
                        if (hlm.equals("getProvince")) AlamatRegisterActivity.this.getProvince();
                        if (hlm.equals("getCity")) AlamatRegisterActivity.this.getCity(prov, et_kota);
                        if (hlm.equals("getKecamatan"))
                            AlamatRegisterActivity.this.getKecamatan(prov, city, et_kec.toUpperCase());
                        if (hlm.equals("getPostal"))
                            AlamatRegisterActivity.this.getPostal(alamat, prov, city, kec, "");
                        if (hlm.equals("setdefault")) AlamatRegisterActivity.this.setDefault(id_default);
                        if (hlm.equals("createAlamat"))
                            AlamatRegisterActivity.this.createAlamat(judul1, penerima1, phone1, alamat1, p1, c1, k1, kPos);
                        if (hlm.equals("setDelete")) AlamatRegisterActivity.this.setDelete(id_delete);
                        if (hlm.equals("editAlamat"))
                            AlamatRegisterActivity.this.editAlamat(id_editAlamat, judul1, penerima1, phone1, alamat1, kPos, p1, c1, k1);

                    }
                });
        myAlertDialog.show();

    }

    /**
     * Handles the four buttons. What ShippingCancel and ShippingNext do depends on the mode flags
     * and on which panel is visible.
     */
    @Override
    public void onClick(View view) {
        // Shows the address list and offers ShippingCancel as the way back to the summary.
        if (view.getId() == R.id.bt_lain) {
            cv1.setVisibility(View.GONE);
            mCvInfo.setVisibility(View.GONE);
            LL_1.setVisibility(View.GONE);
            ShippingNext.setVisibility(View.GONE);
            LL_2.setVisibility(View.VISIBLE);
            ShippingCancel.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.ShippingCancel) {
            // Every cancel leaves edit mode first, so a later form submission creates an address
            // instead of updating one. frmRegisterStokist goes through the onBackPressed override,
            // which finishes with the stockist result. fromRegister calls super.onBackPressed
            // directly and skips the panel logic.
            id_editAlamat = "0";
            if (frmRegisterStokist) {
                onBackPressed();
            } else if (fromRegister == true) {
                super.onBackPressed();
            } else if (mEdit) {
                onBackPressed();
            } else {
                // Otherwise the visible panel is swapped back to the summary card. Both checks can
                // run; the form branch leaves ShippingNext's visibility alone because the form
                // already shows it.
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

        } else if (view.getId() == R.id.bt_tambah) {
            // Opens a blank create form. The text fields and all four spinners are reset to their
            // placeholders, and ShippingCancel stays visible as the way back.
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
        } else if (view.getId() == R.id.ShippingNext) {
            // Closes the keyboard for every form field, because any of them may hold focus.
            imm.hideSoftInputFromWindow(textInputEditTextUserPhone.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(textInputEditTextAlamat.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(textInputEditTextName.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(textInputEditTextTitle.getWindowToken(), 0);

            // Form visible: fields are checked in the order title, name, phone, address, province,
            // city, kecamatan and postal code. The first failure marks that field or shows a toast
            // and stops, and nothing is sent.
            if (LL_1.getVisibility() == View.VISIBLE) {
                textInputEditTextTitle.setError(null);
                textInputEditTextName.setError(null);
                textInputEditTextUserPhone.setError(null);
                textInputEditTextAlamat.setError(null);
                judul1 = this.textInputEditTextTitle.getText().toString().trim();
                penerima1 = this.textInputEditTextName.getText().toString().trim();
                phone1 = this.textInputEditTextUserPhone.getText().toString().trim();
                alamat1 = this.textInputEditTextAlamat.getText().toString().trim();
                p1 = spinnerProv.getSelectedItem().toString();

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
                    // Each lower spinner is read only after the level above it passes. A spinner
                    // with no adapter yet returns null from getSelectedItem, so reading it earlier
                    // could throw.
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
                            // kPos keeps only the part before the first comma. The placeholder has
                            // no comma and is caught by the check below.
                            kPos = userPostalCode.getSelectedItem().toString().split(",")[0];
                            if (kPos.equals("Pilih Kode Pos") || kPos.equals("Pilih")) {
                                Toast.makeText(getApplicationContext(), "Anda belum memilih Kode Pos", Toast.LENGTH_LONG).show();
                                userPostalCode.requestFocus();
                            } else {

                                // address is built here but read only by lanjutkan; createAlamat
                                // and editAlamat take the raw strings and strip quotes themselves.
                                // Title, name, address and info lose every ' and " character,
                                // while phone and the region values are kept as selected.
                                address = new ShippingAddress();
                                address.namaalamat = judul1.replace("'", "").replace("\"", "");
                                address.name = penerima1.replace("'", "").replace("\"", "");
                                address.ph = phone1;
                                address.addr = alamat1.replace("'", "").replace("\"", "");
                                address.post = kPos;
                                address.prov = p1;
                                address.city = c1;
                                address.kecamatan = k1;
                                address.info = mShippingInfo.getText().toString().replace("'", "").replace("\"", "");
                                // id and isdefault are the same constants on every address built
                                // in this method.
                                address.id = 1;
                                address.isdefault = "1";

                                // id_editAlamat is "0" for a new address; onEdit sets it to the id
                                // of the address being edited.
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

                // Summary visible: the address comes from the card's text views, and the region
                // comes from the a_* statics set by getAlamat or onClick(AlamatItem). It goes to
                // lanjutkan only when gt is 0; for other gt values the address is built and
                // nothing else happens.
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
                address.info = mShippingInfo.getText().toString().replace("'", "").replace("\"", "");
                address.id = 1;
                address.isdefault = "1";


                if (gt == 0) {
                    lanjutkan();
                }

            }
        }
    }

    /**
     * Sends the edited address. On success it either returns the address to the caller (mEdit) or
     * refreshes the list panel. The request id is taken from the static id_editAlamat.
     */
    private void editAlamat(String id_edit, String namaalamat, String namapenerima, String phone, String alamat, String kodepos, String province, String city, String kecamatan) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        EditAlamatResponse req = new EditAlamatResponse();
        req.id = id_editAlamat;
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
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.editAlamat(new TypedString(crypt.encrypt(new Gson().toJson(req), pref.getToken().access_token.substring(0, 16))), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if (requestDialog.isShowing()) requestDialog.dismiss();
                byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
                String jsonResponse = new String(bytes);

                DefaultResponse defaultRes = new Gson().fromJson(crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), DefaultResponse.class);
                Toast.makeText(getApplicationContext(), defaultRes.message, Toast.LENGTH_LONG).show();

                // In intent-driven edit mode the caller gets position and shipping_id back as
                // strings and the saved address as ShippingAddressRegister JSON under "alamat".
                if (mEdit) {
                    Intent intent = new Intent();
                    intent.putExtra("position", "" + position);
                    intent.putExtra("shipping_id", "" + mShippingid);
                    ShippingAddressRegister shippingAddressRegister = new ShippingAddressRegister();
                    // parseInt needs id_editAlamat to be numeric, and it has to run before
                    // kosong(), which resets the id to "0".
                    shippingAddressRegister.id = Integer.parseInt(id_editAlamat);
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
                    // Edits started from the list clear the form and reload with add_alamat true,
                    // so the list stays in front.
                    kosong();
                    getAlamat(true);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (requestDialog.isShowing()) requestDialog.dismiss();
                requestDialog.dismiss();
                error.printStackTrace();
                dialogGagal("editAlamat");
            }
        });

    }


    /**
     * Clears the form and leaves edit mode. Only the province spinner is reset directly. When that
     * changes its selection, the province listener's placeholder branch hides the city, kecamatan
     * and postal rows and clears their values.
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
     * Blocks checkout when a cart item has a non-empty tujuan list that doesn't contain c1. An
     * empty tujuan means the item ships anywhere. Otherwise the address goes as JSON to
     * ConfirmOrderStep1Activity along with the checkout extras.
     */
    private void lanjutkan() {
        // A set, so two cart entries with the same title and variant appear only once in the
        // dialog.
        HashSet<String> unik = new HashSet<>(Constants.cartItems.size());
        for (int i = 0; i < Constants.cartItems.size(); i++) {
            // isSend is true when the item can be shipped to city.
            boolean isSend = Constants.cartItems.get(i).tujuan.length > 0 && !Arrays.asList(Constants.cartItems.get(i).tujuan).contains(c1) ? false : true;
            if (!isSend) {
                unik.add("- " + Constants.cartItems.get(i).title + " varian " + Constants.cartItems.get(i).variant);
            }
        }
        if (unik.size() > 0) {
            String toastText = "Barang di bawah ini tidak melayani pengiriman ke " + c1;

            StringBuilder builder = new StringBuilder();
            for (String details : unik) {
                // Each line ends with the platform line separator, so the dialog shows one item
                // per line.
                builder.append(details).append(System.getProperty("line.separator"));
            }

            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.dialog_content, null);

            final AlertDialog dialog = new AlertDialog.Builder(AlamatRegisterActivity.this, R.style.AlertDialogtheme).setView(alertLayout).create();

            TextView title = alertLayout.findViewById(R.id.dialog_title);
            title.setText(toastText);
            TextView content = alertLayout.findViewById(R.id.dialog_message);
            content.setText(builder);

            Button okbutton = alertLayout.findViewById(R.id.okbutton);
            okbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // No item is blocked: ConfirmOrderStep1Activity gets the address as Gson JSON plus the
            // checkout extras read in onCreate. This activity is not finished and stays
            // underneath.
            Intent intent = new Intent(this, ConfirmOrderStep1Activity.class);
            intent.putExtra("sendto", (new Gson()).toJson(address));
            intent.putExtra("user", user);
            intent.putExtra("typeprice", typeprice);
            intent.putExtra("price", price);
            intent.putExtra("codedet", codedet);
            startActivity(intent);
        }
    }

    /**
     * Creates an address, always sent with isdefault "1", then reloads with getAlamat(false).
     * Outside the register flows and mEdit, the reload shows the summary card with whichever
     * address the server reports as default.
     */
    private void createAlamat(String namaalamat, String namapenerima, String phone, String alamat, String province, String city, String kecamatan, String kodepos) {
        pb.setVisibility(View.VISIBLE);

        CreateAlamatResponse input = new CreateAlamatResponse();
        input.namaalamat = namaalamat.replace("'", "").replace("\"", "");
        input.namapenerima = namapenerima.replace("'", "").replace("\"", "");
        input.phone = phone;
        input.alamat = alamat.replace("'", "").replace("\"", "");
        input.province = province;
        input.city = city;
        input.kecamatan = kecamatan;
        input.kodepos = kodepos;
        input.isdefault = "1";

        Log.d("show", (new Gson()).toJson(input));
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.createAlamat(new TypedString(crypt.encrypt(new Gson().toJson(input), pref.getToken().access_token.substring(0, 16))), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                pb.setVisibility(View.GONE);
                byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
                String jsonResponse = new String(bytes);

                DefaultResponse defaultRes = new Gson().fromJson(crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), DefaultResponse.class);
                Log.d(TAG, "success: " + (new Gson()).toJson(defaultRes));
                Toast.makeText(getApplicationContext(), defaultRes.message, Toast.LENGTH_LONG).show();

                getAlamat(false);

            }

            @Override
            public void failure(RetrofitError error) {
                pb.setVisibility(View.GONE);
                requestDialog.dismiss();
                error.printStackTrace();
                dialogGagal("createAlamat");
            }
        });
    }

    /**
     * Deletes the address with this id after onDelete's confirmation, then reloads with add_alamat
     * true so the list stays in front. The id is kept in id_delete for the retry dialog.
     */
    public void setDelete(String id) {
        id_delete = id;
        pb.setVisibility(View.VISIBLE);

        DefaultResponse input = new DefaultResponse();
        input.id = id;
        Log.d("show", (new Gson()).toJson(input));
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.setDelete(new TypedString(crypt.encrypt(new Gson().toJson(input), pref.getToken().access_token.substring(0, 16))), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                pb.setVisibility(View.GONE);
                byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
                String jsonResponse = new String(bytes);
                DefaultResponse defaultRes = new Gson().fromJson(crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), DefaultResponse.class);
                getAlamat(true);
            }

            @Override
            public void failure(RetrofitError error) {
                pb.setVisibility(View.GONE);
                requestDialog.dismiss();
                error.printStackTrace();
                dialogGagal("setDelete");
            }
        });
    }

    /**
     * Marks the address as default on the server. The id is kept in id_default so dialogGagal can
     * repeat the call.
     */
    public void setDefault(String id) {
        id_default = id;
        pb.setVisibility(View.VISIBLE);

        DefaultHistoryClaimResponse input = new DefaultHistoryClaimResponse();
        input.id = id;
        // idhistdetclaim is set only when the "idhistdet" extra was non-empty. Otherwise it stays
        // null, and Gson leaves null fields out of the JSON.
        if (!idhistdet.equals("")) input.idhistdetclaim = idhistdet;
        Log.d("show", (new Gson()).toJson(input));
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.setDefaultAlamat(new TypedString(crypt.encrypt(new Gson().toJson(input), pref.getToken().access_token.substring(0, 16))), new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                pb.setVisibility(View.GONE);
                byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
                String jsonResponse = new String(bytes);
                DefaultResponse defaultRes = new Gson().fromJson(crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), DefaultResponse.class);
                // With setDef the caller is onClick(AlamatItem), which finishes at once, so no
                // reload is started; otherwise the summary card is refreshed.
                if (!AlamatRegisterActivity.this.setDef) {
                    getAlamat(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pb.setVisibility(View.GONE);
                requestDialog.dismiss();
                error.printStackTrace();
                dialogGagal("setdefault");
            }
        });
    }

    /**
     * Back from the summary card behaves normally. Back from the form or the list depends on the
     * mode: it closes the activity in the no-address, register, edit and stockist modes, and
     * otherwise returns to the summary card.
     */
    @Override
    public void onBackPressed() {
        if (LL_1.getVisibility() == View.VISIBLE || LL_2.getVisibility() == View.VISIBLE) {
            System.out.println("onBackPressed LL_1.getVisibility() == View.VISIBLE || LL_2.getVisibility() == View.VISIBLE");
            // The stockist mode finishes with RESULT_OK and the
            // isAddressStockisIsAlreadyRegistered flag. This happens even when no address was
            // registered, in which case the flag is false.
            if (tidakAdaAlamat || fromRegister || mEdit || frmRegisterStokist) {
                if (frmRegisterStokist) {
                    System.out.println("onBackPressed frmRegisterStokist " + isAddressStockisIsAlreadyRegistered);
                    Intent intent = new Intent();
                    intent.putExtra("isAddressStockisIsAlreadyRegistered", isAddressStockisIsAlreadyRegistered);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    System.out.println("else");
                    super.onBackPressed();
                }
            } else {
                // Checkout mode with existing addresses: both panels are hidden and the summary
                // card comes back with "Lanjutkan".
                System.out.println("onBackPressed !adaAlamat && !fromRegister && !mEdit");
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
     * alamat and province are not read. city, kecamatan and kodepos become the city, kecamatan and
     * postal preselects. onEdit passes the item's city, kecamatan and postal code in those
     * positions.
     */
    public void setSpinner(String alamat, String province, String city, String kecamatan, String kodepos) {
        this.et_kota = city;
        this.et_kec = kecamatan;
        this.et_post = kodepos;
    }

    /**
     * Answers the AlamatListener query with frmRegisterStokist; no other state affects the answer.
     */
    @Override
    public boolean setHideCheckAlamat() {
        return frmRegisterStokist;
    }

    /**
     * Asks for confirmation with the address name. Only the positive button deletes; the negative
     * button and a touch outside just close the dialog.
     */
    @Override
    public void onDelete(AlamatItem item) {
        new AlertDialog.Builder(AlamatRegisterActivity.this, R.style.AlertDialogtheme).setMessage("Yakin menghapus " + item.namaalamat + "?").setCancelable(true)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AlamatRegisterActivity.this.setDelete(item.id);
                    }
                }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        }).show();
    }


    /**
     * A tapped row means a different thing in each mode. fromRegister returns the item and
     * finishes; frmRegisterStokist asks for confirmation and registers the address as the stockist
     * address; otherwise the item becomes the default and the summary card is refreshed from the
     * server.
     */
    @Override
    public void onClick(AlamatItem item) {
        if (fromRegister) {

            // setDefault only starts its request, and finish() follows without waiting for the
            // reply.
            if (setDef) {
                setDefault(item.id);
            }
            // The starting intent is reused as the result, so the caller gets its own extras back
            // together with "address" and "data_bonus".
            Intent i = getIntent();
            i.putExtra("address", new Gson().toJson(item));
            i.putExtra("data_bonus", databonus);
            setResult(RESULT_OK, i);
            Log.d(TAG, "onClick: -1");
            finish();
        } else if (frmRegisterStokist) {
            new AlertDialog.Builder(AlamatRegisterActivity.this, R.style.AlertDialogtheme).setMessage("Apakah Anda ingin menjadi alamat ini sebagai stokist?").setCancelable(true)
                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // ProgressDialog.show creates and shows the dialog before the request,
                            // and both outcomes dismiss it.
                            requestDialog = ProgressDialog.show(AlamatRegisterActivity.this, "", "Loading..");
                            requestDialog.setCancelable(false);
                            DefaultStockisResponse input = new DefaultStockisResponse();
                            input.id = item.id;
                            Log.d("show", (new Gson()).toJson(input));
                            final CryptoCustom crypt = new CryptoCustom();
                            MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
                            api.setDefaultStockistAddres(new TypedString(crypt.encrypt(new Gson().toJson(input), pref.getToken().access_token.substring(0, 16))), new retrofit.Callback<Response>() {
                                @Override
                                public void success(Response result, Response response) {
                                    requestDialog.dismiss();
                                    byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
                                    String jsonResponse = new String(bytes);
                                    System.out.println("output rina = " + jsonResponse);
                                    DefaultStockisResponse defaultRes = new Gson().fromJson(crypt.decrypt(jsonResponse.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), DefaultStockisResponse.class);
                                    System.out.println("output res = " + new Gson().toJson(defaultRes));
                                    System.out.println("output res = " + defaultRes);
                                    // Only a true status is acted on. It records the flag, and
                                    // after the user confirms the server message, onBackPressed
                                    // finishes with that flag as the result. A false status just
                                    // closes the progress dialog.
                                    if (defaultRes.status) {
                                        isAddressStockisIsAlreadyRegistered = defaultRes.status;
                                        new AlertDialog.Builder(AlamatRegisterActivity.this).setMessage(defaultRes.message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                onBackPressed();
                                            }
                                        }).show();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // A failure here only closes the progress dialog and prints
                                    // the error.
                                    requestDialog.dismiss();
                                    error.printStackTrace();
                                }
                            });
                        }
                    }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                }
            }).show();
        } else {
            // The a_* statics are set before setDefault, so ShippingNext can use the chosen region
            // even before the summary reload returns. The reload then overwrites them with the
            // server's default address.
            a_city = item.city;
            a_kec = item.kecamatan;
            a_kpos = item.kodepos;
            ShippingNext.setVisibility(View.VISIBLE);
            ShippingNext.setText("Lanjutkan");
            ShippingCancel.setVisibility(View.GONE);
            setDefault(item.id);
        }
    }

    /**
     * Fills the form from item and switches to edit mode. If adapterProv is not yet set,
     * getProvince's response selects the province. Selecting the province starts the spinner cascade.
     */
    @Override
    public void onEdit(AlamatItem item) {
        // Switches to the form panel and fills it from item; the region spinners are handled
        // through the province selection and setSpinner below.
        cv1.setVisibility(View.GONE);
        LL_2.setVisibility(View.GONE);
        mTambahAlamat.setVisibility(View.GONE);
        LL_1.setVisibility(View.VISIBLE);
        textInputEditTextTitle.setText(item.namaalamat);
        textInputEditTextName.setText(item.namapenerima);
        textInputEditTextUserPhone.setText(item.phone);
        textInputEditTextAlamat.setText(item.alamat);
        // A non-"0" id makes ShippingNext call editAlamat instead of createAlamat.
        id_editAlamat = item.id;
        ShippingNext.setVisibility(View.VISIBLE);
        ShippingCancel.setVisibility(View.VISIBLE);
        ShippingNext.setText("Simpan");
        // When the province list has not arrived yet, adapterProv is null, and getProvince selects
        // the province from mAlamatItem instead.
        if (adapterProv != null) {
            int spinnerPosition = adapterProv.getPosition(item.province);
            spinnerProv.setSelection(spinnerPosition);
        }
        // getCity and getKecamatan read et_kota and et_kec when the cascade listeners call them,
        // so these preselects must be stored before those listeners run.
        setSpinner(item.alamat, item.province, item.city, item.kecamatan, item.kodepos);
    }

    public AlamatRegisterActivity getParentContext() {
        return this;
    }

    private class ResBuyRegLifetime {
        String msg, errorcode, valid, wallet;
    }

    /**
     * Used both as the request body of setDefaultStockistAddres, with only id set, and as the
     * decrypted reply, whose status and message drive the confirmation dialog.
     */
    public class DefaultStockisResponse
    {
        public boolean status;
        public String message;
        public String id;
        public String keteranganbtnstokis;
        public boolean isAddressStockistExist;
    }

    /**
     * Request body for setDefault: the inherited id plus idhistdetclaim, which stays null unless
     * the "idhistdet" extra was given.
     */
    public class DefaultHistoryClaimResponse extends DefaultResponse
    {
        public String idhistdetclaim;
    }

}
