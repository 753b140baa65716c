/*
 * Lists point purchases, one card per BuyPointHistoryItem, showing the payment name, status,
 * description and date. When an item's pointtransfer flag is false, its card opens
 * BuyPoinHistoryDetailActivity with the item's codebuy as the "codebuy" extra, which that activity
 * reads to fetch the detail. Transfer items get no click handling. The list passed in is stored by
 * reference, so later changes to it show up on the next bind.
 */
package com.nordeto.market.buyPointHistory;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;

import java.util.List;

public class BuyPoinHistoryAdapter extends RecyclerView.Adapter<BuyPoinHistoryAdapter.BuyPoinHistoryViewHolder>{

    private List<BuyPointHistoryItem> items;
    public BuyPoinHistoryAdapter(List<BuyPointHistoryItem> items) {
        this.items = items;
    }

    @Override
    public BuyPoinHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_historybuypoint, parent, false);
        return new BuyPoinHistoryViewHolder(view);

    }

    @Override
    public void onBindViewHolder(BuyPoinHistoryViewHolder holder, final int position) {

        holder.historyTypePay.setText(items.get(position).namepay);
        holder.historyStatusPay.setText(items.get(position).statusbuy);
        holder.historyDesc.setText(items.get(position).desc);
        holder.historyDateTrans.setText(items.get(position).datebuy);

        // Only purchases, not point transfers, have a detail screen to open.
        if(!items.get(position).pointtransfer){
            holder.cvBuyPoinHistoryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent(v.getContext(),BuyPoinHistoryDetailActivity.class  );

                    // This key must match the one read in BuyPoinHistoryDetailActivity.onCreate,
                    // or the detail request goes out without the purchase code.
                    detailIntent.putExtra("codebuy", items.get(position).codebuy);
                    v.getContext().startActivity(detailIntent);

                }
            });
        } else {
            // recycled holders may still carry a listener from an earlier item
            holder.cvBuyPoinHistoryItem.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the card and the four text views once per inflated row, so binding doesn't search the
     * layout again.
     */
    public class BuyPoinHistoryViewHolder extends RecyclerView.ViewHolder{


        CardView cvBuyPoinHistoryItem;
        TextView historyDateTrans;
        TextView historyDesc;
        TextView historyStatusPay;
        TextView historyTypePay;
         public BuyPoinHistoryViewHolder(View itemView) {
            super(itemView);

            cvBuyPoinHistoryItem = itemView.findViewById(R.id.cv_historybuypoint);
            historyDateTrans = itemView.findViewById(R.id.historybuypoin_datetrans);
            historyDesc = itemView.findViewById(R.id.historybuypoin_desc);
            historyStatusPay = itemView.findViewById(R.id.historybuypoin_statpay);
            historyTypePay = itemView.findViewById(R.id.historybuypoin_typepay);

        }
    }
}
