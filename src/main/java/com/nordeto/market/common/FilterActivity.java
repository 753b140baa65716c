/*
 * Lets the user pick a price range and at most one extra option, and hands the choice back to the
 * calling screen as result extras. onCreate fills the price boxes from the incoming extras and
 * asks the server for the filter menu. The reply sets the codes of the max and min price filters
 * and supplies the radio options of the filter with code "12". If the "filterSame" extra names an
 * earlier choice, that option is checked again. OK returns the raw price texts, the chosen option
 * as JSON, and a JSON list of code/value filters. Cancel goes back without setting a result.
 */
package com.nordeto.market.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class FilterActivity extends AppCompatActivity {

    @BindView(R.id.listFilter)
    RecyclerView recyclerView;
    @BindView(R.id.contSame)
    ConstraintLayout mContSame;
    private FilterChooseAdapter filterChooseAdapter;
    /**
     * Filled only when OK is pressed: the chosen option if there is one, then the max filter, then
     * the min filter.
     */
    List<MenuFilter> filterList;
    String priceMax = "";
    String priceMin = "";
    ProgressDialog requestDialog;
    private List<ListChooseFilter> mListChooseFilters = new ArrayList<>();
    /**
     * Codes of the server filters whose titles contain "Max" and "Min". They stay empty until the
     * menu reply arrives, so pressing OK before then sends empty codes.
     */
    private String codeMax = "";
    private String codeMin = "";
    /**
     * JSON of the earlier choice as passed in; the reply handler parses it to re-check the
     * matching option.
     */
    private String filterSame = "";
    private String menuToko = "";
    private String idtab = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filter);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra leaves null here; getMenuFilter checks menu and idtab before adding
            // them to the request.
            priceMax = extras.getString("priceMax");
            priceMin = extras.getString("priceMin");
            menuToko = extras.getString("menu");
            filterSame = extras.getString("filterSame");
            idtab = extras.getString("idtab");
        }
        EditText etMin = findViewById(R.id.filterHargaMin);
        etMin.setText(priceMin);

        EditText etMax = findViewById(R.id.filterHargaMax);
        etMax.setText(priceMax);

        filterList = new ArrayList<>();
        filterChooseAdapter = new FilterChooseAdapter(mListChooseFilters, FilterActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(FilterActivity.this));
        recyclerView.setAdapter(filterChooseAdapter);
        getMenuFilter(Constants.token);

        Button cancelbutton = findViewById(R.id.cancelbuttonFilter);
        cancelbutton.setOnClickListener(view -> onBackPressed());
        Button okbutton = findViewById(R.id.okbuttonFilter);
        okbutton.setOnClickListener(view -> {

            MenuFilter codeMaxFilter = new MenuFilter();
            codeMaxFilter.code = codeMax;
            codeMaxFilter.value = etMax.getText().toString();

            MenuFilter codeMinFilter = new MenuFilter();
            codeMinFilter.code = codeMin;
            codeMinFilter.value = etMin.getText().toString();

            // The adapter returns null when no option is selected, so the option is added only
            // when one is chosen.
            if (filterChooseAdapter.getListChooseFilterChecked() != null) {
                MenuFilter samenya = new MenuFilter();
                samenya.code = filterChooseAdapter.getListChooseFilterChecked().code;
                samenya.value = filterChooseAdapter.getListChooseFilterChecked().value;
                filterList.add(samenya);
            }
            filterList.add(codeMaxFilter);
            filterList.add(codeMinFilter);

            Intent intent = new Intent();
            // The raw texts are also returned under priceMax and priceMin, the same keys this
            // screen reads when it opens.
            intent.putExtra("priceMax", etMax.getText().toString());
            intent.putExtra("priceMin", etMin.getText().toString());
            if (filterChooseAdapter.getListChooseFilterChecked() != null) {
                intent.putExtra("filterSame", new Gson().toJson(filterChooseAdapter.getListChooseFilterChecked()));
            } else {
                // An empty string, not JSON, stands for no choice; it comes back in as filterSame
                // on the next visit.
                intent.putExtra("filterSame", "");
            }
            intent.putExtra("filter", new Gson().toJson(filterList));
            setResult(RESULT_OK, intent);
            hideKeyboard();
            finish();
        });
        // The dialog is created after the request starts. The callbacks that dismiss it run on the
        // main thread after onCreate returns, so the field is set by then. Unlike the FAQ screen,
        // this dialog can be cancelled.
        requestDialog = ProgressDialog.show(FilterActivity.this, "", "Loading..");
        requestDialog.setCancelable(true);
    }

    public void hideKeyboard() {
        View view = findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends an encrypted JSON body that holds "menu" and "idtab" only when they are non-empty. For
     * example, menu "A" with no idtab gives {"menu":"A"}. The body is encrypted with the first 16
     * characters of the token passed in; the reply is decrypted with the first 16 characters of
     * Constants.token.
     */
    void getMenuFilter(AccessToken token) {
        JsonObject jsonObject = new JsonObject();
        if (menuToko != null && !menuToko.isEmpty()) {
            jsonObject.addProperty("menu", menuToko);
        }
        if (idtab != null && !idtab.isEmpty()) {
            jsonObject.addProperty("idtab", idtab);

        }
        String sObject = new Gson().toJson(jsonObject);
        Log.d("devlog", sObject);

        CryptoCustom crypt = new CryptoCustom();
        MyApi req = RestGenerator.createService(MyApi.class, token);
        req.getMenuFilter(new TypedString(crypt.encrypt(sObject,
                token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();
                String data = new String(((TypedByteArray) response.getBody()).getBytes());
                Log.d("devlog", crypt.decrypt(data.replace("\"", ""), Constants.token.access_token.substring(0, 16)));

                // The reply is decrypted again here for parsing; its JSON must have a "filter"
                // array.
                MenuFilters filters = new Gson()
                        .fromJson(crypt.decrypt(data.replace("\"", ""),
                                Constants.token.access_token.substring(0, 16)), MenuFilters.class);
                // The list is cleared before it is refilled, so the adapter shows only this
                // reply's options.
                mListChooseFilters.clear();
                // Gson returns null for a null or empty filterSame, and the check inside the loop
                // guards against that.
                ListChooseFilter checkedFilter = new Gson().fromJson(filterSame,ListChooseFilter.class);
                for (MenuFilter filter : filters.filter) {
                    // Titles are matched by substring, and a later match overwrites an earlier
                    // one. A title containing both "Max" and "Min" would set both codes.
                    if (filter.title.contains("Max")) {
                        codeMax = filter.code;
                    }
                    if (filter.title.contains("Min")) {
                        codeMin = filter.code;
                    }
                    // Only the filter with code "12" supplies radio options. Each option is
                    // stamped with that code so the OK button can send it as a code/value pair.
                    if (filter.code.equals("12") && filter.list_choose.size() > 0) {

                        for (ListChooseFilter listChooseFilter : filter.list_choose) {
                            listChooseFilter.code = filter.code;
                            Log.d("devlog masuk ini masuk", String.valueOf(filterSame));
                            // An earlier choice is matched by display text, and its saved
                            // selection flag is copied onto the fresh option from the server.
                            if (filterSame != null && !filterSame.isEmpty() && checkedFilter != null && checkedFilter.display.equals(listChooseFilter.display)){
                                listChooseFilter.isSelected = checkedFilter.isSelected;
                            }
                            mListChooseFilters.add(listChooseFilter);
                        }
                    }
                }

                // The options area is shown only when there is at least one option.
                if (mListChooseFilters.size() > 0) {
                    mContSame.setVisibility(View.VISIBLE);
                    filterChooseAdapter.notifyDataSetChanged();
                } else {
                    mContSame.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                // No response, or status 0, means no HTTP reply arrived, so nothing more is done.
                // A 401 logs the user out and restarts at NavActivity in a fresh task. Any other
                // status only closes the dialog.
                if (error.getResponse() == null || error.getResponse().getStatus() == 0)
                    return;
                if (error.getResponse().getStatus() == 401) {
                    SharedPreferenceCredentials s = new SharedPreferenceCredentials(FilterActivity.this);
                    s.logoutUser();
                    Intent i = new Intent(FilterActivity.this, NavActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }

            }
        });
    }

    void getCheckedFilter() {

    }

}
