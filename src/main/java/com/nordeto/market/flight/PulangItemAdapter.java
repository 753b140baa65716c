/*
 * Lists flight segments, one card per FlightInfoRet, with airline logo, class line, departure and
 * arrival details, and duration. onBindViewHolder builds the class line from optional parts and
 * shows the transit banner only when a transit city is present. The holder looks up its views
 * once, when it is created.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;

import java.util.List;

class PulangItemAdapter extends RecyclerView.Adapter<PulangItemAdapter.PulangItemViewHolder>{

    private Context _context;
    private List<FlightInfoRet> flight_info;

    public PulangItemAdapter(Context context, List<FlightInfoRet> flight_info) {
        this.flight_info = flight_info;
        this._context = context;
    }

    @Override
    public PulangItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the isi_rv_penerbanganpergi row layout, so every id looked up in the holder must
        // exist in it.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.isi_rv_penerbanganpergi, parent, false);
        return new PulangItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PulangItemViewHolder holder, int position) {
        FlightInfoRet data = flight_info.get(position);

        String flight_class = flight_info.get(position).flight_class;
        String flight_subclass = flight_info.get(position).flight_subclass;
        String terminal = flight_info.get(position).terminal;
        String transit = flight_info.get(position).transit_arrival_text_city;

        // Each optional part gets its label only when it is non-empty, e.g. class Economy,
        // subclass Y and terminal 2 give Class Economy (Subclass Y) Terminal 2. Empty parts stay
        // empty, but the joining spaces remain. These three fields must not be null.
        if(flight_class.length()>0){flight_class = "Class "+flight_class;}
        if(flight_subclass.length()>0){flight_subclass = "(Subclass "+flight_subclass+")";}
        if(terminal.length()>0){terminal = "Terminal "+terminal;}

        // Unlike the class fields, transit may be null. Both null and empty hide the banner, and
        // the else branch resets visibility on recycled rows.
        if(transit!=null && !transit.isEmpty()){
            holder.hover_transit.setVisibility(View.VISIBLE);
            holder.hover_transit.setText(transit);
        }else{
            holder.hover_transit.setVisibility(View.GONE);
        }

        // Glide loads the logo asynchronously into the image view, using the context passed to the
        // constructor.
        Glide.with(_context).load(flight_info.get(position).airlines_image).into(holder.logo_pergi);
        // Two spaces separate the airline name and the flight number.
        holder.tv_airlines_name.setText(flight_info.get(position).airlines_name+"  "+flight_info.get(position).flight_number);
        holder.tv_class.setText(flight_class+" "+flight_subclass+" "+terminal);
        holder.dep_airport.setText(flight_info.get(position).departure_airport);
        holder.dep_city.setText(flight_info.get(position).departure_city);
        // Only the dates go through StringUtils.formatDate2. Times, airports and cities are shown
        // as received.
        holder.dep_date.setText(StringUtils.formatDate2(data.departure_date));
        holder.dep_time.setText(flight_info.get(position).departure_time);
        holder.arr_airport.setText(flight_info.get(position).arrival_airport);
        holder.arr_city.setText(flight_info.get(position).arrival_city);
        holder.arr_date.setText(StringUtils.formatDate2(data.arrival_date));
        holder.arr_time.setText(flight_info.get(position).arrival_time);
        // The newline puts the label and the duration on separate lines.
        holder.durasi.setText("Durasi  \n"+flight_info.get(position).duration_hour);
    }

    @Override
    public int getItemCount() {
        return flight_info.size();
    }

    /**
     * Holds the twelve text views and the logo, found once per created row so that binding does no
     * lookups.
     */
    public class PulangItemViewHolder extends  RecyclerView.ViewHolder{
        TextView tv_airlines_name,tv_class,durasi,dep_airport,dep_city,arr_airport,arr_city,dep_date,arr_date,arr_time,dep_time,hover_transit;
        ImageView logo_pergi;

        public PulangItemViewHolder(View view) {
            super(view);

            hover_transit = view.findViewById(R.id.hover_transit);
            logo_pergi = view.findViewById(R.id.logo_pergi);
            tv_airlines_name = view.findViewById(R.id.tv_airlines_name);
            tv_class = view.findViewById(R.id.tv_class);
            durasi = view.findViewById(R.id.durasi);

            dep_airport = view.findViewById(R.id.dep_airport);
            dep_city = view.findViewById(R.id.dep_city);
            dep_date = view.findViewById(R.id.dep_date);
            dep_time = view.findViewById(R.id.dep_time);
            arr_airport = view.findViewById(R.id.arr_airport);
            arr_city = view.findViewById(R.id.arr_city);
            arr_date = view.findViewById(R.id.arr_date);
            arr_time = view.findViewById(R.id.arr_time);
        }
    }
}
