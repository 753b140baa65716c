/*
 * Renders each purchase summary in the history list and opens its detail on tap. The list passed
 * to the constructor is held unchanged, so getItemCount and every bind read it directly;
 * HistoryBeliPINActivity replaces the whole adapter on each load. Tapping a row's card starts
 * HistBuyPinDetailActivity with that row's idcart as the "idcart" extra.
 */
package com.nordeto.market.categories.payment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;

import java.util.List;

public class HistoryBuyPinAdapter extends RecyclerView.Adapter<HistoryBuyPinAdapter.HistoryBuyPinViewHolder> {

    private List<HistBuyPin> histBuyPinItems;
    private Context _context;


    /**
     * Logs the item count. The list must be non-null because size() is called on it here and in
     * getItemCount.
     */
    public HistoryBuyPinAdapter(List<HistBuyPin> histBuyPinItems, Context context) {
        System.out.println("HistBuyPin="+histBuyPinItems.size());
        this.histBuyPinItems = histBuyPinItems;
        this._context = context;
    }


    @Override
    public HistoryBuyPinAdapter.HistoryBuyPinViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.isi_rv_histbuypin, viewGroup, false);
        return new HistoryBuyPinAdapter.HistoryBuyPinViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryBuyPinViewHolder holder, int i) {
        final int position = i;
        // For totalpin "5" and totalpoint "250", the first line reads "5 Code 250 poin berhasil".
        // The fields are concatenated as they are.
        holder.tv_totalpin.setText(histBuyPinItems.get(i).totalpin +" Code "+histBuyPinItems.get(i).totalpoint+" poin berhasil");
        holder.tv_transdate.setText(histBuyPinItems.get(i).transdate);
        holder.tv_totalpinused.setText("Code yang sudah digunakan sejumlah "+histBuyPinItems.get(i).totalpinused+" Code");


        // The listener captures the position at bind time. It stays valid because the list is
        // never changed inside this adapter, only swapped out along with the adapter.
        holder.cv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent idetbuypin = new Intent(v.getContext(), HistBuyPinDetailActivity.class);
                idetbuypin.putExtra("idcart", histBuyPinItems.get(position).idcart);
                System.out.println("idcart from HistoryBuyPinAdapter="+histBuyPinItems.get(position).idcart);
                // Started from the card's context, which is the activity hosting the list.
                v.getContext().startActivity(idetbuypin);

            }
        });
    }

    @Override
    public int getItemCount() {
        return histBuyPinItems.size();
    }

    /**
     * Caches the card and text views, found once per inflated row, so binds do not search the
     * layout again.
     */
    public class HistoryBuyPinViewHolder extends RecyclerView.ViewHolder {
        CardView cv1;
        TextView tv_totalpin, tv_transdate,tv_totalpinused;

        public HistoryBuyPinViewHolder(View itemView) {
            super(itemView);
            cv1 = itemView.findViewById(R.id.cv1);
            tv_totalpin = itemView.findViewById(R.id.tv_totalpin);
            tv_transdate = itemView.findViewById(R.id.tv_transdate);
            tv_totalpinused = itemView.findViewById(R.id.tv_totalpinused);
        }
    }
}
