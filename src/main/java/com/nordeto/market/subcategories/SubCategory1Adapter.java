package com.nordeto.market.subcategories;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Breadcrumb;
import com.nordeto.market.common.Breadcrumbs;
import com.nordeto.market.common.Category;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.products.ProductsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a list of Category entries to cards that show a title and an image, and turns a tap into a
 * ProductsActivity launch. The tap handler builds the next breadcrumb trail from the trail passed
 * in and adds an ALL crumb for any row after the first. It then sends code, type, tipe, title and
 * the trail, as JSON, in the Intent extras. The list is read directly, so it must be non-null and
 * stay unchanged while shown.
 */
public class SubCategory1Adapter extends RecyclerView.Adapter<SubCategory1Adapter.SubCategoryViewHolder> {

    private List<Category> subcategories;
    private Context context;
    private int Type;
    private Breadcrumbs breadcrumbs;

    /**
     * The first two constructors leave breadcrumbs null, and the first also leaves Type at 0.
     * Because onClick copies breadcrumbs.breadcrumbs, taps only work with the constructor that
     * takes Breadcrumbs.
     */
    public SubCategory1Adapter(List<Category> subcategories, Context context) {
        this.subcategories = subcategories;
        this.context = context;
    }

    public SubCategory1Adapter(List<Category> subcategories, Context context, int type, String title) {
        this.subcategories = subcategories;
        this.context = context;
        this.Type = type;
    }

    public SubCategory1Adapter(List<Category> subcategories, Context context, int type, Breadcrumbs breadcrumbs) {
        this.subcategories = subcategories;
        this.context = context;
        this.Type = type;
        this.breadcrumbs = breadcrumbs;
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_subcategory, viewGroup, false);
        return new SubCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder viewHolder, int position) {

        viewHolder.text_desc.setText(subcategories.get(position).title);

        // The image URL is RestGenerator.BaseUrl followed directly by pic, with no separator
        // added.
        Glide.with(context).load(RestGenerator.BaseUrl + subcategories.get(position).pic).into(viewHolder.image_subcategory);

    }

    @Override
    public int getItemCount() {
        // A null list throws here, so every caller of a constructor must pass a list.
        return subcategories.size();
    }

    /**
     * Inner rather than static, so that onClick can read the adapter's subcategories, breadcrumbs
     * and Type.
     */
    class SubCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cv;
        ImageView image_subcategory;
        TextView text_desc;

        public SubCategoryViewHolder(final View view) {
            super(view);
            cv = view.findViewById(R.id.cv_subcategory);
            image_subcategory = view.findViewById(R.id.subcategory_pic);
            text_desc = view.findViewById(R.id.subcategory_desc);

            cv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition picks the tapped row and also decides below whether an ALL crumb
            // is added.
            Category category = subcategories.get(getLayoutPosition());

            Breadcrumb breadcrumb = new Breadcrumb();
            breadcrumb.path = category.title;
            breadcrumb.code = Constants.from;
            // each tap extends a copy of the activity's trail, so the trail never grows across taps.
            Breadcrumbs trail = new Breadcrumbs();
            trail.breadcrumbs = new ArrayList<>(breadcrumbs.breadcrumbs);
            trail.breadcrumbs.add(breadcrumb);

            // Example: with trail [Home], tapping row 2 titled Shoes with code S1 gives [Home,
            // Shoes, ALL(S1)], while tapping row 0 titled Bags gives [Home, Bags] with no ALL
            // crumb.
            if (getLayoutPosition() > 0) {
                Breadcrumb breadcrumbAll = new Breadcrumb();
                breadcrumbAll.path = "ALL";
                breadcrumbAll.code = category.code;
                trail.breadcrumbs.add(breadcrumbAll);
            }

            Intent openProducts;
            openProducts = new Intent(view.getContext(),
                    ProductsActivity.class);
            openProducts.putExtra("code", category.code);
            openProducts.putExtra("tipe", SubCategory1Activity.tipe);
            // Type travels as a String, matching how SubCategory1Activity reads its own type extra
            // with Integer.valueOf.
            openProducts.putExtra("type", String.valueOf(Type));
            openProducts.putExtra("title", category.title);
            // A row titled ALL sends the first crumb's path as its title instead, so with a trail
            // of [Home, ...] the title becomes Home.
            if (category.title.equals("ALL")) {
                openProducts.putExtra("title", trail.breadcrumbs.get(0).path); // supaya tidak bisa mengirim ALL
            }
            Gson g = new Gson();
            String breadcrumbsString = g.toJson(trail);
            openProducts.putExtra("breadcrumb", breadcrumbsString);
            view.getContext().startActivity(openProducts);
        }
    }
}
