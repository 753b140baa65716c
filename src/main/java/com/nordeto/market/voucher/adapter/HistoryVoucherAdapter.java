/*
 * Shows voucher history entries in a RecyclerView, one row per WallerVoucherHistory.
 * onCreateViewHolder inflates a row whose views ButterKnife binds into the holder, and
 * onBindViewHolder fills that row from the entry at its position. The holder's Used and Share
 * views call back the HistVoucherInterface with their entry. The list is stored by reference as
 * passed, and images load from baseUrl plus the entry's image path, so setBaseUrl belongs before
 * rows are bound.
 */
package com.nordeto.market.voucher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.CustomImageView;
import com.nordeto.market.voucher.model.WallerVoucherHistory;

import java.util.List;

public class HistoryVoucherAdapter extends RecyclerView.Adapter<HistoryVoucherAdapter.HistoryVoucherViewHolder> {

    private List<WallerVoucherHistory> list;
    private Context context;
    /**
     * Empty by default, so until setBaseUrl is called each image path is loaded exactly as given.
     */
    private String baseUrl = "";
    private HistVoucherInterface mListener;

    public HistoryVoucherAdapter(List<WallerVoucherHistory> list, Context context, HistVoucherInterface mListener) {
        this.list = list;
        this.context = context;
        this.mListener = mListener;
    }

    class HistoryVoucherViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        CustomImageView mImage;
        @BindView(R.id.date_voucher)
        TextView mDateVoucher;
        @BindView(R.id.status)
        TextView mStatus;
        @BindView(R.id.usedby)
        TextView mUsedBy;
        @BindView(R.id.used)
        TextView mUsed;
        @BindView(R.id.share)
        TextView mShare;
        @BindView(R.id.textView115)
        TextView mLabelUsed;

        HistoryVoucherViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The entry is looked up through getAdapterPosition when the click happens, not when
            // the row was bound; with a null listener the click does nothing.
            mUsed.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onUsedClick(list.get(getAdapterPosition()));
                }
            });
            mShare.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onShareClick(list.get(getAdapterPosition()));
                }
            });
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @NonNull
    @Override
    public HistoryVoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher_history, parent, false);
        // Makes each row at least as wide as the parent's measured width.
        view.setMinimumWidth(parent.getMeasuredWidth());
        return new HistoryVoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryVoucherViewHolder holder, int position) {
        WallerVoucherHistory item = list.get(position);
        RequestOptions options = new RequestOptions();
        // R.mipmap.icon is shown in place of the image when the load fails.
        options.fitCenter().error(R.mipmap.icon);
        Glide.with(context)
                .load(baseUrl + item.image)
                .apply(options)
                .into(holder.mImage);

        // With no used_by name, the label and the value are both hidden; otherwise both show. Each
        // branch sets visibility explicitly because a recycled holder keeps the state left by its
        // previous entry.
        if (item.used_by.isEmpty()){
            holder.mLabelUsed.setVisibility(View.GONE);
            holder.mUsedBy.setVisibility(View.GONE);
        } else {
            holder.mUsedBy.setText(item.used_by);
            holder.mLabelUsed.setVisibility(View.VISIBLE);
            holder.mUsedBy.setVisibility(View.VISIBLE);
        }
        holder.mDateVoucher.setText(item.cartdate);
        holder.mStatus.setText(item.status_voucher);
        // Used and Share show or hide together, driven by the entry's single flag.
        if (item.button_used_and_share == true) {
            holder.mUsed.setVisibility(View.VISIBLE);
            holder.mShare.setVisibility(View.VISIBLE);
        } else {
            holder.mUsed.setVisibility(View.GONE);
            holder.mShare.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Receives the entry whose Used or Share view was tapped.
     */
    public interface HistVoucherInterface {
        void onUsedClick(WallerVoucherHistory item);
        void onShareClick(WallerVoucherHistory item);
    }
}
