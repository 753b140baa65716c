/*
 * Shows a list of Breadcrumb paths as a horizontal row of chips in a RecyclerView. Each bind sets
 * the path text and picks a random gradient background, so a chip's color can change whenever it
 * is rebound. Tapping a chip's container reports the breadcrumb and its position to an optional
 * BreadcrumbListener.
 */
package com.nordeto.market.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.R;
import com.nordeto.market.common.Breadcrumb;

import java.util.List;
import java.util.Random;

public class BreadcrumbAdapter extends RecyclerView.Adapter<BreadcrumbAdapter.BreadcrumbViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list show after the next notify call.
     */
    private List<Breadcrumb> breadcrumbs;
    private Context mcontext;
    private BreadcrumbListener breadcrumbListener;

    public BreadcrumbAdapter(Context context, List<Breadcrumb> item, BreadcrumbListener listener) {
        breadcrumbs = item;
        mcontext = context;
        breadcrumbListener = listener;
    }

    @Override
    public BreadcrumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_breadcrumb, parent, false);
        return new BreadcrumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BreadcrumbViewHolder holder, int position) {
        holder.text_path.setText(breadcrumbs.get(position).path);
        int[] listColor = new int[]{R.drawable.gradient_cat_1, R.drawable.gradient_cat_3, R.drawable.gradient_cat_4,
                R.drawable.gradient_cat_5, R.drawable.gradient_cat_6, R.drawable.gradient_cat_7,
                R.drawable.gradient_cat_8, R.drawable.gradient_cat_9, R.drawable.gradient_cat_10};
        // A fresh draw on every bind gives an index 0 to 8 across the nine drawables, so colors
        // are not stable per item.
        int randomInt = new Random().nextInt(listColor.length);
        holder.text_path.setBackground(mcontext.getResources().getDrawable(listColor[randomInt]));
    }

    @Override
    public int getItemCount() {
        return breadcrumbs.size();
    }


    class BreadcrumbViewHolder extends RecyclerView.ViewHolder {
        TextView text_path;
        LinearLayout cv;

        BreadcrumbViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv_breadcrumb);
            text_path = itemView.findViewById(R.id.path);

            // With no listener set, taps do nothing.
            cv.setOnClickListener(view -> {
                if (breadcrumbListener != null) {
                    // Position is read at click time, so it reflects the current layout rather
                    // than the position at bind time.
                    breadcrumbListener.onClick(breadcrumbs.get(getLayoutPosition()), getLayoutPosition());
                }
            });
        }
    }

    /**
     * Receives the tapped breadcrumb together with its list position.
     */
    public interface BreadcrumbListener {
        void onClick(Breadcrumb path, int position);
    }
}
