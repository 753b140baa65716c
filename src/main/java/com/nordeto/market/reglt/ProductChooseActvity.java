/*
 * Shows a list of bonus products passed in as JSON, lets the user set quantities, and forwards the
 * adapter's data to address registration. onCreate binds views, builds the adapter over mData in
 * init, then reads the extras: the base URL goes to the adapter, and the parsed bonus list has
 * every quantity reset to zero before being copied into mData. mData is the list the adapter was
 * built on, so it is refilled in place rather than replaced. The button hands the adapter's data
 * on as JSON and closes this screen.
 */
package com.nordeto.market.reglt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.reglt.adapter.ProdukChooseAdapter;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.shippingAddress.AlamatRegisterActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductChooseActvity extends AppCompatActivity {
    private static final String TAG = "ProductChooseActvity";
    @BindView(R.id.list)
    RecyclerView mList;
    private ProdukChooseAdapter mAdapter;
    /**
     * Shared with the adapter by reference; it is only cleared and refilled, so the adapter keeps
     * seeing the same list.
     */
    private List<DataLtBonus> mData = new ArrayList<>();
    /**
     * Stays null when the intent carries no "data_bonus" extra.
     */
    private List<DataLtBonus> mDataLtBonusesFull;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Still empty when init builds the adapter, which is why onCreate pushes the real value to the
     * adapter afterwards.
     */
    private String baseurl = "";

    @BindView(R.id.pilihalamat)
    Button mPilihAlamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_choose_actvity);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind because it uses toolbar and mList, and must precede the
        // extras handling because that uses mAdapter.
        init();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (getIntent().hasExtra("baseurl")) {
                baseurl = b.getString("baseurl");
                Log.d(TAG, "onCreate: " + baseurl);
                // The adapter was built with the empty baseurl, so the value from the intent is
                // set here and the list redrawn.
                mAdapter.setMbaseurl(baseurl);
                mAdapter.notifyDataSetChanged();
            }
            if (getIntent().hasExtra("data_bonus")) {
                Type listType = new TypeToken<List<DataLtBonus>>() {
                }.getType();
                mDataLtBonusesFull = new Gson().fromJson(b.getString("data_bonus"), listType);
                mData.clear();
                // Zeroes jumlah on each parsed item, so every product starts with no quantity
                // chosen whatever the JSON contained.
                for (DataLtBonus item : mDataLtBonusesFull) {
                    item.jumlah = 0;
                }
                mData.addAll(mDataLtBonusesFull);
                mAdapter.notifyDataSetChanged();
            }
        }

        mPilihAlamat.setOnClickListener(v -> {
            // Stops here with a toast when the adapter's getAllData() list is empty, so the next
            // screen never gets an empty bonus list.
            if (mAdapter.getAllData().size() == 0) {
                Toast.makeText(this, "Pilih Produk dan isi jumlah produk", Toast.LENGTH_SHORT).show();
                return;
            }
            // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to
            // AlamatRegisterActivity, so that screen answers the original caller; finish then
            // drops this screen from the back stack.
            startActivity(new Intent(this, AlamatRegisterActivity.class).putExtra("fromRegister", true).putExtra("data_bonus", new Gson().toJson(mAdapter.getAllData())).setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
        });
        hideKeyboard();
    }

    public void hideKeyboard() {
        View view = findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the content view's window token to dismiss any soft keyboard open when the
            // screen appears.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void init() {
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            // After setSupportActionBar with a non-null toolbar, getSupportActionBar returns that
            // toolbar's action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pilih Produk");
        }
        mAdapter = new ProdukChooseAdapter(mData, this, baseurl);
        mList.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every menu item, so none reach the default handling.
        return true;
    }
}
