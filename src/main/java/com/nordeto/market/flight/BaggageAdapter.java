/*
 * Lists flights as rows, each with a logo, a flight label, two info lines and a spinner of baggage
 * options, and records the option picked on each row in its Departure_baggage_a. Each holder owns
 * a list of ResDepA wired to its own BaggageItemAdapter. Binding refills that list from the row's
 * baggages, restores any earlier choice and installs a listener that writes later choices back.
 * checkValid then tells whether every row has a choice.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;

import java.util.ArrayList;
import java.util.List;

class BaggageAdapter extends RecyclerView.Adapter<BaggageAdapter.BaggageViewHolder> {
    private static final String TAG = "BaggageAdapter";

    private List<Departure_baggage_a> depAS;
    private Context _context;

    public BaggageAdapter(List<Departure_baggage_a> depAS, Context thiscontext) {
        this.depAS = depAS;
        _context = thiscontext;
    }

    public class BaggageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.logo)
        ImageView mLogo;
        @BindView(R.id.kodepenerbangan)
        TextView mKodePenerbangan;
        @BindView(R.id.info1)
        TextView mInfo1;
        @BindView(R.id.info2)
        TextView mInfo2;
        @BindView(R.id.SpinnerBagasi)
        Spinner mSpinnerBagasi;

        /**
         * The spinner adapter keeps this list by reference, so clearing and refilling it in
         * onBindViewHolder is how the spinner gets new options.
         */
        List<ResDepA> depAS = new ArrayList<>();
        BaggageItemAdapter mBaggageItemAdapter;

        public BaggageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Built in the constructor, where the inner holder can use the outer adapter's
            // context.
            mBaggageItemAdapter = new BaggageItemAdapter(_context, depAS);
            mSpinnerBagasi.setAdapter(mBaggageItemAdapter);
        }
    }

    @Override
    public BaggageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baggage, parent, false);
        return new BaggageViewHolder(view);
    }

    public List<Departure_baggage_a> getAllData() {
        return depAS;
    }

    public boolean checkValid() {
        boolean success = true;
        for (Departure_baggage_a mDepA : depAS) {
            // -1 marks a row with no baggage chosen, and one such row makes the result false. An
            // empty list gives true.
            if (mDepA.baggageSelected == -1) {
                success = false;
                break;
            }
        }
        return success;
    }

    @Override
    public void onBindViewHolder(final BaggageViewHolder holder, final int position) {
        final Departure_baggage_a depA = depAS.get(position);

        Glide.with(_context).load(depA.logo).apply(new RequestOptions().fitCenter()).into(holder.mLogo);
        holder.mInfo1.setText(depA.label_info_1);
        holder.mInfo2.setText(depA.label_info_2);
        holder.mKodePenerbangan.setText(depA.label_flight);

        // The holder's list is refilled on every bind, so rows without baggage options show an
        // empty spinner.
        holder.depAS.clear();
        // addAll copies references, so setting selected on the holder's items also marks the
        // ResDepA objects inside depA.baggages.
        holder.depAS.addAll(depA.baggages);
        holder.mBaggageItemAdapter.notifyDataSetChanged();
        if (depA.baggages.size() > 0) {
            // A stored choice is found by id, not by position. With options of ids 5, 7 and 9 and
            // baggageSelected 7, the spinner moves to position 1 and that option is flagged bold.
            if (depA.baggageSelected >= 0) {
                for (int i = 0; i < depA.baggages.size(); i++) {
                    ResDepA bag = depA.baggages.get(i);
                    if (bag.id == depA.baggageSelected) {
                        holder.mSpinnerBagasi.setSelection(i);
                        holder.depAS.get(i).selected = true;
                        holder.mBaggageItemAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // With no stored choice, the spinner is put on its first option.
                holder.mSpinnerBagasi.setSelection(0);
            }
        }

        // The listener is set on every bind so it writes to the row this recycled holder now
        // shows.
        holder.mSpinnerBagasi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen option's id rather than its position, matching the lookup by
                // id above.
                depA.baggageSelected = holder.mBaggageItemAdapter.getItem(position).id;
                // Every flag is cleared first so that only one option in the row is drawn bold.
                for (ResDepA mBaggageItem : holder.depAS) {
                    mBaggageItem.selected = false;
                }
                holder.depAS.get(position).selected = true;
                holder.mBaggageItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return depAS.size();
    }


}
