/*
 * Shows the fragment's MyRegCode items as cards with date, code, type and status, and toggles an
 * item's selection on tap. The fragment owns both the list and the listener. The adapter flips
 * isSelected on the shared items and repaints every row, and the fragment keeps its own list of
 * picked codes in step through onCheck and onUncheck. The card is orange when an item is selected
 * and white otherwise.
 */
package com.nordeto.market.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;

import java.util.List;

class MyRegCodeAdapter extends RecyclerView.Adapter<MyRegCodeAdapter.MyRegCodeViewHolder> {

    /**
     * Same instance the fragment clears and refills, so the adapter sees new data after
     * notifyDataSetChanged without being handed a new list.
     */
    private List<MyRegCodeFragment.MyRegCode> myRegCodes;
    private Context _context;
    private RegCodeListener _listener;

    public MyRegCodeAdapter(List<MyRegCodeFragment.MyRegCode> myRegCodes, Context context, RegCodeListener listener) {
        this.myRegCodes = myRegCodes;
        this._context = context;
        this._listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyRegCodeViewHolder myRegCodeViewHolder, int i) {

        MyRegCodeFragment.MyRegCode eachCode = myRegCodes.get(i);
        myRegCodeViewHolder.mDate.setText(eachCode.transdate);
        myRegCodeViewHolder.mKode.setText(eachCode.kode);
        myRegCodeViewHolder.mTipe.setText(eachCode.tipe);
        // The user field shows status, not either used_by field.
        myRegCodeViewHolder.mUser.setText(eachCode.status);

        // The lambda holds the item bound at this position, and each rebind replaces it, so after
        // notifyDataSetChanged a tap always acts on the current item.
        myRegCodeViewHolder.itemView.setOnClickListener((view) -> {


            // A selected code can always be unselected, while an unselected one with ischeck false
            // ignores the tap and calls no listener.
            if (eachCode.isSelected) {
                eachCode.isSelected = false;
                // Rebinding every row is what repaints this card's background in the branch below.
                notifyDataSetChanged();
                if (_listener != null) _listener.onUncheck(eachCode);
            } else {
                // only checkable codes can be selected
                if(!eachCode.ischeck){}
                else {

                    eachCode.isSelected = true;
                    notifyDataSetChanged();
                    if (_listener != null) _listener.onCheck(eachCode);
                }
            }

        });

        // The color is set on every bind, so a recycled holder never keeps the highlight of the
        // item it showed before.
        if (eachCode.isSelected)
            myRegCodeViewHolder.mCard.setCardBackgroundColor(_context.getResources().getColor(R.color.transparent_orange));
        else
            myRegCodeViewHolder.mCard.setCardBackgroundColor(_context.getResources().getColor(R.color.mdtp_white));


    }

    @Override
    public int getItemCount() {
        return myRegCodes.size();
    }

    @NonNull
    @Override
    public MyRegCodeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myreg_code, viewGroup, false);
        return new MyRegCodeViewHolder(view);
    }

    public class MyRegCodeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.kode) TextView mKode;
        @BindView(R.id.date_voucher) TextView mDate;
        @BindView(R.id.tipe) TextView mTipe;
        @BindView(R.id.user) TextView mUser;
        @BindView(R.id.card) CardView mCard;

        public MyRegCodeViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * The fragment implements this to add and remove codes in its selected list.
     */
    interface RegCodeListener {
        void onCheck(MyRegCodeFragment.MyRegCode regCode);
        void onUncheck(MyRegCodeFragment.MyRegCode regCode);
    }
}
