/*
 * Lists the children of one category: each onResume reads the launching Intent's extras, shows a
 * progress dialog and calls getSub1, which posts an encrypted JSON Categories request. On success
 * the decrypted reply becomes a SubCategory1Adapter that carries the current type and breadcrumb
 * trail. On 401 or 403 the user is logged out and sent to NavActivity. The static tipe field is
 * shared with the adapter, which reads it on each tap.
 */
package com.nordeto.market.subcategories;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivityWithSearch;
import com.nordeto.market.common.Breadcrumbs;
import com.nordeto.market.common.Categories;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class SubCategory1Activity extends BaseActivityWithSearch {
    RecyclerView rv_subcategory;
    SubCategory1Adapter adapter;
    /**
     * Static so that SubCategory1Adapter can read it directly; each onResume overwrites it from
     * the tipe extra.
     */
    static String tipe = "";
    String title = "";
    String id = "";
    ProgressDialog requestDialog;
    int type = 0;
    Breadcrumbs breadcrumbs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("SubCategory1Activity");
        setContentView(R.layout.activity_sub_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

        rv_subcategory = findViewById(R.id.rv_subcategory);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv_subcategory.setLayoutManager(llm);

    }

    @Override
    public void onBackPressed() {
        // searchView comes from the base class; while search is expanded, back collapses it
        // instead of leaving the screen.
        if (!searchView.isIconified()) {
            searchView.onActionViewCollapsed();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Both callbacks dismiss requestDialog, so the dialog must be shown before this call. If
     * token.access_token is shorter than 16 characters, substring throws before any request is
     * sent.
     */
    void getSub1(String category, final AccessToken token) {
        MyApi apiService =
                RestGenerator.createService(MyApi.class, token);
        final CryptoCustom crypt = new CryptoCustom();
        // the first 16 characters of the access token serve as the cipher key
        apiService.getCategories(new TypedString(crypt.encrypt(category, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                TypedByteArray typedByteArray = (TypedByteArray) response.getBody();
                byte[] bytes = typedByteArray.getBytes();
                String responseBody = new String(bytes);

                Gson g = new Gson();
                // Every double quote in the body is stripped, not only an enclosing pair, so
                // "abc==" becomes abc== before it is decrypted with the same key as the request.
                Categories categories = g.fromJson(crypt.decrypt(responseBody.replace("\"", ""), token.access_token.substring(0, 16)), Categories.class);

                adapter = new SubCategory1Adapter(categories.cat, SubCategory1Activity.this, type, breadcrumbs);
                rv_subcategory.setAdapter(adapter);

                requestDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Every failure closes the dialog, but only 401 and 403 lead to further action;
                // other errors only print the stack trace.
                requestDialog.dismiss();
                error.printStackTrace();
                if (error.getResponse() != null) {
                    if (error.getResponse().getStatus() != 0) {
                        int status = error.getResponse().getStatus();
                        if (status == 401 || status == 403) {
                            SharedPreferenceCredentials sepel = new SharedPreferenceCredentials(SubCategory1Activity.this);
                            sepel.logoutUser();
                            Intent intent = new Intent(SubCategory1Activity.this, NavActivity.class);
                            // These flags make NavActivity the root of a new task, so after
                            // logoutUser the back button cannot return to this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }


        });
    }

    /**
     * Runs on each resume, not only the first, so returning to this screen refetches the list.
     * Without extras nothing is requested and the title keeps its last value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            tipe = extras.getString("tipe");

            String breadcrumbsString = extras.getString("breadcrumb", "");
            Gson g = new Gson();
            this.breadcrumbs = g.fromJson(breadcrumbsString, Breadcrumbs.class);

            id = extras.getString("idCategory");
            // Closes a dialog left over from an earlier resume, so only one dialog is on screen at
            // a time.
            if (requestDialog != null && requestDialog.isShowing()) {
                requestDialog.dismiss();
            }
            requestDialog = ProgressDialog.show(SubCategory1Activity.this, "", "Loading..");
            requestDialog.setCancelable(true);
            Categories categories = new Categories();

            categories.from = id;
            // Example: a type extra of "3" gives type 3 and categories.type "3"; with no extra,
            // both fall back to 2. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            if (extras.getString("type") != null) {
                type = Integer.valueOf(extras.getString("type"));
                categories.type = extras.getString("type");
                categories.itemtype = tipe;
            } else {
                type = 2;
                categories.type = "2";
                categories.itemtype = tipe;
            }
            // token is inherited from the base class; the request body is this Categories object
            // serialized to JSON.
            getSub1(new Gson().toJson(categories), this.token);
        }
        getSupportActionBar().setTitle(title);
    }

}
