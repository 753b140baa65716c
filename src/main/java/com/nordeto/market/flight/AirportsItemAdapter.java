/*
 * Lists airports in a RecyclerView with a search filter and returns the tapped airport to
 * GetAirportActivity. airportsItems keeps the full list, and filteredAirports is what the rows
 * show. Both start as the same list, and the filter replaces only filteredAirports. A tap puts the
 * airport's code, name and location, plus GetAirportActivity.input, into an Intent, sets it as the
 * activity result and closes the activity.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;

import java.util.ArrayList;
import java.util.List;

public class AirportsItemAdapter extends RecyclerView.Adapter<AirportsItemAdapter.AirportsItemViewHolder> {

    private List<AirportsItem> airportsItems;
    private Context _context;
    List<AirportsItem> filteredAirports;
    public AirportsItemAdapter(List<AirportsItem> airportsItems,Context context) {
        this.airportsItems = airportsItems;
        _context=context;
        // Until the first filter pass, the rows show the full list.
        filteredAirports = airportsItems;
    }

    @NonNull
    @Override
    public AirportsItemAdapter.AirportsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isi_rv_airports, parent, false);
        return new AirportsItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AirportsItemAdapter.AirportsItemViewHolder holder, final int position) {
        final  String code = filteredAirports.get(position).airport_code;
        final  String name = filteredAirports.get(position).airport_name;
        final  String loc = filteredAirports.get(position).airport_location;
        final String country_name = filteredAirports.get(position).country_name;
        holder.tv_code.setText(code);
        holder.tv_nama.setText(name);
        holder.tv_loc.setText(loc);
        holder.tv_country.setText(country_name);
        // The listener captures this row's values, so a recycled view returns the airport it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("input",GetAirportActivity.input);
                intent.putExtra("code1", code);
                intent.putExtra("nama1", name);
                intent.putExtra("loc1", loc);
                ((GetAirportActivity)_context).setResult(2, intent);
                ((GetAirportActivity)_context).finish();
            }
        });
    }

    /**
     * Returns a new Filter on each call.
     */
    public Filter getfilter() { //pencarian
        return new Filter() {
            // Android runs performFiltering off the main thread and hands its result to
            // publishResults on the main thread.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching ignores case, because the constraint is lowercased here and each field
                // is lowercased below before contains. For "jak", a row is kept if any of name,
                // code, location or country contains "jak".
                String charString = constraint.toString().toLowerCase();
                List<AirportsItem> result;
                // An empty constraint restores the full list instead of filtering.
                if (charString.length() == 0){
                    result = airportsItems;
                }
                else {
                    List<AirportsItem> filteredList = new ArrayList<>();
                    for (AirportsItem row : airportsItems){
                        if (row.airport_name.toLowerCase().contains(charString) ||
                                row.airport_code.toLowerCase().contains(charString) ||
                                row.airport_location.toLowerCase().contains(charString) ||
                                row.country_name.toLowerCase().contains(charString)){
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list and redraws every row, while the full list stays
                // untouched for later searches.
                filteredAirports = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        };

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so a search with no matches shows no rows.
        return filteredAirports.size();
    }

    public List<AirportsItem> getAirportsItems() {
        // Returns the unfiltered list, whatever search is active.
        return airportsItems;
    }

    class AirportsItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_code;
        TextView tv_nama;
        TextView tv_loc,tv_country;
        public AirportsItemViewHolder(View view) {
            super(view);
            tv_code = view.findViewById(R.id.tv_code);
            tv_nama = view.findViewById(R.id.tv_nama);
            tv_loc = view.findViewById(R.id.tv_loc);
            tv_country = view.findViewById(R.id.tv_country);
        }
    }
}
