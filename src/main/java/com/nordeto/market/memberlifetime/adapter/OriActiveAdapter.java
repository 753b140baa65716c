/*
 * Shows one button per OriProduct, labelled with its nama. Tapping a button opens
 * DetailOriActivity with title_tab fixed to "Info" and the product's idtrans as extras. The holder
 * finds its button with findViewById rather than through ButterKnife.
 */
package com.nordeto.market.memberlifetime.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.memberlifetime.DetailOriActivity;
import com.nordeto.market.memberlifetime.model.OriProduct;

import java.util.List;

public class OriActiveAdapter extends RecyclerView.Adapter<OriActiveAdapter.OriActiveViewHolder> {

    private List<OriProduct> orilist;
    private Context _context;
    private String mName;


    public OriActiveAdapter(List<OriProduct> list, Context context, String name) {
        this.orilist = list;
        this._context = context;
        this.mName = name;

    }

    @Override
    public OriActiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lifetime_ori, parent, false);

        return new OriActiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OriActiveViewHolder holder, int position) {

        holder.button.setText(orilist.get(position).nama);
        // The activity is started from the button's own context.
        holder.button.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), DetailOriActivity.class);
            intent.putExtra("title_tab", "Info");
            // idtrans is read from the list at tap time, using the position given at bind time.
            intent.putExtra("idtrans", orilist.get(position).idtrans);
            v.getContext().startActivity(intent);

        });

    }

    @Override
    public int getItemCount() {
        return orilist.size();
    }

    public class OriActiveViewHolder extends RecyclerView.ViewHolder {
        Button button;

        public OriActiveViewHolder(View itemView) {
            super(itemView);
            // btnOri must exist in item_lifetime_ori; otherwise findViewById returns null and
            // binding a row fails.
            button = itemView.findViewById(R.id.btnOri);

        }
    }
}
