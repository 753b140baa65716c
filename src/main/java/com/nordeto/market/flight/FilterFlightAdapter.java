/*
 * Shows Sub2FilterFlight entries as check boxes in a RecyclerView and reports each user toggle to
 * a FilterFlightInterface. The adapter keeps the list passed in rather than copying it, so
 * getCheckedList reads the check flags held in those objects and uncheckedList clears them there.
 * On a toggle the adapter itself never writes data.check; the listener decides whether to update
 * it.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;

import java.util.ArrayList;
import java.util.List;

class FilterFlightAdapter extends RecyclerView.Adapter<FilterFlightAdapter.FilterFlightViewHolder> {

    private List<Sub2FilterFlight> datas;
    private Context _context;
    private FilterFlightInterface mL;

    public FilterFlightAdapter(List<Sub2FilterFlight> datas, Context context, FilterFlightInterface filterFlightInterface) {
        this.datas = datas;
        _context = context;
        mL = filterFlightInterface;
    }

    @Override
    public FilterFlightViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_filter_flight, viewGroup, false);
        return  new FilterFlightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterFlightViewHolder viewHolder, int i) {
        Sub2FilterFlight data = datas.get(i);
        viewHolder.mCheck.setText(data.title);
        // A recycled holder still carries the previous row's listener, so it is removed before
        // setChecked; otherwise restoring the state would report a toggle for the wrong item.
        viewHolder.mCheck.setOnCheckedChangeListener(null);
        viewHolder.mCheck.setChecked(data.check);
        // data is captured at each bind, so the callback names the item this row currently shows;
        // with no listener, toggles are ignored.
        viewHolder.mCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mL!=null) mL.onCheck(data, isChecked);
        });
    }

    interface FilterFlightInterface {
        void onCheck(Sub2FilterFlight data, boolean isCheck);
    }

    /**
     * Returns a new list of the items whose check flag is true, in list order; it is empty if none
     * are checked.
     */
    public List<Sub2FilterFlight> getCheckedList(){

        List<Sub2FilterFlight> checkedList = new ArrayList<>();

        for (Sub2FilterFlight data: datas) {
            if (data.check) checkedList.add(data);
        }
        return checkedList;
    }

    /**
     * Resets every item's flag to false without refreshing the views, so boxes on screen keep
     * their state until they are bound again.
     */
    public void uncheckedList(){

        List<Sub2FilterFlight> uncheckedList = new ArrayList<>();

        for (Sub2FilterFlight data: datas) {
            data.check = false;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class FilterFlightViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.check) CheckBox mCheck;

        public FilterFlightViewHolder(View itemView) {
            super(itemView);
            // Fills mCheck from the row view through ButterKnife.
            ButterKnife.bind(this, itemView);
        }
    }
}
