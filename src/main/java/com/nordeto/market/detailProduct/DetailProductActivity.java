/*
 * Shows one product's details and lets the user add a chosen variant to the cart. onResume reads
 * the intent extras and calls getProductDetail, which starts getRating and then posts an encrypted
 * request. The decrypted reply fills the title, price, image slider and variant list, plus the
 * schedule widgets for preorder products. When a variant is chosen, the variant adapter calls
 * setSchedule. The date picker and time spinner then narrow jadwals to one entry through
 * indexJadwal, and the buy button checks quantity, stock and schedule before writing a CartItem
 * through CartTransact. Fields such as code, idTab, tipeorder and mLifetimeID are written by
 * onResume and the product reply and read later by click handlers, so their values depend on which
 * reply arrived last.
 */
package com.nordeto.market.detailProduct;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nordeto.market.R;
import com.nordeto.market.cart.CartActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivityWithSearch;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FPixel;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.helper.ShowcaseViewHelper;
import com.nordeto.market.common.helper.StringUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Implements ProductDetailOps so the variant adapter can pass a variant's schedules back through
 * setSchedule. The fields token and searchView are inherited from BaseActivityWithSearch, since
 * they are used but not declared here.
 */
public class DetailProductActivity extends BaseActivityWithSearch implements ProductDetailsAdapter.ProductDetailOps {

