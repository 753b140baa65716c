/*
 * Lets the user split products with fixed quantities across several shipping addresses, then
 * returns that split as JSON. The quota arrives as a JSON list in the data_bonus extra and is kept
 * raw in bonus. Addresses come from the data extra, from the server's default address, or from
 * screens answering on request codes 741 and 898. Each address is an expandable group whose
 * children are DataLtBonus rows. After every quantity change checkJumlah compares per-product
 * totals with the quota, and the next button returns data_alamat only when all totals match
 * exactly and no address totals zero.
 */
package com.nordeto.market.reglt;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.NonScrollExpandableListView;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.shippingAddress.AlamatRegisterActivity;
import com.nordeto.market.shippingAddress.model.AlamatItem;
import com.nordeto.market.shippingAddress.model.AlamatResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Acts as its own ExpandAddressListener, so edit and quantity callbacks from the expandable
 * adapter land in onEdit, onMinClick, onPlusClick and onUbahJumlah below.
 */
public class MultiAddressActivity extends AppCompatActivity implements ExpandAddressListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    NonScrollExpandableListView mList;
    @BindView(R.id.noAddress)
    TextView mNoAddress;
    @BindView(R.id.tambah)
    LinearLayout mTambah;
    @BindView(R.id.next)
    TextView mNext;
    @BindView(R.id.jumlahbonus)
    TextView mJumlahbonus;
    @BindView(R.id.error_msg)
    TextView mErrorMsg;
    private String namaMenu;
    private String title_tab;
    private ExpandableAddressAdapter mExpandableAddressAdapter;
    /**
     * Quota as parsed once in onCreate; used as the starting children for the default address and
     * for added addresses whose result carries no bonus list.
     */
    private List<DataLtBonus> mDataLtBonuses1 = new ArrayList<>();
    private List<ShippingAddressRegister> mData = new ArrayList<>();
    /**
     * Scratch list overwritten by each fresh parse of bonus in checkValid, checkJumlah and
     * getJumlahBonus; it carries no state between calls.
     */
    private List<DataLtBonus> mDataLtBonuses2 = new ArrayList<>();
    private String dataBeliLts;
    private String id_company;
    /**
     * Raw quota JSON from the data_bonus extra, empty if the extra is absent. Each parse yields
     * new objects, independent of the rows the user edits, so the quota itself never changes.
     */
    private String bonus = "";
    private ProgressDialog requestDialog;
    private String[] mListKecamatan;
    private SharedPreferenceCredentials preferenceCredentials;
    private ExpandAddressListener mListener;
    /**
     * Groups in display order; checkExist searches it and the 898 result replaces entries in it by
     * position.
     */
    private List<ShippingAddressRegister> listDataParent = new ArrayList<>();
    /**
     * Children per address, keyed by the ShippingAddressRegister object itself, so a group whose
     * parent object is replaced must be re-keyed, as the 898 branch does.
     */
    private HashMap<ShippingAddressRegister, List<DataLtBonus>> listDataChild;
    long gt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_address);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Alamat Pengiriman");
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The product picker, the expandable adapter and the product rows all resolve image
            // paths against this base url.
            if (getIntent().hasExtra("baseurl")) {
                baseurl = bundle.getString("baseurl");
            }
        }
        preferenceCredentials = new SharedPreferenceCredentials(this);
        mListener = this;
        listDataChild = new HashMap<>();
        // Built over listDataParent and listDataChild; the methods below change those collections
        // in place and then call notifyDataSetChanged.
        mExpandableAddressAdapter = new ExpandableAddressAdapter(this, listDataParent, listDataChild, mListener, baseurl);
        mList.setAdapter(mExpandableAddressAdapter);
        // Starts in the empty state; the list, next button and bonus text appear only once at
        // least one group exists.
        mNoAddress.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
        if (bundle != null) {

            Type type = new TypeToken<List<ShippingAddressRegister>>() {
            }.getType();
            // Gson returns null for a missing data extra, which falls through to checkAlamat just
            // like an empty list.
            mData = new Gson().fromJson(bundle.getString("data"), type);
            if (mData != null && mData.size() > 0) {
                listDataParent.clear();
                listDataChild.clear();
                listDataParent.addAll(mData);

                for (ShippingAddressRegister alamat : mData) {
                    // Each restored address keeps its own data_product as its children, so
                    // quantities chosen earlier are shown again.
                    listDataChild.put(alamat, alamat.data_product);
                }
                mExpandableAddressAdapter.notifyDataSetChanged();
                mList.setExpanded(true);
                // Height is set by hand after expanding, because setListViewHeight counts children
                // only for expanded groups.
                setListViewHeight(mList);
                if (mExpandableAddressAdapter.getGroupCount() > 0) {

                    mNext.setVisibility(View.VISIBLE);
                    mJumlahbonus.setVisibility(View.VISIBLE);
                    mNoAddress.setVisibility(View.GONE);
                    mList.setVisibility(View.VISIBLE);

                }

            } else {

                // checkAlamat is asynchronous, so the data_bonus parsing below has already filled
                // mDataLtBonuses1 by the time its success callback adds the default address with
                // it.
                checkAlamat();
            }
            if (getIntent().hasExtra("data_bonus")) {
                Type typebonus = new TypeToken<List<DataLtBonus>>() {
                }.getType();
                mDataLtBonuses1 = new Gson().fromJson(bundle.getString("data_bonus"), typebonus);
                bonus = bundle.getString("data_bonus");
                if (mDataLtBonuses1.size() > 0) {
                    // Text starts with a newline and adds one line per quota item, e.g. items A
                    // with jumlah 3 and B with 1 give a blank line, then "A - Jumlah produk 3" and
                    // "B - Jumlah produk 1".
                    String promosi = "\n";
                    for (DataLtBonus lt : mDataLtBonuses1) {
                        promosi = promosi + lt.nama + " - Jumlah produk " + lt.jumlah + "\n";
                    }
                    mJumlahbonus.setText(promosi);
                }

            }

        }

        mTambah.setOnClickListener(v -> {

            // The product picker gets a fresh copy of the quota parsed from bonus, not the edited
            // rows, and answers on request code 741.
            Type typebonus = new TypeToken<List<DataLtBonus>>() {
            }.getType();
            List<DataLtBonus> bonuses = new Gson().fromJson(bonus, typebonus);
            Intent intent = new Intent(MultiAddressActivity.this, ProductChooseActvity.class);
            intent.putExtra("data_bonus", new Gson().toJson(bonuses)).putExtra("baseurl", baseurl);
            startActivityForResult(intent, 741);
        });

        mNext.setOnClickListener(v -> {
            // The returned data_alamat is the output of getAllShippingAddressRegisters, which
            // drops zero-quantity children; it is built twice here, once only for the log.
            if (checkValid()) {
                Intent intent = new Intent();
                StringUtils.longLog(new Gson().toJson(getAllShippingAddressRegisters()));
                intent.putExtra("data_alamat", new Gson().toJson(getAllShippingAddressRegisters()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Gives the non-scrolling list an explicit height equal to its content: top and bottom
     * padding, every group view, every child of expanded groups, and one divider between each pair
     * of groups. Example: padding 8+8, two 80 px groups, one expanded with three 50 px children
     * and divider 2 give 16+160+150+2 = 328.
     */
    private void setListViewHeight(ExpandableListView listView) {
        ExpandableAddressAdapter listAdapter = (ExpandableAddressAdapter) listView.
                getExpandableListAdapter();
        if (listAdapter == null) {
            return;

        }

        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Views are created without a convertView purely to be measured; they are never
            // attached to the list.
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(0, 0);
            totalHeight += groupItem.getMeasuredHeight();

            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    // Zero-sized params measured with UNSPECIFIED specs let each child report its
                    // natural height instead of one constrained by the list.
                    listItem.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                            0, View.MeasureSpec.UNSPECIFIED));

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));

        // A result under 10 px, for example with no groups and little padding, is raised to 100 so
        // the list keeps some height.
        if (height < 10) {
            height = 100;
        }
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Gate for the next button, checked in order: no address, quota mismatch, then any address
     * with a zero total. Each quota item must be matched exactly by its total across all
     * addresses. With a quota of 5, a total of 7 reports "maximal 5" and a total of 4 reports
     * "minimal 5"; all mismatches are gathered into one toast.
     */
    boolean checkValid() {
        if (listDataParent.size() == 0) {
            Toast.makeText(this, "Silahkan pilih alamat", Toast.LENGTH_SHORT).show();
            return false;

        }

        String produkLebih = "";

        Type typebonus = new TypeToken<List<DataLtBonus>>() {
        }.getType();
        mDataLtBonuses2 = new Gson().fromJson(bonus, typebonus);


        // getJumlahBonus reassigns mDataLtBonuses2 during this loop, but the loop keeps iterating
        // the list object it started with.
        for (DataLtBonus data : mDataLtBonuses2) {

            if (getJumlahDiambil(data.id, data.is_prodpromo) > getJumlahBonus(data.id, data.is_prodpromo)) {

                int lebih = getJumlahBonus(data.id, data.is_prodpromo);
                produkLebih = produkLebih + "Jumlah " + data.nama + " maximal " + lebih + " \n";

            }
            if (getJumlahDiambil(data.id, data.is_prodpromo) < getJumlahBonus(data.id, data.is_prodpromo)) {
                int lebih = getJumlahBonus(data.id, data.is_prodpromo);
                produkLebih = produkLebih + "Jumlah " + data.nama + " minimal " + lebih + " \n";

            }
        }
        if (!produkLebih.isEmpty()) {
            Toast.makeText(this, produkLebih, Toast.LENGTH_SHORT).show();
            return false;

        }

        if (checkEmptyGroup()) {
            Toast.makeText(this, "Terdapat alamat dengan jumlah produk 0 ", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Rebuilds each address's data_product from its children, keeping only rows with non-zero
     * jumlah, then returns the addresses. The address objects are modified in place rather than
     * copied. Order follows HashMap iteration of listDataChild, not the display order of
     * listDataParent.
     */
    List<ShippingAddressRegister> getAllShippingAddressRegisters() {
        List<ShippingAddressRegister> con = new ArrayList<>();

        con.clear();
        for (Map.Entry<ShippingAddressRegister, List<DataLtBonus>> shippingAddressRegisterListEntry : listDataChild.entrySet()) {
            shippingAddressRegisterListEntry.getKey().data_product = new ArrayList<>();
            shippingAddressRegisterListEntry.getKey().data_product.clear();
            List<DataLtBonus> dataLtBonuses = shippingAddressRegisterListEntry.getValue();

            for (DataLtBonus dataltbonus : dataLtBonuses) {
                if (dataltbonus.jumlah != 0) {
                    shippingAddressRegisterListEntry.getKey().data_product.add(dataltbonus);

                }

            }
            con.add(shippingAddressRegisterListEntry.getKey());
        }

        return con;
    }

    /**
     * Sums jumlah per group; a group with no children sums to 0 and counts as empty too. Example:
     * group totals [3, 0] return true.
     */
    boolean checkEmptyGroup() {
        boolean con = false;
        List<Integer> data = new ArrayList<>();
        for (int j = 0; j < mExpandableAddressAdapter.getGroupCount(); j++) {
            int c = 0;
            for (int i = 0; i < mExpandableAddressAdapter.getChildrenCount(j); i++) {
                DataLtBonus dataLtBonus = mExpandableAddressAdapter.getChild(j, i);
                c = c + dataLtBonus.jumlah;
            }
            data.add(c);

        }
        for (Integer integer : data) {
            if (integer == 0) {
                con = true;
            }
        }
        Log.d(TAG, "checkEmptyGroup: " + data);
        return con;

    }

    /**
     * Total quantity of one product across all groups, matched on both id and is_prodpromo, so the
     * same id as a normal and as a promo product is counted separately. Example: children with
     * jumlah 2 and 3 in two groups give 5.
     */
    int getJumlahDiambil(int id, boolean typepromo) {
        int all = 0;
        for (int j = 0; j < mExpandableAddressAdapter.getGroupCount(); j++) {
            for (int i = 0; i < mExpandableAddressAdapter.getChildrenCount(j); i++) {
                if (mExpandableAddressAdapter.getChild(j, i).id == id && mExpandableAddressAdapter.getChild(j, i).is_prodpromo == typepromo) {
                    all = all + mExpandableAddressAdapter.getChild(j, i).jumlah;
                }

            }
        }

        return all;
    }

    /**
     * Quota for one product: the jumlah of the first entry in bonus matching id and promo flag, or
     * 0 when none matches.
     */
    int getJumlahBonus(int id, boolean typepromo) {
        int all = 0;
        Type typebonus = new TypeToken<List<DataLtBonus>>() {
        }.getType();
        mDataLtBonuses2 = new Gson().fromJson(bonus, typebonus);
        for (DataLtBonus data : mDataLtBonuses2) {
            if (data.id == id && data.is_prodpromo == typepromo) {
                all = data.jumlah;
                break;
            }
        }

        return all;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode + " " + resultCode);
        // Code 741 returns either from the product picker started by the add button or from the
        // address form started by checkAlamat.
        if (requestCode == 741 && resultCode == RESULT_OK) {

            AlamatItem alamat = new Gson().fromJson(data.getStringExtra("address"), AlamatItem.class);
            Type typebonus = new TypeToken<List<DataLtBonus>>() {
            }.getType();
            List<DataLtBonus> dataLtBonususe = new Gson().fromJson(data.getStringExtra("data_bonus"), typebonus);
            // The new-address screen opened by checkAlamat sends no bonus data; that address
            // takes the whole quota, as the default address does.
            if (dataLtBonususe == null) {
                dataLtBonususe = mDataLtBonuses1;
            }

            if (listDataParent.size() == 0) {
                addData(alamat, dataLtBonususe);
            } else {
                // Duplicates are detected by address id; a repeat only shows a toast and adds
                // nothing, though the visibility update and checkJumlah below still run.
                if (checkExist(Integer.parseInt(alamat.id))) {
                    Toast.makeText(this, "Alamat sudah ada", Toast.LENGTH_SHORT).show();
                } else {
                    addData(alamat, dataLtBonususe);
                }
            }
            if (mExpandableAddressAdapter.getGroupCount() > 0) {

                mNext.setVisibility(View.VISIBLE);
                mJumlahbonus.setVisibility(View.VISIBLE);
                mNoAddress.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);

            }
            // Refreshes the shortage or excess message, since the new group's children now count
            // toward the totals.
            checkJumlah();

        }

        // Code 898 is the edit form opened by onEdit; position and shipping_id come back as
        // strings and are parsed to int.
        if (requestCode == 898 && resultCode == RESULT_OK) {
            int pos = Integer.parseInt(data.getStringExtra("position"));
            int shippingId = Integer.parseInt(data.getStringExtra("shipping_id"));
            ShippingAddressRegister shippingAddressRegister = new Gson().fromJson(data.getStringExtra("alamat"), ShippingAddressRegister.class);
            // The edited address is a new object, so its children move to it: every entry keyed by
            // an address with shippingId is removed and its list is put back under the new object.
            // If several keys share that id, the last one's children are kept; if none does, the
            // address gets an empty list.
            listDataParent.set(pos, shippingAddressRegister);
            List<DataLtBonus> con = new ArrayList<>();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // calling remove on the map inside this loop would raise.
            Iterator<Map.Entry<ShippingAddressRegister, List<DataLtBonus>>> iter = listDataChild.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<ShippingAddressRegister, List<DataLtBonus>> entry = iter.next();
                if (entry.getKey().id == shippingId) {
                    con.clear();
                    con.addAll(entry.getValue());
                    System.out.println("Key : " + entry.getKey() + " Removed.");
                    iter.remove();
                }
            }
            listDataChild.put(shippingAddressRegister, con);
            mExpandableAddressAdapter.notifyDataSetChanged();
            mList.setExpanded(true);
            setListViewHeight(mList);
        }

    }

    /**
     * Linear scan of the displayed groups by id, stopping at the first match.
     */
    boolean checkExist(int id) {
        boolean c = false;
        for (int i = 0; i < listDataParent.size(); i++) {
            if (id == listDataParent.get(i).id) {
                c = true;
                break;
            }
        }
        return c;
    }

    /**
     * Fetches the user's saved addresses behind a progress dialog that can't be cancelled and is
     * dismissed on both success and failure. If the first address flagged isdefault == 1 exists,
     * it is added with the full quota; if none is flagged, nothing is added. If the list is empty,
     * the address form opens instead.
     */
    private void checkAlamat() {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        AlamatResponse alamatResponse = new AlamatResponse();
        CryptoCustom crypt = new CryptoCustom();
        // A new AlamatResponse is serialized and passed through CryptoCustom, keyed with the first
        // 16 characters of the access token; the reply is decrypted with the same key.
        RestGenerator.createService(MyApi.class, preferenceCredentials.getToken()).getAlamat(new TypedString(crypt.encrypt(new Gson().toJson(alamatResponse), preferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response data, Response response) {
                requestDialog.dismiss();
                // The reply body is read as raw bytes and arrives wrapped in quotes, which are
                // stripped before decrypting.
                String output = new String(((TypedByteArray) data.getBody()).getBytes());
                AlamatResponse mAlamatResponse = new Gson().fromJson(crypt.decrypt(output.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16)), AlamatResponse.class);
                String output1 = crypt.decrypt(output.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16));
                System.out.println("output1= " + output1);
                if (mAlamatResponse.data.size() != 0) {
                    for (AlamatItem alamatItem : mAlamatResponse.data) {
                        if (alamatItem.isdefault == 1) {

                            addData(alamatItem, mDataLtBonuses1);
                            if (mExpandableAddressAdapter.getGroupCount() > 0) {

                                mNext.setVisibility(View.VISIBLE);
                                mJumlahbonus.setVisibility(View.VISIBLE);
                                mNoAddress.setVisibility(View.GONE);
                                mList.setVisibility(View.VISIBLE);

                            }
                            break;
                        }
                    }
                } else {
                    // With no saved address the user must create one; the form's result comes back
                    // on code 741 like a picked address.
                    startActivityForResult(new Intent(MultiAddressActivity.this, AlamatRegisterActivity.class).putExtra("fromRegister", true), 741);

                }

            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
            }
        });
    }

    /**
     * Converts an AlamatItem into a new group: the id is parsed to int, so a non-numeric id throws
     * NumberFormatException, and kelurahan is always blank. The children are a new list holding
     * the same DataLtBonus elements as the argument, so adding or removing rows for this group
     * leaves the caller's list unchanged.
     */
    void addData(AlamatItem alamatItem, List<DataLtBonus> mDataLtBonuses) {
        List<DataLtBonus> dataLtBonuses = new ArrayList<>();
        ShippingAddressRegister alamat = new ShippingAddressRegister();
        alamat.id = Integer.parseInt(alamatItem.id);
        alamat.alamat = alamatItem.alamat;
        alamat.kodepos = alamatItem.kodepos;
        alamat.city = alamatItem.city;
        alamat.kecamatan = alamatItem.kecamatan;
        alamat.namaalamat = alamatItem.namaalamat;
        alamat.penerima = alamatItem.namapenerima;
        alamat.no_telp = alamatItem.phone;
        alamat.kelurahan = "";
        alamat.info = alamatItem.info;
        alamat.province = alamatItem.province;
        alamat.data_product = new ArrayList<>();
        dataLtBonuses.clear();
        dataLtBonuses.addAll(mDataLtBonuses);
        listDataParent.add(alamat);
        listDataChild.put(alamat, dataLtBonuses);
        mExpandableAddressAdapter.notifyDataSetChanged();
        mList.setExpanded(true);
        setListViewHeight(mList);
    }

    @Override
    public void onEdit(int pos, int shippingId, AlamatItem alamat) {
        Intent edit = new Intent(this, AlamatRegisterActivity.class);
        edit.putExtra("position", pos);
        edit.putExtra("shipping_id", shippingId);
        edit.putExtra("alamat", new Gson().toJson(alamat));
        edit.putExtra("edit", true);
        startActivityForResult(edit, 898);
    }

    /**
     * The changed row is not inspected; checkJumlah recomputes every total from all groups, so the
     * three quantity callbacks behave the same.
     */
    @Override
    public void onMinClick(DataLtBonus dataLtBonus) {
        checkJumlah();
    }

    @Override
    public void onPlusClick(DataLtBonus dataLtBonus) {
        checkJumlah();
    }

    @Override
    public void onUbahJumlah(DataLtBonus dataLtBonus) {
        checkJumlah();
    }

    /**
     * Live form of the quota check shown under the list; unlike checkValid it reports the
     * difference. Quota 5 with 7 taken gives "lebih 2", and with 3 taken gives "kurang 2". The
     * message starts as a single newline, so it counts as empty and the error view is hidden while
     * nothing was appended.
     */
    void checkJumlah() {

        String produkLebih = "\n";
        Type typebonus = new TypeToken<List<DataLtBonus>>() {
        }.getType();
        mDataLtBonuses2 = new Gson().fromJson(bonus, typebonus);

        for (DataLtBonus data : mDataLtBonuses2) {
            if (getJumlahDiambil(data.id, data.is_prodpromo) < getJumlahBonus(data.id, data.is_prodpromo)) {
                int lebih = getJumlahBonus(data.id, data.is_prodpromo) - getJumlahDiambil(data.id, data.is_prodpromo);
                produkLebih = produkLebih + "Jumlah " + data.nama + " kurang " + lebih + " \n";
            }
            if (getJumlahDiambil(data.id, data.is_prodpromo) > getJumlahBonus(data.id, data.is_prodpromo)) {
                int lebih = getJumlahDiambil(data.id, data.is_prodpromo) - getJumlahBonus(data.id, data.is_prodpromo);
                produkLebih = produkLebih + "Jumlah " + data.nama + "  lebih " + lebih + " \n";
            }
        }
        if (!produkLebih.isEmpty() && !produkLebih.equals("\n")) {
            mErrorMsg.setVisibility(View.VISIBLE);
            mErrorMsg.setText(produkLebih);

        } else {
            Log.d(TAG, "checkJumlah: masuk kosong " + produkLebih);
            mErrorMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Read-only RecyclerView adapter listing shipped addresses with courier, insurance, shipping
     * cost, weight, tracking number and a nested list of their products; it uses none of the
     * activity's fields.
     */
    public static class MultiAddressAdapter extends RecyclerView.Adapter<MultiAddressAdapter.MultiAddressViewHolder> {

        private List<ShippingAddressRegister> mAddresses;
        private Context mContext;
        private String baseurl = "";

        public MultiAddressAdapter(List<ShippingAddressRegister> addresses, Context context) {
            mAddresses = addresses;
            mContext = context;
        }

        /**
         * Only holders created after this call see the new value, since each holder hands baseurl
         * to its product adapter in its constructor.
         */
        public void setBaseurl(String baseurl) {
            this.baseurl = baseurl;
        }

        @NonNull
        @Override
        public MultiAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiaddress2, parent, false);
            return new MultiAddressViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull final MultiAddressViewHolder holder, int position) {
            final ShippingAddressRegister address = mAddresses.get(position);
            // Every branch sets visibility or text explicitly because holders are recycled and
            // would otherwise keep the previous address's values.
            if (address.no_resi != null && !address.no_resi.isEmpty()) {
                holder.mConResi.setVisibility(View.VISIBLE);
                holder.mResi.setText(address.no_resi);

            } else {
                holder.mConResi.setVisibility(View.GONE);

            }

            holder.mCopyResi.setOnClickListener(v -> {

                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(address.no_resi);
                Toast.makeText(mContext, "Berhasil menyalin resi", Toast.LENGTH_SHORT).show();
            });
            holder.mKurir.setText(address.courier);
            if (address.status_send != null && !address.status_send.isEmpty()) {
                holder.mStatus_pengiriman.setVisibility(View.VISIBLE);
                holder.mStatus_pengiriman.setText(address.status_send);
            } else {
                holder.mStatus_pengiriman.setVisibility(View.GONE);
            }
            if (address.nominalinsurance != null) {
                holder.mAsuransi.setText(StringUtils.convertMoney(mContext, Double.valueOf(address.nominalinsurance)));
            } else {
                holder.mAsuransi.setText("");
            }
            if (address.data_product != null && address.data_product.size() > 0) {
                // The holder's product adapter was built over mDataLtBonuses, so refilling that
                // same list in place and notifying updates the nested rows.
                holder.mDataLtBonuses.clear();
                holder.mDataLtBonuses.addAll(address.data_product);
                holder.mDataLtBonusAdapter.notifyDataSetChanged();

            } else {
                holder.mDataLtBonuses.clear();
                holder.mDataLtBonusAdapter.notifyDataSetChanged();
            }

            if (!address.info.isEmpty()) {
                holder.mInfoText.setText(address.info);
            } else {
                holder.mInfoText.setText("-");
            }
            holder.mOngkir.setText(StringUtils.convertMoney(mContext, Double.valueOf(address.ongkir)));
            holder.mBerat.setText(address.total_berat + " Kg");
            holder.mAddress.setText(address.alamat + " " + address.kecamatan + " - " + address.city + " " + address.kodepos + " " + address.province);
            holder.mHp.setText(address.no_telp);
            holder.mNama.setText(address.penerima);

        }

        @Override
        public int getItemCount() {
            return mAddresses.size();
        }

        /**
         * Non-static so its constructor can read the adapter's mContext and baseurl.
         */
        class MultiAddressViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.nama)
            TextView mNama;
            @BindView(R.id.list)
            RecyclerView mList;
            @BindView(R.id.address)
            TextView mAddress;
            @BindView(R.id.hp)
            TextView mHp;
            @BindView(R.id.ongkir)
            TextView mOngkir;
            @BindView(R.id.berat)
            TextView mBerat;
            @BindView(R.id.info_text)
            TextView mInfoText;
            @BindView(R.id.info_label)
            TextView mInfoLabel;
            @BindView(R.id.kurir)
            TextView mKurir;
            @BindView(R.id.asuransi)
            TextView mAsuransi;
            @BindView(R.id.status_pengiriman)
            TextView mStatus_pengiriman;
            @BindView(R.id.con_resi)
            ConstraintLayout mConResi;
            @BindView(R.id.resi)
            TextView mResi;
            @BindView(R.id.copy_resi)
            TextView mCopyResi;

            private List<DataLtBonus> mDataLtBonuses = new ArrayList<>();
            private DataLtBonusAdapter2 mDataLtBonusAdapter;

            public MultiAddressViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                mDataLtBonusAdapter = new DataLtBonusAdapter2(mDataLtBonuses, mContext, baseurl);
                mList.setAdapter(mDataLtBonusAdapter);
            }

        }
    }

    /**
     * Shows product rows with quantity, name and an image loaded from the base url plus the item's
     * image path; the description view is always hidden.
     */
    public static class DataLtBonusAdapter2 extends RecyclerView.Adapter<DataLtBonusAdapter2.LtBonusViewHolder2> {

        private List<DataLtBonus> dataLtBonuses;
        private Context _context;
        private String baseu = "";

        public DataLtBonusAdapter2(List<DataLtBonus> dataLtBonuses, Context context, String url) {
            this.dataLtBonuses = dataLtBonuses;
            _context = context;
            baseu = url;
        }

        @Override
        public LtBonusViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lt_bonus2, parent, false);
            return new LtBonusViewHolder2(itemView);
        }

        @Override
        public void onBindViewHolder(LtBonusViewHolder2 holder, int position) {
            DataLtBonus dataLtBonus = dataLtBonuses.get(position);
            holder.mJumlah.setText(dataLtBonus.jumlah + "");
            holder.tv_title.setText(dataLtBonus.nama);
            holder.tv_bonus.setText(dataLtBonus.description);

            Glide.with(_context)
                    .load(baseu + dataLtBonus.image)
                    .apply(new RequestOptions().fitCenter().centerCrop())
                    .into(holder.image_bonus);

            holder.tv_bonus.setVisibility(View.GONE);

            // Labels section starts: row 0 gets "Special Offer" or "Produk" by its own flag, and
            // any later promo row that follows a non-promo row gets "Special Offer". Example:
            // flags [false, false, true, true] label rows 0 ("Produk") and 2. Position 0 is
            // handled first, so position - 1 is never read there.
            if (dataLtBonus.is_prodpromo && position == 0) {
                holder.labelok.setVisibility(View.VISIBLE);
                holder.labelok.setText("Special Offer");
            } else if (!dataLtBonus.is_prodpromo && position == 0) {
                holder.labelok.setVisibility(View.VISIBLE);
                holder.labelok.setText("Produk");
            } else if (dataLtBonus.is_prodpromo && !dataLtBonuses.get(position - 1).is_prodpromo) {
                holder.labelok.setVisibility(View.VISIBLE);
                holder.labelok.setText("Special Offer");
            } else {
                holder.labelok.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return dataLtBonuses.size();
        }


        /**
         * mJumlah and labelok are bound through ButterKnife, while the other three views are
         * looked up with findViewById in the constructor.
         */
        public class LtBonusViewHolder2 extends RecyclerView.ViewHolder {
            TextView tv_title;
            TextView tv_bonus;
            @BindView(R.id.jumlah)
            TextView mJumlah;
            @BindView(R.id.labelok)
            TextView labelok;
            ImageView image_bonus;

            public LtBonusViewHolder2(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                tv_title = itemView.findViewById(R.id.tv_nama);
                tv_bonus = itemView.findViewById(R.id.des_bonus);
                image_bonus = itemView.findViewById(R.id.image_bonus);
            }

        }
    }

    public interface MultiAddressListener {
        void onClick(String userName, String userId);
    }

    private static final String TAG = "MultiAddressActivity";
    /**
     * Static, so every instance shares it and it outlives each one; onCreate overwrites it only
     * when the baseurl extra is present.
     */
    public static String baseurl = "";

}
