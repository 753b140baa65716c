/*
 * Shows a delivery-order history as a mixed RecyclerView list built from one List<Object>, with
 * header, cart-item, status-footer and divider rows. getItemViewType picks the row kind from each
 * element's class, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the element back and fills the views. The Context captured while creating
 * holders is reused for string resources, Glide loads and starting TokoActivity. Tracking and
 * confirm taps on a footer go to the DeliveryOrderListener given to the constructor, along with
 * that footer's codecart and idshipp.
 */
package com.nordeto.market.orderHistoryDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.nordeto.market.orderHistoryDetail.itemHistoryOrder.ItemHistoryOrderFooter;
import com.nordeto.market.orderHistoryDetail.itemHistoryOrder.ItemHistoryOrderHeader;
import com.nordeto.market.toko.TokoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

public class DeliveryOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes are returned by getItemViewType and switched on in both
     * onCreateViewHolder and onBindViewHolder. DIV also covers any element that matches none of
     * the three data classes.
     */
    private final int HEADER = 0;
    private final int ITEM = 1;
    private final int STATUS = 2;
    private final int DIV = 3;

    /**
     * This may be null, and each footer click handler checks it before calling.
     */
    private DeliveryOrderListener mListener;
    /**
     * This prefix is joined by plain string concatenation to the relative paths pic and logotoko,
     * so it must already carry any separator they need.
     */
    private String baseUrl;

    private List<Object> items;

    /**
     * Set in onCreateViewHolder from the parent. RecyclerView creates a holder before binding it,
     * so this is assigned by the time onBindViewHolder reads it.
     */
    private Context _context;

    public DeliveryOrderAdapter(List<Object> items, DeliveryOrderListener listener, String baseUrl) {
        // The list reference is kept as given, not copied. Element i is row i, so a caller that
        // changes the list must also notify the adapter.
        this.items = items;
        this.mListener = listener;
        this.baseUrl = baseUrl;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null only for a viewType outside the four codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        _context = parent.getContext();

        switch (viewType) {
            case HEADER:
                View header = inflater.inflate(R.layout.header_item_do_section, parent, false);
                viewHolder = new DateWarehouseViewHolder(header);
                break;
            case STATUS:
                View status = inflater.inflate(R.layout.footer_item_delivery_status, parent, false);
                viewHolder = new StatusDeliveryViewHolder(status);
                break;
            case ITEM:
                View item = inflater.inflate(R.layout.item_confirm_order, parent, false);
                viewHolder = new CartItemViewHolder(item);
                break;
            case DIV:
                View divider = inflater.inflate(R.layout.item_divider, parent, false);
                viewHolder = new SeparatorViewHolder(divider);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own view type keeps each cast below in step with the holder
        // class created for that type.
        switch (holder.getItemViewType()) {
            case HEADER:
                final DateWarehouseViewHolder mHeader = (DateWarehouseViewHolder) holder;
                // The element at this position is cast to the class that getItemViewType matched
                // for it.
                ItemHistoryOrderHeader itemHeader = (ItemHistoryOrderHeader) items.get(position);
                mHeader.dateWarehouse.setText(itemHeader.labeldo1);
                mHeader.kotaAsal.setText(itemHeader.labeldo2);
                mHeader.sendBy.setText(itemHeader.kurir);
                mHeader.statusKonfirm.setText(itemHeader.statusOrder);

                // A null or empty pic hides the logo instead of loading it. The visible branch
                // restores visibility on a recycled holder that had the logo hidden.
                if(itemHeader.pic!= null && !itemHeader.pic.isEmpty()){
                    mHeader.mLogoToko.setVisibility(View.VISIBLE);
                    // Glide ties the request to the view, so a later load into the same recycled
                    // view replaces this one.
                    Glide.with(_context)
                            .load(baseUrl+itemHeader.pic)
                            .apply(new RequestOptions().fitCenter().centerCrop())
                            .into(mHeader.mLogoToko);
                }
                else{
                    mHeader.mLogoToko.setVisibility(View.GONE);
                }

                // The listener captures this row's header and is replaced on each bind. A tap does
                // nothing unless linktopage is true; otherwise it opens TokoActivity with
                // codesupp, supp, pic, city and idtab as extras.
                mHeader.mConToko.setOnClickListener(v -> {
                    if(itemHeader.linktopage){
                        Intent i = new Intent(_context, TokoActivity.class);
                        i.putExtra("code", itemHeader.codesupp);
                        i.putExtra("title", itemHeader.supp);
                        i.putExtra("image", itemHeader.pic);
                        i.putExtra("city", itemHeader.city);
                        i.putExtra("idtab", itemHeader.idtab);
                        _context.startActivity(i);
                    }
                });
                break;

            case ITEM:
                CartItemViewHolder mItem = (CartItemViewHolder) holder;
                CartItem itemItems = (CartItem) items.get(position);
                // BV shows only for a non-empty subtotalbv, which must then parse as a number for
                // Double.valueOf.
                if(itemItems.subtotalbv != null && !itemItems.subtotalbv.isEmpty()){
                    mItem.mBv.setVisibility(View.VISIBLE);
                    mItem.mBv.setText("BV " +StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(itemItems.subtotalbv)));
                }
                else {
                    mItem.mBv.setVisibility(View.GONE);
                }

                // The store block shows only when linktopage is true. Its click listener is set
                // unconditionally below, but a view that is GONE receives no taps.
                if(itemItems.linktopage){
                    mItem.mContainerToko.setVisibility(View.VISIBLE);
                    mItem.mToko.setText(itemItems.supp);
                    // logotoko is read without a null check, so it must be non-null here. An empty
                    // value clears the image so that a recycled row does not keep an earlier logo.
                    if(!itemItems.logotoko.isEmpty())
                        Glide.with(_context)
                                .load(baseUrl+itemItems.logotoko)
                                .apply(new RequestOptions().fitCenter().centerCrop())
                                .into(mItem.mLogoToko);
                    else
                        Glide.with(_context).clear(mItem.mLogoToko);
                }
                else {
                    mItem.mContainerToko.setVisibility(View.GONE);
                }
                mItem.itemTitleText.setText(itemItems.title);
                mItem.cartItemQty.setText(itemItems.qty);
                mItem.itemVariantText.setText(itemItems.variant);

                Glide.with(_context)
                        .load(baseUrl+itemItems.pic)
                        .apply(new RequestOptions().fitCenter().centerCrop())
                        .into(mItem.cartItempic);

                // Points are appended unless subtotalpoint is exactly the string "0", and any
                // other value must parse as an integer. Example: subtotalprice "25000" with
                // subtotalpoint "15" gives the price argument 25.000 followed by " + 15 poin".
                if(!itemItems.subtotalpoint.equals("0")) {
                    // Locale.US fixes the grouping comma, which is then swapped for a dot: 1234567
                    // becomes "1,234,567" and then "1.234.567". The result is the argument to the
                    // price string resource.
                    String price = _context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(itemItems.subtotalprice)).replace(",", ".")) + " + " + Integer.valueOf(itemItems.subtotalpoint) + " poin";
                    mItem.itemPriceText.setText(price);
                }else {

                    mItem.itemPriceText.setText(_context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(itemItems.subtotalprice)).replace(",", ".")));
                }
                // The extra-price row hides only for the exact text "0.00", so a value such as "0"
                // would show a formatted zero. The value and its label are toggled together, and
                // the text is emptied when hidden.
                if(!itemItems.subtotaladdprice.equals("0.00")) {
                    String price = _context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(itemItems.subtotaladdprice)).replace(",", "."));
                    mItem.itemAddPriceText.setText(price);
                    mItem.itemAddPriceText.setVisibility(View.VISIBLE);
                    mItem.itemAddPriceLabelText.setVisibility(View.VISIBLE);
                }else {
                    mItem.itemAddPriceText.setText("");
                    mItem.itemAddPriceText.setVisibility(View.GONE);
                    mItem.itemAddPriceLabelText.setVisibility(View.GONE);
                }

                // A null or empty jadwal hides both the schedule text and its label.
                if(!(itemItems.jadwal == null || itemItems.jadwal.isEmpty())) {
                    mItem.jadwalitem.setText(itemItems.jadwal);
                    mItem.jadwalitem.setVisibility(View.VISIBLE);
                    mItem.labeljadwalitem.setVisibility(View.VISIBLE);
                }else {
                    mItem.jadwalitem.setText("");
                    mItem.jadwalitem.setVisibility(View.GONE);
                    mItem.labeljadwalitem.setVisibility(View.GONE);
                }

                // komisi must be numeric. Zero or a negative amount hides the line, while a
                // positive amount shows "Komisi" plus the formatted price in italics.
                if(Double.valueOf(itemItems.komisi) > 0) {
                    String price = "Komisi "+_context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(itemItems.komisi)).replace(",", "."));
                    mItem.itemKomisiText.setText(price);
                    mItem.itemKomisiText.setVisibility(View.VISIBLE);
                    mItem.itemKomisiText.setTypeface(null, Typeface.ITALIC);
                }else {
                    mItem.itemKomisiText.setVisibility(View.GONE);
                }

                // Opens TokoActivity with codesupp, supp, logotoko, city and idtab as extras.
                // Unlike the header's listener, this one does not check linktopage itself.
                mItem.mContainerToko.setOnClickListener(v->{
                    Intent i = new Intent(_context, TokoActivity.class);
                    i.putExtra("code", itemItems.codesupp);
                    i.putExtra("title", itemItems.supp);
                    i.putExtra("image", itemItems.logotoko);
                    i.putExtra("city", itemItems.city);
                    i.putExtra("idtab", itemItems.idtab);
                    _context.startActivity(i);
                });

                break;

            case STATUS:
                StatusDeliveryViewHolder mStatus = (StatusDeliveryViewHolder) holder;

                ItemHistoryOrderFooter itemStatus = (ItemHistoryOrderFooter) items.get(position);
                // The BV subtotal block hides when totalbvdo is null, empty or exactly "0"; any
                // other value is parsed as a double.
                if(itemStatus.totalbvdo != null && !itemStatus.totalbvdo.isEmpty() && !itemStatus.totalbvdo.equals("0")){
                    mStatus.mConSubBV.setVisibility(View.VISIBLE);
                    mStatus.mSubBV.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(itemStatus.totalbvdo)));
                }
                else {
                    mStatus.mConSubBV.setVisibility(View.GONE);
                }
                mStatus.itemStatusDelivery.setText(itemStatus.statusKirim);
                // ongkir, discOngkir and subtotal use the same dot-grouped formatting as the item
                // prices, while insurancedo goes through StringUtils.convertMoney instead. Each
                // value must parse as a number.
                mStatus.itemOngkir.setText(_context.getString(R.string.price, String.format(Locale.US,"%,.0f",Double.valueOf(itemStatus.ongkir)).replace(",",".")));
                mStatus.itemDiscOngkir.setText(_context.getString(R.string.price, String.format(Locale.US,"%,.0f",Double.valueOf(itemStatus.discOngkir)).replace(",",".")));
                mStatus.itemTotalPrice.setText(_context.getString(R.string.price, String.format(Locale.US,"%,.0f",Double.valueOf(itemStatus.subtotal)).replace(",",".")));
                mStatus.mAsuransi.setText(StringUtils.convertMoney(_context, Double.valueOf(itemStatus.insurancedo)));
                // resi must be non-null, and an empty value hides the resi text.
                if(!itemStatus.resi.isEmpty()){
                    mStatus.itemResi.setVisibility(View.VISIBLE);
                    mStatus.itemResi.setText(itemStatus.resi);
                }
                else {
                    mStatus.itemResi.setVisibility(View.GONE);
                }

                // The tracking view shows only when btn_tracking is true, though its click handler
                // is installed either way.
                if(itemStatus.btn_tracking){
                    mStatus.mLacak.setVisibility(View.VISIBLE);
                }else {
                    mStatus.mLacak.setVisibility(View.GONE);
                }
                // Pickup details take priority: when show_keterangan_pickup and
                // show_keterangan_kirim are both true, only the pickup block shows, and with
                // neither flag set both blocks are hidden. In this branch
                // itemStatus.keterangan_pickup must be non-null, because four of its fields are
                // read.
                if(itemStatus.show_keterangan_pickup){
                    mStatus.desc_nonpickup.setVisibility(View.GONE);
                    mStatus.keterangan_pickup.setVisibility(View.VISIBLE);
                    mStatus.alamat_pickup.setText(itemStatus.keterangan_pickup.alamat_pickup);
                    mStatus.kecamatan_pickup.setText(itemStatus.keterangan_pickup.kecamatan_pickup);
                    mStatus.city_pickup.setText(itemStatus.keterangan_pickup.city_pickup);
                    mStatus.province_pickup.setText(itemStatus.keterangan_pickup.province_pickup);
                }
                else if(itemStatus.show_keterangan_kirim){
                    mStatus.keterangan_pickup.setVisibility(View.GONE);
                    mStatus.desc_nonpickup.setVisibility(View.VISIBLE);
                }
                else {
                    mStatus.keterangan_pickup.setVisibility(View.GONE);
                    mStatus.desc_nonpickup.setVisibility(View.GONE);
                }
                // Both footer taps pass the captured codecart and idshipp to the listener, and are
                // ignored when no listener was given.
                mStatus.mLacak.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onLacakClick(itemStatus.codecart, itemStatus.idshipp);
                    }
                });

                if(itemStatus.btnkonfirmasi)
                    mStatus.mBConfirm.setVisibility(View.VISIBLE);
                else
                    mStatus.mBConfirm.setVisibility(View.GONE);

                mStatus.mBConfirm.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onBConfirmClick(itemStatus.codecart, itemStatus.idshipp);
                    }
                });

                break;
            case DIV:
                SeparatorViewHolder mDiv = (SeparatorViewHolder) holder;
                // The divider row has no data, so binding only forces the separator visible.
                mDiv.separator.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Each list element is one row, dividers included.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Classes are tested in order, and anything else, including a null element, becomes a
        // divider row. Binding a DIV row never reads the element, so such rows bind without a
        // cast.
        if (items.get(position) instanceof ItemHistoryOrderHeader) {
            return HEADER;
        } else if (items.get(position) instanceof CartItem) {
            return ITEM;
        } else if (items.get(position) instanceof ItemHistoryOrderFooter) {
            return STATUS;
        } else
            return DIV;
    }

    /**
     * The interface is package-private, so only code in this package can implement it and pass it
     * to the constructor.
     */
    interface DeliveryOrderListener {
        void onLacakClick(String codeCart, String idShipp);
        void onBConfirmClick(String codeCart, String idShipp);
    }

    /**
     * Header holder: ButterKnife.bind fills mLogoToko and mConToko, and the four text labels are
     * then looked up by id.
     */
    class DateWarehouseViewHolder extends RecyclerView.ViewHolder {

        private TextView dateWarehouse;
        private TextView kotaAsal;
        private TextView sendBy;
        private TextView statusKonfirm;
        @BindView(R.id.logoToko)
        CircleImageView mLogoToko;
        @BindView(R.id.containerToko)
        ConstraintLayout mConToko;

        public DateWarehouseViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            dateWarehouse = itemView.findViewById(R.id.do_label1);
            kotaAsal = itemView.findViewById(R.id.do_label2);
            sendBy = itemView.findViewById(R.id.do_label3);
            statusKonfirm = itemView.findViewById(R.id.do_label4);
        }
    }

    /**
     * Holder for one cart-item row. The four annotated views come from ButterKnife.bind; the
     * title, price, komisi, variant, quantity, picture, extra-price and schedule views come from
     * findViewById.
     */
    public class CartItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.logoToko)
        CircleImageView mLogoToko;
        @BindView(R.id.containerToko)
        ConstraintLayout mContainerToko;
        @BindView(R.id.toko)
        TextView mToko;
        @BindView(R.id.bv)
        TextView mBv;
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
        public CartItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemTitleText = itemView.findViewById(R.id.confirm_prod_title);
            itemPriceText = itemView.findViewById(R.id.confirm_prod_price);
            itemKomisiText = itemView.findViewById(R.id.confirm_prod_komisi);
            itemVariantText = itemView.findViewById(R.id.confirm_prod_variant);
            cartItemQty = itemView.findViewById(R.id.confirm_prod_qty);
            cartItempic = itemView.findViewById(R.id.confirm_prod_pic);
            itemAddPriceText = itemView.findViewById(R.id.confirm_prod_addprice);
            itemAddPriceLabelText = itemView.findViewById(R.id.confirmaddpricelabelText);
            labeljadwalitem = itemView.findViewById(R.id.confirmjadwallabel);
            jadwalitem = itemView.findViewById(R.id.confirmjadwal);

        }
    }

    class StatusDeliveryViewHolder extends RecyclerView.ViewHolder {

        TextView itemStatusDelivery;
        TextView itemResi;
        TextView itemOngkir;
        TextView itemDiscOngkir;
        TextView itemTotalPrice;
        @BindView(R.id.totalasuransi)
        TextView mAsuransi;
        @BindView(R.id.lacak)
        TextView mLacak;
        Button mBConfirm;
        @BindView(R.id.con_sub_bv)
        ConstraintLayout mConSubBV;
        @BindView(R.id.subtotal_bv)
        TextView mSubBV;

        TextView labelStatusKirim;
        @BindView(R.id.desc_nonpickup)
        ConstraintLayout desc_nonpickup;
        @BindView(R.id.keterangan_pickup)
        ConstraintLayout keterangan_pickup;
        @BindView(R.id.text_alamat_pickup)
        TextView text_alamat_pickup;
        @BindView(R.id.alamat_pickup)
        TextView alamat_pickup;
        @BindView(R.id.kecamatan_pickup)
        TextView kecamatan_pickup;
        @BindView(R.id.city_pickup)
        TextView city_pickup;
        @BindView(R.id.province_pickup)
        TextView province_pickup;

        /**
         * After ButterKnife.bind fills the annotated fields, the constructor finds mBConfirm, the
         * amount texts and labelStatusKirim by id. It also assigns the pickup fields by the same
         * ids they were bound with.
         */
        public StatusDeliveryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemStatusDelivery = itemView.findViewById(R.id.deliverStats);
            itemResi = itemView.findViewById(R.id.resi);
            itemOngkir = itemView.findViewById(R.id.ongkir);
            itemDiscOngkir = itemView.findViewById(R.id.discOngkir);
            itemTotalPrice = itemView.findViewById(R.id.subtotal);
            mBConfirm = itemView.findViewById(R.id.button_konfirmasi);
            labelStatusKirim = itemView.findViewById(R.id.textView12);
            desc_nonpickup = itemView.findViewById(R.id.desc_nonpickup);
            keterangan_pickup = itemView.findViewById(R.id.keterangan_pickup);
            text_alamat_pickup = itemView.findViewById(R.id.text_alamat_pickup);
            alamat_pickup = itemView.findViewById(R.id.alamat_pickup);
            kecamatan_pickup = itemView.findViewById(R.id.kecamatan_pickup);
            city_pickup = itemView.findViewById(R.id.city_pickup);
            province_pickup = itemView.findViewById(R.id.province_pickup);
        }
    }

    /**
     * Divider holder, where separator is the divider_variant view inside the inflated item_divider
     * layout.
     */
    private class SeparatorViewHolder extends RecyclerView.ViewHolder {
        View separator;
        public SeparatorViewHolder(View view) {
            super(view);
            separator = view.findViewById(R.id.divider_variant);
        }
    }

}
