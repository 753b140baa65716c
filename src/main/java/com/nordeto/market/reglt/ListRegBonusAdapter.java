/*
 * Lists bonus items, one row per DataLtBonus, with name, quantity, an image loaded from baseUrl
 * plus the item's image path, and an optional price and subtotal. onBindViewHolder decides for
 * each row whether each price text is shown. The holder gets mHarga and mSubtotal through
 * ButterKnife and its other three views through findViewById. isConfirm is fixed at construction,
 * and when true it hides the unit price on every row.
 */
package com.nordeto.market.reglt;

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
    private String baseUrl;
    List<DataLtBonus> dataBeliLts;
    Context _context;
    /**
     * When true, harga is never shown, whatever its value.
     */
    boolean isConfirm;

    public ListRegBonusAdapter(List<DataLtBonus> dataBeliLts, Context context, String baseUrl, boolean isConfirm) {
        this.dataBeliLts = dataBeliLts;
        _context = context;
        this.baseUrl = baseUrl;
        this.isConfirm = isConfirm;
    }

    @Override
    public ListRegBonusAdapter.ListRegBonusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_confirm_bonus, parent, false);
        return new ListRegBonusAdapter.ListRegBonusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListRegBonusAdapter.ListRegBonusViewHolder holder, int position) {
        final DataLtBonus data = dataBeliLts.get(position);

        // The price shows only when harga is present, not empty, not "0", and the list is not in
        // confirm mode. For example, "25000" shows as money, while "0" or "" hides the view. Any
        // other text must parse as a number, or Double.valueOf throws.
        if (data.harga != null && !data.harga.isEmpty() && !data.harga.equals("0") && !isConfirm)
        {
            holder.mHarga.setText(StringUtils.convertMoney(_context, Double.valueOf(data.harga)));
            holder.mHarga.setVisibility(View.VISIBLE);
        }
        else
        {
            // Rows are recycled, so the view is hidden explicitly to keep an earlier row's price
            // from staying on screen.
            holder.mHarga.setVisibility(View.GONE);
        }
        // A subtotal of zero hides its view, and any other value, negative included, is shown.
        if (data.subtotal != 0)
        {
            holder.mSubtotal.setText(StringUtils.convertMoney(_context, Double.valueOf(data.subtotal)));
            holder.mSubtotal.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mSubtotal.setVisibility(View.GONE);
        }
        holder.t_nama.setText(data.nama);
        // Appending "" turns the count into text; an int passed to setText would be read as a
        // string resource id.
        holder.t_jumlah.setText(data.jumlah + "");
        // The URL is baseUrl and image joined with nothing in between, so any separator must come
        // from one of the two values.
        Glide.with(_context)
                .load(baseUrl + data.image)
                .apply(new RequestOptions().fitCenter().centerCrop())
                .into(holder.i_bonus);
    }

    @Override
    public int getItemCount() {
        return dataBeliLts.size();
    }

    public class ListRegBonusViewHolder extends RecyclerView.ViewHolder{
        TextView t_nama, t_jumlah;
        @BindView(R.id.harga)
        TextView mHarga;
        @BindView(R.id.subtotal)
        TextView mSubtotal;
        ImageView i_bonus;
        public ListRegBonusViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills only the two @BindView fields; the other three views are
            // looked up by id below.
            ButterKnife.bind(this, itemView);

            t_nama = itemView.findViewById(R.id.nama);
            t_jumlah = itemView.findViewById(R.id.jumlah);
            i_bonus = itemView.findViewById(R.id.image_bonus);
        }
    }
}