    private static final String TAG = "DetailProductActivity";
    Toolbar toolbar;
    TextView
            productTitleText,
            productDescText,
            productPriceText,
            scheduleText,
            timeText,
            tv_ulasan;
    EditText quantityEditText;
    EditText scheduleEditText;
    LinearLayout L_rating;
    Spinner timeSpinner;
    RelativeLayout variantLayout, buttonUrutkan;
    NestedScrollView mScrollView;
    RecyclerView rv_variant, rv_rating;
    /**
     * Variants from the latest product or sort reply. The buy button indexes it with
     * adapter.getmSelectedItem(), so the list and the adapter must always be replaced together.
     */
    List<ProductDetails> _productDetails;
    Button buyButton;
    ArrayAdapter timeAdapter;
    /**
     * Schedule entries of the chosen variant. Outside tab "10", each tgl holds a date, three
     * spaces and a time. The picker, the time spinner and the cart's jadwal text all depend on
     * that separator.
     */
    List<JadwalKirim> jadwals;
    List<String> times;
    ProgressDialog requestDialog;
    CartTransact transact;
    /**
     * Index into jadwals used for the preorder stock check. The time spinner sets it, and tab "10"
     * sets it to 0. It keeps its old value when no entry matches.
     */
    int indexJadwal;
    /**
     * Picked date formatted as "EEEE, dd MMM yyyy" in the device locale, before the month names
     * are translated.
     */
    String day = "", code = "", tipeorder = "", tabTitle = "", idTab = "",
            supplier = "", namaproduk = "", codeSortCity = "";
    Calendar[] calendars;
    /**
     * Suffix of the preference key that records whether the buy-button showcase has been shown.
     */
    long shotId = 33;
    /**
     * Snapshot of the cart from transact.all(). It is refreshed on resume and after inserts in the
     * tab "14"/"15" paths, and it is read only when checking for conflicting tickets.
     */
    private List<CartItem> cartItems;
    private ViewPager mSliderViewPager;
    private ProductSliderAdapter mAdapterSlider;
    private List<ProductImages> mListSlider;
    private CirclePageIndicator mIndicator;
    ProductDetailsAdapter adapter;
    /**
     * Cities returned with the product. It stays null until the first reply, and showUrutkan does
     * nothing while it is null.
     */
    private List<String> sortCity;
    /**
     * Row last picked in the sort dialog. It persists between openings so the same row is
     * preselected.
     */
    private int choice = 0, dyx;
    /**
     * City of the variant list currently shown. OK in the sort dialog sends no request when the
     * picked city equals this one.
     */
    private String choosenCity = "";
    private ProgressBar mProgressBar;
    private SharedPreferenceCredentials pref;
    /**
     * Set from the "fromconfirm" extra. When true, both back and Up open a fresh CartActivity task
     * instead of returning.
     */
    private boolean fromSup;
    /**
     * Optional id from the intent. When non-empty, it is sent with product requests, given to the
     * variant adapter and stored on cart items.
     */
    private String mLifetimeID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_product_content);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // getSupportActionBar() is only used inside this check, after setSupportActionBar has
        // received a toolbar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Up navigation follows the same order as onBackPressed, except that it does not
            // collapse the search view.
            toolbar.setNavigationOnClickListener(view -> {
                if (fromSup) {
                    Intent intent = new Intent(this, CartActivity.class);
                    // These flags clear the whole task, so the cart becomes the only activity
                    // left.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    finish();
                } else if (isTaskRoot()) {
                    startActivity(new Intent(this, NavActivity.class));
                    finish();
                } else {
                    finish();
                }
            });
            getSupportActionBar().setTitle("Detil Produk");
        }

        transact = new CartTransact(this);
        cartItems = new ArrayList<>();
        pref = new SharedPreferenceCredentials(this);
        mProgressBar = findViewById(R.id.progressProduk);

        buttonUrutkan = findViewById(R.id.containerUrutkan);
        buttonUrutkan.setOnClickListener(v -> showUrutkan());
        L_rating = findViewById(R.id.L_rating);
        L_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailProductActivity.this, RatingViewActivity.class);
                // code is read at click time, so the rating screen gets the product id last set by
                // onResume.
                intent.putExtra("idproduct", code);
                startActivity(intent);
            }
        });

        mScrollView = findViewById(R.id.scroll_detail_product);
        mSliderViewPager = findViewById(R.id.slider_product_pic);
        mIndicator = findViewById(R.id.indicator);
        productTitleText = findViewById(R.id.product_title);
        productPriceText = findViewById(R.id.product_price_start);
        productDescText = findViewById(R.id.product_desc);
        quantityEditText = findViewById(R.id.product_qty);
        // The keyboard is hidden as soon as the quantity field loses focus.
        quantityEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(v);
            }

        });
        // Quantity defaults to 1, and it is reset to 1 after each successful add.
        quantityEditText.setText("1");

        rv_rating = findViewById(R.id.cv_rating);
        LinearLayoutManager llm3 = new LinearLayoutManager(getApplicationContext());
        rv_rating.setLayoutManager(llm3);
        // Nested scrolling is off so the rating and variant lists scroll with the outer
        // NestedScrollView instead of by themselves.
        rv_rating.setNestedScrollingEnabled(false);
        rv_rating.setHasFixedSize(true);

        tv_ulasan = findViewById(R.id.tv_ulasan);
        // The "no reviews" label stays hidden until getRating returns an empty list.
        tv_ulasan.setVisibility(View.GONE);

        rv_variant = findViewById(R.id.rv_variant);
        LinearLayoutManager llm2 = new LinearLayoutManager(getApplicationContext());
        rv_variant.setLayoutManager(llm2);
        rv_variant.setNestedScrollingEnabled(false);
        rv_variant.setHasFixedSize(true);

        variantLayout = findViewById(R.id.variant_layout);
        jadwals = new ArrayList<>();
        times = new ArrayList<>();
        mListSlider = new ArrayList<>();
        // The slider adapter shares mListSlider. initSlider refills that same list in place rather
        // than creating a new one.
        mAdapterSlider = new ProductSliderAdapter(this, mListSlider);
        scheduleText = findViewById(R.id.schedule_label);
        timeSpinner = findViewById(R.id.product_time);
        timeText = findViewById(R.id.time_label);


        // The device locale decides the month names, which is why the date listener translates
        // Indonesian abbreviations before matching schedules.
        final SimpleDateFormat sdf =
                new SimpleDateFormat("EEEE, dd MMM yyyy",
                        Locale.getDefault());

        final Calendar calendar = Calendar.getInstance();

        // The listener builds a calendar at midnight of the picked day, stores its formatted text
        // in day, and then loads that day's times into the spinner. For example, "dd Mei yyyy"
        // becomes "dd May yyyy" in the field.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, month, dayOfMonth) -> {
            Calendar c = Calendar.getInstance();
            c.set(year, month, dayOfMonth, 0, 0, 0);
            DetailProductActivity.this.day = sdf.format(c.getTime());
            // Indonesian month abbreviations mapped to the English ones used in schedules
            String date = day.replace("Mei", "May").replace("Agt", "Aug").replace("Okt", "Oct")
                    .replace("Des", "Dec");

            // The untranslated day is passed on because initSelectableTimesinDay applies the same
            // month replacements itself.
            initSelectableTimesinDay(this.day);
            scheduleEditText.setText(date);

        }, calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH));

        // This field is assigned after the picker lambda is built. That is fine, because the
        // lambda reads the field only when a date is picked.
        scheduleEditText = findViewById(R.id.product_schedule);
        scheduleEditText.setOnClickListener(view -> {
            // A variant must be chosen first, because jadwals is only loaded through setSchedule
            // when the adapter reports a selection.
            if (adapter == null || adapter.getmSelectedItem() <= -1) {
                Toast.makeText(DetailProductActivity.this, "Pilih Produk", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!jadwals.isEmpty()) {
                // Any previous date and its times are cleared before a new pick, so the spinner
                // never mixes times from two days.
                scheduleEditText.setText("");
                times.clear();
                timeAdapter.notifyDataSetChanged();
                this.calendars = getSelectableDays();
                // Only days that appear in jadwals can be picked. Every other day is disabled in
                // the picker.
                datePickerDialog.setSelectableDays(getSelectableDays());
                datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            } else {
                scheduleEditText.setText("Belum ada jadwal");
            }

        });

        buyButton = findViewById(R.id.buy);
        // Checks run in this order: adapter, selected variant, quantity, schedule, then stock cap.
        // Each failed check returns without touching the cart.
        buyButton.setOnClickListener(view -> {


            CartItem cartItem = new CartItem();
            // adapter stays null until a reply with variants arrives, so taps before then do
            // nothing.
            if (adapter == null) return;
            if (adapter.getmSelectedItem() < 0 || adapter.getmSelectedItem() >= _productDetails.size()) {
                Toast.makeText(DetailProductActivity.this, "Pilih Produk", Toast.LENGTH_SHORT).show();
                return;
            }
            // The quantity is rejected when it is empty or below 1.
            if (quantityEditText.getText().toString().isEmpty() || Integer.valueOf(quantityEditText.getText().toString()) < 1) {
                quantityEditText.setError("Jumlah Salah ");
                return;
            }

            // The schedule is required only while its field is visible, which is the case for
            // preorder products.
            if (scheduleEditText.getVisibility() == View.VISIBLE) {
                if (scheduleEditText.getText().toString().isEmpty() || scheduleEditText.getText().toString().equals("Belum ada jadwal")){
                    Toast.makeText(DetailProductActivity.this, "Pilih Jadwal", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            cartItem.qty = quantityEditText.getText().toString();

            // For ready stock, the quantity is capped at the variant's stock string. For example,
            // typing 5 with stock "3" adds 3 and shows a toast. With stock "0", the toast shows
            // and nothing is added.
            if (tipeorder.equals("ready")) {
                if (Integer.valueOf(quantityEditText.getText().toString()) > Integer.valueOf(_productDetails.get(adapter.getmSelectedItem()).stock)) {
                    cartItem.qty = _productDetails.get(adapter.getmSelectedItem()).stock;
                    Toast.makeText(this, "Stok tersisa " + _productDetails.get(adapter.getmSelectedItem()).stock, Toast.LENGTH_SHORT).show();
                    if (Integer.valueOf(_productDetails.get(adapter.getmSelectedItem()).stock) < 1) return;
                }
            } else if (tipeorder.equals("preorder")) {
                // For preorder, the cap is the stock of the schedule entry chosen through
                // indexJadwal, not the variant's stock.
                if (Integer.valueOf(quantityEditText.getText().toString()) > jadwals.get(indexJadwal).stok) {
                    cartItem.qty = String.valueOf(jadwals.get(indexJadwal).stok);
                    Toast.makeText(this, "Stok tersisa " + jadwals.get(indexJadwal).stok, Toast.LENGTH_SHORT).show();
                    if (jadwals.get(indexJadwal).stok < 1) return;
                }
            }

            cartItem.codedet = _productDetails.get(adapter.getmSelectedItem()).codedet;
            cartItem.tipeorder = _productDetails.get(adapter.getmSelectedItem()).tipeorder;
            if (cartItem.tipeorder.equals("preorder")) {
                // In tab "10", the fixed estimate is stored as is. Other tabs store the date,
                // three spaces and the chosen time, the same shape as a tgl entry.
                cartItem.jadwal = idTab.equals("10") ? scheduleEditText.getText().toString() : scheduleEditText.getText().toString() + "   " + timeSpinner.getSelectedItem().toString();
            }
            cartItem.tabtitle = tabTitle;
            cartItem.idtab = idTab;
            if (mLifetimeID != null && !mLifetimeID.isEmpty()) {
                cartItem.lifetimeid = mLifetimeID;
            }
            // These lists collect cart items of tab "14" or "15" whose lifetimeid differs from the
            // current one.
            List<CartItem> ticketUltah = new ArrayList<>();
            List<CartItem> ticketMingguan = new ArrayList<>();
            // For tabs "14" and "15", the cart may hold items of only one lifetimeid per tab. If
            // other ones are present, the user is asked to replace them.
            if (idTab.equals("14") || idTab.equals("15")) {
                for (CartItem ci : cartItems) {
                    if (ci.idtab.equals("14") && !ci.lifetimeid.equals(mLifetimeID)) ticketUltah.add(ci);
                    if (ci.idtab.equals("15") && !ci.lifetimeid.equals(mLifetimeID)) ticketMingguan.add(ci);
                }
                if (idTab.equals("14") && ticketUltah.size() > 0)
                    showDialogReset(ticketUltah, cartItem);
                else if (idTab.equals("15") && ticketMingguan.size() > 0)
                    showDialogReset(ticketMingguan, cartItem);
                else {
                    // cartItems is refreshed right after the insert, so the next conflict check
                    // sees this item.
                    transact.insertOrUpdate(cartItem);
                    updateHotCount(transact.countAll());
                    quantityEditText.setText("1");
                    cartItems = transact.all();
                    Toast.makeText(getApplicationContext(), "Berhasil ditambahkan di Keranjang", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Other tabs never read cartItems here, so it is left as is until the next resume.
                transact.insertOrUpdate(cartItem);
                updateHotCount(transact.countAll());
                Log.d(TAG, "onCreate: " + transact.countAll());
                quantityEditText.setText("1");
                Toast.makeText(getApplicationContext(), "Berhasil ditambahkan di Keranjang", Toast.LENGTH_SHORT).show();
            }


        });


    }

    /**
     * On OK, every listed conflicting item is deleted by id, and then the new item is added with
     * insert rather than insertOrUpdate. Cancel only closes the dialog, so nothing is added.
     */
    private void showDialogReset(List<CartItem> listCartItem, CartItem itemBaru) {
        View promptView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_reset_register, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getContext());
        alertDialogBuilder.setView(promptView);
        // show() returns the dialog, which is kept so that both buttons can dismiss it.
        final AlertDialog dialog = alertDialogBuilder.show();

        Button cancel = promptView.findViewById(R.id.cancel);
        Button ok = promptView.findViewById(R.id.ok);
        ok.setOnClickListener(v -> {
            for (CartItem ci : listCartItem) {
                transact.delete(String.valueOf(ci.id));
            }
            transact.insert(itemBaru);
            updateHotCount(transact.countAll());
            quantityEditText.setText("1");
            cartItems = transact.all();
            Toast.makeText(getApplicationContext(), "Berhasil ditambahkan di Keranjang", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Offers the cities from sortCity as a single-choice list. A progress dialog is shown while
     * the list is built and dismissed once it is shown.
     */
    private void showUrutkan() {
        if (sortCity == null) return;
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(true);

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this, R.style.AlertDialogtheme);

        // sortCity is filled by getProductDetail. The sort button is hidden when the list is
        // empty, and nothing runs while sortCity is not loaded yet.
        final CharSequence[] arraySort = new CharSequence[sortCity.size()];
        for (int q = 0; q < arraySort.length; q++) {
            arraySort[q] = sortCity.get(q);
        }

        // A tap updates choice and codeSortCity at once, so the row stays preselected next time
        // even if the dialog is closed without OK.
        builderSingle.setSingleChoiceItems(arraySort, choice, (dialog, which) -> {
            choice = which;
            codeSortCity = sortCity.get(which);
        });
        // codeSortCity is preset to the preselected row, so pressing OK without tapping uses that
        // row.
        codeSortCity = sortCity.get(choice);
        builderSingle.setPositiveButton("OK", (dialog, which) -> {
            // Nothing is re-sorted when only one city exists or when the picked city is already
            // shown.
            if (sortCity.size() > 1) {
                if (!codeSortCity.equals(choosenCity)) {
                    sortVarian();
                }
            }
        });


        AlertDialog alertDialog = builderSingle.create();
        alertDialog.show();
        requestDialog.dismiss();

    }

    /**
     * Reloads the variants for the chosen city. The current list is emptied first so old rows
     * vanish while the progress bar shows. The request sends code, the optional supplier and
     * codeSortCity.
     */
    private void sortVarian() {
        _productDetails.clear();
        adapter.notifyDataSetChanged();
        mProgressBar.setVisibility(View.VISIBLE);
        Products product = new Products();
        product.code = code;
        if (supplier != null && !supplier.isEmpty()) {
            product.supplier = supplier;
        }
        product.orderto_city = codeSortCity;


        final CryptoCustom crypt = new CryptoCustom();
        MyApi apiService =
                RestGenerator.createService(MyApi.class, token);
        // The body is the product JSON, encrypted with the first 16 characters of the access
        // token. The reply is decrypted with the same key after its quote marks are stripped.
        apiService.sortProddet(new TypedString(crypt.encrypt(new Gson().toJson(product), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                mProgressBar.setVisibility(View.GONE);

                final List<JadwalKirim> arr = new ArrayList<>();
                // choosenCity changes only after a successful reply, so a failed sort lets the
                // same city be requested again.
                if (!codeSortCity.isEmpty()) {
                    choosenCity = codeSortCity;
                }

                TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                byte[] bytes = typedByteArray.getBytes();
                String output = new String(bytes);
                StringUtils.longLog(crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)));
                Gson gson = new Gson();
                Products products = gson.fromJson(crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                // A new adapter replaces the old one together with the list, so the index used by
                // the buy button always refers to this list.
                _productDetails = products.proddet;
                adapter = new ProductDetailsAdapter(_productDetails, DetailProductActivity.this, idTab, products.baseurl);
                adapter.notifyDataSetChanged();
                rv_variant.setAdapter(adapter);

                // The lifetime id is passed to each new adapter, because adapters are rebuilt on
                // every reply.
                if (mLifetimeID != null && !mLifetimeID.isEmpty()) {
                    adapter.setmLifetimeID(mLifetimeID);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(DetailProductActivity.this, "Gagal memuat varian", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the spinner adapter over the shared times list. getProductDetail calls this for
     * preorder products outside tab "10", and each call builds a fresh adapter.
     */
    void initTimeSpinner() {


        timeAdapter = new ArrayAdapter(this, R.layout.list_schedule, R.id.schedule, times);
        timeAdapter.setDropDownViewResource(R.layout.list_schedule);

        timeSpinner.setAdapter(timeAdapter);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String time = parent.getItemAtPosition(position).toString();
                // The full schedule text is rebuilt as the translated day, three spaces and the
                // time, and then compared exactly with each tgl. The last match wins, and with no
                // match indexJadwal keeps its old value.
                String jdUltah = DetailProductActivity.this.day.replace("Mei", "May").replace("Agt", "Aug")
                        .replace("Okt", "Oct").replace("Des", "Dec") + "   " + time;
                for (int i = 0; i < jadwals.size(); i++) {
                    if (jadwals.get(i).tgl.equals(jdUltah)) {
                        indexJadwal = i;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Appends the time part of each schedule whose text contains the translated day. It does not
     * clear times, so callers clear the list before a new pick.
     */
    void initSelectableTimesinDay(String day) {
        for (int i = 0; i < jadwals.size(); i++) {
            String schedule = jadwals.get(i).tgl;
            if (schedule.contains(day.replace("Mei", "May").replace("Agt", "Aug").replace("Okt", "Oct").replace("Des", "Dec"))) {
                // The time is the text after the three-space separator inside tgl.
                String time = schedule.split("   ")[1];
                times.add(time);
            }
        }

        timeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns one Calendar per schedule entry, so the picker can enable exactly those days.
     * Duplicate days give duplicate entries.
     */
    Calendar[] getSelectableDays() {
        // English month names are used because schedule text is translated to English month
        // abbreviations.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
        Calendar[] cal = new Calendar[jadwals.size()];
        for (int i = 0; i < jadwals.size(); i++) {
            Calendar c = Calendar.getInstance();
            // Text before the first ':' is split on ", " and its second part is taken. For an
            // entry shaped "Weekday, d MMM yyyy   HH:mm", this yields "d MMM yyyy   HH".
            // parse(String) reads the date and ignores the trailing text.
            String raw = jadwals.get(i).tgl.split(":")[0].split(", ")[1];
            try {
                // If parsing fails, c keeps the current time, so today becomes selectable instead.
                c.setTime(sdf.parse(raw));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            cal[i] = c;
        }

        return cal;
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reverse-geocodes NavActivity's stored coordinates into a city name for the product request.
     * It returns "" when there is no usable fix, when the geocoder throws, or when it finds no
     * address.
     */
    private String getLocationCity() {
        int panjangAngkaLat = String.valueOf(NavActivity.latitude).length();
        String cityName = "";
        // Values whose text has at most four characters, such as 0.0, are treated as no location.
        if (panjangAngkaLat > 4) {
            Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses;
            try {
                addresses = gcd.getFromLocation(NavActivity.latitude, NavActivity.longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    cityName = addresses.get(0).getSubAdminArea();
                    if (cityName == null) {
                        cityName = "";
                    }
                    // The "Kota" and "Kabupaten" prefixes are removed, so "Kota Foo Bar" becomes "
                    // Foo Bar".
                    if (cityName.contains("Kota")) {
                        cityName = cityName.replace("Kota", "");
                    }
                    if (cityName.contains("Kabupaten")) {
                        cityName = cityName.replace("Kabupaten", "");
                    }
                    // The condition holds for every string, so every space is removed. " Foo Bar"
                    // ends as "FooBar".
                    if (cityName.startsWith("")) {
                        cityName = cityName.replace(" ", "");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cityName;
    }

    /**
     * Starts getRating and then requests the product. On success, it fills the whole screen and
     * dismisses the loading dialog opened in onResume. A parse error or a null field shows a "sold
     * out or not found" toast, and any fields already set stay set.
     */
    void getProductDetail(String code, String tipeorder, final AccessToken token, String supplier) {
        this.getRating(code);
        Products prodObj = new Products();
        prodObj.code = code;
        prodObj.tipeorder = tipeorder;
        prodObj.supplier = supplier;
        // The initial variant list is ordered for the city of the device's location.
        prodObj.orderto_city = getLocationCity();
        prodObj.idtab = idTab;
        if (mLifetimeID != null && !mLifetimeID.isEmpty()) {
            prodObj.lifetimeid = mLifetimeID;
        }


        Gson gsoni = new Gson();
        Log.d(TAG, " request getProductDetail:  " + gsoni.toJson(prodObj));

        final CryptoCustom crypt = new CryptoCustom();
        MyApi apiService =
                RestGenerator.createService(MyApi.class, token);
        apiService.getProduct(new TypedString(crypt.encrypt(new Gson().toJson(prodObj), token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {

                if (requestDialog != null && requestDialog.isShowing())
                    requestDialog.dismiss();

                // The location city is treated as the shown city, so the sort dialog skips a
                // request for it.
                choosenCity = getLocationCity();

                TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                byte[] bytes = typedByteArray.getBytes();
                String output = new String(bytes);
                // This decrypted text is only logged. The same decryption runs again before
                // parsing.
                String decrypt = crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16));
                System.out.println("output getProductDetail =" + decrypt);
                try {
                    Gson gson = new Gson();
                    Products products = gson.fromJson(crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                    FPixel.logViewContentEvent(products.prod, DetailProductActivity.this);

                    // The slider gets the base URL before its list is refilled and notified.
                    mAdapterSlider.setBaseUrl(products.baseurl);
                    initSlider(products.prodimg);

                    Product prod = products.prod;

                    // Constants.tipeorder is global. Because onResume reads tipeorder on the next
                    // resume, the value set here is what later reloads send.
                    Constants.tipeorder = prod.tipeorder;
                    sortCity = products.sort_city;
                    if (prod.tabname.equals("UMUM")) {
                        prodObj.tipeorder = prod.tipeorder;
                        tabTitle = prod.tipeorder;
                    } else {
                        tabTitle = StringUtils.toTitleCase(prod.tabname);
                    }
                    // idTab from the reply overrides any idtab extra for every later check.
                    idTab = prod.idtab;
                    namaproduk = prod.title;
                    DetailProductActivity.this.tipeorder = Constants.tipeorder;
                    productTitleText.setText(prod.title);
                    productDescText.setText(prod.desc);
                    _productDetails = products.proddet;

                    // saleprice is parsed as a double, grouped with US commas, and the commas are
                    // turned into dots. For example, "1500000" becomes "1,500,000" and then
                    // "1.500.000".
                    productPriceText.setText(getString(R.string.price
                            , String.format(Locale.US, "%,.0f", Double.valueOf(prod.saleprice)).replace(",", ".")));

                    // Variants are shown only when msgprod is empty and the list has rows.
                    // Otherwise adapter keeps its earlier value, which is null on the first load.
                    if (products.prod.msgprod.isEmpty()) {
                        if (_productDetails != null && _productDetails.size() > 0) {

                            variantLayout.setVisibility(View.VISIBLE);
                            adapter = new ProductDetailsAdapter(_productDetails, DetailProductActivity.this, idTab, products.baseurl);
                            adapter.notifyDataSetChanged();
                            rv_variant.setAdapter(adapter);

                            if (mLifetimeID != null && !mLifetimeID.isEmpty()) {
                                adapter.setmLifetimeID(mLifetimeID);
                            }
                            // The showcase runs only after variants are shown, because it points
                            // at the buy button.
                            showShowcase();
                        }
                    }

                    if (products.prod.tipeorder.equals("preorder")) {

                        scheduleText.setVisibility(View.VISIBLE);
                        scheduleEditText.setVisibility(View.VISIBLE);

                        // Outside tab "10", the schedule is a date plus a time, so the spinner is
                        // set up here.
                        if (!idTab.equals("10")) {
                            timeSpinner.setVisibility(View.VISIBLE);
                            timeText.setVisibility(View.VISIBLE);
                            initTimeSpinner();
                        }

                        // Tab "10" shows the first schedule of the first variant as a fixed,
                        // read-only estimate. indexJadwal 0 makes the stock check use that entry.
                        if (idTab.equals("10")) {
                            scheduleText.setText("Perkiraan jadwal pengiriman");
                            if (!_productDetails.isEmpty() && _productDetails.get(0).jadwalkirim.size() > 0) {
                                indexJadwal = 0;
                                jadwals.clear();
                                jadwals.addAll(_productDetails.get(0).jadwalkirim);
                                scheduleEditText.setEnabled(false);
                                scheduleEditText.setClickable(false);
                                String schedule = _productDetails.get(0).jadwalkirim.get(0).tgl;
                                scheduleEditText.setText(schedule);

                            }
                        }
                    }
                    // With no cities to choose from, the sort button is hidden.
                    if (sortCity.size() < 1) {
                        buttonUrutkan.setVisibility(View.GONE);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(DetailProductActivity.this
                            , "Produk telah habis atau tidak dapat ditemukan"
                            , Toast.LENGTH_SHORT).show();
                } catch (NullPointerException e) {
                    Toast.makeText(DetailProductActivity.this
                            , "Produk telah habis atau tidak dapat ditemukan"
                            , Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (requestDialog != null && requestDialog.isShowing())
                    requestDialog.dismiss();

                error.printStackTrace();
                // Status 401 or 403 logs the user out and restarts at NavActivity in a cleared
                // task. Other failures only dismiss the loading dialog.
                if (error.getResponse() != null) {
                    if (error.getResponse().getStatus() != 0) {
                        int stat = error.getResponse().getStatus();
                        if (stat == 403 || stat == 401) {
                            new SharedPreferenceCredentials(DetailProductActivity.this).logoutUser();
                            Intent intent = new Intent(DetailProductActivity.this, NavActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for this product's ratings with limit "true". It shows them in rv_rating, or shows the
     * "no reviews" label when the list is empty.
     */
    private void getRating(String code) {
        Rating rating = new Rating();
        rating.idproduct = code;
        rating.limit = "true";
        Gson gson = new Gson();
        String json = gson.toJson(rating);
        Log.d(TAG, "getRating: " + json);
        final CryptoCustom crypt = new CryptoCustom();
        MyApi apiService =
                RestGenerator.createService(MyApi.class, token);
        apiService.getRating(new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                byte[] bytes = typedByteArray.getBytes();
                String output = new String(bytes);
                String decrypt = crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16));
                System.out.println("output getRating =" + decrypt);
                Gson gson = new Gson();
                Rating arr = gson.fromJson(crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)), Rating.class);
                if (arr.data.size() > 0) {
                    tv_ulasan.setVisibility(View.GONE);
                    // The adapter gets the ratings, the product code and the reply's base URL.
                    ListRatingItemAdapter adapaterRating = new ListRatingItemAdapter(arr.data, DetailProductActivity.this, 0, code, arr.baseurl);
                    rv_rating.setAdapter(adapaterRating);
                } else {
                    tv_ulasan.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
            }
        });

    }

    /**
     * Serves as both the request body (idproduct, limit) and the parsed reply (data, baseurl) for
     * Gson.
     */
    private class Rating {
        String idproduct, limit, baseurl;
        public List<ListRating> data;
    }

    /**
     * Shows the buy-button hint only while the "hasShot" flag for shotId is false in the
     * "showcase_internal" preferences. The hint sits at the top right with 16dp margins.
     */
    private void showShowcase() {
        boolean hasShot = getSharedPreferences("showcase_internal", MODE_PRIVATE).getBoolean("hasShot" + shotId, false);
        Log.d("SHOWCASE", "showShowcase: " + hasShot);
        if (!hasShot) {
            final RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int margin = DensityUtils.dpToPx(16);
            lps.setMargins(margin, margin, margin, margin);

            int showcaseX = DensityUtils.dpToPx(400);
            int showcaseY = DensityUtils.dpToPx(290);

            // Asking the parent to focus the button brings it into view before the showcase
            // targets it.
            this.buyButton.getParent().requestChildFocus(this.buyButton, this.buyButton);

            ShowcaseViewHelper.setShowcaseView(this
                    , new ViewTarget(buyButton)
                    , showcaseX
                    , showcaseY
                    , null
                    , "Pilih varian yang diinginkan, kemudian klik tombol \"Tambahkan Ke Keranjang\" untuk menambahkan produk yang anda pilih ke keranjang"
                    , getString(R.string.oke), lps
                    , v -> {
                        ShowcaseViewHelper.hideShowcase();
                        // After the hint is closed, the page scrolls back to the top.
                        DetailProductActivity.this.mScrollView.smoothScrollTo(0, 0);
                    }, shotId);

        }
    }

    /**
     * Refills the shared image list, then reattaches the adapter and the indicator so they pick up
     * the new pages.
     */
    void initSlider(List<ProductImages> arr) {
        mListSlider.clear();
        mListSlider.addAll(arr);
        mAdapterSlider.notifyDataSetChanged();
        mSliderViewPager.setAdapter(mAdapterSlider);
        mIndicator.setViewPager(mSliderViewPager);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Checks run in this order: a fromconfirm entry goes to a fresh cart, an expanded search
     * collapses, a task root opens navigation, and otherwise the default back runs.
     */
    @Override
    public void onBackPressed() {
        if (fromSup) {
            Intent intent = new Intent(this, CartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            finish();
        } else if (!searchView.isIconified()) {
            searchView.onActionViewCollapsed();
        } else if (isTaskRoot()) {
            startActivity(new Intent(this, NavActivity.class));
            finish();
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Runs on every return to the foreground, so the product is reloaded each time, for example
     * after the rating screen. The "lifetimeid" extra may be null, which is why its readers check
     * for null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            code = extras.getString("code");
            tabTitle = extras.getString("tabtitle", "");
            idTab = extras.getString("idtab", "");
            Log.d("-------", idTab + "----------------------------------------------------------");
            tipeorder = extras.getString("tipeorder", "");
            supplier = extras.getString("supplier", "");
            fromSup = extras.getBoolean("fromconfirm");
            mLifetimeID = extras.getString("lifetimeid");
            Log.d(TAG, "onResume: " + mLifetimeID);
        }
        // With no tipeorder from the extras or an earlier reply, the global Constants value is
        // used.
        if (!tipeorder.equals("")) {
            getProductDetail(code, tipeorder, token, supplier);
        } else {
            getProductDetail(code, Constants.tipeorder, token, supplier);
        }

        // The cart snapshot is refreshed so that changes made on other screens are seen by the
        // ticket conflict check.
        cartItems = transact.all();
        // This copies the global before the reply arrives, and the reply then overwrites it.
        tipeorder = Constants.tipeorder;
        // The loading dialog is shown after the request starts and is dismissed in the request's
        // callbacks.
        requestDialog = ProgressDialog.show(this, "", "Loading..");


    }

    /**
     * Called by the variant adapter when a variant is chosen. It loads that variant's schedules
     * and clears the chosen date and times. Tab "10" keeps row 0 chosen with its fixed estimate
     * and has no time spinner, so there it changes nothing.
     */
    @Override
    public void setSchedule(List<JadwalKirim> jadwalkirim) {
        if (idTab.equals("10")) return;
        jadwals.clear();
        jadwals.addAll(jadwalkirim);
        scheduleEditText.setText("");
        times.clear();
        // timeAdapter exists only for preorder products outside tab "10".
        if (tipeorder.equals("preorder")) {
            timeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The share item is shown only to logged-in users, because the shared link includes their
        // user name as referral.
        if (isLogin()) {
            menu.findItem(R.id.action_share_product).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If no launch intent exists for the package named here, a store listing is opened.
        // Otherwise, a product link carrying code, name, order type, supplier and the user name is
        // shared as plain text.
        if (item.getItemId() == R.id.action_share_product) {
            PackageManager manager = getApplicationContext().getPackageManager();
            Intent launchIntent = manager.getLaunchIntentForPackage("com.nordeto.market");

            if (launchIntent == null) {
                String link = "market://details?id=com.nordeto.market";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(link));
                startActivity(i);

            } else {

                Uri.Builder builder = Uri.parse("https://www.shop.example/product").buildUpon()
                        .appendQueryParameter("idproddet", code)
                        .appendQueryParameter("namaproduk", namaproduk)
                        .appendQueryParameter("type", tipeorder)
                        .appendQueryParameter("supplier", supplier)
                        .appendQueryParameter("referral", pref.getUserName());

                Uri uri = builder.build();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // NEW_DOCUMENT lets the share chooser open as a separate document.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
                startActivity(Intent.createChooser(sendIntent, "Share link!"));
            }

        }
        // The base class still handles every item, including share after its intent starts.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This activity serves as the context that showDialogReset inflates and builds its dialog
     * with.
     */
    @Override
    public Context getContext() {
        return this;
    }

}
