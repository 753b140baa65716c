/*
 * Shows one button per OriProduct. A tap opens LifetimeOriProdActivity with the adapter-wide name,
 * order type, tab id and LifetimeIDItem list, plus the tapped product's nama and id_paket. The
 * LifetimeIDItem list is turned into a JSON string with Gson so it can travel as a string extra.
 */
package com.nordeto.market.memberlifetime.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.memberlifetime.LifetimeOriProdActivity;
import com.nordeto.market.memberlifetime.model.LifetimeIDItem;
import com.nordeto.market.memberlifetime.model.OriProduct;

import java.util.List;

public class OriAvailableAdapter extends RecyclerView.Adapter<OriAvailableAdapter.OriAvailableViewHolder> {

    private List<OriProduct> orilist;
    private Context _context;
    /**
     * name, tipeOrder and idTab come from the constructor and are sent unchanged on every tap;
     * only title_tab and idpaket differ per product.
     */
    private String mName, tipeOrder, idTab, titleTab;
    private List<LifetimeIDItem> data_lifetime;

    public OriAvailableAdapter(List<OriProduct> orilist, Context context, String name, String tipeOrder, String idTab, String title, List<LifetimeIDItem> data_lifetime) {
        this.orilist = orilist;
        this._context = context;
        this.mName = name;
        this.tipeOrder = tipeOrder;
        this.idTab = idTab;
        this.titleTab = title;
        this.data_lifetime = data_lifetime;
    }

    @Override
    public OriAvailableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lifetime_ori, parent, false);
        return new OriAvailableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OriAvailableViewHolder holder, int position) {

        holder.button.setText(orilist.get(position).nama);
        holder.button.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), LifetimeOriProdActivity.class);
            // A new JSON string of the whole list is built on each tap, so it reflects the list's
            // contents at that moment.
            intent.putExtra("data_lifetime", new Gson().toJson( data_lifetime));
            intent.putExtra("name", this.mName);
            intent.putExtra("tipe_order", this.tipeOrder);
            intent.putExtra("id", this.idTab);
            // The tab title sent is the product's nama, the same text shown on the button.
            intent.putExtra("title_tab", orilist.get(position).nama);
            intent.putExtra("idpaket", orilist.get(position).id_paket);
            v.getContext().startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        return orilist.size();
    }

    public class OriAvailableViewHolder extends RecyclerView.ViewHolder {
        Button button;

        public OriAvailableViewHolder( View itemView) {
            super(itemView);
            // btnOri must exist in item_lifetime_ori, or button stays null and the bind step
            // fails.
            button = itemView.findViewById(R.id.btnOri);
        }
    }
}
