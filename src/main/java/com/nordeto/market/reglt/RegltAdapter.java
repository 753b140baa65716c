/*
 * Lists purchasable items in a RecyclerView where each row has a quantity field, and writes what
 * the user types back into the shared DataBeliLt objects so the aggregate getters can total them.
 * Each bind attaches a new TextWatcher. That watcher caps the quantity at 99 and computes the row
 * subtotal: quantity times bv for company id 1, quantity times harga otherwise. It stores the
 * quantity and subtotal on the item. The watcher also tracks which rows hold a bonus, paper bag or
 * starter kit item, and reports changes through RegisterListener. The getters read only histItems,
 * so they reflect the latest edits without any extra call.
 */
package com.nordeto.market.reglt;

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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.model.DataBeliLt;

import java.util.ArrayList;
import java.util.List;

public class RegltAdapter extends RecyclerView.Adapter<RegltAdapter.RegltViewHolder> {
    /**
     * The caller's list is kept by reference; quantities and subtotals typed into rows are written
     * into these same objects.
     */
    private List<DataBeliLt> histItems;
    private Context _context;
    /**
     * nom_lt and sub_total are scratch fields shared by every row's watcher and only hold the
     * values of the most recent edit.
     */
    private int nom_lt;
    private int sub_total;
    private RegisterListener mListener;
    /**
     * Public handle on the same listener passed to the constructor.
     */
    public RegisterListener mListenerShare;
    /**
     * Set when a bonus, paper bag or starter kit row gets a non-zero quantity, and cleared when
     * the last position in isAlreadyCount is removed; edits to other rows only re-report it.
     */
    public boolean isAlready=false;
    // Positions currently holding a bonus, paper bag or starter kit item
    private List<Integer> isAlreadyCount= new ArrayList<>();

    public RegltAdapter(List<DataBeliLt> histItems, Context context,final RegisterListener mListener) {
        this.histItems = histItems;
        this._context = context;
        this.mListener = mListener;
        this.mListenerShare = mListener;
    }


