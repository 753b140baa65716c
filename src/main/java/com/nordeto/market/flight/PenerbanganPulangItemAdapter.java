/*
 * Shows return-leg flights as RecyclerView rows, one per ReturnFlightInfo in the list given at
 * construction, using the same row layout and view ids as the outbound list. Holders cache their
 * child views when created. onBindViewHolder reads the item at the bound position, labels class
 * and terminal, switches the transit label on or off, and writes the airline, airport, city, date,
 * time and duration text. The stored Context serves only to start Glide image loads, and the row
 * count follows the list's size.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.market.R;

import java.util.List;

class PenerbanganPulangItemAdapter extends RecyclerView.Adapter<PenerbanganPulangItemAdapter.PenerbanganPulangItemViewHolder>{
    private List<ReturnFlightInfo> flight_info;
    private Context _context;

    /**
     * The list reference is kept as is, so any later changes by its owner are what getItemCount
     * and each bind see.
     */
    public PenerbanganPulangItemAdapter(Context c, List<ReturnFlightInfo> items) {
        this.flight_info = items;
        this._context = c;
    }

    public class PenerbanganPulangItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_airlines_name, tv_class, durasi,
                dep_airport, dep_city,
                dep_date, dep_time,
                arr_airport, arr_city,
                arr_date, arr_time,
                hover_transit;
        ImageView logo_pergi;
        public PenerbanganPulangItemViewHolder(View itemView) {
            super(itemView);
            hover_transit = itemView.findViewById(R.id.hover_transit);
            logo_pergi = itemView.findViewById(R.id.logo_pergi);
            tv_airlines_name = itemView.findViewById(R.id.tv_airlines_name);
            tv_class = itemView.findViewById(R.id.tv_class);
            durasi = itemView.findViewById(R.id.durasi);
            dep_airport = itemView.findViewById(R.id.dep_airport);
            dep_city = itemView.findViewById(R.id.dep_city);
            dep_date = itemView.findViewById(R.id.dep_date);
            dep_time = itemView.findViewById(R.id.dep_time);
            arr_airport = itemView.findViewById(R.id.arr_airport);
            arr_city = itemView.findViewById(R.id.arr_city);
            arr_date = itemView.findViewById(R.id.arr_date);
            arr_time = itemView.findViewById(R.id.arr_time);
        }
    }
    @NonNull
    @Override
    public PenerbanganPulangItemAdapter.PenerbanganPulangItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // This inflates isi_rv_penerbanganpergi, the layout the departure adapters also use, which
        // is why the holder looks up logo_pergi and the other shared ids.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.isi_rv_penerbanganpergi,viewGroup,false);
        return new PenerbanganPulangItemAdapter.PenerbanganPulangItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PenerbanganPulangItemViewHolder viewHolder, int i) {

        String flight_class = flight_info.get(i).flight_class;
        String terminal = flight_info.get(i).terminal;
        String transit_arrival_text_city = flight_info.get(i).transit_arrival_text_city;

        // Only non-empty values gain a prefix: terminal "3" becomes "Terminal 3", and "" stays
        // empty. A null class or terminal would throw here, since only the transit text is
        // null-checked.
        if(flight_class.length()>0){
            flight_class = "Class " + flight_class;
        }

        if(terminal.length()>0){
            terminal = "Terminal " + terminal;
        }

        // Setting visibility in both branches resets recycled rows, so a row that last showed a
        // transit flight does not keep its label for a direct one.
        if (transit_arrival_text_city != null && !transit_arrival_text_city.equals("")) {
            viewHolder.hover_transit.setVisibility(View.VISIBLE);
            viewHolder.hover_transit.setText(transit_arrival_text_city);
        } else {
            viewHolder.hover_transit.setVisibility(View.GONE);
        }

        // This check reads the row at the bound position i, and it can only
        // hide the view, on null. For position i, the block above already hides null.
        if (flight_info.get(i).transit_arrival_text_city == null) {
            viewHolder.hover_transit.setVisibility(View.GONE);
        }

        // Glide ties the request to the ImageView, so loading into a recycled row replaces the
        // previous row's logo request.
        Glide.with(this._context).load(flight_info.get(i).logo).into(viewHolder.logo_pergi);
        viewHolder.tv_airlines_name.setText(flight_info.get(i).airlines_name+"  "+flight_info.get(i).flight_number);
        // An empty class and terminal leave just the joining space; "Class Business" with an empty
        // terminal gives "Class Business ".
        viewHolder.tv_class.setText( flight_class + " " + terminal) ;
        viewHolder.dep_airport.setText(flight_info.get(i).departure_airport);
        viewHolder.dep_city.setText(flight_info.get(i).departure_city);
        viewHolder.dep_date.setText(flight_info.get(i).departure_date_str);
        viewHolder.dep_time.setText(flight_info.get(i).departure_time);
        viewHolder.arr_airport.setText(flight_info.get(i).arrival_airport);
        viewHolder.arr_city.setText(flight_info.get(i).arrival_city);
        viewHolder.arr_date.setText(flight_info.get(i).arrival_date_str);
        viewHolder.arr_time.setText(flight_info.get(i).arrival_time);
        // The newline splits the label and the duration value over two lines.
        viewHolder.durasi.setText("Durasi  \n"+flight_info.get(i).duration_hour);
    }

    @Override
    public int getItemCount() {
        return flight_info.size();
    }
}
