/*
 * Shows category rows with a title and an image loaded from baseUrl + pic. Each row's card
 * forwards its Category and position to a CategoryOperation callback. CategoryDialogFragment
 * implements that callback to descend into subcategories or finish the choice.
 */
package com.nordeto.market.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.market.R;
import com.nordeto.market.common.Category;

import java.util.List;

class CategoryDialogAdapter extends RecyclerView.Adapter<CategoryDialogAdapter.CategoryDialogViewHolder> {

    private CategoryOperation callback;
    private List<Category> subcategories;
    private String baseUrl;

    private Context context;

    public CategoryDialogAdapter(List<Category> subCategories, CategoryOperation callback, String baseUrl) {
        this.subcategories = subCategories;
        this.callback = callback;
        this.baseUrl = baseUrl;
    }


    @Override
    public CategoryDialogAdapter.CategoryDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here and used by Glide in onBindViewHolder. That works because a
        // holder is always created before it is bound.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subcategory, parent, false);
        return new CategoryDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryDialogAdapter.CategoryDialogViewHolder holder, int position) {
        holder.categoryTitle.setText(subcategories.get(position).title);
        Glide.with(context)
                .load(baseUrl + subcategories.get(position).pic)
                .into(holder.categoryImage);
    }

    @Override
    public int getItemCount() {
        return subcategories.size();
    }

    class CategoryDialogViewHolder extends RecyclerView.ViewHolder {
        TextView categoryTitle;
        CardView cv;
        ImageView categoryImage;

        public CategoryDialogViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv_subcategory);
            categoryTitle = itemView.findViewById(R.id.subcategory_desc);
            categoryImage = itemView.findViewById(R.id.subcategory_pic);
            // The item is looked up at click time through getAdapterPosition, so it matches the
            // row as currently shown.
            cv.setOnClickListener(view -> {
                Category category = subcategories.get(getAdapterPosition());
                callback.onClick(category, getAdapterPosition());
            });
        }
    }

    /**
     * Click callback from a category row to whoever owns the list.
     */
    interface CategoryOperation {
        void onClick(Category categories, int position);
    }
}