    @Override
    public RegltAdapter.RegltViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reg_lt, parent, false);

        return new RegltViewHolder(itemView);
    }

    /**
     * Returns a new list of the items whose quantity is non-zero, in histItems order; the items
     * themselves are shared, not copied.
     */
    public List<DataBeliLt> getRegItem(){
        List<DataBeliLt> mList = new ArrayList<>();
        for (final DataBeliLt mData: histItems){
            if (mData.jumlah !=0)
                mList.add(mData);
        }
        return mList;
    }

    /**
     * Stops at the first bonus product (get_product 1) with a non-zero quantity, so it answers the
     * same as checking getRegItemBonus for emptiness.
     */
    public boolean isGetBonus(){
        boolean isGet= false;
        for (final DataBeliLt mData: histItems){
            if (mData.jumlah !=0 && mData.get_product==1){
                isGet = true;
                break;
            }
        }
        return isGet;
    }


    /**
     * Same filter as isGetBonus, but collects every match instead of stopping.
     */
    public List<DataBeliLt> getRegItemBonus(){
        List<DataBeliLt> mList = new ArrayList<>();
        for (final DataBeliLt mData: histItems){
            if (mData.jumlah !=0 && mData.get_product==1 )
                mList.add(mData);
        }
        return mList;
    }

    @Override
    public void onBindViewHolder(final RegltViewHolder holder, final int position) {

        // Company id 1 rows with a type description show that description in mBV in place of the
        // price; every other row shows the price and hides mBV.
        final DataBeliLt mDataBeliLt = histItems.get(position);
        if(mDataBeliLt.id_company==1 && mDataBeliLt.deskripsi_tipe!=null && !mDataBeliLt.deskripsi_tipe.isEmpty()){
            holder.tv_harga.setVisibility(View.GONE);
            holder.mBV.setText(mDataBeliLt.deskripsi_tipe);
            holder.mBV.setVisibility(View.VISIBLE);
        }else {
            holder.tv_harga.setVisibility(View.VISIBLE);
            holder.mBV.setVisibility(View.GONE);
        }
        holder.tv_title.setText(mDataBeliLt.tipe);
       final double harga = mDataBeliLt.harga;
        // Each optional description line is shown only when its text is non-empty and hidden
        // otherwise, so a recycled row does not keep the previous item's text.
        if(!mDataBeliLt.deskripsi_starter_kit.isEmpty()) {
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
        if(!mDataBeliLt.deskripsi_paper_bag.isEmpty()){
            holder.des_paper.setText(mDataBeliLt.deskripsi_paper_bag);
            holder.des_paper.setVisibility(View.VISIBLE);
        } else {
            holder.des_paper.setVisibility(View.GONE);
        }
        // Company id 1 totals are BV amounts, so they have no "Rp" prefix. A rebind shows the
        // stored quantity and subtotal.
        if(mDataBeliLt.id_company == 1)
            holder.tv_totallt.setText(mDataBeliLt.jumlah != 0 ? StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(mDataBeliLt.sub_total)) : "0");
        else
            holder.tv_totallt.setText(mDataBeliLt.jumlah != 0 ? StringUtils.convertMoney(_context, Double.valueOf(mDataBeliLt.sub_total)) : "Rp 0");
        holder.tv_harga.setText(StringUtils.convertMoney(_context, harga));
        // The watcher from this row's previous bind still points at the old item and position. It
        // is removed before setText so that filling in the stored quantity does not write into the
        // old item. The new watcher is attached only afterwards, so the refill does not trigger it
        // either.
        if (holder.mWatcher != null)
            holder.et_jumlah.removeTextChangedListener(holder.mWatcher);
        holder.et_jumlah.setText(mDataBeliLt.jumlah + "");
        holder.et_jumlah.addTextChangedListener(holder.mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, final int start, int before, final int count) {
                if(charSequence.length()>0){
                    // Leading zeros are stripped, for example "007" becomes "7"; setText re-enters
                    // this watcher with the cleaned text before this call goes on.
                    if (charSequence.length() > 1 && charSequence.toString().startsWith("0")) {
                        holder.et_jumlah.setText(charSequence.toString().replaceFirst("^0+", ""));
                        holder.et_jumlah.setSelection(holder.et_jumlah.getText().length());
                    }

                    // A flagged row (bonus, paper bag or starter kit) with any text other than "0"
                    // records its position once and turns isAlready on.
                    if (((mDataBeliLt.get_product==1) || (mDataBeliLt.paper_bag==1) ||  mDataBeliLt.starter_kit==1 ) && !charSequence.toString().equals("0")){
                        if(!isAlreadyCount.contains(position))
                            isAlreadyCount.add(position);
                        isAlready = true;
                        if (mListener != null)
                            mListener.onGetProdChange(isAlready);
                    }else {
                        // A flagged row set to "0" drops its position. isAlready stays true only
                        // if other positions remain; otherwise it is cleared. A flagged row whose
                        // position was never recorded sends no notification.
                        if ((((mDataBeliLt.get_product==1) || (mDataBeliLt.paper_bag==1) ||  mDataBeliLt.starter_kit==1 ) && charSequence.toString().equals("0"))) {
                            int pos_delete = 0;
                            if(isAlreadyCount.contains(position)) {

                                pos_delete = isAlreadyCount.indexOf(position);
                                isAlreadyCount.remove(pos_delete);
                                if(isAlreadyCount.size()>0 && isAlready) {
                                    isAlready = true;
                                    if (mListener != null)
                                        mListener.onGetProdChange(isAlready);
                                }else {
                                    isAlready = false;
                                    if (mListener != null)
                                        mListener.onGetProdChange(isAlready);
                                }
                            }
                        }else {
                            // Rows that are not flagged change nothing here and just report the
                            // current isAlready.
                            if (isAlready) {
                                if (mListener != null)
                                    mListener.onGetProdChange(true);
                            } else {
                                if (mListener != null)
                                    mListener.onGetProdChange(false);
                            }
                        }


                    }

                    holder.et_jumlah.setError(null);
                    try{
                        // Parses the field rather than charSequence, so it sees the text after the
                        // leading-zero fix above.
                        nom_lt = Integer.parseInt(holder.et_jumlah.getText().toString());
                        // Above 99 the text is replaced with "99". That setText re-enters the
                        // watcher, which sets nom_lt to 99, so typing "150" ends with a stored
                        // quantity of 99.
                        if (nom_lt >99){
                            Toast.makeText(_context, "Maaf jumlah tidak boleh lebih dari 99", Toast.LENGTH_SHORT).show();
                            holder.et_jumlah.setText("99");
                            holder.et_jumlah.setSelection(holder.et_jumlah.getText().length());
                        }

                        Log.d("RegltAdapter", "onTextChanged: "+mDataBeliLt.id_company);
                        // Example: quantity 3 with bv 40 gives 120, shown without "Rp"; on another
                        // company, quantity 3 with harga 15000 gives 45000, shown as money.
                        if (mDataBeliLt.id_company == 1) {
                            int bvPrice = mDataBeliLt.bv;
                            sub_total = nom_lt * bvPrice;
                            holder.tv_totallt.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(sub_total)));
                        }
                        else {
                                sub_total = nom_lt * mDataBeliLt.harga;
                                holder.tv_totallt.setText(StringUtils.convertMoney(_context, Double.valueOf(sub_total)));
                        }
                        // These writes are what getTotal and the other aggregate getters read.
                        mDataBeliLt.sub_total = sub_total;
                        mDataBeliLt.jumlah = nom_lt;
                        if(mListener!=null){
                            mListener.onTotalChange();
                        }
                    }catch (NumberFormatException e){
                        // A parse failure leaves the stored quantity and subtotal unchanged and
                        // only marks the field.
                        holder.et_jumlah.setError("Number Format Only");
                    }

                }else{

                    // Empty text gets the same position bookkeeping as "0" above; afterwards the
                    // item's quantity and subtotal are reset to zero.
                    if ((((mDataBeliLt.get_product==1) || (mDataBeliLt.paper_bag==1) ||  mDataBeliLt.starter_kit==1 ))){
                        int pos_delete = 0;
                        if(isAlreadyCount.contains(position)) {

                            pos_delete = isAlreadyCount.indexOf(position);
                            isAlreadyCount.remove(pos_delete);
                            if(isAlreadyCount.size()>0 && isAlready) {
                                isAlready = true;
                                if (mListener != null)
                                    mListener.onGetProdChange(isAlready);
                            }else {
                                isAlready = false;
                                if (mListener != null)
                                    mListener.onGetProdChange(isAlready);
                            }
                        }
                    }else {
                        if (isAlready) {
                            if (mListener != null)
                                mListener.onGetProdChange(true);
                        } else {
                            if (mListener != null)
                                mListener.onGetProdChange(false);
                        }
                    }
                    mDataBeliLt.sub_total =0;
                    mDataBeliLt.jumlah = 0;
                    if (mDataBeliLt.id_company == 1){
                        holder.tv_totallt.setText("0");
                    }
                    else{
                        holder.tv_totallt.setText("Rp 0");
                    }
                    if(mListener!=null){
                        mListener.onTotalChange();
                    }

                }
                // Called after every text change, empty or not, with the item just updated.
                if(mListener!=null){
                    mListener.onJumlahChange(mDataBeliLt);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Adds the stored sub_total of every item; rows cleared in the watcher contribute 0.
     */
    public double getTotal(){
        double sub_total = 0;
        for (int i =0;i<histItems.size();i++){
            sub_total+= histItems.get(i).sub_total;
        }
        return sub_total;
    }
    /**
     * Only bonus products (get_product 1) count. For example, quantities 2 and 1 with bv 100 and
     * 50 give 250. The sum is kept in a long.
     */
    public long getTotalPembelian(){
        long mPembelian = 0;
        for (int i =0;i<histItems.size();i++){
            if(histItems.get(i).get_product==1)
                mPembelian+= ((histItems.get(i).jumlah)*(histItems.get(i).bv));
        }
        return mPembelian;
    }

    /**
     * For each bonus item with a non-zero quantity, adds jumlah_prod_bonus times quantity;
     * getRegItemBonus builds a fresh list each time it is called inside the loop.
     */
    public int getJumlahBonus(){
        int jumlah = 0;
        for (int i =0;i< getRegItemBonus().size();i++){
            jumlah+= (getRegItemBonus().get(i).jumlah_prod_bonus*getRegItemBonus().get(i).jumlah);
        }
        return jumlah;
    }

    /**
     * starter_kit is used as a multiplier, not only as a flag: starter_kit 2 with quantity 3 adds
     * 6.
     */
    public int getJumlahRegisterStartter(){
        int jumlah = 0;
        for (int i =0;i<histItems.size();i++){
            if(histItems.get(i).starter_kit!=0)
               jumlah+= (histItems.get(i).starter_kit*histItems.get(i).jumlah);
        }
        return jumlah;
    }
    /**
     * Only items with paper_bag 1 and a non-zero jumlah_paper_bag count; jumlah_paper_bag 2 with
     * quantity 4 adds 8.
     */
    public int getJumlahRegisterPaper(){
        int jumlah = 0;
        for (int i =0;i<histItems.size();i++){
            if(histItems.get(i).paper_bag== 1 && histItems.get(i).jumlah_paper_bag!=0)
                jumlah+= (histItems.get(i).jumlah_paper_bag*histItems.get(i).jumlah);
        }
        return jumlah;
    }

    @Override
    public int getItemCount() {
        return histItems.size();
    }

    /**
     * mBV is filled by ButterKnife.bind, and the other views by findViewById in the constructor.
     */
    public class RegltViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_harga,tv_totallt, tv_des_kit, tv_des_bonus, des_paper;
        EditText et_jumlah;
        /**
         * The watcher currently attached to et_jumlah, kept so the next bind can remove it before
         * reusing the row.
         */
        TextWatcher mWatcher;

        @BindView(R.id.bv)
        TextView mBV;

        public RegltViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tv_title = view.findViewById(R.id.title_pin);
            tv_harga = view.findViewById(R.id.harga_lt1);
            et_jumlah = view.findViewById(R.id.jum_lt);
            tv_totallt = view.findViewById(R.id.total_lt);
            tv_des_kit = view.findViewById(R.id.des_kit);
            tv_des_bonus = view.findViewById(R.id.des_bonus);
            des_paper = view.findViewById(R.id.des_paper);
        }


    }

    /**
     * Callbacks the quantity watcher fires while the user edits; onGetProdChange carries whether
     * any bonus, paper bag or starter kit row is in use.
     */
    public interface RegisterListener {
        void onTotalChange();
        void onGetProdChange(boolean isChange);
        void setStaterkitVolume(String volume);
        void onJumlahChange(DataBeliLt mData);

    }
}
