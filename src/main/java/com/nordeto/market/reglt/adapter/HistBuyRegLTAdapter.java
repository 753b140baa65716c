/*
 * Lists past registration purchases, one card per HistBuyRegLT, showing payment type, quantity,
 * grand total, date, shipping status, code and transaction status. Tapping a card opens
 * HistBuyRegLTDetailActivity for that purchase's id, passing the tab title along.
 */
package com.nordeto.market.reglt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.reglt.HistBuyRegLTDetailActivity;
import com.nordeto.market.reglt.model.HistBuyRegLT;

import java.util.List;
import java.util.Locale;

public class HistBuyRegLTAdapter extends RecyclerView.Adapter<HistBuyRegLTAdapter.HistBuyRegLTViewHolder> {

    private Context _context;
    /**
     * Appended after each row's quantity as its unit label and passed to the detail screen.
     */
    private String title_tab;
    private List<HistBuyRegLT> histItems;
    public HistBuyRegLTAdapter(List<HistBuyRegLT> histItems,Context context,String title_tab){
        this.histItems=histItems;
        _context=context;
        this.title_tab=title_tab;
    }
    public class HistBuyRegLTViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.metodebayar)
        TextView mBayar;

        CardView cv1;
        TextView tot_qty;
        TextView grandtotal;
        TextView tgl_beli;
        TextView status_send;
        TextView code;
        TextView statusTrans;

        /**
         * Only mBayar is filled by ButterKnife.bind; the other views are looked up by id right
         * after it.
         */
        public HistBuyRegLTViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            cv1=itemView.findViewById(R.id.cv1);
            tot_qty=itemView.findViewById(R.id.tot_qty);
            grandtotal=itemView.findViewById(R.id.grandtotal);
            tgl_beli=itemView.findViewById(R.id.tgl_beli);
            status_send=itemView.findViewById(R.id.status_send);
            code=itemView.findViewById(R.id.code);
            statusTrans=itemView.findViewById(R.id.statustransaksi);
        }
    }

    @NonNull
    @Override
    public HistBuyRegLTViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.isi_rv_histbuyreg,parent,false);
        return new HistBuyRegLTViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final HistBuyRegLTViewHolder holder, final int position) {

        holder.mBayar.setText(histItems.get(position).typepayment);
        holder.tot_qty.setText(histItems.get(position).tot_qty + " "+title_tab);
        // Example: a grandtotal_rp of 1500000 is formatted with US grouping as "1,500,000", then
        // commas become dots, giving "1.500.000" inside the R.string.price pattern.
        holder.grandtotal.setText(_context.getString(R.string.price, String.format(Locale.US,"%,.0f",Double.valueOf(histItems.get(position).grandtotal_rp))).replace(",","."));
        holder.tgl_beli.setText(histItems.get(position).tgl_beli);
        holder.status_send.setText(histItems.get(position).status_send);
        holder.code.setText(histItems.get(position).code);

        // A null statustrans clears the text the view already had.
        if(histItems.get(position).statustrans!=null)
            holder.statusTrans.setText(histItems.get(position).statustrans);
        else
            holder.statusTrans.setText("");

        holder.cv1.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, so the right item
            // opens after inserts or removals; NO_POSITION means the row has no current position,
            // and the click is ignored.
            int pos=holder.getAdapterPosition();
            if(pos==RecyclerView.NO_POSITION)
                return;
            Intent intent=new Intent(v.getContext(), HistBuyRegLTDetailActivity.class);
            // The detail screen receives the purchase id under "id" and the tab title under
            // "titleTab".
            intent.putExtra("id", histItems.get(pos).id);
            intent.putExtra("titleTab",title_tab);
            v.getContext().startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        // Every history item gets a row; there is no filtering.
        return histItems.size();
    }

}
