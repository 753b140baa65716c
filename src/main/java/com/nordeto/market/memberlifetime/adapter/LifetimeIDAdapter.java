/*
 * Lists LifetimeIDItem rows with id and status and narrows them by a search string. doList keeps
 * the full list and doListFiltered the rows on screen; getItemCount and onBindViewHolder read only
 * doListFiltered. The Filter returned by getFilter builds a subset from doList in performFiltering
 * and swaps it into doListFiltered in publishResults. Tapping a row sends its item to the
 * listener.
 */
package com.nordeto.market.memberlifetime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.memberlifetime.model.LifetimeIDItem;

import java.util.ArrayList;
import java.util.List;

public class LifetimeIDAdapter extends RecyclerView.Adapter<LifetimeIDAdapter.LifetimeListViewHolder> implements Filterable{
    private List<LifetimeIDItem> doList;
    /**
     * The rows currently shown; replaced wholesale by each publishResults, never edited in place
     * here.
     */
    private List<LifetimeIDItem> doListFiltered;
    private Context context;
    private LifetimeIDAdapter.LifetimeListInterface mListener;

    public LifetimeIDAdapter(List<LifetimeIDItem> doList, Context context, LifetimeIDAdapter.LifetimeListInterface mListener) {
        this.doList = doList;
        this.context = context;
        this.mListener = mListener;
        // Before any filtering every item is shown, so both fields point to the same list.
        this.doListFiltered = doList;
    }

    @NonNull
    @Override
    public LifetimeIDAdapter.LifetimeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lifetime_id, parent, false);
        return new LifetimeIDAdapter.LifetimeListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LifetimeIDAdapter.LifetimeListViewHolder holder, int position) {
        // Position counts shown rows, so the item comes from the filtered list, not from doList.
        LifetimeIDItem item = doListFiltered.get(position);
        holder.mTitle.setText(item.lifetimeid);
        holder.mStatus.setText(item.status);

        holder.itemView.setOnClickListener(v -> {
            // The lambda captures the item bound here, so a tap reports that item even if the
            // filtered list changes later.
            if(mListener != null) mListener.onClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return doListFiltered.size();
    }

    public class LifetimeListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.status)
        TextView mStatus;

        public LifetimeListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface LifetimeListInterface {
        void onClick(LifetimeIDItem data);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<LifetimeIDItem> result;
                // An empty query skips the loop and restores the full doList.
                if (charString.isEmpty()) {
                    result = doList;
                } else {
                    // Matching rows keep their order from doList; for query "AB", ids "xab1" and
                    // "Ab" match while "a-b" does not.
                    List<LifetimeIDItem> filteredList = new ArrayList<>();
                    for (LifetimeIDItem row : doList) {

                        // case-insensitive match on the lifetime id
                        if (row.lifetimeid.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                // The chosen list travels to publishResults through FilterResults.values; count is
                // not set.
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // All rows are redrawn because the new list may add or drop items at any position.
                doListFiltered = (ArrayList<LifetimeIDItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
