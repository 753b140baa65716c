/*
 * Renders the individual agent codes of one purchase and copies a code to the clipboard when its
 * card is tapped. The list comes from the detail reply in HistBuyPinDetailActivity and is read
 * directly by every bind. Each row shows the code, its price in Klik Point and its use status,
 * with an empty status shown as "Unused".
 */
package com.nordeto.market.categories.payment;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;

import java.util.List;

public class HistoryDetBuyPoinAdapter extends RecyclerView.Adapter<HistoryDetBuyPoinAdapter.HistoryDetBuyPoinViewHolder>{
    private List<Detail> histItems;
    /**
     * Context used for the clipboard service and the toast; HistBuyPinDetailActivity passes
     * itself.
     */
    private Context _context;


    public HistoryDetBuyPoinAdapter(List<Detail> histItems, Context context) {
        this.histItems = histItems;
        this._context = context;
    }

    @Override
    public HistoryDetBuyPoinAdapter.HistoryDetBuyPoinViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.isi_rv_histdetbuypin, viewGroup, false);
        return new HistoryDetBuyPoinAdapter.HistoryDetBuyPoinViewHolder(v);
    }


    @Override
    public void onBindViewHolder(HistoryDetBuyPoinViewHolder holder, int i) {
        final int position = i;

        holder.tv_codepin.setText(histItems.get(i).codepin);
        // harga is appended as it is, so "100" shows "100 Klik Point".
        holder.tv_harga.setText(histItems.get(i).harga+" Klik Point");

        // An empty status makes the row show "Unused", and any other value is shown verbatim.
        // Calling length() requires status to be non-null.
        if(histItems.get(i).status.length()<1){
            holder.tv_used.setText("Unused");
        }else{
            holder.tv_used.setText(histItems.get(i).status);
        }



        holder.cv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 11 only the text-only android.text.ClipboardManager exists. From API
                // 11 the android.content version takes a ClipData whose label is "Copied to
                // clipboard".
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager)
                            _context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(histItems.get(position).codepin);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                            _context.   getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied to clipboard",
                            histItems.get(position).codepin);
                    clipboard.setPrimaryClip(clip);
                }
                // Confirms the copy by showing the code followed by " Copied to clipboard".
                Toast.makeText(_context, histItems.get(position).codepin +" Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return histItems.size();
    }

    /**
     * Holds the code, price and status views, plus the card that receives taps.
     */
    public class HistoryDetBuyPoinViewHolder extends RecyclerView.ViewHolder {
        TextView tv_codepin, tv_harga,tv_used;
        CardView cv1;

        public HistoryDetBuyPoinViewHolder(View itemView) {
            super(itemView);
            tv_used = itemView.findViewById(R.id.tv_used);
            tv_harga = itemView.findViewById(R.id.tv_harga);
            tv_codepin    = itemView.findViewById(R.id.tv_codepin);
            cv1 = itemView.findViewById(R.id.cv1);
        }
    }
}
