/*
 * Lists chosen vouchers read-only, one row per WallerVoucher, showing the quantity, the line
 * subtotal and an image. Rows are inflated in onCreateViewHolder, bound by ButterKnife in the
 * holder, and filled in onBindViewHolder from the list as passed to the constructor. Images load
 * from baseUrl plus the entry's image path, so setBaseUrl belongs before binding.
 */
package com.nordeto.market.voucher.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.CustomImageView;
import com.nordeto.market.common.helper.RoundedCornersTransformation;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.voucher.model.WallerVoucher;

import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherItemViewHolder> {

    private List<WallerVoucher> list;
    private Context context;
    private String baseUrl = "";

    public VoucherAdapter(List<WallerVoucher> list, Context context) {
        this.list = list;
        this.context = context;
    }

    class VoucherItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.jumlah)
        TextView mJumlah;
        @BindView(R.id.image)
        CustomImageView mImage;
        @BindView(R.id.subtotal)
        TextView mSubtotal;

        VoucherItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @NonNull
    @Override
    public VoucherItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher_2, parent, false);
        view.setMinimumWidth(parent.getMeasuredWidth());
        return new VoucherItemViewHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(@NonNull VoucherItemViewHolder holder, int position) {
        WallerVoucher item = list.get(position);
        // The subtotal is price times quantity, both parsed as doubles: saleprice "15000" with qty
        // "2" passes 30000.0 to convertMoney for formatting. An empty saleprice skips this step.
        if (!item.saleprice.isEmpty()) {
            holder.mSubtotal.setText(StringUtils.convertMoney(context, (Double.valueOf(item.saleprice)*Double.valueOf(item.qty))));
        }
        if (!item.qty.isEmpty()) {
            // Shows for example "3 Qty" when qty is "3".
            holder.mJumlah.setText(item.qty + " Qty");
        }
        // setClipToOutline needs API 21, which is why the method carries @RequiresApi.
        holder.mImage.setClipToOutline(true);
        // The image goes through the project's RoundedCornersTransformation with CornerType.TOP,
        // applied as a bitmap transform.
        RequestOptions options = RequestOptions.bitmapTransform(
                new RoundedCornersTransformation(context, 12, 0, RoundedCornersTransformation.CornerType.TOP));
        Glide.with(context)
                .load(baseUrl + item.image)
                .apply(options)
                .into(holder.mImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
