/*
 * Shows a list of DetailOriProd contract options as rows in which at most one radio button is
 * checked, and reports the checked row to an OriProdListener. setOriprod swaps in the list and
 * redraws. onCreateViewHolder inflates each row and keeps the parent's context, which
 * onBindViewHolder then uses to format the money amounts. The checked row is tracked only in
 * lastSelectedPosition: a click stores the row's position, rebinds every row so each sets its
 * radio from that field, and passes the row's id and contract_value to the listener.
 */
package com.nordeto.market.memberlifetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.memberlifetime.listen.OriProdListener;
import com.nordeto.market.memberlifetime.model.DetailOriProd;

import java.util.ArrayList;
import java.util.List;

public class OriProdAdapter extends RecyclerView.Adapter<OriProdAdapter.OriProdViewHolder> {

    /**
     * Set in onCreateViewHolder and read in onBindViewHolder; binding depends on a holder having
     * been created first, which RecyclerView always does before binding.
     */
    private Context _context;
    private OriProdListener oriProdListener;
    private List<DetailOriProd> oriprod = new ArrayList<>();
    /**
     * -1 matches no row index, so no radio is checked until the first click.
     */
    private int lastSelectedPosition  = -1;

    public class OriProdViewHolder extends RecyclerView.ViewHolder {

        RadioButton mCbPilih;
        Button mBtnTitle;
        TextView mJoin,mGetProduct;
        TextView mMonth,mProductNominal,mProductTotal;
        TextView mTotalGetProduct,mAfterMonthLabel;
        TextView mAfterProduct,mAfterTotal;


        public OriProdViewHolder(View view){
            super(view);
            mCbPilih	= view.findViewById(R.id.cb_pilih);
            mBtnTitle = view.findViewById(R.id.btnTitle);
            mJoin = view.findViewById(R.id.join);
            mGetProduct = view.findViewById(R.id.get_product);

            mMonth = view.findViewById(R.id.month);
            mProductNominal = view.findViewById(R.id.product_value_nominal);
            mProductTotal = view.findViewById(R.id.product_value_total);
            mTotalGetProduct = view.findViewById(R.id.total_get_product);
            mAfterMonthLabel =  view.findViewById(R.id.after_month_label);
            mAfterProduct = view.findViewById(R.id.after_product_total);
            mAfterTotal = view.findViewById(R.id.after_total);

            mCbPilih.setOnClickListener(v -> {
                lastSelectedPosition = getAdapterPosition();
                // Rebinding the whole range is what unchecks the previously checked row, because
                // onBindViewHolder checks only the row whose index equals lastSelectedPosition.
                notifyItemRangeChanged(0, oriprod.size());
                oriProdListener.onCheck(oriprod.get(getAdapterPosition()).id, oriprod.get(getAdapterPosition()).contract_value);
            });
        }
    }

    public OriProdAdapter(OriProdListener listener){
        this.oriProdListener = listener;
    }

    public void setOriprod(List<DetailOriProd> detailOriProds) {
        // The caller's list reference is kept as given rather than copied, and the full redraw
        // makes every row rebind against it.
        this.oriprod = detailOriProds;
        notifyDataSetChanged();
    }

    public OriProdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _context = parent.getContext();
        View itemView = LayoutInflater.from(_context).inflate(R.layout.item_lifetime_prod_ori,parent, false);
        return new OriProdViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OriProdViewHolder holder, final int i) {
        holder.mBtnTitle.setText(oriprod.get(i).contract_periode);
        // Each amount is turned into a Double and then formatted for display with the context
        // captured in onCreateViewHolder.
        holder.mJoin.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(oriprod.get(i).contract_value)));
        holder.mGetProduct.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(oriprod.get(i).getproduct)));

        holder.mMonth.setText(oriprod.get(i).month);
        holder.mProductNominal.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(oriprod.get(i).product_value_nominal)));
        holder.mProductTotal.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(oriprod.get(i).product_value_total)));
        holder.mTotalGetProduct.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(oriprod.get(i).getproduct)));

        holder.mAfterMonthLabel.setText(oriprod.get(i).after_month_label);
        holder.mAfterProduct.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(oriprod.get(i).after_month_value)));
        holder.mAfterTotal.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(oriprod.get(i).after_month_value)));
        holder.mCbPilih.setChecked(lastSelectedPosition == i);
    }

    @Override
    public int getItemCount() {
        return oriprod.size();
    }

}
