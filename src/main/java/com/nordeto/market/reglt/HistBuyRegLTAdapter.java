/*
 * Shows a list of purchase-history entries, one card per HistBuyRegLT item. onCreateViewHolder
 * inflates the row layout, and the holder gets mBayar through ButterKnife and finds the rest of
 * its views by id. onBindViewHolder copies the item's fields into those views. A tap on the card
 * opens HistBuyRegLTDetailActivity with the item's id and the tab title, which the detail screen
 * reads back as its extras.
 */
package com.nordeto.market.reglt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.reglt.model.HistBuyRegLT;

import java.util.List;
import java.util.Locale;

/**
 * Recyclerview Hist Buy Reg PIn Adapter List
 */

class HistBuyRegLTAdapter extends RecyclerView.Adapter<HistBuyRegLTAdapter.HistBuyRegLTViewHolder> {
    private List<HistBuyRegLT> histItems;
    /**
     * Appended after the quantity in each row and passed to the detail screen, where it becomes
     * part of the title.
     */
    private String title_tab;
    private Context _context;

    public HistBuyRegLTAdapter(List<HistBuyRegLT> histItems, Context context, String title_tab) {
        this.histItems = histItems;
        this._context = context;
        this.title_tab = title_tab;
    }

    public class HistBuyRegLTViewHolder extends RecyclerView.ViewHolder {
        TextView tot_qty;
        TextView grandtotal;
        TextView tgl_beli;
        TextView status_send;
        TextView code;
        TextView statusTrans;
        CardView cv1;
        @BindView(R.id.metodebayar)
        TextView mBayar;

        public HistBuyRegLTViewHolder(View view) {
            super(view);
            // Fills mBayar through its ButterKnife binding; the other views are found by id below.
            ButterKnife.bind(this, view);
            cv1 = view.findViewById(R.id.cv1);
            tot_qty = view.findViewById(R.id.tot_qty);
            grandtotal = view.findViewById(R.id.grandtotal);
            tgl_beli = view.findViewById(R.id.tgl_beli);
            status_send = view.findViewById(R.id.status_send);
            code = view.findViewById(R.id.code);
            statusTrans = view.findViewById(R.id.statustransaksi);

        }
    }

    @Override
    public HistBuyRegLTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.isi_rv_histbuyreg, parent, false);
        return new HistBuyRegLTViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HistBuyRegLTViewHolder holder, final int position) {
        holder.mBayar.setText(histItems.get(position).typepayment);
        holder.tot_qty.setText(histItems.get(position).tot_qty + " " + title_tab);
        // Formats the amount with US grouping and no decimals, then swaps commas for dots, so
        // 1500000 becomes "1,500,000" and then "1.500.000"; the replace also changes any comma in
        // the price string.
        holder.grandtotal.setText(_context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(histItems.get(position).grandtotal_rp))).replace(",", "."));
        holder.tgl_beli.setText(histItems.get(position).tgl_beli);
        holder.status_send.setText(histItems.get(position).status_send);
        holder.code.setText(histItems.get(position).code);
        // A null status clears the view's text.
        if (histItems.get(position).statustrans!=null)
            holder.statusTrans.setText(histItems.get(position).statustrans);
        else
            holder.statusTrans.setText("");

        holder.cv1.setOnClickListener((view) -> {
            Intent Pins = new Intent(view.getContext(), HistBuyRegLTDetailActivity.class);
            // The keys "id" and "titleTab" must match what HistBuyRegLTDetailActivity.onCreate
            // reads.
            Pins.putExtra("id", histItems.get(position).id);
            Pins.putExtra("titleTab", title_tab);
            view.getContext().startActivity(Pins);
        });
    }

    @Override
    public int getItemCount() {
        return histItems.size();
    }

}
