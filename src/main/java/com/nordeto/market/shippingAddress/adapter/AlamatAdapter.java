/*
 * Shows a list of AlamatItem entries as rows of the isi_lv_alamat layout in a RecyclerView.
 * onCreateViewHolder inflates a row, and its holder looks up the six text views once.
 * onBindViewHolder then fills those views from the entry at the given position. getItemCount takes
 * the size of the list passed to the constructor; that list is held as given, so edits to it
 * appear only after the RecyclerView is told to refresh.
 */
package com.nordeto.market.shippingAddress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.shippingAddress.model.AlamatItem;

import java.util.List;

public class AlamatAdapter extends RecyclerView.Adapter<AlamatAdapter.AlamatViewHolder> {

    private List<AlamatItem> items;
    private Context _context;

    public AlamatAdapter(List<AlamatItem> items, Context context) {
        this.items = items;
        this._context = context;
    }

    @Override
    public AlamatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so its layout params apply.
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.isi_lv_alamat, parent, false);
        AlamatViewHolder vh = new AlamatViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(AlamatViewHolder holder, int position) {
        holder.tv_title.setText(items.get(position).namaalamat);
        holder.tv_nama.setText(items.get(position).namapenerima);
        holder.tv_alamat.setText(items.get(position).alamat);
        // Joins kecamatan, city and kodepos into one line, for example "Kec", "Town" and "12345"
        // become "Kec, Town 12345"; by Java string concatenation a null field shows as the text
        // "null".
        holder.tv_kec_City_kdPos.setText(items.get(position).kecamatan + ", " + items.get(position).city + " " + items.get(position).kodepos);
        holder.tv_prov.setText(items.get(position).province);
        holder.tv_notelp.setText(items.get(position).phone);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Keeps the row's views so a recycled row is rebound without repeating findViewById.
     */
    public class AlamatViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_nama;
        TextView tv_alamat;
        TextView tv_kec_City_kdPos;
        TextView tv_prov;
        TextView tv_notelp;

        public AlamatViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_nama = itemView.findViewById(R.id.tv_nama);
            tv_alamat = itemView.findViewById(R.id.tv_alamat);
            tv_kec_City_kdPos = itemView.findViewById(R.id.tv_kec_City_kdPos);
            tv_prov = itemView.findViewById(R.id.tv_prov);
            tv_notelp = itemView.findViewById(R.id.tv_notelp);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current place in the adapter, which can
                    // differ from the position it was last bound at.
                    int pos = getAdapterPosition();
                    AlamatItem item = items.get(pos);
                }
            });
        }

    }

}
