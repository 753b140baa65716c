/*
 * Lists DataBeliLt items as rows where a quantity is typed, and keeps each item's jumlah and
 * sub_total in step with that input. onBindViewHolder fills a row and installs a new TextWatcher.
 * Each edit updates the item, the isAlready flag and isAlreadyCount, and reports through the
 * RegisterListener methods onGetProdChange, onTotalChange and onJumlahChange. The public getters
 * compute their totals and item lists afresh from the same list the constructor received, which is
 * changed in place.
 */
package com.nordeto.market.amaze;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.RegltAdapter;
import com.nordeto.market.reglt.model.DataBeliLt;

import java.util.ArrayList;
import java.util.List;

public class RegltAdapter2 extends RecyclerView.Adapter<RegltAdapter2.RegltViewHolder2> {

    /**
     * This is the caller's own list; typed quantities are written into these objects.
     */
    private List<DataBeliLt> histItems;
    private Context _context;
    /**
     * The last parsed quantity, kept in a field, so a nested watcher run caused by setText inside
     * onTextChanged also changes it for the outer run.
     */
    private int nom_lt;
    /**
     * A working value for the row being edited; the lasting result goes into DataBeliLt.sub_total.
     */
    private int sub_total;
    /**
     * May be null; every call on it is guarded.
     */
    private RegltAdapter.RegisterListener mListener;
    /**
     * Set when a non-zero quantity is typed for an item with get_product 1, and cleared once
     * isAlreadyCount empties; its value is sent through onGetProdChange.
     */
    private boolean isAlready = false;
    // positions of bonus-product items that currently have a non-zero quantity
    private List<Integer> isAlreadyCount = new ArrayList<>();

