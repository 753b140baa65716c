/*
 * Shows a news item as a transparent, cancelable dialog made of one image and a close button.
 * newInstance stores the item in the fragment's arguments. onCreateView reads it back, loads the
 * image from the item's own base URL plus its image path, and makes the whole view a tap target.
 * The item's action field decides which screen that tap opens.
 */
package com.nordeto.market.categories.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.products.ProductsActivity;
import com.nordeto.market.toko.TokoActivity;

public class NewsDialogFragment extends DialogFragment {

    /**
     * The framework re-creates fragments through this no-argument constructor, so the item travels
     * in the arguments and not in a field.
     */
    public NewsDialogFragment() {
        // Required empty public constructor
    }

    public static NewsDialogFragment newInstance(Opennews news) {
        NewsDialogFragment fragment = new NewsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("news", news);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_dialog, container,false);

        // Reading the item here means a re-created dialog rebuilds from the same saved arguments.
        final Opennews news = (Opennews)getArguments().getSerializable("news");
        ImageView newsImage = view.findViewById(R.id.newsImage);
        ImageView close = view.findViewById(R.id.close);

        RequestOptions requestOptions = new RequestOptions();
        // RESOURCE keeps the decoded, transformed image on disk. The memory cache is skipped
        // below, so reopening the dialog reads the image from disk.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(getContext())
                .load(news.baseurl + news.image)
                .apply(requestOptions.skipMemoryCache(true))
                .into(newsImage);

        // Being cancelable lets a back press or a tap outside close the dialog. The transparent
        // window background removes the default dialog frame around the image.
        getDialog().setCancelable(true);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Only "toko", "productdetail", "productlist" and "news" (the whole news on its own page)
        // do anything. Any other action leaves the dialog open. Each branch dismisses only after
        // starting its activity.
        view.setOnClickListener((v)->{
            if (news.action.equals("toko")){
                Intent intent = new Intent(getContext(), TokoActivity.class);
                // For "toko", idproduct carries the shop id, while logotoko and citytoko fill the
                // image and city extras. These are the same keys that OfficialstoreAdapter sends
                // to the shop screen.
                intent.putExtra("code", news.idproduct);
                intent.putExtra("from", "supplier");
                intent.putExtra("title", news.title);
                intent.putExtra("image", news.logotoko);
                intent.putExtra("city", news.citytoko);
                intent.putExtra("idtab", news.idtab);
                intent.putExtra("baseurl", news.baseurl);

                startActivity(intent);          //Supplier

                dismiss();
            } else if (news.action.equals("productdetail")){
                Intent intent = new Intent(getContext(), DetailProductActivity.class);
                intent.putExtra("code",news.idproduct);
                // The order type goes under "tipeorder" here but under "tipe" for the product
                // list.
                intent.putExtra("tipeorder", news.typeorder);

                startActivity(intent);

                dismiss();
            } else if (news.action.equals("productlist")){
                Intent intent = new Intent(getContext(), ProductsActivity.class);
                intent.putExtra("code",news.idproduct);
                intent.putExtra("title", news.title);
                intent.putExtra("tipe", news.typeorder);
                startActivity(intent);

                dismiss();
            } else if (news.action.equals("news")){
                Intent intent = new Intent(getContext(), NewsActivity.class);
                // NewsActivity reads the whole Opennews object back under this same key.
                intent.putExtra("news", news);
                startActivity(intent);

                dismiss();
            }
        });

        close.setOnClickListener((v)-> dismiss());

        return view;
    }

}
