/*
 * Lists the registration codes of one history entry, one card per DetailReg, showing type, code
 * and price. Each bound card gets its own click listener that copies that item's code to the
 * system clipboard and confirms with a toast. The adapter keeps the caller's list and context and
 * holds no other state. The list's size is the item count.
 */
package com.nordeto.market.reglt;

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
import com.nordeto.market.reglt.model.DetailReg;

import java.util.List;
import java.util.Locale;

class HistoryDetBuyRegLTAdapter extends RecyclerView.Adapter<HistoryDetBuyRegLTAdapter.HistoryDetBuyRegLTViewHolder>{

    private List<DetailReg> histItems;
    private Context _context;

    public HistoryDetBuyRegLTAdapter(List<DetailReg> histItems, Context context){
        this.histItems = histItems;
        this._context = context;
    }

    @Override
    public HistoryDetBuyRegLTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the row take the parent's layout
        // params, while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isi_rv_histbuyreglt, parent,false);
        return new HistoryDetBuyRegLTViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryDetBuyRegLTViewHolder holder, int position) {
        holder.tipe.setText(histItems.get(position).tipe);
        holder.code.setText(histItems.get(position).code);
        // The price is grouped with US commas and no decimals, then every comma in the resulting
        // text becomes a dot. For example, 1500000 formats as "1,500,000" and ends as "1.500.000"
        // inside the R.string.price text.
        holder.harga.setText(_context.getString(R.string.price, String.format(Locale.US,"%,.0f", Double.valueOf(histItems.get(position).harga))).replace(",", "."));
        // The listener captures the position given to this bind, and the card gets a fresh
        // listener each time it is rebound.
        holder.cv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 11 only the text-only clipboard from android.text exists. Newer
                // versions use ClipData, whose label is the first newPlainText argument.
                if(Build.VERSION.SDK_INT < 11) {
                    ClipboardManager clipboard = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(histItems.get(position).code);
                }
                else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = ClipData.newPlainText("Copied to clipboard", histItems.get(position).code);
                    clipboard.setPrimaryClip(clip);
                }
                // The toast appears on both paths, after the copy.
                Toast.makeText(_context, histItems.get(position).code + " Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return histItems.size();
    }

    public class HistoryDetBuyRegLTViewHolder extends RecyclerView.ViewHolder{
        CardView cv1;
        TextView tipe, code, harga;
        public HistoryDetBuyRegLTViewHolder(View itemView) {
            super(itemView);
            cv1= itemView.findViewById(R.id.cv1);
            tipe = itemView.findViewById(R.id.tipe);
            code = itemView.findViewById(R.id.code);
            harga = itemView.findViewById(R.id.harga);
        }
    }
}
