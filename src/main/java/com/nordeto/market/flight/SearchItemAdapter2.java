/*
 * Binds SearchPergiItem departure flights into the same row layout, but finds every view with
 * findViewById. It shows the departure and arrival times joined in tv_jam and formats the price
 * itself. It also declares SearchItemFlightListener, the tap callback that SearchItemAdapter takes
 * as well. Commission, city codes and food visibility are never set here, so those views keep
 * their layout defaults.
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

public class SearchItemAdapter2 extends RecyclerView.Adapter<SearchItemAdapter2.SearchItemViewHolder> {

    private List<SearchPergiItem> searchItems;
    private Context _context;
    private SearchItemFlightListener mListener;
    String date;
    String ret_date;
    int isPP;

    String token_flight;
    public static String t_logo, t_namamaskapai, t_jam, t_tglpergi, t_harga, t_bagasi, t_kodemaskapai, t_makanan;
    public String returns;

    /**
     * The list is held by reference, and the listener may be null.
     */
    public SearchItemAdapter2(List<SearchPergiItem> searchItems, Context context, SearchItemFlightListener mListener) {
        this.searchItems = searchItems;
        this._context = context;
        this.mListener = mListener;
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.isi_rv_searchpenerbangan, viewGroup, false);
        return new SearchItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchItemViewHolder searchItemViewHolder, int i) {

        final SearchPergiItem si = searchItems.get(i);

        String logo = searchItems.get(i).logo;
        String duration = searchItems.get(i).duration;
        String rawPrice = searchItems.get(i).price;
        // A null or blank price becomes "". Any other price is rounded to whole units with US
        // grouping commas, and the commas are then turned into dots: "1250000" gives "1,250,000"
        // and then "1.250.000". Non-numeric text still throws in Double.valueOf.
        String price = rawPrice == null || rawPrice.trim().isEmpty() ? "" : String.format(Locale.US,"%,.0f", Double.valueOf(rawPrice)).replace(",", ".");
        // The number is inserted into the R.string.price resource only when it is non-empty, so an
        // empty price never shows the template.
        if (!price.isEmpty()) price = _context.getString(R.string.price, price);
        String airlines_name = searchItems.get(i).airlines_name;
        // The two times are joined with a hyphen: "07:30" and "09:10" give "07:30-09:10". A null
        // time appears as "null".
        String depart = searchItems.get(i).departure_time + "-" + searchItems.get(i).arrival_time;
        String transit = searchItems.get(i).transit;
        String baggage = searchItems.get(i).baggage;
        String flight_id = searchItems.get(i).flight_id;

        RequestOptions options = new RequestOptions();
        options.fitCenter();
        Glide.with(_context)
                .load(logo)
                .apply(options)
                .into(searchItemViewHolder.iv_logo);

        searchItemViewHolder.tv_harga.setText(price);
        searchItemViewHolder.tv_jam.setText(depart);
        searchItemViewHolder.tv_namamaskapai.setText(airlines_name);
        searchItemViewHolder.tv_harga.setText(price);
        searchItemViewHolder.tv_durasi.setText(duration);
        searchItemViewHolder.tv_transit.setText(transit);
        // The prefix is added unconditionally, so an empty baggage shows "bagasi " and a null one
        // shows "bagasi null".
        searchItemViewHolder.tv_bagasi.setText("bagasi " + baggage);

        // si is captured at bind, so the tap reports the item this row was last bound to.
        searchItemViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {

                    mListener.onItemClick(si);
                }

            }

        });
    }

    @Override
    public int getItemCount() {
        return searchItems.size();
    }

    /**
     * Receives the item of a tapped departure card.
     */
    public interface SearchItemFlightListener {
        void onItemClick(SearchPergiItem item);
    }

    /**
     * Uses the single tv_jam view for the time range, where the ButterKnife adapters use separate
     * depart and return views.
     */
    public class SearchItemViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView iv_logo;
        TextView tv_harga, tv_namamaskapai, tv_transit, tv_bagasi, tv_food, tv_durasi, tv_jam;

        public SearchItemViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_harga = itemView.findViewById(R.id.tv_harga);
            tv_namamaskapai = itemView.findViewById(R.id.tv_namamaskapai);
            tv_jam = itemView.findViewById(R.id.tv_jam);
            tv_transit = itemView.findViewById(R.id.tv_transit);
            tv_bagasi = itemView.findViewById(R.id.tv_bagasi);
            tv_food = itemView.findViewById(R.id.tv_food);
            tv_durasi= itemView.findViewById(R.id.tv_durasi);

        }
    }
}
