/*
 * Renders provider choices for a dropdown, with the provider code as text and an optional logo
 * loaded by Glide from a base URL plus the item's logo path. The adapter keeps its own list
 * reference and reads items and count from it. Both the closed view and the dropdown rows share
 * the same layout and binding steps. setBaseUrl is meant to be called once the URL is known, and
 * it triggers a redraw so the logos reload.
 */
package com.nordeto.market.categories.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.nordeto.market.R;
import com.nordeto.market.categories.payment.common.ProviderBalance;

import java.util.List;

public class ProviderArrayAdapter extends ArrayAdapter<ProviderBalance> {

    private Context _context;
    private List<ProviderBalance> mList;
    private String baseUrl;

    public ProviderArrayAdapter(@NonNull Context context, @NonNull List<ProviderBalance> list) {
        super(context, 0, list);
        _context = context;
        mList = list;
    }

    /**
     * notifyDataSetChanged makes visible rows rebind, so logos requested before the URL arrived
     * are reloaded with the new prefix.
     */
    public void setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
        notifyDataSetChanged();
    }
    public ProviderBalance getItem(int i) {
        // A null list yields a null item, but getCount returns 0 in that case, so the adapter
        // never asks for one.
        return mList != null ? mList.get(i) : null;
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ProviderBalance currentProvider = getItem(position);

        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_provider_pulsa, parent, false);
        }

        TextView namaProvider = convertView.findViewById(R.id.nama_provider);
        ImageView imgProvider = convertView.findViewById(R.id.image_provider);

        namaProvider.setText(currentProvider.codeprovider);
        // Visibility is set in both branches because a recycled row may carry the previous item's
        // state. For example, a hidden logo would stay hidden for an item that has one.
        if (currentProvider.imglogo != null && !currentProvider.imglogo.isEmpty()){
            imgProvider.setVisibility(View.VISIBLE);
            Glide.with(_context)
                    .load( baseUrl + currentProvider.imglogo)
                    .into(imgProvider);
        }else{
            imgProvider.setVisibility(View.GONE);
        }
        return convertView;

    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ProviderBalance currentProvider = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_provider_pulsa, parent, false);
        }

        TextView namaProvider = convertView.findViewById(R.id.nama_provider);
        ImageView imgProvider = convertView.findViewById(R.id.image_provider);

        namaProvider.setText(currentProvider.codeprovider);
        // Resets visibility on every bind for the same recycling reason as the dropdown rows.
        if (currentProvider.imglogo != null && !currentProvider.imglogo.isEmpty()){
            imgProvider.setVisibility(View.VISIBLE);
            Glide.with(_context)
                    .load( baseUrl + currentProvider.imglogo)
                    .into(imgProvider);
        }else{
            imgProvider.setVisibility(View.GONE);
        }
        return convertView;
    }
}
