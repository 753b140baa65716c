/*
 * Backs an expandable list of promo groups: each group is a ProductPromo whose product_promo list
 * holds the DataLtBonus items shown as child rows. Group rows show the group's text and expand
 * themselves. Child rows show price, commission and quantity. Minus and plus on a row call
 * checkJumlah with a one-step change, and tapping the quantity opens a dialog that passes the
 * typed number to checkJumlahEdit. Both methods change the shared DataLtBonus objects in place
 * (jumlah, max_qty, sub_total) according to productPromo.mode, then call notifyDataSetChanged,
 * which rebuilds the rows and fires the listener's total and commission callbacks from
 * getChildView.
 */
package com.nordeto.market.reglt.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.ConfirmOrderRegLtActivity;
import com.nordeto.market.reglt.ProductPromoListener;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.reglt.model.ProductPromo;

import java.util.ArrayList;
import java.util.List;

public class ProductPromoAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "ProductPromoAdapter";
    private Context context;
    /**
     * The caller's list is stored as given, so every change the check methods make to its items is
     * visible to whoever else holds the list.
     */
    private ArrayList<ProductPromo> productPromos;
    /**
     * Joined with each item's image path to form the Glide load string; the constructor always
     * overwrites this default.
     */
    private String mbaseurl = "";
    /**
     * May be null; every callback below is guarded by a null check.
     */
    private ProductPromoListener mListener;

    public ProductPromoAdapter(String baseUrl,Context context, ArrayList<ProductPromo> productPromos,ProductPromoListener productPromoListener) {
        this.context = context;
        this.productPromos = productPromos;
        this.mListener = productPromoListener;
        this.mbaseurl = baseUrl;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return this.productPromos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is the size of its product_promo list.
        return this.productPromos.get(groupPosition).product_promo.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.productPromos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.productPromos.get(groupPosition).product_promo.get(childPosition);
    }

    /**
     * Group, child and combined ids are all 0 and hasStableIds is false, so the list cannot tell
     * rows apart by id and rebinds by position.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ProductPromo headerTitle = (ProductPromo) getGroup(groupPosition);
        // A recycled header view is reused as is; a new one is inflated only when none is passed
        // in.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_header_promo, null);
        }
        TextView lblListHeader = convertView.findViewById(R.id.keterangan);
        lblListHeader.setText(headerTitle.keterangan);

        // An empty text hides the label so the header takes no space.
        if (headerTitle.keterangan.isEmpty()){
            lblListHeader.setVisibility(View.GONE);
        }else{
            lblListHeader.setVisibility(View.VISIBLE);
        }

        ((ExpandableListView) parent).expandGroup(groupPosition);

        // Each time a header is bound its group is expanded again, so children stay visible;
        // parent must be an ExpandableListView or the cast fails.
        return convertView;
    }

    /**
     * Walks groups and then items in list order and returns every item whose jumlah is nonzero.
     * The new list holds the same item objects, not copies, and is empty when nothing has been
     * picked.
     */
    public List<DataLtBonus> getDataLtBonusesForPromo() {
        List<DataLtBonus> refined = new ArrayList<>();
        for (ProductPromo productPromo : productPromos) {
            for (DataLtBonus ltBonus : productPromo.product_promo) {
                if (ltBonus.jumlah != 0) {
                    refined.add(ltBonus);
                }
            }
        }
        return refined;
    }

    /**
     * Builds a fresh row on every call, ignoring convertView, so button state such as the greyed
     * minus never carries over from an earlier bind. The click handlers capture this row's item,
     * its group and its views.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final DataLtBonus data = (DataLtBonus) getChild(groupPosition, childPosition);
        ProductPromo productPromo = (ProductPromo) getGroup(groupPosition);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.list_item_bonus, null);
        TextView tv_nama = convertView.findViewById(R.id.tv_nama);
        TextView jum = convertView.findViewById(R.id.jum);
        TextView tvdes = convertView.findViewById(R.id.des_bonus);
        ImageView img = convertView.findViewById(R.id.image_bonus);
        TextView komisit = convertView.findViewById(R.id.komisi);
        TextView harga = convertView.findViewById(R.id.harga);
        TextView subTot = convertView.findViewById(R.id.subTot);
        TextView harga_normal = convertView.findViewById(R.id.harga_normal);
        TextView max_ambil = convertView.findViewById(R.id.max_ambil);
        TextView tvKomisi = convertView.findViewById(R.id.komisit);
        ConstraintLayout constraintLayout = convertView.findViewById(R.id.constraintLayout8);
        TextView min = convertView.findViewById(R.id.min);
        TextView plus = convertView.findViewById(R.id.plus);


        tv_nama.setText(data.nama);

        // Needs the context to be an AppCompatActivity, since the cast happens on click to reach
        // the fragment manager for the description bottom sheet.
        tvdes.setOnClickListener(view -> {
            FragmentManager fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
            ConfirmOrderRegLtActivity.BottomDialogConfirm.newInstance("Deskripsi", data.description)
                    .show(fragmentManager,"Deskripsi");
        });

        // The path is appended to the base with no separator added, so a base of "img/" and an
        // image of "a.png" load "img/a.png". R.mipmap.icon is shown if loading fails.
        Glide.with(context).load(mbaseurl + data.image).apply(
                new RequestOptions().
                        fitCenter().
                        centerCrop().error(R.mipmap.icon)).into(img);

        // tvKomisi (view id komisit) shows the per-unit commission; the other view, komisit, shows
        // commission times quantity further down.
        if (data.komisi != 0.0) {
            tvKomisi.setText("Komisi " + StringUtils.convertMoney(this.context, data.komisi));
            tvKomisi.setVisibility(View.VISIBLE);
        } else {
            tvKomisi.setVisibility(View.GONE);
        }

        // max_qty is what the check methods leave as the amount still addable; at zero, plus and
        // the quantity field are disabled and the "maximum reached" text is shown.
        if(data.max_qty != 0){
            jum.setEnabled(true);
            plus.setEnabled(true);
            max_ambil.setText("Max jumlah " + data.max_qty);
        }else{
            plus.setEnabled(false);
            jum.setEnabled(false);
            max_ambil.setText("Sudah mencapai maksimal");
        }

        // harga and harga_normal are strings parsed with Double.valueOf, so a non-numeric value
        // throws here; a missing or empty harga hides the whole price block.
        if(data.harga != null && !data.harga.isEmpty()) {
            constraintLayout.setVisibility(View.VISIBLE);
            harga.setVisibility(View.VISIBLE);
            harga.setText(StringUtils.convertMoney(this.context, Double.valueOf(data.harga)));
            if (data.harga_normal != null && !data.harga_normal.isEmpty()) {
                harga_normal.setVisibility(View.VISIBLE);
                harga_normal.setText(StringUtils.convertMoney(this.context, Double.valueOf(data.harga_normal)));
                // The strike-through flag is OR-ed into the existing paint flags to mark the
                // normal price as replaced by harga.
                harga_normal.setPaintFlags(harga_normal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                harga_normal.setVisibility(View.GONE);
            }
        }else{
            constraintLayout.setVisibility(View.GONE);
            harga.setVisibility(View.GONE);
        }

        // The minus and plus handlers read the count back from this text, so it must always hold a
        // plain integer.
        jum.setText(data.jumlah+"");

        // With jumlah 3 and komisi 1500 the total commission shown is 4500.
        if(data.jumlah != 0) {
            if (data.komisi != 0) {
                komisit.setText("Komisi " + StringUtils.convertMoney(this.context, data.komisi * data.jumlah));
                komisit.setVisibility(View.VISIBLE);
                if(mListener != null){
                    mListener.onKomisiUpdate();
                }
            } else {
                komisit.setVisibility(View.GONE);
            }
            if (data.harga != null && !data.harga.isEmpty()) {
                // sub_total is written here while binding and truncated to long, so jumlah 3 at
                // harga "2500.5" gives 7501. It only changes when the row is rebound, apart from
                // the zeroing in mode 1 of the check methods.
                data.sub_total = (long) (data.jumlah * Double.valueOf(data.harga));

                if(data.sub_total != 0) {
                    subTot.setVisibility(View.VISIBLE);
                    subTot.setText(StringUtils.convertMoney(this.context, Double.valueOf(data.sub_total)));
                    if(mListener != null){
                        // The callbacks fire once per bound row with a nonzero amount, so one
                        // redraw can fire them several times.
                        mListener.onTotalUpdate();
                    }
                }else{
                    subTot.setVisibility(View.GONE);
                }
            }
        }else {
            // A row at zero still notifies the listener, so totals are recomputed after a count
            // drops to 0.
            if(mListener != null){
                mListener.onTotalUpdate();
            }
            if(mListener != null){
                mListener.onKomisiUpdate();
            }
        }




        // Minus acts only while the shown count is above 0. Greying at 0 lasts only until
        // checkJumlah succeeds, because its notifyDataSetChanged rebuilds the row from the layout.
        min.setOnClickListener(view -> {

            if (Integer.valueOf(jum.getText().toString())>0) {
                int newJumlah = Integer.valueOf(jum.getText().toString())-1;
                if (newJumlah == 0){
                    min.setAlpha(0.5f);
                    min.setEnabled(false);
                }

                // isUp false makes checkJumlah count this as a one-unit decrease.
                checkJumlah(productPromo,data,newJumlah,false);
            }
        });
        // Plus has no guard of its own; the cap checks happen in checkJumlah, and the button is
        // disabled only when max_qty is 0.
        plus.setOnClickListener(view -> {

                min.setEnabled(true);
                min.setAlpha(1f);
                checkJumlah(productPromo,data,Integer.parseInt(jum.getText().toString())+1,true);
        });

        // Tapping the count opens a dialog for typing a quantity directly.
        jum.setOnClickListener(view -> {
            showDialogJumlah(jum,data,productPromo);
        });
        return convertView;
    }

    /**
     * Applies a single-unit step: jumlah is the proposed new count and isUp the direction. Each
     * mode checks the step against qty_max_bundle (the group cap), data.max (the item cap) and
     * sometimes stok. A rejected step shows a toast and returns without notifying. An accepted
     * step updates jumlah and max_qty and ends with notifyDataSetChanged. For a mode outside 1 to
     * 4 no branch runs, so only the stock clamp at the end can change jumlah.
     */
    private void checkJumlah( ProductPromo productPromo,DataLtBonus data,int jumlah,boolean isUp){



        // Mode 1 allows a quantity on only one product in the group. Picking one resets every
        // other product to zero and restores its max_qty to its full max. This happens once the
        // step is accepted; the total holds only this product's old count.
        if(productPromo.mode == 1){
            int total = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                if(dataLtBonus.id == data.id){
                    total += dataLtBonus.jumlah;
                }
            }

            if(isUp){
                total +=1;
            }else{
                total-=1;
            }

            // With qty_max_bundle 2 and this item at 2, plus gives total 3 > 2, so the toast shows
            // and nothing changes.
            if(total > productPromo.qty_max_bundle || jumlah > data.max){
                Toast.makeText(context,"Jumlah melebihi maximal",Toast.LENGTH_SHORT).show();
                return;
            }

            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                if(dataLtBonus.id != data.id){
                    dataLtBonus.jumlah = 0;
                    dataLtBonus.sub_total = 0L;
                    dataLtBonus.max_qty = dataLtBonus.max;
                }
            }

            data.jumlah = jumlah;

            // max_qty is updated only while jumlah fits both max and stok, e.g. max 5 with jumlah
            // 2 gives max_qty 3; otherwise it keeps its old value.
            if(data.max - data.jumlah >= 0 && data.jumlah <= data.stok) {
                data.max_qty = data.max - data.jumlah;
            }
        }else if(productPromo.mode == 2){
            // In mode 2 the cap is shared across the whole group and no other item is reset: with
            // qty_max_bundle 4 and two items at 2 each, plus on either gives 5 and is rejected.
            int total = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                total += dataLtBonus.jumlah;
            }

            if(isUp){
                total +=1;
            }else{
                total-=1;
            }

            if(total > productPromo.qty_max_bundle || jumlah > data.max){
                Toast.makeText(context,"Jumlah melebihi maximal",Toast.LENGTH_SHORT).show();
                return;
            }
            data.jumlah = jumlah;
            if(data.max - data.jumlah >= 0 && data.jumlah <= data.stok) {
                data.max_qty = data.max - data.jumlah;
            }
        }else if(productPromo.mode == 3){
            int total = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                total += dataLtBonus.jumlah;
            }

            if(isUp){
                total +=1;
            }else{
                total-=1;
            }

            // When the step goes past stock and stok is nonzero, the count is clamped to stok with
            // a toast and the method goes on, even if a cap was also passed; any other failure is
            // rejected. With stok 0 every step to a count above 0 is rejected here.
            if(total > productPromo.qty_max_bundle || jumlah > data.max || jumlah > data.stok){
                if(data.stok != 0 && jumlah > data.stok){
                    data.jumlah = data.stok;
                    Toast.makeText(context,"Jumlah yang anda ambil melebihi stok",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "Jumlah melebihi maximal", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {
                data.jumlah = jumlah;
            }

            // Mode 3 gives all items one shared allowance: with max 5 and a group total of 3, each
            // such item gets max_qty 2. Items whose max is below the total keep their old max_qty.
            int total2 = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                total2  += dataLtBonus.jumlah;
            }

            for (DataLtBonus dataLtBonus : productPromo.product_promo){
                if(dataLtBonus.max - total2 >= 0){
                    dataLtBonus.max_qty = dataLtBonus.max - total2;
                }
            }

        }else if(productPromo.mode == 4){

            // Items with group_prod 1 share a sub-cap max_prod, the largest max among them,
            // against their summed counts in total_max_prod; total sums the counts of every item
            // in the group.
            int total_max_prod = 0;
            int max_prod = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                if (dataLtBonus.group_prod == 1){
                    total_max_prod += dataLtBonus.jumlah;

                    if(dataLtBonus.max > max_prod){
                        max_prod = dataLtBonus.max;
                    }
                }
            }

            int total = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                total += dataLtBonus.jumlah;
            }

            // The step is added to total_max_prod for a group-1 item and to total otherwise, so
            // the bundle check below sees the step only for items outside group 1.
            if(data.group_prod == 1){
                if(isUp){
                    total_max_prod +=1;
                }else{
                    total_max_prod-=1;
                }
            }else{
                if(isUp){
                    total +=1;
                }else{
                    total-=1;
                }
            }

            // Unlike mode 3, going past a nonzero stok rejects the step here instead of clamping.
            if(data.stok != 0 && jumlah > data.stok){
                Toast.makeText(context,"Jumlah yang anda ambil melebihi stok",Toast.LENGTH_SHORT).show();
                return;
            }

            if(total > productPromo.qty_max_bundle || jumlah > data.max){
                Toast.makeText(context, "Jumlah melebihi maximal", Toast.LENGTH_SHORT).show();
                return;
            }

            // With max_prod 4 and group-1 counts at 3, one more step gives 4 and is accepted, and
            // the next is rejected. Items outside group 1 are accepted only when group_prod is
            // above 1, so 0 or a negative value always rejects.
            if(data.group_prod == 1){
                if(total_max_prod <= max_prod){
                    data.jumlah = jumlah;
                }else {
                    Toast.makeText(context, "Jumlah melebihi maximal", Toast.LENGTH_SHORT).show();

                    return;
                }
            }else{
                if(data.group_prod > 1){
                    data.jumlah = jumlah;
                }else {
                    Toast.makeText(context, "Jumlah melebihi maximal", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Items outside group 1 get their own max_qty; group-1 items get a shared one from the
            // recount below.
            if(data.group_prod != 1){
                if(data.max - data.jumlah >= 0 && data.jumlah <= data.stok) {
                    data.max_qty = data.max - data.jumlah;
                }
            }

            int total_max_prod_after = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                if (dataLtBonus.group_prod == 1){
                    total_max_prod_after += dataLtBonus.jumlah;
                }
            }

            // For a group-1 item with max 4 and a group-1 total of 3, max_qty becomes 1; items
            // whose max is below the total are left unchanged.
            for (DataLtBonus dataLtBonus : productPromo.product_promo){
                if(dataLtBonus.group_prod == 1){
                    if(dataLtBonus.max - total_max_prod_after >= 0){
                        dataLtBonus.max_qty = dataLtBonus.max - total_max_prod_after;
                    }
                }
            }
        }

        // Final stock clamp for modes below 3, since modes 3 and 4 handle stock inside their
        // branches: with stok 3 and jumlah 4, the count becomes 3 and a toast shows.
        if(data.stok != 0 && jumlah > data.stok && productPromo.mode < 3){
            data.jumlah = data.stok;
            Toast.makeText(context,"Jumlah yang anda ambil melebihi stok",Toast.LENGTH_SHORT).show();
        }


        // Reached only if no branch returned; the rebind recomputes sub_total and fires the
        // listener callbacks.
        notifyDataSetChanged();
    }

    /**
     * Applies a typed quantity. Unlike checkJumlah, most over-limit inputs are clamped to the
     * nearest allowed value rather than rejected, and the method never returns early, so it always
     * ends with notifyDataSetChanged.
     */
    private void checkJumlahEdit( ProductPromo productPromo,DataLtBonus data,int jumlah){

        // The reset runs before any check, so even a clamped entry clears the other items.
        // Afterwards total2 is 0, because every item with another id has just been zeroed.
        if(productPromo.mode == 1){
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                if(dataLtBonus.id != data.id){
                    dataLtBonus.jumlah = 0;
                    dataLtBonus.sub_total = 0L;
                    dataLtBonus.max_qty = dataLtBonus.max;
                }
            }

            int total = 0;
            int total2 = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                total += dataLtBonus.jumlah;

                if(dataLtBonus.id != data.id){
                    total2 += dataLtBonus.jumlah;
                }
            }

            // With max 5, qty_max_bundle 3 and an old count of 0, typing 7 gives 3 with a toast.
            // Typing 4 fails only the bundle check and also gives 3, but with no toast.
            if(jumlah > data.max){
                if(total + jumlah > productPromo.qty_max_bundle && jumlah > data.max){
                    if(productPromo.qty_max_bundle - total2 > data.max){
                        data.jumlah = data.max;
                    }else {
                        data.jumlah = productPromo.qty_max_bundle - total2;
                    }
                }else {
                    data.jumlah = data.max;
                }
                Toast.makeText(context, "Jumlah melebihi maximal", Toast.LENGTH_SHORT).show();
            }else if(total2 + jumlah > productPromo.qty_max_bundle){
                data.jumlah = productPromo.qty_max_bundle - total2;
            }else {
                data.jumlah = jumlah;
            }


            if(data.max - data.jumlah >= 0 && data.jumlah <= data.stok) {
                data.max_qty = data.max - data.jumlah;
            }
        }else if(productPromo.mode == 2){
            // In mode 2 total2 sums the other items: with qty_max_bundle 6 and others holding 4,
            // typing 3 is cut to 2 without a toast.
            int total = 0;
            int total2 = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                total += dataLtBonus.jumlah;

                if(dataLtBonus.id != data.id){
                    total2 += dataLtBonus.jumlah;
                }
            }

            if(jumlah > data.max){
                if(total + jumlah > productPromo.qty_max_bundle && jumlah > data.max){
                    if(productPromo.qty_max_bundle - total2 > data.max){
                        data.jumlah = data.max;
                    }else {
                        data.jumlah = productPromo.qty_max_bundle - total2;
                    }
                }else {
                    data.jumlah = data.max;
                }
                Toast.makeText(context, "Jumlah melebihi maximal", Toast.LENGTH_SHORT).show();
            }else if(total2 + jumlah > productPromo.qty_max_bundle){
                data.jumlah = productPromo.qty_max_bundle - total2;
            }else {
                data.jumlah = jumlah;
            }
            if(data.max - data.jumlah >= 0 && data.jumlah <= data.stok) {
                data.max_qty = data.max - data.jumlah;
            }
        }else if(productPromo.mode == 3){

            int total2 = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                int total = dataLtBonus.jumlah;

                if(dataLtBonus.id != data.id){
                    total2 += dataLtBonus.jumlah;
                }
            }

            // The limit is max_qty plus the current count, which is the most this item can reach
            // under the shared allowance: with max_qty 2 and jumlah 1, any input above 3 is cut to
            // 3 or to the bundle room left.
            if(jumlah > data.max_qty + data.jumlah){
                if(total2 + jumlah > productPromo.qty_max_bundle){
                    if(productPromo.qty_max_bundle - total2 > data.max_qty+ data.jumlah){
                        data.jumlah = data.max_qty+ data.jumlah;
                    }else {
                        data.jumlah = productPromo.qty_max_bundle - total2;
                    }
                }else {
                    data.jumlah = data.max_qty+ data.jumlah;
                }

                Toast.makeText(context, "Jumlah melebihi maximal", Toast.LENGTH_SHORT).show();
            }else if(total2 + jumlah > productPromo.qty_max_bundle){
                data.jumlah = productPromo.qty_max_bundle - total2;
            }else {
                data.jumlah = jumlah;
            }

            // The toast shows whenever the input exceeds a nonzero stok, even if the bundle clamp
            // already brought the count below it; with stok 2 and a result of 3, the count becomes
            // 2.
            if(data.stok != 0 && jumlah > data.stok){
                if(data.jumlah > data.stok){
                    data.jumlah = data.stok;
                }
                Toast.makeText(context,"Jumlah yang anda ambil melebihi stok",Toast.LENGTH_SHORT).show();
            }

            int total3 = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                total3  += dataLtBonus.jumlah;
            }

            // Unlike checkJumlah, items whose max is below the new group total get max_qty 0
            // instead of keeping the old value.
            for (DataLtBonus dataLtBonus : productPromo.product_promo){
                if(dataLtBonus.max - total3 >= 0){
                    dataLtBonus.max_qty = dataLtBonus.max - total3;
                }else {
                    dataLtBonus.max_qty = 0;
                }
            }

        }else if(productPromo.mode == 4){
            // total_max_prod: amount taken by the other group-1 products
            int total_max_prod = 0;
            int max_prod = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                if (dataLtBonus.group_prod == 1){
                    if(dataLtBonus.max > max_prod){
                        max_prod = dataLtBonus.max;
                    }

                    if(dataLtBonus.id != data.id){
                        total_max_prod += dataLtBonus.jumlah;
                    }
                }
            }

            // total2 includes this item's old count and total3 excludes it; total3 gives the
            // bundle room for items with group_prod above 1.
            int total2 = 0;
            int total3 = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                total2 += dataLtBonus.jumlah;

                if(dataLtBonus.id != data.id){
                    total3 += dataLtBonus.jumlah;
                }
            }

            Log.d(TAG, "checkJumlahEdit: "+jumlah+ " " + data.max_qty + data.jumlah+" max prod "+max_prod);

            // For a group-1 item past both the limit and the sub-cap, the result is the smaller of
            // the limit and max_prod minus the other group-1 counts: with max_prod 4, others at 1,
            // and a limit of 2, typing 5 gives 2.
            if(jumlah > data.max_qty + data.jumlah ){
                if( total2 + jumlah > productPromo.qty_max_bundle){
                    if(data.group_prod == 1 && total_max_prod + jumlah > max_prod){
                        if((max_prod - total_max_prod)  > data.max_qty + data.jumlah){
                            data.jumlah = data.max_qty + data.jumlah;
                        }else {
                            data.jumlah = max_prod - total_max_prod;
                        }
                    }else {
                        // For group_prod above 1 the result is the smaller of the limit and
                        // qty_max_bundle minus the others; any other value falls back to the
                        // limit.
                        if(data.group_prod > 1){
                            if(productPromo.qty_max_bundle - total3 > data.max_qty + data.jumlah ){
                                data.jumlah = data.max_qty + data.jumlah;
                            }else {
                                data.jumlah = productPromo.qty_max_bundle - total3;
                            }
                        }else {
                            data.jumlah = data.max_qty + data.jumlah;
                        }
                    }
                }else {
                    if(data.group_prod == 1 && total_max_prod + jumlah > max_prod){
                        if( total2 + jumlah > productPromo.qty_max_bundle){
                            data.jumlah = productPromo.qty_max_bundle - total2;
                        }else {
                            data.jumlah = data.max_qty+ data.jumlah;
                        }
                    }else {
                        data.jumlah = data.max_qty+ data.jumlah;
                    }
                }

                Toast.makeText(context, "Jumlah melebihi maximal", Toast.LENGTH_SHORT).show();
            }else {
                Log.d(TAG, "checkJumlahEdit: "+total_max_prod);
                // Here the input is within the limit, but a group-1 item can still overshoot
                // max_prod and is cut with a toast. A group_prod above 1 is cut silently to the
                // bundle room, and anything else is taken as typed.
                if(data.group_prod == 1 && total_max_prod + jumlah > max_prod){
                    if((max_prod - total_max_prod)  > data.max_qty + data.jumlah){
                        Log.d(TAG, "checkJumlahEdit: masuk sini "+total_max_prod);
                        data.jumlah = data.max_qty + data.jumlah;
                    }else {
                        Log.d(TAG, "checkJumlahEdit: masuk sini 2");
                        data.jumlah = max_prod - total_max_prod;
                    }
                    Toast.makeText(context, "Jumlah melebihi maximal", Toast.LENGTH_SHORT).show();
                }else {
                    if(data.group_prod > 1){
                        if(total3 + jumlah > productPromo.qty_max_bundle){
                            data.jumlah = productPromo.qty_max_bundle - total3;
                        }else {
                            data.jumlah = jumlah;
                        }
                    }else {
                        data.jumlah = jumlah;
                    }
                }
            }

            // The stock clamp comes last, after the cap clamps, so stok wins whenever it is lower
            // than their result.
            if(data.stok != 0 && jumlah > data.stok){
                if(data.jumlah > data.stok){
                    data.jumlah = data.stok;
                }
                Toast.makeText(context,"Jumlah yang anda ambil melebihi stok",Toast.LENGTH_SHORT).show();
            }

            // total4 is the new sum of group-1 counts; each group-1 item's max_qty becomes its max
            // minus total4, floored at 0.
            int total4 = 0;
            for (DataLtBonus dataLtBonus : productPromo.product_promo) {
                if (dataLtBonus.group_prod == 1){
                    total4 += dataLtBonus.jumlah;
                }
            }

            if(data.group_prod != 1) {
                if (data.max - data.jumlah >= 0 && data.jumlah <= data.stok) {
                    data.max_qty = data.max - data.jumlah;
                }
            }

            Log.d(TAG, "checkJumlahEdit: "+total4);


            for (DataLtBonus dataLtBonus : productPromo.product_promo){
                if(dataLtBonus.group_prod == 1){
                    if(dataLtBonus.max - total4 >= 0){
                        dataLtBonus.max_qty = dataLtBonus.max - total4;
                    }else {
                        dataLtBonus.max_qty = 0;
                    }
                }
            }


        }
        // Same stock clamp as in checkJumlah for modes below 3, but it only lowers jumlah and
        // never raises it.
        if(data.stok != 0 && jumlah > data.stok && productPromo.mode < 3){
            if(data.jumlah > data.stok){
                data.jumlah = data.stok;
            }
            Toast.makeText(context,"Jumlah yang anda ambil melebihi stok",Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    /**
     * Opens the quantity dialog for one row; the OK button is its only button.
     */
    private void showDialogJumlah(TextView txtListChild,DataLtBonus data,ProductPromo productPromo) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View mView = layoutInflaterAndroid.inflate(R.layout.dialog_input_jumlah, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context,R.style.AlertDialogtheme);
        alertDialogBuilderUserInput.setView(mView);

        final EditText editTextDialogUserInput = mView.findViewById(R.id.jumlah);
        // The current count is pre-filled with the cursor at the end, except when it reads "0", so
        // a zero row opens with an empty field.
        if (txtListChild != null && !txtListChild.getText().toString().isEmpty() && !txtListChild.getText().toString().equals("0")) {

            editTextDialogUserInput.setText(txtListChild.getText().toString());
            editTextDialogUserInput.setSelection(editTextDialogUserInput.getText().length());
        }
        alertDialogBuilderUserInput
                .setPositiveButton("OK", (dialogBox, id) -> {
                    String jumlahString = editTextDialogUserInput.getText().toString();
                    if (!jumlahString.isEmpty()) {

                        // Empty input changes nothing, but onUbahJumlah below still runs. Digits
                        // beyond int range change nothing and show a toast.
                        try {
                            checkJumlahEdit(productPromo,data,Integer.parseInt(jumlahString));
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "Jumlah melebihi maximal", Toast.LENGTH_SHORT).show();
                        }

                    }
                    dialogBox.dismiss();
                    if(mListener != null){
                        // Runs after checkJumlahEdit has already updated data, so the listener
                        // sees the clamped count.
                        mListener.onUbahJumlah(data);
                    }
                })
        ;

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable; interaction goes through the buttons and views inside each
        // row.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when there are no groups.
        return false;
    }
}
