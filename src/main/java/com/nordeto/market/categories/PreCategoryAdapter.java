/*
 * Shows pre-order categories as a grid of cards and sends a tap to the next screen.
 * onCreateViewHolder inflates a card. The holder wires its click listener and casts the adapter's
 * context to BaseActivity, and onBindViewHolder fills the title and image from the list. On a tap,
 * onClick builds a one-entry breadcrumb and stores the category code in Constants.from. It then
 * opens either the subcategory screen or the product list, chosen by the category's jumsub value,
 * and only when the network check passes.
 */
package com.nordeto.market.categories;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Breadcrumb;
import com.nordeto.market.common.Breadcrumbs;
import com.nordeto.market.common.Constants;
import com.nordeto.market.products.ProductsActivity;
import com.nordeto.market.subcategories.SubCategory1Activity;

import java.util.ArrayList;
import java.util.List;

public class PreCategoryAdapter extends RecyclerView.Adapter<PreCategoryAdapter.CategoryViewHolder> {

    /**
     * Kept as passed in, not copied, so binding and clicks index into the caller's own list.
     */
    private List<PreCategory> categories;
    private Context context;
    SharedPreferences sharedPreferences;
    /**
     * Joined directly in front of each category's pic path with no separator added, so the base
     * and the path must already fit together.
     */
    private String baseUrl;

    public PreCategoryAdapter(List<PreCategory> categories, Context context, String baseUrl) {
        this.categories = categories;
        this.context = context;
        this.baseUrl = baseUrl;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);

        return new CategoryViewHolder(view);
    }

    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        holder.text_desc.setText(categories.get(position).title);
        // With DiskCacheStrategy.RESOURCE, Glide keeps the decoded image on disk rather than the
        // original download.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .load(baseUrl + categories.get(position).pic)
                .apply(requestOptions.fitCenter())
                .into(holder.image_category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cv;
        ImageView image_category;
        TextView text_desc;
        BaseActivity baseActivity;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.cv_category);
            image_category = itemView.findViewById(R.id.category_pic);
            text_desc = itemView.findViewById(R.id.category_desc);
            cv.setOnClickListener(this);
            // The adapter's context must be a BaseActivity; any other Context throws
            // ClassCastException as soon as the first holder is built.
            baseActivity = (BaseActivity) context;
        }

        @Override
        public void onClick(View v) {

            // getLayoutPosition maps the tapped card back to its entry in the current list.
            PreCategory itemProduct = categories.get(getLayoutPosition());
            List<Breadcrumb> breadcrumbList = new ArrayList<>();
            Breadcrumb breadcrumb = new Breadcrumb();
            breadcrumb.path = itemProduct.title;
            breadcrumb.code = itemProduct.code;
            // This is set before the network check, so the shared code changes even when no screen
            // opens.
            Constants.from = itemProduct.code;

            breadcrumbList.add(breadcrumb);

            Breadcrumbs breadcrumbs = new Breadcrumbs();
            breadcrumbs.breadcrumbs = breadcrumbList;


            // jumsub is parsed as an integer: "3" opens the subcategory screen, while "0" opens
            // this category's product list. Both paths send the same title, tipe and breadcrumb
            // JSON. The category code goes under idCategory in one and under code in the other,
            // and only the product path adds type "cat".
            if (Integer.valueOf(itemProduct.jumsub) > 0) {
                if (baseActivity.isNetworkConnected(context)) {
                    Intent intent = new Intent(v.getContext(), SubCategory1Activity.class);
                    intent.putExtra("idCategory", itemProduct.code);
                    intent.putExtra("title", itemProduct.title);
                    intent.putExtra("tipe", "preorder");
                    intent.putExtra("breadcrumb", new Gson().toJson(breadcrumbs));
                    System.out.println("ss= " + itemProduct.title);
                    v.getContext().startActivity(intent);
                } else {
                    Toast.makeText(context,
                            "Tidak terdapat koneksi internet",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if (baseActivity.isNetworkConnected(context)) {
                    Intent intent = new Intent(v.getContext(), ProductsActivity.class);
                    intent.putExtra("code", itemProduct.code);
                    intent.putExtra("title", itemProduct.title);
                    intent.putExtra("tipe", "preorder");
                    intent.putExtra("type", "cat");
                    intent.putExtra("breadcrumb", new Gson().toJson(breadcrumbs));
                    v.getContext().startActivity(intent);
                } else {
                    Toast.makeText(context,
                            "Tidak terdapat koneksi internet",
                            Toast.LENGTH_SHORT).show();
                }
            }


        }
    }
}
