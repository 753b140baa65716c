/*
 * Shows one tab's products in a two-column grid, loaded page by page from an encrypted product
 * endpoint, with sort and filter controls. onCreate wires up the toolbar, a nested scroll view,
 * the sort dialog and the filter screen. Scrolling the view both slides the bottom navbar and
 * requests the next page. Each path ends in getProducts with the current page, sort code and
 * filter. getProducts encrypts a Products request with the first 16 characters of the access
 * token, decrypts the reply, replaces or appends items in the list the adapter shares, and marks
 * favourites through getFavorite. Sorting and filtering reset the paging fields before reloading
 * page 1.
 */
package com.nordeto.market.memberlifetime.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.categories.common.Banner;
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
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.memberlifetime.ProductRegisterAdapter;
import com.nordeto.market.memberlifetime.listen.ProductRegisterListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class SpecialForYouActivity extends AppCompatActivity {

    /**
     * Keys of the intent extras read in onCreate: the order type, the tab id and the toolbar
     * title.
     */
    private static final String ARG_PARAM1 = "tipe_order";
    private static final String ARG_PARAM2 = "id";
    private static final String ARG_PARAM3 = "title_tab";
    private static final String TAG = SpecialForYouActivity.class.getSimpleName();
    /**
     * Sort code confirmed in the sort dialog. It is empty until one is chosen and goes with every
     * later page request, including scroll loads.
     */
    String codeSort = "";

    /**
     * Values returned by FilterActivity. Only filter is sent to the server; the price bounds and
     * filterSame are just handed back to FilterActivity to prefill it.
     */
    String filter = "", priceMax = "", priceMin = "";

    ProgressDialog requestDialog;
    /**
     * jumitempage is the page size the server reports and totalitems is the size of the last page
     * received. A short page, e.g. 7 < 20, marks the end, so later scroll loads are skipped.
     */
    int jumitempage = 0;
    int totalitems = 0;
    /**
     * Endless-scroll guard. After a request, loading stays true until the adapter count grows past
     * previousTotal, so one scroll position cannot fire the same page twice.
     */
    int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 10;
    int visibleItemCount, totalItemCount, firstVisibleItem;
    int page = 1;
    LinearLayout navbarLayout;
    ImageView productEmptyImage;
    int dyx;
    @BindView(R.id.nested)
    NestedScrollView mNested;
    GridLayoutManager layoutManager;
    private String tipeOrder;
    FavoriteTransact favoriteTransact;
    List<Product> favourites;

    private String titleTab;
    private ProductRegisterAdapter adapter;
    /**
     * The adapter reads this same list, so every change to it has to be followed by a notify call
     * on the adapter.
     */
    List<Object> items;
    RecyclerView rv_products;

    String idTab;

    private SharedPreferenceCredentials pref;
    ProgressBar progressBar;
    String jsonSort;
    private List<LifetimeIDItem> lifetimeIDs;
    private String filterSame = "";
    /**
     * Index of the confirmed sort option. It preselects the radio button the next time the dialog
     * opens.
     */
    int choice = 0;
    private String mName = "";

    Button sortButton;
    Button filterButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_for_you);
        ButterKnife.bind(this);

        // With no extras, tipeOrder, idTab and titleTab stay null and are used as null from then
        // on.
        Bundle b = getIntent().getExtras();
        pref = new SharedPreferenceCredentials(SpecialForYouActivity.this);
        if (b != null) {
            tipeOrder = b.getString(ARG_PARAM1);
            idTab = b.getString(ARG_PARAM2);
            titleTab = b.getString(ARG_PARAM3);
            new TypeToken<List<LifetimeIDItem>>() {
            }.getType();

        }

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleTab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




        productEmptyImage = findViewById(R.id.product_list_empty);
        progressBar = findViewById(R.id.progress_bar);
        rv_products = findViewById(R.id.rv_dynamic);
        navbarLayout = findViewById(R.id.navbarLayout);
        // Two columns. The lookup below lets each view type take one column or the whole row.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 1 cells take one of the two columns, so products sit in pairs side by side.
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        return 1;

                    case 0: // view type 0 spans the whole row
                        return 2;

                    default:
                        return -1;
                }
            }
        });


        rv_products.setLayoutManager(layoutManager);
        mNested.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY greater than oldScrollY means scrolling down. The navbar slides out by its own
                // bottom offset and becomes GONE only after the animation ends. Scrolling up
                // reverses this.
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
                // Guards against a scroll view with no child, which has no height to measure.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    // Bottom reached when scrollY is at least the content height minus the viewport
                    // height, and only while scrolling down.
                    if ((scrollY >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) && scrollY > oldScrollY) {


                        // These three counts decide whether the end of the grid is in view.
                        visibleItemCount = rv_products.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                        // Example: 8 children from position 12 with 20 items gives 8 + 12 >= 20,
                        // so the last item is showing.
                        if (visibleItemCount + firstVisibleItem >= totalItemCount) {

                            // Loading clears only once the count has grown, e.g. from
                            // previousTotal 20 to 40 after page 2 arrives. previousTotal then
                            // records 40 for the next check.
                            if (loading) {
                                if (totalItemCount > previousTotal) {
                                    loading = false;
                                    previousTotal = totalItemCount;
                                }
                            }
                            // A new page is requested when within visibleThreshold (10) items of
                            // the end, e.g. 40 - 8 = 32 <= 30 + 10.
                            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                                // The page is advanced before the request, and the failure
                                // callback steps it back.
                                page = (page + 1);

                                // biasanya semua produk akan sesuai dengan loadlimit, kecuali halaman terakhir yang kurang dari jumlah item per page.
                                if (totalitems < jumitempage) {
                                    // disable progress onscroll.
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    // Shown until the success callback hides it.
                                    progressBar.setVisibility(View.VISIBLE);
                                    SharedPreferenceCredentials sharedPreferenceCredentials = new SharedPreferenceCredentials(SpecialForYouActivity.this);
                                    AccessToken accessTokenLifetime = sharedPreferenceCredentials.getToken();
                                    getProducts(idTab, accessTokenLifetime, "", String.valueOf(page), codeSort, filter);
                                    // Blocks further requests until the reply makes the item count
                                    // grow.
                                    loading = true;
                                }
                            }
                        }
                    }
                }
            }
        });


        sortButton = findViewById(R.id.sortBtn);
        sortButton.setOnClickListener(v -> {
            requestDialog = ProgressDialog.show(SpecialForYouActivity.this, "", "Loading..");
            // Cancelable. The request callbacks dismiss it.
            requestDialog.setCancelable(true);
            SharedPreferenceCredentials sharedPreferenceCredentials = new SharedPreferenceCredentials(SpecialForYouActivity.this);
            AccessToken accessTokenLifetime = sharedPreferenceCredentials.getToken();
            CryptoCustom crypto = new CryptoCustom();


            // Only tabs titled exactly "Lifetime", or whose title contains lowercase "lifetime",
            // send the encrypted {"filter":"lifetime"} body; all others send an empty body.
            // contains is case-sensitive, which is why equals checks the capitalised form.
            ArrayMap<String, String> mapTipeData = new ArrayMap<>();
            mapTipeData.put("filter", "lifetime");
            if (titleTab.equals("Lifetime") || titleTab.contains("lifetime")){
                jsonSort = new Gson().toJson(mapTipeData);
                // The key is the first 16 characters of the access token, so a token shorter than
                // 16 characters makes substring throw.
                jsonSort = crypto.encrypt(jsonSort, accessTokenLifetime.access_token.substring(0, 16));
            } else {
                jsonSort = "";
            }
            System.out.println("jsonSort="+jsonSort);
            MyApi service = RestGenerator.createService(MyApi.class, accessTokenLifetime);

            service.getMenuSort(new TypedString(jsonSort), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    // The body is cast to TypedByteArray to read its raw bytes.
                    String responseString = new String(((TypedByteArray) response.getBody()).getBytes());
                    Gson gson = new Gson();
                    // The cipher text arrives wrapped in quotes. They are stripped before
                    // decrypting with the same 16-character key.
                    MenuSorts menuSorts = gson.fromJson(crypto.decrypt(responseString.replace("\"", ""), accessTokenLifetime.access_token.substring(0, 16)), MenuSorts.class);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SpecialForYouActivity.this, R.style.AlertDialogtheme);
                    // Labels keep the server's order, so a dialog index maps directly to a sortby
                    // index.
                    CharSequence[] menuItems = new CharSequence[menuSorts.sortby.size()];
                    for (int i = 0; i < menuItems.length; i++) {
                        menuItems[i] = menuSorts.sortby.get(i).title;

                    }



                    // One-element arrays let the inner listeners write the picked values. They
                    // start at the current values, so pressing OK without picking reloads with the
                    // current sort.
                    final String[] pickedCode = {codeSort};
                    final int[] pickedChoice = {choice};
                    builder.setSingleChoiceItems(menuItems, choice, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The picked code is kept aside. It is stored, and the list reloaded,
                            // only on OK.
                            pickedCode[0] = menuSorts.sortby.get(which).code;
                            pickedChoice[0] = which;

                        }
                    });

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Commits the pick and resets the paging counters, so page 1 replaces
                            // the list rather than appending to it.
                            codeSort = pickedCode[0];
                            choice = pickedChoice[0];
                            page = 1;
                            previousTotal = 0;
                            totalItemCount = 0;
                            SpecialForYouActivity.this.getProducts(idTab, accessTokenLifetime, "", "1", codeSort, filter);
                        }
                    });
                    AlertDialog sortDialog = builder.create();
                    sortDialog.show();
                    // The loading dialog closes only once the sort dialog is showing.
                    requestDialog.dismiss();

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    retrofitError.printStackTrace();
                    requestDialog.dismiss();
                    Toast.makeText(SpecialForYouActivity.this, "Gagal memuat pilihan urutan", Toast.LENGTH_SHORT).show();
                }
            });
        });


        filterButton = findViewById(R.id.filterBtn);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current filter state to prefill the screen. The result comes back to
                // onActivityResult under request code 1.
                Intent i = new Intent(SpecialForYouActivity.this, FilterActivity.class);
                i.putExtra("priceMax", priceMax);
                i.putExtra("priceMin", priceMin);
                i.putExtra("filterSame", filterSame);
                i.putExtra("idtab", idTab);
                startActivityForResult(i, 1);
            }
        });


        items = new ArrayList<>();
        adapter = new ProductRegisterAdapter(items, new ProductRegisterListener() {

            @Override
            public void onProductClick(Product item) {
                // Product taps forward the item's own code and order type together with this tab's
                // title, id and lifetime id.
                Intent intent = new Intent(SpecialForYouActivity.this, DetailProductActivity.class);
                intent.putExtra("code", item.code);
                intent.putExtra("tabtitle", titleTab);
                intent.putExtra("idtab", idTab);
                intent.putExtra("tipeorder",item.tipeorder);
                intent.putExtra("lifetimeid",mName);
                SpecialForYouActivity.this.startActivity(intent);
            }

            @Override
            public void onBannerProdDet(Banner banner) {
                // Banner taps open the detail screen with the order type fixed to "ready" and no
                // tab id.
                Intent intent = new Intent(SpecialForYouActivity.this, DetailProductActivity.class);
                intent.putExtra("code", banner.targetcode);
                intent.putExtra("tipeorder", "ready");
                intent.putExtra("tabtitle", titleTab);
                SpecialForYouActivity.this.startActivity(intent);
            }
        });

        rv_products.setAdapter(adapter);
        // With nested scrolling off, the grid scrolls inside the NestedScrollView, so paging
        // relies on that view's listener rather than on the RecyclerView's.
        rv_products.setNestedScrollingEnabled(false);


        favoriteTransact = new FavoriteTransact(this);
        // First load: page 1 with no sort and no filter, using the stored token.
        getProducts(idTab, pref.getToken(), "", "1", "", "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the filter button's launch. Any result other than RESULT_OK keeps
        // the old filter.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the code reads the extras straight away, so a null data intent
                // would throw here.
                Bundle bun = data.getExtras();
                filter = bun.getString("filter");
                priceMax = bun.getString("priceMax");
                priceMin = bun.getString("priceMin");
                filterSame = bun.getString("filterSame");
                // Resets the paging state in the same way the sort OK handler does before page 1
                // is reloaded.
                page = 1;
                previousTotal = 0;
                totalItemCount = 0;
                progressBar.setVisibility(View.VISIBLE);
                SharedPreferenceCredentials sharedPreferenceCredentials = new SharedPreferenceCredentials(SpecialForYouActivity.this);
                AccessToken accessTokenLifetime = sharedPreferenceCredentials.getToken();
                SpecialForYouActivity.this.getProducts(idTab, accessTokenLifetime, "", "1", codeSort, filter);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a Products request, turns it into JSON, encrypts it with the token key and posts it.
     * The callback decides whether to replace or append by parsing page, so page must be a numeric
     * string or Integer.valueOf throws.
     */
    void getProducts(String idtab, final AccessToken at, String typecat, final String page, String sort, String filter) {
        final Products p = new Products();
        p.page = page;
        p.typecat = typecat;
        p.sort = sort;
        p.filter = filter;
        p.tipe = tipeOrder;
        p.idtab = idtab;
        p.lifetimeid = mName;
        Gson gson = new Gson();
        String json = gson.toJson(p);

        // Unwraps string fields that hold JSON arrays. For example, "filter":"[\"a\"]" first loses
        // its backslashes and then the quotes around the brackets, becoming "filter":["a"]. It
        // also removes any other backslash in the request.
        json = json.replace("\\", "");
        json = json.replace("\"[", "[");
        json = json.replace("]\"", "]");
        System.out.println("coba req2 " + titleTab + " " + json);
        final CryptoCustom crypto = new CryptoCustom();
        String enc = crypto.encrypt(json, at.access_token.substring(0, 16));
        com.nordeto.market.common.MyApi service = RestGenerator.createService(MyApi.class, at);
        service.getProducts(new TypedString(enc), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

                String responseString = new String(((TypedByteArray) response.getBody()).getBytes());

                // The reply is decrypted with the same key after its wrapping quotes are stripped.
                Products products = new Gson().fromJson(crypto.decrypt(responseString.replace("\"", ""), at.access_token.substring(0, 16)), Products.class);
                StringUtils.longLog(crypto.decrypt(responseString.replace("\"", ""), at.access_token.substring(0, 16)));
                // A page-1 reply marked invalid with a message shows that message, sets RESULT_OK
                // and closes the screen. On later pages an invalid reply falls through to the
                // normal handling.
                if (!products.valid && Integer.valueOf(page) == 1 && !products.msg.isEmpty()) {
                    Toast.makeText(SpecialForYouActivity.this, products.msg, Toast.LENGTH_SHORT).show();
                    Intent result = new Intent();
                    SpecialForYouActivity.this.setResult(RESULT_OK, result);
                    SpecialForYouActivity.this.finish();
                } else {
                    adapter.setBase_url(products.baseurl);
                    // With a null prod nothing in the list changes and the progress bar keeps its
                    // state.
                    if (products.prod != null) {
                        progressBar.setVisibility(View.GONE);
                        rv_products.setVisibility(View.VISIBLE);
                        // An empty first page clears the list and shows the empty image. An empty
                        // later page only hides that image.
                        if (products.prod.isEmpty() && Integer.valueOf(page) == 1) {
                            productEmptyImage.setVisibility(View.VISIBLE);
                            items.clear();

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            productEmptyImage.setVisibility(View.GONE);
                            jumitempage = products.jumitempage;
                            totalitems = products.prod.size();
                            // Start position of the appended range. For example, with 20 items and
                            // 20 new ones, positions 20–39 are reported as inserted.
                            int posisiAkhirFirst = adapter.getItemCount();
                            // Page 1 replaces the list and resets the counters, so the scroll
                            // guard starts fresh.
                            if (Integer.valueOf(page) <= 1) {
                                items.clear();
                                totalItemCount = 0;
                                previousTotal = 0;
                            }
                            items.addAll(products.prod);
                            if (Integer.valueOf(page) > 1) {
                                adapter.notifyItemRangeInserted(posisiAkhirFirst, products.prod.size());
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Favourite flags are reapplied across the whole list after each page
                            // arrives.
                            getFavorite();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                progressBar.setVisibility(View.GONE);
                // A failed later page clears loading and steps page back, so the next scroll to
                // the bottom requests the same page again. A failed page 1 only hides the progress
                // bar.
                if (Integer.valueOf(page) > 1) {
                    loading = false;
                    SpecialForYouActivity.this.page = Integer.valueOf(page) - 1;
                }
            }
        });
    }

    /**
     * Compares each product's code with each stored favourite and marks a match in place. It only
     * ever sets isFav to true and does not notify the adapter itself.
     */
    void getFavorite() {
        favourites = favoriteTransact.all();
        for (int j = 0; j < this.items.size(); j++) {
            for (int i = 0; i < favourites.size(); i++) {
                if (items.get(j) instanceof Product) {
                    Product product = (Product) items.get(j);
                    if (product.code.equals(favourites.get(i).code)) {
                        product.isFav = true;
                        items.set(j, product);
                    }
                }
            }
        }
    }

}
