/*
 * Binds a list of HistoryWallet rows into item_historywallet views for a RecyclerView, showing
 * each row's description, formatted date and transaction amount. The constructor stores the
 * caller's list reference, so the fragment changes that same list and must then call a notify
 * method for the view to update.
 */
package com.nordeto.market.historyWallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;

import java.util.List;

public class HistoryWalletAdapter extends RecyclerView.Adapter<HistoryWalletAdapter.HistoryWalletViewHolder> {

    private Context _context;
    private List<HistoryWallet> items;

    /**
     * The list is kept by reference, not copied, so later addAll or clear calls by the owner show
     * up here once notified.
     */
    public HistoryWalletAdapter(List<HistoryWallet> items, Context context){
        this.items = items;
        this._context = context;
    }

    @Override
    public HistoryWalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*
        Return a new holder instance
         */
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historywallet, parent, false);
        return new HistoryWalletViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryWalletViewHolder holder, final int position) {

        // Position comes from the RecyclerView and is always below getItemCount, so get cannot go
        // out of range while the list and notifications agree.
        final HistoryWallet item = items.get(position);

        holder.mDesWallet.setText(item.description);
        // The raw date string goes through StringUtils.formatDate; the amount is shown exactly as
        // received.
        holder.mDateWallet.setText(StringUtils.formatDate(item.stringdate));
        holder.mTotalMutasi.setText(item.transammount_m);

    }

    @Override
    public int getItemCount() {
        // Count tracks the shared list directly.
        return items.size();
    }

    public class HistoryWalletViewHolder extends RecyclerView.ViewHolder{

        private TextView mDesWallet,
                mDateWallet,
                mTotalSaldo,
                mTotalMutasi;

        /**
         * All four text views are looked up once per holder, so binding does no view lookups.
         */
        public HistoryWalletViewHolder(View v) {
            super(v);
            mDesWallet = v.findViewById(R.id.descWallet);
            mDateWallet = v.findViewById(R.id.dateWallet);
            mTotalSaldo = v.findViewById(R.id.totalSaldoSisa);
            mTotalMutasi = v.findViewById(R.id.totalMutasi);
        }
    }
}
