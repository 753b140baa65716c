/*
 * Shows HistoryReward entries in a RecyclerView using item_history_reward rows. Each holder's
 * TextViews are filled in its constructor by ButterKnife.bind, and onBindViewHolder copies the
 * entry's description, transammount and transdatetime into them. The list from the constructor is
 * used as it is, so later changes show once the adapter is notified.
 */
package com.nordeto.market.accountKlikWallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.model.HistoryReward;

import java.util.List;

public class HistoryRewardAdapter extends RecyclerView.Adapter<HistoryRewardAdapter.HistoryRewardViewHolder> {


    private List<HistoryReward> histItems;
    private Context _context;

    public HistoryRewardAdapter(List<HistoryReward> histItems, Context context) {
        this.histItems = histItems;
        this._context = context;
    }

    @Override
    public HistoryRewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_reward, parent, false);
        return new HistoryRewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryRewardAdapter.HistoryRewardViewHolder holder, int position) {
        // The strings go in unformatted, and TextView shows null as empty text.
        HistoryReward dataHist = histItems.get(position);
        holder.mDate.setText(dataHist.transdatetime);
        holder.mDeskripsi.setText(dataHist.description);
        holder.mValue.setText(dataHist.transammount);
    }


    @Override
    public int getItemCount() {
        return histItems.size();
    }

    public class HistoryRewardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.deskripsi)
        TextView mDeskripsi;
        @BindView(R.id.value)
        TextView mValue;
        @BindView(R.id.date)
        TextView mDate;

        public HistoryRewardViewHolder(@NonNull View itemView) {
            super(itemView);
            // This must run before any onBindViewHolder call, which reads mDeskripsi, mValue and
            // mDate; ButterKnife.bind creates the matching _ViewBinding for this holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
