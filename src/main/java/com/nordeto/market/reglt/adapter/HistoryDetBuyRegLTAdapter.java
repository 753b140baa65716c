/*
 * Fills each row of a RecyclerView list with one DetailReg entry: its type and code are always
 * shown, while its BV and price are shown only when those strings are non-empty.
 * onCreateViewHolder inflates the row layout and builds a holder, which binds mBV through
 * ButterKnife and finds the other views by id. onBindViewHolder then writes the item at that
 * position into those views. Tapping a row's card copies that item's code to the clipboard and
 * shows a short toast.
 */
package com.nordeto.market.reglt.adapter;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.model.DetailReg;

import java.util.List;
import java.util.Locale;

public class HistoryDetBuyRegLTAdapter extends RecyclerView.Adapter<HistoryDetBuyRegLTAdapter.HistoryDetBuyRegLTViewHolder> {
    /**
     * The constructor keeps the caller's list itself rather than a copy, so the item count and row
     * contents follow that list.
     */
    private List<DetailReg> histItems;
    private Context _context;

    public HistoryDetBuyRegLTAdapter(List<DetailReg> histItems, Context _context) {
        this.histItems = histItems;
        this._context = _context;
    }

    @Override
    public HistoryDetBuyRegLTAdapter.HistoryDetBuyRegLTViewHolder onCreateViewHolder(ViewGroup
                                                                                             viewGroup, int
                                                                                             viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.isi_rv_histbuyreglt, viewGroup, false);
        return new HistoryDetBuyRegLTAdapter.HistoryDetBuyRegLTViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HistoryDetBuyRegLTViewHolder viewHolder, final int position) {
        final DetailReg histItem = histItems.get(position);
        viewHolder.tipe.setText(histItem.tipe);
        viewHolder.code.setText(histItem.code);
        // Rows are reused, so both branches set visibility explicitly. A non-empty bv must be a
        // numeric string, or Double.valueOf throws NumberFormatException.
        if (histItem.bv == null || histItem.bv.isEmpty()) {
            viewHolder.mBV.setVisibility(View.GONE);
        } else {
            viewHolder.mBV.setText("BV " + StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(histItem
                    .bv)));
            viewHolder.mBV.setVisibility(View.VISIBLE);
        }
        if (histItem.harga == null || histItem.harga.isEmpty()) {
            viewHolder.harga.setVisibility(View.GONE);
        } else {
            viewHolder.harga.setVisibility(View.VISIBLE);
            // US grouping is applied first and commas are then swapped for dots, so a harga of
            // "1500000" becomes "1,500,000" and then "1.500.000". The replace runs over the whole
            // formatted R.string.price text, so any comma in that resource also turns into a dot.
            viewHolder.harga.setText(_context.getString(R.string.price,
                    String.format(Locale.US, "%,.0f", Double.valueOf(histItems.get(position).harga)))
                    .replace(",", "."));
        }

        // Tapping the card copies the code to the clipboard
        viewHolder.cv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before HONEYCOMB only the text-based android.text.ClipboardManager exists. From
                // HONEYCOMB on, the code is wrapped in a plain-text ClipData labeled "Copied to
                // clipboard".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(histItems.get(position).code);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData
                            .newPlainText("Copied to clipboard", histItems.get(position).code);
                    clipboard.setPrimaryClip(clip);
                }

                Toast.makeText(_context,
                        histItems.get(position).code + " Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return histItems.size();
    }

    /**
     * mBV must not be private, because the binding class in this package assigns it directly. cv1,
     * tipe, code and harga are looked up by id after the ButterKnife bind.
     */
    public class HistoryDetBuyRegLTViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bv)
        TextView mBV;
        CardView cv1;
        TextView tipe, code, harga;

        public HistoryDetBuyRegLTViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            cv1 = itemView.findViewById(R.id.cv1);
            tipe = itemView.findViewById(R.id.tipe);
            code = itemView.findViewById(R.id.code);
            harga = itemView.findViewById(R.id.harga);
        }
    }
}
