/*
 * Feeds a checkout confirmation list in which store headers, ordered items, per-delivery footers
 * and dividers are mixed in one List of Objects. getItemViewType chooses the row kind from the
 * runtime class of each entry, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the entry back and fills the views, formatting money as whole units with
 * dots between thousands. The context saved when a holder is created is reused by every bind and
 * click handler. Courier choice, insurance toggling and insurance notes go to a KurirListener,
 * while taps on products and stores start other screens directly.
 */
package com.nordeto.market.confirmOrder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.nordeto.market.confirmOrder.item.CourierItem;
import com.nordeto.market.confirmOrder.item.DeliveryOrderFooter;
import com.nordeto.market.confirmOrder.item.DeliveryOrderHeader;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.toko.TokoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

public class DeliveryOrderConfirmAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the values only need to differ from each other.
     */
    private final int HEADER = 0;
    private final int ITEM = 1;
    private final int FOOTER = 2;
    private final int DIV = 3;
    /**
     * Price mode: the string "1" forces normal prices for every item row, and any other value
     * allows special prices. It must be non-null, since bind calls equals on it.
     */
    private String typePrice;
    /**
     * Receives courier, insurance and note events; it may be null, in which case those taps do
     * nothing beyond the checkbox's own toggle.
     */
    private KurirListener kurirListener;
    /**
     * Set in onCreateViewHolder from the parent view and used by every bind and click handler, so
     * it is null until the first holder has been created.
     */
    private Context context;
    /**
     * Entries are CartItem, DeliveryOrderHeader, DeliveryOrderFooter or anything else, which shows
     * as a divider. The caller's list is kept by reference, so changes to it need a notify call
     * before the view reflects them.
     */
    private List<Object> items;
    /**
     * Joined directly in front of relative image paths, so it must carry any separator the paths
     * lack.
     */
    private String baseUrl;

    public DeliveryOrderConfirmAdapter2(List<Object> items,
                                 String typePrice,
                                 KurirListener kurirListener, String baseUrl) {
        this.items = items;
        this.typePrice = typePrice;
        this.kurirListener = kurirListener;
        this.baseUrl = baseUrl;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Saving the context here makes it available to onBindViewHolder; RecyclerView creates a
        // holder before binding it, so it is set before the first bind.
        context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        RecyclerView.ViewHolder viewHolder = null;

        // Only the four codes from getItemViewType reach here, so one of the cases always sets
        // viewHolder.
        switch (viewType) {
            case ITEM:
                // Inflating with attachToRoot false lets RecyclerView add the row itself while the
                // parent still supplies layout params.
                View itemConfirmOrder = inflater.inflate(R.layout.item_confirm_order, viewGroup, false);
                viewHolder = new ConfirmOrderViewHolder(itemConfirmOrder);
                break;
            case HEADER:
                View itemHeaderNonbonus = inflater.inflate(R.layout.header_item_confirm, viewGroup, false);
                viewHolder = new HeaderConfirmViewHolder(itemHeaderNonbonus);
                break;
            case FOOTER:
                View itemFooter = inflater.inflate(R.layout.footer_item_confirm, viewGroup, false);
                viewHolder = new FooterConfirmViewHolder(itemFooter);
                break;
            case DIV:
                View divider =  inflater.inflate(R.layout.item_divider, viewGroup, false);
                viewHolder = new SeparatorViewHolder(divider);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's view type keeps each cast below consistent with the entry at
        // position, since both come from getItemViewType.
        switch (holder.getItemViewType()){
            case ITEM:
                ConfirmOrderViewHolder holderAllProd = (ConfirmOrderViewHolder) holder;
                CartItem cartItem = (CartItem) items.get(position);

                // Only the first sale price's bv counts, so saleprice must have at least one
                // entry. A null, empty or "0" value hides the label; otherwise a value such as
                // "1500" is parsed and shown after "BV ".
                if (cartItem.saleprice.get(0).bv == null || cartItem.saleprice.get(0).bv.isEmpty() || cartItem.saleprice.get(0).bv.equals("0")) {
                    holderAllProd.mBv.setVisibility(View.GONE);
                } else {
                    holderAllProd.mBv.setVisibility(View.VISIBLE);
                    holderAllProd.mBv.setText("BV " + StringUtils.convertMoneyWithoutRp(context, Double.valueOf(cartItem.saleprice.get(0).bv)));
                }

                // The store row appears only for items that link to a store page; the logo is
                // cleared when there is no path, so a recycled row does not keep another store's
                // image.
                if (cartItem.linktopage) {
                    holderAllProd.mContainerToko.setVisibility(View.VISIBLE);
                    holderAllProd.mToko.setText(cartItem.supp);
                    if (cartItem != null) {
                        if (cartItem.logotoko != null && !cartItem.logotoko.isEmpty()) {
                            Glide.with(context)
                                    .load(baseUrl + cartItem.logotoko)
                                    .apply(new RequestOptions().fitCenter().centerCrop())
                                    .into(holderAllProd.mLogoToko);
                        } else {
                            Glide.with(context).clear(holderAllProd.mLogoToko);
                        }
                    }
                } else {
                    holderAllProd.mContainerToko.setVisibility(View.GONE);
                }
                holderAllProd.itemTitleText.setText(cartItem.title);
                // The normal price is used when the price mode is "1" or the item has no special
                // price. The total is unit price times qty, formatted with US grouping and then
                // commas swapped for dots: normalprice "12500" with qty "2" gives 25000, then
                // "25,000", then "25.000" inside the price string.
                if (typePrice.equals("1") || cartItem.specialprice.isEmpty()) {
                    holderAllProd.itemPriceText.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(cartItem.normalprice) * Integer.valueOf(cartItem.qty)).replace(",", ".")));
                    // Both add-price views are hidden in this branch so a recycled row that showed
                    // them earlier does not keep them.
                    holderAllProd.labelItemAddPriceText.setVisibility(View.GONE);
                    holderAllProd.itemAddPriceText.setVisibility(View.GONE);
                } else {
                    String totalPriceAll = "";

                    // When both sale modes are 1, the point cost is appended: point "5" with qty
                    // "3" adds " + 15 poin" after the money total.
                    if (cartItem.modesaleprice2 == 1 && cartItem.modesalepoint2 == 1) {
                        totalPriceAll = context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(cartItem.specialprice) * Integer.valueOf(cartItem.qty)).replace(",", "."));
                        totalPriceAll += " + " + (Integer.valueOf(cartItem.point) * Integer.valueOf(cartItem.qty)) + " poin";
                        holderAllProd.itemPriceText.setText(totalPriceAll);
                    } else {
                        totalPriceAll = context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(cartItem.specialprice) * Integer.valueOf(cartItem.qty)).replace(",", "."));
                        holderAllProd.itemPriceText.setText(totalPriceAll);
                    }
                    // additional price per item
                    if (Double.valueOf(cartItem.addprice) > 0) {
                        holderAllProd.itemAddPriceText.setVisibility(View.VISIBLE);
                        holderAllProd.itemAddPriceText.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(cartItem.addprice) * Integer.valueOf(cartItem.qty)).replace(",", ".")));
                        holderAllProd.labelItemAddPriceText.setVisibility(View.VISIBLE);
                    } else {
                        // With no positive add price, the text is reset to zero before hiding, so
                        // the view never holds a stale amount.
                        holderAllProd.itemAddPriceText.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(0)).replace(",", ".")));
                        holderAllProd.labelItemAddPriceText.setVisibility(View.GONE);
                        holderAllProd.itemAddPriceText.setVisibility(View.GONE);
                    }
                }

                // Commission is shown only when modekomisi is 1 and is scaled by qty like the
                // prices: komisi "2000" with qty "3" shows Komisi followed by 6.000 in the price
                // format.
                if (cartItem.modekomisi==1) {
                    String komisi = "Komisi " + context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(cartItem.komisi) * Integer.valueOf(cartItem.qty)).replace(",", "."));
                    holderAllProd.itemKomisiText.setText(komisi);
                    holderAllProd.itemKomisiText.setVisibility(View.VISIBLE);
                } else {
                    holderAllProd.itemKomisiText.setVisibility(View.GONE);
                }
                // jadwal must be non-null; an empty value clears and hides both the schedule and
                // its label.
                if (!cartItem.jadwal.isEmpty()) {
                    holderAllProd.jadwalitem.setText(cartItem.jadwal);
                    holderAllProd.jadwalitem.setVisibility(View.VISIBLE);
                    holderAllProd.labeljadwalitem.setVisibility(View.VISIBLE);
                } else {
                    holderAllProd.jadwalitem.setText("");
                    holderAllProd.jadwalitem.setVisibility(View.GONE);
                    holderAllProd.labeljadwalitem.setVisibility(View.GONE);
                }
                holderAllProd.cartItemQty.setText(cartItem.qty);
                holderAllProd.itemVariantText.setText(cartItem.variant);

                // The product image falls back to the app icon when loading fails, unlike the
                // store logos, which have no error image.
                Glide.with(context)
                        .load(baseUrl+cartItem.pic)
                        .apply(new RequestOptions().fitCenter().error(R.mipmap.icon).centerCrop())
                        .into(holderAllProd.cartItempic);

                // Listeners are set on every bind, so each lambda captures the item currently
                // shown in this recycled row.
                holderAllProd.cartItempic.setOnClickListener(view -> {
                    openDetail(cartItem);
                });
                holderAllProd.itemTitleText.setOnClickListener(view -> {
                    openDetail(cartItem);
                });

                // Tapping the store container opens the store screen with the item's store code,
                // name, logo path, city and idtab.
                holderAllProd.mContainerToko.setOnClickListener(view -> {
                    Intent intent = new Intent(context, TokoActivity.class);
                    intent.putExtra("code", cartItem.codesupp);
                    intent.putExtra("title", cartItem.supp);
                    intent.putExtra("image", cartItem.logotoko);
                    intent.putExtra("city", cartItem.city);
                    intent.putExtra("idtab", cartItem.idtab);
                    context.startActivity(intent);
                });
                break;

            case HEADER:
                // Header rows describe one store's delivery group: two labels, the courier name,
                // an optional cod line and the store logo.
                HeaderConfirmViewHolder holderHeaderNonbonus = (HeaderConfirmViewHolder) holder;
                DeliveryOrderHeader deliveryOrderHeader = (DeliveryOrderHeader) items.get(position);

                holderHeaderNonbonus.label1.setText(deliveryOrderHeader.labeldo1);
                holderHeaderNonbonus.label2.setText(deliveryOrderHeader.labeldo2);
                holderHeaderNonbonus.label3.setText(deliveryOrderHeader.kurir);
                // The change-courier control shows only when more than one courier is offered;
                // with a null list, zero couriers or one courier there is nothing to choose.
                if (deliveryOrderHeader.listcourier != null && deliveryOrderHeader.listcourier.size() > 1) {
                    holderHeaderNonbonus.mKurir.setVisibility(View.VISIBLE);
                } else {
                    holderHeaderNonbonus.mKurir.setVisibility(View.GONE);
                }
                // Before reporting the tap, every courier in the header is marked display = true,
                // and then the header and its product ids go to onKurirClick.
                holderHeaderNonbonus.mKurir.setOnClickListener(view -> {
                    if (kurirListener != null) {
                        for (CourierItem courierItem : deliveryOrderHeader.listcourier) {
                            courierItem.display = true;
                        }
                        kurirListener.onKurirClick(deliveryOrderHeader, deliveryOrderHeader.listidproduct);
                    }
                });

                // The header logo is hidden rather than cleared when there is no picture path.
                if (deliveryOrderHeader.pic != null && !deliveryOrderHeader.pic.isEmpty()) {
                    holderHeaderNonbonus.mLogoToko.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(baseUrl + deliveryOrderHeader.pic)
                            .apply(new RequestOptions().fitCenter().centerCrop())
                            .into(holderHeaderNonbonus.mLogoToko);
                } else {
                    holderHeaderNonbonus.mLogoToko.setVisibility(View.GONE);
                }
                // The handler is always attached but starts the store screen only when linktopage
                // is set, so taps on unlinked headers do nothing.
                holderHeaderNonbonus.mConToko.setOnClickListener(view -> {
                    if (deliveryOrderHeader.linktopage) {
                        Intent intent = new Intent(context, TokoActivity.class);
                        intent.putExtra("code", deliveryOrderHeader.codesupp);
                        intent.putExtra("title", deliveryOrderHeader.supp);
                        intent.putExtra("image", deliveryOrderHeader.pic);
                        intent.putExtra("city", deliveryOrderHeader.city);
                        intent.putExtra("idtab", deliveryOrderHeader.idtab);
                        context.startActivity(intent);
                    }
                });

                // A non-empty cod text shows the extra label; otherwise the label is emptied and
                // hidden so recycled rows do not keep it.
                if (deliveryOrderHeader.cod != null && !deliveryOrderHeader.cod.isEmpty()) {
                    holderHeaderNonbonus.label4.setVisibility(View.VISIBLE);
                    holderHeaderNonbonus.label4.setText(deliveryOrderHeader.cod);
                } else {
                    holderHeaderNonbonus.label4.setText("");
                    holderHeaderNonbonus.label4.setVisibility(View.GONE);
                }
                break;

            case FOOTER:
                // Footer rows total one delivery: BV, weight, shipping cost and discount, grand
                // total, optional insurance, and either pickup or shipping notes.
                FooterConfirmViewHolder holderFooter = (FooterConfirmViewHolder) holder;
                DeliveryOrderFooter deliveryOrderFooter = (DeliveryOrderFooter) items.get(position);

                // A null or empty total BV hides its row; any other value must parse as a number.
                if (deliveryOrderFooter.totalbvdo == null || deliveryOrderFooter.totalbvdo.isEmpty()) {
                    holderFooter.mConBv.setVisibility(View.GONE);
                } else {
                    holderFooter.mTotalBV.setText(StringUtils.convertMoneyWithoutRp(context, Double.valueOf(deliveryOrderFooter.totalbvdo)));
                    holderFooter.mConBv.setVisibility(View.VISIBLE);
                }
                // Weight is shown as given, with " Kg" appended and no reformatting.
                holderFooter.berat.setText(deliveryOrderFooter.weightkgdo + " Kg");
                holderFooter.ongkir.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(deliveryOrderFooter.ongkir)).replace(",", ".")));
                // discOngkir is numeric, and any nonzero value shows as a negative amount in
                // brackets: 5000 becomes "(-" plus the price text of "5.000" plus ")".
                if (deliveryOrderFooter.discOngkir != 0) {
                    holderFooter.discOngkir.setVisibility(View.VISIBLE);
                    holderFooter.labeldiscOngkir.setVisibility(View.VISIBLE);
                    holderFooter.discOngkir.setText("(-" + context.getString(R.string.price, String.format(Locale.US, "%,.0f", (double) deliveryOrderFooter.discOngkir).replace(",", ".")) + ")");
                } else {
                    holderFooter.discOngkir.setVisibility(View.GONE);
                    holderFooter.labeldiscOngkir.setVisibility(View.GONE);
                }
                // This base total is overwritten below when insurance has already been chosen.
                holderFooter.totalHarga.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(deliveryOrderFooter.totalPrice)).replace(",", ".")));

                // The insurance option is offered only when statusinsurance is true; the info icon
                // appears only if there is a note to show.
                if (deliveryOrderFooter.insurance.statusinsurance) {
                    holderFooter.mConAsuransi.setVisibility(View.VISIBLE);
                    holderFooter.mCbAsuransi.setText(deliveryOrderFooter.insurance.label);
                    if (deliveryOrderFooter.insurance.note == null || deliveryOrderFooter.insurance.note.isEmpty()) {

                        holderFooter.mInfoAsuransi.setVisibility(View.GONE);
                    } else {

                        holderFooter.mInfoAsuransi.setVisibility(View.VISIBLE);
                    }
                } else {

                    holderFooter.mConAsuransi.setVisibility(View.GONE);
                }
                // The box and total follow the stored choice before the listener is attached.
                holderFooter.mCbAsuransi.setOnCheckedChangeListener(null);
                // A stored insurancedo that is non-null, non-empty and not "0" counts as chosen.
                boolean asuransiChecked = deliveryOrderFooter.insurancedo != null && !deliveryOrderFooter.insurancedo.isEmpty() && !deliveryOrderFooter.insurancedo.equals("0");
                // Because the old listener was detached above, this call cannot run a handler from
                // an earlier binding, which would overwrite another footer's insurancedo and
                // notify the listener.
                holderFooter.mCbAsuransi.setChecked(asuransiChecked);
                if (asuransiChecked) {
                    holderFooter.mConTotalAsuransi.setVisibility(View.VISIBLE);
                    // Chosen insurance is added to the total: totalPrice "100000" with insurancedo
                    // "1500" shows 101.500 in the price format.
                    holderFooter.mAsuransiDO.setText(StringUtils.convertMoney(context, Double.valueOf(deliveryOrderFooter.insurancedo)));
                    holderFooter.totalHarga.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(deliveryOrderFooter.totalPrice) + Double.valueOf(deliveryOrderFooter.insurancedo)).replace(",", ".")));
                } else {
                    holderFooter.mConTotalAsuransi.setVisibility(View.GONE);
                }
                // User toggles are acted on only when a listener exists; without one, the box
                // flips but the totals and stored state stay as they were.
                holderFooter.mCbAsuransi.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    if (kurirListener != null) {
                        String insurance = "0";
                        // Checking takes the offered nominalinsurance amount; unchecking keeps
                        // insurance at "0", so the total falls back to totalPrice alone.
                        if (isChecked) {

                            holderFooter.mConTotalAsuransi.setVisibility(View.VISIBLE);
                            holderFooter.mAsuransiDO.setText(StringUtils.convertMoney(context, Double.valueOf(deliveryOrderFooter.insurance.nominalinsurance)));
                            insurance = deliveryOrderFooter.insurance.nominalinsurance;
                            holderFooter.totalHarga.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(deliveryOrderFooter.totalPrice) + Double.valueOf(insurance)).replace(",", ".")));
                        } else {

                            holderFooter.mConTotalAsuransi.setVisibility(View.GONE);
                            holderFooter.mAsuransiDO.setText(StringUtils.convertMoney(context, Double.valueOf(insurance)));
                            holderFooter.totalHarga.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(deliveryOrderFooter.totalPrice) + Double.valueOf(insurance)).replace(",", ".")));
                        }
                        // Writing the choice back to the footer entry lets a later rebind restore
                        // the box and total through asuransiChecked above.
                        deliveryOrderFooter.insurancedo = insurance;
                        kurirListener.onAsuransiCheck(isChecked, deliveryOrderFooter.listidproduct);
                    }
                });
                // Tapping the info icon passes the insurance label and note to the listener for
                // display.
                holderFooter.mInfoAsuransi.setOnClickListener(view -> {
                    if (kurirListener != null) {
                        kurirListener.onNoteClick(deliveryOrderFooter.insurance.label, deliveryOrderFooter.insurance.note);
                    }
                });

                // The shipping label is shown only when labelongkir is non-empty.
                if (deliveryOrderFooter.labelongkir != null && !deliveryOrderFooter.labelongkir.isEmpty()) {
                    holderFooter.mLabelOngkir.setText(deliveryOrderFooter.labelongkir);
                    holderFooter.mLabelOngkir.setVisibility(View.VISIBLE);
                } else {
                    holderFooter.mLabelOngkir.setVisibility(View.GONE);
                }

                // Pickup takes precedence when both flags are set. When neither is set, neither
                // block's visibility is changed, so each keeps its state from the layout or from
                // an earlier binding.
                if(deliveryOrderFooter.show_keterangan_pickup) {
                    // pickup: show the pickup address
                    System.out.println("status.show_keterangan_pickup keterangan_pickup:show,  desc_nonpickup.hide" + deliveryOrderFooter.show_keterangan_pickup);
                    holderFooter.desc_nonpickup.setVisibility(View.GONE);
                    holderFooter.keterangan_pickup.setVisibility(View.VISIBLE);

                    // The pickup address parts fill their own text views; keterangan_pickup must
                    // be non-null whenever the pickup flag is set.
                    holderFooter.alamat_pickup.setText(deliveryOrderFooter.keterangan_pickup.alamat_pickup);
                    holderFooter.kecamatan_pickup.setText(deliveryOrderFooter.keterangan_pickup.kecamatan_pickup);
                    holderFooter.city_pickup.setText(deliveryOrderFooter.keterangan_pickup.city_pickup);
                    holderFooter.province_pickup.setText(deliveryOrderFooter.keterangan_pickup.province_pickup);
                } else if (deliveryOrderFooter.show_keterangan_kirim) {
                    // shipped: show the non-pickup description
                    System.out.println("status.show_keterangan_kirim keterangan_pickup:gone,  desc_nonpickup.show" + deliveryOrderFooter.show_keterangan_kirim);

                    holderFooter.keterangan_pickup.setVisibility(View.GONE);
                    holderFooter.desc_nonpickup.setVisibility(View.VISIBLE);
                }
                break;

            case DIV:
                ((SeparatorViewHolder) holder).separator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Starts the product detail screen for an item with its product code and order type; idtab and
     * lifetimeid are added only when non-empty.
     */
    private void openDetail(CartItem cartItem) {
        Intent intent = new Intent(context, DetailProductActivity.class);
        intent.putExtra("code", cartItem.codeprod);
        intent.putExtra("tipeorder", cartItem.tipeorder);
        if (cartItem.idtab != null && !cartItem.idtab.isEmpty()) {
            intent.putExtra("idtab", cartItem.idtab);
        }
        if (cartItem.lifetimeid != null && !cartItem.lifetimeid.isEmpty()) {
            intent.putExtra("lifetimeid", cartItem.lifetimeid);
        }
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even if the saved context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Chooses the row kind by the runtime class of the entry; CartItem is checked first, and any
     * other object becomes a divider.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof CartItem) {
            return ITEM;
        } else if (items.get(position) instanceof DeliveryOrderFooter) {
            return FOOTER;
        } else if (items.get(position) instanceof DeliveryOrderHeader) {
            return HEADER;
        }
        return DIV;
    }

    class ConfirmOrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.containerToko)
        ConstraintLayout mContainerToko;
        @BindView(R.id.logoToko)
        CircleImageView mLogoToko;
        @BindView(R.id.toko)
        TextView mToko;
        @BindView(R.id.bv)
        TextView mBv;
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
            // ButterKnife.bind throws if any annotated id is missing, whereas the plain
            // findViewById lookups below yield null for a missing id.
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
            jadwalitem =  itemView.findViewById(R.id.confirmjadwal);
        }
    }

    /**
     * Header row holder; its ids overlap those of the other row layouts, which is harmless because
     * each lookup is scoped to this itemView.
     */
    class HeaderConfirmViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.containerToko)
        ConstraintLayout mConToko;
        @BindView(R.id.logoToko)
        CircleImageView mLogoToko;
        @BindView(R.id.kurir)
        TextView mKurir;
        TextView label1;
        TextView label2;
        TextView label3;
        TextView label4;

        public HeaderConfirmViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            label1 = itemView.findViewById(R.id.do_label1);
            label2 = itemView.findViewById(R.id.do_label2);
            label3 = itemView.findViewById(R.id.do_label3);
            label4 = itemView.findViewById(R.id.do_label_cod);
        }
    }

    /**
     * Footer row holder; berat, ongkir, discOngkir and totalHarga use the generic ids do_label1 to
     * do_label4, so their roles come from this mapping rather than from the ids.
     */
    class FooterConfirmViewHolder extends RecyclerView.ViewHolder {
        TextView berat;
        TextView ongkir;
        TextView discOngkir;
        TextView totalHarga;
        TextView labeldiscOngkir;
        @BindView(R.id.conAsuransi)
        ConstraintLayout mConAsuransi;
        @BindView(R.id.cbAsuransi)
        CheckBox mCbAsuransi;
        @BindView(R.id.info)
        ImageView mInfoAsuransi;
        @BindView(R.id.asuransi)
        TextView mAsuransiDO;
        @BindView(R.id.conTotalAsuransi)
        ConstraintLayout mConTotalAsuransi;
        @BindView(R.id.labelOngkir)
        TextView mLabelOngkir;
        @BindView(R.id.total_bv)
        TextView mTotalBV;
        @BindView(R.id.con_bv)
        ConstraintLayout mConBv;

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

        public FooterConfirmViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            berat = itemView.findViewById(R.id.do_label1);
            ongkir = itemView.findViewById(R.id.do_label2);
            discOngkir = itemView.findViewById(R.id.do_label3);
            totalHarga = itemView.findViewById(R.id.do_label4);
            labeldiscOngkir = itemView.findViewById(R.id.textView15);
        }
    }

    /**
     * Divider row; separator is set visible on each bind.
     */
    private class SeparatorViewHolder extends RecyclerView.ViewHolder {
        View separator;

        public SeparatorViewHolder(View itemView) {
            super(itemView);
            separator = itemView.findViewById(R.id.divider_variant);
        }
    }

    /**
     * Callbacks for actions the adapter does not finish itself: choosing a courier for a header's
     * products, toggling insurance for a footer's products, and showing an insurance note.
     */
    interface KurirListener {
        void onKurirClick(DeliveryOrderHeader header, List<String> listIdProduct);

        void onAsuransiCheck(boolean isChecked, List<String> listIdProduct);

        void onNoteClick(String label, String note);
    }
}
