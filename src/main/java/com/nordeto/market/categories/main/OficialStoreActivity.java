/*
 * Lists official stores in a three-column grid. The data arrives as a JSON string in the "data"
 * extra and Gson parses it into Officialstore. Its store list and base URL then go to
 * OfficialstoreAdapter. With no extras, data stays null and no adapter is set, so the grid stays
 * empty.
 */
package com.nordeto.market.categories.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.widget.GridSpacingItemDecoration;

public class OficialStoreActivity extends AppCompatActivity {
    String data;
    Officialstore os;
    RecyclerView rv_os;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oficial_store);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title and the up button are set only when the layout has a toolbar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Official Store");
        }
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // A missing key yields an empty string, and Gson parses that to null. The null check
            // below then skips setting an adapter.
            data = bundle.getString("data","");
        }

        rv_os = findViewById(R.id.rv_os);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,3);
        rv_os.setLayoutManager(mLayoutManager);
        // A 5 dp gap is converted to pixels and applied with outer edges included; its span count
        // of 3 matches the grid.
        rv_os.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(5), true));
        rv_os.setNestedScrollingEnabled(false);

        if(data != null){
            Gson gson = new Gson();
            Officialstore o = gson.fromJson(data, Officialstore.class);
            if(o != null){

                OfficialstoreAdapter adapter = new OfficialstoreAdapter(o.officialstore,this,o.baseurl);
                rv_os.setAdapter(adapter);

            }
        }
    }
}
