/*
 * Renders LifetimeMemberTab items as cards with a title, an image loaded by Glide and an optional
 * note, and styles each card by whether the item is active. The image URL is mBaseUrl followed by
 * item.image, so setmBaseUrl rebinds every row to reload images with the new prefix. Taps pass the
 * bound item to the listener. Every bind sets the note visibility, colour filter and stroke colour
 * in both branches, so a recycled holder never keeps another item's look.
 */
package com.nordeto.market.memberlifetime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.nordeto.market.R;
import com.nordeto.market.memberlifetime.model.LifetimeMemberTab;

import java.util.List;

public class LifetimeListAdapter extends RecyclerView.Adapter<LifetimeListAdapter.LifetimeListViewHolder> {
    private static final String TAG = "LifetimeListAdapter";
    /**
     * Starts empty, so images bound before setmBaseUrl load from item.image alone.
     */
    private String mBaseUrl = "";

    private List<LifetimeMemberTab> doList;
    private Context context;
    private LifetimeListInterface mListener;

    public LifetimeListAdapter(List<LifetimeMemberTab> doList, Context context, LifetimeListInterface mListener) {
        this.doList = doList;
        this.context = context;
        this.mListener = mListener;
    }

    public void setmBaseUrl(String url) {
        this.mBaseUrl = url;
        // Every row is rebound because each loaded image URL depends on this prefix.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LifetimeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lifetime_member, parent, false);
        return new LifetimeListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LifetimeListViewHolder holder, int position) {
        LifetimeMemberTab item = doList.get(position);
        holder.mTitle.setText(item.displayname);

        // Plain concatenation adds no separator: base "img/" and image "a.png" give "img/a.png",
        // while base "img" would give "imga.png".
        Glide.with(context)
                .load(mBaseUrl + item.image)
                .apply(new RequestOptions().fitCenter().centerCrop())
                .into(holder.mImage);

        holder.itemView.setOnClickListener(v -> {
            if(mListener != null) mListener.onClick(item);
        });

        // The note view shows only for a non-null, non-empty note; otherwise it is hidden so a
        // recycled row loses an earlier note.
        if(item.note != null && !item.note.isEmpty()) {
            holder.mComingSoon.setText(item.note);
            holder.mComingSoon.setVisibility(View.VISIBLE);
        } else {
            holder.mComingSoon.setVisibility(View.GONE);
        }

        if(!item.active) {
            // Inactive cards get a blue-grey stroke; active ones get the accent colour in the
            // other branch.
            holder.mCardView.setStrokeColor( context.getResources().getColor(R.color.material_color_blue_grey_500));

            // inactive items are tinted light gray, except those marked "Coming Soon"
            if(!"Coming Soon".equals(item.note)) {
                // SRC_IN paints every visible pixel light gray, keeping only the image's shape.
                holder.mImage.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
            } else {
                holder.mImage.setColorFilter(null);
            }
        } else {

            // The filter is cleared explicitly because the holder may have been tinted for an
            // inactive item before.
            holder.mImage.setColorFilter(null);
            holder.mCardView.setStrokeColor(context.getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    public int getItemCount() {
        return doList.size();
    }

    public class LifetimeListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImage;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.coming_soon)
        TextView mComingSoon;
        @BindView(R.id.cardView2)
        MaterialCardView mCardView;


        public LifetimeListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface LifetimeListInterface {
        void onClick(LifetimeMemberTab data);
    }
}
