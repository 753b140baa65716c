/*
 * Shows product search results in a two-column grid and keeps them in step with the user's sort,
 * filter and category choices. Every load goes through search. It builds a SearchRequest and
 * encrypts it with the first 16 characters of the access token. On success it either replaces the
 * list (page 1) or appends to it (later pages). The scroll listener, the sort dialog, the filter
 * result, the category callback and updateSearch all share the page, sort, filter and category
 * fields, and each of them except scrolling resets the page and paging counters before loading.
 * The token is Constants.token when set, otherwise the one in stored credentials.
 */
package com.nordeto.market.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AESUtils;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Categories;
import com.nordeto.market.common.Category;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FPixel;
import com.nordeto.market.common.FavoriteTransact;
import com.nordeto.market.common.FilterActivity;
import com.nordeto.market.common.MenuSorts;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.Product;
import com.nordeto.market.common.Products;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.products.ProductsAdapter;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Receives the category picked in CategoryDialogFragment through onReceiveChoice, which reloads
 * the results from page 1.
 */
public class ProductSearchResultFragment extends Fragment implements CategoryDialogFragment.DialogChoiceListener {

    private static final String TAG = "ProductSearchResultFrag";
    RecyclerView rv_search_result;
    ProductsAdapter adapter;

    FavoriteTransact favoriteTransact;
    List<Product> favourites;

    ImageView searchEmptyImage;
    ProgressBar progressBar;
    ProgressDialog requestDialog;
    TextView searchResultTextview;
    LinearLayout layout_navbar_product;

    Button categoryButton;

    String query;
    /**
     * Page number, sent as text in each request; the constructor sets it to 1 and each
     * scroll-triggered load adds one.
     */
    int page;
    List<Product> productsList;
    /**
     * Both are copied from the last non-empty response: jumitempage as the server sends it,
     * totalitems as the number of products that response held. The scroll listener stops asking
     * for pages once totalitems is below jumitempage.
     */
    int jumitempage = 0;
    int totalitems = 0;

    /**
     * Current query options sent with every request; an empty string means no choice has been
     * made.
     */
    String codeSort = "";
    String filter = "";
    String priceMax = "";
    String priceMin = "";
    String cat = "";
    /**
     * Handed to the category dialog as its arguments and extended with the states it returns.
     */
    List<Categories> categoryStates; // states = kategori

    /**
     * Index checked in the sort dialog, kept so the dialog reopens on the last choice.
     */
    int choice = 0;

    int dyx = 0;

    /**
     * Paging counters. Downward scrolls refresh the first three, and scroll-state changes compare
     * them. previousTotal is the item count seen when the last page arrived.
     */
    int visibleItemCount ;
    int totalItemCount;
    int firstVisibleItem;
    int previousTotal = 0;
    /**
     * Starts true, so the first page's arrival is recorded in previousTotal before any further
     * page is requested.
     */
    private boolean loading = true;
    /**
     * How close to the end of the list, in items, the next page is requested.
     */
    private int visibleThreshold = 10;

    private static final String ARG_QUERY = "prodfav";
    /**
     * Passed to FilterActivity and replaced by the value it returns, so the filter screen gets
     * back what it last produced.
     */
    private String filterSame = "";
    /**
     * Passed to ProductsAdapter and sent as idtab in every request.
     */
    private String tab = "";

    private static final String ARG_TAB = "tab";

    public ProductSearchResultFragment() {
        // Required empty public constructor
        page = 1;
    }

    /**
     * Stores the search text and tab in the arguments, which onCreate reads back; the first page
     * is requested later, in onActivityCreated.
     */
    public static ProductSearchResultFragment newInstance(String param1,String param2) {
        ProductSearchResultFragment fragment = new ProductSearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, param1);
        args.putString(ARG_TAB, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            query = getArguments().getString(ARG_QUERY);
            tab = getArguments().getString(ARG_TAB);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_search_result, container, false);
        layout_navbar_product = view.findViewById(R.id.layout_navbar_product);
        searchEmptyImage =  view.findViewById(R.id.search_empty);

        progressBar = view.findViewById(R.id.progressbarSearch);

        favoriteTransact = new FavoriteTransact(getActivity());
        // Loaded once when the view is built; getFavorite reloads it after each page arrives.
        favourites = favoriteTransact.all();



