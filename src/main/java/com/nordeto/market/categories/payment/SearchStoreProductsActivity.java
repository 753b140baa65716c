/*
 * Shows a two-column grid of one supplier's products that match a search text, and loads further
 * pages as the user scrolls down. Every product request goes through searchProductsFromSupp. It
 * builds a JSON body from the search text, page, supplier, sort and filter, encrypts it with the
 * first 16 characters of the access token, and decrypts the reply with the same key. The sort
 * dialog, the filter screen's result and the search field's editor action each reset the page and
 * scroll counters before asking for page 1, while the scroll listener asks for later pages. A 401
 * or 403 reply logs the user out and restarts at NavActivity.
 */
package com.nordeto.market.categories.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FilterActivity;
import com.nordeto.market.common.MenuSorts;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.Product;
import com.nordeto.market.common.Products;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.confirmOrder.ConfirmOrderActivity;
import com.nordeto.market.products.ProductsAdapter;
import com.nordeto.market.toko.TokoActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class SearchStoreProductsActivity extends AppCompatActivity {

    GridLayoutManager layoutManager;
    Toolbar toolbar;
    Button sortButton;
    Button filterButton;
    ProgressBar progressBar;
    RecyclerView rv_products;
    ImageView productEmpty;
    TextView tv_cariprod;
    LinearLayout navbarLayout;
    ProductsAdapter adapter;
    List<Product> productsList;
    ProgressDialog requestDialog;

    /**
     * jumitempage is the page size the server reports and totalitems is the number of items in the
     * last reply. When a reply holds fewer items than a page, it was the last page, and the scroll
     * listener stops asking: with a page size of 20 and a reply of 7 items, 7 < 20 ends loading.
     */
    int jumitempage = 0 ;
    int totalitems = 0 ;
    /**
     * Adapter item count at the moment loading was last cleared. loading stays true until the
     * count grows past this value, meaning the requested page has arrived.
     */
    int previousTotal = 0;

    /**
     * Starts true, so no next page is requested before the first results raise the item count
     * above previousTotal (0).
     */
    private boolean loading = true;
    /**
     * A next page is requested once the user is within this many items of the end of the list.
     */
    private int visibleThreshold = 10; // jumlah item sebelum semua item habis
    int firstVisibleItem, visibleItemCount, totalItemCount;
    static String tipe = "";

    /**
     * Last page requested. The scroll listener raises it before a request, and a failed later page
     * lowers it again.
     */
    int page=1;
    /**
     * Index of the sort entry chosen last, used to preselect the same entry the next time the
     * dialog opens.
     */
    int choice = 0;
    String id="";
    String title="",type="", from="", codeSort="", filter="", priceMax="", priceMin="";
    String namaSupplier,titleSort,src;
    ProgressBar bigPb;
    boolean halamanSearch = false;
    /**
     * Vertical delta of the last onScrolled call. onScrollStateChanged reads it to decide whether
     * to show the sort and filter buttons again.
     */
    int scrollDy = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        productEmpty = findViewById(R.id.imgSearchEmpty);
        rv_products = findViewById(R.id.rv_products);
        // Two columns per row; findFirstVisibleItemPosition below counts items, not rows.
        layoutManager=new GridLayoutManager(this,2);
        rv_products.setLayoutManager(layoutManager);
        progressBar = findViewById(R.id.progress_bar);
        bigPb = findViewById(R.id.bigPb);
        navbarLayout=findViewById(R.id.navbarLayout);
        sortButton = findViewById(R.id.sortbtn);
        filterButton = findViewById(R.id.filterbtn);
        tv_cariprod =findViewById(R.id.tv_cariprod);
        toolbar=findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            toolbar.setNavigationOnClickListener(v -> onBackPressed());

            toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.textColorPrimary));
            toolbar.setSubtitleTextColor(ContextCompat.getColor(this,R.color.textColorPrimary));
            Drawable upArrow = toolbar.getNavigationIcon();
            // The navigation and overflow icons are tinted to the primary text colour only when
            // the toolbar has them.
            if (upArrow != null) {
                upArrow.setColorFilter(ContextCompat.getColor(this,R.color.textColorPrimary), PorterDuff.Mode.SRC_IN);
            }
            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                overflowIcon.setColorFilter(ContextCompat.getColor(this,R.color.textColorPrimary), PorterDuff.Mode.SRC_IN);
            }
        }

        // namasupp names the supplier and search holds the initial query text, which is also put
        // into the search field.
        Bundle b = getIntent().getExtras();

            if (b!=null) {
                namaSupplier=b.getString("namasupp");
                src=b.getString("search");
                tv_cariprod.setText(src);
            }

        rv_products.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
                // Only downward scrolls refresh the counters, so scrolling up leaves the last
                // values in place for the threshold check.
                if(dy > 0){ //check for scroll down
                    visibleItemCount = rv_products.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the last delta was zero or upward, the sort and filter buttons are made
                // visible.
                if(scrollDy > 0) {
                    System.out.println("masuk=" + scrollDy);
                } else {
                    System.out.println("masuk=");
                    filterButton.setVisibility(View.VISIBLE);
                    sortButton.setVisibility(View.VISIBLE);
                }
                // Once the item count exceeds previousTotal, the pending page has landed, so
                // loading is cleared and the new count is remembered.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }

                }
                // Loads when the items left below the visible ones fit within the threshold. For
                // example, with 40 items, 6 visible and the first visible at 25, 34 <= 35, so the
                // next page is requested.
                if (!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {
                    // page is raised before the last-page check, so it also goes up when that
                    // check returns early.
                    page++;
                    // A short last reply, such as 7 items against a page size of 20, means there
                    // is nothing more to fetch.
                    if(totalitems < jumitempage) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    searchProductsFromSupp(src,String.valueOf(page),namaSupplier,codeSort, filter);
                    // Set after the call so that later scroll-state changes do not request the
                    // same page again until its items arrive.
                    loading = true;
                }
            }
        });

        // Fetches the sort options from the server, sending an empty body, and shows them as a
        // single-choice dialog. The chosen code is used for page 1 now and for every later page.
        sortButton.setOnClickListener(v -> {


            requestDialog = ProgressDialog.show(SearchStoreProductsActivity.this, "", "Loading..");
            requestDialog.setCancelable(true);
            final CryptoCustom custom = new CryptoCustom();
            MyApi service = RestGenerator.createService(MyApi.class, Constants.token);
            service.getMenuSort(new TypedString(""), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {

                    byte[] array = ((TypedByteArray) response.getBody()).getBytes();
                    String stringResponse = new String(array);
                    // The reply body is a quoted JSON string, so the quotes are stripped before
                    // decrypting.
                    String cipherText = stringResponse.replace("\"", "");
                    String decrypt = custom.decrypt(cipherText, Constants.token.access_token.substring(0, 16));

                    Gson gson = new Gson();
                    MenuSorts menuSorts = gson.fromJson(decrypt, MenuSorts.class);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchStoreProductsActivity.this, R.style.AlertDialogtheme);
                    // Titles follow the order of sortby, so the dialog's index maps straight back
                    // to the same entry and its code.
                    CharSequence[] titleSort = new CharSequence[menuSorts.sortby.size()];
                    for (int i =0; i < titleSort.length; i++) {
                        titleSort[i] = menuSorts.sortby.get(i).title;
                    }


                    // A tap stores the code and index at once, so they stay changed even when the
                    // dialog is closed without OK.
                    builder.setSingleChoiceItems(titleSort, choice, (dialog, which) -> {

                       codeSort = menuSorts.sortby.get(which).code;
                       choice = which;

                    });
                    builder.setPositiveButton("OK", (dialog, which) -> {

                     // Resets paging so the new results replace the list instead of being appended
                     // to it.
                     page=1;
                     previousTotal = 0 ;
                     totalItemCount = 0;

                        // title is not assigned in this class, so the default branch runs, which
                        // also shows the bottom progress bar. "Favorite" would skip the request.
                        switch (title) {
                            case "Terbaru":
                                searchProductsFromSupp(src,String.valueOf(page),namaSupplier,codeSort,filter);

                                break;

                            case "Top Produk":
                                searchProductsFromSupp(src,String.valueOf(page),namaSupplier,codeSort,filter);

                                break;

                            case "Terlaris":
                                searchProductsFromSupp(src,String.valueOf(page),namaSupplier,codeSort,filter);

                                break;

                            case "Top Poin":
                                searchProductsFromSupp(src,String.valueOf(page),namaSupplier,codeSort,filter);

                                break;
                            case "Favorite":
                                break;

                                default:
                                    progressBar.setVisibility(View.VISIBLE);
                                    searchProductsFromSupp(src, String.valueOf(page),namaSupplier,codeSort,filter);
                    }


                    });
                    builder.create();
                    builder.show();

                    requestDialog.dismiss();


                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    requestDialog.dismiss();
                    // Login-related statuses send the user back through logout; other failures
                    // only close the dialog.
                    RequestTokenGuestIfTokenUserDeleted (error);
                }
            });


        });

        // Any editor action starts a new search at page 1 with the current sort and filter, which
        // later pages use too. Returning false leaves the default action handling in place.
        tv_cariprod.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                src=tv_cariprod.getText().toString().trim();
                page=1;
                previousTotal = 0 ;
                totalItemCount = 0;
                searchProductsFromSupp(src,"1",namaSupplier,codeSort,filter);

                return false;
            }
        });

        // Opens the filter screen with the current price bounds under request code 1, which
        // onActivityResult matches.
        filterButton.setOnClickListener(v -> {
            Intent i = new Intent(SearchStoreProductsActivity.this, FilterActivity.class);
            i.putExtra("priceMax",priceMax);
            i.putExtra("priceMin",priceMin);
            i.putExtra("menu","toko");
            startActivityForResult(i,1);
        });

        // The adapter built on page 1 wraps this same list, so later addAll calls show through it.
        productsList=new ArrayList<Product>();
        // The first request has no sort and no filter; src and namaSupplier come from the intent
        // extras.
        searchProductsFromSupp(src,"1",namaSupplier,"","");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen keeps the previous filter and leaves the list as it is.
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){

                Bundle extras = data.getExtras();
                // The price bounds are kept only so the filter screen can show them again; just
                // filter goes into the request.
                filter=extras.getString("filter");
                priceMax=extras.getString("priceMax");
                priceMin=extras.getString("priceMin");
                page=1;
                previousTotal = 0 ;
                totalItemCount = 0;
                System.out.println("isi filter=" + filter);
                searchProductsFromSupp(src,"1",namaSupplier,codeSort,filter);
            }
        }
    }


    /**
     * Requests one page of results. Page "1" hides the grid behind the large spinner and, on
     * success, puts in a new adapter; any other page shows the bottom spinner and appends to the
     * list. The page is compared as text, so only exactly "1" counts as the first page.
     */
    void searchProductsFromSupp(final String search, final String page, final String supplier, final String sort, final String filter) {
        if(page.equals("1")) {
            bigPb.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rv_products.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("page",page);
        arrayMap.put("search",search);
        arrayMap.put("supplier",supplier);
        arrayMap.put("sort",sort);
        arrayMap.put("filter",filter);
        // The tab id is read from TokoActivity's static field at request time.
        arrayMap.put("idtab",TokoActivity.idtab);

        // HTML escaping is off so characters such as = and < go out as is. The filter holds array
        // text and goes out as that array: filter "[1,2]" is sent as "filter":[1,2]. The other
        // fields, the search text among them, keep their escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObject body = gson.toJsonTree(arrayMap).getAsJsonObject();
        if (filter != null && filter.startsWith("[")) {
            body.add("filter", new JsonParser().parse(filter));
        }
        String request = gson.toJson(body);
        MyApi service = RestGenerator.createService(MyApi.class,Constants.token);
        CryptoCustom custom = new CryptoCustom();
        System.out.println("getSearchFromSupp req= "+ arrayMap);
        System.out.println("getSearchFromSupp req= "+ request);
        // The key is the first 16 characters of the access token, the same key used to decrypt the
        // reply.
        System.out.println("getSearchFromSupp req= "+ custom.encrypt(request, Constants.token.access_token.substring(0, 16)));
        service.search(new TypedString(custom.encrypt(request,Constants.token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                byte[] result = ((TypedByteArray)response.getBody()).getBytes();
                String stringResponse = new String(result);
                System.out.println("out= "+stringResponse);

                // The cipher text comes back as a quoted JSON string, so the quotes are removed
                // before decrypting.
                stringResponse=stringResponse.replace("\"","");
                String decrypted=custom.decrypt(stringResponse,Constants.token.access_token.substring(0,16));

                Gson gson = new Gson();
                Products productsResponse = gson.fromJson(decrypted, Products.class);
                ConfirmOrderActivity.largeLog("getSearchFromSupp out= ",custom.decrypt(stringResponse,Constants.token.access_token.substring(0,16)));


            // When the reply has no prod list, only the bottom bar is hidden below. The large
            // spinner and the hidden grid stay as they were set.
            if(productsResponse.prod!=null) {
                bigPb.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                rv_products.setVisibility(View.VISIBLE);
                // An empty first page shows the empty image and clears the list. An empty later
                // page goes to the else branch, appends nothing, and its 0 items then stop further
                // loading.
                if(productsResponse.prod.isEmpty() && Integer.valueOf(page)==1){
                    System.out.println("search=if 1");
                    productEmpty.setVisibility(View.VISIBLE);
                    productsList.clear();
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();

                }else {
                    System.out.println("search=else 1");
                    productEmpty.setVisibility(View.GONE);
                    jumitempage = productsResponse.jumitempage;
                    totalitems = productsResponse.prod.size();

                    // The appended range starts at the old count: with 20 items and 20 new ones,
                    // positions 20 to 39 are announced.
                    if(Integer.valueOf(page)>1) {
                        System.out.println("search=if 2");

                        int size = adapter.getItemCount();
                        productsList.addAll(productsResponse.prod);
                        adapter.notifyItemRangeInserted(size, totalitems);

                    } else {
                        System.out.println("search=else 2");
                        // Page 1 builds a new adapter each time, with the supplier code and tab
                        // from TokoActivity and the image base URL from the reply. The list is
                        // filled after setAdapter, through the shared reference.
                        productsList.clear();
                        totalItemCount = 0;
                        adapter = new ProductsAdapter(productsList, SearchStoreProductsActivity.this,TokoActivity.codesupp,productsResponse.baseurl,TokoActivity.idtab);
                        rv_products.setAdapter(adapter);
                        productsList.addAll(productsResponse.prod);
                    }
                    jumitempage = productsResponse.jumitempage;
                    totalitems = productsResponse.prod.size();


                }
            }

                progressBar.setVisibility(View.GONE);


            }


            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                bigPb.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // A failed later page steps page back and clears loading, so the next scroll asks
                // for the same page again.
                if (!page.equals("1")) {
                    SearchStoreProductsActivity.this.page--;
                    loading = false;
                }
                RequestTokenGuestIfTokenUserDeleted(error);
            }
        });




    }


    /**
     * Network errors without a response, and status 0, are ignored. A 401 or 403 clears the saved
     * login and opens NavActivity as a fresh task, and other statuses do nothing.
     */
    void RequestTokenGuestIfTokenUserDeleted (RetrofitError error) {

        if (error.getResponse() == null) {
            return;
        }

        if(error.getResponse().getStatus() == 0){
            return;
        }

        if (error.getResponse().getStatus() == 401 || error.getResponse().getStatus() == 403 ) {
            SharedPreferenceCredentials Credentials = new SharedPreferenceCredentials(SearchStoreProductsActivity.this);
            Credentials.logoutUser();
            Intent mIntent = new Intent(SearchStoreProductsActivity.this, NavActivity.class);
            // Clearing the task removes this screen and everything below it, so back cannot return
            // to the logged-out session.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);

        }



    }

}
