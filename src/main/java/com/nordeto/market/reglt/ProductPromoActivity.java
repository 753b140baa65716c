/*
 * Shows promo products in an expandable list, keeps a running total and commission as quantities
 * change, and on submit builds a BuyRegisterlt order for ConfirmOrderRegLtStep1Activity. onCreate
 * parses the extras into productPromos, marks and prepares those items, and hands the same objects
 * to the adapter and to the listener that sums them, so all three share state. Submit merges the
 * earlier bonus list with the adapter's promo picks. isAddressStockistExist makes a round trip:
 * read from the intent, updated from the confirm screen's result, and returned to the caller on
 * back.
 */
package com.nordeto.market.reglt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.common.NonScrollExpandableListView;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.adapter.ProductPromoAdapter;
import com.nordeto.market.reglt.model.DataBeliLt;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.reglt.model.ProductPromo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductPromoActivity extends AppCompatActivity {

    private static final String TAG = "ProductPromoActivity";
    @BindView(R.id.list)
    NonScrollExpandableListView mList;
    @BindView(R.id.total)
    TextView mTotal;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.totalkomisi)
    TextView mKomisi;
    private ProductPromoAdapter mAdapterBonus;

    @SuppressWarnings("WeakerAccess")
    public static class PromoReq {
        @Expose
        public List<DataLtBonus> data_bonus;
    }

    @SuppressWarnings("WeakerAccess")
    public class PromoRes {
        public ArrayList<ProductPromo> data;
        public boolean valid;
        public String baseurl;
    }

    /**
     * Starts empty so submit still works without a "data_bonus" extra; replaced by the parsed list
     * when one is given.
     */
    private List<DataLtBonus> mDataLtBonusesFull = new ArrayList<>();
    /**
     * Scratch list rebuilt on every submit from the bonus list plus promo picks.
     */
    private List<DataLtBonus> mDataLtBonusesFullTemp = new ArrayList<>();
    private ProgressDialog requestDialog;
    private ArrayList<ProductPromo> productPromos = new ArrayList<>();
    private String title_tab;
    /**
     * Grand total from the intent, 0 when absent, sent on as a string.
     */
    private long gt = 0;
    private String namaMenu;
    /**
     * Kept as raw JSON and parsed into DataBeliLt objects only when the order is submitted.
     */
    private String dataBeliLts;
    private String baseurl = "";
    private String id_company;
    public String keteranganbtnstokis = "";
    /**
     * Public and updated from the confirm screen's result, so onBackPressed always returns the
     * latest value.
     */
    public boolean isAddressStockistExist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_promo);
        ButterKnife.bind(this);

        Bundle b = getIntent().getExtras();

        if (b != null) {
            gt = b.getLong("gt", 0);
            baseurl = b.getString("baseurl", "");
            if (getIntent().hasExtra("data")) {
                Type dataListReq = new TypeToken<List<ProductPromo>>() {
                }.getType();
                productPromos = new Gson().fromJson(b.getString("data"), dataListReq);

                for (ProductPromo productPromo : productPromos) {
                    // Flags every item from the promo groups, so once merged into data_bonus they
                    // can be told apart from the regular bonus items.
                    for (DataLtBonus p : productPromo.product_promo) {
                        p.is_prodpromo = true;
                    }
                }
            }
            if (getIntent().hasExtra("title_tab")) {
                title_tab = b.getString("title_tab");
            }
            if (getIntent().hasExtra("nama_menu")) {
                namaMenu = b.getString("nama_menu", "");
            }
            if (getIntent().hasExtra("data_beli")) {
                dataBeliLts = b.getString("data_beli", "");
            }
            if (getIntent().hasExtra("id_company")) {
                id_company = b.getString("id_company", "");

            }

            System.out.println("product promo on create getIntent().hasExtra(\"isAddressStockistExist\")" + getIntent().hasExtra("isAddressStockistExist"));

            if (getIntent().hasExtra("isAddressStockistExist")) {
                isAddressStockistExist = b.getBoolean("isAddressStockistExist", false);

            }
            if (getIntent().hasExtra("keteranganbtnstokis")) {
                keteranganbtnstokis = b.getString("keteranganbtnstokis", "");
            }

            if (getIntent().hasExtra("data_bonus")) {
                Type listType = new TypeToken<List<DataLtBonus>>() {
                }.getType();
                mDataLtBonusesFull = new Gson().fromJson(b.getString("data_bonus"), listType);
            }
        }

        // Runs whether or not "data" was present; with no promos the list is empty and the loop
        // does nothing. It copies max_qty into max on each item before the adapter is built.
        for (ProductPromo productPromo : productPromos) {
            for (DataLtBonus p : productPromo.product_promo) {
                p.max = p.max_qty;
            }
        }

        mAdapterBonus = new ProductPromoAdapter(baseurl, this, productPromos, new ProductPromoListener() {

            @Override
            public void onTotalUpdate() {
                // Adds sub_total only for items with a nonzero jumlah; with sub_totals 50000
                // (jumlah 2) and 30000 (jumlah 0) the total shown is 50000.
                double total = 0d;
                for (ProductPromo i : productPromos) {
                    for (DataLtBonus t : i.product_promo) {
                        if (t.jumlah != 0) {
                            total = total + t.sub_total;
                        }
                    }
                }
                mTotal.setText(StringUtils.convertMoney(ProductPromoActivity.this, total));
            }

            @Override
            public void onKomisiUpdate() {
                double kom = 0d;
                for (ProductPromo i : productPromos) {
                    for (DataLtBonus t : i.product_promo) {
                        // Commission is jumlah times komisi over all items with no filter, since a
                        // zero quantity adds nothing: jumlah 3 at komisi 2000 adds 6000.
                        kom = kom + (t.jumlah * t.komisi);
                    }
                }
                mKomisi.setText(StringUtils.convertMoney(ProductPromoActivity.this, kom));

            }

            @Override
            public void onUbahJumlah(DataLtBonus item) {

            }
        });
        mList.setAdapter(mAdapterBonus);

        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Special Offer");
        }

        mSubmit.setOnClickListener(v -> {
            // Clearing first keeps repeated taps from stacking items. Promo picks go after the
            // original bonus items, so 2 bonus items and 1 promo pick give a 3-item list with the
            // promo last.
            if (mAdapterBonus.getDataLtBonusesForPromo().size() > 0) {

                mDataLtBonusesFullTemp.clear();
                mDataLtBonusesFullTemp.addAll(mDataLtBonusesFull);
                mDataLtBonusesFullTemp.addAll(mAdapterBonus.getDataLtBonusesForPromo());
            } else {
                mDataLtBonusesFullTemp.clear();
                mDataLtBonusesFullTemp.addAll(mDataLtBonusesFull);
            }

            BuyRegisterlt dataReq = new BuyRegisterlt();

            dataReq.data_beli = new Gson().fromJson(dataBeliLts, new TypeToken<List<DataBeliLt>>() {
            }.getType());
            dataReq.data_bonus = mDataLtBonusesFullTemp;
            dataReq.id_company = id_company;
            dataReq.grandtotal = String.valueOf(gt);
            dataReq.name_menu = namaMenu;
            // The address list is sent empty.
            dataReq.data_alamat = new ArrayList<>();
            dataReq.isAddressStockistExist = isAddressStockistExist;
            dataReq.keteranganbtnstokis = keteranganbtnstokis;

            Intent intent = new Intent(ProductPromoActivity.this, ConfirmOrderRegLtStep1Activity.class);
            System.out.println(" ProductPromoActivity data_registerlt: " + new Gson().toJson(dataReq));
            System.out.println(" ProductPromoActivity title_tab: " + new Gson().toJson(dataReq));
            intent.putExtra("data_registerlt", new Gson().toJson(dataReq));
            intent.putExtra("title_tab", title_tab);
            intent.putExtra("baseurl", baseurl);
            // Request code 900 is the one onActivityResult checks.
            startActivityForResult(intent, 900);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every menu item; the up arrow goes through onBackPressed, so it also
        // returns the result.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with the current stockist-address flag before closing.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isAddressStockistExist", isAddressStockistExist);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.print("produk promo requestCode, resultCode, data :" + requestCode + ", " + resultCode + ", " + data);
        // Only a RESULT_OK reply to request 900 that carries the extra changes the flag; any other
        // reply leaves it as it was.
        if (requestCode == 900) {
            if (resultCode == RESULT_OK) {
                System.out.print("Activity.RESULT_OK :" + requestCode + ", " + resultCode + ", " + data);
                if (data.hasExtra("isAddressStockistExist")) {
                    System.out.print("data.getBooleanExtra(\"isAddressStockistExist\", false) :" + data.getBooleanExtra("isAddressStockistExist", false));
                    isAddressStockistExist = data.getBooleanExtra("isAddressStockistExist", false);
                }
            }
        }
    }
}
