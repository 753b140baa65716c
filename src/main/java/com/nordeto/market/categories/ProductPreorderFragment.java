/*
 * Shows one tab's products in a paged two-column grid, with an optional banner at the head,
 * sorting, price filtering and, on the tab titled "Grosir", a city filter. onCreateView builds the
 * grid and its scroll listener, then loads page 1 through getProducts. getProducts encrypts a JSON
 * request with the first 16 characters of the stored access token and decrypts the reply with the
 * same key. Sort, filter and city changes reset the shared paging counters (page, previousTotal,
 * totalItemCount) and reload page 1. Scrolling near the end appends the next page to the items
 * list that the adapter also holds.
 */
package com.nordeto.market.categories;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordeto.market.R;
import com.nordeto.market.categories.common.BannerResponse;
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

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Handles clicks for the sort, filter, city filter and city reset views, which are registered on
 * it in onCreateView.
 */
public class ProductPreorderFragment extends Fragment implements View.OnClickListener{
 
    private static final String ARG_PARAM1 = "tipeorder";
    private static final String ARG_PARAM2 = "id";
    private static final String ARG_PARAM3 = "titleTab";

    /**
     * Set from the newInstance arguments: tipeOrder goes out as tipe in every product and banner
     * request, idTab as idtab, and titleTab decides the sort request body and whether the city
     * form shows.
     */
    private String tipeOrder;
    private String idTab;
    private String titleTab;
    GridLayoutManager layoutManager;
    RecyclerView rv_products;
    List<Object> items;
    /**
     * Sort code picked in the sort dialog; it stays empty until a choice is made and is passed to
     * every reload and next-page request.
     */
    String codeSort = "";
    String jsonSort;
    ProgressDialog requestDialog;
    ProductPreorderAdapter adapter;
    List<Product> favourites;
    FavoriteTransact favoriteTransact;
    ProgressBar progressBar;
    /**
     * Current filter text from FilterActivity or GetKotaActivity. If it holds bracketed text,
     * getProducts sends it as a raw JSON array rather than a string.
     */
    String filter = "";
    String priceMax = "";
    String priceMin = "";
    Button sortButton, filterButton;
    LinearLayout navbarLayout;
    int scrollDeltaY;
    /**
     * Empty means no city restriction; reset_filter_kota sets it back to empty.
     */
    String city = "";
    @BindView(R.id.filter_kota)
    TextView filterKota;
    @BindView(R.id.reset_filter_kota)
    ImageButton resetFilterKota;
    public GetKotaActivity.MetaFilter metaFilter;
    /**
     * Index of the last chosen sort option, used to preselect it when the sort dialog opens again.
     */
    int choice = 0;
    /**
     * jumitempage holds the server's jumitempage from the last non-empty reply and totalitems
     * holds that reply's product count; the scroll listener stops asking for more pages once
     * totalitems falls below jumitempage.
     */
    int jumitempage = 0;
    int totalitems = 0;
    ImageView productEmptyImage;
    private int previousTotal = 0; // The total number of items in the dataset after the last
    // load
    private boolean loading = true; // True if we are still waiting for the last set of data to load
    private int visibleThreshold = 10; // The minimum amount of items to have below your current scroll position before loading more.
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Last page number requested, counted from 1, and raised by one each time the list scrolls
     * near its end.
     */
    int page = 1;


    /**
     * Passed to both filter screens and read back from their results, so the filter state survives
     * across visits.
     */
    private String filterSame = "";


    public ProductPreorderFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the three values under the keys that onCreate reads back, so they survive fragment
     * recreation through the arguments bundle.
     */
    public static ProductPreorderFragment newInstance(String param1, String param2, String param3) {
        ProductPreorderFragment fragment = new ProductPreorderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tipeOrder = getArguments().getString(ARG_PARAM1);
            idTab = getArguments().getString(ARG_PARAM2);
            titleTab = getArguments().getString(ARG_PARAM3);
            System.out.println("lifetime= " + tipeOrder + "id tab "+ idTab + "title " + titleTab);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_preorder, container, false);

        productEmptyImage = view.findViewById(R.id.product_empty_img);
        progressBar = view.findViewById(R.id.progress_bar);
        rv_products = view.findViewById(R.id.rv_products);
        navbarLayout = view.findViewById(R.id.kategori_navbar);


        ConstraintLayout constraintLayout = view.findViewById(R.id.kota_filter_form);

        filterKota = view.findViewById(R.id.filter_kota);

        // Reads the title under the same "titleTab" key as ARG_PARAM3; only the tab titled exactly
        // "Grosir" shows the city filter form.
        if (getArguments().getString("titleTab").equals("Grosir")) {
            constraintLayout.setVisibility(View.VISIBLE);
        } else {
            constraintLayout.setVisibility(View.GONE);
        }

