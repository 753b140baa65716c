/*
 * Shows a paged two-column product grid whose source is chosen by the "name" and "from" extras. A
 * banner slider and a category breadcrumb strip sit above the grid, beside a locked subcategory
 * drawer. Each request is built as Gson JSON and passed through CryptoCustom.encrypt with the
 * first 16 characters of the access token, except the sort-menu request, which sends an empty
 * body. Each response body has its quotes stripped and is decrypted the same way before parsing.
 * The loaders share productsList, adapter, page, jumitempage and totalitems: a page-1 response
 * replaces the list behind a new adapter, and later pages append. The scroll listener, the sort
 * dialog and the filter result reset or advance page and call a loader through the same switch on
 * name, while subcategory picks go straight to getProducts.
 */
package com.nordeto.market.products;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.categories.common.Banner;
import com.nordeto.market.categories.common.BannerResponse;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivityWithSearch;
import com.nordeto.market.common.Breadcrumb;
import com.nordeto.market.common.Categories;
import com.nordeto.market.common.Category;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FavoriteTransact;
import com.nordeto.market.common.FilterActivity;
import com.nordeto.market.common.MenuSorts;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.Product;
import com.nordeto.market.common.Products;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.toko.TokoActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Implements BreadcrumbInterface through updateProduct, which the subcategory drawer also calls.
 * token and searchView are not declared in this class and are used as inherited state.
 */
public class ProductsActivity extends BaseActivityWithSearch implements BreadcrumbInterface {

    private static final String TAG = "ProductsActivity";
    /**
     * id holds the "code" extra and is replaced by updateProduct. name picks the loader in every
     * dispatch switch. An empty from selects the category loader and any other value selects the
     * supplier loader. codeSort is set by the sort dialog. filter comes back from FilterActivity
     * and is sent with later category loads, while priceMax and priceMin are only handed back to
     * FilterActivity. type stays null when its extra is missing.
     */
    String id = "", title = "", type = "", from = "", codeSort = "", filter = "", name = "", priceMax = "", priceMin = "";
    /**
     * choice is the row pre-checked in the sort dialog. jumitempage and totalitems are copied from
     * the latest successful response, as the server's jumitempage and the number of products on
     * that page, and the scroll listener compares them to decide whether to request more.
     * previousTotal is the adapter count recorded when the last load was seen to finish; the sort,
     * filter and subcategory paths reset it to 0.
     */
    int choice = 0, jumitempage = 0, totalitems = 0, previousTotal = 0;
    /**
     * Scratch values refreshed by the scroll listener on each bottom-reached check. The sort and
     * filter paths also zero totalItemCount, and so do page-1 results in getProducts and
     * getProductsFromSupp.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * True while a page request counts as pending. The scroll listener clears it once the adapter
     * count exceeds previousTotal and sets it again after dispatching the next page, so repeated
     * scroll events at the bottom do not fire another request until the list has grown.
     */
    private boolean loading = true;
    /**
     * Slack in the load-more test. Example: 40 items, 20 visible and first visible position 12
     * give 40 - 20 = 20 <= 12 + 10 = 22, so the next page is requested.
     */
    private int visibleThreshold = 10;
    /**
     * Set from the "tipe" extra; getProducts reads it for request.tipe. It stays null if the
     * intent carried no "tipe" extra.
     */
    String tipe = "";

    /**
     * Favourites from the local FavoriteTransact store. The Wishlist listing sends them,
     * serialized to JSON, as its request code, and getFavorite() re-reads them to flag products.
     */
    List<Product> favourites;
    FavoriteTransact favoriteTransact;

    ProductsAdapter adapter;
    SubCatAdapter mSubCatAdapter;
    BreadcrumbAdapter breadcrumbAdapter;
    List<Breadcrumb> breadcrumbs;
    /**
     * Backing list shared by every loader and handed to each new ProductsAdapter. Page-1 results
     * clear and refill it, later pages append to it, and getFavorite() sets isFav on its entries.
     */
    List<Product> productsList;

    ImageView productEmpty, favEmpty;
    /**
     * One field reused by several paths: onCreate and the sort button each assign a new dialog.
     * Loader callbacks, the getSub failure and the sort-menu success dismiss whichever dialog the
     * field holds at that moment.
     */
    ProgressDialog requestDialog;
    RecyclerView rv_products, rv_breadcrumb;
    List<Category> mCategories;

    GridLayoutManager layoutManager;
    ProgressBar progressBar;
    /**
     * page is 1-based and sent to the server as a string. The scroll listener increments it before
     * requesting more, and the sort, filter and subcategory paths set it back to 1.
     */
    int page = 1, dyx = 0;
    /**
     * Value last returned by FilterActivity. It is handed back to FilterActivity on the next open,
     * together with priceMax and priceMin.
     */
    private String filterSame = "";
    /**
     * Passed unchanged to every ProductsAdapter this screen builds.
     */
    private String idtab = "1";

