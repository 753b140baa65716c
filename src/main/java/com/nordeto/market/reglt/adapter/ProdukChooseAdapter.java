/*
 * Lists DataLtBonus items so the user can tick products and type a quantity for each. Edits are
 * written straight back into the shared item objects. onBindViewHolder adds a section label above
 * promo and normal groups, loads the image with Glide and attaches a per-holder TextWatcher for
 * the quantity. The holder's checkbox click updates the item's pilih flag. getAllData then reads
 * the same list to collect the chosen rows, so it sees whatever the user has entered so far.
 */
package com.nordeto.market.reglt.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.reglt.model.DataLtBonus;

import java.util.ArrayList;
import java.util.List;

public class ProdukChooseAdapter extends RecyclerView.Adapter<ProdukChooseAdapter.ProdukChooseViewHolder> {

    Context _context;
    List<DataLtBonus> dataBeliLts;
    String mbaseurl = "";

    private static final String TAG = "ProdukChooseAdapter";

    public void setMbaseurl(String mbaseurl) {
        this.mbaseurl = mbaseurl;
    }

    public ProdukChooseAdapter(List<DataLtBonus> dataBeliLtList, Context _context,String baseurl) {
        this.dataBeliLts = dataBeliLtList;
        this._context = _context;
        this.mbaseurl = baseurl;
    }

    /**
     * Builds a new list of rows that are both ticked and have a non-zero quantity. The items
     * themselves are the same objects held by the adapter. An item ticked with an empty quantity
     * field (jumlah 0) is left out.
     */
    public List<DataLtBonus> getAllData(){
        List<DataLtBonus> data = new ArrayList<>();
        for(DataLtBonus item : dataBeliLts){
            if(item.pilih && item.jumlah!=0){
                data.add(item);
            }
        }

        return data;
    }


    @Override
    public ProdukChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_produk_choose, parent, false);
        return new ProdukChooseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataBeliLts.size();
    }

    @Override
    public void onBindViewHolder(final ProdukChooseViewHolder holder, int position) {

        DataLtBonus item = dataBeliLts.get(position);
        holder.mCheck.setChecked(item.pilih);

        // A label appears on row 0, and on any promo row whose previous row is not promo. Every
        // other row hides it. The last branch is reached only when position > 0, so position-1 is
        // a valid index. For [promo, promo, normal], row 0 shows "Special Offer" and rows 1 and 2
        // show nothing.
        if(item.is_prodpromo && position == 0){
            holder.mLabelok.setVisibility(View.VISIBLE);
            holder.mLabelok.setText("Special Offer");
        }else{

            if(!item.is_prodpromo && position == 0){
                holder.mLabelok.setVisibility(View.VISIBLE);
                holder.mLabelok.setText("Produk");
            }else{
                if(item.is_prodpromo && !dataBeliLts.get(position-1).is_prodpromo){
                    holder.mLabelok.setVisibility(View.VISIBLE);
                    holder.mLabelok.setText("Special Offer");
                }else{
                    // Holders are recycled, so the label must be hidden explicitly or it would
                    // stay visible from an earlier row.
                    holder.mLabelok.setVisibility(View.GONE);
                }

            }
        }


        holder.t_nama.setText(item.nama);
        Log.d(TAG, "onBindViewHolder: "+mbaseurl + item.image);
        Glide.with(_context)
                .load( mbaseurl+item.image)
                .apply(new RequestOptions().fitCenter().centerCrop())
                .into(holder.i_bonus);
        // The old watcher still points at the previously bound item, so it must be detached before
        // the new one is added. Otherwise typing would update several items at once.
        if (holder.jumlahWatcher != null) {
            holder.t_jumlah.removeTextChangedListener(holder.jumlahWatcher);
        }
        holder.jumlahWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "007" calls setText("7"), which runs this callback again for "7". The
                // cursor is then moved to the end so further typing appends.
                if(s.length()>0) {
                    // strip leading zeros
                    if(s.length()>1 && s.toString().startsWith("0")) {
                        holder.t_jumlah.setText(s.toString().replaceFirst("^0+", ""));
                        holder.t_jumlah.setSelection(holder.t_jumlah.getText().length());
                    }
                    holder.t_jumlah.setError(null);
                    try{
                        // Reads the field's current text rather than s, because the zero stripping
                        // above may have replaced it. Input that is not a number, or is too large
                        // for an int, shows the error and leaves jumlah at its previous value.
                        item.jumlah = Integer.parseInt(holder.t_jumlah.getText().toString());
                    }catch (NumberFormatException e){
                        holder.t_jumlah.setError("Number Format Only");

                    }
                }else{
                    // An emptied field counts as zero, which excludes the item from getAllData.
                    item.jumlah = 0;
                }



            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.t_jumlah.addTextChangedListener(holder.jumlahWatcher);

    }

    /**
     * A non-static inner class, so the click listener can reach the adapter's dataBeliLts list.
     */
    public class ProdukChooseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.harga)
        TextView mHarga;
        @BindView(R.id.jum)
        EditText t_jumlah;
        @BindView(R.id.labelok)
        TextView mLabelok;
        @BindView(R.id.checkBox)
        CheckBox mCheck;
        TextView t_nama;
        ImageView i_bonus;
        TextWatcher jumlahWatcher;

        public ProdukChooseViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the four @BindView fields through the generated binding class.
            // t_nama and i_bonus are looked up by hand below.
            ButterKnife.bind(this, itemView);
            t_nama = itemView.findViewById(R.id.tv_nama);
            i_bonus = itemView.findViewById(R.id.image_bonus);
            mCheck.setOnClickListener(v -> {
                // The model keeps the checked state, because onBindViewHolder restores the
                // checkbox from pilih whenever the holder is reused.
                dataBeliLts.get(getAdapterPosition()).pilih = mCheck.isChecked();
            });

        }
    }
}
