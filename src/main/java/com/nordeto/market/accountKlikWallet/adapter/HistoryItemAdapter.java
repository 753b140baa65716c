/*
 * Shows HistItem records in a RecyclerView, one isi_rv_histtrans row each. onCreateViewHolder
 * inflates a row and its holder finds the two TextViews once; onBindViewHolder then fills them
 * from the record at that position. The list from the constructor is used as it is, so later
 * changes to it show once the adapter is notified.
 */
package com.nordeto.market.accountKlikWallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.model.HistItem;

import java.util.List;

public class HistoryItemAdapter extends RecyclerView.Adapter<HistoryItemAdapter.HistoryItemViewHolder> {

    private List<HistItem> histItems;
    private Context _context;

    public HistoryItemAdapter(List<HistItem> histItems, Context context) {
        this.histItems = histItems;
        this._context = context;
    }

    @Override
    public HistoryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isi_rv_histtrans, parent, false);
        return new HistoryItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryItemViewHolder holder, int position) {

        String datetrans = histItems.get(position).datetransfer;
        String nametrans = histItems.get(position).nametransfer;
        String desc = histItems.get(position).desc;
        String status = histItems.get(position).statustransfer;

        // Joins the fields with spaces and "ke" before nametransfer, so "X", "Y", "Z" give "X ke Y
        // Z"; a null field prints as "null".
        holder.tv_nominal.setText(desc + " " + "ke" + " " + nametrans + " " + status);
        holder.tv_ket.setText(datetrans);


    }

    @Override
    public int getItemCount() {
        return histItems.size();
    }

    class HistoryItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_nominal, tv_ket;
        public HistoryItemViewHolder(View itemView) {
            super(itemView);

            tv_nominal = itemView.findViewById(R.id.tv_nominal);
            tv_ket = itemView.findViewById(R.id.tv_ket);

        }
    }
}
