/*
 * Lists AvailableProcessOriActive records as rows and passes the tapped record to a listener.
 * onCreateViewHolder inflates item_history_active, the holder binds the date and number views
 * through ButterKnife, and onBindViewHolder writes label_info and no into them before attaching
 * the click handler. The constructor keeps the caller's list, so the adapter reflects that list's
 * current contents after notification.
 */
package com.nordeto.market.memberlifetime.adapter;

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
import com.nordeto.market.memberlifetime.model.AvailableProcessOriActive;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.HistoryListViewHolder>{
    private List<AvailableProcessOriActive> doList;
    private Context context;
    private HistoryListAdapter.HistoryListInterface mListener;

    public HistoryListAdapter(List<AvailableProcessOriActive> doList, Context context, HistoryListInterface mListener) {
        this.doList = doList;
        this.context = context;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public HistoryListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_active, parent, false);
        return new HistoryListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryListViewHolder holder, int position) {
        // Both text views are rewritten on every bind, because a recycled holder still shows the
        // previous row's values.
        holder.mTanggal.setText(doList.get(position).label_info);
        holder.mNomor.setText(doList.get(position).no);

        holder.itemView.setOnClickListener(v -> {
            // A null listener makes taps do nothing; the record is fetched from the list at tap
            // time using the bind-time position.
            if(mListener != null) mListener.onClick(doList.get(position));
        });
    }


    @Override
    public int getItemCount() {
        return doList.size();
    }

    public class HistoryListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tanggal)
        TextView mTanggal;
        @BindView(R.id.nomor)
        TextView mNomor;


        public HistoryListViewHolder(View itemView) {
            super(itemView);
            // Binds mTanggal and mNomor; the tanggal and nomor ids must be present in
            // item_history_active.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface HistoryListInterface {
        void onClick(AvailableProcessOriActive data);
    }
}
