/*
 * Lists return requests, and each row shows a status, a date and a reason that can be collapsed.
 * onBindViewHolder resets every recycled row to collapsed with a down arrow. The arrow's click
 * listener then flips mAlasan visibility and the icon according to holder.mOpen. Only the
 * two-argument constructor sets the context that the click listener uses to load drawables.
 */
package com.nordeto.market.orderHistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;

import java.util.List;

public class ReturExchangeAdapter extends RecyclerView.Adapter<ReturExchangeAdapter.ReturExchangeViewHolder> {
    private List<Retur> returs;
    /**
     * Used by the arrow click listener. The one-argument constructor leaves it null.
     */
    private Context _context;

    public ReturExchangeAdapter(List<Retur> returs){
        this.returs = returs;
    }

    public ReturExchangeAdapter(List<Retur> returs, Context context) {
        this.returs = returs;
        this._context = context;
    }

    @Override
    public ReturExchangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retur_exchange, parent, false);
        return new ReturExchangeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ReturExchangeViewHolder holder, int position) {
        holder.statretText.setText(returs.get(position).status);
        holder.mDate.setText(returs.get(position).tgl);
        holder.mAlasan.setText(returs.get(position).info);
        // Holders are recycled, so without this reset a row reused from an expanded item would
        // open with that item's state and arrow.
        holder.mOpen = false;
        holder.mAlasan.setVisibility(View.GONE);
        holder.mBDetail.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        // A new listener is set on each bind so it captures the current holder. For example, the
        // first tap sets the up arrow, shows the reason and makes mOpen true; a second tap
        // reverses all three.
        holder.mBDetail.setOnClickListener((View view) ->{
                    if (holder.mOpen) {
                        holder.mBDetail.setBackground(_context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                        holder.mAlasan.setVisibility(View.GONE);
                    } else {
                        holder.mBDetail.setBackground(_context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
                        holder.mAlasan.setVisibility(View.VISIBLE);
                    }
                    holder.mOpen = !holder.mOpen;
                }
        );
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so returs must not be null.
        return returs.size();
    }

    public class ReturExchangeViewHolder extends RecyclerView.ViewHolder {
        TextView statretText;
        /**
         * Whether this row's reason is shown; each row keeps its own.
         */
        boolean mOpen = false;
        @BindView(R.id.bdetail)
        ImageView mBDetail;
        @BindView(R.id.alasan)
        TextView mAlasan;
        @BindView(R.id.date_voucher)
        TextView mDate;

        public ReturExchangeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            statretText = itemView.findViewById(R.id.returexchange_statusret);
        }
    }
}
