/*
 * RecyclerView adapter that renders ListRating entries into isi_cv_rating rows. onBindViewHolder
 * fills the user and date, then a second line chosen by the from mode, then the variant and
 * description. It also loads a Glide product image from baseUrl plus imageprod and sets a star
 * rating parsed from score_rating. The from value also caps the row count in getItemCount.
 */
package com.nordeto.market.detailProduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;

import java.util.List;

public class ListRatingItemAdapter extends RecyclerView.Adapter<ListRatingItemAdapter.ListRatingItemViewHolder> {

    List<ListRating> data;

    private Context context;

    String baseUrl;
    /**
     * This mode comes from the caller: 18 makes the second line show the product name, 0 limits
     * the list to two rows, and any other value shows the shop name and all rows.
     */
    int from;
    String idproduct;

    public ListRatingItemAdapter(List<ListRating> list, Context context, int from, String idproduct, String baseUrl){
        this.data = list;
        this.context = context;
        this.from = from;
        this.idproduct = idproduct;
        this.baseUrl = baseUrl;
    }

    @NonNull
    @Override
    public ListRatingItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isi_cv_rating, parent, false);
            return new ListRatingItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ListRatingItemViewHolder holder, int position) {
        // For example, username_rating "u1" and tgl_rating "t1" display as "u1 - t1".
        holder.tv_user.setText(data.get(position).username_rating+" - "+data.get(position).tgl_rating);
        if(from==18){
            holder.tv_toko.setText(data.get(position).name_product);
        }else {
            holder.tv_toko.setText(data.get(position).nama_toko);
            holder.L_utama.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        holder.tv_varian.setText(data.get(position).variant);
        holder.tv_ket.setText(data.get(position).keterangan_rating);


        // Images are cropped to fill the view, and R.mipmap.icon is shown when loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .centerCrop()
                .error(R.mipmap.icon);
        Glide.with(context).load(baseUrl+data.get(position).imageprod).apply(requestOptions)
                .into(holder.iv_produk);

        // score_rating must be a numeric string such as "4.5", because Float.parseFloat throws on
        // non-numeric text or null, which would stop the bind.
        float score = Float.parseFloat(data.get(position).score_rating);
        holder.ratingBar.setRating(score);
    }

    @Override
    public int getItemCount() {
        // mode 0 shows at most two ratings
        if(from==0){
            // For example, five ratings in mode 0 give 2 rows, while one rating gives 1 row.
            return Math.min(data.size(), 2);
        }
        return data.size();
    }

    /**
     * Holds each row's views, looked up once when the row is inflated, so binding does not search
     * the layout again.
     */
    public class ListRatingItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_user;
        TextView tv_toko;
        LinearLayout L_utama;
        TextView tv_varian;
        TextView tv_ket;
        ImageView iv_produk;
        RatingBar ratingBar;
        public ListRatingItemViewHolder(@NonNull View itemView) {

            super(itemView);
            L_utama = itemView.findViewById(R.id.L_utama);
            iv_produk = itemView.findViewById(R.id.iv_produk);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            tv_user = itemView.findViewById(R.id.tv_user);
            tv_toko = itemView.findViewById(R.id.tv_toko);
            tv_varian = itemView.findViewById(R.id.tv_varian);
            tv_ket = itemView.findViewById(R.id.tv_ket);

        }
    }

}
