/*
 * Shows a list of ProviderPrice entries as tappable rows in a RecyclerView and passes the chosen
 * entry to a PriceOperation listener. At most one row is selected at a time, and mSelectedItem
 * holds its position. A tap changes that index and calls the listener only when a row becomes
 * selected. The whole list is then redrawn so the old and new rows swap borders. Each row shows
 * the entry's nominal, commission and price labels.
 */
package com.nordeto.market.categories.payment.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;

import java.util.List;

public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.ProviderViewHolder> {
    public List<ProviderPrice> priceList;
    /**
     * Adapter position of the selected row, or -1 when none; for example, tapping row 2 twice sets
     * it to 2 and then back to -1.
     */
    public int mSelectedItem = -1;
    private PriceOperation listener;
    private Context _context;

    public ProviderAdapter(Context context, List<ProviderPrice> priceList, PriceOperation listener){
        this.priceList = priceList;
        this.listener = listener;
        _context = context;
    }

    @NonNull
    @Override
    public ProviderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_providerprice, viewGroup, false);
        return new ProviderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProviderViewHolder holder, int position) {
        // Both branches set the same three labels, and only the border differs: orange for the
        // selected row, black for the others.
        if(mSelectedItem == position){
            holder.layoutPrice.setBackground(_context.getResources().getDrawable(R.drawable.rectangle_line_orange));
            holder.nominal.setText(priceList.get(position).labelnominal);
            holder.komisi.setText(priceList.get(position).labelkomisi);
            holder.harga.setText(priceList.get(position).labelprice);
        }else{
            holder.layoutPrice.setBackground(_context.getResources().getDrawable(R.drawable.rectangle_line_black));
            holder.nominal.setText(priceList.get(position).labelnominal);
            holder.komisi.setText(priceList.get(position).labelkomisi);
            holder.harga.setText(priceList.get(position).labelprice);
        }
    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }

    public interface PriceOperation{
        void onSelectedPrice(ProviderPrice _priceProvide);
    }

    class ProviderViewHolder extends RecyclerView.ViewHolder{
        TextView nominal;
        TextView harga;
        TextView komisi;
        ConstraintLayout layoutPrice;
        public ProviderViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutPrice = itemView.findViewById(R.id.layoutPrice);
            nominal = itemView.findViewById(R.id.nominal);
            harga = itemView.findViewById(R.id.harga);
            komisi = itemView.findViewById(R.id.komisi);
            layoutPrice.setOnClickListener(view -> {
                // Tapping the selected row again clears the selection without calling the
                // listener. Any other row becomes selected and its entry goes to the listener.
                if (mSelectedItem == getAdapterPosition()) {
                    mSelectedItem = -1;
                } else {
                    mSelectedItem = getAdapterPosition();
                    listener.onSelectedPrice(priceList.get(getAdapterPosition()));
                }
                // The full refresh also redraws the row that was selected before, so it gets the
                // black border back.
                notifyDataSetChanged();
            });
        }
    }
}
