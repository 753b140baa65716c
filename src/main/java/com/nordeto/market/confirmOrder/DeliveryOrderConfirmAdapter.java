/*
 * Renders an order-confirmation list in which each delivery group appears as a header, its cart
 * items, a cost footer and dividers, all held in one mixed object list. getItemViewType picks a
 * row kind from each element's class, onCreateViewHolder inflates the matching layout and captures
 * the parent's context, and onBindViewHolder casts the element back and fills the holder. Money
 * amounts are formatted with comma grouping that is then swapped for dots and wrapped in the price
 * string resource. Tapping a store opens the store screen, and tapping an item's picture or title
 * opens product detail.
 */
package com.nordeto.market.confirmOrder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.confirmOrder.item.DeliveryOrderFooter;
import com.nordeto.market.confirmOrder.item.DeliveryOrderHeader;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.toko.TokoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

public class DeliveryOrderConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType and switched on in both create and bind; any element
     * that is not a cart item, footer or header falls through to DIV.
     */
    private final int HEADER = 0;
    private final int ITEM = 1;
    private final int FOOTER = 2;
    private final int DIV = 3;

    /**
     * Elements in display order; the list is kept as passed, so the row count and each row's kind
     * follow whatever the caller holds in it.
     */
    private List<Object> items;
    /**
     * When equal to "1", every item shows its normal price times quantity, and special price,
     * points and additional price are ignored.
     */
    private String typePrice;
    /**
     * Prefix joined directly to relative image paths for store logos and product pictures; no
     * separator is added.
     */
    private String baseUrl;

    /**
     * Set from the parent each time a holder is created, and read by binding and click handlers to
     * load images, resolve strings and start activities; it is non-null only after the first
     * create.
     */
    private Context context;

    public DeliveryOrderConfirmAdapter(List<Object> items, String typePrice, String baseUrl) {
        this.items = items;
        this.typePrice = typePrice;
        this.baseUrl = baseUrl;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view;

        // getItemViewType only yields these four constants, so one branch always inflates a
        // layout, with attachToRoot false so that RecyclerView adds the view itself.
        switch (viewType){
            case HEADER:
                view = inflater.inflate(R.layout.header_item_confirm,parent,false);
                holder = new HeaderConfirmViewHolder(view);

                break;
            case FOOTER:
                view = inflater.inflate(R.layout.footer_item_confirm,parent,false);
                holder = new FooterConfirmViewHolder(view);
                break;
            case ITEM:
                view = inflater.inflate(R.layout.item_confirm_order,parent,false);
                holder = new ConfirmOrderViewHolder(view);
                break;
            case DIV:
                view = inflater.inflate(R.layout.item_divider,parent,false);
                holder = new SeparatorViewHolder(view);
                break;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own type keeps each cast below consistent with the element,
        // since both come from getItemViewType for the same position.
        switch (holder.getItemViewType()){
            case HEADER:
                HeaderConfirmViewHolder headerConfirmViewHolder = (HeaderConfirmViewHolder) holder;
                DeliveryOrderHeader doHeader = (DeliveryOrderHeader) items.get(position);
                headerConfirmViewHolder.label1.setText(doHeader.labeldo1);
                headerConfirmViewHolder.label2.setText(doHeader.labeldo2);
                headerConfirmViewHolder.label3.setText(doHeader.kurir);
                // Without a picture path the logo is hidden rather than loaded; a recycled
                // header's old image stays in the view but out of sight.
                if(doHeader.pic!=null && !doHeader.pic.isEmpty()) {
                    headerConfirmViewHolder.mLogoToko.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(baseUrl + doHeader.pic)
                            .apply(new RequestOptions()
                                    .fitCenter()
                                    .centerCrop())
                            .into(headerConfirmViewHolder.mLogoToko);
                } else {
                    headerConfirmViewHolder.mLogoToko.setVisibility(View.GONE);
                }
                // The listener is set on every bind, so it captures this header; when linktopage
                // is false the tap is consumed and nothing opens.
                headerConfirmViewHolder.mConToko.setOnClickListener(v -> {
                    if (doHeader.linktopage) {
                        Intent i = new Intent(context, TokoActivity.class);
                        i.putExtra("code", doHeader.codesupp);
                        i.putExtra("title", doHeader.supp);
                        i.putExtra("image", doHeader.pic);
                        i.putExtra("city", doHeader.city);
                        i.putExtra("idtab", doHeader.idtab);
                        context.startActivity(i);
                    }
                });
                // The cash-on-delivery label appears only with non-empty text and is hidden
                // otherwise, so recycled rows don't keep an earlier value.
                if (doHeader.cod != null && !doHeader.cod.isEmpty()) {
                    headerConfirmViewHolder.label4.setVisibility(View.VISIBLE);
                    headerConfirmViewHolder.label4.setText(doHeader.cod);
                } else {
                    headerConfirmViewHolder.label4.setVisibility(View.GONE);
                }
                break;
            case FOOTER:
                FooterConfirmViewHolder footerView = (FooterConfirmViewHolder) holder;
                DeliveryOrderFooter doFooter = (DeliveryOrderFooter) items.get(position);
                footerView.berat.setText(doFooter.weightkgdo + " Kg");
                // Amounts are grouped in the US locale, then commas become dots: 1234567.4 formats
                // to "1,234,567" and shows as "1.234.567" inside the price string. Fractions are
                // rounded half up, so 2500.5 becomes "2.501".
                footerView.ongkir.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", (double) doFooter.ongkir).replace(",", ".")));
                footerView.discOngkir.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", (double) doFooter.discOngkir).replace(",", ".")));
                footerView.totalHarga.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(doFooter.totalPrice)).replace(",", ".")));

                if (doFooter.insurancedo != null && !doFooter.insurancedo.isEmpty()) {
                    footerView.mConTotalAsuransi.setVisibility(View.VISIBLE);
                    // The insurance row is shown only for a non-empty value, which Double.valueOf
                    // then parses; a non-numeric value throws NumberFormatException during
                    // binding.
                    footerView.mAsuransiDO.setText(StringUtils.convertMoney(context, Double.valueOf(doFooter.insurancedo)));
                } else {
                    footerView.mConTotalAsuransi.setVisibility(View.GONE);
                }

                if (doFooter.labelongkir != null && !doFooter.labelongkir.isEmpty()) {
                    footerView.mLabelOngkir.setText(doFooter.labelongkir);
                    footerView.mLabelOngkir.setVisibility(View.VISIBLE);
                } else {
                    footerView.mLabelOngkir.setVisibility(View.GONE);
                }
                break;
            case ITEM:
                ConfirmOrderViewHolder v = (ConfirmOrderViewHolder) holder;
                CartItem currentItems = (CartItem)items.get(position);

                //tokoo
                if (currentItems.linktopage) {
                    v.mContainerToko.setVisibility(View.VISIBLE);
                    v.mToko.setText(currentItems.supp);
                    if(currentItems != null && currentItems.logotoko != null && !currentItems.logotoko.isEmpty()) {
                        Glide.with(context)
                                .load(baseUrl + currentItems.logotoko)
                                .apply(new RequestOptions()
                                        .fitCenter()
                                        .centerCrop())
                                .into(v.mLogoToko);
                    } else {
                        Glide.with(context).clear(v.mLogoToko);
                    }
                } else {
                    v.mContainerToko.setVisibility(View.GONE);
                }
                v.itemTitleText.setText(currentItems.title);
                // Normal price is used when the type is "1" or there is no special price, and the
                // additional-price views are hidden in that case. Example: normal price 12000 with
                // quantity 3 gives "36.000".
                if(typePrice.equals("1") || currentItems.specialprice.isEmpty()) {
                    v.itemPriceText.setText(context.getString(R.string.price,String.format(Locale.US,"%,.0f",
                            Double.valueOf(currentItems.normalprice) * Integer.valueOf(currentItems.qty)).replace(",",".")));
                    v.labelItemAddPriceText.setVisibility(View.GONE);
                    v.itemAddPriceText.setVisibility(View.GONE);
                }else{
                    String priceItem;
                    // Points are appended only when both sale modes equal 1; with special price
                    // 10000, point 5 and quantity 2, the text is the price string of "20.000"
                    // followed by " + 10 poin".
                    if (currentItems.modesaleprice2 == 1 && currentItems.modesalepoint2 == 1) {
                        priceItem = context.getString(R.string.price,String.format(Locale.US,"%,.0f",
                                Double.valueOf(currentItems.specialprice) * Integer.valueOf(currentItems.qty)).replace(",",".")) + " + " +
                        Integer.valueOf(currentItems.point)*Integer.valueOf(currentItems.qty) + " poin";
                    } else {
                        priceItem = context.getString(R.string.price,String.format(Locale.US,"%,.0f",
                                Double.valueOf(currentItems.specialprice) * Integer.valueOf(currentItems.qty)).replace(",","."));
                    }
                    v.itemPriceText.setText(priceItem);
                    // The additional price and its label appear only when the additional price is
                    // positive, and the amount then also scales with quantity.
                    if(Double.valueOf(currentItems.addprice) > 0) {
                        v.itemAddPriceText.setVisibility(View.VISIBLE);
                        v.itemAddPriceText.setText(context.getString(R.string.price,String.format(Locale.US,"%,.0f",
                                Double.valueOf(currentItems.addprice) * Integer.valueOf(currentItems.qty)).replace(",",".")));
                        v.labelItemAddPriceText.setVisibility(View.VISIBLE);
                    } else {
                        v.itemAddPriceText.setText(context.getString(R.string.price,String.format(Locale.US,"%,.0f",
                                0d).replace(",",".")));
                        v.labelItemAddPriceText.setVisibility(View.GONE);
                        v.itemAddPriceText.setVisibility(View.GONE);
                    }
                }
                // Commission shows, prefixed with "Komisi ", only when modekomisi is 1, and is
                // multiplied by quantity like the price.
                if(currentItems.modekomisi==1){
                    v.itemKomisiText.setText("Komisi "+context.getString(R.string.price,String.format(Locale.US,"%,.0f",
                            Double.valueOf(currentItems.komisi)*Integer.valueOf(currentItems.qty)).replace(",",".")));
                    v.itemKomisiText.setVisibility(View.VISIBLE);
                }else{
                    v.itemKomisiText.setVisibility(View.GONE);
                }
                // jadwal is read without a null check, so items must carry at least an empty
                // string; when it is empty the text is cleared and both schedule views are hidden.
                if (!currentItems.jadwal.isEmpty()) {
                    v.jadwalitem.setText(currentItems.jadwal);
                    v.jadwalitem.setVisibility(View.VISIBLE);
                    v.labeljadwalitem.setVisibility(View.VISIBLE);
                } else {
                    v.jadwalitem.setText("");
                    v.jadwalitem.setVisibility(View.GONE);
                    v.labeljadwalitem.setVisibility(View.GONE);
                }
                v.cartItemQty.setText(currentItems.qty);
                v.itemVariantText.setText(currentItems.variant);

                // The product picture loads on every bind, falling back to the app icon resource
                // when loading fails.
                Glide.with(context)
                        .load(baseUrl+currentItems.pic)
                        .apply(new RequestOptions()
                                .fitCenter()
                                .error(R.mipmap.icon)
                                .centerCrop())
                        .into(v.cartItempic);

                // Listeners are replaced on each bind, so a recycled holder always opens the item
                // it now shows.
                v.cartItempic.setOnClickListener(View -> openDetail(currentItems));
                v.itemTitleText.setOnClickListener(View -> openDetail(currentItems));

                // The store tap opens the store screen without checking linktopage; it can only be
                // reached while the strip is visible, which binding ties to that flag.
                v.mContainerToko.setOnClickListener(l -> {
                        Intent intent = new Intent(context, TokoActivity.class);
                        intent.putExtra("code", currentItems.codesupp);
                        intent.putExtra("title", currentItems.supp);
                        intent.putExtra("image", currentItems.logotoko);
                        intent.putExtra("city", currentItems.city);
                        intent.putExtra("idtab", currentItems.idtab);
                        context.startActivity(intent);
                });
                break;
            case DIV:
                SeparatorViewHolder separatorViewHolder = (SeparatorViewHolder) holder;

                // Dividers carry no data; the separator is only made visible.
                separatorViewHolder.separator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Opens product detail for the tapped item with its product code and order type, plus an extra
     * telling the detail screen it came from confirmation; unlike the store launches, it adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void openDetail(CartItem currentItems) {
        Intent intent = new Intent(context, DetailProductActivity.class);
        intent.putExtra("code", currentItems.codeprod);
        intent.putExtra("tipeorder", currentItems.tipeorder);
        intent.putExtra("fromconfirm", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Cart items are tested first, then footers, then headers; any other element, including
        // null, becomes a divider.
        if(items.get(position) instanceof CartItem)
            return ITEM;
        else if(items.get(position) instanceof DeliveryOrderFooter)
            return FOOTER;
        else if(items.get(position) instanceof DeliveryOrderHeader)
            return HEADER;

        return DIV;
    }

    /**
     * Holds a delivery header row; the container, logo and courier views come from ButterKnife
     * binding and the four labels from findViewById, and both are done in the constructor before
     * any bind.
     */
    class HeaderConfirmViewHolder extends RecyclerView.ViewHolder{
        TextView label1,label2,label3,label4;

        @BindView(R.id.containerToko)
        ConstraintLayout mConToko;

        @BindView(R.id.logoToko)
        CircleImageView mLogoToko;

        @BindView(R.id.kurir)
        TextView mKurir;

        public HeaderConfirmViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // label3 receives the courier text during binding, and label4 the cash-on-delivery
            // note.
            label1 = itemView.findViewById(R.id.do_label1);
            label2 = itemView.findViewById(R.id.do_label2);
            label3 = itemView.findViewById(R.id.do_label3);
            label4 = itemView.findViewById(R.id.do_label_cod);
        }
    }

    /**
     * Holds one cart item row: the store strip views are bound by ButterKnife, and the rest are
     * looked up by id.
     */
    class ConfirmOrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.containerToko)
        ConstraintLayout mContainerToko;

        @BindView(R.id.logoToko)
        CircleImageView mLogoToko;

        @BindView(R.id.toko)
        TextView mToko;

        TextView itemTitleText;
        TextView itemPriceText;
        TextView itemKomisiText;
        TextView itemVariantText;
        TextView itemAddPriceText;
        TextView labelItemAddPriceText;
        TextView cartItemQty;
        ImageView cartItempic;
        TextView labeljadwalitem;
        TextView jadwalitem;

        public ConfirmOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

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
     * Holds a delivery footer row; the four labels take weight, shipping cost, shipping discount
     * and total, in that order of ids.
     */
    class FooterConfirmViewHolder extends RecyclerView.ViewHolder{
        TextView berat, ongkir, discOngkir, totalHarga;

        @BindView(R.id.asuransi)
        TextView mAsuransiDO;
        @BindView(R.id.labelOngkir)
        TextView mLabelOngkir;
        @BindView(R.id.conTotalAsuransi)
        ConstraintLayout mConTotalAsuransi;

        public FooterConfirmViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            berat = itemView.findViewById(R.id.do_label1);
            ongkir = itemView.findViewById(R.id.do_label2);
            discOngkir = itemView.findViewById(R.id.do_label3);
            totalHarga = itemView.findViewById(R.id.do_label4);
        }

    }

    /**
     * Row for divider elements, holding the separator view that binding makes visible.
     */
    private class SeparatorViewHolder extends RecyclerView.ViewHolder {

        View separator;

        public SeparatorViewHolder(View itemView){
            super(itemView);
            separator = itemView.findViewById(R.id.divider_variant);
        }

    }
}
