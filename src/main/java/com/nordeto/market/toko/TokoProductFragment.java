/*
 * Shows one store's products in a two-column grid that loads further pages as the user scrolls,
 * and lets the user reload them with a sort order fetched from the server or with filters chosen
 * in FilterActivity. Every load goes through getProductsFromSupp. It sends an encrypted JSON
 * request keyed by the first 16 characters of the current access token, then replaces or extends
 * productsList from the decrypted reply. The scroll listener, the sort dialog and the filter
 * result share the paging fields page, previousTotal, loading and totalItemCount. The sort and
 * filter paths reset these fields before reloading page 1. Failures with HTTP 401 or 403 log the
 * user out and restart at NavActivity.
 */
package com.nordeto.market.toko;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FilterActivity;
import com.nordeto.market.common.MenuFilter;
import com.nordeto.market.common.MenuSorts;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.Product;
import com.nordeto.market.common.Products;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.confirmOrder.ConfirmOrderActivity;
import com.nordeto.market.products.ProductsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * A {@link Fragment} subclass that displays a list of products from a given toko with the option to sort and filter products from RecyclerView.
 *
 *  @attribute RecyclerView rv_products
 *  @attribute ProgressBar progressBar
 *  @attribute ImageView productEmpty
 *  @attribute String codeSort - the code of the sort method that should be used.
 *  @attribute int jumitempage
 *  @attribute int totalitems
 *  @attribute int previousTotal
 *  @attribute boolean loading
 *  @attribute int visibleThreshold
 *  @attribute int firstVisibleItem
 *  @attribute int visibleItemCount
 *  @attribute int totalItemCount
 *  @attribute int dyx - number of y-axis pixels that the user has scrolled up/down.
 *  @attribute List<Product> productsList
 *  @attribute ProductsAdapter adapter
 *  @attribute String filter
 *  @attribute String priceMax
 *  @attribute String priceMin
 *  @attribute List<MenuFilter> filterList
 *  @attribute ProgressDialog requestDialog
 *  @attribute int choice
 *  @attribute String id
 *  @attribute String type
 *  @attribute Button sortButton
 *  @attribute Button filterButton
 *
 *  @method onCreateView
 *  @method getProductsFromSupp
 *  @method RequestTokenGuestIfTokenUserDeleted
 */

public class TokoProductFragment extends Fragment {
    RecyclerView rv_products;
    ProductsAdapter adapter;
    List<Product> productsList;
    ProgressBar progressBar;
    ProgressBar bigPb;
    ImageView productEmpty;
    LinearLayout navbarLayout;
    GridLayoutManager layoutManager;
    Button sortButton;
    Button filterButton;

    /**
     * Scroll metrics sampled in onScrolled; dyx keeps the last vertical delta so
     * onScrollStateChanged can tell whether the list was last moving down.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount, dyx = 0;
    /**
     * Taken from each reply and compared with the size of the last page to decide whether another
     * page is requested.
     */
    int jumitempage = 0;
    /**
     * Number of products in the most recent non-empty reply.
     */
    int totalitems = 0;
    /**
     * Item count recorded when the previous load finished; loading is cleared once the grid grows
     * beyond it.
     */
    int previousTotal = 0;
    /**
     * True while a page request is pending; it starts true so no further page is asked for before
     * the first one arrives.
     */
    private boolean loading = true;
    /**
     * How close, in items, the first visible position may come to the end before the next page is
     * requested.
     */
    private int visibleThreshold = 10;

    public TokoProductFragment() {
        // Required empty public constructor
    }

    String titleSort;
    /**
     * page is the next page number to request; choice is the index preselected when the sort
     * dialog opens.
     */
    int page=1, choice = 0;
    String filter = "";
    String priceMax = "";
    String priceMin = "";
    String id = "";
    String title = "";
    String type = "";
    String from = "";
    String codeSort = "";
    ProgressDialog requestDialog;
    List<MenuFilter> filterList;
    static String tipe = "";
    boolean halamanSearch = false;

