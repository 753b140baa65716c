/*
 * Shows past shop orders in a RecyclerView, one card per HistoryOrderItem. onBindViewHolder copies
 * the item's strings into the card, formats the total price with dot thousands separators, shows a
 * points line only for non-zero points and adds a dropshipping tag to the order type. Tapping a
 * card reads the item at the holder's current position and opens HistoryOrderDetailActivity with
 * that order's cart number.
 */
package com.nordeto.market.orderHistory;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.common.HistoryOrderItem;
import com.nordeto.market.orderHistoryDetail.HistoryOrderDetailActivity;

import java.util.List;
import java.util.Locale;

public class HistoryOrderAdapter extends RecyclerView.Adapter<HistoryOrderAdapter.HistoryOrderViewHolder> {

    /**
     * Held by reference and never changed here. There are no notify calls, so new data means a new
     * adapter.
     */
    private List<HistoryOrderItem> items;
    /**
     * Used only to resolve the price string resource, so it must stay valid while rows are bound.
     */
    private Context _context;


    public HistoryOrderAdapter(List<HistoryOrderItem> items, Context context) {
        this.items = items;
        _context = context;
    }

    @Override
    public HistoryOrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history_order, viewGroup, false);
        return new HistoryOrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryOrderViewHolder viewHolder, int i) {
        viewHolder.historyorder_timetrans.setText(items.get(i).timetrans);
        viewHolder.nocartText.setText(items.get(i).nocart);
        viewHolder.datetransText.setText(items.get(i).datetrans);
        viewHolder.typepayText.setText(items.get(i).typepay);
        viewHolder.statpayText.setText(items.get(i).statpay);
        viewHolder.statsend.setText(items.get(i).statsend);
        // For example, "1234567" formats as "1,234,567" under Locale.US, becomes "1.234.567" after
        // the comma swap, and then fills the price string resource. Fractions are rounded away,
        // and a null or non-numeric totalprice throws.
        viewHolder.priceText.setText(_context.getString(R.string.price,String.format(Locale.US,"%,.0f",Double.valueOf(items.get(i).totalprice)).replace(",",".")));
        // Only the exact text "0" hides the line, so "15" shows "15 poin". The else branch must
        // set GONE because a recycled holder may still show an earlier row's points. A null
        // totalpoint throws.
        if (!items.get(i).totalpoint.equals("0")){
            String textpoint = items.get(i).totalpoint + " poin";
            viewHolder.pointText.setText(textpoint);
            viewHolder.pointText.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.pointText.setVisibility(View.GONE);
        }

        if (items.get(i).dropshipper) {
            viewHolder.tipeText.setText(items.get(i).tipeorder + " - Dropshipping");
        }
        else {
            viewHolder.tipeText.setText(items.get(i).tipeorder);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class HistoryOrderViewHolder extends RecyclerView.ViewHolder {

        TextView nocartText, datetransText, typepayText, statpayText,statsend, priceText, pointText, tipeText, historyorder_timetrans;
        CardView cvHistoryOrder;

        public HistoryOrderViewHolder(View itemView) {
            super(itemView);
            cvHistoryOrder = itemView.findViewById(R.id.cv_historyorder);
            nocartText = itemView.findViewById(R.id.historyorder_nocart);
            datetransText = itemView.findViewById(R.id.historyorder_datetrans);
            typepayText = itemView.findViewById(R.id.historyorder_typepay);
            statpayText = itemView.findViewById(R.id.historyorder_statpay);
            statsend = itemView.findViewById(R.id.historyorder_statsend);
            priceText = itemView.findViewById(R.id.historyorder_fixprice);
            pointText = itemView.findViewById(R.id.historyorder_fixpoint);
            tipeText = itemView.findViewById(R.id.historyorder_tipeorder);
            historyorder_timetrans = itemView.findViewById(R.id.historyorder_timetrans);

            cvHistoryOrder.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind time, so it follows
                // moves. NO_POSITION occurs while the row is being removed or a layout is pending,
                // and the guard keeps -1 away from items.get.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                HistoryOrderItem item = items.get(position);

                Intent i = new Intent(v.getContext(), HistoryOrderDetailActivity.class);
                i.putExtra("nocart", item.nocart);
                v.getContext().startActivity(i);
            });
        }
    }
}
