/*
 * Shows flight booking history, one card per HistoryPesawatItem. onBindViewHolder writes the
 * booking fields with fixed text prefixes, hides the payment-method line when it is empty and
 * formats the sale price with dot thousands separators. The context captured in onCreateViewHolder
 * serves both the price string and the click handler. The click handler opens
 * BookingDetailActivity for the tapped booking code with request code 1.
 */
package com.nordeto.market.orderHistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.flight.BookingDetailActivity;

import java.util.List;
import java.util.Locale;

public class HistoryPesawatAdapter extends RecyclerView.Adapter<HistoryPesawatAdapter.HistoryPesawatViewHolder> {

    private List<HistoryPesawatItem> items;
    /**
     * Set from the parent view in onCreateViewHolder, which runs before any bind for that holder.
     * The click handler casts it to Activity.
     */
    private Context mcontext;

    public class HistoryPesawatViewHolder extends RecyclerView.ViewHolder{
        TextView isroundtrip;
        TextView codebooking;
        TextView status_booking;
        TextView paymentmethod;
        TextView saleprice;
        TextView transdate;
        TextView status_payment;
        TextView expired_payment;
        CardView cv;

        public HistoryPesawatViewHolder(View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.cv);
            isroundtrip = itemView.findViewById(R.id.isroundtrip);
            codebooking = itemView.findViewById(R.id.codebooking);
            status_booking = itemView.findViewById(R.id.status_booking);
            paymentmethod = itemView.findViewById(R.id.paymentmethod);
            saleprice = itemView.findViewById(R.id.saleprice);
            transdate = itemView.findViewById(R.id.transdate);
            status_payment = itemView.findViewById(R.id.status_payment);
            expired_payment = itemView.findViewById(R.id.expired_payment);

            cv.setOnClickListener((view) -> {
                HistoryPesawatItem item = items.get(getAdapterPosition());

                // The result for request code 1 comes back to the host activity's
                // onActivityResult, not to a fragment. The parent's context must be an Activity,
                // or the cast throws.
                Intent i = new Intent(view.getContext(), BookingDetailActivity.class);
                i.putExtra("code", item.codebooking);
                ((Activity) mcontext).startActivityForResult(i,1);
            });

        }
    }

    public HistoryPesawatAdapter(List<HistoryPesawatItem> items) {
        this.items = items;
    }

    @Override
    public HistoryPesawatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mcontext=parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_pesawat, parent, false);
        return new HistoryPesawatViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryPesawatViewHolder holder, final int i) {

        // Same price format as the order list: "2500000" becomes "2,500,000" under Locale.US, then
        // "2.500.000". Decimals are rounded away, and a null or non-numeric saleprice throws.
        String c = String.format(Locale.US,"%,.0f",Double.valueOf(items.get(i).saleprice)).replace(",",".");
        String val = (mcontext.getString(R.string.price,c));

        HistoryPesawatItem item = items.get(i);
        // Each prefix is fixed text joined to a server value, for example "Penerbangan " plus
        // isroundtrip. A null value prints as "null".
        holder.isroundtrip.setText("Penerbangan " + items.get(i).isroundtrip);
        holder.codebooking.setText(items.get(i).codebooking);
        holder.status_booking.setText("Booking " + items.get(i).status_booking);
        // Both branches set visibility because an earlier row without a payment method may have
        // hidden the line on this recycled holder.
        if (item.paymentmethod == null || item.paymentmethod.isEmpty()){
            holder.paymentmethod.setVisibility(View.GONE);
        }
        else {
            holder.paymentmethod.setVisibility(View.VISIBLE);
            holder.paymentmethod.setText("Payment by " + item.paymentmethod);
        }
        holder.transdate.setText("Booking " + items.get(i).transdate);
        holder.status_payment.setText(items.get(i).status_payment);
        holder.expired_payment.setText("Expired " + items.get(i).expired_payment);
        holder.saleprice.setText(val);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
