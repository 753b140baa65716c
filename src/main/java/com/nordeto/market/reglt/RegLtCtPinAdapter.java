/*
 * Shows one row per custom pin type, where the user types a quantity into each row's field. Each
 * row's text watcher writes the parsed quantity and subtotal back into that row's list item. The
 * getters then read those item fields to build the filtered lists, the totals and the bonus,
 * starter kit and paper bag counts. Checkbox changes are passed to the RegisterListener.
 */
package com.nordeto.market.reglt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RegLtCtPinAdapter extends RecyclerView.Adapter<RegLtCtPinAdapter.RegltCtPinViewHolder> {

    /**
     * The list passed to the constructor is kept as is and its items are edited in place, so a
     * caller holding the same list sees every quantity change.
     */
    public List<RegLtResponse.CustomPin> histItems;
    private Context _context;
    /**
     * These are scratch fields shared by every row's watcher: the last quantity parsed and the
     * last subtotal computed.
     */
    private int nom_lt, sub_total;

    private boolean isAlready = false;
    /**
     * Holds the positions of rows whose current text marks them as get_product, paper_bag or
     * starter_kit rows; each position is held at most once.
     */
    private List<Integer> isAlreadyCount = new ArrayList<>();

    private RegisterListener mListener;

    public RegLtCtPinAdapter(List<RegLtResponse.CustomPin> list, Context context, RegisterListener registerListener) {
        histItems = list;
        _context = context;
        mListener = registerListener;
    }

    @NonNull
    @Override
    public RegltCtPinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reg_lt_ctpin, parent, false);
        return new RegltCtPinViewHolder(itemView);
    }

    /**
     * Rows with a nonzero jumlah. Every bound row starts at 1 and shows it, so rows the user never
     * edited are included.
     */
    public List<RegLtResponse.CustomPin> getRegItem() {
        List<RegLtResponse.CustomPin> items = new ArrayList();
        for (RegLtResponse.CustomPin datapin : histItems) {
            if (datapin.jumlah != 0) {
                items.add(datapin);
            }
        }
        return items;
    }

    /**
     * Uses the same filter as getRegItemBonus, but returns at the first match.
     */
    public boolean isGetBonus() {
        for (RegLtResponse.CustomPin datapin : histItems) {
            if (datapin.jumlah != 0 && datapin.get_product == 1)
                return true;
        }
        return false;
    }

    public List<RegLtResponse.CustomPin> getRegItemBonus() {
        List<RegLtResponse.CustomPin> items = new ArrayList();
        for (RegLtResponse.CustomPin datapin : histItems) {
            if (datapin.jumlah != 0 && datapin.get_product == 1) {
                items.add(datapin);
            }
        }
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull final RegltCtPinViewHolder holder, final int position) {
        // The watcher below captures this item object, so its edits go straight into the list
        // entry.
        final RegLtResponse.CustomPin mDataBeliLtCustomPin = histItems.get(position);
        // A row with no quantity yet starts at 1; a quantity typed before is kept when the row is
        // bound again. The field is set to it below, once the row's watcher is in place.
        if (mDataBeliLtCustomPin.jumlah == 0) mDataBeliLtCustomPin.jumlah = 1;

        holder.tv_title.setText(mDataBeliLtCustomPin.tipe);
        holder.mBV.setText("Minimal BV " + StringUtils.convertMoneyWithoutRp(_context, (double) mDataBeliLtCustomPin.minimal_bv));

        // The field is cleared here; the setText at the end of this method fills it again through
        // the watcher.
        holder.tv_totallt.setText("");

        // Setting a listener replaces the one from an earlier bind of this holder, and the
        // listener receives only the checked state, not the row position.
        holder.ct_pin.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            System.out.println("ct_pin " + isChecked);
            mListener.onCustomPinCheckChange(isChecked);
        });

        // A recycled holder still carries the watcher of the row it showed before. Removing it
        // stops edits here from writing that other row's quantity and subtotal.
        if (holder.jumlahWatcher != null) {
            holder.et_jumlah.removeTextChangedListener(holder.jumlahWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Multi-digit text starting with 0 is rewritten with its leading zeros removed.
                    // setText calls this watcher again with the new text.
                    if (s.length() > 1 && s.toString().startsWith("0")) {
                        holder.et_jumlah.setText(s.toString().replaceFirst("^0+", ""));
                        holder.et_jumlah.setSelection(holder.et_jumlah.getText().length());
                    }
                    // Because the outer test needs get_product and paper_bag not to be 1, the
                    // inner test can pass only for a starter_kit row whose text is "0", and that
                    // drops its position. A get_product or paper_bag row, or a starter_kit row
                    // with any other text, takes the else branch instead.
                    if (mDataBeliLtCustomPin.get_product != 1 && mDataBeliLtCustomPin.paper_bag != 1 && (mDataBeliLtCustomPin.starter_kit != 1 || s.toString().equals("0"))) {
                        if ((mDataBeliLtCustomPin.get_product == 1 || mDataBeliLtCustomPin.paper_bag == 1 || mDataBeliLtCustomPin.starter_kit == 1 && s.toString().equals("0"))) {
                            if (isAlreadyCount.contains(position)) {
                                int index = isAlreadyCount.indexOf(position);
                                isAlreadyCount.remove(index);
                            }
                        }
                    } else {
                        if (!isAlreadyCount.contains(position)) {
                            isAlreadyCount.add(position);
                        }
                        isAlready = true;
                    }

                    holder.et_jumlah.setError(null);
                    try{
                        // This parses the field rather than s, so after a leading-zero rewrite it
                        // reads the stripped text. Text that is not a whole number within int
                        // range goes to the catch block, which leaves jumlah and sub_total at
                        // their previous values.
                        nom_lt = Integer.parseInt(holder.et_jumlah.getText().toString());

                        // setText("99") runs this watcher again with 99, and that call sets the
                        // shared nom_lt to 99 before this call goes on. For example, typing 150
                        // with bv 40 stores jumlah 99 and sub_total 3960, not 150 and 6000.
                        if (nom_lt > 99) {
                        Toast.makeText(_context, "Maaf jumlah tidak boleh lebih dari 99", Toast.LENGTH_SHORT)
                                .show();
                        holder.et_jumlah.setText("99");
                        holder.et_jumlah.setSelection(holder.et_jumlah.getText().length());
                    }
                    // Rows with id_company 1 are priced by bv and shown as a plain number; the
                    // others are priced by harga and shown as money. For example, quantity 3 and
                    // bv 50 gives 150.
                    if (mDataBeliLtCustomPin.id_company == 1) {
                        sub_total = (nom_lt * mDataBeliLtCustomPin.bv);
                        holder.tv_totallt.setText(StringUtils.convertMoneyWithoutRp(_context, (double) sub_total));

                    } else {
                        sub_total = (nom_lt * mDataBeliLtCustomPin.harga);
                        holder.tv_totallt.setText(StringUtils.convertMoney(_context, (double) sub_total));
                    }
                    mDataBeliLtCustomPin.sub_total = sub_total;
                    mDataBeliLtCustomPin.jumlah = nom_lt;
                    }catch(NumberFormatException nfe){
                        holder.et_jumlah.setError("Number Format Only");
                    }

                } else {
                    if (mDataBeliLtCustomPin.get_product != 1 && mDataBeliLtCustomPin.paper_bag != 1 && mDataBeliLtCustomPin.starter_kit != 1) {
                    } else if ((mDataBeliLtCustomPin.get_product == 1 || mDataBeliLtCustomPin.paper_bag == 1 || mDataBeliLtCustomPin.starter_kit == 1)) {
                        if (isAlreadyCount.contains(position)) {
                            int index = isAlreadyCount.indexOf(position);
                        }
                    }

                    // An empty field counts as quantity 0, so the row drops out of getRegItem, the
                    // bonus lists and every total.
                    mDataBeliLtCustomPin.sub_total = 0;
                    mDataBeliLtCustomPin.jumlah = 0;
                    if (mDataBeliLtCustomPin.id_company == 1) {
                        holder.tv_totallt.setText("0");
                    } else {
                        holder.tv_totallt.setText("Rp 0");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.et_jumlah.addTextChangedListener(watcher);
        holder.jumlahWatcher = watcher;
        // The watcher takes this text as typed, so the subtotal and total follow the quantity.
        holder.et_jumlah.setText(mDataBeliLtCustomPin.jumlah + "");

    }

    /**
     * Sums sub_total over every item, including rows never bound, which keep the sub_total they
     * arrived with.
     */
    public double getTotal() {
        double total = 0;
        for (int i = 0; i < histItems.size(); i++) {
            total += histItems.get(i).sub_total;
        }
        return total;
    }

    /**
     * Adds jumlah times bv for get_product rows only, whatever their id_company; rows with jumlah
     * 0 add nothing.
     */
    public long getTotalPembelian() {
        long total = 0;
        for (int i = 0; i < histItems.size(); i++) {
            if (histItems.get(i).get_product == 1)
                total += histItems.get(i).jumlah * histItems.get(i).bv;
        }
        return total;
    }

    /**
     * The filtered list is built anew on each call to getRegItemBonus. With bonus rows of
     * (jumlah_prod_bonus 2, jumlah 3) and (1, 4), the result is 2*3 + 1*4 = 10.
     */
    public int getJumlahBonus() {
        int total = 0;
        for (int i = 0; i < getRegItemBonus().size(); i++) {
            total += getRegItemBonus().get(i).jumlah_prod_bonus * getRegItemBonus().get(i).jumlah;
        }
        return total;
    }

    /**
     * starter_kit acts as a multiplier here, not only as a flag: starter_kit 1 and jumlah 5 add 5.
     */
    public int getJumlahRegisterStartter() {
        int total = 0;
        for (int i = 0; i < histItems.size(); i++) {
            if (histItems.get(i).starter_kit != 0)
                total += histItems.get(i).starter_kit * histItems.get(i).jumlah;
        }
        return total;
    }

    /**
     * Counts only rows flagged paper_bag 1; each adds its jumlah_paper_bag times its quantity, for
     * example 2 bags times 3 gives 6.
     */
    public int getJumlahRegisterPaper() {
        int total = 0;
        for (int i = 0; i < histItems.size(); i++) {
            if (histItems.get(i).paper_bag == 1 && histItems.get(i).jumlah_paper_bag != 0)
                total += histItems.get(i).jumlah_paper_bag * histItems.get(i).jumlah;
        }
        return total;
    }

    @Override
    public int getItemCount() {
        return histItems.size();
    }

    public interface RegisterListener {
        void onCustomPinCheckChange(boolean isChecked);
    }

    /**
     * Only mBV is bound through ButterKnife. The title, quantity, total and checkbox views are
     * looked up by id in the constructor.
     */
    public class RegltCtPinViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bv_ctpin)
        TextView mBV;
        TextView tv_title, tv_harga, des_paper, tv_des_bonus, tv_des_kit;
        EditText et_jumlah;
        TextView tv_totallt;
        CheckBox ct_pin;
        /**
         * This is the watcher last attached to et_jumlah, kept so the next bind can detach it.
         */
        TextWatcher jumlahWatcher;

        public RegltCtPinViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            tv_title = convertView.findViewById(R.id.title_ctpin);
            et_jumlah = convertView.findViewById(R.id.jum_lt);
            tv_totallt = convertView.findViewById(R.id.total_lt);
            ct_pin = convertView.findViewById(R.id.ct_pin);
        }
    }

}
