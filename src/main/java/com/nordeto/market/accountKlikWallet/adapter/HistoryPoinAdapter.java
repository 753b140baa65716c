/*
 * Shows HistPoin records in a RecyclerView, using the same isi_rv_histtrans row as
 * HistoryItemAdapter. Each holder finds tv_nominal and tv_ket once, and onBindViewHolder fills
 * them from the record at that position. The list from the constructor is used as it is, so later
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
import com.nordeto.market.accountKlikWallet.model.HistPoin;

import java.util.List;

public class HistoryPoinAdapter extends RecyclerView.Adapter<HistoryPoinAdapter.HistoryPoinViewHolder> {

    private List<HistPoin> histItems;
    private Context _context;

    public HistoryPoinAdapter(List<HistPoin> histItems, Context context) {
        this.histItems = histItems;
        this._context = context;
    }

    @Override
    public HistoryPoinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can add the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isi_rv_histtrans, parent, false);
        return new HistoryPoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryPoinViewHolder holder, int position) {

        String datetrans = histItems.get(position).datetransfer;
        String nametrans = histItems.get(position).nametransfer;
        String desc = histItems.get(position).desc;
        String status = histItems.get(position).statustransfer;

        // Unlike HistoryItemAdapter, no "ke" is added, so "X", "Y", "Z" give "X Y Z"; a null field
        // prints as "null".
        holder.tv_nominal.setText(desc + " " + nametrans + " " + status);
        holder.tv_ket.setText(datetrans);


    }

    @Override
    public int getItemCount() {
        return histItems.size();
    }

    public class HistoryPoinViewHolder extends RecyclerView.ViewHolder {
        TextView tv_nominal, tv_ket;

        public HistoryPoinViewHolder(View itemView) {
            super(itemView);

            tv_nominal = itemView.findViewById(R.id.tv_nominal);
            tv_ket = itemView.findViewById(R.id.tv_ket);

        }
    }
}
