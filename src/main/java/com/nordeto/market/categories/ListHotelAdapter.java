/*
 * Binds hotel entries to recycler rows, each showing the hotel name, a dot-grouped total price, an
 * image loaded with Glide and a star graphic. The adapter keeps the caller's list by reference, so
 * the caller must call a notify method after changing it. The given Context serves both string
 * lookup and image loading. Each view holder finds its four views once per inflated row, and
 * binding then fills them by position.
 */
package com.nordeto.market.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;

import java.util.List;
import java.util.Locale;

public class ListHotelAdapter extends RecyclerView.Adapter<ListHotelAdapter.ListHotelViewHolder> {
    List<ListHotel> data;
    private Context context;

    public ListHotelAdapter(List<ListHotel> datahotel, Context context) {
        this.data = datahotel;
        this.context = context;
    }

    @Override
    public ListHotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listhotel, parent, false);
        return new ListHotelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListHotelViewHolder holder, int position) {
        holder.name.setText(data.get(position).name_hotel);
        // thousands separated by dots
        String total_price = String.format( Locale.US, "%,.0f", Double.valueOf(data.get(position).total_price)).replace(",", ".");
        String priceText = context.getString(R.string.price, total_price);
        holder.minrate.setText(priceText);

        // If the load fails, the error drawable R.mipmap.icon is shown; centerCrop, set after
        // fitCenter, is the transformation that applies.
        Glide.with(context).load(data.get(position).image).apply(
                new RequestOptions()
                        .fitCenter()
                        .centerCrop()
                        .error(R.mipmap.icon)
        ).into(holder.iv_image);

        // Only ratings 1 to 5 set a star image here; any other value leaves bintang empty.
        holder.bintang.setImageDrawable(null);
        // The drawable is cleared just above because holders are reused; without that, a row with
        // an unknown rating would show the stars of the row it last held.
        if (data.get(position).star_rating == 1) {
            holder.bintang.setImageResource(R.drawable.bintang1);
        }
        if (data.get(position).star_rating == 2) {
            holder.bintang.setImageResource(R.drawable.bintang2);
        }
        if (data.get(position).star_rating == 3) {
            holder.bintang.setImageResource(R.drawable.bintang3);
        }
        if (data.get(position).star_rating == 4) {
            holder.bintang.setImageResource(R.drawable.bintang4);
        }
        if (data.get(position).star_rating == 5) {
            holder.bintang.setImageResource(R.drawable.bintang5);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so an item the caller adds is only drawn
        // after it notifies the adapter.
        return data.size();
    }

    /**
     * Each lookup below returns null if item_listhotel lacks the id, and onBindViewHolder would
     * then fail on that field.
     */
    public class ListHotelViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image, bintang;
        TextView name;
        TextView minrate;

        public ListHotelViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            bintang = itemView.findViewById(R.id.bintang);
            name = itemView.findViewById(R.id.con_name);
            minrate = itemView.findViewById(R.id.minrate);

        }
    }
}
