/*
 * Shows a list of coupons in a RecyclerView, one row per coupon with its name, description and
 * closing date. A tap on a row's cancel button is passed to a VoucherInterface callback together
 * with that coupon and its current position. The adapter keeps the caller's list by reference. The
 * owner must therefore change that same list and send the matching notify calls when it removes an
 * entry.
 */
package com.nordeto.market.promotion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.common.Coupon;

import java.util.List;

public class ActiveVoucherAdapter extends RecyclerView.Adapter<ActiveVoucherAdapter.ReedemVoucherViewHolder> {

    /**
     * This is the caller's list, held by reference. getItemCount and the click handler both read
     * it directly.
     */
    private List<Coupon> coupons;
    private VoucherInterface callback;

    public ActiveVoucherAdapter(List<Coupon> couponHistories, VoucherInterface callback) {
        this.coupons = couponHistories;
        this.callback = callback;
    }

    @Override
    public ReedemVoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_history_promo_active, parent, false);
        return new ReedemVoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReedemVoucherViewHolder holder, int position) {
        holder.voucherNameText.setText(coupons.get(position).coupon);
        holder.voucherDescText.setText(coupons.get(position).description);
        // This row shows the closing date, where the history adapter shows the transaction date.
        holder.voucherDateText.setText(coupons.get(position).dateclose);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    class ReedemVoucherViewHolder extends RecyclerView.ViewHolder {

        TextView voucherNameText;
        TextView voucherDateText;
        TextView voucherDescText;
        ImageButton cancelVoucherButton;


        ReedemVoucherViewHolder(View itemView) {
            super(itemView);

            voucherNameText = itemView.findViewById(R.id.historypromocode_coupon);
            voucherDateText = itemView.findViewById(R.id.historypromocode_datetrans);
            voucherDescText = itemView.findViewById(R.id.historypromocode_desc);
            cancelVoucherButton = itemView.findViewById(R.id.voucher_button_clear);

            // The listener is set once per holder. It looks up the position at click time rather
            // than capturing the bind position, which shifts as rows are removed.
            cancelVoucherButton.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                // NO_POSITION comes back while the row is being removed or a layout is pending.
                // The tap is ignored in that case.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                Coupon ch = coupons.get(pos);
                callback.onVoucherCancel(ch, pos);
            });
        }
    }

    /**
     * Implemented by the screen that hosts the list, which decides whether and how to cancel.
     */
    interface VoucherInterface {
        void onVoucherCancel(Coupon ch, int adapterPosition);
    }
}
