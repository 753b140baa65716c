/*
 * Renders each CartItem of a past order as one row of the item_confirm_order layout.
 * onCreateViewHolder inflates a row and caches its views in HistoryDetailViewHolder, and
 * onBindViewHolder fills them from the item at that position. Money strings are parsed as doubles,
 * formatted with US grouping and no decimals, then have their commas swapped for dots before going
 * into the R.string.price template. The point suffix, add-on price, jadwal and komisi parts appear
 * only when their values are set, and are cleared or hidden otherwise so a recycled row does not
 * show another item's extras.
 */
package com.nordeto.market.orderHistoryDetail;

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

public class HistoryOrderDetailAdapter extends RecyclerView.Adapter<HistoryOrderDetailAdapter.HistoryDetailViewHolder> {
    /**
     * Held as given: getItemCount reads its size and every bind indexes it directly by adapter
     * position.
     */
    private List<CartItem> cartItems;
    /**
     * Used both for the R.string.price template and as the Glide request owner.
     */
    private Context _context;

    public HistoryOrderDetailAdapter(List<CartItem> cartItems, Context _context) {
        this.cartItems = cartItems;
        this._context = _context;
    }

    @Override
    public HistoryDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_confirm_order, parent, false);
        return new HistoryDetailViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(HistoryDetailViewHolder holder, int position) {
        //Dot format will be done on bindViewHolder

        holder.itemTitleText.setText(cartItems.get(position).title);
        // US formatting groups with commas, which are then replaced by this dot, e.g. 1234567.0
        // formats as "1,234,567" and becomes "1.234.567".
        String thousand = ".";
        String subtotalfin="";
      // Only the exact text "0" means no points; any other text must parse with Integer.valueOf or
      // binding throws, e.g. price "15000" and points "20" give the template filled with "15.000"
      // followed by " + 20 poin".
      if (!cartItems.get(position).subtotalpoint.equals("0")){
          subtotalfin = _context.getString(R.string.price,
                  String.format(Locale.US, "%,.0f", Double.valueOf(cartItems.get(position).subtotalprice)).replace(",", thousand))+" + "+ Integer.valueOf(cartItems.get(position).subtotalpoint)+" poin";
          holder.itemPriceText.setText(subtotalfin);
       }else{
          holder.itemPriceText.setText(_context.getString(R.string.price,
                  String.format(Locale.US, "%,.0f", Double.valueOf(cartItems.get(position).subtotalprice)).replace(",", thousand)));

      }

        // Only the exact text "0.00" counts as no add-on price; any other text, including "0", is
        // parsed and shown with its label.
        if (!cartItems.get(position).subtotaladdprice.equals("0.00")){
            holder.itemAddPriceText.setText(_context.getString(R.string.price,
                   String.format(Locale.US, "%,.0f", Double.valueOf(cartItems.get(position).subtotaladdprice)).replace(",", thousand)));
            holder.itemAddPriceLabelText.setVisibility(View.VISIBLE);
        }else{
            // The value view stays visible but empty while its label is hidden, so a recycled row
            // loses the previous item's add-on price.
            holder.itemAddPriceText.setText("");
            holder.itemAddPriceLabelText.setVisibility(View.GONE);
        }

        // A null jadwal and an empty one are handled the same way: text cleared and label hidden.
        if (cartItems.get(position).jadwal!=null){
            if (!cartItems.get(position).jadwal.isEmpty()) {
                holder.jadwalitem.setText(cartItems.get(position).jadwal);
                holder.labeljadwalitem.setVisibility(View.VISIBLE);
            }else{
                holder.jadwalitem.setText("");
                holder.labeljadwalitem.setVisibility(View.GONE);
            }
        }else{
            holder.jadwalitem.setText("");
            holder.labeljadwalitem.setVisibility(View.GONE);
        }

        // Must parse as a number or binding throws; zero or negative values hide the komisi view.
        Double komisi = Double.valueOf(cartItems.get(position).komisi);
        if ( komisi>0){
            String komisivalue = "Komisi "+_context.getString(R.string.price,
                    String.format(Locale.US, "%,.0f", komisi).replace(",",thousand));
            holder.itemKomisiText.setText(komisivalue);
            holder.itemKomisiText.setVisibility(View.VISIBLE);
        }else{
            // The old text is left in place while hidden; the next positive value overwrites it.
            holder.itemKomisiText.setVisibility(View.GONE);
        }
        holder.cartItemQty.setText(cartItems.get(position).qty);
        holder.itemVariantText.setText(cartItems.get(position).variant);


        // The picture URL is RestGenerator.BaseUrl with pic appended directly, with no separator
        // added in between.
        Glide.with(_context).load( RestGenerator.BaseUrl+cartItems.get(position).pic)
                .apply(new RequestOptions().fitCenter().centerCrop())
                .into( holder.cartItempic);
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    /**
     * Looks up each child view once, when the row is inflated, so that binding only sets values.
     */
    class HistoryDetailViewHolder extends RecyclerView.ViewHolder{
        TextView itemTitleText;
        TextView itemPriceText;
        TextView itemKomisiText;
        TextView itemVariantText;
        TextView cartItemQty;
        ImageView cartItempic;
        TextView itemAddPriceText;
        TextView itemAddPriceLabelText;
        TextView labeljadwalitem;
        TextView jadwalitem;

        HistoryDetailViewHolder(View view){
            super(view);
            itemTitleText = view.findViewById(R.id.confirm_prod_title);
            itemPriceText = view.findViewById(R.id.confirm_prod_price);
            itemKomisiText = view.findViewById(R.id.confirm_prod_komisi);
            itemVariantText = view.findViewById(R.id.confirm_prod_variant);
            cartItemQty = view.findViewById(R.id.confirm_prod_qty);
            cartItempic = view.findViewById(R.id.confirm_prod_pic);
            itemAddPriceText = view.findViewById(R.id.confirm_prod_addprice);
            itemAddPriceLabelText = view.findViewById(R.id.confirmaddpricelabelText);
            labeljadwalitem = view.findViewById(R.id.confirmjadwallabel);
            jadwalitem = view.findViewById(R.id.confirmjadwal);
        }
    }
}