    /**
     * Inflates the layout, sets up paging on scroll, the sort and filter buttons, and loads the first page of products.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toko_prod, container, false);
        productEmpty = view.findViewById(R.id.productEmpty);
        rv_products = view.findViewById(R.id.list_products);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        rv_products.setLayoutManager(layoutManager);
        progressBar = view.findViewById(R.id.progress_bar);
        bigPb = view.findViewById(R.id.bigPb);
        navbarLayout = view.findViewById(R.id.navbarLayout);

        sortButton = view.findViewById(R.id.buttonSort);
        filterButton = view.findViewById(R.id.buttonFilter);

        System.out.println("frag=masuk sini");

        // title is read once from TokoActivity and sent as suppname with every product request.
        title = TokoActivity.title;

        rv_products.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is stored on every scroll, but the counts below are refreshed only on
                // downward scrolls, so they keep their last downward values while scrolling up.
                dyx = dy;
                if(dy > 0)
                {
                    visibleItemCount = rv_products.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The buttons are shown again whenever the last delta was zero or upward; a
                // downward delta leaves their visibility as it is here.
                if(dyx > 0)
                {
                    System.out.println("masuk="+dyx);
                }
                else
                {
                    System.out.println("masuk=");
                    filterButton.setVisibility(View.VISIBLE);
                    sortButton.setVisibility(View.VISIBLE);
                }

                // A load counts as finished once the item count has grown past the total recorded
                // before it.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Example: 20 items, 6 visible and the first visible at position 5 gives 14 <= 15,
                // so the next page is due.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                    // End has been reached
                    page++;
                    // A reply with fewer products than jumitempage is taken as the last page. For
                    // example, 8 < 20 hides the bar and sends no request.
                    if(totalitems < jumitempage)
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                    else
                    {
                        progressBar.setVisibility(View.VISIBLE);
                        getProductsFromSupp(TokoActivity.codesupp, title, String.valueOf(page), codeSort, filter);
                        // Blocks further requests until the item count grows or the request fails.
                        loading = true;
                    }
                }
            }
        });

        sortButton.setOnClickListener(view1 -> {
            // A cancelable progress dialog covers the fetch of the sort menu.
            requestDialog = ProgressDialog.show(getActivity(), "", "Loading..");
            requestDialog.setCancelable(true);

            CryptoCustom custom = new CryptoCustom();

            RestGenerator.createService(MyApi.class, Constants.token).getMenuSort(new TypedString(""), new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    String jsonString = new String(((TypedByteArray) response.getBody()).getBytes());
                    // The reply body is a quoted string. Its quotes are stripped before it is
                    // decrypted with the token-derived key and parsed as MenuSorts.
                    MenuSorts sorts = new Gson().fromJson(custom.decrypt(jsonString.replace("\"", ""), Constants.token.access_token.substring(0,16)), MenuSorts.class);

                    AlertDialog.Builder menuSortDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogtheme);

                    // Labels keep the server's order, so an index chosen in the dialog maps
                    // straight back to sorts.sortby.
                    CharSequence[] items = new CharSequence[sorts.sortby.size()];
                    for (int i=0; i<items.length; i++)
                    {
                        items[i] = sorts.sortby.get(i).title;
                    }

                    // The code and index are stored as soon as an item is tapped, before OK is
                    // pressed.
                    menuSortDialog.setSingleChoiceItems(items, choice, (dialog, which) -> {
                        codeSort = sorts.sortby.get(which).code;
                        choice = which;
                    });

                    menuSortDialog.setPositiveButton("OK", (dialog, which) -> {
                        // Resetting the paging state lets the scroll listener count again from
                        // zero for the reloaded list.
                        page = 1;
                        previousTotal = 0;
                        totalItemCount = 0;
                        // Every branch issues the same page-1 request; only the default branch
                        // also shows the small progress bar first.
                        switch (title) {
                            case "Terbaru":
                                getProductsFromSupp(TokoActivity.codesupp, title, String.valueOf(page), codeSort, filter);
                                break;
                            case "Terlaris":
                                getProductsFromSupp(TokoActivity.codesupp, title, String.valueOf(page), codeSort, filter);
                                break;
                            case "Favorite":
                                getProductsFromSupp(TokoActivity.codesupp, title, String.valueOf(page), codeSort, filter);
                                break;
                            case "Top Poin":
                                getProductsFromSupp(TokoActivity.codesupp, title, String.valueOf(page), codeSort, filter);
                                break;
                            case "Top Produk":
                                getProductsFromSupp(TokoActivity.codesupp, title, String.valueOf(page), codeSort, filter);
                                break;
                            default:
                                progressBar.setVisibility(View.VISIBLE);
                                getProductsFromSupp(TokoActivity.codesupp, title, String.valueOf(page), codeSort, filter);
                                break;
                        }
                    });

                    AlertDialog dialogSort = menuSortDialog.create();
                    dialogSort.show();
                    requestDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    requestDialog.dismiss();
                    // Logs the user out when the failure carries status 401 or 403.
                    RequestTokenGuestIfTokenUserDeleted(error);
                }
            });
        });

        filterButton.setOnClickListener(view12 -> {
            // Request code 1 is matched in onActivityResult. The current price bounds go along so
            // the filter screen starts from them.
            Intent intent = new Intent(getActivity(), FilterActivity.class);

            intent.putExtra("priceMax", priceMax);
            intent.putExtra("priceMin", priceMin);
            intent.putExtra("menu", "toko");
            intent.putExtra("idtab", TokoActivity.idtab);
            startActivityForResult(intent, 1);
        });

        // The list must exist before the first load, because the success callback clears and fills
        // it.
        productsList = new ArrayList<>();
        // The first load asks for page 1 with codeSort and filter still at their empty initial
        // values.
        getProductsFromSupp(TokoActivity.codesupp, title, "1", codeSort, filter);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 1 replaces the filter and price bounds and reloads
        // from page 1; any other result leaves the grid unchanged.
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){
                Bundle result = data.getExtras();
                filter = result.getString("filter");
                priceMax = result.getString("priceMax");
                priceMin = result.getString("priceMin");
                page = 1;
                previousTotal = 0;
                totalItemCount = 0;
                System.out.println("isi filter="+filter);
                getProductsFromSupp(TokoActivity.codesupp, title, "1", codeSort, filter);
            }
        }
    }

    /**
     * Requests one page of products and applies the reply. Page "1" replaces the list and builds a
     * new adapter, while later pages append to it. The callbacks run after this method returns and
     * update jumitempage, totalitems, page and loading.
     */
    void getProductsFromSupp(String idSupp, String suppname, String pagenumber, String sortby, String filter) {
        // A first page shows the large spinner in place of the small bottom one.
        if (pagenumber.equals("1")) {
            bigPb.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        ArrayMap<String, String> getProductsMap = new ArrayMap<>();
        getProductsMap.put("page", pagenumber);
        getProductsMap.put("supp", idSupp);
        getProductsMap.put("suppname", suppname);
        getProductsMap.put("sort", sortby);
        getProductsMap.put("filter", filter);
        getProductsMap.put("idtab", TokoActivity.idtab);

        System.out.println("idtab="+TokoActivity.idtab);

        // Serialized without HTML escaping. Every backslash is then removed and the quotes around
        // bracketed values are dropped, so a filter that holds a JSON array is sent as an array.
        // For example, "filter":"[\"a\",\"b\"]" becomes "filter":["a","b"].
        String getProductsString = new GsonBuilder().disableHtmlEscaping().create().toJson(getProductsMap).replace("\\","").replace("\"[","[").replace("]\"","]");
        System.out.println("getProductsFromSupp req= "+getProductsString);
        CryptoCustom crypt = new CryptoCustom();
        // The JSON is encrypted with the first 16 characters of the access token as key and sent
        // as a plain string body.
        RestGenerator.createService(MyApi.class, Constants.token).getProductsFromStore(new TypedString(crypt.encrypt(getProductsString, Constants.token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                String jsonString = new String(((TypedByteArray) response.getBody()).getBytes());
                Products products = new Gson().fromJson(crypt.decrypt(jsonString.replace("\"",""), Constants.token.access_token.substring(0,16)), Products.class);

                // The body is decrypted a second time only to log it.
                ConfirmOrderActivity.largeLog("getProductsFromSupp out= ", crypt.decrypt(jsonString.replace("\"",""), Constants.token.access_token.substring(0,16)));

                // A reply without a prod list changes only the small progress bar, and the large
                // spinner stays visible.
                if (products.prod != null) {
                    bigPb.setVisibility(View.GONE);
                    // An empty first page shows the empty-state image and both buttons and empties
                    // the grid.
                    if(products.prod.isEmpty() && Integer.valueOf(pagenumber) == 1) {
                        System.out.println("search=if 1");
                        productEmpty.setVisibility(View.VISIBLE);
                        filterButton.setVisibility(View.VISIBLE);
                        sortButton.setVisibility(View.VISIBLE);
                        productsList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        System.out.println("search=else 1");
                        productEmpty.setVisibility(View.GONE);
                        jumitempage = products.jumitempage;
                        totalitems = products.prod.size();

                        // Later pages reuse the adapter built for page 1. Its count is read before
                        // the new products are appended, so oldsize is the position of the first
                        // new product.
                        if (Integer.valueOf(pagenumber) > 1) {
                            System.out.println("search=if 2");
                            int oldsize = adapter.getItemCount();
                            adapter.notifyItemRangeInserted(oldsize, totalitems);
                        } else {
                            System.out.println("search=else 2");
                            // A first page starts from an empty list and a new adapter built over
                            // productsList with the reply's baseurl and TokoActivity.idtab.
                            productsList.clear();
                            totalItemCount = 0;
                            adapter = new ProductsAdapter(productsList, getActivity(), idSupp, products.baseurl, TokoActivity.idtab);
                            rv_products.setAdapter(adapter);
                        }
                        // Products are appended only after the adapter has been set or notified.
                        productsList.addAll(products.prod);
                        jumitempage = products.jumitempage;
                        totalitems = products.prod.size();
                    }
                }
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                bigPb.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // A failed later page rolls page back and clears loading so the next trigger
                // retries it. For example, a failed page "3" sets page to 2, which the next scroll
                // increments back to 3.
                if (!pagenumber.equals("1")) {
                    page = Integer.valueOf(pagenumber) - 1;
                    loading = false;
                }
                RequestTokenGuestIfTokenUserDeleted(error);
            }
        });
    }

    /**
     * Acts only on failures that carry an HTTP response with status 401 or 403. It clears the
     * stored credentials and starts NavActivity in a fresh task with the back stack cleared.
     * Errors without a response and other statuses do nothing.
     */
    void RequestTokenGuestIfTokenUserDeleted(RetrofitError error)
    {
        if(error.getResponse() != null) {
            if (error.getResponse().getStatus() != 0) {
                int status = error.getResponse().getStatus();
                if (status == 401 || status == 403) {
                    SharedPreferenceCredentials sharedpreferences = new SharedPreferenceCredentials(getActivity());
                    sharedpreferences.logoutUser();
                    Intent intent = new Intent(getActivity(), NavActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        }
    }
}
