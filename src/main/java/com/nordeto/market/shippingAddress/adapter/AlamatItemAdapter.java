/*
 * Renders AlamatItem entries in a RecyclerView and forwards taps on a row, its edit icon and its
 * delete icon to an AlamatListener. onBindViewHolder copies the entry's fields into the row. It
 * also sets the tv_isdefault marker and the extra-info line, and installs fresh click handlers
 * each time a row is bound. Each handler skips the call when the listener is null. getAlamatItems
 * exposes the same list the rows are drawn from.
 */
package com.nordeto.market.shippingAddress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.shippingAddress.AlamatListener;
import com.nordeto.market.shippingAddress.model.AlamatItem;

import java.util.List;

public class AlamatItemAdapter extends RecyclerView.Adapter<AlamatItemAdapter.AlamatItemViewHolder> {

    private List<AlamatItem> alamatItems;

    private Context _context;

    private AlamatListener mAlamatListener;

    public AlamatItemAdapter(List<AlamatItem> alamatItems, Context context, AlamatListener mAlamatListener) {
        this.alamatItems = alamatItems;
        this._context = context;
        this.mAlamatListener = mAlamatListener;
    }

    @Override
    public AlamatItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.isi_lv_alamat, parent, false);
        AlamatItemViewHolder vh = new AlamatItemViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(AlamatItemViewHolder holder, int position) {
        String namaalamat = alamatItems.get(position).namaalamat;
        String namapenerima = alamatItems.get(position).namapenerima;
        String alamat = alamatItems.get(position).alamat;
        // Builds the second address line, for example kecamatan "Kec", city "Town" and kodepos
        // "12345" give "Kec, Town 12345".
        String kecCityKdPos = alamatItems.get(position).kecamatan + ", " + alamatItems.get(position).city + " " + alamatItems.get(position).kodepos;
        String province = alamatItems.get(position).province;
        String phone = alamatItems.get(position).phone;
        String info = alamatItems.get(position).info;
        String id = alamatItems.get(position).id;


        holder.tv_title.setText(namaalamat);
        holder.tv_nama.setText(namapenerima);
        holder.tv_alamat.setText(alamat);
        holder.tv_kec_City_kdPos.setText(kecCityKdPos);
        holder.tv_prov.setText(province);
        holder.tv_notelp.setText(phone);

        // Only isdefault equal to 1 shows the alamatUtama marker, and 0 or any other number hides
        // it. Both branches set visibility because a recycled holder keeps whatever state its
        // previous row left.
        if (alamatItems.get(position).isdefault == 1){
            holder.tv_isdefault.setVisibility(View.VISIBLE);
        } else {
            holder.tv_isdefault.setVisibility(View.GONE);
        }

        // Info of one character or less counts as absent and clears the line, while "ab" becomes
        // "Info Tambahan : ab". The clearing stops a recycled row from showing another entry's
        // info.
        if (info.length() > 1){
            holder.tv_info.setText("Info Tambahan : " + info);
        } else {
            holder.tv_info.setText("");
        }

        // Each lambda captures the bound position and looks the entry up again when tapped,
        // passing the whole AlamatItem to the listener.
        holder.hapus.setOnClickListener(view -> {
            if (mAlamatListener != null){
                mAlamatListener.onDelete(alamatItems.get(position));
            }
        });

        holder.edit.setOnClickListener(view -> {
            if (mAlamatListener != null){
                mAlamatListener.onEdit(alamatItems.get(position));
            }
        });

        holder.itemView.setOnClickListener(view -> {
            if (mAlamatListener != null){
                mAlamatListener.onClick(alamatItems.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return alamatItems.size();
    }

    /**
     * Returns the adapter's own list, the one given to the constructor, so callers see and can
     * change the data the rows are drawn from.
     */
    public List<AlamatItem> getAlamatItems() {
        return alamatItems;
    }


    /**
     * Looks every row view up once; tv_isdefault is the alamatUtama view toggled during binding.
     */
    class AlamatItemViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title, tv_nama, tv_alamat, tv_kec_City_kdPos, tv_prov, tv_notelp, tv_info, tv_isdefault;
        ImageView edit, hapus;

        public AlamatItemViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_nama = itemView.findViewById(R.id.tv_nama);
            tv_alamat = itemView.findViewById(R.id.tv_alamat);
            tv_kec_City_kdPos = itemView.findViewById(R.id.tv_kec_City_kdPos);
            tv_prov = itemView.findViewById(R.id.tv_prov);
            tv_notelp = itemView.findViewById(R.id.tv_notelp);
            edit = itemView.findViewById(R.id.edit);
            hapus = itemView.findViewById(R.id.hapus);
            tv_info = itemView.findViewById(R.id.tv_info);
            tv_isdefault = itemView.findViewById(R.id.alamatUtama);

        }
    }
}
