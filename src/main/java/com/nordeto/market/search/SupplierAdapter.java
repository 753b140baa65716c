/*
 * Binds a list of suppliers into cards showing each shop name and a picture that Glide loads from
 * baseUrl plus the supplier's pic path. Tapping a card opens TokoActivity with that supplier's id,
 * name, picture and city as extras. setBaseUrl rebinds every row because each image URL depends on
 * it, and the Context kept from onCreateViewHolder is what Glide loads with.
 */
package com.nordeto.market.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.toko.TokoActivity;

import java.util.List;

class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.SupplierViewHolder> {

    /**
     * The caller's list is kept as it is, so changes the caller makes to it show only after a
     * notify call.
     */
    private List<Supplier> suppliers;
    private String baseUrl;
    private Context context;

    public SupplierAdapter(List<Supplier> hs){
        this.suppliers = hs;
    }

    /**
     * Every row's image URL is built from this value, so all rows are rebound.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        notifyDataSetChanged();
    }

    @Override
    public SupplierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for Glide in onBindViewHolder; a holder is always created before it is bound, so
        // this is set by then.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplier, parent, false);
        return new SupplierViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SupplierViewHolder holder, int position) {
        holder.name.setText(suppliers.get(position).nameshop);
        Glide.with(context)
                .load(baseUrl + suppliers.get(position).pic)
                .apply(new RequestOptions().fitCenter().centerCrop())
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        return suppliers.size();
    }

    class SupplierViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cv;
        TextView name;
        ImageView img;

        public SupplierViewHolder(View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.cv_suppliers);
            img = itemView.findViewById(R.id.supplier_pic);
            name = itemView.findViewById(R.id.supplier_name);
            cv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at the moment of the tap, not the
            // position it had when it was bound.
            Supplier supplier = suppliers.get(getAdapterPosition());
            Intent i = new Intent(v.getContext(), TokoActivity.class);
            i.putExtra("code", supplier.idsupp);
            i.putExtra("title", supplier.nameshop);
            i.putExtra("from", "supplier");
            i.putExtra("image", supplier.pic);
            i.putExtra("city", supplier.city);
            // Suppliers whose shop name contains this text also get an idtab extra of "5"; all
            // others get no idtab extra.
            if (supplier.nameshop.contains("KLIK MARKET TOUR & TRAVEL")) {
                i.putExtra("idtab", "5");
            }
            v.getContext().startActivity(i);
        }
    }
}
