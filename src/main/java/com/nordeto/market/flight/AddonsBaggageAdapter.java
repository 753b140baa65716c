/*
 * Shows a list of AddonsBaggage entries in a RecyclerView, one row per entry, with the flight text
 * and the baggage text behind a ": " prefix. The list is held by reference, so changes the caller
 * makes to it appear after a notify call. Each holder looks up its two text views through
 * ButterKnife when it is created.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;

import java.util.List;

class AddonsBaggageAdapter extends RecyclerView.Adapter<AddonsBaggageAdapter.AddonsBaggageViewHolder> {
    private static final String TAG = "AddonsBaggageAdapter";

    private List<AddonsBaggage> addonsBaggages;
    private Context _context;

    public AddonsBaggageAdapter(List<AddonsBaggage> addonsBaggages) {
        this.addonsBaggages = addonsBaggages;
    }

    @NonNull
    @Override
    public AddonsBaggageAdapter.AddonsBaggageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.isi_item_baggage, parent, false);
        return new AddonsBaggageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddonsBaggageAdapter.AddonsBaggageViewHolder holder, final int position) {
        AddonsBaggage addonsBaggage = addonsBaggages.get(position);
        // For a baggage value of "20kg" the row reads ": 20kg".
        holder.mBaggage.setText(": "+addonsBaggage.baggage);
        holder.mFlight.setText(addonsBaggage.flight);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so an empty list shows no rows.
        return addonsBaggages.size();
    }

    class AddonsBaggageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.flight)
        TextView mFlight;
        @BindView(R.id.baggage)
        TextView mBaggage;

        public AddonsBaggageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
