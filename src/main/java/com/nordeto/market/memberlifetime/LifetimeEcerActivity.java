/*
 * Shows a two-column product list for one lifetime member ID, with a header holding that member's
 * wallet and reward balances, rank details and a progress bar across the next status levels.
 * onCreate reads the tab, order type, member name and a JSON list of IDs from the intent extras,
 * starts the wallet and reward requests, wires the sort, filter and ID-picker controls, then loads
 * page 1 through getProducts. Each request follows one pattern: serialize with Gson, encrypt with
 * the first 16 characters of the access token, send through RestGenerator, strip quotes from the
 * reply, then decrypt and parse it. The shared list items holds a banner at index 0 followed by
 * Product entries, and the paging fields page, previousTotal, totalItemCount and loading are reset
 * together whenever the sort, filter or member ID changes.
 */
package com.nordeto.market.memberlifetime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.HistoryKlikRewardActivity;
import com.nordeto.market.categories.common.Banner;
import com.nordeto.market.categories.common.BannerResponse;
import com.nordeto.market.categories.main.GetWalletResponse;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FavoriteTransact;
import com.nordeto.market.common.FilterActivity;
import com.nordeto.market.common.MenuSorts;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.Product;
import com.nordeto.market.common.Products;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.AutoResizeTextView;
import com.nordeto.market.common.helper.Slidr;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.memberlifetime.adapter.LifetimeIDAdapter;
import com.nordeto.market.memberlifetime.listen.ProductRegisterListener;
import com.nordeto.market.memberlifetime.model.LifetimeIDItem;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Expects the extras tipe_order, id, title_tab, name and data_lifetime, a JSON array of
 * LifetimeIDItem. Click handlers and onCreate dereference idTab and titleTab, so those two must be
 * present.
 */
public class LifetimeEcerActivity extends AppCompatActivity {

    /**
     * Keys of the intent extras read in onCreate.
     */
    private static final String ARG_PARAM1 = "tipe_order";
    private static final String ARG_PARAM2 = "id";
    private static final String ARG_PARAM3 = "title_tab";
    private static final String TAG = LifetimeEcerActivity.class.getSimpleName();

    ProgressBar progressBar;
    FavoriteTransact favoriteTransact;

    RecyclerView rv_products;
    GridLayoutManager layoutManager;
    ImageView productEmptyImage;
    LinearLayout navbarLayout;
    ProgressDialog requestDialog;
    Button sortButton, filterButton;

    /**
     * favourites is refilled from FavoriteTransact on every getFavorite call; items is the
     * adapter's backing list and mixes one BannerResponse with Product objects.
     */
    List<Product> favourites;
    List<Object> items;
    private ProductRegisterAdapter adapter;

    /**
     * codeSort and filter travel with every page request after the first load; priceMax, priceMin
     * and filterSame are only round-tripped to FilterActivity.
     */
    String codeSort = "";
    String filter = "";
    String priceMax = "";
    String priceMin = "";
    /**
     * choice is the checked row of the sort dialog; jumitempage is the page size the server
     * reports and totalitems the size of the last page received, compared in the scroll listener
     * to detect the final page.
     */
    int choice = 0;
    int jumitempage = 0;
    int totalitems = 0;
    /**
     * One-based number of the last page requested; the scroll listener increments it and a failed
     * request steps it back.
     */
    int page = 1;


    private String tipeOrder;
    String idTab;
    private String titleTab;
    private String filterSame = "";
    /**
     * mName is the selected lifetime ID, sent as lifetimeid in each product request and passed to
     * the detail screen.
     */
    private String mName = "";
    /**
     * Parsed from the data_lifetime extra and copied into the picker dialog each time it opens.
     */
    private List<LifetimeIDItem> lifetimeIDs;


    private SharedPreferenceCredentials pref;

    @BindView(R.id.labelbv)
    TextView mLabelBV;

