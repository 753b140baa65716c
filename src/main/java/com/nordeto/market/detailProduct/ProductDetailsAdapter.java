/*
 * Shows each product variant as a selectable card with its supplier, city, prices, stock and BV,
 * and expands a seller panel for the selected row. The selection lives in mSelectedItem, which the
 * adapter and its holders share: a tap on the radio or the card toggles it, sends the variant's
 * delivery schedule through ProductDetailOps and rebinds every row. For the selected row, the chat
 * button's visibility comes from a SharedPreferences cache keyed by supplier code, or from an
 * encrypted server call whose answer is then cached. Seller and product taps open TokoActivity,
 * and a chat tap opens the chat app by URI.
 */
package com.nordeto.market.detailProduct;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.toko.TokoActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class ProductDetailsAdapter extends RecyclerView.Adapter<ProductDetailsAdapter.ProductDetailsViewHolder> {

    private static final String TAG = "ProductDetailsAdapter";
    private List<ProductDetails> detailsList;
    /**
     * Adapter position of the selected variant, where -1 means none. onBindViewHolder and
     * getmSelectedItem read it, and the holders' click listeners write it.
     */
    private int mSelectedItem = -1;
    private ProductDetailOps detailOps;
    private String idTab;
    private String baseUrl;
    private SharedPreferences sharedPreferences;
    /**
     * Passed to TokoActivity as the lifetimeid extra. It stays empty until setmLifetimeID is
     * called.
     */
    private String mLifetimeID = "";

    public ProductDetailsAdapter(List<ProductDetails> detailsList, ProductDetailOps detailOps, String tab, String baseUrl) {
        this.detailsList = detailsList;
        this.detailOps = detailOps;
        this.idTab = tab;
        this.baseUrl = baseUrl;
        // A private preferences file that caches each supplier code's showbtnchat answer, so
        // checkChat runs once per supplier instead of on every bind.
        sharedPreferences = detailOps.getContext().getSharedPreferences("ChatProddet", Context.MODE_PRIVATE);
    }

    /**
     * The click listeners read this field when tapped, so the new ID applies to every tap after
     * this call. The call also rebinds every row.
     */
    public void setmLifetimeID(String mLifetimeID) {
        this.mLifetimeID = mLifetimeID;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_variant, viewGroup, false);
        return new ProductDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductDetailsViewHolder productDetailsViewHolder, final int position) {
        final ProductDetails productDetails = detailsList.get(position);
        Log.d(TAG, "onBindViewHolder: " + productDetails.variant);
        // On tab "10" every bind sets the selection back to the first row. A tap that picks
        // another row triggers notifyDataSetChanged, and the rebind resets it to 0 again, so the
        // first variant stays selected on that tab.
        if (idTab.equals("10")) {
            mSelectedItem = 0;
        }

        // Set on every bind because holders are recycled. After a selection change, the full
        // rebind leaves only one radio checked.
        productDetailsViewHolder.variantChoice.setChecked(position == mSelectedItem);
        productDetailsViewHolder.variantText.setText(detailsList.get(position).variant);
        productDetailsViewHolder.supplierText.setText(detailsList.get(position).supp);
        productDetailsViewHolder.cityText.setText(detailsList.get(position).city);
        String normalprice = detailsList.get(position).normalprice;
        String saleprice = detailsList.get(position).saleprice;
        // The text and the strike-through are cleared first so that a recycled holder does not
        // keep the previous row's crossed-out price.
        productDetailsViewHolder.normalPriceText.setText("");
        productDetailsViewHolder.normalPriceText.setPaintFlags(productDetailsViewHolder.normalPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        if (!normalprice.isEmpty()) {
            // Keeps digits only, so "Rp 12.500" becomes "12500". If no digits remain, parseInt
            // below throws NumberFormatException.
            String normalPrice = normalprice.replaceAll("[^0-9]", "");
            int valProPrice ;
            // When the sale price contains "+", only the part before "+" is compared: "Rp 10.000 +
            // 50" gives 10000.
            if(saleprice.contains("+")){
                valProPrice = Integer.parseInt(saleprice.substring(0, saleprice.indexOf("+")).replaceAll("[^0-9]", ""));
            } else{
                valProPrice = Integer.parseInt(saleprice.replaceAll("[^0-9]", ""));
            }
            int valNormPrice = Integer.parseInt(normalPrice);
            // The normal price is shown, struck through, only when it is higher than the sale
            // price. With sale 10000 and normal 12500, "Rp 12.500" appears crossed out; an equal
            // or lower normal price leaves the view blank.
            if (valProPrice < valNormPrice) {
                productDetailsViewHolder.normalPriceText.setText(normalprice);
                // strike through the normal price
                productDetailsViewHolder.normalPriceText.setPaintFlags(productDetailsViewHolder.normalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // An empty bv removes the BV label from the layout instead of showing a bare "BV ".
        if (!productDetails.bv.isEmpty()) {
            productDetailsViewHolder.mHargaBv.setText("BV " + productDetails.bv);
            productDetailsViewHolder.mHargaBv.setVisibility(View.VISIBLE);
        } else
            productDetailsViewHolder.mHargaBv.setVisibility(View.GONE);


        productDetailsViewHolder.priceText.setText(saleprice);
        productDetailsViewHolder.jumProd.setText(detailsList.get(position).jumlahproduk);
        // saleprice2 is shown only when it is non-empty. Otherwise its view is cleared and removed
        // from the layout.
        if(!detailsList.get(position).saleprice2.equals("")) {
            productDetailsViewHolder.poinPriceText.setVisibility(View.VISIBLE);
            productDetailsViewHolder.poinPriceText.setText(detailsList.get(position).saleprice2);
        } else {
            productDetailsViewHolder.poinPriceText.setText("");
            productDetailsViewHolder.poinPriceText.setVisibility(View.GONE);
        }
        // stock is parsed as a decimal integer, so a non-numeric value throws. A stock of zero or
        // less disables the radio, greys the card and marks the variant as sold out.
        if(Integer.valueOf(detailsList.get(position).stock) < 1)
        {
            productDetailsViewHolder.variantChoice.setEnabled(false);
            productDetailsViewHolder.cv_variants.setCardBackgroundColor(Color.parseColor("#dddddd"));
            // The suffix does not pile up across binds because variantText is set again from
            // variant earlier in each bind.
            productDetailsViewHolder.variantText.setText(detailsList.get(position).variant + " (stok habis)");
        } else {
            productDetailsViewHolder.variantChoice.setEnabled(true);
            // Restores the colour captured when the holder was created, which undoes the grey left
            // behind by a recycled out-of-stock row.
            productDetailsViewHolder.cv_variants.setCardBackgroundColor(productDetailsViewHolder.defaultCardColor);
        }
        // The seller panel is filled only for the selected row. Every other row hides it.
        if (mSelectedItem == position) {
            productDetailsViewHolder.layout_penjual.setVisibility(View.VISIBLE);
            // The chat button starts hidden. The tag records which supplier this holder now shows,
            // so a late checkChat reply can tell whether the holder was rebound to another
            // supplier.
            productDetailsViewHolder.L_chat.setVisibility(View.GONE);
            productDetailsViewHolder.L_chat.setTag(productDetails.codesupp);

            // A cached "true" shows the chat button, and any other cached value leaves it
            // hidden. With no cached value, the server is asked.
            if (sharedPreferences != null && sharedPreferences.contains(productDetails.codesupp)) {
                String showchat = sharedPreferences.getString(productDetails.codesupp,"");
                if (showchat.equals("true")) {
                    productDetailsViewHolder.L_chat.setVisibility(View.VISIBLE);
                }

            } else {
                // The request runs asynchronously, and the button appears later only if the server
                // answers "true".
                checkChat(productDetails.codesupp, productDetailsViewHolder.L_chat);
            }
            productDetailsViewHolder.nama_toko.setText(detailsList.get(position).supp);
            RequestOptions options = new RequestOptions();
            // The seller photo loads from baseUrl joined to the image path, and the decoded
            // resource is cached on disk.
            Glide.with(detailOps.getContext())
                    .load(baseUrl + detailsList.get(position).image)
                    .apply(options.fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(productDetailsViewHolder.foto_toko);

            // The listener reads detailsList.get(position) at tap time, using the position
            // captured at bind. Each rebind after a selection change replaces it.
            productDetailsViewHolder.L_toko.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(detailOps.getContext(), TokoActivity.class);
                    i.putExtra("code", detailsList.get(position).codesupp);
                    i.putExtra("from", "supplier");
                    i.putExtra("title", detailsList.get(position).supp);
                    i.putExtra("image", detailsList.get(position).image);
                    i.putExtra("city", detailsList.get(position).city);
                    i.putExtra("idtab",idTab);
                    i.putExtra("lifetimeid",mLifetimeID);
                    detailOps.getContext().startActivity(i);
                }
            });

            productDetailsViewHolder.L_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens the chat app through the merchant scheme. If nothing handles it,
                        // ActivityNotFoundException sends the user to the store page for
                        // com.nordeto.chat instead.
                        Uri uri = Uri.parse("merchant://klikchat?ref=" + detailsList.get(position).codesupp);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        System.out.println("klikchat=merchant://klikchat?ref=" + detailsList.get(position).codesupp);

                        detailOps.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // FLAG_ACTIVITY_NEW_TASK lets the store intent start even when getContext
                        // returns a context that is not an Activity.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse("market://details?id=com.nordeto.chat"));
                        detailOps.getContext().startActivity(i);
                    }

                }
            });

            // A tap on the product area opens the same TokoActivity screen, with the same extras,
            // as a tap on the seller.
            productDetailsViewHolder.L_prod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(detailOps.getContext(), TokoActivity.class);
                    i.putExtra("code", detailsList.get(position).codesupp);
                    i.putExtra("from", "supplier");
                    i.putExtra("title", detailsList.get(position).supp);
                    i.putExtra("image", detailsList.get(position).image);
                    i.putExtra("city", detailsList.get(position).city);
                    i.putExtra("idtab",idTab);
                    i.putExtra("lifetimeid",mLifetimeID);
                    detailOps.getContext().startActivity(i);
                }
            });
        } else
            productDetailsViewHolder.layout_penjual.setVisibility(View.GONE);

    }

    /**
     * Asks the server whether supplier code may show a chat button. The request is a
     * ProductDetails holding only codesupp, turned into JSON and encrypted with the first 16
     * characters of the access token as the key. The reply has its quotes removed, is decrypted
     * with the same key and is parsed as JSON. The flag string is then cached under code. On a
     * network failure or a JSONException nothing is cached, so the next bind of that row asks
     * again.
     */
    private void checkChat(final String code, final LinearLayout l_chat) {
        final ProductDetails req = new ProductDetails();
        req.codesupp = code;

        final CryptoCustom crypt = new CryptoCustom();
        MyApi apiRequest = RestGenerator.createService(MyApi.class, Constants.token);
        Gson gson = new Gson();
        String json = gson.toJson(req);

        // substring(0, 16) throws if access_token is shorter than 16 characters.
        String result = crypt.encrypt(json, Constants.token.access_token.substring(0, 16));
        apiRequest.checkChat(new TypedString(result), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String value = new String(((TypedByteArray) result.getBody()).getBytes());
                try {
                    value = crypt.decrypt(value.replace("\"",""), Constants.token.access_token.substring(0, 16));

                    JSONObject jsonObject = new JSONObject(value);
                    String flag =  jsonObject.getString("showbtnchat");
                    // By the time the reply arrives, the holder may be bound to another supplier.
                    // The tag check keeps that supplier's button from being shown.
                    if(flag.equals("true") && code.equals(l_chat.getTag())){
                        l_chat.setVisibility(View.VISIBLE);
                    }
                    SharedPreferences.Editor ed = sharedPreferences.edit();
                    ed.putString(code, jsonObject.getString("showbtnchat"));
                    ed.apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    /**
     * Callbacks to the hosting screen. setSchedule receives the newly selected variant's
     * jadwalkirim. getContext supplies the context for the preferences, Glide and every
     * startActivity here, and the constructor calls it, so it must already work at that point.
     */
    interface ProductDetailOps {
        void setSchedule(List<JadwalKirim> jadwalKirim);

        Context getContext();
    }

    class ProductDetailsViewHolder extends RecyclerView.ViewHolder {

        TextView variantText;
        TextView supplierText;
        TextView cityText;
        TextView priceText;
        RadioButton variantChoice;
        TextView normalPriceText;
        TextView poinPriceText;
        TextView jumProd;
        CardView cv_variants;
        /**
         * Captured in the constructor, before any bind can grey the card, so it holds the layout's
         * own colour.
         */
        ColorStateList defaultCardColor;
        // untuk penjual
        ConstraintLayout layout_penjual;
        TextView nama_toko;
        ImageView foto_toko;
        LinearLayout L_toko;
        LinearLayout L_prod;
        LinearLayout L_chat;
        TextView last_active;
        /**
         * Only this field is bound by ButterKnife; the rest use findViewById.
         */
        @BindView(R.id.harga_bv)
        TextView mHargaBv;

        public ProductDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            jumProd = itemView.findViewById(R.id.jumProd);
            cv_variants = itemView.findViewById(R.id.cv_variants);
            defaultCardColor = cv_variants.getCardBackgroundColor();
            variantText = itemView.findViewById(R.id.variant);
            supplierText = itemView.findViewById(R.id.suppliername);
            cityText = itemView.findViewById(R.id.suppliercity);
            priceText = itemView.findViewById(R.id.product_price);
            normalPriceText = itemView.findViewById(R.id.product_normal_price);
            poinPriceText = itemView.findViewById(R.id.product_sale_price);
            variantChoice = itemView.findViewById(R.id.variantchoice);
            // Tapping the selected row clears the selection without calling setSchedule. Tapping
            // another row selects it and passes its schedule. notifyDataSetChanged then rebinds
            // all rows, so the checks and seller panels follow the new selection.
            variantChoice.setOnClickListener(v -> {
                // The position is NO_POSITION while the holder is being removed or the data is
                // changing. The tap is ignored rather than indexing the list with it.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (mSelectedItem == getAdapterPosition()) {
                    mSelectedItem = -1;
                } else {
                    mSelectedItem = getAdapterPosition();
                    detailOps.setSchedule(detailsList.get(mSelectedItem).jadwalkirim);
                }
                notifyDataSetChanged();
            });
            //untuk penjual
            layout_penjual = itemView.findViewById(R.id.layout_penjual);
            nama_toko = itemView.findViewById(R.id.tv_namatoko);
            foto_toko = itemView.findViewById(R.id.iv_fototoko);
            L_toko = itemView.findViewById(R.id.L_toko);
            L_prod = itemView.findViewById(R.id.L_prod);
            L_chat = itemView.findViewById(R.id.L_chat);

            // Uses the same toggle as the radio, so a tap anywhere on the card selects the
            // variant.
            cv_variants.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (mSelectedItem == getAdapterPosition()) {
                        mSelectedItem = -1;
                    } else {
                        mSelectedItem = getAdapterPosition();
                        detailOps.setSchedule(detailsList.get(mSelectedItem).jadwalkirim);
                    }
                    notifyDataSetChanged();

                }
            });


        }
    }

    /**
     * Returns -1 when no variant is selected.
     */
    public int getmSelectedItem() {
        return mSelectedItem;
    }
}
