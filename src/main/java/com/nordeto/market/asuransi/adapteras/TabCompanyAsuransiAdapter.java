/*
 * Shows a list of ContentDetailTabAsuransi entries in a RecyclerView, each as a title, an HTML
 * snippet in a WebView and a text that opens the full content. The list is held by reference, so
 * the caller changes it and then calls notifyDataSetChanged. onBindViewHolder turns each entry's
 * fields into visibility, alignment and underline. A tap on the title goes to the
 * TabCompanyListener, and a tap on mBacaSelengkapnya starts ContentAsuransiActivity directly.
 */
package com.nordeto.market.asuransi.adapteras;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.asuransi.ContentAsuransiActivity;
import com.nordeto.market.asuransi.fragment.FragmentCompanyAsuransi;
import com.nordeto.market.common.helper.StringUtils;

import java.util.List;

public class TabCompanyAsuransiAdapter extends RecyclerView.Adapter<TabCompanyAsuransiAdapter.TabCompanyAsuransiViewHolder> {
    private Context _contex;
    /**
     * This is the caller's own list object, not a copy. Items added to it appear once the adapter
     * is notified.
     */
    List<FragmentCompanyAsuransi.ContentDetailTabAsuransi> _dataDetailTabs;
    private TabCompanyAsuransiAdapter.TabCompanyListener mListener;

    public TabCompanyAsuransiAdapter(List<FragmentCompanyAsuransi.ContentDetailTabAsuransi> _dataDetailTab, Context context, TabCompanyListener listener) {
        this._contex = context;
        this._dataDetailTabs = _dataDetailTab;
        this.mListener = listener;
    }

    @Override
    public TabCompanyAsuransiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_content_asuransi, parent, false);
        return new TabCompanyAsuransiViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TabCompanyAsuransiViewHolder holder, int position) {
        final FragmentCompanyAsuransi.ContentDetailTabAsuransi item = _dataDetailTabs.get(position);

        // An empty title is hidden with GONE so it takes no space. The check calls isEmpty without
        // a null test, so title is expected to be non-null.
        if (!item.title.isEmpty()) {
            holder.mTitle.setText(item.title);
            holder.mTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTitle.setVisibility(View.GONE);
        }

        if (item.btn_selengkapnya) {
            holder.mBacaSelengkapnya.setVisibility(View.VISIBLE);
        } else {
            holder.mBacaSelengkapnya.setVisibility(View.GONE);
        }

        if (item.content_short != null && !item.content_short.isEmpty()) {
            // The snippet goes between the head and body HTML from StringUtils, then '%' is
            // escaped before '#'. The order matters: escaping '#' first would yield "%23", and its
            // '%' would then become "%2523". For example, "50% #1" becomes "50%25 %231".
            holder.mSubtitle.loadData((StringUtils.headHtml + item.content_short + StringUtils.bodyHtml).replace("%", "%25").replace("#", "%23"), "text/html; charset=utf-8", "UTF-8");
            holder.mSubtitle.setVisibility(View.VISIBLE);
        } else {
            holder.mSubtitle.setVisibility(View.GONE);
        }

        // Both branches set gravity and flags because holders are recycled. A holder last bound to
        // a "2" entry must lose its underline, which is why the flag is cleared with & ~ rather
        // than left as it was. The visibility branches above follow the same rule.
        if (item.clickable.equals("2")){
            holder.mTitle.setGravity(Gravity.CENTER);
            holder.mTitle.setPaintFlags(holder.mTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.mTitle.setGravity(Gravity.LEFT);
            holder.mTitle.setPaintFlags(holder.mTitle.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }

        // The lambda captures this position's item, and each rebind replaces the listener, so a
        // recycled holder never opens an older entry.
        holder.mBacaSelengkapnya.setOnClickListener(v -> {
            // Starts the activity from the Context given to the constructor, passing the entry's
            // title and its long content under the keys "title" and "content".
            _contex.startActivity(new Intent(_contex, ContentAsuransiActivity.class)
                    .putExtra("title",item.title)
                    .putExtra("content",item.content_long));
        });

        holder.mTitle.setOnClickListener(v -> {
            // With a null listener, a tap on the title does nothing.
            if (mListener != null) {
                mListener.onClick(item);
            }
        });

    }

    public interface TabCompanyListener {
        void onClick(FragmentCompanyAsuransi.ContentDetailTabAsuransi item);
    }

    @Override
    public int getItemCount() {
        return _dataDetailTabs.size();
    }


    class TabCompanyAsuransiViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.subtitle)
        WebView mSubtitle;
        @BindView(R.id.baca_selengkapnya)
        TextView mBacaSelengkapnya;

        public TabCompanyAsuransiViewHolder(View itemView) {
            super(itemView);
            // The views must be bound first, because the WebView settings below read mSubtitle.
            ButterKnife.bind(this, itemView);

            // These WebView settings are applied once, when the holder is created, so each bind
            // only loads new data.
            mSubtitle.getSettings().setJavaScriptEnabled(true);
            mSubtitle.getSettings().setLoadWithOverviewMode(true);
            mSubtitle.getSettings().setUseWideViewPort(true);
            mSubtitle.setHorizontalScrollBarEnabled(false);
        }
    }
}