    @BindView(R.id.slider)
    SliderLayout mSlider;
    @BindView(R.id.drower)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.shitstuff)
    NavigationView mNavigation;
    @BindView(R.id.nested)
    NestedScrollView mNested;
    @BindView(R.id.products_list)
    RecyclerView mList;
    @BindView(R.id.con_slide)
    CardView mConSlide;

    /**
     * Extras are read before the title is set and before the first load. Favourites are read
     * before the first dispatch because the Wishlist request serializes them. The slider, the
     * breadcrumb request and the drawer adapter are set up after the first product request has
     * been started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        System.out.println("ProductsActivity");

        setContentView(R.layout.activity_products);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // When a toolbar is present, the up arrow goes through onBackPressed, so an expanded
        // search view is collapsed before the screen is left.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // With no extras at all, the strings keep their "" initial values. name then matches no
        // case and from is empty, which leads to the category loader with an empty id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("code");
            title = extras.getString("title", "");
            name = extras.getString("name", "");
            from = extras.getString("from", "");
            // getString is called without a default here, so type and tipe become null when these
            // extras are missing. title, name and from fall back to "" instead.
            type = extras.getString("type");
            tipe = extras.getString("tipe");
        }

        getSupportActionBar().setTitle(title);

        // The drawer cannot be swiped open. It is opened programmatically when a breadcrumb tap
        // returns subcategories.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        navbarLayout = findViewById(R.id.layout_bottom_nav);
        favEmpty = findViewById(R.id.fav_empty);
        productEmpty = findViewById(R.id.product_empty);

        rv_products = findViewById(R.id.products_rv);

        // Two columns; the load-more arithmetic below counts adapter items, not rows.
        layoutManager = new GridLayoutManager(this, 2);

        rv_products.setLayoutManager(layoutManager);

        // Load-more is driven by the outer NestedScrollView's scroll events rather than by the
        // RecyclerView's own scroll callbacks. The same listener hides the bottom navigation while
        // scrolling down and brings it back otherwise.
        mNested.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A downward scroll slides the bar down by its bottom coordinate and marks it GONE
                // when the animation ends. Any other change, including scrolling up, slides it
                // back to 0 and makes it VISIBLE.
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

                // The bottom counts as reached when scrollY is at least the last child's measured
                // height minus the viewport height, and only while scrolling down. Example:
                // content 3000 px tall in a 1200 px view gives a threshold of 1800, so scrollY
                // 1800 qualifies.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()))
                            && scrollY > oldScrollY) {

                        // The outer test passes when the visible window reaches the last adapter
                        // position. Example: 8 attached views starting at position 12 with 20
                        // items gives 8 + 12 = 20 >= 20.
                        visibleItemCount = rv_products.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // A pending load counts as finished once the adapter holds more items
                            // than at the previous check. Example: previousTotal 0 with 20 items
                            // after page 1 sets loading to false and previousTotal to 20.
                            if (loading && (totalItemCount > previousTotal)) {
                                loading = false;
                                previousTotal = totalItemCount;
                            }

                            // Fires only when no load is pending and the window is within
                            // visibleThreshold of the end. page is advanced before the end-of-data
                            // check below.
                            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                                // end has been reached

                                page++;

                                // If the last response held fewer products than its jumitempage
                                // value, no further request is made and the method returns with
                                // loading still false. Example: jumitempage 20 and 12 products on
                                // the last page give 12 < 20, so nothing is requested.
                                if (totalitems < jumitempage) {
                                    progressBar.setVisibility(View.GONE);
                                    return;
                                } else {
                                    progressBar.setVisibility(View.VISIBLE);

                                    // Same dispatch as the initial load. "flash_sale", "sameday",
                                    // "terlaris", "Wishlist", "termurah" and "terbaru" each map to
                                    // their own loader. Any other name uses getProducts when from
                                    // is empty and getProductsFromSupp otherwise. Every branch
                                    // uses the advanced page and the current codeSort.
                                    switch (name) {
                                        case "flash_sale":
                                            getPopularItem(String.valueOf(page), token, codeSort);
                                            break;
                                        case "sameday":
                                            getSameDay(String.valueOf(page), token, codeSort);
                                            break;
                                        case "terlaris":
                                            getBestSeller(String.valueOf(page), token, codeSort);
                                            break;
                                        case "Wishlist":
                                            getFavorite(new Gson().toJson(favourites), token, String.valueOf(page), codeSort);
                                            break;
                                        case "termurah":
                                            getTermurah(String.valueOf(page), token, codeSort);
                                            break;
                                        case "terbaru":
                                            getNewestItem(String.valueOf(page), token, codeSort);
                                            break;
                                        default:
                                            if (from.isEmpty())
                                                getProducts(id, token, type, String.valueOf(page), codeSort, filter);
                                            else
                                                getProductsFromSupp(id, title, String.valueOf(page));
                                    }

                                }
                                // Marks the new request as pending. The check at the top of this
                                // branch clears it once the adapter count grows past
                                // previousTotal.
                                loading = true;
                            }
                        }
                    }
                }
            }
        });

        progressBar = findViewById(R.id.progress_bar);

        sortButton = findViewById(R.id.sort_btn);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sort menu is fetched on each tap, so the dialog's options come from the
                // server response.
                requestDialog = ProgressDialog.show(ProductsActivity.this, "", "Loading..");
                requestDialog.setCancelable(true);

                CryptoCustom custom = new CryptoCustom();
                // This request sends an empty, unencrypted body; only the response goes through
                // decrypt.
                RestGenerator.createService(MyApi.class, token).getMenuSort(new TypedString(""), new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {

                        String base64 = new String(((TypedByteArray) s.getBody()).getBytes());
                        Log.d("show", custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)));
                        // The parsed sortby entries supply the dialog labels (title) and the sort
                        // codes (code). Each dialog row index maps to the entry at the same index.
                        MenuSorts menu = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)), MenuSorts.class);

                        AlertDialog.Builder builder = new AlertDialog.Builder(ProductsActivity.this, R.style.AlertDialogtheme);
                        CharSequence options[] = new CharSequence[menu.sortby.size()];

                        for (int i = 0; i < options.length; i++)
                            options[i] = menu.sortby.get(i).title;

                        // Tapping a row only records codeSort and choice; nothing reloads until OK
                        // is pressed. The values are stored on tap, so a dialog closed without OK
                        // still leaves them in place for later loads and scrolls.
                        builder.setSingleChoiceItems(options, choice, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                codeSort = menu.sortby.get(i).code;
                                choice = i;

                            }
                        });

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Resetting page, previousTotal and totalItemCount makes the
                                // loader take its page-1 branch, which replaces the list, and lets
                                // the scroll listener count from zero again.
                                page = 1;
                                previousTotal = 0;
                                totalItemCount = 0;
                                progressBar.setVisibility(View.VISIBLE);

                                switch (name) {
                                    case "flash_sale":
                                        getPopularItem(String.valueOf(page), token, codeSort);
                                        break;
                                    case "sameday":
                                        getSameDay(String.valueOf(page), token, codeSort);
                                        break;
                                    case "terlaris":
                                        getBestSeller(String.valueOf(page), token, codeSort);
                                        break;
                                    case "Wishlist":
                                        getFavorite(new Gson().toJson(favourites), token, String.valueOf(page), codeSort);
                                        break;
                                    case "termurah":
                                        getTermurah(String.valueOf(page), token, codeSort);
                                        break;
                                    case "terbaru":
                                        getNewestItem(String.valueOf(page), token, codeSort);
                                        break;
                                    default:
                                        if (from.isEmpty())
                                            getProducts(id, token, type, String.valueOf(page), codeSort, filter);
                                        else
                                            getProductsFromSupp(id, title, String.valueOf(page));
                                }
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                        requestDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A 401 or 403 here logs the user out through
                        // RequestTokenGuestIfTokenUserDeleted; other failures are only printed.
                        error.printStackTrace();
                        RequestTokenGuestIfTokenUserDeleted(error);
                    }
                });
            }
        });

        // The last values returned by FilterActivity are sent back to it. Request code 1 is the
        // code onActivityResult checks.
        filterButton = findViewById(R.id.filter_btn);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductsActivity.this, FilterActivity.class);
                intent.putExtra("priceMax", priceMax);
                intent.putExtra("priceMin", priceMin);
                intent.putExtra("filterSame", filterSame);
                startActivityForResult(intent, 1);
            }
        });

        // Loaded before the first dispatch because the Wishlist case serializes this list into its
        // request.
        favoriteTransact = new FavoriteTransact(this);
        favourites = favoriteTransact.all();

        productsList = new ArrayList<>();
        // The first load uses page 1. The sort button is made visible for every named listing
        // except "Wishlist", and also for category listings. The filter button is made visible
        // only for category listings (empty from). A supplier listing makes neither visible here.
        switch (name) {
            case "flash_sale":
                getPopularItem(String.valueOf(page), token, codeSort);
                sortButton.setVisibility(View.VISIBLE);
                break;
            case "sameday":
                getSameDay(String.valueOf(page), token, codeSort);
                sortButton.setVisibility(View.VISIBLE);
                break;
            case "terlaris":
                getBestSeller(String.valueOf(page), token, codeSort);
                sortButton.setVisibility(View.VISIBLE);
                break;
            case "Wishlist":
                getFavorite(new Gson().toJson(favourites), token, String.valueOf(page), codeSort);
                break;
            case "termurah":
                getTermurah(String.valueOf(page), token, codeSort);
                sortButton.setVisibility(View.VISIBLE);
                break;
            case "terbaru":
                getNewestItem(String.valueOf(page), token, codeSort);
                sortButton.setVisibility(View.VISIBLE);
                break;
            default:
                if (from.isEmpty()) {
                    getProducts(id, token, type, "1", codeSort, filter);
                    filterButton.setVisibility(View.VISIBLE);
                    sortButton.setVisibility(View.VISIBLE);
                } else {
                    getProductsFromSupp(id, title, "1");
                }
        }

        breadcrumbs = new ArrayList<>();

        rv_breadcrumb = findViewById(R.id.rv_breadcrumbs);
        LinearLayoutManager manager = new LinearLayoutManager(ProductsActivity.this);

        manager.setOrientation(RecyclerView.HORIZONTAL);

        rv_breadcrumb.setLayoutManager(manager);
        // On a breadcrumb tap, the server is asked for the tapped entry's subcategories, with
        // Category.from set to its code. A non-empty result updates the drawer adapter's base URL,
        // replaces mCategories and opens the drawer. An empty result or a failure leaves the
        // drawer closed. mSubCatAdapter and mCategories are assigned further down in onCreate,
        // before any tap can run this.
        breadcrumbAdapter = new BreadcrumbAdapter(this, breadcrumbs, (value, index) -> {
            final ProgressDialog dialog = ProgressDialog.show(ProductsActivity.this, "", "Loading..");
            dialog.setCancelable(true);

            Category category = new Category();

            category.from = value.code;
            CryptoCustom custom = new CryptoCustom();
            RestGenerator.createService(MyApi.class, token).getCategories(new TypedString(custom.encrypt(new Gson().toJson(category), token.access_token.substring(0, 16))), new Callback<Response>() {

                @Override
                public void success(Response response, Response response2) {
                    dialog.dismiss();

                    String base64 = new String(((TypedByteArray) response.getBody()).getBytes());
                    Categories categories = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""),
                            token.access_token.substring(0, 16)), Categories.class);

                    if (categories.cat != null && categories.cat.size() > 0) {
                        mSubCatAdapter.setBase_url(categories.baseurl);
                        mCategories.clear();
                        mCategories.addAll(categories.cat);
                        mSubCatAdapter.notifyDataSetChanged();

                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        });

        rv_breadcrumb.setAdapter(breadcrumbAdapter);

        // Shown after the first loader has been started. It is dismissed by a loader's success
        // with a non-null product list, by a loader failure or by a getSub failure.
        requestDialog = ProgressDialog.show(ProductsActivity.this, "", "Loading..");
        requestDialog.setCancelable(true);

        initSlider(token);

        // Breadcrumb request for the current id. type falls back to "2" when the "type" extra was
        // absent. itemtype is tipe in both branches and may be null.
        Categories categories = new Categories();
        categories.from = id;

        if (type != null) {
            categories.type = type;
            categories.itemtype = tipe;
        } else {
            categories.type = "2";
            categories.itemtype = tipe;
        }
        // getSub only touches breadcrumbs, which already exists. mCategories is created right
        // after because only the drawer uses it.
        getSub(new Gson().toJson(categories), token);
        mCategories = new ArrayList<>();
        // Picking a subcategory reloads the grid for its code through updateProduct and closes the
        // drawer if it is open.
        mSubCatAdapter = new SubCatAdapter(mCategories, this, item -> {
            updateProduct(item.code);
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });

        mList.setAdapter(mSubCatAdapter);
    }

    /**
     * Rebuilds the banner slider for this listing. Existing slides are removed first so a repeated
     * call does not stack them. request.tipe carries name, not the tipe field. Each returned
     * banner becomes a slide whose image URL is baseurl + pic. The card is shown only when at
     * least one banner arrives.
     */
    void initSlider(AccessToken token) {
        mSlider.removeAllSliders();

        BannerResponse request = new BannerResponse();
        request.tipe = name;

        String json = new Gson().toJson(request);
        Log.d(TAG, "initSlider: " +json );

        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getBannerProduct(new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String base64 = new String(((TypedByteArray) response.getBody()).getBytes());
                BannerResponse bannerResponse = new Gson().fromJson(crypt.decrypt(
                        base64.replace("\"", ""), token.access_token.substring(0, 16)), BannerResponse.class);

                Log.d("sari", crypt.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)));

                // Each banner's action chooses its click behaviour: "productdetail" opens
                // DetailProductActivity, "productlist" opens another ProductsActivity, "link"
                // handles a targetcode of "kb", and "toko" opens TokoActivity. A null, empty or
                // other action leaves the slide without a click handler. Each handler checks
                // connectivity first and shows a toast when offline.
                if (bannerResponse.banner != null && bannerResponse.banner.size() > 0) {
                    Log.d(TAG, "success: masuk sari");
                    for (int x = 0; x < bannerResponse.banner.size(); x++) {
                        final Banner banner = bannerResponse.banner.get(x);
                        DefaultSliderView sliderView = new DefaultSliderView(ProductsActivity.this);

                        sliderView.image(bannerResponse.baseurl + banner.pic);
                        Log.d(TAG, "success: " +bannerResponse.baseurl + banner.pic);
                        if (banner != null && banner.action != null && !banner.action.isEmpty()) {
                            if (banner.action.equals("productdetail")) {
                                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {

                                        if (StringUtils.isNetworkConnected(ProductsActivity.this)) {

                                            System.out.println("action=" + banner.action);

                                            // The target is read from the slide at
                                            // mSlider.getCurrentPosition(), not from the banner
                                            // captured for this view; the captured banner only
                                            // chose the action.
                                            final Banner br = bannerResponse.banner.get(mSlider.getCurrentPosition());
                                            Intent intent = new Intent(ProductsActivity.this, DetailProductActivity.class);

                                            intent.putExtra("code", br.targetcode);
                                            intent.putExtra("tipeorder", "ready");
                                            startActivity(intent);

                                        } else {
                                            Toast.makeText(ProductsActivity.this, "Tidak terdapat koneksi internet", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else if (banner.action.equals("productlist")) {
                                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        if (StringUtils.isNetworkConnected(ProductsActivity.this)) {

                                            final Banner br = bannerResponse.banner.get(mSlider.getCurrentPosition());
                                            // The new screen gets no "name" or "from" extra, so it
                                            // takes the category path, with the banner's
                                            // targetcode as id and type "2".
                                            Intent intent = new Intent(ProductsActivity.this, ProductsActivity.class);

                                            intent.putExtra("code", br.targetcode);
                                            intent.putExtra("title", br.desc);
                                            intent.putExtra("type", "2");
                                            intent.putExtra("tipe", "ready");
                                            startActivity(intent);

                                        } else {
                                            Toast.makeText(ProductsActivity.this, "Tidak terdapat koneksi internet", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else if (banner.action.equals("link")) {
                                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        if (StringUtils.isNetworkConnected(ProductsActivity.this)) {

                                            String targetcode = bannerResponse.banner.get(mSlider.getCurrentPosition()).targetcode;
                                            // Only "kb" is handled. It launches the app for that
                                            // package when a launch intent exists and otherwise
                                            // opens its page through a market URI. Any other
                                            // targetcode does nothing.
                                            switch (targetcode) {
                                                case "kb":
                                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.nordeto.business");
                                                    if (launchIntent != null) {
                                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//null pointer check in case package name was not found
                                                        startActivity(launchIntent);
                                                    } else {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.setData(Uri.parse("market://details?id=com.nordeto.business"));
                                                        startActivity(intent);
                                                    }
                                                default:
                                            }
                                        } else {
                                            Toast.makeText(ProductsActivity.this, "Tidak terdapat koneksi internet", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else if (banner.action.equals("toko")) {
                                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        // This handler checks connectivity through NetworkUtils
                                        // rather than StringUtils. It returns without a message
                                        // when any of targetcode, desc, logotoko, citytoko or
                                        // idtab is null or empty.
                                        if (NetworkUtils.isConnected()) {

                                            final Banner br = bannerResponse.banner.get(mSlider.getCurrentPosition());
                                            if (br.targetcode == null || br.desc == null || br.logotoko == null || br.citytoko == null
                                                    || br.idtab == null) return;
                                            if (br.targetcode.equals("") || br.desc.equals("") || br.logotoko.equals("") || br.citytoko.equals("")
                                                    || br.idtab.equals("")) return;
                                            Intent intent = new Intent(ProductsActivity.this, TokoActivity.class);
                                            System.out.println("param=" + br.targetcode + ", " + br.desc + ", " + br.logotoko + ", " + br.citytoko);
                                            intent.putExtra("code", br.targetcode);
                                            intent.putExtra("from", "supplier");
                                            intent.putExtra("title", br.desc);
                                            intent.putExtra("image", br.logotoko);
                                            intent.putExtra("city", br.citytoko);
                                            intent.putExtra("idtab", br.idtab);
                                            startActivity(intent);

                                        } else {
                                            Toast.makeText(ProductsActivity.this, "Tidak terdapat koneksi internet", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }

                        mSlider.addSlider(sliderView);

                    }

                    // The indicator is centred at the bottom, and slides change every 6000 ms.
                    mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    mSlider.setDuration(6000);

                    // The slider keeps its measured width and takes half of it as height.
                    // Example: measured width 400 gives LayoutParams of 400 by 200.
                    int width = mSlider.getWidth();
                    int height = width * 8 / 16;

                    RelativeLayout.LayoutParams setParam = new RelativeLayout.LayoutParams(width, height);

                    mSlider.setLayoutParams(setParam);
                    mConSlide.setVisibility(View.VISIBLE);

                } else {
                    // With no banners, the whole card is hidden. A failure only prints the error
                    // and leaves the card's visibility as it was.
                    mConSlide.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                error.printStackTrace();
            }
        });
    }

    /**
     * Posts the given Categories JSON and turns each returned category into a Breadcrumb, with
     * title copied into path. breadcrumbs is the list held by breadcrumbAdapter, so it is cleared
     * and refilled in place before notifying. An empty result hides the strip; a failure also
     * hides it and dismisses requestDialog.
     */
    private void getSub(String json, AccessToken token) {
        System.out.println("getsub1 json=" + json);
        MyApi api = RestGenerator.createService(MyApi.class, token);
        final CryptoCustom crypt = new CryptoCustom();
        api.getCategories(new TypedString(crypt.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String base64 = new String(((TypedByteArray) response.getBody()).getBytes());
                Categories categories = new Gson().fromJson(crypt.decrypt(
                        base64.replace("\"", ""), token.access_token.substring(0, 16)), Categories.class);

                Log.d(TAG, "success: " + crypt.decrypt(
                        base64.replace("\"", ""), token.access_token.substring(0, 16)));
                if (categories.cat != null && categories.cat.size() > 0) {
                    rv_breadcrumb.setVisibility(View.VISIBLE);

                    breadcrumbs.clear();

                    for (Category category : categories.cat) {
                        Breadcrumb breadcrumb = new Breadcrumb();
                        breadcrumb.from = category.from;
                        breadcrumb.code = category.code;
                        breadcrumb.path = category.title;
                        breadcrumb.jumsub = category.jumsub;

                        breadcrumbs.add(breadcrumb);
                    }
                    breadcrumbAdapter.notifyDataSetChanged();

                } else {
                    rv_breadcrumb.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                rv_breadcrumb.setVisibility(View.GONE);
                error.printStackTrace();

                if (error.getResponse() != null) {
                    int status = error.getResponse().getStatus();

                }
            }
        });
    }

    /**
     * Loads one page of the "sameday" listing with the given sort. The named loaders share this
     * flow: the body bytes become a string, all double quotes are removed, the result is decrypted
     * with the first 16 characters of the access token and parsed as Products. A null prod list
     * changes nothing except hiding the progress bar.
     */
    final void getSameDay(String page, AccessToken token, String sort) {
        Products request = new Products();
        request.page = page;
        request.sort = sort;

        CryptoCustom custom =  new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getItemSameday(new TypedString(custom.encrypt(new Gson().toJson(request), token.access_token.substring(0, 16))),  new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {

                String base64 = new String(((TypedByteArray) s.getBody()).getBytes());
                Products prods = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                if (prods.prod != null) {

                    requestDialog.dismiss();
                    progressBar.setVisibility(View.GONE);

                    // An empty first page shows the empty-state image. An empty later page goes to
                    // the else branch, sets totalitems to 0 and adds nothing, so when jumitempage
                    // is positive the scroll listener stops requesting more.
                    if (prods.prod.isEmpty() && Integer.valueOf(page) == 1) {
                        productEmpty.setVisibility(View.VISIBLE);
                    } else {
                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();

                        // Later pages append to the list and notify only the new range. Example:
                        // 20 items on screen and 12 arriving give notifyItemRangeInserted(20, 12).
                        if (Integer.valueOf(page) > 1) {
                            int curSize = productsList.size();
                            productsList.addAll(prods.prod);
                            adapter.notifyItemRangeInserted(curSize, totalitems);

                        } else {

                            // Page 1 clears the shared list, builds a fresh ProductsAdapter over
                            // it with the response's baseurl, attaches that adapter, and then
                            // fills the list.
                            productsList.clear();
                            adapter = new ProductsAdapter(productsList, ProductsActivity.this, "", prods.baseurl, idtab);
                            rv_products.setAdapter(adapter);
                            productsList.addAll(prods.prod);
                        }
                        // Marks favourites among the products now in productsList.
                        getFavorite();

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }

            // On failure, the error is printed, requestDialog is dismissed, the 401/403 logout
            // rule is applied, and the empty-state image is shown even when earlier pages are
            // still on screen.
            @Override
            public void failure(RetrofitError error) {

                error.printStackTrace();

                requestDialog.dismiss();
                RequestTokenGuestIfTokenUserDeleted(error);
                productEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * For a 401 or 403 response, clears stored credentials through logoutUser and starts
     * NavActivity in a new task, clearing the current one. No response (for example a network
     * error) or status 0 returns at once, and other statuses fall through the switch unchanged.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError error) {
        if (error.getResponse() == null) return;
        if (error.getResponse().getStatus() == 0) return;
        int status = error.getResponse().getStatus();

        switch (status) {
            case 401:
            case 403:

                SharedPreferenceCredentials prefs = new SharedPreferenceCredentials(this);
                prefs.logoutUser();

                Intent intent = new Intent(this, NavActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                break;
        }
    }

    LinearLayout navbarLayout;

    Button sortButton, filterButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, so a cancelled filter screen keeps the
        // current filter and list.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                filter = extras.getString("filter");
                System.out.println("filter2=" + filter);
                priceMax = extras.getString("priceMax");
                priceMin = extras.getString("priceMin");
                filterSame = extras.getString("filterSame");
                // Resets paging in the same way as the sort dialog's OK. The default branch passes
                // "1" literally, which equals page here.
                page = 1;
                previousTotal = 0;
                totalItemCount = 0;
                progressBar.setVisibility(View.VISIBLE);

                switch (name) {
                    case "flash_sale":
                        getPopularItem(String.valueOf(page), token, codeSort);
                        break;
                    case "sameday":
                        getSameDay(String.valueOf(page), token, codeSort);
                        break;
                    case "terlaris":
                        getBestSeller(String.valueOf(page), token, codeSort);
                        break;
                    case "Wishlist":
                        getFavorite(new Gson().toJson(favourites), token, String.valueOf(page), codeSort);
                        break;
                    case "termurah":
                        getTermurah(String.valueOf(page), token, codeSort);
                        break;
                    case "terbaru":
                        getNewestItem(String.valueOf(page), token, codeSort);
                        break;
                    default:
                        if (from.isEmpty())
                            getProducts(id, token, type, "1", codeSort, filter);
                        else
                            getProductsFromSupp(id, title, "1");
                }
            }
        }
    }

    /**
     * Wishlist loader. code holds the favourites list already serialized as JSON, so Gson would
     * embed it as an escaped string inside the request. An empty first page shows productEmpty,
     * while a failure shows favEmpty.
     */
    void getFavorite(String code, AccessToken token, String page, String sort) {
        FavoriteRequest request = new FavoriteRequest();
        request.code = code;
        request.page = page;
        request.sort = sort;

        CryptoCustom custom =  new CryptoCustom();

        // Strips every backslash and the quotes around the brackets so the list is sent as a JSON
        // array. Example: {"code":"[{\"code\":\"A1\"}]"} becomes {"code":[{"code":"A1"}]}.
        String json = new Gson().toJson(request).replace("\\", "").replace("\"[", "[").replace("]\"", "]");
        Log.d("show getFavorite", json);
        RestGenerator.createService(MyApi.class, token).getfavorite(new TypedString(custom.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                String base64 = new String(((TypedByteArray) s.getBody()).getBytes());
                Products prods = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                Log.d("show getFavorite", custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)));

                if (prods.prod != null) {

                    requestDialog.dismiss();
                    progressBar.setVisibility(View.GONE);

                    if (prods.prod.isEmpty() && Integer.valueOf(page) == 1) {
                        productEmpty.setVisibility(View.VISIBLE);
                    } else {

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();

                        if (Integer.valueOf(page) > 1) {
                            int curSize = productsList.size();
                            productsList.addAll(prods.prod);
                            adapter.notifyItemRangeInserted(curSize, totalitems);
                        } else {
                            productsList.clear();
                            adapter = new ProductsAdapter(productsList, ProductsActivity.this, "", prods.baseurl, idtab);
                            rv_products.setAdapter(adapter);
                            productsList.addAll(prods.prod);
                        }

                        getFavorite();

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                error.printStackTrace();

                requestDialog.dismiss();
                RequestTokenGuestIfTokenUserDeleted(error);
                favEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loader for "terbaru" through getItemNew. It follows the same flow as getSameDay and also
     * logs the decrypted response.
     */
    void getNewestItem(String page, AccessToken token, String sort) {
        Products request = new Products();
        request.page = page;
        request.sort = sort;

        CryptoCustom custom =  new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).getItemNew(new TypedString(custom.encrypt(new Gson().toJson(request), token.access_token.substring(0, 16))),  new Callback<Response>() {

            @Override
            public void success(Response s, Response response) {

                String base64 = new String(((TypedByteArray) s.getBody()).getBytes());
                Products prods = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                Log.d("show", custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)));
                if (prods.prod != null) {

                    requestDialog.dismiss();
                    progressBar.setVisibility(View.GONE);

                    if (prods.prod.isEmpty() && Integer.valueOf(page) == 1) {
                        productEmpty.setVisibility(View.VISIBLE);
                    } else {

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();

                        if (Integer.valueOf(page) > 1) {
                            int curSize = productsList.size();
                            productsList.addAll(prods.prod);
                            adapter.notifyItemRangeInserted(curSize, totalitems);
                        } else {
                            productsList.clear();
                            adapter = new ProductsAdapter(productsList, ProductsActivity.this, "", prods.baseurl, idtab);
                            rv_products.setAdapter(adapter);
                            productsList.addAll(prods.prod);
                        }
                        getFavorite();

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {

                error.printStackTrace();

                requestDialog.dismiss();
                RequestTokenGuestIfTokenUserDeleted(error);
                productEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loader for "termurah", following the same flow as getSameDay.
     */
    void getTermurah(String page, AccessToken token, String sort) {
        // Hidden before requesting, so after an earlier empty result the image stays off until
        // this response decides.
        productEmpty.setVisibility(View.GONE);

        Products request = new Products();
        request.page = page;
        request.sort = sort;

        CryptoCustom custom =  new CryptoCustom();

        RestGenerator.createService(MyApi.class, token).getTermurah(new TypedString(custom.encrypt(new Gson().toJson(request), token.access_token.substring(0, 16))), new Callback<Response>() {

            @Override
            public void success(Response s, Response response) {

                String base64 = new String(((TypedByteArray) s.getBody()).getBytes());
                Log.d("show", custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)));

                Products prods = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                if (prods.prod != null) {

                    requestDialog.dismiss();
                    progressBar.setVisibility(View.GONE);

                    if (prods.prod.isEmpty() && Integer.valueOf(page) == 1) {
                        productEmpty.setVisibility(View.VISIBLE);
                    } else {

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();

                        if (Integer.valueOf(page) > 1) {
                            int curSize = productsList.size();
                            productsList.addAll(prods.prod);
                            adapter.notifyItemRangeInserted(curSize, totalitems);
                        } else {
                            productsList.clear();
                            adapter = new ProductsAdapter(productsList, ProductsActivity.this, "", prods.baseurl, idtab);
                            rv_products.setAdapter(adapter);
                            productsList.addAll(prods.prod);
                        }
                        getFavorite();

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {

                error.printStackTrace();

                requestDialog.dismiss();
                RequestTokenGuestIfTokenUserDeleted(error);
                productEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loader for "flash_sale" through getItemTop. It follows the same paging flow as getSameDay.
     */
    void getPopularItem(String page, AccessToken token, String sort) {
        Products request = new Products();
        request.page = page;
        request.sort = sort;

        CryptoCustom custom =  new CryptoCustom();

        RestGenerator.createService(MyApi.class, token).getItemTop(new TypedString(custom.encrypt(new Gson().toJson(request), token.access_token.substring(0, 16))),  new Callback<Response>() {

            @Override
            public void success(Response s, Response response) {

                String base64 = new String(((TypedByteArray) s.getBody()).getBytes());
                Products prods = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                if (prods.prod != null) {

                    requestDialog.dismiss();
                    progressBar.setVisibility(View.GONE);

                    if (prods.prod.isEmpty() && Integer.valueOf(page) == 1) {
                        productEmpty.setVisibility(View.VISIBLE);
                    } else {

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();

                        if (Integer.valueOf(page) > 1) {
                            int curSize = productsList.size();
                            productsList.addAll(prods.prod);
                            adapter.notifyItemRangeInserted(curSize, totalitems);
                        } else {
                            productsList.clear();
                            adapter = new ProductsAdapter(productsList, ProductsActivity.this, "", prods.baseurl, idtab);
                            rv_products.setAdapter(adapter);
                            productsList.addAll(prods.prod);
                        }

                        getFavorite();

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {

                error.printStackTrace();

                requestDialog.dismiss();
                RequestTokenGuestIfTokenUserDeleted(error);
                productEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loader for "terlaris" through getItemBest. It follows the same paging flow as getSameDay.
     */
    void getBestSeller(String page, AccessToken token, String sort) {
        Products request = new Products();
        request.page = page;
        request.sort = sort;

        CryptoCustom custom =  new CryptoCustom();

        RestGenerator.createService(MyApi.class, token).getItemBest(new TypedString(custom.encrypt(new Gson().toJson(request), token.access_token.substring(0, 16))),  new Callback<Response>() {

            @Override
            public void success(Response s, Response response) {

                String base64 = new String(((TypedByteArray) s.getBody()).getBytes());
                Products prods = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                if (prods.prod != null) {
                    requestDialog.dismiss();
                    progressBar.setVisibility(View.GONE);

                    if (prods.prod.isEmpty() && Integer.valueOf(page) == 1) {
                        productEmpty.setVisibility(View.VISIBLE);
                    } else {

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();

                        if (Integer.valueOf(page) > 1) {
                            int curSize = productsList.size();
                            productsList.addAll(prods.prod);
                            adapter.notifyItemRangeInserted(curSize, totalitems);
                        } else {
                            productsList.clear();
                            adapter = new ProductsAdapter(productsList, ProductsActivity.this, "", prods.baseurl, idtab);
                            rv_products.setAdapter(adapter);
                            productsList.addAll(prods.prod);
                        }
                        getFavorite();

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {

                error.printStackTrace();

                requestDialog.dismiss();
                RequestTokenGuestIfTokenUserDeleted(error);
                productEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pages through getItemFullPoint with the same request shape and success handling as
     * getSameDay.
     */
    void getTrendy(String page, AccessToken token, String sort) {
        Products request = new Products();
        request.page = page;
        request.sort = sort;

        CryptoCustom custom =  new CryptoCustom();

        RestGenerator.createService(MyApi.class, token).getItemFullPoint(new TypedString(custom.encrypt(new Gson().toJson(request), token.access_token.substring(0, 16))),  new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {

                String base64 = new String(((TypedByteArray) s.getBody()).getBytes());
                Products prods = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                if (prods.prod != null) {

                    requestDialog.dismiss();
                    progressBar.setVisibility(View.GONE);

                    if (prods.prod.isEmpty() && Integer.valueOf(page) == 1) {
                        productEmpty.setVisibility(View.VISIBLE);
                    } else {

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();

                        if (Integer.valueOf(page) > 1) {
                            int curSize = productsList.size();
                            productsList.addAll(prods.prod);
                            adapter.notifyItemRangeInserted(curSize, totalitems);
                        } else {
                            productsList.clear();
                            adapter = new ProductsAdapter(productsList, ProductsActivity.this, "", prods.baseurl, idtab);
                            rv_products.setAdapter(adapter);
                            productsList.addAll(prods.prod);
                        }

                        getFavorite();

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();

                requestDialog.dismiss();
                RequestTokenGuestIfTokenUserDeleted(error);
                productEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Category listing. valuecat is the category code and typecat its type. tipe comes from this
     * screen's "tipe" extra, and sort and filter go to the server unchanged.
     */
    void getProducts(String valuecat, AccessToken token, String typecat, String page, String sort, String filter) {
        // typecat is null when the "type" extra was missing and "" when called from updateProduct.
        // Gson's default settings leave null fields out of the JSON.
        Products request = new Products();
        request.page = page;
        request.tipe = tipe;
        request.typecat = typecat;
        request.valuecat = valuecat;
        request.sort = sort;
        request.filter = filter;

        CryptoCustom custom =  new CryptoCustom();

        // Same escape stripping as in getFavorite, so a filter string holding JSON is sent as raw
        // JSON. Example: filter "[1,2]" serializes as "filter":"[1,2]" and is sent as
        // "filter":[1,2].
        String json = new Gson().toJson(request).replace("\\", "").replace("\"[", "[").replace("]\"", "]");
        Log.d("show", json);
        System.out.println("filter3= " + filter);
        RestGenerator.createService(MyApi.class, token).getProducts(new TypedString(custom.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {

                String base64 = new String(((TypedByteArray) s.getBody()).getBytes());

                Products prods = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                if (prods.prod != null) {

                    requestDialog.dismiss();
                    progressBar.setVisibility(View.GONE);

                    // An empty first page also clears the list and refreshes any existing adapter,
                    // so results from before a new filter or subcategory disappear. A non-empty
                    // result hides the empty image again.
                    if (prods.prod.isEmpty() && Integer.valueOf(page) == 1) {
                        productEmpty.setVisibility(View.VISIBLE);
                        productsList.clear();
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {

                        productEmpty.setVisibility(View.GONE);
                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();

                        int curSize = 0;

                        // The insert start is taken from adapter.getItemCount() before the new
                        // products are appended.
                        if (Integer.valueOf(page) > 1) {
                            curSize = adapter.getItemCount();
                            productsList.addAll(prods.prod);
                            adapter.notifyItemRangeInserted(curSize, totalitems);
                        } else {
                            // Page 1 also zeroes totalItemCount while the adapter is replaced.
                            productsList.clear();
                            totalItemCount = 0;
                            adapter = new ProductsAdapter(productsList, ProductsActivity.this, "", prods.baseurl, idtab);
                            rv_products.setAdapter(adapter);
                            productsList.addAll(prods.prod);
                        }
                        getFavorite();

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }

            // On failure, both progress indicators are hidden and the 401/403 rule is applied. The
            // grid and the empty image are left as they were.
            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();

                requestDialog.dismiss();
                progressBar.setVisibility(View.GONE);
                RequestTokenGuestIfTokenUserDeleted(error);
            }
        });
    }

    /**
     * Supplier listing. The request is a map of page, supp (id) and suppname (title) rather than a
     * Products object. Success handling mirrors getProducts, except the adapter receives id where
     * the other loaders pass "".
     */
    void getProductsFromSupp(String id, String suppName, String page) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page);
        params.put("supp", id);
        params.put("suppname", suppName);

        String json = new Gson().toJson(params);

        CryptoCustom custom =  new CryptoCustom();

        RestGenerator.createService(MyApi.class, token).getProductsFromStore(new TypedString(custom.encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                String base64 = new String(((TypedByteArray) s.getBody()).getBytes());
                Products prods = new Gson().fromJson(custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)), Products.class);

                Log.d("show", custom.decrypt(base64.replace("\"", ""), token.access_token.substring(0, 16)));
                if (prods.prod != null) {

                    requestDialog.dismiss();
                    progressBar.setVisibility(View.GONE);

                    if (prods.prod.isEmpty() && Integer.valueOf(page) == 1) {
                        productEmpty.setVisibility(View.VISIBLE);
                        productsList.clear();
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        productEmpty.setVisibility(View.GONE);
                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();

                        int curSize = 0;

                        if (Integer.valueOf(page) > 1) {
                            curSize = adapter.getItemCount();
                            productsList.addAll(prods.prod);
                            adapter.notifyItemRangeInserted(curSize, totalitems);
                        } else {
                            productsList.clear();
                            totalItemCount = 0;
                            adapter = new ProductsAdapter(productsList, ProductsActivity.this, id, prods.baseurl, idtab);
                            rv_products.setAdapter(adapter);
                            productsList.addAll(prods.prod);
                        }
                        getFavorite();

                        jumitempage = prods.jumitempage;
                        totalitems = prods.prod.size();
                    }
                }

                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();

                requestDialog.dismiss();
                progressBar.setVisibility(View.GONE);
                RequestTokenGuestIfTokenUserDeleted(error);
            }
        });
    }

    /**
     * Re-reads the local favourites and, through runOnUiThread, sets isFav on every product whose
     * code equals some favourite's code. Every product is compared with every favourite, and flags
     * are only set to true; none is cleared here.
     */
    void getFavorite() {
        favourites = favoriteTransact.all();

        runOnUiThread(() -> {
            for (int i = 0; i < productsList.size(); i++) {

                for (int j = 0; j < favourites.size(); j++) {
                    if (productsList.get(i).code.equals(favourites.get(j).code)) {
                        productsList.get(i).isFav = true;
                    }
                }
            }
        });
    }

    /**
     * An expanded search view is collapsed first; only an iconified one lets the activity go back.
     */
    @Override
    public void onBackPressed() {
        if (!searchView.isIconified()) {
            searchView.onActionViewCollapsed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * BreadcrumbInterface method, also called by the subcategory drawer. It switches the screen to
     * the target category: id is replaced, and page and previousTotal are reset. Breadcrumbs are
     * refreshed, and page 1 is reloaded with the current codeSort and filter. It calls getProducts
     * with typecat "" whatever name or from holds.
     */
    @Override
    public void updateProduct(String target) {
        progressBar.setVisibility(View.VISIBLE);
        id = target;
        previousTotal = 0;
        page = 1;
        Log.d(TAG, "updateProduct: " +"masuk");
        Categories categories = new Categories();
        categories.from =  id;

        // Only from is set here, so type and itemtype keep the defaults Categories gives them,
        // unlike the request built in onCreate.
        getSub(new Gson().toJson(categories), token);
        getProducts(id, token, "", "1", codeSort, filter);
    }
}
