/*
 * Feeds a RecyclerView with Category rows. Each row shows the category title and a Glide-loaded
 * picture. While a shared-preference flag is unset, binding the first row also schedules a
 * one-time welcome showcase over it. Tapping a row builds a single-entry breadcrumb and records
 * the category code in Constants.from. It then opens ProductsActivity when the network is
 * available, or shows a toast when it is not. The context passed in must be both an Activity and a
 * BaseActivity, because binding and the view holder cast it to each.
 */
package com.nordeto.market.categories.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Breadcrumb;
import com.nordeto.market.common.Breadcrumbs;
import com.nordeto.market.common.Category;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.helper.ShowcaseViewHelper;
import com.nordeto.market.products.ProductsActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private List<Category> categories;
    private Context context;
    private String baseUrl;
    /**
     * Showcase identifier: it forms the preference key checked on bind and is also handed to the
     * showcase helper.
     */
    private long shotId = 31;

    /**
     * Keeps the given list itself rather than a copy, so the caller's later changes to it show up
     * in the rows.
     */
    public CategoryAdapter(List<Category> dataConfigs, Context context, String baseUrl) {
        this.categories = dataConfigs;
        this.context = context;
        this.baseUrl = baseUrl;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder( CategoryViewHolder holder, int position) {
        holder.text_desc.setText(categories.get(position).title);

        RequestOptions options = new RequestOptions();
        // The URL is plain concatenation, so the separator must come from one side, e.g. baseUrl
        // ending in "/" plus pic "cat.png". RESOURCE caching stores the decoded, fitted image on
        // disk.
        Glide.with(context)
                .load(baseUrl + categories.get(position).pic)
                .apply(options.fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.image_category);

        // Throws ClassCastException if the adapter was built with a non-Activity context.
        Activity activity = ((Activity) context);

        SharedPreferences mPrefs = activity.getSharedPreferences("showcase_internal", Context.MODE_PRIVATE);
        // With shotId 31 the key read is "hasShot31"; a missing key counts as not yet shown.
        boolean hasShot = mPrefs.getBoolean("hasShot" + shotId, false);
        if (!hasShot) {
            // Places the showcase button at the bottom-right with 16dp margins on every side.
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int margin = DensityUtils.dpToPx(16);
            lps.setMargins(margin, margin, margin, margin);

            // The showcase highlight is a 250dp square.
            int imgWidth = DensityUtils.dpToPx(250);
            int imgHeight = imgWidth;
            ViewTarget viewtarget = new ViewTarget(holder.itemView);
            // Show the welcome showcase once, on the first category
            if (position == 0) {
                // The showcase is deferred by 100 ms, so the target row is not used in the same
                // pass that binds it. Rebinding position 0 while the flag is still false schedules
                // the showcase again.
                new android.os.Handler().postDelayed(
                        () -> {
                            ShowcaseViewHelper.setShowcaseView(activity, viewtarget, imgWidth, imgHeight, "Selamat Datang\ndi KLIK Market!\n\n",
                                    "Pilih kategori item yang diinginkan", context.getString(R.string.oke),lps,
                                    (v) -> {
                                        // The dismiss button only hides the showcase.
                                        ShowcaseViewHelper.hideShowcase();
                                    }, shotId);
                        }, 100);
            }
        }


    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return categories.size();
    }

    /**
     * Inner, non-static class so the click handler can read the adapter's categories and context.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image_category;
        TextView text_desc;
        BaseActivity baseActivity;

        public CategoryViewHolder(View view) {
            super(view);
            image_category = view.findViewById(R.id.category_pic);
            text_desc = view.findViewById(R.id.category_desc);
            // Cast at construction, so creating a holder fails if the context is not a
            // BaseActivity.
            baseActivity = ((BaseActivity) context);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the row's current layout position at click time, not the position captured at
            // bind.
            Category mCategory = categories.get(getLayoutPosition());
            Breadcrumb breadcrumb ;
            List<Breadcrumb> breadcrumbs = new ArrayList<>();
            Breadcrumbs breadcrumbss = new Breadcrumbs();
            breadcrumb = new Breadcrumb();

            breadcrumb.path = mCategory.title;
            breadcrumb.code = mCategory.code;
            // Constants.from is set before the network check, so it changes even when navigation
            // does not happen.
            Constants.from = mCategory.code;
            breadcrumbs.add(breadcrumb);
            breadcrumbss.breadcrumbs = breadcrumbs;

            if (baseActivity.isNetworkConnected(context)) {

                Intent intent = new Intent(view.getContext(), ProductsActivity.class);
                intent.putExtra("code", mCategory.code);
                intent.putExtra("title", mCategory.title);
                intent.putExtra("tipe", "ready");
                intent.putExtra("type", "cat");
                // The one-entry breadcrumb list is passed as a JSON string, since the intent
                // carries no object form of it.
                intent.putExtra("breadcrumb", new Gson().toJson(breadcrumbss));
                view.getContext().startActivity(intent);
            } else {
                // When offline, only this toast appears and no activity is started.
                Toast.makeText(context, "Tidak terdapat koneksi internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
