/*
 * Binds a list of Category objects to card rows in a RecyclerView. Each row shows the category's
 * title and an image that Glide loads from base_url followed by the category's pic. A tap on the
 * card passes that row's Category to the SubCatListener given to the constructor. The list is kept
 * by reference, and getItemCount and every bind read it directly.
 */
package com.nordeto.market.products;

import android.content.Context;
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
import com.nordeto.market.common.Category;

import java.util.List;

/**
 * Subcategories in the products screen's side drawer. A tapped row hands its Category to the
 * listener.
 */
class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.SubCatViewHolder> {
    private List<Category> categories;
    private Context context;
    private SubCatListener listener;
    /**
     * Read at every bind, so calling setBase_url changes only rows bound after the call; rows
     * already on screen keep their old image until they are rebound.
     */
    private String base_url = "";

    SubCatAdapter(List<Category> categories, Context context, SubCatListener listener) {
        this.categories = categories;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The image URL is this base followed by the category's pic.
     */
    void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    @Override
    public SubCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the layout params from
        // item_subcategory, while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subcategory, parent, false);
        return new SubCatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCatViewHolder holder, int position) {
        Category item = categories.get(position);
        holder.title.setText(item.title);
        // Glide.with(context) ties the request to that context; if the load fails, R.mipmap.icon
        // is shown instead, and fitCenter scales the image to fit inside the view while keeping
        // its aspect ratio.
        Glide.with(context)
                .load(base_url + item.pic)
                .apply(new RequestOptions().fitCenter().error(R.mipmap.icon))
                .into(holder.pic);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class SubCatViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView title;
        ImageView pic;

        SubCatViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv_subcategory);
            title = itemView.findViewById(R.id.subcategory_desc);
            pic = itemView.findViewById(R.id.subcategory_pic);
            // The position is looked up when the tap happens, not when the holder is built,
            // because one holder is reused for many positions as the list scrolls.
            cv.setOnClickListener(view -> listener.onClick(categories.get(getAdapterPosition())));
        }
    }
}
