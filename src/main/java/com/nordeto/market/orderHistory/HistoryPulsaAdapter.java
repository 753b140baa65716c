/*
 * Shows HistoryPulsaItem rows as cards. Status, phone number, nominal and price labels, date and
 * provider name are set as received, and Glide loads the provider logo. Tapping a card opens
 * HistoryDetailListrikActivity with the item's code.
 */
package com.nordeto.market.orderHistory;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.market.R;
import com.nordeto.market.orderHistoryDetail.HistoryDetailListrikActivity;

import java.util.List;

public class HistoryPulsaAdapter extends RecyclerView.Adapter<HistoryPulsaAdapter.HistoryPulsaViewHolder> {

    /**
     * Joined to logoprovider by plain concatenation, for example a base ending in "/" plus
     * "logo.png". Any separator must come from one of the two values.
     */
    private String baseurl;
    private List<HistoryPulsaItem> items;
    /**
     * Captured from the parent in onCreateViewHolder and used as Glide's context, which ties image
     * loads to that context's lifecycle.
     */
    private Context mcontext;


    class HistoryPulsaViewHolder extends RecyclerView.ViewHolder {

        TextView status, phone, nominal, date, price, statusBayar,namaProvider;
        ImageView logoprovider;
        CardView cv;

        public HistoryPulsaViewHolder(View itemView) {
            super(itemView);

            nominal = itemView.findViewById(R.id.nominal);
            phone = itemView.findViewById(R.id.phone);
            date = itemView.findViewById(R.id.date_voucher);
            price = itemView.findViewById(R.id.price);
            status = itemView.findViewById(R.id.status);
            namaProvider = itemView.findViewById(R.id.namaprovider);
            logoprovider = itemView.findViewById(R.id.logoprovider);
            cv = itemView.findViewById(R.id.cv_hist_pulsa);

            cv.setOnClickListener((view) -> {
                // Reads the item at the holder's current adapter position when tapped, not the
                // position it was bound at.
                HistoryPulsaItem item = items.get(getAdapterPosition());

                Intent i = new Intent(view.getContext(), HistoryDetailListrikActivity.class);
                i.putExtra("code", item.code);
                view.getContext().startActivity(i);
            });

        }
    }

    public HistoryPulsaAdapter(List<HistoryPulsaItem> items, String baseurl) {
        this.items = items;
        this.baseurl = baseurl;
    }

    @Override
    public HistoryPulsaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mcontext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_pulsa, parent, false);
        return new HistoryPulsaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryPulsaViewHolder holder, final int i) {
        holder.status.setText(items.get(i).status);
        holder.phone.setText(items.get(i).nohp);
        holder.nominal.setText(items.get(i).labelnominal);
        holder.date.setText(items.get(i).datetrans);
        // Price and nominal arrive as ready labels, so no number formatting happens here, unlike
        // in the other history adapters.
        holder.price.setText(items.get(i).labelprice);
        holder.namaProvider.setText(items.get(i).namaprovider);
        // Loading into the same ImageView replaces any earlier Glide request, so a recycled card
        // does not go on to show the previous row's logo.
        Glide.with(mcontext).load(baseurl + items.get(i).logoprovider).into(holder.logoprovider);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
