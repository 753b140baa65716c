/*
 * Shows a list of DataLtBonus items: each row has a name, a quantity, an image loaded by Glide, an
 * optional price and subtotal, and on some rows a section header. The list, context, image base
 * URL and isConfirm flag are fixed at construction, and isConfirm hides every row's price.
 * onBindViewHolder fills the holder's views from the item at the given position. It also reads the
 * previous item to decide where headers go.
 */
package com.nordeto.market.reglt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.model.DataLtBonus;

import java.util.List;

public class ListRegBonusAdapter extends RecyclerView.Adapter<ListRegBonusAdapter.ListRegBonusViewHolder> {

    List<DataLtBonus> dataBeliLts;
    Context _context;
    private String baseUrl;
    boolean isConfirm;

    public ListRegBonusAdapter(List<DataLtBonus> dataBeliLts, Context _context, String baseUrl, boolean isConfirm) {
        this.dataBeliLts = dataBeliLts;
        this._context = _context;
        this.baseUrl = baseUrl;
        this.isConfirm = isConfirm;
    }

    @Override
    public ListRegBonusAdapter.ListRegBonusViewHolder onCreateViewHolder(ViewGroup
                                                                                 viewGroup, int
                                                                                 viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_confirm_bonus, viewGroup, false);
        return new ListRegBonusAdapter.ListRegBonusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListRegBonusAdapter.ListRegBonusViewHolder holder, int position) {
        final DataLtBonus object = dataBeliLts.get(position);

        // The price shows only when not confirming and the value is non-empty and not the exact
        // string "0". A value like "0.0" is still parsed and shown, and a non-numeric value makes
        // Double.valueOf throw.
        if (object.harga == null || object.harga.isEmpty() || object.harga.equals("0") || isConfirm) {
            holder.mHarga.setVisibility(View.GONE);
        } else {
            holder.mHarga.setText(StringUtils.convertMoney(_context, Double.valueOf(object.harga)));
            holder.mHarga.setVisibility(View.VISIBLE);

        }

        // A zero subtotal hides the field. Every branch here sets visibility because holders are
        // reused for other rows.
        if (object.subtotal == 0l) {
            holder.mSubtotal.setVisibility(View.GONE);
        } else {
            holder.mSubtotal.setText(StringUtils.convertMoney(_context, Double.valueOf(object.subtotal)));
            holder.mSubtotal.setVisibility(View.VISIBLE);

        }

        // Section header shown at the start of the list and where promo items begin
        if (object.is_prodpromo && position == 0) {
            holder.labelok.setVisibility(View.VISIBLE);
            holder.labelok.setText("Special Offer");
        } else if (!object.is_prodpromo && position == 0) {
            holder.labelok.setVisibility(View.VISIBLE);
            holder.labelok.setText("Produk");
        } else if (object.is_prodpromo && !dataBeliLts.get(position - 1).is_prodpromo) {
            // This branch is reached only when position is above 0, so position - 1 is in range.
            // For example, with promo flags [false, false, true, true], row 0 gets "Produk", row 2
            // gets "Special Offer", and rows 1 and 3 get no header. A non-promo row after a promo
            // row gets no header.
            holder.labelok.setVisibility(View.VISIBLE);
            holder.labelok.setText("Special Offer");
        } else {
            holder.labelok.setVisibility(View.GONE);
        }

        holder.t_nama.setText(object.nama);
        // Joining with an empty string hands setText text rather than a number.
        holder.t_jumlah.setText("" + object.jumlah);


        // baseUrl and image are joined directly, with no separator added between them.
        Glide.with(_context).load(baseUrl + object.image)
                .apply(new RequestOptions().fitCenter().centerCrop())
                .into(holder.i_bonus);
    }

    @Override
    public int getItemCount() {
        return dataBeliLts.size();
    }

    public class ListRegBonusViewHolder extends RecyclerView.ViewHolder {
        ImageView i_bonus;
        TextView t_nama, t_jumlah;
        @BindView(R.id.harga)
        TextView mHarga;
        @BindView(R.id.subtotal)
        TextView mSubtotal;
        @BindView(R.id.labelok)
        TextView labelok;

        public ListRegBonusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            t_nama = itemView.findViewById(R.id.nama);
            t_jumlah = itemView.findViewById(R.id.jumlah);
            i_bonus = itemView.findViewById(R.id.image_bonus);
        }
    }
}
