/*
 * Shows point packages as a single-choice list in which only the row at the selected position has
 * its radio button checked. Tapping a row's card or its radio button stores that position and
 * rebinds every row, so the previous choice unchecks. It then passes the chosen BuyPoinOption to
 * the BuyPointListener given at construction. The selection lives only in this adapter and is read
 * back through getSelectedItem.
 */
package com.nordeto.market.buyPoint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;

import java.util.List;

public class BuyPoinAdapter extends RecyclerView.Adapter<BuyPoinAdapter.BuyPoinItemViewHolder> {

    /**
     * Index of the chosen package. -1 means none, so no row starts checked and getSelectedItem
     * returns -1 until the first tap.
     */
    private int mSelectedItem = -1;
    private List<BuyPoinOption> buyPoinOptionList;
    private BuyPointListener mListener;

    public BuyPoinAdapter(List<BuyPoinOption> buyPoinOptionList, BuyPointListener mListener) {
        this.buyPoinOptionList = buyPoinOptionList;
        this.mListener = mListener;
    }


    @Override
    public BuyPoinAdapter.BuyPoinItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_poin_package, parent, false);

        return new BuyPoinItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(BuyPoinItemViewHolder holder, int position) {
        // Every bind resets the checked state, so a recycled holder never keeps the check of the
        // row it showed before.
        holder.mBuyPoinChoice.setChecked(position == mSelectedItem);
        holder.mBuyPoinChoice.setText(buyPoinOptionList.get(position).desc);
    }

    @Override
    public int getItemCount() {
        return buyPoinOptionList.size();
    }


    public int getSelectedItem(){
        return mSelectedItem;
    }


    public class BuyPoinItemViewHolder extends RecyclerView.ViewHolder{

        CardView mCvListBuyPoin;
        RadioButton mBuyPoinChoice;
        public BuyPoinItemViewHolder(View itemView) {
            super(itemView);
            mCvListBuyPoin = itemView.findViewById(R.id.cv_listBuyPoin);
            mCvListBuyPoin.setOnClickListener(clickedView->{
                int position = getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an adapter row, so the tap is
                // ignored rather than indexing the list with it.
                if (position == RecyclerView.NO_POSITION) return;
                mSelectedItem = position;
                // Rebinds all rows. For example, choosing row 2 after row 0 unchecks row 0 and
                // checks row 2.
                notifyDataSetChanged();
                if(mListener != null){
                    mListener.updateGrand(buyPoinOptionList.get(mSelectedItem));
                }
            });

            mBuyPoinChoice = itemView.findViewById(R.id.item_buy_poin_choice);
            // Does the same as the card listener, so tapping the radio button itself also selects
            // the row and notifies the listener.
            mBuyPoinChoice.setOnClickListener(clickedView->{
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                mSelectedItem = position;
                notifyDataSetChanged();
                if(mListener != null){
                    mListener.updateGrand(buyPoinOptionList.get(mSelectedItem));
                }
            });



        }
    }

}