        layoutManager = new GridLayoutManager(getActivity(), 2);
        // View type 0 spans both columns of the 2-span grid and view type 1 takes one, so a type 0
        // row sits alone at full width.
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

        rv_products.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Uses the direction of the last onScrolled delta: after scrolling down, the
                // navbar slides down by its bottom coordinate and is then hidden; otherwise it
                // slides back to 0 and is shown again.
                if (scrollDeltaY > 0)
                    navbarLayout.animate().translationY(navbarLayout.getBottom()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            navbarLayout.setVisibility(View.GONE);
                        }
                    });
                else
                    navbarLayout.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            navbarLayout.setVisibility(View.VISIBLE);
                        }
                    });

                // A pending load counts as finished once the adapter holds more items than at the
                // previous load; previousTotal then records the new count.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Loads more when the unseen items below the first visible one are within the
                // threshold. For example, with 40 items, 6 on screen and the first visible at 25,
                // 40 - 6 = 34 is at most 25 + 10 = 35, so the next page is requested.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    page += 1;

                    // A last page shorter than jumitempage means the list is exhausted, so no
                    // request goes out, even though page has already been raised.
                    if (totalitems < jumitempage) {
                        return;
                    }

                    progressBar.setVisibility(View.VISIBLE);

                    AccessToken token = new SharedPreferenceCredentials(getActivity()).getToken();
                    getProducts(idTab, token, "",
                            city, String.valueOf(page), codeSort, filter);
                    // Blocks further requests from later scroll events until the item count grows
                    // past previousTotal.
                    loading = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollDeltaY = dy;

                // The counts only refresh on downward scrolls, so scrolling up can never meet the
                // load condition with new numbers.
                if (dy > 0) {
                    visibleItemCount = rv_products.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });

        sortButton = view.findViewById(R.id.sort);
        sortButton.setOnClickListener(this);

        filterButton = view.findViewById(R.id.filter);
        filterButton.setOnClickListener(this);

        filterKota.setOnClickListener(this);

        resetFilterKota = view.findViewById(R.id.reset_filter_kota);
        resetFilterKota.setOnClickListener(this);

        items = new ArrayList<Object>();
        // The adapter and this fragment share one items list; every later change is made to this
        // list and then reported to the adapter.
        adapter = new ProductPreorderAdapter(items, idTab, titleTab);

        rv_products.setAdapter(adapter);

        favoriteTransact = new FavoriteTransact(getActivity());
        AccessToken token = new SharedPreferenceCredentials(getContext()).getToken();
        // First load: page 1 with no city, sort or filter.
        getProducts(idTab, token, "", "", "1", "","");

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // Request 1 is the FilterActivity result; cancelled results have already returned above.
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();

                filter = extras.getString("filter");
                priceMax = extras.getString("priceMax");
                priceMin = extras.getString("priceMin");
                filterSame = extras.getString("filterSame");

                // Resetting the counters makes the scroll listener treat the reloaded page 1 as a
                // fresh list, so paging starts again from page 2.
                page = 1;
                previousTotal = 0;
                totalItemCount = 0;
                progressBar.setVisibility(View.VISIBLE);

                AccessToken token = new SharedPreferenceCredentials(getActivity()).getToken();

                getProducts(idTab, token, "",
                        city, "1", codeSort, filter);
            }
        }
        // Request 2 is the GetKotaActivity result; it carries a city, a filter and the price and
        // filterSame values as a JSON metaFilter string.
        if(requestCode ==2){
            Bundle extras = data.getExtras();

            filter = extras.getString("filter");
            city = extras.getString("city");

            Gson gson = new Gson();
            // Price bounds and filterSame come from the decoded metaFilter object rather than from
            // separate extras.
            GetKotaActivity.MetaFilter filterParams = gson.fromJson(extras.getString("metaFilter"), GetKotaActivity.MetaFilter.class);

            filterKota.setText("Kota : " + city);
            Log.d("filter_kota", "onActivityResult " + filter);

            priceMax = filterParams.priceMax;
            priceMin = filterParams.priceMin;
            filterSame = filterParams.filterSame;

            page = 1;
            previousTotal = 0;
            totalItemCount = 0;
            progressBar.setVisibility(View.VISIBLE);

            AccessToken token = new SharedPreferenceCredentials(getActivity()).getToken();

            getProducts(idTab, token, "",
                    city, "1", codeSort, filter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks for the banner of this tab with an encrypted request; the reply is placed at the head
     * of items.
     */
    void initSlider(AccessToken token, ProductPreorderAdapter adapter) {
        BannerResponse req = new BannerResponse();
        req.tipe = tipeOrder;
        req.idtab = idTab;
        Gson gson1 = new Gson();
        String json1 = gson1.toJson(req);
        System.out.println("coba req1 " + json1);
        CryptoCustom crypt = new CryptoCustom();
        MyApi services = RestGenerator.createService(MyApi.class, token);
        // The request body is the JSON encrypted with the first 16 characters of the access token,
        // the same key used to decrypt the reply.
        services.getBanner(new TypedString(crypt.encrypt(json1,token.access_token.substring(0,16))), new Callback<Response>()  {
            @Override
            public void success(Response result, Response response) {
                String out1 = new String(((TypedByteArray) result.getBody()).getBytes());
                Gson g = new Gson();
                // Quote characters are stripped from the raw body before decrypting, so a reply
                // sent as a JSON string is decrypted without its quotes.
                BannerResponse resp = g.fromJson(crypt.decrypt(out1.replace("\"", ""),token.access_token.substring(0,16)), BannerResponse.class);
                System.out.println("coba out1 " + crypt.decrypt(out1.replace("\"", ""),token.access_token.substring(0,16)));

                // Adds the banner to an empty list, or inserts it at index 0 unless a
                // BannerResponse already heads the list, so repeated page-1 loads don't stack
                // banners.
                if (items.isEmpty()) {
                    items.add(resp);
                } else if (!(items.get(0) instanceof BannerResponse)) {
                    items.add(0, resp);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                if (error.getResponse() != null)
                    error.getResponse().getStatus();
            }
        });
    }

    /**
     * Builds and encrypts a product query, then on success either replaces the list (page 1) or
     * appends to it (later pages). Afterwards it flags favourites and hides the progress bar. The
     * page argument is parsed as an integer, so it must be a number string.
     */
    void getProducts(String idTab, AccessToken token,
                     String typecat, String city,
                     String page, String sort, String filter) {
        Products prd_req = new Products();
        prd_req.page = page;
        prd_req.typecat = typecat;
        prd_req.sort = sort;
        prd_req.filter = filter;
        prd_req.tipe = tipeOrder;
        prd_req.idtab = idTab;
        prd_req.city = city;

        // With HTML escaping off, characters such as < and = stay literal in the JSON.
        Gson gson1 = new GsonBuilder().disableHtmlEscaping().create();
        String json1 = gson1.toJson(prd_req);
        // These replacements turn a string field holding an array into a real array. For example,
        // filter ["a"] is written as "filter":"[\"a\"]"; removing backslashes gives
        // "filter":"["a"]", and unquoting the brackets gives "filter":["a"].
        json1 = json1.replace("\\", "");

        json1 = json1.replace("\"[", "[");

        json1 = json1.replace("]\"", "]");

        System.out.println("coba req2 @@@" + json1);
        CryptoCustom crypt = new CryptoCustom();
        MyApi services = RestGenerator.createService(MyApi.class,token);
        services.getProducts(new TypedString(crypt.encrypt(json1,token.access_token.substring(0,16))), new Callback<Response>(){
            @Override
            public void success(Response result, Response response) {
                String out1 = new String(((TypedByteArray) result.getBody()).getBytes());
                Gson g = new Gson();
                Products resp = g.fromJson(crypt.decrypt(out1.replace("\"", ""),token.access_token.substring(0,16)), Products.class);

                System.out.println("c "+crypt.decrypt(out1.replace("\"", ""),token.access_token.substring(0,16)));
                // A reply without a prod list changes nothing but the progress bar.
                if (resp.prod != null) {
                    progressBar.setVisibility(View.GONE);
                    rv_products.setVisibility(View.VISIBLE);
                    // An empty first page shows the empty image, clears the list and still
                    // requests the banner, so the banner can appear above the empty state.
                    if (resp.prod.isEmpty() && Integer.valueOf(page) == 1) {
                        productEmptyImage.setVisibility(View.VISIBLE);
                        items.clear();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        initSlider(token, adapter);
                    } else {
                        productEmptyImage.setVisibility(View.GONE);
                        // These two values feed the end-of-list check in the scroll listener.
                        jumitempage = resp.jumitempage;
                        totalitems = resp.prod.size();

                        // Later pages are appended, and only the new range is reported, starting
                        // at the old item count.
                        if (Integer.valueOf(page) > 1) {
                            int ii = adapter.getItemCount();
                            items.addAll(resp.prod);
                            adapter.notifyItemRangeInserted(ii, resp.prod.size());
                        } else {
                            // Page 1 replaces everything and resets the paging counters.
                            // initSlider answers asynchronously, so the banner is inserted at
                            // index 0 after these products are added.
                            items.clear();
                            totalItemCount = 0;
                            previousTotal = 0;
                            initSlider(token, adapter);
                            items.addAll(resp.prod);
                            adapter.notifyDataSetChanged();
                        }

                        getFavorite();
                    }

                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                // A failed next-page load rolls page back by one and clears loading, so the next
                // scroll retries the same page; a failed page 1 leaves the list as it was.
                if (Integer.valueOf(page) > 1) {
                    ProductPreorderFragment.this.page = Integer.valueOf(page) - 1;
                    loading = false;
                }
            }
        });
    }



    /**
     * Compares each Product in items by code with every stored favourite and sets isFav on
     * matches; the Product objects are changed in place, and banner entries are skipped.
     */
    void getFavorite() {

        favourites = favoriteTransact.all();
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < favourites.size(); j++) {
                if(items.get(i) instanceof Product) {
                    Product itemFavorite = (Product) items.get(i);

                    if (itemFavorite.code.equals(favourites.get(j).code)) {
                        itemFavorite.isFav = true;
                        items.set(i, itemFavorite);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        System.out.println();
        if (view.getId() == R.id.sort) {
            // A cancelable progress dialog covers the sort-options request and is dismissed on
            // both success and failure.
            requestDialog = ProgressDialog.show(getActivity(), "", "Loading..");
            requestDialog.setCancelable(true);

            AccessToken token = new SharedPreferenceCredentials(getActivity()).getToken();
            CryptoCustom crypt = new CryptoCustom();

            ArrayMap<String,Object> m = new ArrayMap<>();
            m.put("filter", "lifetime");

            // Tabs titled "Lifetime" or whose title contains "lifetime" send an encrypted
            // {"filter":"lifetime"} body; every other tab sends an empty body.
            if(titleTab.equals("Lifetime") || titleTab.contains("lifetime")){
                jsonSort = new Gson().toJson(m);
                jsonSort = crypt.encrypt(jsonSort, token.access_token.substring(0, 16));
            }else{
                jsonSort = "";
            }

            System.out.println("jsonSort="+jsonSort);
            MyApi services = RestGenerator.createService(MyApi.class, token);
            services.getMenuSort(new TypedString(jsonSort), new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    String out1 = new String(((TypedByteArray) result.getBody()).getBytes());
                    Gson g = new Gson();
                    MenuSorts resp = g.fromJson(crypt.decrypt(out1.replace("\"", ""), token.access_token.substring(0, 16)), MenuSorts.class);
                    AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
                    CharSequence[] allSort = new CharSequence[resp.sortby.size()];
                    for (int i = 0; i < allSort.length; i++) {
                        allSort[i] = resp.sortby.get(i).title;
                    }
                    // Picking an option only stores its code and index; nothing reloads until OK
                    // is pressed.
                    bld.setSingleChoiceItems(allSort, choice, (di, choice) -> {
                        codeSort = resp.sortby.get(choice).code;
                        ProductPreorderFragment.this.choice = choice;
                    });
                    // OK resets paging and reloads page 1 with the new sort code, keeping the
                    // current city and filter.
                    bld.setPositiveButton("OK", (di, which) -> {
                        page = 1;
                        previousTotal = 0;
                        totalItemCount = 0;

                        getProducts(idTab, token, "", city, "1", codeSort, filter);
                    });
                    bld.create().show();
                    requestDialog.dismiss();

                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    requestDialog.dismiss();
                }
            });
        } else if (view.getId() == R.id.filter) {
            Intent ii = new Intent(getContext(), FilterActivity.class);
            ii.putExtra("priceMax", priceMax);
            ii.putExtra("priceMin", priceMin);
            ii.putExtra("filterSame", filterSame);

            // Request code 1 routes the result to the FilterActivity branch of onActivityResult.
            startActivityForResult(ii, 1);
        } else if (view.getId() == R.id.filter_kota){
            Intent i = new Intent(getContext(), GetKotaActivity.class);
            i.putExtra("filter", filter);
            i.putExtra("priceMax", priceMax);
            i.putExtra("priceMin", priceMin);
            i.putExtra("filterSame", filterSame);

            // Request code 2 routes the result to the city branch of onActivityResult, which also
            // reads filter and metaFilter.
            startActivityForResult(i, 2);
        } else if (view.getId() == R.id.reset_filter_kota) {
            progressBar.setVisibility(View.VISIBLE);
            filterKota.setText("Kota : Semua");
            city = "";
            // The counters are reset in the same way as after a filter change, so paging restarts
            // cleanly from the new page 1.
            page = 1;
            previousTotal = 0;
            totalItemCount = 0;

            AccessToken token = new SharedPreferenceCredentials(getContext()).getToken();

            // Reloads page 1 with the current filter and sort but with an empty city.
            getProducts(idTab, token,
                    "", "", "1", codeSort, filter);
        }
    }


}
