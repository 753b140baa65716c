/*
 * Binds a list of city names to rows and returns a tapped city to the hosting GetKotaActivity.
 * kota_items keeps the full list while filteredKotas holds what the rows show; getfilter swaps
 * filteredKotas for a case-insensitive substring match and redraws. A row tap puts the city,
 * metaFilter as JSON and the filter string into a result with code 2 and finishes the activity, so
 * the context must be a GetKotaActivity or the cast throws.
 */
package com.nordeto.market.categories;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.MenuFilter;

import java.util.ArrayList;
import java.util.List;

public class KotaItemAdapter extends RecyclerView.Adapter<KotaItemAdapter.KotaItemViewHolder> {
	private List<String> kota_items;
	private Context _context;
	List<String> filteredKotas;
	public String filter;
	public GetKotaActivity.MetaFilter metaFilter;

	public KotaItemAdapter(List<String> kota_items, String filter, GetKotaActivity.MetaFilter metaFilter, Context context) {
		this.kota_items = kota_items;
		_context = context;
		// Both start as the same list; filtering replaces filteredKotas with a new list and leaves
		// kota_items untouched.
		this.filteredKotas = kota_items;
		this.filter = filter;
		this.metaFilter = metaFilter;
	}


	@Override
	public KotaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View view = layoutInflater.inflate(R.layout.isi_rv_cities, parent, false);
		return new KotaItemViewHolder(view);
	}

	class KotaItemViewHolder extends RecyclerView.ViewHolder {
		TextView tv_nama;

		public KotaItemViewHolder(View itemView) {
			super(itemView);
			tv_nama = itemView.findViewById(R.id.tv_nama);
		}

	}

	MenuFilter menuFilter1;
	private List<MenuFilter> filterList = new ArrayList<>();

	@Override
	public void onBindViewHolder(final KotaItemViewHolder holder, int position) {
		final String city_name = filteredKotas.get(position);
		holder.tv_nama.setText(city_name);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();

				menuFilter1 = new MenuFilter();
				menuFilter1.city = city_name;

				filterList.add(menuFilter1);

				Intent intent = new Intent();
				intent.putExtra("city", city_name);
				// MetaFilter's fields become the JSON keys priceMax, priceMin and filterSame, and
				// Gson's defaults leave out any that are null.
				intent.putExtra("metaFilter", new Gson().toJson(metaFilter));
				intent.putExtra("filter", filter);
				((GetKotaActivity) _context).setResult(2, intent);
				((GetKotaActivity) _context).finish();

			}
		});
	}

	public Filter getfilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				String charString = charSequence.toString().toLowerCase();
				List<String> result;
				// An empty query restores the full list; otherwise both sides are lowercased, so
				// "ban" matches any name containing "Ban" or "BAN".
				if (charString.length() == 0) {
					result = kota_items;
				} else {
					List<String> filteredList = new ArrayList<>();
					for (String row : kota_items) {
						if (row.toLowerCase().contains(charString) || row.toLowerCase().contains(charString) || row.toLowerCase().contains(charString) || row.toLowerCase().contains(charString)) {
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
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// performFiltering runs on a worker thread, while this runs on the main thread, so
				// the list swap and redraw happen there.
				filteredKotas = (ArrayList<String>) filterResults.values;
				notifyDataSetChanged();
			}
		};
	}


	@Override
	public int getItemCount() {
		return filteredKotas.size();
	}

	public List<String> getKotaItems() {
		return kota_items;
	}
}
