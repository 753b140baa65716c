/*
 * Lets the user choose how many of each voucher to take. Each WallerVoucher gets a row with its
 * price, its image, an editable quantity, and minus and plus buttons capped by the voucher's
 * stock. onBindViewHolder fills the row, then attaches a TextWatcher and two click listeners. Each
 * of these writes the new quantity back into the list entry as a string and passes that entry to
 * VoucherItemListener.onClick. Rows with zero stock are disabled. isOnTextChanged is a single
 * field shared by every row's watcher.
 */
package com.nordeto.market.voucher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.CustomImageView;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.voucher.model.WallerVoucher;

import java.util.List;

public class VoucherItemAdapter extends RecyclerView.Adapter<VoucherItemAdapter.VoucherItemViewHolder> {

    private static final String TAG = "VoucherItemAdapter";
    private List<WallerVoucher> list;
    private Context context;
    private String baseUrl = "";
    /**
     * The lowest quantity the minus button steps down to; reaching it greys out and disables that
     * button.
     */
    int min = 0;
    /**
     * Set by onTextChanged and cleared by the first afterTextChanged that sees it, so a text
     * change made inside onTextChanged is handled once, by the nested callback.
     */
    boolean isOnTextChanged = false;
    private VoucherItemListener mListener;

    public VoucherItemAdapter(List<WallerVoucher> list, Context context, VoucherItemListener mListener) {
        this.list = list;
        this.context = context;
        this.mListener = mListener;
    }

