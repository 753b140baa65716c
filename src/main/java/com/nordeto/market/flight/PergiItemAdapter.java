/*
 * Binds outbound flight rows for a RecyclerView from a list of FlightInfoDep. It adds a subclass
 * label to the class line and formats both dates through StringUtils.formatDate2 instead of
 * showing stored date strings. Each holder caches its child views once at creation.
 * onBindViewHolder takes the item at the bound position, builds the class, subclass and terminal
 * labels, toggles the transit label, and fills the remaining text and the airline image. The
 * Context is used only for Glide, and getItemCount returns the size of the list, which is held by
 * reference.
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
import com.nordeto.market.common.helper.StringUtils;

import java.util.List;

class PergiItemAdapter extends RecyclerView.Adapter<PergiItemAdapter.PergiItemViewHolder>{
    private List<FlightInfoDep> flight_info;
    private Context _context;
    public PergiItemAdapter(Context c, List<FlightInfoDep> items){
        this.flight_info = items;
        this._context = c;
    }

    public class PergiItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_airlines_name, tv_class, durasi,
                dep_airport, dep_city,
                dep_date, dep_time,
                arr_airport, arr_city,
                arr_date, arr_time,
                hover_transit;
        ImageView logo_pergi;
        public PergiItemViewHolder(View itemView) {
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
    public PergiItemAdapter.PergiItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.isi_rv_penerbanganpergi,viewGroup,false);
        return new PergiItemAdapter.PergiItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PergiItemViewHolder viewHolder, int i) {
        // The item is read once here for the two date fields. The other fields are read through
        // flight_info.get(i) again, which returns the same element.
        FlightInfoDep flight_info_item = flight_info.get(i);
        String flight_class = flight_info.get(i).flight_class;
        String flight_subclass = flight_info.get(i).flight_subclass;
        String terminal = flight_info.get(i).terminal;
        String transit_arrival_text_city = flight_info.get(i).transit_arrival_text_city;
        // flight_class, flight_subclass and terminal must be non-null, as each is dereferenced
        // below; an empty one gets no prefix.
        if(flight_class.length()>0){
            flight_class = "Class " + flight_class;
        }
        // For subclass "Y" this yields "(Subclass Y)".
        if(flight_subclass.length()>0){
            flight_subclass = "(Subclass " + flight_subclass + ")";
        }

        if(terminal.length()>0){
            terminal = "Terminal " + terminal;
        }

        // Visibility is set in both branches because holders are reused; otherwise a reused row
        // would keep the previous flight's transit label.
        if (transit_arrival_text_city != null && !transit_arrival_text_city.equals("")) {
            viewHolder.hover_transit.setVisibility(View.VISIBLE);
            viewHolder.hover_transit.setText(transit_arrival_text_city);
        } else {
            viewHolder.hover_transit.setVisibility(View.GONE);
        }

        Glide.with(this._context).load(flight_info.get(i).airlines_image).into(viewHolder.logo_pergi);
        viewHolder.tv_airlines_name.setText(flight_info.get(i).airlines_name+"  "+flight_info.get(i).flight_number);
        // The three parts are always joined with single spaces. So "Class Economy", an empty
        // subclass and "Terminal 1" give "Class Economy  Terminal 1", with two spaces in the
        // middle.
        viewHolder.tv_class.setText( flight_class  + " " + flight_subclass + " " + terminal) ;
        viewHolder.dep_airport.setText(flight_info.get(i).departure_airport);
        viewHolder.dep_city.setText(flight_info.get(i).departure_city);
        // The date text is whatever StringUtils.formatDate2 returns for the raw departure_date;
        // the arrival date below uses the same call.
        viewHolder.dep_date.setText(StringUtils.formatDate2(flight_info_item.departure_date));
        viewHolder.dep_time.setText(flight_info.get(i).departure_time);
        viewHolder.arr_airport.setText(flight_info.get(i).arrival_airport);
        viewHolder.arr_city.setText(flight_info.get(i).arrival_city);
        viewHolder.arr_date.setText(StringUtils.formatDate2(flight_info_item.arrival_date));
        viewHolder.arr_time.setText(flight_info.get(i).arrival_time);
        // The newline puts the label and the duration value on separate lines.
        viewHolder.durasi.setText("Durasi  \n"+flight_info.get(i).duration_hour);
    }

    @Override
    public int getItemCount() {
        return flight_info.size();
    }
}
