/*
 * Read-only RecyclerView adapter for the redemption history. Each row shows a coupon's name,
 * description and transaction date from the list it is given. Rows have no click handling. The
 * list is held by reference, so changes to it appear only after the owner notifies the adapter.
 */
package com.nordeto.market.redeemvoucher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.common.Coupon;

import java.util.List;

public class ReedemVoucherAdapter extends RecyclerView.Adapter<ReedemVoucherAdapter.ReedemVoucherViewHolder> {

    private List<Coupon> coupons;

    public ReedemVoucherAdapter(List<Coupon> couponHistories) {
        this.coupons = couponHistories;
    }

    @Override
    public ReedemVoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated without attaching it to the parent, because the RecyclerView adds
        // the row itself.
        View view = inflater.inflate(R.layout.item_history_promo_code, parent, false);
        return new ReedemVoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReedemVoucherViewHolder holder, int position) {
        holder.voucherNameText.setText(coupons.get(position).coupon);
        holder.voucherDescText.setText(coupons.get(position).description);
        // This row shows the transaction date, where the active-voucher adapter shows the closing
        // date.
        holder.voucherDateText.setText(coupons.get(position).datetrans);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    class ReedemVoucherViewHolder extends RecyclerView.ViewHolder {

        TextView voucherNameText;
        TextView voucherDateText;
        TextView voucherDescText;


        public ReedemVoucherViewHolder(View itemView) {
            super(itemView);

            voucherNameText = itemView.findViewById(R.id.historypromocode_coupon);
            voucherDateText = itemView.findViewById(R.id.historypromocode_datetrans);
            voucherDescText = itemView.findViewById(R.id.historypromocode_desc);
        }
    }
}
