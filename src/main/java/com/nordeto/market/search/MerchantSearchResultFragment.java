/*
 * Shows a two-column grid of merchants that match a search query, fetched one page at a time from
 * a remote search service. The query comes from the argument bundle. The first page is requested
 * once the host activity exists, and scrolling near the end of the grid requests the next page.
 * Each request is JSON built from the query and page number and encrypted with a key cut from the
 * stored access token. The reply is decrypted with the same key, and its merchants go into the
 * list the adapter displays; updateSearch resets paging and starts again from page 1.
 */
package com.nordeto.market.search;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class MerchantSearchResultFragment extends Fragment {
    private static final String ARG_QUERY = "query";
    /**
     * Set from each reply: jumitempage is the server's per-page count and totalitems is how many
     * merchants that reply held. When the last reply held fewer than jumitempage, scrolling sends
     * no further requests.
     */
    int jumitempage = 0;
    int totalitems = 0;
    int visibleItemCount;
    int dyx = 0;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Endless-scroll guard: loading stays true until the item count grows past previousTotal, so
     * no new page is requested while the previous one is still pending.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 10;
    /**
     * One-based page number of the most recent request, sent to the server as a string.
     */
    int page = 1;
    SupplierAdapter adapter;
    private String query;
    ImageView searchEmptyImage;
    TextView searchResultTextview;
    RecyclerView rv_search_result;
    ProgressBar progressBar;
    /**
     * The same list instance is handed to the adapter, so every change to it must be followed by a
     * notify call on the adapter.
     */
    List<Supplier> suppliers;

    public MerchantSearchResultFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the query in the argument bundle lets it be restored when the system recreates the
     * fragment through the empty constructor.
     */
    public static MerchantSearchResultFragment newInstance(String query) {
        MerchantSearchResultFragment fragment = new MerchantSearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the query stays null and is searched as such.
            query = getArguments().getString(ARG_QUERY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_merchant_search_result, container, false);
        searchEmptyImage = view.findViewById(R.id.search_empty);
        progressBar = view.findViewById(R.id.progressbarSearch);
        rv_search_result = view.findViewById(R.id.rv_search_result);

        suppliers = new ArrayList<>();
        adapter = new SupplierAdapter(suppliers);
        rv_search_result.setAdapter(adapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rv_search_result.setLayoutManager(layoutManager);

        rv_search_result.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dyx) {
                super.onScrolled(recyclerView, dx, dyx);

                //check for scroll down
                MerchantSearchResultFragment.this.dyx = dyx;
                // The counts are refreshed only on downward scrolls, so onScrollStateChanged works
                // with figures from the last downward movement.
                if (dyx > 0) {
                    visibleItemCount = rv_search_result.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }


            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A pending load counts as finished once the adapter holds more items than it did
                // when the load began, for example 20 grown to 40.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Triggers when few items remain past the visible ones. For example, 40 items, 8
                // visible and first visible 22 gives 32 <= 32, so the next page is requested.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    // End has been reached
                    page++;

                    // A short last page means the end of the results. No request is sent, although
                    // page has already been advanced.
                    if (totalitems < jumitempage) {
                        return;
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    search(query, String.valueOf(page), new SharedPreferenceCredentials(getActivity()).getToken());
                    // Set after the request is queued and cleared by the guard above once new
                    // items arrive, or by failure.
                    loading = true;
                }
            }
        });


        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferenceCredentials sharedPreferenceCredentials = new SharedPreferenceCredentials(getActivity());
        // Runs after onCreateView, because the callback touches the progress bar, image and
        // adapter created there.
        search(query, String.valueOf(page), sharedPreferenceCredentials.getToken());
    }

    /**
     * Needs onCreateView to have run, since the list and adapter are created there. Clearing
     * previousTotal and totalItemCount lets the scroll guard count again from an empty grid.
     */
    public void updateSearch(String query) {
        suppliers.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        previousTotal = 0;
        totalItemCount = 0;
        this.query = query;

        SharedPreferenceCredentials sharedPreferenceCredentials = new SharedPreferenceCredentials(getActivity());
        search(query, String.valueOf(page), sharedPreferenceCredentials.getToken());
    }


    /**
     * Builds and sends one page request. The reply callback updates the shared list, the views and
     * the paging fields.
     */
    void search(String query, final String page, final AccessToken token) {
        SearchRequest search = new SearchRequest();
        search.page = page;
        search.search = query;
        Gson gj = new Gson();
        String jsproduct = gj.toJson(search);

        // Strips the quotes around bracketed values, so a list serialized as a string goes out
        // as a raw JSON array, e.g. "[1,2]" becomes [1,2].
        jsproduct = jsproduct.replace("\"[", "[");
        jsproduct = jsproduct.replace("]\"", "]");

        Log.d("amel search merchant", jsproduct);

        final CryptoCustom crypt = new CryptoCustom();


        // The key is the first 16 characters of the access token, so a shorter token makes
        // substring throw before anything is sent. The same key decrypts the reply.
        RestGenerator.createService(MyApi.class, token).searchSupp(
                new TypedString(crypt.encrypt(jsproduct, token.access_token.substring(0, 16))),
                new Callback<Response>() {

                    @Override
                    public void success(Response response, Response response2) {

                        // The body is read as raw bytes using the platform default charset. Double
                        // quotes are stripped before decryption because the encrypted text arrives
                        // as a JSON string.
                        TypedByteArray typedByteArray = (TypedByteArray) response.getBody();
                        String out = new String(typedByteArray.getBytes());
                        Gson gj = new Gson();
                        Suppliers suppliers = gj.fromJson(crypt.decrypt(out.replace("\"", ""), token.access_token.substring(0, 16)), Suppliers.class);
                        String output = crypt.decrypt(out.replace("\"", ""), token.access_token.substring(0, 16));
                        System.out.println("amel mercant out " + output);

                        // The base URL is passed to the adapter before the merchant list is
                        // checked, so it is updated even when prod is null.
                        adapter.setBaseUrl(suppliers.baseurl);

                        if (suppliers.prod != null) {

                            progressBar.setVisibility(View.GONE);
                            // Only an empty first page counts as no results. An empty later page
                            // leaves the existing merchants in place.
                            if (suppliers.prod.isEmpty() && (Integer.valueOf(page) == 1)) {
                                MerchantSearchResultFragment.this.suppliers.clear();
                                adapter.notifyDataSetChanged();
                                searchEmptyImage.setVisibility(View.VISIBLE);
                            } else {
                                searchEmptyImage.setVisibility(View.GONE);

                                jumitempage = suppliers.jumitempage;
                                totalitems = suppliers.prod.size();
                                // Later pages are appended after the current items, while page 1
                                // replaces whatever an earlier query left.
                                if (Integer.valueOf(page) > 1) {

                                    int curSize = MerchantSearchResultFragment.this.suppliers.size();
                                    adapter.notifyItemRangeInserted(curSize, totalitems);
                                } else {
                                    MerchantSearchResultFragment.this.suppliers.clear();
                                    adapter.notifyDataSetChanged();
                                }


                                MerchantSearchResultFragment.this.suppliers.addAll(suppliers.prod);
                                jumitempage = suppliers.jumitempage;
                                totalitems = suppliers.prod.size();
                            }
                        }

                    }

                    // A network or server error on the first page shows the empty-result image;
                    // on a later page the results stay and that page can be requested again.
                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        loading = false;
                        if (Integer.valueOf(page) == 1) {
                            searchEmptyImage.setVisibility(View.VISIBLE);
                        } else {
                            // For example, a failed request for page "3" sets page to 2, so the
                            // next scroll that reaches the end increments it back to 3.
                            MerchantSearchResultFragment.this.page = Integer.valueOf(page) - 1;
                        }
                    }
                });

    }

}
