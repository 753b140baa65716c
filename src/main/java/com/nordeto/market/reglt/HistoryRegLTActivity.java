/*
 * Shows the user's register-code purchase history for one company, fetched from the server into a
 * RecyclerView. onCreate reads the nullable, title_tab and id_company extras, sets up the toolbar
 * and list, and then calls gethistbuyreglt once behind a blocking progress dialog. A
 * swipe-to-refresh calls it again, with the swipe spinner as its only indicator. gethistbuyreglt
 * sends an encrypted JSON request; on success it decrypts and parses the reply, builds a new
 * adapter, and switches between the list and the no-item text. requestDialog and mSwipe are shared
 * between the request and its callbacks, and onDestroy closes any dialog still open.
 */
package com.nordeto.market.reglt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.register.MyRegCodeActivity;
import com.nordeto.market.reglt.model.HistBuyRegLT;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryRegLTActivity extends AppCompatActivity{
    private com.nordeto.market.reglt.adapter.HistBuyRegLTAdapter adapter;

    private SwipeRefreshLayout mSwipe;

    RecyclerView rv_histbuyreglt;
    /**
     * Defaults to an empty string so that the equals check in onCreate works when the extra is
     * absent.
     */
    String nullable = "";
    private String title_tab, id_company;
    TextView noitem;
    ProgressDialog requestDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_pin);
        // Without extras, title_tab and id_company stay null; Gson leaves null fields out by
        // default, so the request JSON then carries no id_company.
        Bundle extra =getIntent().getExtras();
        if(extra!=null){
            nullable = extra.getString("nullable","");
            if (getIntent().hasExtra("title_tab"))
                title_tab = extra.getString("title_tab");
            if(getIntent().hasExtra("id_company"))
                id_company = extra.getString("id_company");
        }
        rv_histbuyreglt = findViewById(R.id.rv_histbuyreglt);
        noitem = findViewById(R.id.noitem);
        // The codes these purchases made are listed, per company, in My Register Code.
        findViewById(R.id.my_reg_code).setOnClickListener(v -> startActivity(new Intent(this, MyRegCodeActivity.class)));

        mSwipe = findViewById(R.id.swipe);
        mSwipe.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar has just made this toolbar the action bar, so getSupportActionBar
        // supplies the up arrow and the title "History " followed by title_tab.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("History "+title_tab);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        rv_histbuyreglt = findViewById(R.id.rv_histbuyreglt);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_histbuyreglt.setLayoutManager(mLayoutManager);
        rv_histbuyreglt.setNestedScrollingEnabled(false);

        // Both branches load the history the same way; an extra holding the string "null" only
        // adds the long toast.
        if(nullable.equals("null")){
            gethistbuyreglt(false);
            Toast.makeText(getApplicationContext(), "Pembelian Berhasil", Toast.LENGTH_LONG).show();
        }else{
            gethistbuyreglt(false);
        }

        // A pull calls the loader with isRefresh true, so no progress dialog is created and the
        // callbacks stop the swipe spinner instead.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                gethistbuyreglt(true);
            }
        });
    }

    /**
     * Shows an indefinite snackbar with an OK action whose listener does nothing, so tapping OK
     * only dismisses it.
     */
    private void responNull() {
        showSnackbar(R.string.no_respon, android.R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy().
        if (requestDialog != null && requestDialog.isShowing())
            requestDialog.dismiss();
        super.onDestroy();
    }

    private void showSnackbar(final int errorMessageRes, final int actionMessageRes, View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content), getString(errorMessageRes),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionMessageRes), listener).show();
    }

    /**
     * isRefresh picks the loading indicator. With false, a non-cancelable ProgressDialog is stored
     * in requestDialog; with true, the code relies on the swipe spinner already turning. Both
     * callbacks follow the same choice when cleaning up.
     */
    private void gethistbuyreglt(final boolean isRefresh){
        if(!isRefresh) {
            requestDialog = ProgressDialog.show(HistoryRegLTActivity.this, "", "Loading..");
            requestDialog.setCancelable(false);
        }

        // The request body is a BuyRegisterlt carrying only id_company, and it is logged as JSON
        // before encryption.
        BuyRegisterlt registerlt = new BuyRegisterlt();
        registerlt.id_company = id_company;
        Log.d("histreg", new Gson().toJson(registerlt));

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        // The JSON is encrypted with the first 16 characters of the access token as the key, and
        // the reply is decrypted with the same key. The token therefore needs at least 16
        // characters, or substring throws before any request is sent.
        api.histBuyRegLT(new TypedString(crypt.encrypt(new Gson().toJson(registerlt), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // requestDialog exists only for loads started with isRefresh false, which is why
                // dismissing depends on that flag.
                if(!isRefresh)
                    requestDialog.dismiss();
                if (mSwipe != null && mSwipe.isRefreshing()) {
                    mSwipe.setRefreshing(false);
                }

                // The raw body bytes become a string and every double quote is stripped before
                // decryption, so a reply sent as a quoted JSON string decrypts the same as bare
                // text.
                byte[] bytes = ((TypedByteArray)result.getBody()).getBytes();
                String responseString = new String(bytes);
                String decrypted = crypt.decrypt(responseString.replace("\"",""), Constants.token.access_token.substring(0, 16));
                System.out.println("histreg "+decrypted);
                // The decrypted text is parsed into HistBuyRegResponse. Each load builds a new
                // adapter that replaces the earlier one, so a refresh shows only the latest data.
                HistBuyRegResponse item = new Gson().fromJson(crypt.decrypt(responseString.replace("\"",""), Constants.token.access_token.substring(0, 16)), HistBuyRegResponse.class);
                adapter = new com.nordeto.market.reglt.adapter.HistBuyRegLTAdapter(item.data, HistoryRegLTActivity.this, title_tab);
                rv_histbuyreglt.setAdapter(adapter);
                // An empty list hides the RecyclerView and shows noitem, and a non-empty list does
                // the reverse, so exactly one of the two is visible after each successful load.
                if(item.data.size()==0) {
                    noitem.setVisibility(View.VISIBLE);
                    rv_histbuyreglt.setVisibility(View.GONE);
                }
                else {
                    noitem.setVisibility(View.GONE);
                    rv_histbuyreglt.setVisibility(View.VISIBLE);
                }
            }

            // A failure leaves the current adapter and list as they were; it only stops the
            // indicator, prints the stack trace and shows the no-response snackbar.
            @Override
            public void failure(RetrofitError error) {
                if(!isRefresh)
                    requestDialog.dismiss();
                if (mSwipe != null && mSwipe.isRefreshing()) {
                    mSwipe.setRefreshing(false);
                }
                error.printStackTrace();
                responNull();
            }
        });
    }

    /**
     * Gson fills data from the decrypted JSON's data key and ignores any other keys.
     */
    private class HistBuyRegResponse{
        List<HistBuyRegLT> data;
    }

}
