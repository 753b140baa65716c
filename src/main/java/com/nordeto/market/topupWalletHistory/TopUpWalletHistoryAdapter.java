/*
 * Binds each HistoryTopUpWalletItem to a card showing its payment name, status, description and
 * date. Only rows whose wallettransfer is the string "false" get a click listener. That listener
 * opens TopUpWalletHistoryDetailActivity with the row's codebuy. Rows with any other value have
 * their listener cleared.
 */
package com.nordeto.market.topupWalletHistory;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;

import java.util.List;

public class TopUpWalletHistoryAdapter extends RecyclerView.Adapter<TopUpWalletHistoryAdapter.TopUpWalletHistoryViewHolder> {
    /**
     * Kept as the same list object that was passed in; getItemCount reports its size.
     */
    private List<HistoryTopUpWalletItem> items;
    /**
     * Used to start the detail activity, so it must be able to start activities; the history
     * screen passes itself.
     */
    private Context _context;

    public class TopUpWalletHistoryViewHolder extends RecyclerView.ViewHolder {
        CardView cvBuyPoinHistoryItem;
        TextView historyStatusPay, historyDesc, historyDateTrans, historyTypePay;

        public TopUpWalletHistoryViewHolder(View itemView) {
            super(itemView);

            cvBuyPoinHistoryItem = itemView.findViewById(R.id.cv_historybuypoint);
            historyDateTrans = itemView.findViewById(R.id.historybuypoin_datetrans);
            historyDesc = itemView.findViewById(R.id.historybuypoin_desc);
            historyStatusPay = itemView.findViewById(R.id.historybuypoin_statpay);
            historyTypePay = itemView.findViewById(R.id.historybuypoin_typepay);

        }
    }

    public TopUpWalletHistoryAdapter(List<HistoryTopUpWalletItem> items,Context context) {
        this.items = items;
        this._context = context;
    }

    @NonNull
    @Override
    public TopUpWalletHistoryAdapter.TopUpWalletHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historybuypoint, parent, false);
        return new TopUpWalletHistoryAdapter.TopUpWalletHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopUpWalletHistoryAdapter.TopUpWalletHistoryViewHolder holder, final int position) {

        holder.historyTypePay.setText(items.get(position).namepay);
        holder.historyStatusPay.setText(items.get(position).statusbuy);
        holder.historyDesc.setText(items.get(position).desc);
        holder.historyDateTrans.setText(items.get(position).datebuy);
        // Only the exact string "false" makes the card clickable; "true" or any other text leaves
        // it without a listener.
        if (items.get(position).wallettransfer.equals("false")) {
            holder.cvBuyPoinHistoryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iv = new Intent(_context, TopUpWalletHistoryDetailActivity.class);
                    // "codebuy" is the key the detail screen reads; TopUpWalletActivity uses the
                    // same key for a new top-up.
                    iv.putExtra("codebuy",items.get(position).codebuy);
                    _context.startActivity(iv);
                }
            });
        } else {
            // recycled views must not keep a listener from a previous item
            holder.cvBuyPoinHistoryItem.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
