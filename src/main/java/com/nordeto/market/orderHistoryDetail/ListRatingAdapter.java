/*
 * Shows one card per RatingList entry, with the product image, namaproduk, keterangan and current
 * star rating. Tapping a card opens AddOrEditRatingActivity for that product, or, when the entry's
 * dataexp is true, only shows its msg as a long toast. The edit screen is started for result with
 * request code 1 on the hosting activity, and the cart id it receives comes from RatingActivity's
 * static idcart rather than from the row.
 */
package com.nordeto.market.orderHistoryDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.RestGenerator;

import java.util.List;

public class ListRatingAdapter extends RecyclerView.Adapter<ListRatingAdapter.ListRatingViewHolder> {
    List<RatingList> data;
    private Context context;
    /**
     * Read once, when the adapter is created; each image URL is this value with the entry's image
     * appended.
     */
    String BaseUrl = RestGenerator.BaseUrl;

    public ListRatingAdapter(List<RatingList> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public class ListRatingViewHolder extends RecyclerView.ViewHolder {
        CardView cv1;
        ImageView iv_prod;
        RatingBar rating;
        TextView tv_title, tv_ket;

        public ListRatingViewHolder(View itemView) {
            super(itemView);
            cv1 = itemView.findViewById(R.id.cv1);
            iv_prod = itemView.findViewById(R.id.iv_prod);
            rating = itemView.findViewById(R.id.ratingBar);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_ket = itemView.findViewById(R.id.tv_ket);

        }
    }

    @Override
    public ListRatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listrating, parent, false);

        return new ListRatingViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ListRatingViewHolder holder, int position) {


        // An empty rating string shows zero stars; otherwise it must parse as a float, e.g. "4.5",
        // and it must not be null.
        if (data.get(position).rating.length() > 0) {
            holder.rating.setRating(Float.parseFloat(data.get(position).rating));
        }else {
            holder.rating.setRating(0);
        }
        // If loading fails, the app icon from R.mipmap.icon is shown instead of the product image.
        Glide.with(context).load(BaseUrl+data.get(position).image)
                .apply(new RequestOptions().fitCenter().centerCrop().error(R.mipmap.icon)).
                into(holder.iv_prod);

        holder.tv_ket.setText(data.get(position).keterangan);
        holder.tv_title.setText(data.get(position).namaproduk);

        // A new listener is attached on every bind; it captures the bound position and reads that
        // entry only when the card is clicked.
        holder.cv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.get(position).dataexp) {
                    Toast.makeText(context, data.get(position).msg, Toast.LENGTH_LONG).show();
                }else {
                    // The request below casts context to Activity, so this adapter must be built
                    // with an Activity context; RatingActivity reloads its list when request code
                    // 1 returns.
                    Intent inl = new Intent(context, AddOrEditRatingActivity.class);
                    inl.putExtra("idproddet", data.get(position).idproddet);
                    inl.putExtra("idproduct", data.get(position).idproduct);
                    inl.putExtra("manage_by", data.get(position).manage_by);
                    // Taken from RatingActivity's static field, which RatingActivity sets from its
                    // launching intent before it loads this list.
                    inl.putExtra("idcart", RatingActivity.idcart);
                    ((Activity)context).startActivityForResult(inl, 1);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
