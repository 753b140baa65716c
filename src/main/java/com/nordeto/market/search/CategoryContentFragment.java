/*
 * One pager page of the category picker. It takes a Categories parent passed in as JSON and posts
 * that JSON, encrypted, to the categories endpoint. It decrypts the reply into a list and shows it
 * through a CategoryDialogAdapter. The hosting CategoryDialogFragment receives the row clicks. The
 * request starts from onCreateView, and the success callback swaps the progress bar for the filled
 * list.
 */
package com.nordeto.market.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Categories;
import com.nordeto.market.common.Category;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class CategoryContentFragment extends Fragment {

    String param;
    String title;
    boolean first = true;
    CategoryDialogAdapter adapter;

    RecyclerView rv_category;
    ProgressBar progressBar;

    /**
     * Storing the category as a JSON string in the arguments lets it survive fragment recreation.
     * onCreate reads it back and sends it unchanged as the request body.
     */
    public static CategoryContentFragment newInstance(Categories cat, String title) {
        CategoryContentFragment fragment = new CategoryContentFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putString("category", gson.toJson(cat));
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = getArguments().getString("category");
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_content, container, false);
        rv_category = view.findViewById(R.id.rv_subcategory);
        progressBar = view.findViewById(R.id.progress_bar);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_category.setLayoutManager(manager);
        // The request runs each time the view is created and needs Constants.token to be set
        // already.
        getSub1(param, Constants.token);
        return view;
    }

    public void getSub1(String data, AccessToken accesstoken) {
        MyApi api = RestGenerator.createService(MyApi.class, accesstoken);
        CryptoCustom cryp = new CryptoCustom();
        // The key is the first 16 characters of the access token, so the token must be at least
        // that long or substring throws.
        api.getCategories(new TypedString(cryp.encrypt(data, accesstoken.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                String output = new String(((TypedByteArray)s.getBody()).getBytes());
                Gson gson = new Gson();
                // Quotes are stripped from the body before decrypting it with the same
                // 16-character key.
                Categories categories = gson.fromJson(cryp.decrypt(output.replace("\"", ""), Constants.token.access_token.substring(0, 16)), Categories.class);
                // On the first load the loop always stops at index 0. If that entry is "ALL", it
                // is renamed "Semua " + title. Otherwise a "Semua Kategori" entry is put in front.
                // Once an "ALL" has been renamed, later loads scan the whole list for "ALL" and
                // never prepend. An empty list adds nothing.
                for (int i = 0; i < categories.cat.size(); i++) {
                    if (categories.cat.get(i).title.equals("ALL")) {
                        categories.cat.get(i).title = "Semua " + title;
                        first = false;
                        break;
                    } else if (first) {
                        Category cat = new Category();
                        cat.title = "Semua Kategori";
                        // jumsub "0" makes CategoryDialogFragment.onClick treat this entry as a
                        // leaf and return it as the choice.
                        cat.jumsub = "0";
                        cat.code = "";
                        cat.from = "";
                        categories.cat.add(0, cat);
                        break;
                    }
                }
                // Clicks go to the parent fragment, so this page must be hosted by a
                // CategoryDialogFragment or the cast throws.
                adapter = new CategoryDialogAdapter(categories.cat, ((CategoryDialogFragment) getParentFragment()), categories.baseurl);
                rv_category.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
                rv_category.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure is only logged; the progress bar stays visible and the list stays
                // hidden.
                error.printStackTrace();
            }
        });
    }


}
