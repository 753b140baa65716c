/*
 * Shows products as cards in a RecyclerView, with name, prices, discount badge, special price and
 * an image from baseUrl plus the product's pic. A heart button adds or removes the product through
 * FavoriteTransact and keeps its isFav flag in step. Tapping a card opens DetailProductActivity
 * with the product code and the adapter's tab and supplier values. On the first card, a one-time
 * showcase hint appears unless a shared preference says it has already been shot. getfilter
 * narrows the shown list by text, and clearList empties it.
 */
package com.nordeto.market.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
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
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.FavoriteTransact;
import com.nordeto.market.common.Product;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.helper.ShowcaseViewHelper;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.detailProduct.Products;
import com.nordeto.market.toko.TokoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * products is the list on screen, and allProducts is the full set that getfilter searches.
 * Both start as the same list object.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {
    private List<Product> products;
    private Context _context;
    /**
     * Passed to the detail screen as the "idtab" extra.
     */
    private String _idtab;
    /**
     * Suffix of the showcase preference key, read as "hasShot35", and the id handed to
     * ShowcaseViewHelper.
     */
    private long shotId = 35;
    private List<Product> allProducts;
    private String baseUrl;
    /**
     * Passed to the detail screen as the "supplier" extra.
     */
    String idsupp;

    public ProductsAdapter(List<Product> item, Context context, String idSupp, String baseUrl, String tab) {
        products = item;
        _context = context;
        idsupp = idSupp;
        this.baseUrl = baseUrl;
        this.allProducts = item;
        this._idtab = tab;
    }

    /**
     * Rebinds every row so each image reloads with the new prefix.
     */
    public void setBaseUrl(String url) {
        this.baseUrl = url;
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.text_prod_name.setText(products.get(position).title);
        holder.text_prod_price.setText(products.get(position).saleprice);
        holder.text_prod_supp.setText(products.get(position).offers);
        // Set in both branches because holders are recycled; otherwise a previous row's heart
        // state would carry over.
        if(products.get(position).isFav){
            holder.fav.setSelected(true);
        }else{
            holder.fav.setSelected(false);
        }

        // disc is parsed as a number, so a non-numeric string throws; "15" shows "15%", "0" hides
        // the badge while INVISIBLE keeps its space.
        if (Double.valueOf(products.get(position).disc) > 0){
            String diskon = products.get(position).disc +"%";
            holder.text_prod_disc.setText(diskon);
            holder.image_bgrnd_disc.setVisibility(View.VISIBLE);
            holder.text_prod_disc.setVisibility(View.VISIBLE);
        }
        else{
            holder.image_bgrnd_disc.setVisibility(View.INVISIBLE);
            holder.text_prod_disc.setVisibility(View.INVISIBLE);
        }
        // An empty normal price is hidden with GONE; otherwise the strike-through flag is added on
        // top of the existing paint flags.
        if(products.get(position).normalprice.isEmpty()){
            holder.text_prod_normal_price.setVisibility(View.GONE);
        }else{
            holder.text_prod_normal_price.setVisibility(View.VISIBLE);
            holder.text_prod_normal_price.setText(products.get(position).normalprice);
            holder.text_prod_normal_price.setPaintFlags(holder.text_prod_normal_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The special price and its labeljudul caption show only when saleprice2 is non-empty.
        if(!products.get(position).saleprice2.isEmpty()){
            holder.text_prod_special_price_label.setVisibility(View.VISIBLE);
            holder.text_prod_special_price_label.setText(products.get(position).labeljudul);
            holder.text_prod_special_price.setText(products.get(position).saleprice2);
            holder.text_prod_special_price.setVisibility(View.VISIBLE);
        }else{
            holder.text_prod_special_price_label.setVisibility(View.GONE);
            holder.text_prod_special_price.setVisibility(View.GONE);
        }
        // URL is baseUrl followed by pic; R.mipmap.icon shows if loading fails.
        Glide.with(_context)
                .load(baseUrl + products.get(position).pic)
                .apply(new RequestOptions()
                        .fitCenter()
                        .error(R.mipmap.icon)
                        .centerCrop()
                )
                .into(holder.image_prod);
        // show the product showcase once, on the first item
        Activity activity = (Activity) _context;
        // Needs the adapter to be built with an Activity context, or the cast above throws; the
        // flag is read on every bind and defaults to false.
        boolean hasShot = activity.getSharedPreferences("showcase_internal", Context.MODE_PRIVATE)
                .getBoolean("hasShot" + shotId, false);
        Log.d("SHOWCASE", "showShowcase: " + hasShot);
        if (!hasShot) {
            // Showcase button sits at the bottom right with 16dp margins on every side.
            RelativeLayout.LayoutParams rlButton = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rlButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int margin = DensityUtils.dpToPx(16);
            rlButton.setMargins(margin, margin, margin, margin);
            // The same 250dp value is passed for both size arguments of the showcase.
            int w = DensityUtils.dpToPx(250);
            final ViewTarget target = new ViewTarget(holder.cv);
            // Only the first card gets the hint, even when later rows are bound while the flag is
            // unset.
            if (position == 0) {
                ShowcaseViewHelper.setShowcaseView(activity, target, w, w, null, "Pilih produk yang diinginkan.", _context.getString(R.string.oke), rlButton, null, shotId);
            }
        }
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    /* viewholder object */
    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image_bgrnd_disc,image_prod;
        TextView text_prod_name, text_prod_price, text_prod_supp, text_prod_disc, text_prod_special_price,text_prod_special_price_label,text_prod_normal_price;
        CardView cv;
        ImageButton fav;

        /**
         * Views are looked up once per holder; the card and heart listeners are wired here so each
         * bind only sets data.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.cv_products);
            image_prod = itemView.findViewById(R.id.products_pic);
            image_bgrnd_disc = itemView.findViewById(R.id.product_background_disc);
            fav = itemView.findViewById(R.id.buttonFavourite);
            text_prod_name = itemView.findViewById(R.id.products_desc);
            text_prod_price = itemView.findViewById(R.id.products_price);
            text_prod_supp = itemView.findViewById(R.id.products_supp);
            text_prod_disc = itemView.findViewById(R.id.product_disc);
            text_prod_normal_price = itemView.findViewById(R.id.products_normal_price);
            text_prod_special_price = itemView.findViewById(R.id.products_special_price);
            text_prod_special_price_label = itemView.findViewById(R.id.products_special_price_label);
            cv.setOnClickListener(this);
            // Only a starting value; onBindViewHolder sets the real state from isFav.
            fav.setSelected(false);
            fav.setOnClickListener(v -> {
                // The current selection decides the action: unselected inserts the product into
                // favorites, selected deletes it by code, and a full refresh then redraws the
                // heart from isFav.
                if (!fav.isSelected()) {
                    v.setSelected(true);
                    FavoriteTransact transact = new FavoriteTransact(_context);
                    transact.insert(products.get(getAdapterPosition()));
                    products.get(getAdapterPosition()).isFav = true;
                    notifyDataSetChanged();
                } else {
                    v.setSelected(false);
                    FavoriteTransact transact = new FavoriteTransact(_context);
                    transact.delete(products.get(getAdapterPosition()).code);
                    products.get(getAdapterPosition()).isFav = false;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // collect data on clicked
            Product newProduct = products.get(getLayoutPosition());

            new Products();

            // pass data into intent
            Intent intent = new Intent(v.getContext(), DetailProductActivity.class);
            intent.putExtra("code", newProduct.code);
            intent.putExtra("tabtitle", Constants.tipeorder);
            intent.putExtra("tipeorder", Constants.tipeorder);
            intent.putExtra("idtab", _idtab);
            intent.putExtra("supplier", idsupp);
            // lifetimeid is added only when TokoActivity.mLifetimeID is non-null and non-empty.
            if (TokoActivity.mLifetimeID != null && !TokoActivity.mLifetimeID.isEmpty() )
                intent.putExtra("lifetimeid", TokoActivity.mLifetimeID);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Matching is case-insensitive substring search on labeljudul or title: "Kopi" becomes "kopi"
     * and keeps a product titled "Kopi Bubuk"; an empty query restores every item.
     */
    public void getfilter(String text) {
        List<Product> filterList = new ArrayList<>();
        text = text.toLowerCase();
        if (text.length() == 0) {
            filterList.addAll(allProducts);
        } else {
            for (int i = 0; i < allProducts.size(); i++) {
                if(allProducts.get(i).labeljudul.toLowerCase().contains(text)
                        || allProducts.get(i).title.toLowerCase().contains(text))
                    filterList.add(allProducts.get(i));
            }
        }
        // products becomes a new list, so allProducts still keeps every item.
        products = filterList;
        notifyDataSetChanged();
    }

    public void clearList(){
        // Size is captured before clearing, because after clear the list reports 0 and the removal
        // range would be empty.
        int size = products.size();
        // Clears in place; before any filter has run this also empties allProducts, so later
        // filtering finds nothing.
        products.clear();
        notifyItemRangeRemoved(0, size);
    }
}