    class VoucherItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.img)
        CustomImageView mImage;
        @BindView(R.id.min)
        TextView mMin;
        @BindView(R.id.plus)
        TextView mPlus;
        @BindView(R.id.jumlah)
        EditText mJumlah;
        @BindView(R.id.keterangan_stok)
        TextView mKeteranganStok;

        private MyCustomEditTextListener textListener;
        TextWatcher jumlahWatcher;
        /**
         * Kept from construction so each bind can restore the original price background after an
         * out-of-stock row swapped in the strike-through drawable.
         */
        private Drawable mPriceBackground;

        VoucherItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mPriceBackground = mPrice.getBackground();
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @NonNull
    @Override
    public VoucherItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher, parent, false);
        view.setMinimumWidth(parent.getMeasuredWidth());
        return new VoucherItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherItemViewHolder holder, int position) {
        WallerVoucher item = list.get(position);
        // The old watcher is removed before any setText below, so binding a recycled holder
        // neither rewrites the previous entry's qty nor calls the listener; the new watcher is
        // added only after the text is set.
        if (holder.jumlahWatcher != null) {
            holder.mJumlah.removeTextChangedListener(holder.jumlahWatcher);
        }
        if (!item.saleprice.isEmpty()) {
            holder.mPrice.setText(StringUtils.convertMoney(context, Double.valueOf(item.saleprice)));
        }

        RequestOptions options = new RequestOptions();
        options.fitCenter().error(R.mipmap.icon);
        Glide.with(context)
                .load(baseUrl + item.image)
                .apply(options)
                .into(holder.mImage);

        holder.mPrice.setBackground(holder.mPriceBackground);
        // Zero stock disables the entry and both buttons and shows "0". The stock note and the
        // struck-through price appear only when keterangan_stock has text.
        if (item.stock == 0) {
            holder.mJumlah.setEnabled(false);
            holder.mJumlah.setText("0");

            holder.mMin.setAlpha(0.5f);
            holder.mPlus.setAlpha(0.5f);
            holder.mMin.setEnabled(false);
            holder.mPlus.setEnabled(false);

            if (!item.keterangan_stock.isEmpty()) {
                holder.mPrice.setBackground(context.getResources().getDrawable(R.drawable.striketextviewstyle));
                holder.mKeteranganStok.setText(item.keterangan_stock);
                holder.mKeteranganStok.setVisibility(View.VISIBLE);
            } else {
                holder.mKeteranganStok.setVisibility(View.GONE);
            }
        } else {
            holder.mJumlah.setEnabled(true);
            // A null qty is displayed as "0".
            holder.mJumlah.setText(item.qty != null ? item.qty : "0");
            holder.mKeteranganStok.setVisibility(View.GONE);
            holder.mMin.setAlpha(1f);
            holder.mPlus.setAlpha(1f);
            holder.mMin.setEnabled(true);
            holder.mPlus.setEnabled(true);
        }

        holder.jumlahWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isOnTextChanged = true;
                // drop a leading zero from multi-digit input
                if (s.length() > 0) {
                    // Multi-digit input starting with 0 is rewritten: "007" becomes "7", and "00"
                    // becomes "0" because the lookahead keeps one character. The cursor is moved
                    // back to the end after the rewrite.
                    if (s.length() > 1 && s.toString().startsWith("0")) {
                        holder.mJumlah.setText(s.toString().replaceFirst("^0+(?=.)", ""));
                        holder.mJumlah.setSelection(holder.mJumlah.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Tracing "05": onTextChanged sets the flag and calls setText("5"), whose nested
                // afterTextChanged clears the flag, stores "5" and notifies; the outer
                // afterTextChanged then finds the flag false and does nothing.
                if (isOnTextChanged) {
                    isOnTextChanged = false;
                    if (editable.length() > 0) {
                        Log.d(TAG, "onTextChanged: " + position);
                        // Typed values above stock are clamped: with stock 4, typing 9 shows 4
                        // with a toast and qty becomes "4". Empty text stores qty "0".
                        if (Integer.parseInt(holder.mJumlah.getText().toString()) > item.stock) {
                            holder.mJumlah.setText(""+item.stock);
                            holder.mJumlah.setSelection(holder.mJumlah.getText().length());
                            Toast.makeText(context, "Stok voucher max " + item.stock, Toast.LENGTH_SHORT).show();
                        }
                        // The entry is addressed by the position captured when this watcher was
                        // built.
                        list.get(position).qty = holder.mJumlah.getText().toString();
                    } else {
                        list.get(position).qty = "0";
                    }
                    if (mListener != null) {
                        mListener.onClick(list.get(position));
                    }
                }
            }
        };
        holder.mJumlah.addTextChangedListener(holder.jumlahWatcher);

        // Minus first clamps a quantity that still exceeds stock after one step down: with stock 5
        // and text "9", 8 > 5, so the text becomes "5" with a toast. Otherwise it steps down only
        // while above min, disabling itself on reaching min, then stores the text as qty and
        // notifies.
        holder.mMin.setOnClickListener(view -> {
            if (parseJumlah(holder.mJumlah) - 1 > item.stock) {
                list.get(position).qty = ""+item.stock;
                holder.mJumlah.setText(""+item.stock);
                Toast.makeText(context, "Stok voucher max " + item.stock, Toast.LENGTH_SHORT).show();
                if (mListener != null) {
                    mListener.onClick(list.get(position));
                }
            } else {
                if(parseJumlah(holder.mJumlah) > min) {
                    holder.mJumlah.setText(
                            String.valueOf(Integer.valueOf(holder.mJumlah.getText().toString()) - 1));
                    if (Integer.valueOf(holder.mJumlah.getText().toString()) == min) {
                        holder.mMin.setAlpha(0.5f);
                        holder.mMin.setEnabled(false);
                    }
                }
                list.get(position).qty = holder.mJumlah.getText().toString();
                if (mListener != null) {
                    mListener.onClick(list.get(position));
                }
            }
        });
        // With stock 5 and text "5", plus would reach 6, so it pins the text to "5" and shows a
        // toast. Below stock it re-enables minus and adds one. Each setText in these handlers also
        // passes through the text watcher above.
        holder.mPlus.setOnClickListener(view -> {
            if (parseJumlah(holder.mJumlah) + 1 > item.stock) {
                list.get(position).qty = ""+item.stock;
                holder.mJumlah.setText(""+item.stock);
                Toast.makeText(context, "Stok voucher max " + item.stock, Toast.LENGTH_SHORT).show();
                if (mListener != null) {
                    mListener.onClick(list.get(position));
                }
            } else {
                holder.mMin.setEnabled(true);
                holder.mMin.setAlpha(1f);
                holder.mJumlah.setText(
                        String.valueOf(parseJumlah(holder.mJumlah) + 1));
                list.get(position).qty = holder.mJumlah.getText().toString();
                if (mListener != null) {
                    mListener.onClick(list.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empty text counts as 0, so the buttons work on a cleared entry; non-numeric text makes
     * parseInt throw.
     */
    private int parseJumlah(EditText jumlah) {
        String text = jumlah.getText().toString();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    private class MyCustomEditTextListener implements TextWatcher {
        private int position;
        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        @Override
        public void afterTextChanged(Editable editable) {
            list.get(position).qty = editable.toString();
            if (mListener != null) {
                mListener.onClick(list.get(position));
            }
        }
    }

    /**
     * Receives the voucher entry after its qty string changed, by typing or by the buttons.
     */
    public interface VoucherItemListener {
        void onClick(WallerVoucher item);
    }
}
