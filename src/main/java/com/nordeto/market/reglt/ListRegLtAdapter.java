/*
 * Lists the register-code lines of a purchase, one row per DataBeliLt, showing its type, its
 * quantity and, when non-zero, its BV. The holder gets the BV view through ButterKnife and the
 * other two views through findViewById.
 */
package com.nordeto.market.reglt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.model.DataBeliLt;

import java.util.List;

class ListRegLtAdapter extends RecyclerView.Adapter<ListRegLtAdapter.ListRegLtViewHolder> {
    private Context _context;
    private List<DataBeliLt> dataBeliLts;

    public ListRegLtAdapter(Context context, List<DataBeliLt> dataBeliLts) {
        this.dataBeliLts = dataBeliLts;
        _context = context;
    }

    @Override
    public ListRegLtAdapter.ListRegLtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_confirm_reglt, parent, false);
        return new ListRegLtAdapter.ListRegLtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListRegLtAdapter.ListRegLtViewHolder holder, int position) {
        final DataBeliLt data = dataBeliLts.get(position);

        holder.t_nama.setText(data.tipe);
        // The "" turns the int into text, because setText(int) would look the number up as a
        // resource id.
        holder.t_jumlah.setText(data.jumlah + "");
        // A BV of zero hides the view, and hiding it explicitly stops a recycled row from keeping
        // an earlier BV. Any non-zero value is shown as "BV " followed by the amount formatted by
        // convertMoneyWithoutRp.
        if (data.bv != 0)
        {
            holder.mBV.setText("BV " + StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(data.bv)));
            holder.mBV.setVisibility(View.VISIBLE);
        }
        else
            holder.mBV.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataBeliLts.size();
    }

    public class ListRegLtViewHolder extends RecyclerView.ViewHolder{
        TextView t_nama, t_jumlah;
        @BindView(R.id.bv)
        TextView mBV;
        public ListRegLtViewHolder(View itemView) {
            super(itemView);
            // Fills only mBV; t_nama and t_jumlah are looked up by id afterwards.
            ButterKnife.bind(this, itemView);
            t_nama = itemView.findViewById(R.id.nama);
            t_jumlah = itemView.findViewById(R.id.jumlah);
        }
    }
}
