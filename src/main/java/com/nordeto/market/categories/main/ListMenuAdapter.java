/*
 * Shows menu entries in a RecyclerView, each row made of an icon, a label and a container, and
 * reports taps to an optional listener. The list's length picks one of two row layouts for every
 * row. Icons load from the base URL plus each entry's icon path, and only the first row gets a
 * gradient background. setBaseUrl redraws all rows so that icons reload against the new prefix.
 */
package com.nordeto.market.categories.main;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;

import java.util.List;

class ListMenuAdapter extends RecyclerView.Adapter<ListMenuAdapter.ListMenuViewHolder> {
    private static final String TAG = "ListMenuAdapter";
    /**
     * Callback for row taps. It receives the ListMenu that was bound to the tapped row.
     */
    interface ListMenuListener {
        public void onClick(ListMenu listMenu);
    }

    private Context context;
    private List<ListMenu> listMenuList;
    private ListMenuListener listMenuListener;
    /**
     * Prefix for every icon URL. It stays null until setBaseUrl runs.
     */
    private String baseUrl;

    public ListMenuAdapter(Context context, List<ListMenu> listMenuList, ListMenuListener listMenuListener) {
        this.context = context;
        this.listMenuList = listMenuList;
        this.listMenuListener = listMenuListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so Glide reloads each icon with the new prefix.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ListMenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view;
        ListMenuViewHolder listMenuViewHolder = null;


        Log.d(TAG, "onCreateViewHolder: "+ listMenuList.size() + " "+ i);
        // The type from getItemViewType picks the layout: 0 inflates item_menu2 and 1 inflates
        // item_menu. Both layouts bind the same three ids into the same holder class.
        switch (i) {
            case 0: {
                view = layoutInflater.inflate(R.layout.item_menu2, viewGroup, false);
                listMenuViewHolder = new ListMenuViewHolder(view);
                break;
            }

            case 1: {
                view = layoutInflater.inflate(R.layout.item_menu, viewGroup, false);
                listMenuViewHolder = new ListMenuViewHolder(view);
                break;
            }

        }


        return listMenuViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The choice depends on the list's size, not on position, so all rows share one type. With
        // 5 entries every row is type 0; with 6 entries every row is type 1.
        if (listMenuList.size() <= 5) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ListMenuViewHolder listMenuViewHolder, int i) {
        ListMenu listMenu = listMenuList.get(i);
        // Both the memory and the disk cache are turned off, so every bind fetches the icon again.
        Glide.with(context)
                .load(baseUrl + listMenu.icon)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(listMenuViewHolder.mLogo);
        listMenuViewHolder.mLabel.setText(listMenu.label);
        // The lambda captures this bind's listMenu, so a recycled holder reports the entry it was
        // last bound to. A tap does nothing when no listener was given.
        listMenuViewHolder.itemView.setOnClickListener((view)->{
            if(listMenuListener != null) {
                listMenuListener.onClick(listMenu);
            }
        });

        // Holders are recycled, so the else branch must clear the background. Without it, a holder
        // that once showed row 0 would keep the gradient at another position.
        if (i == 0){
            listMenuViewHolder.mContainer.setBackground(context.getResources().getDrawable(R.drawable.gradient_menu));
        } else {
            listMenuViewHolder.mContainer.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return listMenuList.size();
    }


    /**
     * The generated binding class fills these fields when ButterKnife.bind runs in the
     * constructor. Because it assigns them directly, they cannot be private.
     */
    class ListMenuViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.logo) ImageView mLogo;
        @BindView(R.id.label) TextView mLabel;
        @BindView(R.id.container) ConstraintLayout mContainer;

        public ListMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView   );
        }
    }
}
