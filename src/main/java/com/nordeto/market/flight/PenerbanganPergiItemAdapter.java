/*
 * Shows outbound flights as RecyclerView rows, one row per DepartureFlightInfo in the list given
 * to the constructor. onCreateViewHolder inflates the row layout, and the holder looks up each
 * child view once. onBindViewHolder then fills those cached views from the item at the bound
 * position, adding class and terminal labels and showing the transit label only when there is
 * transit text. The stored Context is used only to start Glide logo loads, and getItemCount
 * reports the list's current size.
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

class PenerbanganPergiItemAdapter extends RecyclerView.Adapter<PenerbanganPergiItemAdapter.PenerbanganPergiItemViewHolder>{
    /**
     * Stored as given, not copied, so the row count and every bind read this same list.
     */
    private List<DepartureFlightInfo> flight_info;
    private Context _context;
    public PenerbanganPergiItemAdapter(Context c, List<DepartureFlightInfo> items){
        this.flight_info = items;
        this._context = c;
    }

    public class PenerbanganPergiItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_airlines_name, tv_class, durasi,
                dep_airport, dep_city,
                dep_date, dep_time,
                arr_airport, arr_city,
                arr_date, arr_time,
                hover_transit;
        ImageView logo_pergi;
        public PenerbanganPergiItemViewHolder(View itemView) {
            super(itemView);
            // Each id is looked up once here, so later binds reuse these references instead of
            // searching the view tree again.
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
    public PenerbanganPergiItemAdapter.PenerbanganPergiItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent supplies layout parameters but is not attached to (false), because
        // RecyclerView adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.isi_rv_penerbanganpergi,viewGroup,false);
        return new PenerbanganPergiItemAdapter.PenerbanganPergiItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PenerbanganPergiItemViewHolder viewHolder, int i) {

        String flight_class = flight_info.get(i).flight_class;
        String terminal = flight_info.get(i).terminal;
        String transit_arrival_text_city = flight_info.get(i).transit_arrival_text_city;

        // flight_class and terminal are dereferenced without a null check, so both must be
        // non-null. An empty value gets no prefix: "Economy" becomes "Class Economy", while ""
        // stays "".
        if(flight_class.length()>0){
            flight_class = "Class " + flight_class;
        }

        if(terminal.length()>0){
            terminal = "Terminal " + terminal;
        }

        // Both branches set visibility because rows are recycled. Without the GONE branch, a row
        // reused from a transit flight would keep the old transit text visible.
        if (transit_arrival_text_city != null && !transit_arrival_text_city.equals("")) {
            viewHolder.hover_transit.setVisibility(View.VISIBLE);
            viewHolder.hover_transit.setText(transit_arrival_text_city);
        } else {
            viewHolder.hover_transit.setVisibility(View.GONE);
        }

        Glide.with(this._context).load(flight_info.get(i).logo).into(viewHolder.logo_pergi);
        viewHolder.tv_airlines_name.setText(flight_info.get(i).airlines_name+"  "+flight_info.get(i).flight_number);
        // Class "Economy" and terminal "2" give "Class Economy Terminal 2"; if both are empty, the
        // view shows a single space.
        viewHolder.tv_class.setText( flight_class + " " + terminal) ;
        viewHolder.dep_airport.setText(flight_info.get(i).departure_airport);
        viewHolder.dep_city.setText(flight_info.get(i).departure_city);
        viewHolder.dep_date.setText(flight_info.get(i).departure_date_str);
        viewHolder.dep_time.setText(flight_info.get(i).departure_time);
        viewHolder.arr_airport.setText(flight_info.get(i).arrival_airport);
        viewHolder.arr_city.setText(flight_info.get(i).arrival_city);
        viewHolder.arr_date.setText(flight_info.get(i).arrival_date_str);
        viewHolder.arr_time.setText(flight_info.get(i).arrival_time);
        // The newline puts the duration value on a second line under the label.
        viewHolder.durasi.setText("Durasi  \n"+flight_info.get(i).duration_hour);
    }

    @Override
    public int getItemCount() {
        return flight_info.size();
    }
}