    @BindView(R.id.button_plus_wallet)
    ImageView mButton;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.total_bv)
    TextView mTotalBV;

    @BindView(R.id.level)
    TextView mLevel;

    @BindView(R.id.lifetimeid)
    TextView mLifetimeID;

    @BindView(R.id.slidr)
    Slidr mProgress;

    @BindView(R.id.con_money)
    ConstraintLayout mConMoney;

    @BindView(R.id.con_reward)
    ConstraintLayout mConSaldoKR;

    @BindView(R.id.con_isisaldo)
    ConstraintLayout mConIsiSaldo;

    @BindView(R.id.klikwallet)
    AutoResizeTextView mKW;

    @BindView(R.id.klikreward)
    AutoResizeTextView mKR;

    @BindView(R.id.line2)
    View mLine;

    @BindView(R.id.nested)
    NestedScrollView mNested;

    @BindView(R.id.con_saldo_kw)
    ConstraintLayout mConSaldoKW;

    @BindView(R.id.con)
    ConstraintLayout mCon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lifetime_ecer);
        ButterKnife.bind(this);

        Bundle args = getIntent().getExtras();
        pref = new SharedPreferenceCredentials(this);

        if (args != null) {
            tipeOrder = args.getString(ARG_PARAM1);
            idTab = args.getString(ARG_PARAM2);
            titleTab = args.getString(ARG_PARAM3);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a
            // List of LifetimeIDItem rather than a list of maps; the empty ArrayList is
            // overwritten by the parse result on the next line.
            Type listType = new TypeToken<List<LifetimeIDItem>>() {
            }.getType();
            lifetimeIDs = new ArrayList<>();
            lifetimeIDs = new Gson().fromJson(args.getString("data_lifetime"), listType);
            mName = args.getString("name");

            name.setText("Hi, " + mName);

            // Both balance requests start only when extras exist and run independently; each fills
            // its own text view when it returns.
            getWallet(pref.getUserName(), pref.getToken());
            getReward(pref.getUserName(), pref.getToken());

        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(titleTab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        productEmptyImage = findViewById(R.id.product_empty_image);
        progressBar = findViewById(R.id.progress_bar);
        rv_products = findViewById(R.id.rv_products);
        navbarLayout = findViewById(R.id.navbar_layout);

        layoutManager = new GridLayoutManager(this, 2);

        // View type 0 spans both columns of the grid and type 1 takes one of the two, so the
        // banner row can sit above two products per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        rv_products.setLayoutManager(layoutManager);

        // Scrolling down slides the bottom nav bar down by its bottom offset and hides it when the
        // animation ends; scrolling up slides it back to 0 and shows it again.
        mNested.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    navbarLayout.animate().translationY(navbarLayout.getBottom()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            navbarLayout.setVisibility(View.GONE);
                        }
                    });

                } else {
                    navbarLayout.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            navbarLayout.setVisibility(View.VISIBLE);
                        }

                    });
                }

                // The last child of the scroll view is its content, so scrollY reaching content
                // height minus viewport height while moving down means the bottom is reached; for
                // example content 3000 and viewport 1200 trigger at scrollY 1800 or more.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {

                        // The counts come from the grid's layout manager because the outer scroll
                        // view, not the RecyclerView, drives scrolling.
                        visibleItemCount = rv_products.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();


                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // loading stays true until the item count grows past previousTotal,
                            // which marks the requested page as arrived; after page 1 adds a
                            // banner and 20 products, 21 is greater than 0, so loading clears and
                            // previousTotal becomes 21.
                            if (loading) {
                                if (totalItemCount > previousTotal) {
                                    loading = false;
                                    previousTotal = totalItemCount;
                                }
                            }

                            // With visibleThreshold 10 the next page is requested once the items
                            // beyond the visible ones are at most first visible position plus 10;
                            // for 21 items, all visible and first at 0, 0 is at most 10, so it
                            // fires.
                            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                                // End has been reached
                                page++;

                                // A last page shorter than the reported page size means no more
                                // pages exist; with jumitempage 20 and a last page of 12 products
                                // no request is sent.
                                if (totalitems < jumitempage) {
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    progressBar.setVisibility(View.VISIBLE);
                                    AccessToken token = new SharedPreferenceCredentials(LifetimeEcerActivity.this).getToken();
                                    getProducts(idTab, token, "", String.valueOf(page), codeSort, filter);

                                    // Set after sending, so further scroll events do not request
                                    // the same page again before its items arrive.
                                    loading = true;
                                }
                            }
                        }
                    }
                }
            }
        });

        mConIsiSaldo.setOnClickListener(v -> {
            startActivity(new Intent(this, TopUpWalletActivity.class));
        });

        mConSaldoKW.setOnClickListener(v -> {
            // The wallet row leads to top-up only on tab "15"; on other tabs tapping it does
            // nothing.
            if (idTab.equals("15")) {
                startActivity(new Intent(this, TopUpWalletActivity.class));
            }
        });

        mConSaldoKR.setOnClickListener(v -> {
            startActivity(new Intent(this, HistoryKlikRewardActivity.class));
        });

        // Returning true consumes every touch, so the slider only displays progress and cannot be
        // dragged.
        mProgress.setOnTouchListener((v, event) -> true);

        sortButton = findViewById(R.id.sort_button);

        sortButton.setOnClickListener(view -> {

            // Cancelable, so a slow sort-options request can be dismissed by the user while the
            // callback still runs later.
            requestDialog = ProgressDialog.show(LifetimeEcerActivity.this, "", "Loading..");
            requestDialog.setCancelable(true);

            AccessToken token = new SharedPreferenceCredentials(this).getToken();
            CryptoCustom custom = new CryptoCustom();
            ArrayMap<String, String> msg_json = new ArrayMap<>();
            // Only tabs titled "Lifetime", or with lowercase "lifetime" in the title, send an
            // encrypted {"filter":"lifetime"} body; every other tab sends an empty body.
            if (titleTab.equals("Lifetime") || titleTab.contains("lifetime")) {
                msg_json.put("filter", "lifetime");
                jsonSort = new Gson().toJson(msg_json);
                // The key is the first 16 characters of the access token; a shorter token makes
                // substring throw.
                jsonSort = custom.encrypt(jsonSort, token.access_token.substring(0, 16));
            } else {
                jsonSort = "";
            }
            System.out.println("jsonSort=" + jsonSort);
            RestGenerator.createService(MyApi.class, token).getMenuSort(new TypedString(jsonSort), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {


                    // The body is cast to TypedByteArray and arrives as a quoted string, so the
                    // quotes are removed before decrypting.
                    String json = new String(((TypedByteArray) response.getBody()).getBytes());
                    MenuSorts menuSorts = new Gson().fromJson(custom.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)), MenuSorts.class);

                    AlertDialog.Builder builder = new AlertDialog.Builder(LifetimeEcerActivity.this, R.style.AlertDialogtheme);
                    // Rows keep the server's order of sortby, so a checked index i maps back to
                    // sortby.get(i).code.
                    CharSequence[] item = new CharSequence[menuSorts.sortby.size()];

                    for (int i = 0; i < item.length; i++) {
                        item[i] = menuSorts.sortby.get(i).title;
                    }

                    // The checked index is kept in choice, so reopening the dialog preselects the
                    // last pick. Picking an entry only keeps its code aside; it is stored, and the
                    // list fetched, only on OK.
                    final String[] pickedCode = {codeSort};
                    final int[] pickedChoice = {choice};
                    builder.setSingleChoiceItems(item, choice, (dialogInterface, i) -> {

                        pickedCode[0] = menuSorts.sortby.get(i).code;
                        pickedChoice[0] = i;

                    });


                    builder.setPositiveButton("OK", (dialogInterface, i) -> {
                        codeSort = pickedCode[0];
                        choice = pickedChoice[0];
                        // Paging counters go back to their first-page state so the scroll listener
                        // treats the new sorted list as fresh; the current filter is kept.
                        page = 1;
                        previousTotal = 0;
                        totalItemCount = 0;
                        getProducts(idTab, token, "", "1", codeSort, filter);
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The progress dialog is closed only after the sort dialog is shown, and also
                    // on failure below.
                    requestDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    requestDialog.dismiss();
                    Toast.makeText(LifetimeEcerActivity.this, "Gagal memuat pilihan urutan", Toast.LENGTH_SHORT).show();

                }
            });


        });

        filterButton = findViewById(R.id.filter_button);
        filterButton.setOnClickListener(view -> {
            // The current price range and filterSame are passed so the filter screen can show the
            // active choice; its answer comes back to onActivityResult under request code 1.
            Intent intent = new Intent(LifetimeEcerActivity.this, FilterActivity.class);

            intent.putExtra("priceMax", priceMax);
            intent.putExtra("priceMin", priceMin);
            intent.putExtra("filterSame", filterSame);
            intent.putExtra("idtab", idTab);
            startActivityForResult(intent, 1);
        });

        items = new ArrayList<>();
        adapter = new ProductRegisterAdapter(items, new ProductRegisterListener() {
            @Override
            public void onProductClick(Product product) {
                Intent intent = new Intent(LifetimeEcerActivity.this, DetailProductActivity.class);
                intent.putExtra("code", product.code);
                intent.putExtra("tabtitle", titleTab);
                intent.putExtra("idtab", idTab);
                intent.putExtra("tipeorder", product.tipeorder);
                intent.putExtra("lifetimeid", mName);
                startActivity(intent);
            }

            @Override
            public void onBannerProdDet(Banner banners) {
                Intent intent = new Intent(LifetimeEcerActivity.this, DetailProductActivity.class);
                intent.putExtra("code", banners.targetcode);
                intent.putExtra("tipeorder", "ready");
                intent.putExtra("tabtitle", titleTab);
                startActivity(intent);
            }


        });
        rv_products.setAdapter(adapter);
        // Nested scrolling is off so the outer NestedScrollView does all scrolling, which is why
        // paging lives in its scroll listener.
        rv_products.setNestedScrollingEnabled(false);
        favoriteTransact = new FavoriteTransact(this);

        // First load: page 1 with no sort or filter, using the stored token.
        getProducts(idTab, pref.getToken(), "", "1", "", "");


        mLifetimeID.setOnClickListener(v -> {

            showDialog();

        });


    }

    /**
     * Builds a searchable picker of lifetimeIDs. Picking an ID replaces mName, clears sort, filter
     * and choice, resets paging and reloads page 1 for that ID; the reloaded page also refreshes
     * the header through info_lifetime.
     */
    void showDialog() {
        View dialogView =
                LayoutInflater.from(this).inflate(R.layout.dialog_input_idlifetime, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(LifetimeEcerActivity.this);

        builder.setView(dialogView);
        AlertDialog dialog = builder.show();

        // These local items and adapter shadow the fields of the same names; the dialog's list is
        // separate from the product list.
        List<LifetimeIDItem> items = new ArrayList<>();
        LifetimeIDAdapter adapter = new LifetimeIDAdapter(items, LifetimeEcerActivity.this, item -> {
            dialog.dismiss();


            mName = item.lifetimeid;
            name.setText("Hi, " + mName);
            page = 1;
            previousTotal = 0;
            totalItemCount = 0;
            codeSort = "";
            filter = "";
            choice = 0;

            getProducts(idTab, pref.getToken(), "", "1", "", "");


        });

        RecyclerView idList = dialogView.findViewById(R.id.lifetime_id);
        EditText searchId = dialogView.findViewById(R.id.search_id);
        ImageView cancel = dialogView.findViewById(R.id.cancel);
        ProgressBar progressBar = dialogView.findViewById(R.id.progress);

        TextView notfound = dialogView.findViewById(R.id.notfound);

        LinearLayoutManager lVlayoutManager = new LinearLayoutManager(this);
        idList.setLayoutManager(lVlayoutManager);
        idList.addItemDecoration(new DividerItemDecoration(this, lVlayoutManager.getOrientation()));

        idList.setAdapter(adapter);

        searchId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count passed to the listener is ignored; the adapter's item count after
                // filtering decides whether "not found" shows.
                adapter.getFilter().filter(s.toString(), count -> {
                    if (adapter.getItemCount() == 0) {
                        notfound.setVisibility(View.VISIBLE);
                    } else {
                        notfound.setVisibility(View.GONE);
                    }
                });

            }
        });

        // Each opening copies the parsed IDs into the dialog list; an empty list shows "not found"
        // at once.
        if (lifetimeIDs.size() > 0) {
            notfound.setVisibility(View.GONE);
            items.clear();
            items.addAll(lifetimeIDs);
            adapter.notifyDataSetChanged();
        } else {
            notfound.setVisibility(View.VISIBLE);
        }


        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                Bundle myResult = data.getExtras();

                filter = myResult.getString("filter");
                priceMax = myResult.getString("priceMax");
                priceMin = myResult.getString("priceMin");
                filterSame = myResult.getString("filterSame");
                page = 1;
                previousTotal = 0;
                totalItemCount = 0;
                progressBar.setVisibility(View.VISIBLE);
                AccessToken token = new SharedPreferenceCredentials(this).getToken();

                getProducts(idTab, token, "", "1", codeSort, filter);

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Requests the banner for tipeOrder and idTab and puts it at index 0 of items unless a
     * BannerResponse is already there, so repeated first-page loads keep one banner. Failures are
     * only logged.
     */
    void initSlider(AccessToken token, ProductRegisterAdapter prodAdapter) {
        BannerResponse bannerRequest = new BannerResponse();
        bannerRequest.tipe = tipeOrder;
        bannerRequest.idtab = idTab;
        String bannerJson = new Gson().toJson(bannerRequest);
        System.out.println("coba req1 " + bannerJson);

        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getBanner(new TypedString(crypt.encrypt(bannerJson, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {


                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                BannerResponse banner = new Gson().fromJson(crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)), BannerResponse.class);

                System.out.println("coba out1 " + crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)));

                // On an empty first page the banner becomes the only item shown.
                if (items.isEmpty()) {
                    items.add(banner);
                } else {
                    if (!(items.get(0) instanceof BannerResponse)) {
                        items.add(0, banner);
                    }
                }

                prodAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();


                if (error.getResponse() != null) {
                    int code = error.getResponse().getStatus();
                }
            }
        });
    }

    /**
     * Sends one page request; page is a decimal string and mName is always sent as lifetimeid. The
     * page parameter shadows the field, which is why the failure handler names the field through
     * the activity.
     */
    void getProducts(String idtab, AccessToken token, String typecat, String page, String sort, String filter) {
        Products productsRequest = new Products();
        productsRequest.page = page;
        productsRequest.typecat = typecat;
        productsRequest.sort = sort;
        productsRequest.filter = filter;
        productsRequest.tipe = tipeOrder;
        productsRequest.idtab = idtab;
        productsRequest.lifetimeid = mName;

        String productsJson = new Gson().toJson(productsRequest);


        // Turns string fields holding JSON arrays into real arrays: a filter of ["5"] is
        // serialized as "filter":"[\"5\"]", loses its backslashes to give "filter":"["5"]", then
        // drops the outer quotes to give "filter":["5"].
        productsJson = productsJson.replace("\\", "");
        productsJson = productsJson.replace("\"[", "[");
        productsJson = productsJson.replace("]\"", "]");

        System.out.println("coba req2 " + titleTab + " " + productsJson);

        CryptoCustom crypt = new CryptoCustom();

        RestGenerator.createService(MyApi.class, token).getProducts(new TypedString(crypt.encrypt(productsJson, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                Products products = new Gson().fromJson(crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);
                StringUtils.longLog(crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)));

                // An invalid reply with a message on page 1 shows the message, returns RESULT_OK
                // to the caller and closes this screen.
                if (!products.valid && Integer.valueOf(page) == 1 && !products.msg.isEmpty()) {
                    Toast.makeText(LifetimeEcerActivity.this, products.msg, Toast.LENGTH_SHORT).show();

                    Intent returnIntent = new Intent();

                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    // The base URL is set before the adapter is notified, so rows bound afterwards
                    // use it.
                    adapter.setBase_url(products.baseurl);
                    if (products.prod != null) {
                        progressBar.setVisibility(View.GONE);
                        rv_products.setVisibility(View.VISIBLE);

                        // An empty first page clears the list and shows the empty image, but still
                        // loads the banner.
                        if (products.prod.isEmpty() && Integer.valueOf(page) == 1) {
                            productEmptyImage.setVisibility(View.VISIBLE);
                            items.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            initSlider(token, adapter);
                        } else {
                            productEmptyImage.setVisibility(View.GONE);
                            // These two values feed the scroll listener's last-page check.
                            jumitempage = products.jumitempage;
                            totalitems = products.prod.size();

                            // Read before adding, so the inserted range starts at the old end;
                            // with 21 items and 20 new products this is
                            // notifyItemRangeInserted(21, 20).
                            int oldPosition = adapter.getItemCount();
                            // Page 1 replaces the list and resets the paging counters; the banner
                            // request is asynchronous and lands at index 0 when it returns.
                            if (Integer.valueOf(page) <= 1) {
                                items.clear();
                                totalItemCount = 0;
                                previousTotal = 0;
                                initSlider(token, adapter);
                            }


                            items.addAll(products.prod);
                            if (Integer.valueOf(page) > 1) {
                                adapter.notifyItemRangeInserted(oldPosition, products.prod.size());
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Favourite flags are applied after each non-empty load.
                            getFavorite();

                        }
                    }

                    // The header is filled only from page 1 and only when the reply carries
                    // info_lifetime.
                    if (products.info_lifetime != null && page.equals("1")) {
                        mCon.setVisibility(View.VISIBLE);
                        mLifetimeID.setText(": " + products.info_lifetime.lifetimeid);
                        mLevel.setText(": " + products.info_lifetime.status);
                        mTitle.setText(": " + products.info_lifetime.peringkat);
                        // bv_sekarang must parse as a number, here as a Double and below as a
                        // Float.
                        mTotalBV.setText(": " + StringUtils.convertMoneyWithoutRp(LifetimeEcerActivity.this, Double.valueOf(products.info_lifetime.bv_sekarang)));
                        // Tab "15" labels the value BV MAINTENANCE, shows both balances and hides
                        // the top-up row; other tabs show only the wallet balance and hide the
                        // plus button.
                        if (idTab.equals("15")) {
                            mLabelBV.setText("BV MAINTENANCE");

                            mConSaldoKW.setVisibility(View.VISIBLE);
                            mConSaldoKR.setVisibility(View.VISIBLE);
                            mLine.setVisibility(View.GONE);
                            mConIsiSaldo.setVisibility(View.GONE);

                        } else {
                            mConSaldoKW.setVisibility(View.VISIBLE);
                            mConSaldoKR.setVisibility(View.GONE);
                            mLine.setVisibility(View.GONE);
                            mButton.setVisibility(View.GONE);
                        }


                        // The first status names the slider's start at value 0 and the last status
                        // gives the maximum value and end label; with more than two statuses the
                        // middle ones become steps, so four statuses give steps for indexes 1 and
                        // 2. With one status, start and end labels come from the same entry.
                        if (products.info_lifetime.next_status.size() > 0) {
                            mProgress.setVisibility(View.VISIBLE);

                            if (products.info_lifetime.next_status.size() > 2) {
                                mProgress.setMin(0);
                                mProgress.setTextMin(products.info_lifetime.next_status.get(0).status_lifetime);
                                mProgress.setMax(Float.parseFloat(products.info_lifetime.next_status.get(products.info_lifetime.next_status.size() - 1).bv));
                                mProgress.setTextMax(products.info_lifetime.next_status.get(products.info_lifetime.next_status.size() - 1).status_lifetime);

                                for (int i = 0; i < products.info_lifetime.next_status.size(); i++) {
                                    if (i != 0) {
                                        if (i != products.info_lifetime.next_status.size() - 1) {
                                            mProgress.addStep(new Slidr.Step(products.info_lifetime.next_status.get(i).status_lifetime, Float.parseFloat(products.info_lifetime.next_status.get(i).bv), Color.WHITE, Color.RED));
                                        }
                                    }
                                }
                            } else {
                                mProgress.setMin(0);
                                mProgress.setTextMin(products.info_lifetime.next_status.get(0).status_lifetime);
                                mProgress.setMax(Float.parseFloat(products.info_lifetime.next_status.get(products.info_lifetime.next_status.size() - 1).bv));
                                mProgress.setTextMax(products.info_lifetime.next_status.get(products.info_lifetime.next_status.size() - 1).status_lifetime);
                            }

                            mProgress.setCurrentValue(Float.parseFloat(products.info_lifetime.bv_sekarang));

                        } else {
                            mProgress.setVisibility(View.GONE);
                        }

                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();

                progressBar.setVisibility(View.GONE);
                // A failed later page steps page back and clears loading, so the next scroll to
                // the bottom asks for the same page again; a failed first page only hides the
                // progress bar.
                if (Integer.valueOf(page) > 1) {
                    LifetimeEcerActivity.this.page--;
                    loading = false;
                }

            }
        });

    }

    /**
     * Paging state for the scroll listener. loading starts true, so the first page must raise the
     * item count above previousTotal before any further page is requested.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 10;

    /**
     * Fetches the wallet balance for username; on success shows it as money and reveals mConMoney,
     * while a failure is only logged and leaves the row at its layout visibility.
     */
    void getWallet(String username, AccessToken token) {
        GetWalletResponse wallet = new GetWalletResponse();
        wallet.user = username;

        String walletJson = new Gson().toJson(wallet);

        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getWallet(new TypedString(crypt.encrypt(walletJson, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                GetWalletResponse walletResponse = new Gson().fromJson(crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)), GetWalletResponse.class);

                mKW.setText(StringUtils.convertMoney(LifetimeEcerActivity.this, Double.valueOf(walletResponse.wallet)));
                mConMoney.setVisibility(View.VISIBLE);

            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();

            }
        });
    }

    /**
     * Same request shape as getWallet with company "LT", sent to the reward endpoint; it fills mKR
     * only.
     */
    void getReward(String username, AccessToken token) {
        GetWalletResponse wallet = new GetWalletResponse();
        wallet.user = username;
        wallet.company = "LT";

        String walletJson = new Gson().toJson(wallet);

        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getReward(new TypedString(crypt.encrypt(walletJson, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                GetWalletResponse walletResponse = new Gson().fromJson(crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)), GetWalletResponse.class);

                mKR.setText(StringUtils.convertMoney(LifetimeEcerActivity.this, Double.valueOf(walletResponse.wallet)));
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();

            }
        });
    }

    /**
     * Marks each Product in items whose code equals a stored favourite's code; banner entries are
     * skipped by the instanceof test. The work grows with items times favourites, and items.set
     * puts the same object back at its index.
     */
    void getFavorite() {
        favourites = favoriteTransact.all();
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < favourites.size(); j++) {
                if (items.get(i) instanceof Product) {
                    Product temp = (Product) items.get(i);
                    if (temp.code.equals(favourites.get(j).code)) {
                        temp.isFav = true;
                        items.set(i, temp);
                    }
                }
            }
        }
    }


    /**
     * Request body of the most recent sort-options call, kept as a field so the click lambda can
     * reassign it.
     */
    String jsonSort;

}
