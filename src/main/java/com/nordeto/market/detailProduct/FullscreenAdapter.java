/*
 * Pager adapter that builds one zoomable image page per ProductImages entry. For each position it
 * inflates item_fullscreen and wraps its ImageView in a PhotoViewAttacher. It then loads the image
 * with Glide from RestGenerator.BaseUrl plus the entry's img path and adds the page to the
 * container. The attacher of the most recently built page is kept in a field so FullScreenActivity
 * can refresh it when the selection changes.
 */
package com.nordeto.market.detailProduct;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nordeto.market.R;
import com.nordeto.market.common.RestGenerator;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullscreenAdapter extends PagerAdapter{

    private Context _activity;
    private List<ProductImages> _imagePaths;
    /**
     * This field is overwritten on every instantiateItem call, so it holds only the attacher of
     * the last page built; it is null until the first page is instantiated.
     */
    private PhotoViewAttacher mAttacher;

    // constructor
    public FullscreenAdapter(Activity activity,
                                 List<ProductImages> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths;
    }

    public PhotoViewAttacher getmAttacher() {
        return mAttacher;
    }


    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View viewLayout = inflater.inflate(R.layout.item_fullscreen, container,
                false);
        final ImageView imgDisplay = viewLayout.findViewById(R.id.imagefull);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imgDisplay);
        mAttacher = attacher;
        // The URL is BaseUrl with img appended directly and no separator added; a failed load
        // shows R.mipmap.icon, scaled to fit inside the view.
        Glide.with(_activity).load(RestGenerator.BaseUrl+_imagePaths.get(position).img)
                .apply(new RequestOptions().centerInside().error(R.mipmap.icon))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and apply the error drawable to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The attacher is created before the image arrives, so it is updated once
                        // the drawable is ready to match the loaded image's size; returning false
                        // still lets Glide set the drawable.
                        attacher.update();
                        return false;
                    }
                })
                .into(imgDisplay);

        container.addView(viewLayout);

        return viewLayout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the view returned by instantiateItem; the cast expects the root of
        // item_fullscreen to be a LinearLayout.
        container.removeView((LinearLayout) object);

    }
}
