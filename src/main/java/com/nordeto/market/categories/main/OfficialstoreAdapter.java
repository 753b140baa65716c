/*
 * Fills a grid with official store tiles, each showing an image loaded from the base URL plus the
 * store's image path. The store list and the base URL are fixed by the constructor. A tap first
 * checks connectivity. If online, it opens the shop screen with the store's id, name, image path,
 * city and base URL; if offline, it shows a short toast.
 */
package com.nordeto.market.categories.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.toko.TokoActivity;

import java.util.List;

public class OfficialstoreAdapter extends RecyclerView.Adapter<OfficialstoreAdapter.OfficialstoreViewHolder>{

    private List<Offstore> ofstore;
    private Context context;
    private String baseUrl;
    private String data;

    public OfficialstoreAdapter(List<Offstore> ofstore, Context context,String baseurl){
        this.ofstore = ofstore;
        this.context = context;
        this.baseUrl = baseurl;
    }

    @Override
    public OfficialstoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_category1, viewGroup, false);
        return new OfficialstoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OfficialstoreViewHolder holder, final int position) {
        holder.text_desc.setText(ofstore.get(position).namedisplay);
        // The name is set and then hidden, so each tile shows only its image.
        holder.text_desc.setVisibility(View.GONE);

        RequestOptions requestOptions = new RequestOptions();
        // The fitted image is cached on disk as a decoded resource. The memory cache stays on,
        // unlike for the menu icons.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .load(baseUrl + ofstore.get(position).image)
                .apply(requestOptions.fitCenter())
                .into(holder.image_category);

        holder.cv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Connectivity is checked when the tile is tapped, not when it is bound. A tile
                // bound while online still refuses if the network drops later.
                if(isNetworkConnected()){
                    Intent intent = new Intent(context, TokoActivity.class);
                    // The listener reads the store at the bound position when tapped. The image
                    // extra carries the raw path, and the base URL is sent separately under
                    // "baseurl".
                    intent.putExtra("code", ofstore.get(position).id);
                    intent.putExtra("from", "supplier");
                    intent.putExtra("title", ofstore.get(position).namedisplay);
                    intent.putExtra("image", ofstore.get(position).image);
                    intent.putExtra("city", ofstore.get(position).city);
                    intent.putExtra("baseurl", baseUrl);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Tidak terdapat koneksi internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true only when an active network exists, is connected or connecting, and is
     * available. With no active network, getActiveNetworkInfo returns null and the result is
     * false.
     */
    public boolean isNetworkConnected()
    {
        ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni=cm.getActiveNetworkInfo();
        if(ni!=null && ni.isConnectedOrConnecting() && ni.isAvailable())
            return true;
        else
            return false;
    }

    @Override
    public int getItemCount() {
        return ofstore.size();
    }

    /**
     * Views are found by id in item_category1. The card takes taps, the image shows the store
     * picture, and the text holds the hidden name.
     */
    public class OfficialstoreViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView text_desc;
        ImageView image_category;

        public OfficialstoreViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv_os);
            image_category = itemView.findViewById(R.id.os_pic);
            text_desc = itemView.findViewById(R.id.os_desc);
        }
    }
}
