/*
 * Shows DataLtBonus items as rows in which the user types a quantity. Each row gets a TextWatcher
 * that parses the typed number, clamps it to max_qty and stok, and writes it back into the shared
 * model object. The same watcher recomputes the row's subtotal and commission and calls the
 * BonusListener so totals can be refreshed. Tab id "1" turns on price and subtotal display and
 * locks the starter kit and paper bag rows. getSubTotal, getBonusAmbil and getPromoAmbil read the
 * same model list, so they reflect typed quantities without a rebind.
 */
package com.nordeto.market.reglt;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.GravityCompoundDrawable;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.model.DataLtBonus;

import java.util.ArrayList;
import java.util.List;

public class DataLtBonusAdapter extends RecyclerView.Adapter<DataLtBonusAdapter.LtBonusViewHolder> {
    private static final String TAG = "DataLtBonusAdapter";
    /**
     * Held by reference; the row watchers change jumlah and sub_total on these items in place.
     */
    private List<DataLtBonus> dataLtBonuses;
    private Context _context;
    /**
     * Compared with "1" in many places, so it must not be null.
     */
    private String _id_tab;
    /**
     * When true, rows whose stok is 0 have their quantity field disabled.
     */
    private boolean _from;
    private int flag_change = 0;
    private BonusListener bonusListener;
    /**
     * A single field shared by every row's watcher; it holds the last parsed entry of whichever
     * row is being typed in, not a per-row value.
     */
    private int jumlah;
    private TextView _jumlahBonus;
    private TextView mtotal;

    /**
     * listener may be null; every call on it is guarded by a null check.
     */
    public DataLtBonusAdapter(List<DataLtBonus> dataLtBonuses, Context context, String id, boolean from, final BonusListener listener) {
        this.dataLtBonuses = dataLtBonuses;
        this._context = context;
        this._id_tab = id;
        this._from = from;
        this.bonusListener = listener;
    }

