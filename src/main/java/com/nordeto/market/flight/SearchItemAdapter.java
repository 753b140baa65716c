/*
 * Shows a list of SearchPergiItem departure flights as cards and reports a tapped card to a
 * SearchItemAdapter2.SearchItemFlightListener. onCreateViewHolder inflates the shared
 * isi_rv_searchpenerbangan row. The holder finds four views through ButterKnife and the rest
 * through findViewById. onBindViewHolder then copies one item's times, city codes, logo, price,
 * airline, duration, commission, transit, baggage and food flag into those views. The list is kept
 * by reference, so getItemCount follows its current size.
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
import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;

import java.util.List;

public class SearchItemAdapter extends RecyclerView.Adapter<SearchItemAdapter.SearchItemViewHolder> {
    private static final String TAG = "SearchItemAdapter";
    private List<SearchPergiItem> searchItems;
    private Context _context;
    private SearchItemAdapter2.SearchItemFlightListener  mListener;

    public static String t_logo, t_namamaskapai, t_jam, t_tglpergi, t_harga, t_bagasi, t_kodemaskapai;
    public static boolean t_makanan;

    /**
     * The listener may be null; taps are then ignored.
     */
    public SearchItemAdapter(List<SearchPergiItem> searchItems, Context context, SearchItemAdapter2.SearchItemFlightListener listener) {
        this.searchItems = searchItems;
        this._context = context;
        this.mListener = listener;
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.isi_rv_searchpenerbangan, viewGroup, false);
        return new SearchItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchItemViewHolder searchItemViewHolder, int i) {
        // si is captured as final, so the click lambda reports the item bound at this moment.
        final SearchPergiItem si = searchItems.get(i);
        searchItemViewHolder.mJamDepart.setText(si.departure_time);
        searchItemViewHolder.mJamReturn.setText(si.arrival_time);
        searchItemViewHolder.mKodeDepart.setText(si.departure_city_code);
        searchItemViewHolder.mKodeReturn.setText(si.arrival_city_code);

        // fitCenter scales the logo to fit inside iv_logo and keeps its aspect ratio. Glide loads
        // the image asynchronously into the recycled ImageView.
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        Glide.with(_context)
                .load(si.logo)
                .apply(options)
                .into(searchItemViewHolder.iv_logo);
        // There is no empty check here: price must parse as a double, and a null, empty or
        // non-numeric price makes binding throw.
        searchItemViewHolder.tv_harga.setText(StringUtils.convertMoney(_context, Double.valueOf(si.price)));
        searchItemViewHolder.tv_namamaskapai.setText(si.airlines_name);
        searchItemViewHolder.tv_durasi.setText(si.duration);

        // komisi must be non-null. Only the exact string "0" hides the label. "1500" shows "Komisi
        // " followed by convertMoney's form of 1500.0, and "0.0" is not equal to "0", so it is
        // shown too.
        if (!searchItems.get(i).komisi.equals("0")){
            searchItemViewHolder.mKomisi.setVisibility(View.VISIBLE);
            searchItemViewHolder.mKomisi.setText("Komisi " + StringUtils.convertMoney(_context, Double.valueOf(searchItems.get(i).komisi)));
        }else{
            // Both branches set visibility because a recycled holder may still show the label from
            // an earlier item.
            searchItemViewHolder.mKomisi.setVisibility(View.GONE);
        }
        searchItemViewHolder.tv_transit.setText(si.transit);
        // baggage must be non-null. An empty value or exactly "0 Kg" hides the whole container,
        // while "20 Kg" shows it with that text. The match is exact, so "0 KG" would still show.
        if (!si.baggage.isEmpty() && !si.baggage.equals("0 Kg")){
            searchItemViewHolder.mContBagasi.setVisibility(View.VISIBLE);
            searchItemViewHolder.tv_bagasi.setText(si.baggage);
        }else{
            searchItemViewHolder.mContBagasi.setVisibility(View.GONE);
        }

        // Only visibility changes here; tv_food's text comes from the layout.
        if (si.has_food){
            searchItemViewHolder.tv_food.setVisibility(View.VISIBLE);
        }else {
            searchItemViewHolder.tv_food.setVisibility(View.GONE);
        }

        // The null check runs at tap time, so with no listener the card stays inert instead of
        // failing at bind.
        searchItemViewHolder.cv.setOnClickListener(v -> {
            if (mListener != null){
                mListener.onItemClick(si);
            }
        });

    }

    @Override
    public int getItemCount() {
        return searchItems.size();
    }

    public class SearchItemViewHolder extends RecyclerView.ViewHolder{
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

        public SearchItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            cv = itemView.findViewById(R.id.cv);
            iv_logo = itemView.findViewById(R.id.iv_logo);



            tv_harga = itemView.findViewById(R.id.tv_harga);
            tv_namamaskapai = itemView.findViewById(R.id.tv_namamaskapai);
            tv_transit = itemView.findViewById(R.id.tv_transit);
            tv_bagasi = itemView.findViewById(R.id.tv_bagasi);
            tv_food = itemView.findViewById(R.id.tv_food);
            tv_durasi= itemView.findViewById(R.id.tv_durasi);
            mContBagasi = itemView.findViewById(R.id.cont_bagasi);
            mKomisi = itemView.findViewById(R.id.komisi);

        }
    }
}
