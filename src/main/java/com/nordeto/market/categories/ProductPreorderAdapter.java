/*
 * Feeds a RecyclerView from a mixed list in which BannerResponse entries become a banner-slider
 * header and Product entries become product cards. getItemViewType chooses the type with an
 * instanceof check, and onCreateViewHolder inflates the matching layout. It also records the
 * parent's context and, for headers, the parent's width, which onBindViewHolder later uses to
 * start activities and to size the slider. Each slide gets a click handler chosen by its banner's
 * action string, and tapping a card opens that product's detail screen with the constructor's tab
 * title and id.
 */
package com.nordeto.market.categories;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nordeto.market.R;
import com.nordeto.market.categories.common.Banner;
import com.nordeto.market.categories.common.BannerResponse;
import com.nordeto.market.common.FavoriteTransact;
import com.nordeto.market.common.Product;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.products.ProductsActivity;
import com.nordeto.market.toko.TokoActivity;

import java.util.List;

public class ProductPreorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ProductPreorderAdapter";
    /**
     * Holds BannerResponse and Product objects in display order; binding casts each entry by its
     * view type, so any other kind of object is bound as a Product.
     */
    List<Object> items;
    private BannerResponse bannerResponse;
    private Banner banner;
    /**
     * Kept in a field so slide click handlers can read the slider's current position when they
     * run, not when they are built.
     */
    private HeaderViewHolder headerViewHolder;
    private String title;
    private String id;
    /**
     * Set on every onCreateViewHolder call and used by binding and click handlers, so it stays
     * null until the first view holder has been created.
     */
    Context _context;
    /**
     * Set only when a header holder is created; it is zero until then, which makes the computed
     * slider height zero too.
     */
    private int width;
    private final int HEADER = 0;
    private final int ITEM = 1;

    /**
     * The list is stored, not copied, so later changes the caller makes to it show up on the next
     * bind.
     */
    public ProductPreorderAdapter(List<Object> items, String id, String title) {
        this.items = items;
        this.title = title;
        this.id = id;
    }

    /**
     * The switch covers only HEADER and ITEM, both of which getItemViewType returns, so the null
     * initial value is never handed back.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        _context = parent.getContext();
        switch (viewType) {
            case HEADER:
                View view1 = inflater.inflate(R.layout.item_header_product_preorder, parent, false);
                viewHolder = new HeaderViewHolder(view1);
                // The header takes the RecyclerView's full width, and that width becomes the base
                // for the 16:9 slider size in onBindViewHolder.
                width = parent.getWidth();
                break;
            case ITEM:
                View v2 = inflater.inflate(R.layout.item_products, parent, false);
                viewHolder = new ProductViewHolder(v2);
                break;

        }
        return viewHolder;

    }

    /**
     * Header binds rebuild every slide from scratch, and item binds reset every optional view,
     * because recycled holders still carry the previous entry's state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case HEADER:
                bannerResponse = (BannerResponse) items.get(position);
                headerViewHolder = (HeaderViewHolder) holder;
                // An empty banner list hides the container and gives it 0x0 layout params, so the
                // header takes no space instead of leaving a blank gap.
                if((bannerResponse.banner.size()==0)){
                    headerViewHolder.mContainer.setVisibility(View.GONE);
                    headerViewHolder.mContainer.setLayoutParams(new RecyclerView.LayoutParams(0,0));
                }else{
                    headerViewHolder.mContainer.setVisibility(View.VISIBLE);
                    headerViewHolder.mContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,RecyclerView.LayoutParams.WRAP_CONTENT));
                }
                // Clearing first keeps slides from stacking up when the header is rebound, for
                // example after notifyDataSetChanged.
                headerViewHolder.sliderShow.removeAllSliders();
                for (int i=0;i < bannerResponse.banner.size() ; i++){
                    banner = bannerResponse.banner.get(i);
                    DefaultSliderView sliderView = new DefaultSliderView(_context);
                    sliderView
                            .image(bannerResponse.baseurl + bannerResponse.banner.get(i).pic)
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                    // An action matching none of the four strings gets no click listener, so that
                    // slide does nothing when tapped.
                    if(banner.action.equals("productdetail")){
                        sliderView.setOnSliderClickListener(b->{
                            // The handler looks up the banner by the slider's current position
                            // instead of using the loop's banner, so it acts on whichever slide is
                            // showing when tapped.
                            Banner ban = bannerResponse.banner.get(headerViewHolder.sliderShow.getCurrentPosition());
                            Intent iDetail = new Intent(_context, DetailProductActivity.class);
                            iDetail.putExtra("code",ban.targetcode);
                            iDetail.putExtra("tipeorder", "ready");
                            iDetail.putExtra("tabtitle", title);
                            _context.startActivity(iDetail);
                        });
                    }else if (banner.action.equals("productlist")) {
                        sliderView.setOnSliderClickListener(b->{
                            Banner ban = bannerResponse.banner.get(headerViewHolder.sliderShow.getCurrentPosition());
                            Intent iProducts = new Intent(_context, ProductsActivity.class);
                            iProducts.putExtra("code", ban.targetcode);
                            iProducts.putExtra("title", ban.desc);
                            _context.startActivity(iProducts);
                        });
                    }else if (banner.action.equals("link")){
                        sliderView.setOnSliderClickListener(b->{
                            final String trgtcode = bannerResponse.banner.get(headerViewHolder.sliderShow.getCurrentPosition()).targetcode;
                            // The target code is mapped to a case number; only "kb" maps to 0, and
                            // any other code leaves -1, so the click does nothing.
                            int x = -1;
                            switch(trgtcode){
                                case "kb" :
                                    x=0;
                                    break;
                            }
                            switch (x){
                                case 0 :
                                    // Open the business app if installed, otherwise its store page
                                    String appPackageName = "com.nordeto.business";
                                    PackageManager pm = _context.getPackageManager();
                                    // getLaunchIntentForPackage returns null when the package is
                                    // not installed or has no launcher activity, and that null
                                    // picks the store fallback.
                                    Intent appStartIntent = pm.getLaunchIntentForPackage(appPackageName);
                                    if (null != appStartIntent)
                                    {
                                        appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        _context.startActivity(appStartIntent);
                                    }
                                    else
                                    {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // NEW_TASK is needed because _context is only guaranteed
                                        // to be a Context, not an Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // The market: scheme asks the device's app store to open
                                        // the details page for this package id.
                                        intent.setData(Uri.parse("market://details?id=" + appPackageName));
                                        _context.startActivity(intent);
                                    }
                            }
                        });
                    }else if (banner.action.equals("toko")){
                        sliderView.setOnSliderClickListener(b->{
                            Banner ban = bannerResponse.banner.get(headerViewHolder.sliderShow.getCurrentPosition());
                            // The store screen opens only when all five fields are non-null and
                            // non-empty; if any one is missing, the tap is silently ignored.
                            if (ban.targetcode != null &&
                                    ban.desc != null &&
                                    ban.logotoko != null &&
                                    ban.citytoko != null &&
                                    ban.idtab != null){
                                if (!ban.targetcode.equals("") &&
                                        !ban.desc.equals("") &&
                                        !ban.logotoko.equals("") &&
                                        !ban.citytoko.equals("") &&
                                        !ban.idtab.equals("")){
                                    Intent iToko = new Intent(_context, TokoActivity.class);
                                    iToko.putExtra("code", ban.targetcode);
                                    iToko.putExtra("from", "supplier");
                                    iToko.putExtra("title", ban.desc);
                                    iToko.putExtra("image", ban.logotoko);
                                    iToko.putExtra("city", ban.citytoko);
                                    iToko.putExtra("idtab", ban.idtab);
                                    _context.startActivity(iToko);
                                }
                            }
                        });
                    }
                    headerViewHolder.sliderShow.addSlider(sliderView);
                }
                headerViewHolder.sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                // The argument is in milliseconds, so slides switch about every six seconds.
                headerViewHolder.sliderShow.setDuration(6000);
                RelativeLayout.LayoutParams sliderParams = null;
                // The height is width times 9/16 in integer math, giving a 16:9 slider; for
                // example, a width of 1080 gives 9720 / 16 = 607 pixels.
                int widthTimesNine = width*9;
                int newHeightSlider = widthTimesNine/16;
                sliderParams = new RelativeLayout.LayoutParams(width,newHeightSlider);
                headerViewHolder.sliderShow.setLayoutParams(sliderParams);
                break;
            case ITEM:
                Product product = (Product) items.get(position);
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                productViewHolder.text_prod_name.setText(product.title);
                productViewHolder.text_prod_price.setText(product.saleprice);
                productViewHolder.text_prod_supp.setText(product.offers);
                if (product.isFav){
                    productViewHolder.fav.setSelected( true);
                } else {
                    productViewHolder.fav.setSelected(false);
                }
                // disc is parsed as a number, so an empty or non-numeric string throws
                // NumberFormatException; INVISIBLE keeps the badge's space so card layouts line
                // up.
                if(Double.valueOf(product.disc) > 0){
                    String discString = product.disc + "%";
                    productViewHolder.text_prod_disc.setText(discString);
                    productViewHolder.image_bgrnd_disc.setVisibility(View.VISIBLE);
                    productViewHolder.text_prod_disc.setVisibility(View.VISIBLE);
                }else{
                    productViewHolder.image_bgrnd_disc.setVisibility(View.INVISIBLE);
                    productViewHolder.text_prod_disc.setVisibility(View.INVISIBLE);
                }
                // The normal price shows only when present and is struck through to mark it as the
                // pre-discount price; GONE removes its space when it is absent.
                if(product.normalprice.isEmpty()){
                    productViewHolder.text_prod_normal_price.setVisibility(View.GONE);
                }else{
                    productViewHolder.text_prod_normal_price.setVisibility(View.VISIBLE);
                    productViewHolder.text_prod_normal_price.setText(product.normalprice);
                    productViewHolder.text_prod_normal_price.setPaintFlags(productViewHolder.text_prod_normal_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // A non-empty second sale price shows together with its label text; otherwise both
                // views are removed.
                if(!product.saleprice2.isEmpty()){
                    productViewHolder.text_prod_special_price_label.setVisibility(View.VISIBLE);
                    productViewHolder.text_prod_special_price_label.setText(product.labeljudul);
                    productViewHolder.text_prod_special_price.setText(product.saleprice2);
                    productViewHolder.text_prod_special_price.setVisibility(View.VISIBLE);
                }else{
                    productViewHolder.text_prod_special_price_label.setVisibility(View.GONE);
                    productViewHolder.text_prod_special_price.setVisibility(View.GONE);
                }

                // The image URL is the REST base URL plus the product's relative pic path, and the
                // app icon is shown if loading fails.
                Glide.with(_context)
                        .load(RestGenerator.BaseUrl+product.pic)
                        .apply(new RequestOptions()
                                .fitCenter()
                                .centerCrop()
                                .error(R.mipmap.icon))
                        .into(productViewHolder.image_prod);
                break;

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a BannerResponse is treated as a product item.
        return (items.get(position) instanceof BannerResponse) ? HEADER : ITEM;
    }

    /**
     * Holds the slider and the container whose visibility and size the header bind toggles.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        SliderLayout sliderShow;
        RelativeLayout mContainer;

        public HeaderViewHolder(View view) {
            super(view);
            sliderShow = view.findViewById(R.id.slider);
            mContainer = view.findViewById(R.id.container);
        }
    }

    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cv;
        TextView text_prod_name;
        TextView text_prod_supp;
        TextView text_prod_price;
        ImageView image_prod;
        ImageButton fav;
        TextView text_prod_disc;
        TextView text_prod_normal_price;
        TextView text_prod_special_price_label;
        TextView text_prod_special_price;
        ImageView image_bgrnd_disc;


        public ProductViewHolder(View view) {
            super(view);
            cv = view.findViewById(R.id.cv_products);
            image_prod = view.findViewById(R.id.products_pic);
            image_bgrnd_disc = view.findViewById(R.id.product_background_disc);
            fav = view.findViewById(R.id.buttonFavourite);
            // The favourite button is hidden for every card here, and its selected state is reset
            // below before any bind.
            fav.setVisibility(View.GONE);
            text_prod_name = view.findViewById(R.id.products_desc);
            text_prod_price = view.findViewById(R.id.products_price);
            text_prod_supp = view.findViewById(R.id.products_supp);
            text_prod_disc = view.findViewById(R.id.product_disc);
            text_prod_normal_price = view.findViewById(R.id.products_normal_price);
            text_prod_special_price = view.findViewById(R.id.products_special_price);
            text_prod_special_price_label = view.findViewById(R.id.products_special_price_label);

            cv.setOnClickListener(this);
            fav.setSelected(false);
            // Toggles the favourite in storage through FavoriteTransact, inserting the whole
            // product or deleting by code, then updates isFav so later binds show the new state.
            fav.setOnClickListener(v->{
                Product product = (Product) items.get(getAdapterPosition());
                if (!fav.isSelected()) {
                    v.setSelected(true);
                    FavoriteTransact dtrans = new FavoriteTransact(_context);
                    dtrans.insert(product);
                    product.isFav = true;
                    items.set(getAdapterPosition(), product);
                    // notifyDataSetChanged rebinds every row, including the header, which rebuilds
                    // all of its slides.
                    notifyDataSetChanged();

                } else {
                    v.setSelected(false);
                    FavoriteTransact dtrans = new FavoriteTransact(_context);
                    dtrans.delete(product.code);
                    product.isFav = false;
                    items.set(getAdapterPosition(), product);
                    notifyDataSetChanged();
                }
            });

        }

        /**
         * Uses the layout position to fetch the tapped product and passes its code with the
         * adapter's tab title and id to the detail screen.
         */
        public void onClick(View view) {
            Product product = (Product) items.get(getLayoutPosition());
            Intent iDetail = new Intent(view.getContext(), DetailProductActivity.class);
            iDetail.putExtra("code", product.code);
            iDetail.putExtra("tabtitle",title);
            iDetail.putExtra("idtab", id);
            view.getContext().startActivity(iDetail);
        }
    }
}
