/*
 * Shows SearchPulangItm return flights as cards and reports a tapped card to the package's
 * SearchPulangListener. Views come partly from ButterKnife, through the generated _ViewBinding
 * class, and partly from findViewById. onBindViewHolder logs each item as JSON, then fills logo,
 * price, airline, duration, times, city codes, transit, commission, baggage and food flag. Unlike
 * SearchItemAdapter, it accepts a null or empty price, but komisi and baggage must still be
 * non-null.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;

import java.util.List;

public class SearchItemPulangAdapter extends RecyclerView.Adapter<SearchItemPulangAdapter.SearchItemPulangViewHolder> {
    private static final String TAG = "SearchItemPulangAdapter";
    private List<SearchPulangItm> searchPulangItms;
    private Context _context;
    /**
     * This is the package-level SearchPulangListener with onClick, not the nested
     * SearchItemPulangAdapter2.SearchPulangListener.
     */
    private SearchPulangListener mSearchPulangListener;

    public SearchItemPulangAdapter(List<SearchPulangItm> pItems, Context context, SearchPulangListener mSearchPulangListener){
        this.searchPulangItms = pItems;
        this._context = context;
        this.mSearchPulangListener = mSearchPulangListener;
    }

    @Override
    public SearchItemPulangViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.isi_rv_searchpenerbangan, viewGroup, false);
        return new SearchItemPulangViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchItemPulangViewHolder searchItemViewHolder, int i) {

        final SearchPulangItm si = searchPulangItms.get(i);
        // Serialises the whole item with Gson on every bind and passes it to StringUtils.longLog,
        // so this runs for each row as it scrolls into view.
        StringUtils.longLog(new Gson().toJson(si));

        RequestOptions options = new RequestOptions();
        options.fitCenter();
        Glide.with(_context)
                .load(si.logo)
                .apply(options)
                .into(searchItemViewHolder.iv_logo);
        // A null or empty price clears tv_harga. Any other value must parse as a double.
        if (si.price!=null && !si.price.isEmpty()) {
            searchItemViewHolder.tv_harga.setText(StringUtils.convertMoney(_context, Double.valueOf(si.price)));
        } else {
            // The price is cleared explicitly so a recycled row does not keep the previous item's
            // price.
            searchItemViewHolder.tv_harga.setText("");
        }
        searchItemViewHolder.tv_namamaskapai.setText(si.airlines_name);
        searchItemViewHolder.tv_durasi.setText(si.duration);

        searchItemViewHolder.mJamDepart.setText(si.departure_time);
        searchItemViewHolder.mJamReturn.setText(si.arrival_time);
        searchItemViewHolder.mKodeDepart.setText(si.departure_city_code);
        searchItemViewHolder.mKodeReturn.setText(si.arrival_city_code);

        searchItemViewHolder.tv_transit.setText(si.transit);
        // Only the exact string "0" hides the label. "2500" shows "Komisi " plus convertMoney's
        // form of 2500.0, and a null komisi throws here.
        if (!searchPulangItms.get(i).komisi.equals("0")){
            searchItemViewHolder.mKomisi.setVisibility(View.VISIBLE);
            searchItemViewHolder.mKomisi.setText("Komisi " + StringUtils.convertMoney(_context, Double.valueOf(searchPulangItms.get(i).komisi)));
        }else{
            // Hiding is explicit because holders are recycled and may still show an earlier
            // commission.
            searchItemViewHolder.mKomisi.setVisibility(View.GONE);
        }

        // baggage must be non-null. An empty value or exactly "0 Kg" hides the container, while
        // "15 Kg" shows it with that text.
        if (!si.baggage.isEmpty() && !si.baggage.equals("0 Kg")){
            searchItemViewHolder.mContBagasi.setVisibility(View.VISIBLE);
            searchItemViewHolder.tv_bagasi.setText(si.baggage);
        }else{
            searchItemViewHolder.mContBagasi.setVisibility(View.GONE);
        }

        // Only visibility is toggled; the food label's text comes from the layout.
        if (si.has_food){
            searchItemViewHolder.tv_food.setVisibility(View.VISIBLE);
        }else {
            searchItemViewHolder.tv_food.setVisibility(View.GONE);
        }

        // The listener is checked at tap time, and si is the item captured when this row was
        // bound.
        searchItemViewHolder.cv.setOnClickListener(v -> {
            if (mSearchPulangListener != null){
                mSearchPulangListener.onClick(si);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchPulangItms.size();
    }

    public class SearchItemPulangViewHolder extends RecyclerView.ViewHolder{
        CardView cv;
        ImageView iv_logo;
        TextView tv_harga, tv_namamaskapai, tv_transit, tv_bagasi, tv_food, tv_durasi;
        ConstraintLayout mContBagasi;
        TextView mKomisi;

        @BindView(R.id.tv_jam_depart)
        TextView mJamDepart;
        @BindView(R.id.tv_jam_return)
        TextView mJamReturn;

        @BindView(R.id.kode_depart)
        TextView mKodeDepart;

        @BindView(R.id.kode_return)
        TextView mKodeReturn;

        public SearchItemPulangViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            cv = itemView.findViewById(R.id.cv);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_harga = itemView.findViewById(R.id.tv_harga);
            tv_namamaskapai = itemView.findViewById(R.id.tv_namamaskapai);
            tv_transit = itemView.findViewById(R.id.tv_transit);
            tv_bagasi = itemView.findViewById(R.id.tv_bagasi);
            tv_food = itemView.findViewById(R.id.tv_food);
            tv_durasi = itemView.findViewById(R.id.tv_durasi);
            mContBagasi = itemView.findViewById(R.id.cont_bagasi);
            mKomisi = itemView.findViewById(R.id.komisi);

        }

    }
}
