/*
 * Shows a list of plain strings as RecyclerView rows and reports the tapped string to a listener.
 * onCreateViewHolder inflates the lifetime-id row layout, the holder binds its two text views
 * through ButterKnife, and onBindViewHolder puts the string in the title, hides the status view
 * and attaches a click handler. The constructor keeps the caller's list itself, so later changes
 * to it show once the adapter is notified.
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

import java.util.List;

public class FilterTahunAdapter extends RecyclerView.Adapter<FilterTahunAdapter.FilterTahunViewHolder> {
    private List<String> doList;
    private Context context;
    private FilterTahunInterface mListener;

    public FilterTahunAdapter(List<String> doList, Context context, FilterTahunAdapter.FilterTahunInterface mListener) {
        this.doList = doList;
        this.context = context;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public FilterTahunAdapter.FilterTahunViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lifetime_id, parent, false);
        return new FilterTahunAdapter.FilterTahunViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterTahunAdapter.FilterTahunViewHolder holder, int position) {
        holder.mTitle.setText(doList.get(position));
        // The shared row layout has a status view; here it is hidden on every bind so only the
        // string shows.
        holder.mStatus.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // With no listener, taps do nothing; otherwise the string at the position given at
            // bind time is read when the tap happens.
            if(mListener != null) mListener.onClick(doList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return doList.size();
    }

    public class FilterTahunViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.status)
        TextView mStatus;

        public FilterTahunViewHolder(View itemView) {
            super(itemView);
            // Fills mTitle and mStatus from the row view; the title and status ids must exist in
            // item_lifetime_id.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface FilterTahunInterface {
        void onClick(String data);
    }
}
