/*
 * Turns a list of Searchable items into RecyclerView rows for a search dialog. setItems swaps the
 * list and rebinds every row, while setSearchTag only stores the text, so rows already shown keep
 * their old highlight until they are bound again. onBindViewHolder does all the per-row work: it
 * marks the search text in the title, loads an icon for ProdukPembayaran items, and sets a tap
 * handler that passes the item, the stored dialog and the row's position to the listener.
 */
package com.nordeto.market.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.market.R;
import com.nordeto.market.categories.payment.pdam.ProdukPembayaran;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.List;
import java.util.Locale;

/**
 * Rows of ContactSearchDialogCompat: each item's title, with the current search text marked, and
 * its icon (baseUrl + icon) when it has one. A tap hands the item to the search result listener.
 */
public class ContactModelAdapter<T extends Searchable> extends RecyclerView.Adapter<ContactModelAdapter.ContactViewHolder> {

    private Context mContext;
    private int mLayout;
    private List<T> mItems;
    private String mBaseUrl;
    private String mSearchTag = "";
    private SearchResultListener<T> mSearchResultListener;
    private BaseSearchDialogCompat mSearchDialog;

    public ContactModelAdapter(Context context, @LayoutRes int layout, List<T> items, String baseUrl) {
        this.mContext = context;
        this.mLayout = layout;
        this.mItems = items;
        this.mBaseUrl = baseUrl;
    }

    public void setItems(List<T> items) {
        mItems = items;
        // Rebinds every row, since the new list may differ from the old one in length and order.
        notifyDataSetChanged();
    }

    /**
     * Returns this so calls can be chained; a null or empty search text turns the highlight off.
     */
    public ContactModelAdapter<T> setSearchTag(String searchTag) {
        mSearchTag = searchTag;
        return this;
    }

    public void setSearchResultListener(SearchResultListener<T> searchResultListener) {
        mSearchResultListener = searchResultListener;
    }

    public void setSearchDialog(BaseSearchDialogCompat searchDialog) {
        mSearchDialog = searchDialog;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        T item = mItems.get(position);
        // A null title becomes an empty string so that the span and lower-casing steps below have
        // text to work on.
        String title = item.getTitle() == null ? "" : item.getTitle();
        SpannableString text = new SpannableString(title);
        // The first match of the search text, ignoring case, is shown bold in the accent colour.
        int start = mSearchTag == null || mSearchTag.isEmpty() ? -1
                : title.toLowerCase(Locale.getDefault()).indexOf(mSearchTag.toLowerCase(Locale.getDefault()));
        // For the title "Kota Bandung" and search text "band", both lower-cased give index 5, so
        // end is 9 and "Band" is marked; no match gives -1 and leaves the text plain.
        if (start >= 0) {
            int end = start + mSearchTag.length();
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.mTitle.setText(text);

        // Only ProdukPembayaran items carry an icon; any other Searchable gets null and so no
        // image.
        String icon = item instanceof ProdukPembayaran ? ((ProdukPembayaran) item).icon : null;
        if (icon != null && !icon.isEmpty()) {
            holder.mImage.setVisibility(View.VISIBLE);
            // The icon field is a path that is joined to the adapter's base URL.
            Glide.with(mContext).load(mBaseUrl + icon).into(holder.mImage);
        } else {
            // Rows are reused, so the image is hidden explicitly here, or a row without an icon
            // would still show the previous item's image.
            holder.mImage.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so that it captures this bind's item, while the
        // position is read at tap time, so it follows moves made after binding.
        holder.itemView.setOnClickListener(v -> {
            if (mSearchResultListener != null) {
                // mSearchDialog is whatever setSearchDialog stored, or null if it was never
                // called.
                mSearchResultListener.onSelected(mSearchDialog, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitle;

        ContactViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image);
            mTitle = itemView.findViewById(R.id.title);
        }
    }
}
