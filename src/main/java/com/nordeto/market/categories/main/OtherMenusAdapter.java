/*
 * Shows image tiles taken from local drawable resources. Tapping a tile opens the products screen
 * with that tile's title. Each holder sets its click listener once and looks up the entry at its
 * current adapter position when tapped, so recycled holders open the right item.
 */
package com.nordeto.market.categories.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.products.ProductsActivity;

import java.util.List;

public class OtherMenusAdapter extends RecyclerView.Adapter<OtherMenusAdapter.OtherMenusViewHolder> {
    List<OtherMenus> menus;
    Context _context;

    /**
     * Both constructors work, because clicks use the tapped view's context and never _context.
     */
    public OtherMenusAdapter(List<OtherMenus> menus) {
        this.menus = menus;
    }

    public OtherMenusAdapter(List<OtherMenus> menus,Context context) {
        this.menus = menus;
        _context = context;
    }

    @Override
    public OtherMenusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_othermenus, viewGroup, false);
        return new OtherMenusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OtherMenusViewHolder holder, final int position) {
        holder.image.setImageResource(menus.get(position).pic);
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    class OtherMenusViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public OtherMenusViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.othermenus);
            // The inner class reads the adapter's menus list directly, so each tap sees the list
            // as it is at that moment. Only the title is sent, with no code or type extra.
            image.setOnClickListener((v)->{
                OtherMenus other = menus.get(getAdapterPosition());

                Intent intent = new Intent(v.getContext(), ProductsActivity.class);
                intent.putExtra("title", other.title);
                v.getContext().startActivity(intent);
            });
        }
    }
}
