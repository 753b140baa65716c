/*
 * Shows courier options as check boxes, one per row, and moves the defaultcourier flag to
 * whichever box the user checks. Binding sets each box from its item's flag and tags the box with
 * its position. A click reads that tag, unchecks the box recorded in lastChecked and clears that
 * item's flag, then writes the new state into the shared list that getSelected scans. Items with
 * display false are collapsed to zero size.
 */
package com.nordeto.market.confirmOrder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.confirmOrder.item.CourierItem;

import java.util.List;

class KurirItemAdapter extends RecyclerView.Adapter<KurirItemAdapter.KurirItemViewHolder> {
    private static final String TAG = "KurirItemAdapter";
    private Context context;
    private List<CourierItem> courierItems;

    /**
     * These belong to this adapter instance and its list. They record the last
     * checked box and its row so that a click can uncheck it.
     */
    private int lastCheckedPos = 0;
    private CheckBox lastChecked = null;


    public KurirItemAdapter(Context context, List<CourierItem> courierItems) {
        this.context = context;
        this.courierItems = courierItems;
    }



    /**
     * Returns the last item whose defaultcourier is true. For flags false, true, true it returns
     * the third item. If no flag is set, it returns null.
     */
    CourierItem getSelected(){
        CourierItem courierItem = null;
        for (CourierItem item:courierItems){
            if(item.defaultcourier) courierItem = item;
        }

        return courierItem;
    }



    @NonNull
    @Override
    public KurirItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kurir_item,parent,false);
        return new KurirItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KurirItemViewHolder holder, int position) {
        CourierItem item = courierItems.get(position);

        // Hidden rows get zero-size layout params as well as GONE. Visible rows get wrap-content
        // params back, because a recycled holder may still carry the zero size from a hidden item.
        if (item.display) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }

        holder.mRadioButton.setChecked(item.defaultcourier);
        // The position is stored on the box so the click listener below knows its row without
        // asking the adapter.
        holder.mRadioButton.setTag(new Integer(position));

        // Binding a default row records it as the last checked one, so checking another box later
        // can uncheck it.
        if(item.defaultcourier){
            lastChecked = holder.mRadioButton;
            lastCheckedPos = position;
        }



        // For nama "A", service_name "REG" and ongkir "9000" the text has three lines: "A", "REG"
        // and convertMoney's format of 9000.0. Null or empty parts are left out.
        String text = item.nama;
        if (item.service_name != null && !item.service_name.isEmpty()){
            text = text + "\n" + item.service_name;
        }
        if (item.ongkir != null && !item.ongkir.isEmpty()){
            // Double.valueOf throws NumberFormatException when ongkir is not a number.
            text = text + "\n" + StringUtils.convertMoney(context, Double.valueOf(item.ongkir));
        }
        holder.mRadioButton.setText(text);
        holder.mRadioButton.setOnClickListener(view -> {
            CheckBox checkBox = (CheckBox) view;
            // The box has already toggled when this listener runs, so isChecked gives its new
            // state.
            int clickedPos = ((Integer)checkBox.getTag()).intValue();

            // Checking a box unchecks the previous one and clears its flag. Unchecking leaves no
            // selection, and getSelected then returns null.
            if(checkBox.isChecked()){
                if (lastChecked != null) {
                    lastChecked.setChecked(false);
                    courierItems.get(lastCheckedPos).defaultcourier = false;
                }

                lastChecked = checkBox;
                lastCheckedPos = clickedPos;
            } else lastChecked = null;

            // The list item is changed in place, so getSelected sees the new flag.
            courierItems.get(clickedPos).defaultcourier = checkBox.isChecked();
            Log.d(TAG, "onBindViewHolder: "+courierItems.get(clickedPos).defaultcourier+" - "+courierItems.get(clickedPos).nama);
        });
    }

    @Override
    public int getItemCount() {
        return courierItems.size();
    }

    class KurirItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radioButton)
        CheckBox mRadioButton;

        public KurirItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
