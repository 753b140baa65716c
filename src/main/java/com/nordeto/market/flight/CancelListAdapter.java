/*
 * Shows each RequestCancel as a row with its type_flight and status text, reading from the list
 * passed in by reference.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;

import java.util.List;

class CancelListAdapter extends RecyclerView.Adapter<CancelListAdapter.CancelListViewHolder> {

    private List<RequestCancel> requestCancels;
    private Context _context;

    public CancelListAdapter(Context context,List<RequestCancel> requestCancels) {
        this.requestCancels = requestCancels;
        this._context = context;
    }

    public class CancelListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.penerbangan)
        TextView mPenerbangan;
        @BindView(R.id.status)
        TextView mStatus;
        public CancelListViewHolder(View view) {
            super(view);
            // Fills mPenerbangan and mStatus from the row's penerbangan and status views. A
            // missing id throws here.
            ButterKnife.bind(this,view);
        }
    }

    @Override
    public CancelListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cancel, parent, false);
        return new CancelListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CancelListViewHolder holder, int position) {
        RequestCancel dt = requestCancels.get(position);
        // Both texts are set on every bind, so recycled rows never keep another entry's values.
        holder.mPenerbangan.setText(dt.type_flight);
        holder.mStatus.setText(dt.status);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list, so an empty list shows nothing.
        return requestCancels.size();
    }


}