    public RegltAdapter2(List<DataBeliLt> histItems, Context context, RegltAdapter.RegisterListener mListener) {
        this.histItems = histItems;
        this._context = context;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RegltViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reg_lt, parent, false);
        return new RegltViewHolder2(view);
    }

    /**
     * Returns a new list of the items with a non-zero jumlah, in list order and as the same
     * objects; the list is empty when nothing is typed.
     */
    public List<DataBeliLt> getRegItem() {
        List<DataBeliLt> dataBeliLts = new ArrayList<>();
        for (DataBeliLt beliLt : histItems) {
            if (beliLt.jumlah != 0) {
                dataBeliLts.add(beliLt);
            }
        }
        return dataBeliLts;
    }

    /**
     * Decides from the stored jumlah values rather than isAlready, so quantities set on the items
     * before binding also count.
     */
    public boolean isGetBonus() {
        for (DataBeliLt beliLt : histItems) {
            if ((beliLt.jumlah != 0) && (beliLt.get_product == 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same filter as isGetBonus but returns the matches; getJumlahBonus sums over them.
     */
    public List<DataBeliLt> getRegItemBonus() {
        List<DataBeliLt> dataBeliLts = new ArrayList<>();
        for (DataBeliLt beliLt : histItems) {
            if ((beliLt.jumlah != 0) && (beliLt.get_product == 1)) {
                dataBeliLts.add(beliLt);
            }
        }
        return dataBeliLts;
    }


    @Override
    public void onBindViewHolder(@NonNull RegltViewHolder2 holder, int position) {
        // The watcher below captures this item and this position, so edits in this row go to this
        // item until the row is bound again.
        final DataBeliLt mDataBeliLt = histItems.get(position);
        // Both branches set both views, because a recycled row keeps the visibility its previous
        // item left.
        if (mDataBeliLt.id_company == 1 && mDataBeliLt.deskripsi_tipe != null && !mDataBeliLt.deskripsi_tipe.isEmpty()) {
            holder.tv_harga.setVisibility(View.GONE);
            holder.mBV.setText(mDataBeliLt.deskripsi_tipe);
            holder.mBV.setVisibility(View.VISIBLE);
        } else {
            holder.tv_harga.setVisibility(View.VISIBLE);
            holder.mBV.setVisibility(View.GONE);
        }
        holder.tv_title.setText(mDataBeliLt.tipe);
        double harga = mDataBeliLt.harga;
        // These three descriptions must be non-null, because isEmpty is called on them. An empty
        // string hides the view.
        if (!mDataBeliLt.deskripsi_starter_kit.isEmpty()) {
            holder.tv_des_kit.setText(mDataBeliLt.deskripsi_starter_kit);
            holder.tv_des_kit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_des_kit.setVisibility(View.GONE);
        }
        if (!mDataBeliLt.deskripsi_prod_bonus.isEmpty()) {
            holder.tv_des_bonus.setText(mDataBeliLt.deskripsi_prod_bonus);
            holder.tv_des_bonus.setVisibility(View.VISIBLE);
        } else {
            holder.tv_des_bonus.setVisibility(View.GONE);
        }
        if (!mDataBeliLt.deskripsi_paper_bag.isEmpty()) {
            holder.des_paper.setText(mDataBeliLt.deskripsi_paper_bag);
            holder.des_paper.setVisibility(View.VISIBLE);
        } else {
            holder.des_paper.setVisibility(View.GONE);
        }
        // A recycled row still carries the watcher of its previous item; removing it first stops
        // the setText below from writing into that item, and the new watcher is added only after
        // the text is set.
        if (holder.watcher != null) {
            holder.et_jumlah.removeTextChangedListener(holder.watcher);
        }
        holder.et_jumlah.setText(mDataBeliLt.jumlah != 0 ? String.valueOf(mDataBeliLt.jumlah) : "");
        // The total text shows the stored sub_total, or zero when no quantity is stored.
        if (mDataBeliLt.id_company == 1) {
            holder.tv_totallt.setText(mDataBeliLt.jumlah != 0 ? StringUtils.convertMoneyWithoutRp(_context, (double) mDataBeliLt.sub_total) : "0");
        } else {
            holder.tv_totallt.setText(mDataBeliLt.jumlah != 0 ? StringUtils.convertMoney(_context, (double) mDataBeliLt.sub_total) : "Rp 0");
        }
        holder.tv_harga.setText(StringUtils.convertMoney(_context, harga));
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is handled in the else branch as quantity zero.
                if (s.length() > 0) {
                    // Leading zeros are removed, so "050" becomes "50". The setText
                    // call re-enters this watcher with the new text.
                    if (s.length() > 1 && s.toString().startsWith("0")) {
                        holder.et_jumlah.setText(s.toString().replaceFirst("^0+", ""));
                        holder.et_jumlah.setSelection(holder.et_jumlah.getText().length());
                    }
                    // A bonus item set to anything but "0" records its position once, even across
                    // repeated edits, and reports true.
                    if (mDataBeliLt.get_product == 1 && !s.toString().equals("0")) {
                        if (!isAlreadyCount.contains(position))
                            isAlreadyCount.add(position);
                        isAlready = true;
                        if (mListener != null) {
                            mListener.onGetProdChange(true);
                        }
                    } else if (mDataBeliLt.get_product == 1 && s.toString().equals("0")) {
                        // Only a recorded position is removed; the listener then hears true if
                        // another bonus position remains and false otherwise. Example: with 2 and
                        // 5 recorded, setting row 5 to 0 leaves 2, so true is sent.
                        if (isAlreadyCount.contains(position)) {
                            // The list holds Integers, so the slot is found with indexOf and
                            // removed by index; calling remove(position) would treat position as
                            // an index.
                            int index = isAlreadyCount.indexOf(position);
                            isAlreadyCount.remove(index);
                            if (isAlreadyCount.size() > 0 && isAlready) {
                                isAlready = true;
                                if (mListener != null) {
                                    mListener.onGetProdChange(true);
                                }
                            } else {
                                isAlready = false;
                                if (mListener != null) {
                                    mListener.onGetProdChange(false);
                                }
                            }
                        }
                    } else {
                        // An item without get_product 1 leaves the flag as it is and sends it
                        // again.
                        if (isAlready) {
                            isAlready = true;
                            if (mListener != null) {
                                mListener.onGetProdChange(true);
                            }
                        } else {
                            isAlready = false;
                            if (mListener != null) {
                                mListener.onGetProdChange(false);
                            }
                        }
                    }
                    holder.et_jumlah.setError(null);
                    {
                        try {
                            // Parses the field's current text rather than s, so after the
                            // leading-zero rewrite it reads the stripped value; text that is not
                            // an int lands in the catch and leaves the item unchanged.
                            nom_lt = Integer.parseInt(holder.et_jumlah.getText().toString());

                            // Above 99, setText("99") runs this watcher again, which stores 99 in
                            // the item; because nom_lt is a field, this outer run then continues
                            // with 99 too. Example: typing 150 ends with jumlah 99.
                            if (nom_lt > 99) {
                                Toast.makeText(_context, "Maaf jumlah tidak boleh lebih dari 99", Toast.LENGTH_SHORT).show();
                                holder.et_jumlah.setText("99");
                                holder.et_jumlah.setSelection(holder.et_jumlah.getText().length());
                            }
                            Log.d("amel", "onTextChanged: " + mDataBeliLt.id_company);
                            // id_company 1 multiplies by bv, and other items multiply by harga.
                            // Example: 3 units at bv 20 give 60, and 3 units at harga 50000 give
                            // 150000.
                            if (mDataBeliLt.id_company == 1) {
                                sub_total = nom_lt * mDataBeliLt.bv;
                                holder.tv_totallt.setText(StringUtils.convertMoneyWithoutRp(_context, (double) sub_total));

                            } else {
                                sub_total = nom_lt * mDataBeliLt.harga;
                                holder.tv_totallt.setText(StringUtils.convertMoney(_context, (double) sub_total));

                            }
                            // The totals getters read these fields, so they are stored before
                            // onTotalChange is called.
                            mDataBeliLt.sub_total = sub_total;
                            mDataBeliLt.jumlah = nom_lt;
                            if (mListener != null) {
                                mListener.onTotalChange();
                            }
                        } catch (NumberFormatException e) {
                            holder.et_jumlah.setError("Number Format Only");
                        }
                    }
                } else {
                    // Clearing a bonus item's field follows the same removal rule as typing "0".
                    if (mDataBeliLt.get_product == 1) {
                        if (isAlreadyCount.contains(position)) {
                            int index = isAlreadyCount.indexOf(position);
                            isAlreadyCount.remove(index);
                            if (isAlreadyCount.size() > 0 && isAlready) {
                                isAlready = true;
                                if (mListener != null) {
                                    mListener.onGetProdChange(true);
                                }
                            } else {
                                isAlready = false;
                                if (mListener != null) {
                                    mListener.onGetProdChange(false);
                                }
                            }
                        }
                    } else {
                        if (isAlready) {
                            isAlready = true;
                            if (mListener != null) {
                                mListener.onGetProdChange(true);
                            }
                        } else {
                            isAlready = false;
                            if (mListener != null) {
                                mListener.onGetProdChange(false);
                            }
                        }
                    }
                    // An empty field resets the item to no quantity and no total before the totals
                    // are reported.
                    mDataBeliLt.sub_total = 0;
                    mDataBeliLt.jumlah = 0;
                    if (mDataBeliLt.id_company == 1) {
                        holder.tv_totallt.setText("0");


                    } else {
                        holder.tv_totallt.setText("Rp 0");

                    }
                    if (mListener != null) {
                        mListener.onTotalChange();
                    }
                }
                // Runs after every edit, including a failed parse.
                if (mListener != null) {
                    mListener.onJumlahChange(mDataBeliLt);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.et_jumlah.addTextChangedListener(holder.watcher);
    }

    /**
     * Sums sub_total over all items; items never edited add the sub_total they came with. Example:
     * 150000 and 0 give 150000.
     */
    public double getTotal() {
        double total = 0;
        for (int i = 0; i < histItems.size(); i++) {
            total = total + histItems.get(i).sub_total;
        }
        return total;
    }

    /**
     * Sums jumlah × bv over items with get_product 1 only, whatever their id_company. Example:
     * jumlah 2 at bv 30 plus any non-bonus items gives 60.
     */
    public long getTotalPembelian() {
        long total = 0;
        for (int i = 0; i < histItems.size(); i++) {
            if (histItems.get(i).get_product == 1) {
                total = total + (histItems.get(i).jumlah * histItems.get(i).bv);
            }
        }
        return total;
    }

    /**
     * Sums jumlah_prod_bonus × jumlah over getRegItemBonus, which each access in the loop
     * rebuilds. Example: jumlah_prod_bonus 2 with jumlah 3 gives 6.
     */
    public int getJumlahBonus() {
        int jumlah = 0;
        for (int i = 0; i < getRegItemBonus().size(); i++) {
            jumlah = jumlah + (getRegItemBonus().get(i).jumlah_prod_bonus * getRegItemBonus().get(i).jumlah);
        }
        return jumlah;
    }

    /**
     * Sums starter_kit × jumlah over items with a non-zero starter_kit. Example: starter_kit 1 and
     * jumlah 4 give 4.
     */
    public int getJumlahRegisterStartter() {
        int jumlah = 0;
        for (int i = 0; i < histItems.size(); i++) {
            if (histItems.get(i).starter_kit != 0) {
                jumlah = jumlah + ((histItems.get(i).starter_kit) * (histItems.get(i).jumlah));

            }
        }
        return jumlah;
    }

    /**
     * Counts only items with paper_bag 1 and a non-zero jumlah_paper_bag. Example:
     * jumlah_paper_bag 2 and jumlah 3 give 6.
     */
    public int getJumlahRegisterPaper() {
        int jumlah = 0;
        for (int i = 0; i < histItems.size(); i++) {
            if (histItems.get(i).paper_bag == 1 && histItems.get(i).jumlah_paper_bag != 0) {
                jumlah = jumlah + ((histItems.get(i).jumlah_paper_bag) * (histItems.get(i).jumlah));

            }
        }
        return jumlah;
    }

    @Override
    public int getItemCount() {
        return histItems.size();
    }

    public class RegltViewHolder2 extends RecyclerView.ViewHolder {
        TextView tv_title, tv_harga, tv_totallt, tv_des_kit, tv_des_bonus, des_paper;
        EditText et_jumlah;
        /**
         * The watcher attached to et_jumlah, kept so the next bind can remove it; it is null
         * before the first bind.
         */
        TextWatcher watcher;
        @BindView(R.id.bv)
        TextView mBV;

        public RegltViewHolder2(View itemView) {
            super(itemView);
            // Fills mBV through RegltAdapter2$RegltViewHolder2_ViewBinding and fails if the row
            // has no bv TextView; the other views are looked up below.
            ButterKnife.bind(this, itemView);
            tv_title = itemView.findViewById(R.id.title_pin);
            tv_harga = itemView.findViewById(R.id.harga_lt1);
            et_jumlah = itemView.findViewById(R.id.jum_lt);
            tv_totallt = itemView.findViewById(R.id.total_lt);
            tv_des_kit = itemView.findViewById(R.id.des_kit);
            tv_des_bonus = itemView.findViewById(R.id.des_bonus);
            des_paper = itemView.findViewById(R.id.des_paper);
        }
    }
}
