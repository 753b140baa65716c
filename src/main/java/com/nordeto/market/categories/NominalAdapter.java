/*
 * Lists Nom options as price boxes and keeps at most one of them selected. mSelectedItem stores
 * the selected adapter position, or -1 when nothing is selected. A tap writes the chosen option's
 * codepulsa, nominal and price into static fields of VoGameActivity, where that screen reads the
 * choice. Every row is then redrawn, so only the selected box gets the orange border.
 */
package com.nordeto.market.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;

import java.util.List;

public class NominalAdapter extends RecyclerView.Adapter<NominalAdapter.NominalViewHolder> {
    public int mSelectedItem = -1;
    public List<Nom> nominal;
    Context mContext;
    /**
     * The constructor accepts only a VoGameActivity, but it stores it as a plain Context and uses
     * it only for drawables.
     */
    public NominalAdapter(List<Nom> nominal, VoGameActivity mContext) {

        this.nominal = nominal;
        this.mContext = mContext;
    }

    @Override
    public NominalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_providerprice, parent, false);
        return new NominalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NominalViewHolder holder, int position) {
        holder.keterangan.setText(nominal.get(position).keterangan);
        holder.harga.setText(nominal.get(position).labelprice);
        holder.komisi.setText(nominal.get(position).labelkomisi);
        holder.nominaltxt.setVisibility(View.GONE);
        // Both branches set a background because rows are reused; for example, with item 2
        // selected, row 2 turns orange and a reused row that was orange turns black again.
        if(mSelectedItem == position){
            holder.layoutPrice.setBackground(mContext.getResources().getDrawable(R.drawable.rectangle_line_orange));
        }else{
            holder.layoutPrice.setBackground(mContext.getResources().getDrawable(R.drawable.rectangle_line_black));
        }
    }

    @Override
    public int getItemCount() {
        return nominal.size();
    }

    public class NominalViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout layoutPrice;
        TextView keterangan, nominaltxt;
        TextView harga, komisi;

        public NominalViewHolder(View itemView) {
            super(itemView);
            layoutPrice = itemView.findViewById(R.id.layoutPrice);
            keterangan = itemView.findViewById(R.id.keterangan);
            // keterangan is forced visible and nominaltxt hidden here, and onBindViewHolder hides
            // nominaltxt again on every bind.
            keterangan.setVisibility(View.VISIBLE);
            nominaltxt = itemView.findViewById(R.id.nominal);
            harga = itemView.findViewById(R.id.harga);
            komisi = itemView.findViewById(R.id.komisi);
            nominaltxt.setVisibility(View.GONE);

            // tapping the selected item again clears the selection
            layoutPrice.setOnClickListener(v -> {
                // Deselecting resets only VoGameActivity.nominal to an empty string; codepulsa and
                // price keep the last chosen values.
                if(mSelectedItem == getAdapterPosition()){
                    mSelectedItem = -1;
                    VoGameActivity.nominal = "";
                }else{
                    mSelectedItem = getAdapterPosition();
                    VoGameActivity.codepulsa = nominal.get(getAdapterPosition()).codepulsa;
                    VoGameActivity.nominal = nominal.get(getAdapterPosition()).nominal;
                    VoGameActivity.price = nominal.get(getAdapterPosition()).price;
                }
                // A full refresh is used so the box that was selected before loses its orange
                // border as well.
                notifyDataSetChanged();
            });
        }
    }
}
