/*
 * Pages through a product's images in a ViewPager, inflating one slide per image. Each image loads
 * with Glide from baseUrl plus its img path, and the app icon is shown on error. Each page's root
 * view is itself the page key: isViewFromObject compares against it and destroyItem removes it.
 * Tapping a page opens FullScreenActivity with the whole list and the tapped index.
 */
package com.nordeto.market.detailProduct;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;

import java.io.Serializable;
import java.util.List;

public class ProductSliderAdapter extends PagerAdapter {

    private static final String TAG = "ProductSliderAdapter";
    private List<ProductImages> imagesList;
    private Context context;
    private String baseUrl;
    private LayoutInflater inflater;

    public ProductSliderAdapter(Context context, List<ProductImages> imageList) {
        this.context = context;
        this.imagesList = imageList;
    }

    /**
     * Sets the prefix joined to each img path when a page is instantiated. Pages created before
     * this call keep the value that was set when they were made.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The cast assumes that slide_item's root is a ConstraintLayout; any other root throws
        // ClassCastException.
        return view == ((ConstraintLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slide_item, container, false);

        ImageView image_slide = view.findViewById(R.id.imageslider);

        final ProductImages myproductImages = imagesList.get(position);

        Glide.with(context)
                .load(baseUrl + myproductImages.img)
                .apply(new RequestOptions().centerCrop().error(R.mipmap.icon))
                .into(image_slide);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FullScreenActivity.class);
                // The whole list goes as one Serializable extra, so the list passed to the
                // constructor must itself be serializable.
                i.putExtra("images", (Serializable) imagesList);
                i.putExtra("index",position);
                context.startActivity(i);
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ConstraintLayout) object);
    }
}