        Button sort = view.findViewById(R.id.buttonSortSearch);
        // Fetches the sort options from the server on every press, then shows them as a
        // single-choice list.
        sort.setOnClickListener(v -> {

            requestDialog = ProgressDialog.show(getActivity(),"","Loading..");
            requestDialog.setCancelable(true);
            CryptoCustom decrypt = new CryptoCustom();
            // Kept in a final local so the callback decrypts with the same token the request used.
            final AccessToken sortToken = Constants.token != null ? Constants.token : new SharedPreferenceCredentials(getActivity()).getToken();
            RestGenerator.createService(MyApi.class, sortToken).getMenuSort(new TypedString(""), new Callback<Response>() {
                @Override
                public void success(Response r, Response response) {
                    TypedByteArray result = (TypedByteArray) r.getBody();
                    String json = new String(result.getBytes());
                    // The menu response uses the same quoted, encrypted format as search and is
                    // decrypted with the first 16 characters of the token used for the request.
                    MenuSorts sorts = new Gson().fromJson(decrypt.decrypt(json.replace("\"", ""), sortToken.access_token.substring(0, 16)), MenuSorts.class);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // One title per sortby entry, in server order, so the index a tap reports also
                    // indexes sortby.
                    CharSequence[] sortName = new CharSequence[sorts.sortby.size()];
                    for (int i = 0; i < sortName.length; i++) {
                        sortName[i] = sorts.sortby.get(i).title;
                    }
                    // A tap only records the code and index; the search itself runs on OK.
                    builder.setSingleChoiceItems(sortName, choice, (dialog, which) -> {
                        codeSort = sorts.sortby.get(which).code;
                        choice = which;
                    });
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        // Starting again at page 1 with zeroed counters makes the scroll listener
                        // treat the next response as a fresh list.
                        page = 1;
                        previousTotal = 0;
                        totalItemCount = 0;

                        rv_search_result.smoothScrollToPosition(0);

                        if (Constants.token == null) {
                            AccessToken token = new SharedPreferenceCredentials(getActivity()).getToken();
                            search(query, String.valueOf(page), token, codeSort,filter, cat);
                        } else {
                            search(query, String.valueOf(page), Constants.token, codeSort,filter, cat);
                        }
                    });
                    AlertDialog sortDialog = builder.create();
                    sortDialog.show();
                    requestDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    requestDialog.dismiss();
                    error.printStackTrace();
                }
            });
        });

        Button filterButton = view.findViewById(R.id.buttonFilterSearch);
        // Sends the current price bounds and filterSame; the result comes back in onActivityResult
        // under request code 1.
        filterButton.setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), FilterActivity.class);
            i.putExtra("priceMax", priceMax);
            i.putExtra("priceMin", priceMin);
            i.putExtra("filterSame", filterSame);

            startActivityForResult(i, 1);
        });

        categoryButton = view.findViewById(R.id.buttonCategoryProduct);
        // Passes the current category states; the user's pick returns through onReceiveChoice.
        categoryButton.setOnClickListener(v -> {
            CategoryDialogFragment dialogFragment = new CategoryDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("states", (Serializable) categoryStates);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getChildFragmentManager(), "Kategori");
        });

        categoryStates = new ArrayList<>();
        productsList = new ArrayList<>();


        rv_search_result = view.findViewById(R.id.rv_search_result);


        // The adapter shares productsList, so changes made in search show once the adapter is
        // notified.
        adapter = new ProductsAdapter(productsList, getContext(),"","",tab);
        rv_search_result.setAdapter(adapter);

        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        rv_search_result.setLayoutManager(layoutManager);
        rv_search_result.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);



                dyx = dy;


                // Counts are refreshed only on downward scrolls; upward scrolls leave the last
                // values in place.
                if (dy > 0) {

                    visibleItemCount = rv_search_result.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);



                Log.d(TAG, "onScrollStateChanged: "+previousTotal);

                // While a page is awaited, the load counts as finished once the item count has
                // grown past previousTotal, which then records the new total.
                if (loading) {

                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                Log.d(TAG, "onScrollStateChanged: "+loading+" "+totalItemCount+" "+visibleItemCount+" "+firstVisibleItem+" "+visibleThreshold);
                // Example: 20 items, 6 visible, first visible at 5 and threshold 10 give 20 - 6 =
                // 14 <= 15, so page 2 is requested.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    //End has been reached
                    page++;
                    // Once a response held fewer products than jumitempage, no more pages are
                    // requested.
                    if (totalitems < jumitempage) return;
                    progressBar.setVisibility(View.VISIBLE);

                    if (Constants.token == null) {
                        AccessToken token = new SharedPreferenceCredentials(getActivity()).getToken();
                        search(query, String.valueOf(page), token, codeSort,filter, cat);
                    } else {
                        search(query, String.valueOf(page), Constants.token, codeSort,filter, cat);
                    }
                    // Blocks further requests until the item count grows past previousTotal.
                    loading = true;
                }
            }

        });
        return view;
    }

    /**
     * Starts a new search for the given text: it empties the list, clears sort, filter, category
     * and price choices, and loads page 1.
     */
    public void updateSearch(String query){
        productsList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        codeSort = "";
        filter = "";
        cat = "";
        choice = 0;

        previousTotal = 0;
        totalItemCount = 0;
        priceMax ="";
        priceMin = "";
        this.query = query;
        if (Constants.token == null) {
            AccessToken token = new SharedPreferenceCredentials(getActivity()).getToken();
            search(query, String.valueOf(page), token, codeSort,filter, cat);
        } else {
            search(query, String.valueOf(page), Constants.token, codeSort,filter, cat);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (Constants.token == null) {
            AccessToken token = new SharedPreferenceCredentials(getActivity()).getToken();
            search(query, String.valueOf(page), token, codeSort,filter,cat);
        } else {

            search(query, String.valueOf(page), Constants.token, codeSort,filter,cat);
        }

    }

    /**
     * Marks each product whose code matches a stored favourite. For example, 20 products and 5
     * favourites take 100 comparisons. It only ever sets isFav to true and never clears it.
     */
    void getFavorite(){
        favourites = favoriteTransact.all();

        for (int i = 0; i < productsList.size(); i++) {
            for (int j = 0; j < favourites.size(); j++) {
                if (productsList.get(i).code.equals(favourites.get(j).code)) {
                    productsList.get(i).isFav = true;
                }
            }
        }
    }


    /**
     * On HTTP 401 or 403 the user is logged out and NavActivity is started as a new task that
     * clears the back stack. Other statuses, and errors without a response, change nothing.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError error){
        // A status of 0 is ignored along with a missing response.
        if (error.getResponse() != null) if (error.getResponse().getStatus() != 0) {
            int status = error.getResponse().getStatus();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                new SharedPreferenceCredentials(getActivity()).logoutUser();
                Intent i4 = new Intent(getActivity(), NavActivity.class);
                i4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i4);
            } else if (status == HttpURLConnection.HTTP_FORBIDDEN) {
                new SharedPreferenceCredentials(getActivity()).logoutUser();
                Intent i4 = new Intent(getActivity(), NavActivity.class);
                i4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i4);
            }
        }
    }

    /**
     * Loads one page for the given query, sort code, filter and category. The page number is text,
     * parsed back with Integer.valueOf in the callback.
     */
    void search(final String query, String page, AccessToken accessToken, String codeT, String filter, String category) {
        // One progress dialog per request; both callbacks dismiss it.
        requestDialog = ProgressDialog.show(getActivity(),"","Loading..");
        requestDialog.setCancelable(true);

        SearchRequest searchRequest = new SearchRequest();
        searchRequest.page = page;
        searchRequest.search = query;
        searchRequest.sort = codeT;
        searchRequest.filter = filter;
        searchRequest.category = category;
        searchRequest.idtab = tab;


        // Without HTML escaping, characters such as <, > and & in the request stay literal and are
        // not written as unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObject body = gson.toJsonTree(searchRequest).getAsJsonObject();
        // The filter holds array text and goes out as that array: "filter":"[1,2]" becomes
        // "filter":[1,2]. The other fields, the search text among them, keep their escapes.
        if (filter != null && filter.startsWith("[")) {
            body.add("filter", new JsonParser().parse(filter));
        }
        // This JSON is what gets encrypted and sent.
        String js = gson.toJson(body);
        Log.d("tester search product",js);
        CryptoCustom crypt = new CryptoCustom();



        RestGenerator.createService(MyApi.class,accessToken)
                .search(
                        new TypedString(crypt.encrypt(js,accessToken.access_token.substring(0,16))),
                        new Callback<Response>(){
            @Override
            public void success(Response response, Response response2) {
                TypedByteArray result = (TypedByteArray)response.getBody();
                String json = new String(result.getBytes());
                // All double quotes are stripped from the body before it is decrypted and parsed
                // as Products.
                Products products = new Gson().fromJson(crypt.decrypt(json.replace("\"",""),accessToken.access_token.substring(0,16)),Products.class);

                System.out.println("tester produk out "+crypt.decrypt(json.replace("\"",""),accessToken.access_token.substring(0,16)));

                requestDialog.dismiss();
                progressBar.setVisibility(View.GONE);
                // A null result leaves the screen unchanged. A result without prod sets the base
                // URL and returns without showing the list.
                if (products != null) {
                    adapter.setBaseUrl(products.baseurl);
                    if (products.prod == null) {
                        return;
                    }

                    rv_search_result.setVisibility(View.VISIBLE);
                    layout_navbar_product.setVisibility(View.VISIBLE);

                    // An empty first page shows the empty image and clears the list. An empty
                    // later page takes the else branch, adds nothing, and its size of 0 stops
                    // further paging.
                    if(products.prod.isEmpty() && Integer.valueOf(page)==1) {

                        searchEmptyImage.setVisibility(View.VISIBLE);

                        productsList.clear();

                        adapter.notifyDataSetChanged();
                    } else {
                        searchEmptyImage.setVisibility(View.GONE);
                        jumitempage = products.jumitempage;
                        totalitems = products.prod.size();

                        // Later pages are appended after the current items; page 1 replaces them.
                        if (Integer.valueOf(page)>1) {
                            int posInsert = productsList.size();
                            adapter.notifyItemRangeInserted(posInsert,totalitems);
                        }else{
                            productsList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        productsList.addAll(products.prod);

                        // Favourites are marked across the whole list, not only the new page.
                        getFavorite();

                        jumitempage = products.jumitempage;
                        totalitems = products.prod.size();
                    }
                    // The codes of this page's products, encrypted with AESUtils.enc, and their
                    // titles are sent as JSON arrays with the query to FPixel.searchParam. This
                    // also runs for an empty page, but only while the fragment has a context.
                    List<String> productID = new ArrayList<>();
                    for(Product product : products.prod){
                        productID.add(AESUtils.enc(product.code));
                    }

                    List<String> productTitles = new ArrayList<>();
                    for(Product product : products.prod){
                        productTitles.add(product.title);
                    }
                    if(getContext() != null){
                        FPixel.searchParam(query,getContext(),new Gson().toJson(productID),new Gson().toJson(productTitles));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                searchEmptyImage.setVisibility(View.VISIBLE);
                rv_search_result.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                layout_navbar_product.setVisibility(View.GONE);

                RequestTokenGuestIfTokenUserDeleted(error);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one the filter button uses; the returned extras replace the
        // filter, price bounds and filterSame.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            filter = extras.getString("filter");
            priceMax = extras.getString("priceMax");
            priceMin = extras.getString("priceMin");
            filterSame = extras.getString("filterSame");

            progressBar.setVisibility(View.VISIBLE);
            // Filter changes restart paging from page 1, as the sort and category changes do.
            page = 1;
            previousTotal = 0;
            totalItemCount = 0;

            if (Constants.token == null) {
                AccessToken token = new SharedPreferenceCredentials(getActivity()).getToken();
                search(query, String.valueOf(page), token, codeSort,filter, cat);
            } else {
                search(query, String.valueOf(page), Constants.token, codeSort, filter, cat);
            }
        }

    }

    @Override
    public void onReceiveChoice(Category category, List<Categories> states) {

        categoryButton.setText(category.title);
        categoryStates.addAll(states);
        // The chosen category narrows the results, which start again from page 1.
        cat = category.code;
        page = 1;
        previousTotal = 0;
        totalItemCount = 0;

        if (Constants.token == null) {
            AccessToken token = new SharedPreferenceCredentials(getActivity()).getToken();
            search(query, String.valueOf(page), token, codeSort,filter,cat);
        } else {
            search(query, String.valueOf(page), Constants.token, codeSort,filter,cat);
            requestDialog.show();
        }

    }
}
