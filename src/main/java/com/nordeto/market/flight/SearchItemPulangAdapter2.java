/*
 * Binds SearchPulangItm return flights into the shared row layout using findViewById only. It
 * shows a combined time range in tv_jam and a price it formats itself. Taps go to the nested
 * SearchPulangListener, whose onItemPulangClick is separate from the package-level
 * SearchPulangListener.
 */
package com.nordeto.market.flight;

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

import java.util.List;
import java.util.Locale;

public class SearchItemPulangAdapter2 extends RecyclerView.Adapter<SearchItemPulangAdapter2.SearchItemPulangViewHolder> {

    private List<SearchPulangItm> searchPulangItms;
    private SearchPulangListener mListener;
    private Context _context;
    String token_flight;
    public static String ret_flight_id, ret_date, date, flight_id, token;

    /**
     * The list is held by reference, and the listener may be null.
     */
    public SearchItemPulangAdapter2(List<SearchPulangItm> searchPulangItms, Context context, String tokenflight, SearchPulangListener listener) {
        this.searchPulangItms = searchPulangItms;
        this._context = context;
        this.token_flight = tokenflight;
        this.mListener = listener;
    }

    @Override
    public SearchItemPulangViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.isi_rv_searchpenerbangan, viewGroup, false);
        return new SearchItemPulangViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchItemPulangViewHolder searchItemPulangViewHolder, int i) {

        String logo = searchPulangItms.get(i).logo;
        String duration = searchPulangItms.get(i).duration;
        // There is no null or empty guard: price must parse as a double or binding throws.
        // "875000" formats as "875,000", the commas become dots to give "875.000", and the result
        // is then wrapped by R.string.price.
        String price = String.format(Locale.US,"%,.0f", Double.valueOf(searchPulangItms.get(i).price)).replace(",", ".");
        price = _context.getString(R.string.price, price);
        String airlines_name = searchPulangItms.get(i).airlines_name;
        // The times are joined with a hyphen, so "19:05" and "21:40" give "19:05-21:40". A null
        // time prints as "null".
        String depart = searchPulangItms.get(i).departure_time + "-" + searchPulangItms.get(i).arrival_time;
        String transit = searchPulangItms.get(i).transit;
        String baggage = searchPulangItms.get(i).baggage;
        String flight_id = searchPulangItms.get(i).flight_id;

        RequestOptions options = new RequestOptions();
        options.fitCenter();
        Glide.with(_context)
                .load(logo)
                .apply(options)
                .into(searchItemPulangViewHolder.iv_logo);

        searchItemPulangViewHolder.tv_harga.setText(price);
        searchItemPulangViewHolder.tv_jam.setText(depart);
        searchItemPulangViewHolder.tv_namamaskapai.setText(airlines_name);
        searchItemPulangViewHolder.tv_harga.setText(price);
        searchItemPulangViewHolder.tv_durasi.setText(duration);
        searchItemPulangViewHolder.tv_transit.setText(transit);
        // The prefix is added unconditionally, so a null baggage shows "bagasi null".
        searchItemPulangViewHolder.tv_bagasi.setText("bagasi " + baggage);

        searchItemPulangViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    // The item is read from the list when the card is tapped, using the position
                    // captured at bind, so the callback gets whatever occupies index i at that
                    // moment.
                    mListener.onItemPulangClick(searchPulangItms.get(i));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchPulangItms.size();
    }

    /**
     * Receives the tapped return item; it is a separate type from the package-level
     * SearchPulangListener.
     */
    public interface SearchPulangListener{
        void onItemPulangClick(SearchPulangItm p);
    }

    /**
     * Uses tv_jam for the time range instead of the separate depart and return views bound by
     * ButterKnife elsewhere.
     */
    public class SearchItemPulangViewHolder extends RecyclerView.ViewHolder{
        CardView cv;
        ImageView iv_logo;
        TextView tv_harga, tv_namamaskapai, tv_transit, tv_bagasi, tv_food, tv_durasi, tv_jam;

        public SearchItemPulangViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_harga = itemView.findViewById(R.id.tv_harga);
            tv_namamaskapai = itemView.findViewById(R.id.tv_namamaskapai);
            tv_jam = itemView.findViewById(R.id.tv_jam);
            tv_transit = itemView.findViewById(R.id.tv_transit);
            tv_bagasi = itemView.findViewById(R.id.tv_bagasi);
            tv_food = itemView.findViewById(R.id.tv_food);
            tv_durasi = itemView.findViewById(R.id.tv_durasi);

        }
    }
}