    @Override
    public DataLtBonusAdapter.LtBonusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lt_bonus, parent, false);
        return new LtBonusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LtBonusViewHolder holder, int position) {
        // A row is hidden unless it is a normal item, or a starter kit or paper bag with a nonzero
        // quantity on tab "1". Hidden rows also get 0x0 layout params so they take no space.
        final DataLtBonus dataLtBonus = dataLtBonuses.get(position);

        // Starter kit and paper bag rows are only shown on tab "1" when they have a quantity
        if ((!dataLtBonus.cek_stater_kit && !dataLtBonus.cek_paper_bag)){
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            if (_id_tab.equals("1") && dataLtBonus.jumlah!=0){
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
        }

        // The previous item's watcher is still attached at this point and checks isFocused().
        // Clearing focus first stops it from treating the setText below as typing and writing this
        // item's quantity into the old item.
        holder.et_jumlah.clearFocus();
        holder.et_jumlah.setText(dataLtBonus.jumlah+"");
        if (bonusListener != null){
            // Fires on every bind, so the listener recomputes totals each time a row is shown.
            bonusListener.onTotalUpdate();
        }

        // Setting enabled to true in the last branch resets reused rows. The stok check further
        // down can still disable the field afterwards.
        if (_id_tab.equals("1") && dataLtBonus.cek_stater_kit){
            holder.et_jumlah.setEnabled(false);
        }else if (_id_tab.equals("1") && dataLtBonus.cek_paper_bag){
            holder.et_jumlah.setEnabled(false);
        } else {
            holder.et_jumlah.setEnabled(true);
        }

        if (dataLtBonus.harga != null && !dataLtBonus.harga.isEmpty()){
            // Subtotal is quantity times price, cut to a long; jumlah 3 with harga "1500.5" gives
            // 4501. A harga that is not a number throws NumberFormatException. With no harga,
            // sub_total keeps its earlier value and tv_totallt is hidden.
            dataLtBonus.sub_total = (long) (dataLtBonus.jumlah*Double.valueOf(dataLtBonus.harga));
            if (dataLtBonus.sub_total != 0 && _id_tab.equals("1")) {
                holder.tv_totallt.setVisibility(View.VISIBLE);
                String total = StringUtils.convertMoney(_context, Double.valueOf(dataLtBonus.sub_total));
                holder.tv_totallt.setText(total);
            }else{
                holder.tv_totallt.setVisibility(View.GONE);
            }
        } else {
            holder.tv_totallt.setVisibility(View.GONE);
        }

        holder.tv_title.setText(dataLtBonus.nama);
        if (dataLtBonus.get_promo){
            // Both the wrapped drawable and the wrapper get the intrinsic size as bounds, because
            // setCompoundDrawables draws with the bounds already set. The else branch clears the
            // star from a reused row.
            Drawable drawable2 = _context.getResources().getDrawable(R.drawable.ic_star);
            GravityCompoundDrawable mGravityCompoundDrawable2 = new GravityCompoundDrawable(drawable2);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            mGravityCompoundDrawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            holder.tv_title.setCompoundDrawables(null, null, mGravityCompoundDrawable2, null);
        } else {
            holder.tv_title.setCompoundDrawables(null, null, null, null);
        }

        // A max_qty of 0 means no limit: the hint is hidden and the watcher skips the max clamp.
        if (dataLtBonus.max_qty != 0){
            holder.mMaxAmbil.setVisibility(View.VISIBLE);
            holder.mMaxAmbil.setText("Max jumlah "+dataLtBonus.max_qty);
        } else {
            holder.mMaxAmbil.setVisibility(View.GONE);
        }

        if (_from){
            if (dataLtBonus.stok == 0){
                holder.et_jumlah.setEnabled(false);
            }
        }

        // The row's commission shows this item's quantity, as typing sets it, so a reused row
        // never keeps another item's amount.
        if (dataLtBonus.komisi != 0){
            String komiFormat = StringUtils.convertMoney(_context, Double.valueOf(dataLtBonus.komisi));
            holder.mKomisiT.setText("Komisi "+komiFormat);
            holder.mKomisiT.setVisibility(View.VISIBLE);
            holder.mKomisi.setText("Komisi "+StringUtils.convertMoney(_context, Double.valueOf(dataLtBonus.komisi * dataLtBonus.jumlah)));
            holder.mKomisi.setVisibility(dataLtBonus.jumlah != 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.mKomisiT.setVisibility(View.GONE);
            holder.mKomisi.setVisibility(View.GONE);
        }

        // Prices show only on tab "1" for items with a harga. The normal price is struck through
        // by adding STRIKE_THRU_TEXT_FLAG to the existing paint flags.
        if (_id_tab.equals("1") && (dataLtBonus.harga != null && !dataLtBonus.harga.isEmpty())){
            holder.mCon.setVisibility(View.VISIBLE);
            holder.mHarga.setVisibility(View.VISIBLE);
            String hargaFormatted = StringUtils.convertMoney(_context, Double.valueOf(dataLtBonus.harga));
            holder.mHarga.setText(hargaFormatted);

            if (dataLtBonus.harga_normal != null && !dataLtBonus.harga_normal.isEmpty()){
                holder.mHargaNormal.setVisibility(View.VISIBLE);
                String hargaFormatted1 = StringUtils.convertMoney(_context, Double.valueOf(dataLtBonus.harga_normal));
                holder.mHargaNormal.setText(hargaFormatted1);
                holder.mHargaNormal.setPaintFlags(holder.mHargaNormal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                holder.mHargaNormal.setVisibility(View.GONE);
            }
        } else {
            holder.mCon.setVisibility(View.GONE);
            holder.mHarga.setVisibility(View.GONE);
        }

        holder.tv_bonus.setOnClickListener( (view)-> {
            // The cast requires the adapter to be built with an AppCompatActivity context; any
            // other context throws ClassCastException on click.
            FragmentManager ftm = ((AppCompatActivity)_context).getSupportFragmentManager();
            ConfirmOrderRegLtActivity.BottomDialogConfirm dialog = ConfirmOrderRegLtActivity.BottomDialogConfirm.newInstance("Deskripsi", dataLtBonus.description);
            dialog.show(ftm, "Deskripsi");
        });

        holder.et_jumlah.setVisibility(View.VISIBLE);
        // A reused holder would otherwise keep the watchers of every item it has shown, each
        // writing into its own captured dataLtBonus.
        if (holder.jumlahWatcher != null){
            holder.et_jumlah.removeTextChangedListener(holder.jumlahWatcher);
        }
        holder.jumlahWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only changes made while the field is focused count as user input, so text set
                // during binding is ignored.
                if (holder.et_jumlah.isFocused()){
                    if (charSequence.length() > 0) {
                        // Strip leading zeros
                        if (charSequence.length() > 1 && charSequence.toString().startsWith("0")) {
                            holder.et_jumlah.setText( charSequence.toString().replaceFirst("^0+",""));
                            holder.et_jumlah.setSelection(holder.et_jumlah.getText().length());
                        }

                        holder.et_jumlah.setError(null);
                        try {
                            // Text beyond the int range also throws NumberFormatException.
                            jumlah = Integer.parseInt(holder.et_jumlah.getText().toString());

                            // With max_qty 5, stok 10 and input 8, setText("5") re-enters and the
                            // nested call sets the shared jumlah to 5, so the outer call continues
                            // with 5. When stok is 0, this branch does not apply the max.
                            if (dataLtBonus.max_qty != 0){
                                if (jumlah > dataLtBonus.max_qty){
                                    if (dataLtBonus.stok != 0 ){
                                    dataLtBonus.jumlah = dataLtBonus.max_qty;
                                    holder.et_jumlah.setText(dataLtBonus.max_qty+"");
                                    }
                                }
                            }

                            // A stok of 0 means no stock limit. With stok 3 and input 7, the item
                            // gets 3, the field shows "3", and a toast is shown.
                            if (dataLtBonus.stok != 0 ) {
                                if (jumlah > dataLtBonus.stok){
                                        dataLtBonus.jumlah = dataLtBonus.stok;
                                        holder.et_jumlah.setText(dataLtBonus.stok+"");
                                        Toast.makeText(_context, "Jumlah yang anda ambil melebihi stok",Toast.LENGTH_SHORT).show();
                                    }else{
                                        dataLtBonus.jumlah = jumlah;
                                    }
                            }else {
                                dataLtBonus.jumlah = jumlah;
                            }

                            // With komisi 2000 and jumlah 3, "Komisi" plus the formatted 6000 is
                            // shown. onKomisiUpdate is called only for items that have a
                            // commission.
                            if (dataLtBonus.komisi != 0){
                                double fk = dataLtBonus.komisi * Double.parseDouble(dataLtBonus.jumlah+"");
                                String komiFormat = StringUtils.convertMoney(_context, Double.valueOf(fk));
                                holder.mKomisi.setText("Komisi "+komiFormat);
                                holder.mKomisi.setVisibility(View.VISIBLE);
                                if (bonusListener != null){
                                    bonusListener.onKomisiUpdate();
                                }
                            } else {
                                holder.mKomisi.setVisibility(View.GONE);
                            }

                            // onTotalUpdate is called here only when the new subtotal is nonzero
                            // on tab "1". A subtotal that drops to 0 leaves tv_totallt as it was.
                            if (dataLtBonus.harga != null && !dataLtBonus.harga.isEmpty()){
                                dataLtBonus.sub_total = (long) (dataLtBonus.jumlah*Double.valueOf(dataLtBonus.harga));
                                if (dataLtBonus.sub_total != 0 && _id_tab.equals("1")) {
                                    holder.tv_totallt.setVisibility(View.VISIBLE);
                                    String total = StringUtils.convertMoney(_context, Double.valueOf(dataLtBonus.sub_total));
                                    holder.tv_totallt.setText(total);
                            Log.d(TAG, "onTextChanged: "+dataLtBonus.sub_total+" "+flag_change+dataLtBonus.cek_paper_bag+
                                    dataLtBonus.cek_stater_kit+" "+dataLtBonus.nama);
                                        if (bonusListener != null){
                                        bonusListener.onTotalUpdate();
                                        }
                                }
                            }

                        } catch (NumberFormatException e) {
                            holder.et_jumlah.setError("Number Format Only");
                        }
                    }else{
                        // An empty field zeroes the quantity and subtotal and hides the
                        // commission. Totals are refreshed only for items with a harga, while
                        // onKomisiUpdate always fires.
                        dataLtBonus.jumlah = 0;
                        dataLtBonus.sub_total = 0;

                        if (dataLtBonus.harga != null && !dataLtBonus.harga.isEmpty()){
                                if (holder.tv_totallt.getVisibility() == View.VISIBLE){
                                    holder.tv_totallt.setVisibility(View.GONE);
                                }
                                    if (bonusListener != null){
                                        bonusListener.onTotalUpdate();
                                    }
                        }

                        holder.mKomisi.setVisibility(View.GONE);
                        if (bonusListener != null){
                            bonusListener.onKomisiUpdate();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        holder.et_jumlah.addTextChangedListener(holder.jumlahWatcher);
    }

    /**
     * Sums sub_total over every item, hidden rows included. The values come from the last bind or
     * keystroke of each row.
     */
    public long getSubTotal(){
        long totalAmbil = 0;
        for ( int i = 0; i < dataLtBonuses.size(); i++){
            totalAmbil = totalAmbil + dataLtBonuses.get(i).sub_total;
        }
        return totalAmbil;
    }

    /**
     * Counts quantities only for items that are neither starter kit nor paper bag. For example,
     * quantities 2 and 3 plus a starter kit of 1 give 5.
     */
    public int getBonusAmbil (){
        int totAmbil = 0;
        for (int i = 0; i < dataLtBonuses.size(); i++){
            if (!dataLtBonuses.get(i).cek_stater_kit && !dataLtBonuses.get(i).cek_paper_bag){
                totAmbil = totAmbil + dataLtBonuses.get(i).jumlah;
            }
        }
        return totAmbil;
    }

    /**
     * Returns a new list on each call, holding the same model objects as the adapter for promo
     * items with a nonzero quantity.
     */
    public List<DataLtBonus> getPromoAmbil (){
        List<DataLtBonus> totAmbil = new ArrayList<>();

        for (DataLtBonus dataLtBonus : dataLtBonuses){
            if ((dataLtBonus.get_promo) && (dataLtBonus.jumlah != 0)){
                totAmbil.add(dataLtBonus);

            }
        }
        return totAmbil;

    }

    @Override
    public int getItemCount() {
        return dataLtBonuses.size();
    }

    public class LtBonusViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        EditText et_jumlah;
        TextView tv_bonus;
        TextWatcher jumlahWatcher;

        @BindView(R.id.komisi)
        TextView mKomisi;

        @BindView(R.id.komisit)
        TextView mKomisiT;

        ImageView image_bonus;

        @BindView(R.id.harga)
        TextView mHarga;

        @BindView(R.id.subTot)
        TextView tv_totallt;

        @BindView(R.id.max_ambil)
        TextView mMaxAmbil;

        @BindView(R.id.harga_normal)
        TextView mHargaNormal;

        @BindView(R.id.constraintLayout8)
        ConstraintLayout mCon;

        public LtBonusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tv_title = itemView.findViewById(R.id.tv_nama);
            et_jumlah = itemView.findViewById(R.id.jum);
            tv_bonus = itemView.findViewById(R.id.des_bonus);
            image_bonus = itemView.findViewById(R.id.image_bonus);

        }
    }

}
