/*
 * Fills one confirm-order row per cart item, showing title, price with optional points, added
 * price, commission, schedule, quantity, variant and picture. Each amount is worked out the same
 * way. The item's numeric strings are parsed and multiplied by qty, so qty must parse as an
 * integer. The result is formatted with US grouping, its commas are swapped for dots, and it is
 * placed into R.string.price. onBindViewHolder uses the Context captured in onCreateViewHolder, so
 * it relies on a holder having been created first. Each branch sets the visibility it touches,
 * because holders are reused across positions.
 */
package com.nordeto.market.confirmOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.RestGenerator;

import java.util.List;
import java.util.Locale;

public class ConfirmOrderAdapter extends RecyclerView.Adapter<ConfirmOrderAdapter.ConfirmOrderViewHolder> {
    /**
     * Held by reference, not copied; getItemCount reads its size and getCartItems hands back this
     * same list.
     */
    private List<CartItem> cartItems;
    private Context _context;
    /**
     * Compared against "1" on every bind, and the value "1" forces normal pricing for every row.
     */
    private String typeprice;

    public ConfirmOrderAdapter(List<CartItem> cartItemList, String typeprice) {
        this.cartItems = cartItemList;
        this.typeprice = typeprice;
    }

    @Override
    public ConfirmOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confirm_order, parent, false);

        return new ConfirmOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ConfirmOrderViewHolder holder, int position) {
        holder.itemTitleText.setText(cartItems.get(position).title);
        // Normal pricing applies when typeprice is "1" or the special price is empty. For example,
        // normalprice 12500 with qty 3 gives 37500, formatted as 37,500 and shown as 37.500.
        if (typeprice.equals("1") || cartItems.get(position).specialprice.isEmpty()) {
            holder.itemPriceText.setText(_context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(cartItems.get(position).normalprice) * Integer.valueOf(cartItems.get(position).qty)).replace(",", ".")));
            // Both add-price views are hidden here so that a reused holder which last showed an
            // added price does not keep showing it.
            holder.labelItemAddPriceText.setVisibility(View.GONE);
            holder.itemAddPriceText.setVisibility(View.GONE);
        }
        else {
            String price;
            // Points are appended only when both flags are 1. For example, point 10 with qty 2
            // adds " + 20 poin" after the special price.
            if (cartItems.get(position).modesaleprice2 == 1 && cartItems.get(position).modesalepoint2 == 1 ) {
                price = _context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(cartItems.get(position).specialprice) * Integer.valueOf(cartItems.get(position).qty)).replace(",", ".")) + " + "
                        + (Integer.valueOf(cartItems.get(position).point) * Integer.valueOf(cartItems.get(position).qty)) + " poin";
            } else {
                price = _context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(cartItems.get(position).specialprice) * Integer.valueOf(cartItems.get(position).qty)).replace(",", "."));
            }
            holder.itemPriceText.setText(price);

            if(Double.valueOf(cartItems.get(position).addprice) > 0){
                holder.itemAddPriceText.setVisibility(View.VISIBLE);
                holder.itemAddPriceText.setText(_context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(cartItems.get(position).addprice) * Integer.valueOf(cartItems.get(position).qty)).replace(",", ".")));
                holder.labelItemAddPriceText.setVisibility(View.VISIBLE);
            }else{
                // A zero or negative addprice writes a zero price into the field and hides both
                // the field and its label.
                holder.itemAddPriceText.setText(_context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(0)).replace(",", ".")));
                holder.labelItemAddPriceText.setVisibility(View.GONE);
                holder.itemAddPriceText.setVisibility(View.GONE);
            }
        }

        // Commission is shown only when modekomisi is 1, and it is scaled by qty like the prices.
        if (cartItems.get(position).modekomisi == 1) {
            String komisi = "Komisi " + _context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(cartItems.get(position).komisi) * Integer.valueOf(cartItems.get(position).qty)).replace(",", "."));
            holder.itemKomisiText.setText(komisi);
            holder.itemKomisiText.setVisibility(View.VISIBLE);
        } else {
            holder.itemKomisiText.setVisibility(View.GONE);
        }


//        JADWAL DISINI

        if(!cartItems.get(position).jadwal.isEmpty()){
            // A non-empty jadwal is shown with its label visible. An empty one clears the text and
            // hides only the label, leaving jadwalitem's own visibility unchanged.
            holder.jadwalitem.setText(cartItems.get(position).jadwal);
            holder.labeljadwalitem.setVisibility(View.VISIBLE);
        }else{
            holder.jadwalitem.setText("");
            holder.labeljadwalitem.setVisibility(View.GONE);
        }

        holder.cartItemQty.setText(cartItems.get(position).qty);
        holder.itemVariantText.setText(cartItems.get(position).variant);

        // The picture URL is RestGenerator.BaseUrl with pic appended directly, with no separator
        // added between them.
        Glide.with(_context).load(RestGenerator.BaseUrl + cartItems.get(position).pic)
                .apply(new RequestOptions().fitCenter().centerCrop())
                .into(holder.cartItempic);

    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    /**
     * Finds each row view once per holder, so binding only sets text, visibility and the image.
     */
    class ConfirmOrderViewHolder extends RecyclerView.ViewHolder {
        TextView itemTitleText, itemPriceText, itemKomisiText, itemVariantText, itemAddPriceText,
                labelItemAddPriceText, jadwalitem, labeljadwalitem, cartItemQty;
        ImageView cartItempic;

        public ConfirmOrderViewHolder(View itemView) {
            super(itemView);

            itemTitleText = itemView.findViewById(R.id.confirm_prod_title);
            itemPriceText = itemView.findViewById(R.id.confirm_prod_price);
            itemKomisiText = itemView.findViewById(R.id.confirm_prod_komisi);
            itemVariantText = itemView.findViewById(R.id.confirm_prod_variant);
            itemAddPriceText = itemView.findViewById(R.id.confirm_prod_addprice);
            labelItemAddPriceText = itemView.findViewById(R.id.confirmaddpricelabelText);
            cartItemQty = itemView.findViewById(R.id.confirm_prod_qty);
            cartItempic = itemView.findViewById(R.id.confirm_prod_pic);
            labeljadwalitem = itemView.findViewById(R.id.confirmjadwallabel);
            jadwalitem = itemView.findViewById(R.id.confirmjadwal);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it alter what getItemCount reports
     * and what gets bound next.
     */
    public List<CartItem> getCartItems() {
        return cartItems;
    }
}
