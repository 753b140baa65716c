/*
 * Renders AlamatItem entries whose rows, unlike AlamatItemAdapter's, also carry a pilihalamat
 * checkbox and an alamatStokist marker. Binding fills the text, the alamatUtama marker and the
 * info line. It also hides the edit and delete icons on entries whose is_default_alamat_stokis is
 * 1. Taps flow to an AlamatListener: the icons call onDelete and onEdit, while a row tap or
 * ticking the box calls onClick. The listener's setHideCheckAlamat decides whether the checkbox is
 * hidden.
 */
package com.nordeto.market.shippingAddress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.shippingAddress.AlamatListener;
import com.nordeto.market.shippingAddress.model.AlamatItem;

import java.util.List;

public class AlamatItemRegisterAdapter extends RecyclerView.Adapter<AlamatItemRegisterAdapter.AlamatItemViewHolder> {

    private List<AlamatItem> alamatItems;

    private Context _context;

    private AlamatListener mAlamatListener;

    public AlamatItemRegisterAdapter(List<AlamatItem> alamatItems, Context context, AlamatListener mAlamatListener) {
        this.alamatItems = alamatItems;
        this._context = context;
        this.mAlamatListener = mAlamatListener;
    }

    @Override
    public AlamatItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.isi_lv_alamat_register, parent, false);
        AlamatItemViewHolder vh = new AlamatItemViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(AlamatItemViewHolder holder, int position) {
        AlamatItem item = alamatItems.get(position);
        String namaalamat = alamatItems.get(position).namaalamat;
        String namapenerima = alamatItems.get(position).namapenerima;
        String alamat = alamatItems.get(position).alamat;
        // For example kecamatan "Kec", city "Town" and kodepos "12345" give "Kec, Town 12345".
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

        if (alamatItems.get(position).isdefault == 1){
            holder.tv_isdefault.setVisibility(View.VISIBLE);
        } else {
            holder.tv_isdefault.setVisibility(View.GONE);
        }

        // One character or less clears the line, and "ab" shows "Info Tambahan : ab".
        if (info.length() > 1){
            holder.tv_info.setText("Info Tambahan : " + info);
        } else {
            holder.tv_info.setText("");
        }

        // When is_default_alamat_stokis is 1, the row shows alamatStokist and hides both icons, so
        // the entry cannot be edited or deleted from here. Any other value restores the icons,
        // which a recycled row needs.
        if (item.is_default_alamat_stokis == 1){
            holder.alamatStokist.setVisibility(View.VISIBLE);
            holder.edit.setVisibility(View.GONE);
            holder.hapus.setVisibility(View.GONE);
        } else {
            holder.alamatStokist.setVisibility(View.GONE);
            holder.edit.setVisibility(View.VISIBLE);
            holder.hapus.setVisibility(View.VISIBLE);
        }

        // This call needs a non-null listener, unlike the click handlers below, which check for
        // null first.
        if (mAlamatListener.setHideCheckAlamat()){
            holder.mPilihAlamat.setVisibility(View.GONE);
        }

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
            // A row tap ticks the checkbox first, so the visible tick matches the entry reported
            // to onClick.
            holder.mPilihAlamat.setChecked(true);
            if (mAlamatListener != null){
                mAlamatListener.onClick(alamatItems.get(position));
            }
        });

        // The checkbox toggles before its click listener runs, so isChecked is already the new
        // state, and unticking reports nothing.
        holder.mPilihAlamat.setOnClickListener(view -> {
            if (holder.mPilihAlamat.isChecked()){
                if (mAlamatListener != null){
                    mAlamatListener.onClick(alamatItems.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return alamatItems.size();
    }

    public List<AlamatItem> getAlamatItems() {
        return alamatItems;
    }


    class AlamatItemViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title, tv_nama, tv_alamat, tv_kec_City_kdPos, tv_prov, tv_notelp, tv_info, tv_isdefault, alamatStokist;
        ImageView edit, hapus;

        @BindView(R.id.pilihalamat)
        CheckBox mPilihAlamat;

        public AlamatItemViewHolder(View itemView) {
            super(itemView);

            // ButterKnife.bind fills mPilihAlamat through the matching ViewBinding class; the
            // other views are looked up by hand below.
            ButterKnife.bind(this, itemView);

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
            // alamatStokist is the marker toggled by is_default_alamat_stokis in onBindViewHolder.
            alamatStokist = itemView.findViewById(R.id.alamatStokist);

        }
    }
}
